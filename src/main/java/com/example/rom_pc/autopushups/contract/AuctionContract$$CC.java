package com.example.rom_pc.autopushups.contract;

import android.arch.lifecycle.ViewModelProviders;

import com.example.rom_pc.autopushups.models.AuctionModel;
import com.example.rom_pc.autopushups.presenters.AuctionPresenter;
import com.example.rom_pc.autopushups.views.activitys.AuctionActivity;

/**
 * Factory for the auction presenter. A new presenter is created on each call.
 */
public abstract class AuctionContract$$CC {
    public static AuctionContract.Presenter createPresenter$$STATIC$$(AuctionActivity activity){
        AuctionContract.Presenter presenter =
                new AuctionPresenter();
        // The AuctionModel is scoped to the activity, so loaded auction data survives a screen
        // recreation that the presenter does not.
        presenter.setModel(ViewModelProviders.of(activity).get(AuctionModel.class));
        return presenter;
    }
}
