package com.example.rom_pc.autopushups.contract;

import android.arch.lifecycle.ViewModelProviders;

import com.example.rom_pc.autopushups.models.AuctionListModel;
import com.example.rom_pc.autopushups.presenters.AuctionListPresenter;
import com.example.rom_pc.autopushups.views.activitys.AuctionListActivity;

/**
 * Factory for the auction list presenter. A new presenter is created on each call.
 */
public abstract class AuctionListContract$$CC {
    public static AuctionListContract.Presenter createPresenter$$STATIC$$(AuctionListActivity activity){
        AuctionListContract.Presenter presenter =
                new AuctionListPresenter();
        // AuctionListModel is tied to the activity's ViewModel store, so it outlives presenter
        // instances across configuration changes.
        presenter.setModel(ViewModelProviders.of(activity).get(AuctionListModel.class));
        return presenter;
    }
}
