package com.example.rom_pc.autopushups.contract;

import android.arch.lifecycle.LifecycleOwner;

import com.example.rom_pc.autopushups.entity.TrainingAndAd;
import com.example.rom_pc.autopushups.models.HistoryModel;
import com.example.rom_pc.autopushups.presenters.BasePresenter;
import com.example.rom_pc.autopushups.views.BaseView;

import java.util.List;

/**
 * Contract for the training history list, which mixes trainings with ads through TrainingAndAd.
 */
public interface HistoryContract {
    interface View extends BaseView {
        /**
         * The list is expected to hold both kinds of entry, in the order they are to be shown.
         */
        void onSetUpTrainings(List<TrainingAndAd> list);
        void onShowEmpty();
        void onHideEmpty();
        void onShowLoader();
        LifecycleOwner getLifecycleOwner();
        void onHideLoader();
        void onShowList();
        void onHideList();
    }

    abstract class Presenter extends BasePresenter<View, HistoryModel>{
        public abstract void init();
    }
}
