/*
 * Drives the push-up screen. It counts repetitions from light or proximity sensor readings, runs a
 * training session with a ticking timer, builds a seven-day chart, and shows rewarded and
 * interstitial ads from several ad libraries. Sensor events call incPushUps, which pushes into a
 * throttled subject set up by subjectPushUps; that subscription bumps the model's counters,
 * refreshes the view and checks interstitial milestones. toggleTraining starts or ends a session,
 * and ending one saves the training, awards coins, schedules a notification and shows a summary
 * dialog. Rewarded videos credit coins through onAdEnd or onReward, which later call plusCoins.
 * Readings only count while the model reports training, and subjectPushUps must have run first
 * because a PublishSubject drops emissions that have no subscriber.
 */
package com.example.rom_pc.autopushups.presenters;

import android.annotation.SuppressLint;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;
import android.support.annotation.NonNull;
import android.support.v4.content.LocalBroadcastManager;
import android.text.TextUtils;
import android.text.format.DateFormat;

import com.adcolony.sdk.AdColony;
import com.adcolony.sdk.AdColonyAppOptions;
import com.adcolony.sdk.AdColonyInterstitial;
import com.adcolony.sdk.AdColonyInterstitialListener;
import com.adcolony.sdk.AdColonyReward;
import com.adcolony.sdk.AdColonyRewardListener;
import com.example.rom_pc.autopushups.R;
import com.example.rom_pc.autopushups.contract.MainContract;
import com.example.rom_pc.autopushups.contract.PushUpsContract;
import com.example.rom_pc.autopushups.entity.ChartData;
import com.example.rom_pc.autopushups.entity.User;
import com.example.rom_pc.autopushups.services.NotifConfig;
import com.example.rom_pc.autopushups.utils.Analytics;
import com.example.rom_pc.autopushups.utils.Utils;
import com.startapp.android.publish.ads.nativead.NativeAdPreferences;
import com.startapp.android.publish.ads.nativead.StartAppNativeAd;
import com.startapp.android.publish.adsCommon.Ad;
import com.startapp.android.publish.adsCommon.adListeners.AdEventListener;
import com.vungle.publisher.AdConfig;
import com.vungle.publisher.VungleAdEventListener;
import com.vungle.publisher.VungleInitListener;
import com.vungle.publisher.VunglePub;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.subjects.PublishSubject;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.Date;
import java.util.List;
import java.util.concurrent.TimeUnit;

