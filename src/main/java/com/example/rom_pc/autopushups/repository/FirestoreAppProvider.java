/*
 * Wraps Cloud Firestore for the app. User documents live in a users collection with trainings and
 * vassals subcollections, and auctions live in an auctions collection with a bids subcollection.
 * Write methods issue a set or a single-field update and return at once without watching the
 * result. Read methods start a query and return a PublishSubject that emits once from the
 * completion listener and then completes or errors. Callers must subscribe before the read
 * finishes, because a PublishSubject does not replay earlier items. Failure handling differs by
 * method: most signal a bare Exception, some pass on the task's exception, and getUsers emits an
 * empty list.
 */
package com.example.rom_pc.autopushups.repository;

import com.example.rom_pc.autopushups.entity.Auction;
import com.example.rom_pc.autopushups.entity.Bid;
import com.example.rom_pc.autopushups.entity.Training;
import com.example.rom_pc.autopushups.entity.User;
import com.example.rom_pc.autopushups.entity.Vassal;
import com.google.firebase.firestore.DocumentSnapshot;
import com.google.firebase.firestore.FirebaseFirestore;
import com.google.firebase.firestore.FirebaseFirestoreSettings;
import com.google.firebase.firestore.Query;
import com.google.firebase.firestore.QuerySnapshot;

import io.reactivex.Observable;
import io.reactivex.subjects.PublishSubject;

import java.util.ArrayList;
import java.util.List;

public class FirestoreAppProvider {
    private static final String USERS = "users";
    private static final String TRAININGS = "trainings";
    private static final String VASSALS = "vassals";
    private static final String AUCTIONS = "auctions";
    public static final String BIDS = "bids";

    private FirebaseFirestore db;

    /**
     * Each instance takes the shared FirebaseFirestore object and applies settings with offline
     * persistence enabled, so reads can be served from the local cache.
     */
    private FirestoreAppProvider() {
        db = FirebaseFirestore.getInstance();
        db.setFirestoreSettings(new FirebaseFirestoreSettings.Builder()
                .setPersistenceEnabled(true)
                .build());
    }

    /**
     * Returns a new provider on every call, and all providers share one FirebaseFirestore
     * instance.
     */
    public static FirestoreAppProvider newInstance() {
        return new FirestoreAppProvider();
    }

    /**
     * Emits the user document mapped to User and then completes; a missing document and a failed
     * read end in the same bare Exception, so a subscriber cannot tell the two apart.
     */
    public Observable<User> userInDatabase(String userId) {
        PublishSubject<User> subject = PublishSubject.create();
        db.collection(USERS).document(userId).get().addOnCompleteListener(task -> {
            if (task.isSuccessful()) {
                DocumentSnapshot document = task.getResult();
                if (document.exists()) {
                    subject.onNext(document.toObject(User.class));
                    subject.onComplete();
                } else {
                    subject.onError(new Exception());
                }
            } else {
                subject.onError(new Exception());
            }
        });
        return subject;
    }

    public void createUser(String userId, User user) {
        // set replaces the whole document with the given user and creates it if absent;
        // updUserData below does exactly the same.
        db.collection(USERS).document(userId).set(user);
    }

    public void updUserData(String userId, User user) {
        db.collection(USERS).document(userId).set(user);
    }

    public void addTraining(String userId, Training training) {
        db.collection(USERS).document(userId).collection(TRAININGS).document().set(training);
    }

    /**
     * Returns every training of the user in the order the query yields them; an empty
     * subcollection gives an empty list, not an error.
     */
    public Observable<List<Training>> getTraining(String userId) {
        PublishSubject<List<Training>> subject = PublishSubject.create();
        db.collection(USERS).document(userId).collection(TRAININGS).get().addOnCompleteListener(task -> {
            if (task.isSuccessful()) {
                QuerySnapshot snapshot = task.getResult();
                List<Training> result = new ArrayList<>();
                for (DocumentSnapshot document : snapshot) {
                    result.add(document.toObject(Training.class));
                }
                subject.onNext(result);
                subject.onComplete();
            } else {
                subject.onError(new Exception());
            }
        });
        return subject;
    }

