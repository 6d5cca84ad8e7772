// Replacement for Firebase Firestore, which is not served here: a working in-memory store that
// belongs to the process (static, behind getInstance()), with the calls the app makes.
package com.google.firebase.firestore;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;

import java.util.HashMap;
import java.util.Map;
import java.util.TreeMap;

public class FirebaseFirestore {
    private static final FirebaseFirestore INSTANCE = new FirebaseFirestore();

    // collection path ("users", "users/u1/trainings") -> document id -> fields; ids kept in order as Firestore lists them
    private final Map<String, TreeMap<String, Map<String, Object>>> store = new HashMap<>();

    private FirebaseFirestore() {
    }

    public static FirebaseFirestore getInstance() {
        return INSTANCE;
    }

    /** Accepted every time: the data lives in memory for the process either way. */
    public void setFirestoreSettings(FirebaseFirestoreSettings settings) {
    }

    public CollectionReference collection(String collectionPath) {
        return new CollectionReference(this, collectionPath);
    }

    /** Wipes everything the store holds. */
    public Task<Void> clearPersistence() {
        // This always succeeds here; Firestore fails unless the instance is terminated or unused.
        synchronized (store) {
            store.clear();
        }
        return Tasks.forResult(null);
    }

    TreeMap<String, Map<String, Object>> documents(String collectionPath) {
        synchronized (store) {
            return store.computeIfAbsent(collectionPath, path -> new TreeMap<>());
        }
    }
}