public class PushUpsPresenter extends PushUpsContract.Presenter implements VungleAdEventListener, VungleInitListener,
        AdColonyRewardListener {

    /**
     * Handle of the session timer created by startTimer and disposed by stopTimer.
     */
    private Disposable subscribe;
    /**
     * Sliding window of recent readings, shared by both sensor types; after each check the light
     * path leaves four points and the proximity path two.
     */
    private List<Float> sensorPoints = new ArrayList<>();
    /**
     * Each emission stands for one detected push-up; the emitted value itself is never read
     * downstream.
     */
    private PublishSubject<Integer> sbjCountPushUps = PublishSubject.create();
    private StartAppNativeAd startAppNativeAd;
    /**
     * Set only when a native ad load succeeds; showAdScreen treats it as the loaded flag.
     */
    private Ad sAppAd;

    /**
     * Both extras fall back to 100 when absent, and each change is written to the model before the
     * view is updated from the model.
     */
    private BroadcastReceiver receiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {

            if (TextUtils.equals(intent.getAction(), MainContract.ACTION_CHANG_TARGET)) {
                int target = intent.getIntExtra(MainContract.EXTRA_CHANG_TARGET, 100);
                getModel().updateTarget(target);
                getView().onSetTarget(target);
            }

            if (TextUtils.equals(intent.getAction(), MainContract.ACTION_CHANG_COIN)) {
                double coin = intent.getDoubleExtra(MainContract.EXTRA_CHANG_COIN, 100);
                getModel().addBonus(coin);
                getView().animetePlusCoins(getModel().getSportcoins(), coin);
            }
        }
    };

    @Override
    public void bindChart() {
        // The chart is rebuilt on every change of the daily-training LiveData, delivered only
        // while the view's lifecycle owner is active.
        getModel().getMldListDayTraining().observe(getView().getLifecycleOwner(), this::chartFormated);
    }

    /**
     * Every path produces at least seven points in date order, oldest first; lists of seven or
     * more entries are plotted as they are.
     */
    private void chartFormated(List<ChartData> listData) {

        ArrayList<String> xValue = new ArrayList<>();
        ArrayList<Float> yValue = new ArrayList<>();

        if (listData != null && !listData.isEmpty()) {

            // Short lists are padded with zero days before the first entry: with 3 entries
            // starting on the 10th, 4 labels are made for the 9th, 8th, 7th and 6th, then reversed
            // to run from the 6th to the 9th.
            if (listData.size() < 7) {
                for (int i = 0; i < (7 - listData.size()); i++) {
                    xValue.add(fewDaysAgo(listData.get(0).getDateTime(), i + 1));
                    yValue.add((float) 0);
                }

                // The reversal has to happen before the real entries are appended, otherwise they
                // would be reversed too; the y values are all zero, so they need no reversal.
                Collections.reverse(xValue);
                for (ChartData value : listData) {
                    xValue.add(unixTimeToStr(value.getDateTime()));
                    yValue.add(value.getValue());
                }
                goShowChart(xValue, yValue);
            } else {
                for (ChartData value : listData) {
                    xValue.add(unixTimeToStr(value.getDateTime()));
                    yValue.add(value.getValue());
                }
                goShowChart(xValue, yValue);
            }

        } else {
            // With no data at all, i runs from 0 to 6, giving today back to six days ago, which
            // the reversal turns into a week ending today.
            for (int i = 0; i < 7; i++) {
                xValue.add(fewDaysAgo(System.currentTimeMillis(), i));
                yValue.add((float) 0);
            }
            Collections.reverse(xValue);
            goShowChart(xValue, yValue);
        }
    }

    private void goShowChart(ArrayList<String> xValue, ArrayList<Float> yValue) {
        // Every caller passes at least seven points, so the last two always exist; the change
        // compares the newest day with the one before it.
        double pushUpsChange = calcPushUpsChange(yValue.get(yValue.size() - 2), yValue.get(yValue.size() - 1));
        getView().onSetPushUpsProcent(pushUpsChange);
        getView().onShowChart(xValue, yValue);
    }

    private String fewDaysAgo(long dateTime, int value) {

        Calendar instance = Calendar.getInstance();
        instance.setTimeInMillis(dateTime);
        // Calendar.add rolls over month and year boundaries, so one day before 1 March gives the
        // last day of February.
        instance.add(Calendar.DAY_OF_MONTH, -value);

        // Any '.' is removed from the formatted text, matching the labels made by unixTimeToStr.
        return DateFormat.format("d MMM yyyy", instance.getTime()).toString().replace(".", "");
    }

    @NonNull
    private String unixTimeToStr(long dateTime) {
        return DateFormat.format("d MMM yyyy", new Date(dateTime)).toString().replace(".", "");
    }

    @Override
    public void onSensorChanged(SensorEvent event) {

        // The reading is stored before the type check, so light and proximity values land in the
        // same window.
        sensorPoints.add(event.values[0]);
        int size = sensorPoints.size();

        if (event.sensor.getType() == Sensor.TYPE_LIGHT) {
            if (size > 4) {
                // index of the newest point
                size--;
                // A push-up counts when the four newest light readings never fall and end with a
                // strict rise, and the oldest of them is no larger than event.accuracy. For
                // example, 2, 2, 3, 8 with accuracy 3 counts, while 2, 3, 3, 3 does not.
                if (sensorPoints.get(size - 3) <= sensorPoints.get(size - 2)
                        && sensorPoints.get(size - 2) <= sensorPoints.get(size - 1)
                        && sensorPoints.get(size - 1) < sensorPoints.get(size)
                        && sensorPoints.get(size - 3) <= event.accuracy) {
                    incPushUps();
                }
                // Removing the oldest point leaves four; the next reading makes five again, and of
                // those only the newest four are checked.
                sensorPoints.remove(0);
            }
        } else if (event.sensor.getType() == Sensor.TYPE_PROXIMITY) {
            if (size > 2) {
                // index of the newest point
                size--;
                // A push-up counts when the reading rises above the previous one and the previous
                // one is at most event.accuracy, for example 0 then 5 with accuracy 3.
                if (sensorPoints.get(size - 1) < sensorPoints.get(size) && sensorPoints.get(size - 1) <= event.accuracy) {
                    incPushUps();
                }
                // Removing the oldest point leaves two, so each new reading is compared with the
                // one just before it.
                sensorPoints.remove(0);
            }
        }
    }

    /**
     * Shows the stored interstitial only at the exact session counts 300, 700, 1000 and 1300, then
     * requests a replacement; its fill listener stores that replacement in the model for the next
     * milestone.
     */
    private void checkShowinInterstitial(int countPushUps) {

        if (    countPushUps == 300  || countPushUps == 700
             || countPushUps == 1000 || countPushUps == 1300){

            if (getModel().getInterstBanner()!= null) {
                getModel().getInterstBanner().show();
                AdColony.requestInterstitial("YOUR_ADCOLONY_INTERSTITIAL_ZONE_ID" ,createINBFilledListener());
            }
        }
    }

    @Override
    public void onAccuracyChanged(Sensor sensor, int accuracy) {
        System.err.print("onAccuracyChanged ==" + sensor.getPower() + " " + accuracy);
    }

    @SuppressLint("CheckResult")
    @Override
    public void subjectPushUps() {

        // throttleFirst passes only the first trigger in each 500 ms window, so sensor triggers
        // that come faster are dropped instead of counted.
        sbjCountPushUps
                .throttleFirst(500, TimeUnit.MILLISECONDS)
                .doOnNext(aInteger -> {
                    // The model counter is incremented before the subscriber runs, so the view
                    // always receives the updated count.
                    getModel().incPushUps();
                })
                .subscribe(aInteger -> {
                    getView().onSetCountPushUps(getModel().getCountPushUps());
                    getView().onSetTodayPushUps(getModel().getTodayPushUps());
                    checkShowinInterstitial(getModel().getCountPushUps());
                }, Throwable::printStackTrace);

        // Shows the current count at once, without waiting for the first push-up.
        getView().onSetCountPushUps(getModel().getCountPushUps());
    }


    @Override
    public void incPushUps() {
        // Readings outside a session are ignored.
        if (getModel().onTraining()) {
            sbjCountPushUps.onNext(getModel().getCountPushUps());
        }
    }

    @Override
    public void toggleSound() {
        getModel().setSoundState(!getModel().onSound());
        getView().onSetSoundBtnLogo(getModel().onSound());
    }

    @Override
    public boolean stateSound() {
        return getModel().onSound();
    }

    @Override
    public boolean stateTraining() {
        return getModel().onTraining();
    }

    @Override
    public void toggleTraining() {
        getModel().setTrainingState(!getModel().onTraining());
        getView().onSetTrainingBtnLogo(getModel().onTraining());


        if (getModel().onTraining()) {
            startTimer();
            getModel().incApproachesPushUps();
            // The session start uses elapsedRealtime, a monotonic clock that wall-clock changes do
            // not affect, while the wall-clock time is stored separately for scheduling the
            // notification.
            getModel().setTimeStartTraining(SystemClock.elapsedRealtime());
            getModel().setLastTrainingDateTime(System.currentTimeMillis());
            // Only the session counter restarts at zero; today's total keeps growing across
            // sessions.
            getModel().setCountPushUps(0);
            getView().onSetCountPushUps(0);
            getView().onSetApproachesPushUps(getModel().getApproachesPushUps());
        } else {
            stopTimer();

            // The highscore and target status are refreshed only when chekHighscore reports true.
            if (getModel().chekHighscore()) {
                getView().onSetHighscore(getModel().getHighscore());
                getView().onSetTargetStatus(getModel().getTargetStatus());
            }

            // The duration is stored before generateSportCoin and saveTraining run, so both see
            // this session's duration already in the model.
            getModel().setLastTrainingDuration(getModel().durationOfTraining());
            getModel().generateSportCoin();
            getModel().saveTraining();


            // getCountPushUps still holds this session's total here, because it is reset only when
            // the next session starts.
            showInfoDialog();
            configPush();

            Analytics.create(getView().getContext()).trackFinishTraining(getModel().getUserId(),
                    getModel().getLastTrainingDuration(),
                    getModel().getCountPushUps());
        }
    }

    private void configPush() {
        NotifConfig notifConfig = NotifConfig.newInstance(getView().getContext());
        // The notification job is scheduled from the wall-clock time of the last session start and
        // the user id.
        notifConfig.scheduleJob(getModel().getLastTrainingDateTime(), getModel().getUserId());
    }

    private void showInfoDialog() {

        boolean okVideo = isLoadedVideo();
        // A video is offered only when one is loaded and the approach count is odd: 3 approaches
        // give 4, which is even, so it is offered, while 4 give 5, so it is not.
        boolean isShowVideo = isEven(getModel().getApproachesPushUps() + 1);
        getView().showInfoDialog(okVideo && isShowVideo, getModel().getCountPushUps());
    }

    private boolean isEven(int aCount) {
        if ((aCount % 2) == 0) return true;
        else return false;
    }

    @Override
    public void startTimer() {
        // Disposing any previous interval first keeps a single timer running when startTimer is
        // reached from both init and toggleTraining.
        stopTimer();

        // Observable.interval emits on a background scheduler, so ticks are moved to the main
        // thread before the view is touched.
        subscribe = Observable.interval(500, TimeUnit.MILLISECONDS)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(aLong -> {

                    long duration = getModel().durationOfTraining();
                    getView().onSetTimer(Utils.timeFormated(duration));
                    getView().onChangedColorIndicator();
                });
    }

    @Override
    public void stopTimer() {
        if (subscribe != null) {
            subscribe.dispose();
        }
    }

    @Override
    public void init() {

        // During a session the timer resumes from the model's running duration; otherwise the last
        // session's length is shown.
        if (getModel().onTraining()) {
            startTimer();
            getView().onSetTimer(Utils.timeFormated(getModel().durationOfTraining()));
        } else {
            getView().onSetTimer(Utils.timeFormated(getModel().getLastTrainingDuration()));
        }

        getView().onSetApproachesPushUps(getModel().getApproachesPushUps());
        getView().onSetTodayPushUps(getModel().getTodayPushUps());
        getView().onSetHighscore(getModel().getHighscore());
        getView().onSetTarget(getModel().getTarget());
        getView().onSetTargetStatus(getModel().getTargetStatus());
        getView().onSetSportCoin(getModel().getSportcoins());

        Analytics.create(getView().getContext()).trackPushUpsFragment(getModel().getUserId());
    }

    @Override
    public void setUserData(User user) {
        getModel().setUserData(user);
    }

    @Override
    public void registerReceiver() {
        // The same receiver is registered once for each action, and a single unregisterReceiver
        // call removes both registrations.
        LocalBroadcastManager.getInstance(getView().getContext())
                .registerReceiver(receiver, new IntentFilter(MainContract.ACTION_CHANG_TARGET));

        LocalBroadcastManager.getInstance(getView().getContext())
                .registerReceiver(receiver, new IntentFilter(MainContract.ACTION_CHANG_COIN));

    }

    @Override
    public void unregisterReceiver() {
        LocalBroadcastManager.getInstance(getView().getContext())
                .unregisterReceiver(receiver);
    }

    @Override
    public void manualInput(int count) {

        int countPushUps = getModel().getCountPushUps();
        int todayPushUps = getModel().getTodayPushUps();

        // The manual count is added to both the session total and today's total.
        getModel().setCountPushUps(countPushUps + count);
        getModel().setTodayPushUps(todayPushUps + count);

        getView().onSetCountPushUps(getModel().getCountPushUps());
        getView().onSetTodayPushUps(getModel().getTodayPushUps());

        // When a session is running, this ends it with the manual count included, so that count is
        // saved and rewarded like a sensed one.
        toggleTraining();
    }

    @Override
    public long durationOfTraining() {
        return getModel().durationOfTraining();
    }

    @Override
    public void plusCoins() {
        // Animates from the current balance, using getNewCoins as the amount just earned.
        getView().animetePlusCoins(getModel().getSportcoins(), getModel().getNewCoins());
    }

    @Override
    public void initRewardedVideo() {
        cfgVungle();
        cfgAdColony();

        // Replaces any earlier Vungle listeners with this presenter.
        VunglePub.getInstance().clearAndSetEventListeners(this);
        AdColony.setRewardListener(this);
    }

    private void cfgAdColony() {
        AdColonyAppOptions appOptions = new  AdColonyAppOptions().setUserID(getModel().getUserId());

        // AdColony is configured before the requests below, because ads are requested through the
        // configured SDK.
        AdColony.configure(getView().getActivity(),
                                appOptions,
                                "YOUR_ADCOLONY_APP_ID",
                                "YOUR_ADCOLONY_REWARDED_ZONE_ID",
                                "YOUR_ADCOLONY_INTERSTITIAL_ZONE_ID");
        // The rewarded slot and the interstitial slot are requested separately, and each request's
        // own listener stores the ad in the model.
        AdColony.requestInterstitial("YOUR_ADCOLONY_REWARDED_ZONE_ID", createRWVFilledListener());
        AdColony.requestInterstitial("YOUR_ADCOLONY_INTERSTITIAL_ZONE_ID", createINBFilledListener());
    }

    private AdColonyInterstitialListener createINBFilledListener() {

        return new AdColonyInterstitialListener(){
            @Override
            public void onRequestFilled(AdColonyInterstitial ad) {
                getModel().setInterstBanner(ad);
            }
        };
    }

    @NonNull
    private AdColonyInterstitialListener createRWVFilledListener() {
        return new AdColonyInterstitialListener() {
            @Override
            public void onRequestFilled(AdColonyInterstitial ad) {
                getModel().setAdColonyVideo(ad);
            }
        };
    }

    @Override
    public void onResume() {
        VunglePub.getInstance().onResume();
        resumeAdColony();
    }

    private void resumeAdColony() {
        // A new rewarded ad is requested on resume only when none is stored or the stored one has
        // expired, so a usable ad is kept.
        if (getModel().getAdColonyVideo() == null || getModel().getAdColonyVideo().isExpired()) {
            AdColony.requestInterstitial("YOUR_ADCOLONY_REWARDED_ZONE_ID", createRWVFilledListener());
        }
    }

    @Override
    public void onPause() {
        VunglePub.getInstance().onPause();
    }

    @Override
    public void onDestroy() {
        VunglePub.getInstance().clearEventListeners();
    }

    @Override
    public void showVideoReword() {
        // Without a ready video, the coin animation runs at once instead.
        if (isLoadedVideo()) {
            playVideoAd();
        } else {
            plusCoins();
        }
    }

    private boolean isLoadedVideo() {
        // A video counts as ready if either network has one.
        return isLoadedVungleVideo() || isLoadedAdColonyVideo();
    }

    private boolean isLoadedVungleVideo() {
        return isVungleInit() && isAdVideoPlayable();
    }

    private boolean isLoadedAdColonyVideo() {
        return getModel().getAdColonyVideo() != null && !getModel().getAdColonyVideo().isExpired();
    }

    @Override
    public void chengCoinsAuctionView(double bet) {
        // Deducts the bet from the balance and shows the new balance.
        getModel().setSportcoins(getModel().getSportcoins() - bet);
        getView().onSetSportCoin(getModel().getSportcoins());
    }

    @Override
    public boolean isAdVideoPlayable() {
        return VunglePub.getInstance().isAdPlayable("YOUR_VUNGLE_PLACEMENT_ID");
    }

    @Override
    public boolean isVungleInit() {
        return VunglePub.getInstance().isInitialized();
    }

    @Override
    public void playVideoAd() {

        // The parity of countVideos picks the preferred network, each falling back to the other: a
        // count of 0 tries Vungle first, a count of 1 tries AdColony first.
        if (getModel().countVideos() % 2L == 0L) {
            if (isLoadedVungleVideo()) {
                playVungleAdVideo();
            } else {
                playAdColonyVideo();
            }
        } else {
            if (isLoadedAdColonyVideo()) {
                playAdColonyVideo();
            } else {
                playVungleAdVideo();
            }
        }

        // The counter advances on every call, so the preference flips next time whichever network
        // actually played.
        getModel().countVideosInc();
    }

    private void playAdColonyVideo() {
        if (getModel().getAdColonyVideo() != null) {
            getModel().getAdColonyVideo().show();
        }
    }

    private void playVungleAdVideo() {
        AdConfig adConfig = new AdConfig();
        // Texts for the dialog Vungle shows when a rewarded video is closed early come from string
        // resources.
        adConfig.setIncentivizedCancelDialogTitle(getView().getContext().getString(R.string.close_video_vungle));
        adConfig.setIncentivizedCancelDialogBodyText(getView().getContext().getString(R.string.video_isnt_completed_vungle));
        adConfig.setIncentivizedCancelDialogCloseButtonText(getView().getContext().getString(R.string.close_vungle));
        adConfig.setIncentivizedCancelDialogKeepWatchingButtonText(getView().getContext().getString(R.string.keep_watching_vungle));

        VunglePub.getInstance().playAd("YOUR_VUNGLE_PLACEMENT_ID", adConfig);
    }

    @Override
    public void onAdEnd(@NonNull String placementReferenceID, boolean wasSuccessfulView, boolean wasCallToActionClicked) {
        // A completed view credits 500 coins to the balance and adds them to newCoins, which
        // plusCoins then animates.
        if (wasSuccessfulView) {
            getModel().addBonus(500);
            getModel().setNewCoins(getModel().getNewCoins() + 500);
            getModel().updCountCoins();
        }

        // The animation is posted to the main looper 1400 ms later and runs whether or not the
        // view completed.
        new Handler(Looper.getMainLooper()).postDelayed(this::plusCoins, 1400);
    }

    @Override
    public void onAdAvailabilityUpdate(@NonNull String placementReferenceID, boolean isAdAvailable) {
    }

    @Override
    public void onSuccess() {
    }

    @Override
    public void onFailure(Throwable throwable) {
    }

    @Override
    public void cfgVungle() {
        VunglePub.getInstance().init(getView().getContext(), "YOUR_VUNGLE_APP_ID", new String[]{"YOUR_VUNGLE_PLACEMENT_ID"}, this);
    }

    @Override
    public void onAdStart(@NonNull String placementReferenceID) {
    }

    @Override
    public void onUnableToPlayAd(@NonNull String placementReferenceID, String reason) {
    }

    @Override
    public void onReward(AdColonyReward reward) {

        // Only a successful reward credits its amount, in the same way as a completed Vungle view.
        if (reward.success()) {
            int amount = reward.getRewardAmount();

            getModel().addBonus(amount);
            getModel().setNewCoins(getModel().getNewCoins() + amount);
            getModel().updCountCoins();
        }

        new Handler(Looper.getMainLooper()).postDelayed(this::plusCoins, 1400);
        // The shown rewarded ad is used up, so a new one is requested right away.
        AdColony.requestInterstitial("YOUR_ADCOLONY_REWARDED_ZONE_ID", createRWVFilledListener());
    }

    @Override
    public void showAdScreen() {

        new Handler(Looper.getMainLooper()).postDelayed(() -> {
            // sAppAd is set only by the listener of loadAd on startAppNativeAd, so a non-null
            // sAppAd means startAppNativeAd exists; only a load finishing within the 2900 ms delay
            // is shown.
            if (sAppAd != null && startAppNativeAd.getNativeAds().size() > 0) {
                getView().showAdActivity(startAppNativeAd);
            }
        }, 2900);
    }

    @Override
    public void initStartAppNativeAd() {
        startAppNativeAd = new StartAppNativeAd(getView().getContext());
        loadStartAppNativeAd();
    }

    private void loadStartAppNativeAd() {

        // Nothing loads before initStartAppNativeAd has created the ad object.
        if (startAppNativeAd != null) {
            NativeAdPreferences preferences = new NativeAdPreferences()
                    .setPrimaryImageSize(4)
                    .setSecondaryImageSize(6);

            startAppNativeAd.loadAd(preferences, new AdEventListener() {
                @Override
                public void onReceiveAd(Ad ad) {
                    sAppAd = ad;
                }

                @Override
                public void onFailedToReceiveAd(Ad ad) {
                    // A failed load is only logged, and sAppAd keeps its earlier value.
                    System.out.println(ad.getErrorMessage());
                }
            });
        }
    }

    /**
     * Percent change from the previous day to the newest one: 20 then 30 gives (30 - 20) / 20 *
     * 100 = 50, and 40 then 30 gives -25.
     */
    private double calcPushUpsChange(double total7daysAgo, double totalToday) {

        // A zero previous value would divide by zero, so it returns 100 for any rise and 0
        // otherwise.
        if (total7daysAgo == 0) {
            if (totalToday > total7daysAgo) return 100;
            else return 0;
        }
        return (totalToday - total7daysAgo) / total7daysAgo * 100;
    }
}
