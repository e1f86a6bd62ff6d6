/* Part of the Firestore stand-in (see FirebaseFirestore): an increment, added to the stored number on write. */
package com.google.firebase.firestore;

public class FieldValue {

    final long increment;

    private FieldValue(long increment) {
        this.increment = increment;
    }

    public static FieldValue increment(long amount) {
        return new FieldValue(amount);
    }
}
