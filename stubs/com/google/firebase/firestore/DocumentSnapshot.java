/* Part of the Firestore stand-in (see FirebaseFirestore): a copy of one document as it was read. */
package com.google.firebase.firestore;

import java.lang.reflect.Method;
import java.util.Map;
import java.util.TreeMap;

public class DocumentSnapshot {

    private final Map<String, Object> fields;

    DocumentSnapshot(Map<String, Object> fields) {
        this.fields = fields == null ? null : new TreeMap<>(fields);
    }

    public boolean exists() {
        return fields != null;
    }

    public boolean contains(String field) {
        return fields != null && fields.containsKey(field);
    }

    public Object get(String field) {
        return fields == null ? null : fields.get(field);
    }

    public String getString(String field) {
        return (String) get(field);
    }

    /** Fills a new bean through its setters, one for each stored field that has one. */
    public <T> T toObject(Class<T> type) {
        if (fields == null) {
            return null;
        }
        try {
            T bean = type.newInstance();
            for (Method method : type.getMethods()) {
                String name = method.getName();
                if (name.startsWith("set") && name.length() > 3 && method.getParameterTypes().length == 1) {
                    String field = Character.toLowerCase(name.charAt(3)) + name.substring(4);
                    if (fields.containsKey(field)) {
                        method.invoke(bean, fields.get(field));
                    }
                }
            }
            return bean;
        } catch (ReflectiveOperationException e) {
            throw new RuntimeException("Could not deserialize object to " + type.getName(), e);
        }
    }
}
