/*
 * Declares the auction screen's MVP contract: a View the activity implements, an abstract
 * Presenter bound to AuctionModel, a shared constant and a factory. The factory builds an
 * AuctionPresenter and gives it the AuctionModel that ViewModelProviders keeps for the activity,
 * so a presenter rebuilt after a configuration change reuses the same model. The View has separate
 * show and hide pairs for the screen loader, the bid list loader and the bid loader, so each
 * indicator can be switched on its own.
 */
package com.example.rom_pc.autopushups.contract;

import android.arch.lifecycle.LifecycleOwner;
import android.arch.lifecycle.ViewModelProviders;
import android.content.Intent;

import com.example.rom_pc.autopushups.entity.AdBid;
import com.example.rom_pc.autopushups.entity.Auction;
import com.example.rom_pc.autopushups.models.AuctionModel;
import com.example.rom_pc.autopushups.presenters.AuctionPresenter;
import com.example.rom_pc.autopushups.presenters.BasePresenter;
import com.example.rom_pc.autopushups.views.BaseView;
import com.example.rom_pc.autopushups.views.activitys.AuctionActivity;

import java.util.List;

public interface AuctionContract {
    interface View extends BaseView{
        void showList();
        void hideList();
        void onSetBidCoin(long coin);
        void onSetTitle(String title);
        void showLoader();
        void hideLoader();
        void onSetListBids(List<AdBid> arr_bids);
        void showLoaderBids();
        void hideLoaderBids();
        void showBidEmpty();
        void hideBidEmpty();
        LifecycleOwner getLifecycleOwner();
        void showLoaderBidAuction();
        void hideLoaderBidAuction();
        void showErrorLoadData();
        void showUserLogo(String userLogo);
        void showUserName(String userName);
        void onSetDateWhite(String date);
        void onSetDateRed();
        void onSetImg(String url);
        /**
         * Shown to the winner only. The flag tells the view whether the delivery form is already
         * filled in, so the button can say it is sent.
         */
        void showBlockForm(boolean isFormFilled);
        void showBlockCompleate();
        void hideBlockCompleate();
        void showFormUser(Auction auction);
        void startActivity(Intent intent);
        void showUserWinner();
        void showDailogBid();
        void showDialogBidFinish();
    }

    abstract class Presenter extends BasePresenter<View, AuctionModel>{
        public abstract void init(Auction auction);
        public abstract void onRefresh();
        public abstract void loadDataScreen();
        public abstract void fetchData();
        public abstract void onClickBtnBid(android.view.View view);
        public abstract void onClickUsrForm(android.view.View view);
        public abstract void share();
        public abstract void onBid(double bid);
    }

    /**
     * Interface fields are implicitly public static final, so COMMISIA is one compile-time
     * constant for every class that reads it; such constants are inlined, so a changed value
     * reaches callers only when they are recompiled.
     */
    double COMMISIA = 0.05;

    /**
     * Each call makes a new presenter, while the model comes from the activity's ViewModelStore,
     * so any state that has to survive rotation needs to live in AuctionModel rather than in the
     * presenter.
     */
    static AuctionContract.Presenter createPresenter(AuctionActivity activity){
        AuctionContract.Presenter presenter =
                new AuctionPresenter();
        presenter.setModel(ViewModelProviders.of(activity).get(AuctionModel.class));
        return presenter;
    }
}
