// Replacement for Firebase Firestore (not served here): a query over one collection of the in-memory
// store: equality filters, ordering (numbers numerically, strings lexically) and a limit.
package com.google.firebase.firestore;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;
import java.util.function.Predicate;

/**
 * get filters, sorts and limits the collection's documents and returns an already-completed task,
 * unlike Firestore, whose tasks finish later.
 */
public class Query {
    public enum Direction { ASCENDING, DESCENDING }

    final FirebaseFirestore db;
    final String path;
    private final List<Predicate<Map<String, Object>>> filters = new ArrayList<>();
    private Comparator<DocumentSnapshot> order;
    private long limit = -1;

    Query(FirebaseFirestore db, String path) {
        this.db = db;
        this.path = path;
    }

    private Query copy() {
        Query query = new Query(db, path);
        query.filters.addAll(filters);
        query.order = order;
        query.limit = limit;
        return query;
    }

    public Query whereEqualTo(String field, Object value) {
        Object wanted = Beans.toValue(value);
        Query query = copy();
        query.filters.add(data -> data.containsKey(field) && Beans.compare(data.get(field), wanted) == 0);
        return query;
    }

    /** Orders by the field; documents without it are left out, as in Firestore. */
    public Query orderBy(String field, Direction direction) {
        Comparator<DocumentSnapshot> byField = (a, b) -> Beans.compare(a.field(field), b.field(field));
        if (direction == Direction.DESCENDING) {
            byField = byField.reversed();
        }
        Query query = copy();
        query.filters.add(data -> data.containsKey(field));
        query.order = order == null ? byField : order.thenComparing(byField);
        return query;
    }

    /**
     * Firestore rejects a limit of zero or less with IllegalArgumentException; here 0 gives no
     * documents and a negative value keeps them all.
     */
    public Query limit(long limit) {
        Query query = copy();
        query.limit = limit;
        return query;
    }

    public Task<QuerySnapshot> get() {
        List<DocumentSnapshot> found = new ArrayList<>();
        TreeMap<String, Map<String, Object>> documents = db.documents(path);
        synchronized (documents) {
            for (Map.Entry<String, Map<String, Object>> document : documents.entrySet()) {
                if (filters.stream().allMatch(filter -> filter.test(document.getValue()))) {
                    found.add(new DocumentSnapshot(document.getKey(), Beans.copy(document.getValue())));
                }
            }
        }
        if (order != null) {
            found.sort(order); // stable: ties stay in document id order
        }
        if (limit >= 0 && found.size() > limit) {
            found = new ArrayList<>(found.subList(0, (int) limit));
        }
        return Tasks.forResult(new QuerySnapshot(found));
    }
}
