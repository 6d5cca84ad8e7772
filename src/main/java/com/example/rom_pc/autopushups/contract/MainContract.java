/*
 * Defines the main screen's contract and a set of Intent keys. The view shows the referral code,
 * coins and a hint layout and returns the user through getUserData. The presenter takes that user
 * either from an Intent or as a Serializable, runs referral code entry, registers and unregisters
 * a receiver, and exposes vassals as LiveData. The factory pairs MainPresenter with MainModel
 * scoped to MainActivity.
 */
package com.example.rom_pc.autopushups.contract;

import android.arch.lifecycle.MutableLiveData;
import android.arch.lifecycle.ViewModelProviders;
import android.content.Intent;

import com.example.rom_pc.autopushups.entity.User;
import com.example.rom_pc.autopushups.entity.Vassal;
import com.example.rom_pc.autopushups.models.MainModel;
import com.example.rom_pc.autopushups.presenters.BasePresenter;
import com.example.rom_pc.autopushups.presenters.MainPresenter;
import com.example.rom_pc.autopushups.views.BaseView;
import com.example.rom_pc.autopushups.views.activitys.MainActivity;

import io.reactivex.Observable;

import java.io.Serializable;
import java.util.List;

public interface MainContract {
    interface View extends BaseView {
        void onSetShowRefCode(String refCode);
        void onShowInputReffCode(double coins);
        void chengCoinsFragmat(double coins);
        void showHintLayout();
        void hideHintLayout();
        void startActivity(Intent intent);
        User getUserData();
    }

    abstract class Presenter extends BasePresenter<View, MainModel> {
        public abstract void initStartApp();
        public abstract void inputReferralCode();
        public abstract void setUserData(Intent intent);
        /**
         * Overloaded so a caller can pass either the whole Intent or a value it has already taken
         * out of one.
         */
        public abstract void setUserData(Serializable data);
        public abstract User getUser();
        public abstract void share();
        public abstract void registerReceiver();
        public abstract void unregisterReceiver();
        public abstract void toggleHint();
        public abstract void chekHint();
        public abstract void referralCode();
        public abstract void setNewTarget(int newTart);
        public abstract MutableLiveData<List<Vassal>> getMldVassals();
        public abstract void sumReferralStatistics();
        public abstract void enteredCode(User reffUser);
        public abstract Observable<User> observableReffUser(String referralCode);
    }


    /**
     * Intent action names and extra keys; sender and receiver match these by exact string, so both
     * sides stay in step only while they use these constants rather than copied literals.
     */
    String USER_EXTRA = "user_extar";
    String ACTION_CHANG_COIN = "ACTION_CHANG_COIN";
    String EXTRA_CHANG_COIN = "EXTRA_CHANG_COIN";
    String ACTION_CHANG_COIN_AUCTION = "ACTION_CHANG_COIN_AUCTION";
    String EXTRA_CHANG_COIN_AUCTION = "EXTRA_CHANG_COIN_AUCTION";
    String ACTION_CHANG_TARGET = "ACTION_CHANG_TARGET";
    String EXTRA_CHANG_TARGET = "EXTRA_CHANG_TARGET";

    static MainContract.Presenter createPresenter(MainActivity activity){
        MainContract.Presenter presenter =
                new MainPresenter();
        presenter.setModel(ViewModelProviders.of(activity).get(MainModel.class));
        return presenter;
    }
}
