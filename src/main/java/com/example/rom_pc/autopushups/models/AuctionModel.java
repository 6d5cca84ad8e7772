/*
 * Backs one auction screen: it holds the selected auction and its bids in LiveData, refreshes both
 * from FirestoreAppProvider, and sends bids, auction updates and sportcoin balances back through
 * it. setAuction comes first, because getAuctionRxObs, addBid and loadDataBids call
 * getAuction().getAuctionId() with no null check, while loadData skips the load when no auction is
 * set. The signed-in user's id is read from FirebaseAuth on each call.
 */
package com.example.rom_pc.autopushups.models;

import android.arch.lifecycle.MutableLiveData;
import android.arch.lifecycle.ViewModel;

import com.example.rom_pc.autopushups.entity.Auction;
import com.example.rom_pc.autopushups.entity.Bid;
import com.example.rom_pc.autopushups.entity.User;
import com.example.rom_pc.autopushups.repository.FirestoreAppProvider;
import com.google.firebase.auth.FirebaseAuth;

import io.reactivex.Observable;

import java.util.ArrayList;
import java.util.List;

public class AuctionModel extends ViewModel {
    private MutableLiveData<Auction> auction = new MutableLiveData<>();
    private MutableLiveData<List<Bid>> bids = new MutableLiveData<>();
    private final FirestoreAppProvider firestoreAppProvider = FirestoreAppProvider.newInstance();
    private User user;

    public AuctionModel() {
    }

    public void setAuction(Auction auction) {
        this.auction.setValue(auction);
    }

    public Auction getAuction() {
        return auction.getValue();
    }

    public MutableLiveData<Auction> getAuctionObs() {
        return auction;
    }

    public String getUserId() {
        return FirebaseAuth.getInstance().getUid();
    }

    public void loadData() {
        //Если параметр auction не назначен, то и загрузки данных не будет
        Auction auctionLoc = auction.getValue();
        if (auctionLoc != null) {
            firestoreAppProvider.getAuction(auctionLoc.getAuctionId())
                    .subscribe(auction::setValue,
                            throwable -> {
                                // Setting the current value again makes LiveData notify observers
                                // once more with the last known auction, rather than leaving them
                                // with nothing.
                                auction.setValue(auction.getValue());
                            });
        }
    }

    /**
     * The LiveData updates happen only once a caller subscribes; on failure doOnError posts the
     * current value again and the error still reaches the subscriber.
     */
    public Observable<Auction> getAuctionRxObs() {
        return firestoreAppProvider.getAuction(getAuction().getAuctionId())
                .doOnNext(auction::setValue)
                .doOnError(throwable -> {
                    auction.setValue(auction.getValue());
                });
    }

    /**
     * Caches the fetched user on each emission and clears it on error, so getUser returns null
     * until a subscription has delivered a user, and again after a failure.
     */
    public Observable<User> loadUserDataObs() {
        return firestoreAppProvider.userInDatabase(getUserId())
                .doOnNext(user -> {
                    this.user = user;
                })
                .doOnError(throwable -> {
                    user = null;
                });
    }

    public User getUser() {
        return user;
    }

    //Метод - для установки значения по id пользователя
    public void setDbSportCoin(double scoin) {
        firestoreAppProvider.setSportCoin(getUserId(), scoin);
    }

    //Метод - для сохранения данных аукциона в БД firestore
    public void updAuction(Auction auction) {
        firestoreAppProvider.updAuction(auction.getAuctionId(), auction);
    }

    //Добавление ставки
    public void addBid(Bid bid) {
        firestoreAppProvider.addBid(getAuction().getAuctionId(), bid);
    }

    public MutableLiveData<List<Bid>> getListBidsObs() {
        return bids;
    }

    /**
     * A failed load publishes an empty list rather than keeping the previous bids.
     */
    public void loadDataBids() {
        firestoreAppProvider.getAuctionBids(getAuction().getAuctionId())
                .subscribe(bids::setValue, throwable -> {
                    bids.setValue(new ArrayList<>());
                });
    }
}
