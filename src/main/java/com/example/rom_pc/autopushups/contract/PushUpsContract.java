/*
 * Defines the push-up training contract: the view shows counts, coins, timer, chart, target and ad
 * entry points, and the presenter runs training, sound, the timer, ads and coin updates. Presenter
 * implements SensorEventListener, so it can be registered with a SensorManager, and a concrete
 * presenter must also implement onSensorChanged and onAccuracyChanged. It has its own onResume,
 * onPause and onDestroy hooks, and registerReceiver and unregisterReceiver. The factory pairs
 * PushUpsPresenter with the MainActivity-scoped PushUpsModel.
 */
package com.example.rom_pc.autopushups.contract;

import android.app.Activity;
import android.arch.lifecycle.LifecycleOwner;
import android.arch.lifecycle.ViewModelProviders;
import android.hardware.SensorEventListener;

import com.example.rom_pc.autopushups.entity.User;
import com.example.rom_pc.autopushups.models.PushUpsModel;
import com.example.rom_pc.autopushups.presenters.BasePresenter;
import com.example.rom_pc.autopushups.presenters.PushUpsPresenter;
import com.example.rom_pc.autopushups.views.BaseView;
import com.example.rom_pc.autopushups.views.activitys.MainActivity;
import com.startapp.android.publish.ads.nativead.StartAppNativeAd;

import java.util.ArrayList;

public interface PushUpsContract {
    interface View extends BaseView {
        void onSetCountPushUps(long countPushUps);
        void onSetApproachesPushUps(int count);
        void onSetSportCoin(double coin);
        void onSetTimer(String time);
        void onSetSoundBtnLogo(boolean on);
        void onSetTrainingBtnLogo(boolean on);
        void onSetHighscore(int highscore);
        void onSetTodayPushUps(int newCount);
        void showAdActivity(StartAppNativeAd nativeAd);
        void onShowChart(ArrayList<String> labels, ArrayList<Float> values);
        /**
         * Receives the old and new balances rather than a difference; going from 10.0 to 12.5 the
         * gain is 2.5.
         */
        void animetePlusCoins(double oldCoins, double newCoins);
        void onSetTarget(int target);
        void onSetTargetStatus(boolean status);
        void onChangedColorIndicator();
        void showInfoDialog(boolean isShowed, int amtPushUps);
        void showBtnAddPushUps();
        void hideBtnAddPushUps();
        void onSetPushUpsProcent(double result);
        LifecycleOwner getLifecycleOwner();
        Activity getActivity();
    }

    abstract class Presenter extends BasePresenter<View, PushUpsModel> implements SensorEventListener {

        public abstract void init();
        public abstract void bindChart();
        public abstract void toggleSound();
        public abstract void toggleTraining();
        public abstract void startTimer();
        public abstract void stopTimer();
        public abstract boolean stateTraining();
        public abstract boolean stateSound();
        public abstract void showAdScreen();
        public abstract void chengCoinsAuctionView(double coins);
        public abstract void subjectPushUps();
        public abstract void plusCoins();
        public abstract void setUserData(User userData);
        public abstract void manualInput(int count);
        public abstract boolean isVungleInit();
        public abstract void initStartAppNativeAd();
        public abstract void initRewardedVideo();
        public abstract void playVideoAd();
        public abstract boolean isAdVideoPlayable();
        public abstract void showVideoReword();
        public abstract void onResume();
        public abstract void onPause();
        public abstract void onDestroy();
        public abstract void registerReceiver();
        public abstract void unregisterReceiver();
        public abstract void incPushUps();
        public abstract long durationOfTraining();
        public abstract void cfgVungle();
    }


    /**
     * Request codes tell the activity which startActivityForResult call a result answers, so 137
     * here and 138 below must differ from each other and from every other code the same activity
     * uses.
     */
    int REQUEST_CODE_ADD_PU = 137;
    String EXTRA_ADD_PU = "extra_add_pu";

    int REQUEST_CODE_FINISH_TRAIN = 138;
    String EXTRA_SHOW_VIDEO = "EXTRA_SHOW_VIDEO";

    /**
     * A new presenter is created per call, but ViewModelProviders returns the same PushUpsModel
     * while MainActivity lives on, so a presenter rebuilt after rotation sees whatever the model
     * already holds.
     */
    static PushUpsContract.Presenter createPresenter(MainActivity activity){
        PushUpsContract.Presenter presenter =
                new PushUpsPresenter();
        presenter.setModel(ViewModelProviders.of(activity).get(PushUpsModel.class));
        return presenter;
    }
}
