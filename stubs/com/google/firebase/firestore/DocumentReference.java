/*
 * Part of the Firestore stand-in (see FirebaseFirestore): reads and writes one document. An object
 * is written through its public fields, a map as it is; FieldValue.increment is applied on write.
 */
package com.google.firebase.firestore;

import com.google.android.gms.tasks.Task;

import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

public class DocumentReference {

    private final FirebaseFirestore store;
    private final String path;

    DocumentReference(FirebaseFirestore store, String path) {
        this.store = store;
        this.path = path;
    }

    public CollectionReference collection(String collectionPath) {
        return new CollectionReference(store, path + "/" + collectionPath);
    }

    public Task<DocumentSnapshot> get() {
        return store.run(() -> new DocumentSnapshot(store.documents.get(path)));
    }

    public Task<Void> set(Object data) {
        return store.run(() -> write(new TreeMap<>(), fieldsOf(data)));
    }

    public Task<Void> set(Map<String, Object> data, SetOptions options) {
        // The options argument is ignored, so every call merges into the existing fields, as
        // SetOptions.merge() does in Firestore.
        return store.run(() -> write(current(), data));
    }

    public Task<Void> update(Map<String, Object> data) {
        return store.run(() -> {
            if (!store.documents.containsKey(path)) {
                throw new Exception("NOT_FOUND: No document to update: " + path);
            }
            return write(current(), data);
        });
    }

    private Map<String, Object> current() {
        Map<String, Object> fields = store.documents.get(path);
        return fields == null ? new TreeMap<>() : new TreeMap<>(fields);
    }

    private Void write(Map<String, Object> fields, Map<String, Object> changes) {
        for (Map.Entry<String, Object> change : changes.entrySet()) {
            Object value = change.getValue();
            if (value instanceof FieldValue) {
                Object old = fields.get(change.getKey());
                value = (old instanceof Number ? ((Number) old).longValue() : 0L) + ((FieldValue) value).increment;
            } else if (value instanceof List) {
                value = new ArrayList<>((List<?>) value); // arrays read back as ArrayList
            }
            fields.put(change.getKey(), value);
        }
        store.documents.put(path, fields);
        return null;
    }

    @SuppressWarnings("unchecked")
    private static Map<String, Object> fieldsOf(Object data) throws IllegalAccessException {
        if (data instanceof Map) {
            return (Map<String, Object>) data;
        }
        Map<String, Object> fields = new HashMap<>();
        // Only public fields are read here, whereas Firestore also maps public getters, so an
        // object exposing data only through getters writes nothing in this stub.
        for (Field field : data.getClass().getFields()) {
            if (!Modifier.isStatic(field.getModifiers())) {
                fields.put(field.getName(), field.get(data));
            }
        }
        return fields;
    }
}
