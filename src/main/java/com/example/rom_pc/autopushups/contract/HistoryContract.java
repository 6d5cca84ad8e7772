/*
 * Defines the training history contract: the view switches between a loader, an empty message and
 * a list of TrainingAndAd items, and the presenter starts work with init. The factory scopes
 * HistoryModel to MainActivity, which also hosts the main, push-ups and rating presenters, each
 * with its own model class.
 */
package com.example.rom_pc.autopushups.contract;

import android.arch.lifecycle.LifecycleOwner;
import android.arch.lifecycle.ViewModelProviders;

import com.example.rom_pc.autopushups.entity.TrainingAndAd;
import com.example.rom_pc.autopushups.models.HistoryModel;
import com.example.rom_pc.autopushups.presenters.BasePresenter;
import com.example.rom_pc.autopushups.presenters.HistoryPresenter;
import com.example.rom_pc.autopushups.views.BaseView;
import com.example.rom_pc.autopushups.views.activitys.MainActivity;

import java.util.List;

public interface HistoryContract {
    interface View extends BaseView {
        void onSetUpTrainings(List<TrainingAndAd> list);
        void onShowEmpty();
        void onHideEmpty();
        void onShowLoader();
        /**
         * Gives the presenter a LifecycleOwner, the type LiveData.observe takes, so observers
         * follow the view's lifecycle.
         */
        LifecycleOwner getLifecycleOwner();
        void onHideLoader();
        void onShowList();
        void onHideList();
    }

    abstract class Presenter extends BasePresenter<View, HistoryModel>{
        public abstract void init();
    }

    static HistoryContract.Presenter createPresenter(MainActivity activity){
        HistoryContract.Presenter presenter =
                new HistoryPresenter();
        presenter.setModel(ViewModelProviders.of(activity).get(HistoryModel.class));
        return presenter;
    }
}