    public Observable<List<User>> getUsers() {
        PublishSubject<List<User>> subject = PublishSubject.create();
        // Takes at most 100 users, the latest lastTrainingDateTime first; Firestore's orderBy
        // leaves out documents that lack that field.
        db.collection(USERS).orderBy("lastTrainingDateTime", Query.Direction.DESCENDING).limit(100).get()
                .addOnCompleteListener(task -> {
                    List<User> result = new ArrayList<>();
                    if (task.isSuccessful()) {
                        QuerySnapshot snapshot = task.getResult();
                        for (DocumentSnapshot document : snapshot) {
                            result.add(document.toObject(User.class));
                        }
                        subject.onNext(result);
                        subject.onComplete();
                    } else {
                        subject.onNext(result);
                        subject.onComplete();
                    }
                });
        return subject;
    }

    public void setNewTarget(String id, int target) {
        // update changes a single field and fails if the document does not exist; the returned
        // task is not observed. The single-field setters below work the same way.
        db.collection(USERS).document(id).update("target", target);
    }

    public void setLockLeve8(String id, boolean onLock) {
        db.collection(USERS).document(id).update("onLockLeve8", onLock);
    }

    public void setLockLeve9(String id, boolean onLock) {
        db.collection(USERS).document(id).update("onLockLeve9", onLock);
    }

    public void setLockLeve10(String id, boolean onLock) {
        db.collection(USERS).document(id).update("onLockLeve10", onLock);
    }

    public void setSportCoin(String id, double sportCoin) {
        db.collection(USERS).document(id).update("sportcoin", sportCoin);
    }

    /**
     * Looks up users whose code field equals refCode. No match gives a newly constructed User
     * rather than an error, and when several users match, only the first in query order is
     * emitted.
     */
    public Observable<User> getRefferalUserId(String refCode) {
        PublishSubject<User> subject = PublishSubject.create();
        db.collection(USERS).whereEqualTo("code", refCode).get().addOnCompleteListener(task -> {

            if (task.isSuccessful()) {
                QuerySnapshot snapshot = task.getResult();
                List<User> result = new ArrayList<>();
                for (DocumentSnapshot document : snapshot) {
                    result.add(document.toObject(User.class));
                }
                if (result.isEmpty()) {
                    subject.onNext(new User());
                    subject.onComplete();
                } else {
                    subject.onNext(result.get(0));
                    subject.onComplete();
                }
            } else {
                subject.onError(new Exception());
            }
        });
        return subject;
    }

    public void setReffCode(String userId, String refCode) {
        db.collection(USERS).document(userId).update("code", refCode);
    }

    public void setPartnerId(String userId, String partnerId) {
        db.collection(USERS).document(userId).update("partnerId", partnerId);
    }

    public void addVassal(String userId, Vassal vassal) {
        // The vassal's own userId serves as the document ID, so adding the same vassal twice
        // overwrites the earlier entry instead of creating a duplicate.
        db.collection(USERS).document(userId).collection(VASSALS).document(vassal.getUserId()).set(vassal);
    }

    public Observable<List<Vassal>> getVassals(String userId) {
        PublishSubject<List<Vassal>> subject = PublishSubject.create();
        db.collection(USERS).document(userId).collection(VASSALS).get().addOnCompleteListener(task -> {
            if (task.isSuccessful()) {
                QuerySnapshot snapshot = task.getResult();
                List<Vassal> result = new ArrayList<>();
                for (DocumentSnapshot document : snapshot) {
                    result.add(document.toObject(Vassal.class));
                }
                subject.onNext(result);
                subject.onComplete();
            } else {
                subject.onError(new Exception());
            }
        });
        return subject;
    }

