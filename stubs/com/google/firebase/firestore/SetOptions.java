/* Part of the Firestore stand-in (see FirebaseFirestore): merge() makes set() keep the fields it doesn't name. */
package com.google.firebase.firestore;

public class SetOptions {

    private SetOptions() {
    }

    public static SetOptions merge() {
        return new SetOptions();
    }
}
