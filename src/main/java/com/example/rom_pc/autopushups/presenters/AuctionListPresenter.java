/*
 * Presenter for the auction list screen. initData shows a loader and observes the model's auction
 * LiveData, and each emission either shows the empty state or passes the list, together with the
 * current user id, to the view. share wraps a plain-text send intent in a chooser, and item clicks
 * go straight to the view.
 */
package com.example.rom_pc.autopushups.presenters;

import android.content.Intent;
import android.view.View;

import com.example.rom_pc.autopushups.R;
import com.example.rom_pc.autopushups.contract.AuctionListContract;
import com.example.rom_pc.autopushups.entity.Auction;

import java.util.List;

public class AuctionListPresenter extends AuctionListContract.Presenter {


    @Override
    public void initData() {
        getView().showLoader();
        // Observation is tied to the view's lifecycle owner, so emissions stop once that owner is
        // destroyed.
        getModel().getAuctions().observe(getView().getLifecycleOwner(), this::changListAuctions);
    }

    @Override
    public void share() {
        Intent sendIntent = new Intent();
        sendIntent.setType("text/plain");
        sendIntent.setAction(Intent.ACTION_SEND);
        sendIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        sendIntent.putExtra(Intent.EXTRA_SUBJECT, getView().getContext().getString(R.string.app_name));

        String link = "com.autopushups.sport";
        sendIntent.putExtra(Intent.EXTRA_TEXT, getView().getContext().getString(R.string.share_text, link));
        Intent shareIntent = Intent.createChooser(sendIntent, getView().getContext().getString(R.string.share));
        shareIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        getView().startActivity(shareIntent);
    }

    private void changListAuctions(List<Auction> auctions) {
        // A null emission is handled like an empty list, and the loader is hidden in both
        // branches.
        if (auctions == null || auctions.isEmpty()) {
            getView().hideLoader();
            getView().showEmpty();
        } else {
            getView().hideLoader();
            getView().hideEmpty();
            getView().onSetListAuction(auctions, getModel().getUserId());
        }
    }

    @Override
    public void onClick(View view, Auction auction) {
        getView().openAuctionActivity(view, auction);
    }
}
