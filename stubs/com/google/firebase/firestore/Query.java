/* Part of the Firestore stand-in (see FirebaseFirestore): the documents right under a collection. */
package com.google.firebase.firestore;

import com.google.android.gms.tasks.Task;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;
import java.util.Map;

public class Query {

    public enum Direction { ASCENDING, DESCENDING }

    final FirebaseFirestore store;
    final String path;
    private final String orderField;
    private final Direction direction;

    Query(FirebaseFirestore store, String path, String orderField, Direction direction) {
        this.store = store;
        this.path = path;
        this.orderField = orderField;
        this.direction = direction;
    }

    public Query orderBy(String field, Direction direction) {
        return new Query(store, path, field, direction);
    }

    public Task<QuerySnapshot> get() {
        return store.run(() -> {
            List<QueryDocumentSnapshot> found = new ArrayList<>();
            for (Map.Entry<String, Map<String, Object>> document : store.documents.entrySet()) {
                String key = document.getKey();
                if (key.startsWith(path + "/") && key.indexOf('/', path.length() + 1) < 0
                        && (orderField == null || document.getValue().containsKey(orderField))) {
                    found.add(new QueryDocumentSnapshot(key.substring(path.length() + 1), document.getValue()));
                }
            }
            if (orderField != null) {
                Comparator<QueryDocumentSnapshot> order = (one, two) -> compare(one.get(orderField), two.get(orderField));
                found.sort(direction == Direction.ASCENDING ? order : order.reversed());
            }
            return new QuerySnapshot(found);
        });
    }

    @SuppressWarnings("unchecked")
    private static int compare(Object one, Object two) {
        if (one instanceof Number && two instanceof Number) {
            return Double.compare(((Number) one).doubleValue(), ((Number) two).doubleValue());
        }
        return ((Comparable<Object>) one).compareTo(two);
    }
}
