/*
 * Backs a user data form tied to one auction: setAuction comes first, then saveForm passes the
 * entered personal fields, together with that auction's id, to FirestoreAppProvider. It also reads
 * and writes the signed-in user's sportcoin balance, taking the user id from FirebaseAuth on each
 * call.
 */
package com.example.rom_pc.autopushups.models;

import android.arch.lifecycle.ViewModel;

import com.example.rom_pc.autopushups.entity.Auction;
import com.example.rom_pc.autopushups.entity.User;
import com.example.rom_pc.autopushups.repository.FirestoreAppProvider;
import com.google.firebase.auth.FirebaseAuth;

import io.reactivex.Observable;

public class FormUserModel extends ViewModel {
    private Auction auction;
    private final FirestoreAppProvider firestoreAppProvider = FirestoreAppProvider.newInstance();

    public void setAuction(Auction auction) {
        this.auction = auction;
    }

    public Auction getAuction() {
        return auction;
    }

    public void saveForm(String surName, String name, String patronymicName, String age, String country, String city) {
        // Needs auction to be set already; with a null auction this line throws a
        // NullPointerException.
        firestoreAppProvider.setUpdUserData(auction.getAuctionId(), surName, name, patronymicName, age, country, city);
    }

    public Observable<Double> getUserSportCoin() {
        return firestoreAppProvider.userInDatabase(getUserId())
                .map(User::getSportcoin);
    }

    private String getUserId() {
        return FirebaseAuth.getInstance().getUid();
    }

    public void updUserSportCoins(double sportcoin) {
        firestoreAppProvider.setSportCoin(getUserId(), sportcoin);
    }
}
