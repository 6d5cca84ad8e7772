/*
 * Loads the auction list from Firestore into LiveData for a list screen. getAuctions creates the
 * LiveData lazily, starts a load on every call and returns the same holder, so observers get the
 * result when it arrives. Each accepted emission is sorted newest first, and a failure publishes
 * an empty list.
 */
package com.example.rom_pc.autopushups.models;

import android.arch.lifecycle.MutableLiveData;
import android.arch.lifecycle.ViewModel;

import com.example.rom_pc.autopushups.entity.Auction;
import com.example.rom_pc.autopushups.repository.FirestoreAppProvider;
import com.google.firebase.auth.FirebaseAuth;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class AuctionListModel extends ViewModel {
    private final FirestoreAppProvider firestoreAppProvider = FirestoreAppProvider.newInstance();
    private MutableLiveData<List<Auction>> auctionLiveData;

    public MutableLiveData<List<Auction>> getAuctions() {
        if (auctionLiveData == null) {
            auctionLiveData = new MutableLiveData<>();
        }

        // Runs on every call, not only the first, so a repeat call refreshes the list.
        loadAuction();

        return auctionLiveData;
    }

    //Загрузка списка аукционов
    private void loadAuction() {
        firestoreAppProvider.getAuctions()
                .subscribe(auctions -> {
                    List<Auction> auctionLst = auctionLiveData.getValue();
                    //Если данные еще не были загружены или, если было обновление
                    if (auctionLst == null || auctionLst.size() != auctions.size()) {
                        sortAuctions(auctions);
                        // Only a change in count gets here: with 5 auctions stored and 5 received,
                        // the old list stays.
                        auctionLiveData.setValue(auctions);
                    }
                }, throwable -> {
                    auctionLiveData.setValue(new ArrayList<>());
                });
    }

    private void sortAuctions(List<Auction> auctions) {
        // The arguments are swapped in Long.compare, so larger dateOfCompletion values come first:
        // 300, 200, 100.
        Collections.sort(auctions,
                (auction1, auction2) -> Long.compare(auction2.getDateOfCompletion(), auction1.getDateOfCompletion()));
    }

    public String getUserId() {
        return FirebaseAuth.getInstance().getUid();
    }
}
