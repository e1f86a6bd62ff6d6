/*
 * Stand-in for Firebase Instance ID, a Google service not reachable here: it hands out one random
 * id for this install.
 */
package com.google.firebase.iid;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;

import java.util.UUID;

public class FirebaseInstanceId {

    private static final FirebaseInstanceId INSTANCE = new FirebaseInstanceId();
    private final String id = UUID.randomUUID().toString();

    public static FirebaseInstanceId getInstance() {
        return INSTANCE;
    }

    public Task<String> getInstanceId() {
        return Tasks.forResult(id);
    }
}