    public void setOnPlusVassal(String userId, String vassalId, boolean onPlus) {
        // This update fails if the vassal document is absent, so addVassal must already have run
        // for that ID.
        db.collection(USERS).document(userId).collection(VASSALS).document(vassalId).update("onPlus", onPlus);
    }

    public Observable<List<Auction>> getAuctions() {
        PublishSubject<List<Auction>> subject = PublishSubject.create();
        db.collection(AUCTIONS).get().addOnCompleteListener(task -> {
            if (task.isSuccessful()) {
                QuerySnapshot snapshot = task.getResult();
                List<Auction> result = new ArrayList<>();
                for (DocumentSnapshot document : snapshot) {
                    // The document ID is copied into each auction so callers can pass it to
                    // getAuction, updAuction or addBid; auctions whose isVisible is false are left
                    // out of the list.
                    Auction auction = document.toObject(Auction.class);
                    auction.setAuctionId(document.getId());
                    if (auction.isVisible()) {
                        result.add(auction);
                    }
                }
                subject.onNext(result);
                subject.onComplete();
            } else {
                // Unlike most reads here, this passes on the task's own exception.
                subject.onError(task.getException());
            }
        });
        return subject;
    }

    public Observable<Auction> getAuction(String auctionId) {
        PublishSubject<Auction> subject = PublishSubject.create();
        db.collection(AUCTIONS).document(auctionId).get().addOnCompleteListener(task -> {
            if (task.isSuccessful()) {
                DocumentSnapshot snapshot = task.getResult();
                if (snapshot.exists()) {
                    // Only an existing document is mapped; a missing ID and a failed read both
                    // signal a bare Exception.
                    Auction auction = snapshot.toObject(Auction.class);
                    auction.setAuctionId(snapshot.getId());
                    subject.onNext(auction);
                    subject.onComplete();
                } else {
                    subject.onError(new Exception());
                }
            } else {
                subject.onError(new Exception());
            }
        });
        return subject;
    }

    public void updAuction(String auctionId, Auction auction) {
        // set without merge replaces the whole auction document, so any field absent from the
        // object is removed.
        db.collection(AUCTIONS).document(auctionId).set(auction);
    }

    public void addBid(String auctionId, Bid bid) {
        db.collection(AUCTIONS).document(auctionId).collection(BIDS).document().set(bid);
    }

    public Observable<List<Bid>> getAuctionBids(String auctionId) {
        PublishSubject<List<Bid>> subject = PublishSubject.create();
        // Returns at most 54 bids, highest sum first; orderBy leaves out bids without a sum field.
        db.collection(AUCTIONS).document(auctionId).collection(BIDS).orderBy("sum", Query.Direction.DESCENDING).limit(54).get().addOnCompleteListener(task -> {
            if (task.isSuccessful()) {
                QuerySnapshot snapshot = task.getResult();
                List<Bid> result = new ArrayList<>();
                for (DocumentSnapshot document : snapshot) {
                    result.add(document.toObject(Bid.class));
                }
                subject.onNext(result);
                subject.onComplete();
            } else {
                subject.onError(task.getException());
            }
        });
        return subject;
    }

    public void setUpdUserData(String auctionId, String name, String address, String city, String country, String telegram, String smLink) {
        // These are six separate updates on the auction document, not on a user document, and each
        // is sent on its own. They are not atomic, so some fields can change while others fail,
        // and every one of them fails if the auction does not exist.
        db.collection(AUCTIONS).document(auctionId).update("name", name);
        db.collection(AUCTIONS).document(auctionId).update("address", address);
        db.collection(AUCTIONS).document(auctionId).update("city", city);
        db.collection(AUCTIONS).document(auctionId).update("country", country);
        db.collection(AUCTIONS).document(auctionId).update("telegram", telegram);
        db.collection(AUCTIONS).document(auctionId).update("smLink", smLink);
    }

}
