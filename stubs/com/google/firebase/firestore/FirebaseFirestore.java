/*
 * Stand-in for Firebase Cloud Firestore, whose servers can't be reached here: an in-memory
 * document store with only the members this app calls. It starts from firestore-seed.json in
 * stubs/ (the update and announcement documents); writes stay in memory. Each call answers with a
 * real play-services Task completed on the main thread, in the order the calls were made.
 */
package com.google.firebase.firestore;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.TaskExecutors;
import com.google.android.gms.tasks.Tasks;

import org.json.JSONArray;
import org.json.JSONObject;

import java.io.InputStream;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.Map;
import java.util.Scanner;
import java.util.TreeMap;
import java.util.concurrent.Callable;

public class FirebaseFirestore {

    private static FirebaseFirestore instance;

    /** Documents by their full path, such as "users/{uid}/withdrawRequests/{ref}". */
    final Map<String, Map<String, Object>> documents = new TreeMap<>();

    public static synchronized FirebaseFirestore getInstance() {
        if (instance == null) {
            instance = new FirebaseFirestore();
            instance.seed();
        }
        return instance;
    }

    public CollectionReference collection(String path) {
        return new CollectionReference(this, path);
    }

    <T> Task<T> run(Callable<T> operation) {
        return Tasks.call(TaskExecutors.MAIN_THREAD, operation);
    }

    private void seed() {
        try (InputStream in = FirebaseFirestore.class.getResourceAsStream("/firestore-seed.json")) {
            JSONObject seed = new JSONObject(new Scanner(in, "UTF-8").useDelimiter("\\A").next());
            for (Iterator<String> paths = seed.keys(); paths.hasNext(); ) {
                String path = paths.next();
                documents.put(path, fromJson(seed.getJSONObject(path)));
            }
        } catch (Exception e) {
            throw new IllegalStateException("firestore-seed.json can't be read", e);
        }
    }

    private static Map<String, Object> fromJson(JSONObject object) throws Exception {
        Map<String, Object> fields = new TreeMap<>();
        for (Iterator<String> keys = object.keys(); keys.hasNext(); ) {
            String key = keys.next();
            Object value = object.get(key);
            if (value instanceof JSONArray) {
                ArrayList<Object> list = new ArrayList<>();
                for (int i = 0; i < ((JSONArray) value).length(); i++) {
                    list.add(((JSONArray) value).get(i));
                }
                value = list;
            } else if (value instanceof Integer) {
                value = ((Integer) value).longValue(); // Firestore keeps whole numbers as Long
            }
            fields.put(key, value);
        }
        return fields;
    }
}
