/* Part of the Firestore stand-in (see FirebaseFirestore): a document found by a query. */
package com.google.firebase.firestore;

import java.util.Map;

public class QueryDocumentSnapshot extends DocumentSnapshot {

    QueryDocumentSnapshot(Map<String, Object> fields) {
        super(fields);
    }
}
