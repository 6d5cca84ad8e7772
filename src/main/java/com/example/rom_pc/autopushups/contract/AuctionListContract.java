/*
 * Defines the auction list contract: the view switches between a loader, an empty state and the
 * list, and opens one auction from a clicked item. The presenter loads data through initData and
 * answers list clicks. Because Presenter implements AuctionListAdapter.OnClick, the presenter
 * itself can be passed to the adapter as its click callback. The factory pairs a new
 * AuctionListPresenter with the activity-scoped AuctionListModel.
 */
package com.example.rom_pc.autopushups.contract;

import android.arch.lifecycle.LifecycleOwner;
import android.arch.lifecycle.ViewModelProviders;
import android.content.Intent;

import com.example.rom_pc.autopushups.adapters.AuctionListAdapter;
import com.example.rom_pc.autopushups.entity.Auction;
import com.example.rom_pc.autopushups.models.AuctionListModel;
import com.example.rom_pc.autopushups.presenters.AuctionListPresenter;
import com.example.rom_pc.autopushups.presenters.BasePresenter;
import com.example.rom_pc.autopushups.views.BaseView;
import com.example.rom_pc.autopushups.views.activitys.AuctionListActivity;

import java.util.List;

public interface AuctionListContract {
    interface View extends BaseView {
        /**
         * The current user's id comes with the list so the view can mark the auctions that user won.
         */
        void onSetListAuction(List<Auction> auctions, String userId);
        void showLoader();
        void hideLoader();
        void showEmpty();
        void hideEmpty();
        /**
         * Gives the presenter a LifecycleOwner, the type LiveData.observe takes, so observers stop
         * with the view's lifecycle.
         */
        LifecycleOwner getLifecycleOwner();
        void openAuctionActivity(android.view.View view, Auction auction);
        void startActivity(Intent intent);
    }

    /**
     * The abstract class leaves OnClick's methods unimplemented, so a concrete presenter has to
     * implement them along with initData and share.
     */
    abstract class Presenter extends BasePresenter<View, AuctionListModel> implements AuctionListAdapter.OnClick{
        public abstract void initData();
        public abstract void share();
    }

    static AuctionListContract.Presenter createPresenter(AuctionListActivity activity){
        AuctionListContract.Presenter presenter =
                new AuctionListPresenter();
        presenter.setModel(ViewModelProviders.of(activity).get(AuctionListModel.class));
        return presenter;
    }
}
