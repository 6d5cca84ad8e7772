/*
 * Defines the user rating contract: the view shows a list of RUserAdp items and a loading
 * indicator, and the presenter takes the current user through setUserData, starts work with init
 * and registers and unregisters a receiver. The factory pairs RatingOfUsersPresenter with
 * RatingOfUsersModel scoped to MainActivity.
 */
package com.example.rom_pc.autopushups.contract;

import android.arch.lifecycle.LifecycleOwner;
import android.arch.lifecycle.ViewModelProviders;

import com.example.rom_pc.autopushups.entity.RUserAdp;
import com.example.rom_pc.autopushups.entity.User;
import com.example.rom_pc.autopushups.models.RatingOfUsersModel;
import com.example.rom_pc.autopushups.presenters.BasePresenter;
import com.example.rom_pc.autopushups.presenters.RatingOfUsersPresenter;
import com.example.rom_pc.autopushups.views.BaseView;
import com.example.rom_pc.autopushups.views.activitys.MainActivity;

import java.util.List;

public interface RatingOfUsersContract {
    interface View extends BaseView {
        void onSetUsers(List<RUserAdp> list);
        LifecycleOwner getLifecycleOwner();
        void showPbRatingLoad();
        void hidePbRatingLoad();
    }

    abstract class Presenter extends BasePresenter<View, RatingOfUsersModel>{
        public abstract void init();
        public abstract void setUserData(User user);
        public abstract void registerReceiver();
        public abstract void unregisterReceiver();
    }

    /**
     * Each call makes a new presenter, while ViewModelProviders hands back the same
     * RatingOfUsersModel for MainActivity until that activity is finished for good.
     */
    static RatingOfUsersContract.Presenter createPresenter(MainActivity activity){
        RatingOfUsersContract.Presenter presenter =
                new RatingOfUsersPresenter();
        presenter.setModel(ViewModelProviders.of(activity).get(RatingOfUsersModel.class));
        return presenter;
    }
}
