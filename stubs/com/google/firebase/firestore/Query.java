/* Part of the Firestore stand-in (see FirebaseFirestore): the documents right under a collection. */
package com.google.firebase.firestore;

import com.google.android.gms.tasks.Task;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class Query {

    public enum Direction { ASCENDING }

    final FirebaseFirestore store;
    final String path;
    private final String orderField;

    Query(FirebaseFirestore store, String path, String orderField) {
        this.store = store;
        this.path = path;
        this.orderField = orderField;
    }

    public Query orderBy(String field, Direction direction) {
        // A second orderBy call replaces the earlier field in this stub, unlike Firestore, which
        // keeps both and uses the later field only to order ties.
        return new Query(store, path, field);
    }

    @SuppressWarnings("unchecked")
    public Task<QuerySnapshot> get() {
        return store.run(() -> {
            List<QueryDocumentSnapshot> found = new ArrayList<>();
            for (Map.Entry<String, Map<String, Object>> document : store.documents.entrySet()) {
                String key = document.getKey();
                if (key.startsWith(path + "/") && key.indexOf('/', path.length() + 1) < 0
                        && (orderField == null || document.getValue().containsKey(orderField))) {
                    found.add(new QueryDocumentSnapshot(document.getValue()));
                }
            }
            if (orderField != null) {
                found.sort((one, two) -> ((Comparable<Object>) one.get(orderField)).compareTo(two.get(orderField)));
            }
            return new QuerySnapshot(found);
        });
    }
}
