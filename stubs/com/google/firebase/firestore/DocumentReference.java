// Replacement for Firebase Firestore (not served here): one document of the in-memory store.
package com.google.firebase.firestore;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;

import java.util.Map;
import java.util.TreeMap;

/**
 * Every call returns an already-completed task, unlike Firestore, whose tasks finish later.
 */
public class DocumentReference {
    private final FirebaseFirestore db;
    private final String collectionPath;
    private final String id;

    DocumentReference(FirebaseFirestore db, String collectionPath, String id) {
        this.db = db;
        this.collectionPath = collectionPath;
        this.id = id;
    }

    public String getId() {
        return id;
    }

    public CollectionReference collection(String collectionPath) {
        return new CollectionReference(db, this.collectionPath + "/" + id + "/" + collectionPath);
    }

    public Task<DocumentSnapshot> get() {
        TreeMap<String, Map<String, Object>> documents = db.documents(collectionPath);
        synchronized (documents) {
            Map<String, Object> data = documents.get(id);
            return Tasks.forResult(new DocumentSnapshot(id, data == null ? null : Beans.copy(data)));
        }
    }

    /** Overwrites the document with the object's fields, read from its getters. */
    public Task<Void> set(Object data) {
        Map<String, Object> fields = Beans.toMap(data);
        TreeMap<String, Map<String, Object>> documents = db.documents(collectionPath);
        synchronized (documents) {
            documents.put(id, fields);
        }
        return Tasks.forResult(null);
    }

    /** Sets one field; fails when the document does not exist, as Firestore does. */
    public Task<Void> update(String field, Object value) {
        TreeMap<String, Map<String, Object>> documents = db.documents(collectionPath);
        synchronized (documents) {
            Map<String, Object> data = documents.get(id);
            if (data == null) {
                return Tasks.forException(new IllegalStateException(
                        "NOT_FOUND: No document to update: " + collectionPath + "/" + id));
            }
            // A dotted field name is stored as one literal key, while Firestore treats it as a
            // path into nested maps.
            data.put(field, Beans.toValue(value));
        }
        return Tasks.forResult(null);
    }
}
