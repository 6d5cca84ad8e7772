/*
 * Runs the push-up counter screen. It binds the views and click handlers to a presenter and
 * registers that presenter as the listener for the light sensor, or for the proximity sensor when
 * there is no light sensor. It then shows whatever the presenter reports back through the View
 * callbacks: the count, timer, daily stats, chart and coins. onCreateView sets the order: the
 * presenter is created if missing and attached first, then views and handlers are set up, then the
 * presenter is initialised, the chart bound, the receiver registered and ads prepared.
 * onDestroyView releases the sensor listener, timer, receiver and speech engine. Dialog results
 * return through onActivityResult under the contract's request codes.
 */
package com.example.rom_pc.autopushups.views.fragments;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.arch.lifecycle.LifecycleOwner;
import android.content.Context;
import android.content.Intent;
import android.hardware.Sensor;
import android.hardware.SensorManager;
import android.os.Bundle;
import android.speech.tts.TextToSpeech;
import android.support.v4.content.ContextCompat;
import android.transition.TransitionManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.HorizontalScrollView;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.example.rom_pc.autopushups.R;
import com.example.rom_pc.autopushups.contract.PushUpsContract;
import com.example.rom_pc.autopushups.utils.Analytics;
import com.example.rom_pc.autopushups.utils.Utils;
import com.example.rom_pc.autopushups.views.activitys.AdActivity;
import com.example.rom_pc.autopushups.views.activitys.ExchangeActivity;
import com.example.rom_pc.autopushups.views.activitys.MainActivity;
import com.example.rom_pc.autopushups.views.dialogs.DialogAddPushUps;
import com.example.rom_pc.autopushups.views.dialogs.DialogStopTraining;
import com.example.rom_pc.autopushups.widgets.LineView;
import com.startapp.android.publish.ads.nativead.StartAppNativeAd;

import java.text.DecimalFormat;
import java.text.NumberFormat;
import java.util.ArrayList;
import java.util.Locale;

public class PushUpsFragment extends BaseFragment<PushUpsContract.Presenter> implements PushUpsContract.View {

    private LineView lineView;
    /**
     * Created anew in initView for every view and shut down in onDestroyView, so it lives exactly
     * as long as the view.
     */
    private TextToSpeech tts;
    private TextView tvCountPushUps;
    private TextView tvBtnTraining;
    private TextView tvTimer;
    private TextView tvApproachesPushUps;
    private TextView tvTodayPushUps;
    private TextView tvHighscore;
    private TextView tvTarget;
    private ImageView ivIndicator;
    private TextView tvGrafikVal;
    private ImageView ivArrowGraph;
    private ProgressBar pbChart;
    private HorizontalScrollView scrollChart;
    private SensorManager mSensorManager;
    /**
     * Holds the light sensor, or the proximity sensor as a fallback; stays null when the device
     * has neither, and then no sensor listener is registered.
     */
    private Sensor mLight;
    private View btnLeft;
    private View btnRight;
    private ImageButton btnSound;
    private View btnStart;
    private View topConteiner;
    private TextView btnPrivacyPolicy;
    private ImageButton btnAddPushUps;
    /**
     * The "#.##" pattern keeps at most two fraction digits and drops trailing zeros, so 10.0 shows
     * as "10" and 2.456 as "2.46".
     */
    private DecimalFormat numericFormat;
    private TextView tvCoinsVal;
    private TextView tvCoinsPlus;
    private LinearLayout coinConteiner;
    private View btnSp2Btc;
    /**
     * Takes no arguments; the presenter is supplied later, either through setPresenter or by
     * checkNullPresenter.
     */
    public static PushUpsFragment newInstance() {
        return new PushUpsFragment();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        final View view = inflater.inflate(R.layout.pushups_fragment, container, false);
        // Must run before onAttach and initSensor, because both use the presenter field; a
        // presenter is only built when the host activity is present.
        checkNullPresenter();
        presenter.onAttach(this);
        initView(view);
        initSensor();

        // The colour array holds one colour because onShowChart always passes a single data
        // series.
        lineView.setDrawDotLine(false);
        lineView.setShowPopup(2);
        lineView.setColorArray(new int[]{ContextCompat.getColor(getContext(),R.color.colorAccent)});

        btnLeft.setOnClickListener(this::onClickBtnLeft);
        btnRight.setOnClickListener(this::onClickBtnRight);
        btnStart.setOnClickListener(this::onClickBtnStart);
        btnSound.setOnClickListener(this::onClickBtnSound);
        topConteiner.setOnClickListener(this::onClickTopConteiner);
        btnPrivacyPolicy.setOnClickListener(this::onClickBtnPrivacyPolicy);
        btnAddPushUps.setOnClickListener(this::onClickAddPushUps);
        btnSp2Btc.setOnClickListener(this::onClickBtnSp2Btc);
        // The icons are set from the presenter's current state before init, so a recreated view
        // shows the sound and training state that is already in place.
        onSetSoundBtnLogo(presenter.stateSound());
        onSetTrainingBtnLogo(presenter.stateTraining());
        presenter.init();
        presenter.bindChart();
        // The chart stays hidden behind the progress bar until onShowChart swaps them.
        lineView.setVisibility(View.INVISIBLE);
        pbChart.setVisibility(View.VISIBLE);
        presenter.registerReceiver();

        presenter.initRewardedVideo();

        presenter.initStartAppNativeAd();
        return view;
    }

    /**
     * Opens the exchange screen and records the click in analytics.
     */
    private void onClickBtnSp2Btc(View view) {
        startActivity(ExchangeActivity.intantiate(getContext()));
        Analytics.create(getContext()).trackOnClickBtnSp2Btc();
    }

    /**
     * Builds a presenter only when none was set, using the host cast to MainActivity, and seeds it
     * with the user held by that activity's presenter.
     */
    private void checkNullPresenter() {
        if (presenter == null){
            MainActivity activity = (MainActivity)getActivity();
            if (activity != null) {
                PushUpsContract.Presenter presenter = PushUpsContract.createPresenter(activity);
                presenter.setUserData(activity.getPresenter().getUser());
                setPresenter(presenter);
            }
        }
    }

    /**
     * Passes the current training duration to the dialog; setTargetFragment routes its result back
     * to onActivityResult under REQUEST_CODE_ADD_PU.
     */
    private void onClickAddPushUps(View view) {
        DialogAddPushUps dialog = DialogAddPushUps.newInstance(presenter.durationOfTraining());
        dialog.setTargetFragment(this, PushUpsContract.REQUEST_CODE_ADD_PU);
        dialog.show(getFragmentManager(), "DialogAddPushUps");
    }

    private void onClickBtnPrivacyPolicy(View view) {
        Utils.showChromeTab(getContext(),"http://pushups.example/pushups/privacy");
    }

    /**
     * A tap on the top area counts as one push-up, which is the manual path alongside the sensor.
     */
    private void onClickTopConteiner(View view) {
        presenter.incPushUps();
    }

    private void initSensor() {
        // The presenter itself is the SensorEventListener, so readings go straight to it at the
        // normal delay; both null checks cover devices without the service or without either
        // sensor.
        mSensorManager = (SensorManager) getActivity().getSystemService(Context.SENSOR_SERVICE);
        if (mSensorManager != null) {
            mLight = mSensorManager.getDefaultSensor(Sensor.TYPE_LIGHT);
            if (mLight == null) {
                mLight = mSensorManager.getDefaultSensor(Sensor.TYPE_PROXIMITY);
            }
        }
        if (mSensorManager != null && mLight != null) {
            mSensorManager.registerListener(presenter, mLight, SensorManager.SENSOR_DELAY_NORMAL);
        }
        // Taps count through the same subject, so it is subscribed with or without a sensor.
        presenter.subjectPushUps();
    }

    @Override
    public void onDestroyView() {
        // The null check mirrors initSensor; unregistering is also reached when no sensor was
        // found, since only the manager is checked.
        if (mSensorManager != null) {
            mSensorManager.unregisterListener(presenter);
        }
        // Stops the timer and unregisters the receiver registered in onCreateView, so nothing
        // updates views that are being destroyed.
        presenter.stopTimer();
        presenter.unregisterReceiver();
        // The engine is made with each view in initView.
        tts.shutdown();
        super.onDestroyView();
    }


    private void onClickBtnSound(View view) {
        presenter.toggleSound();
    }

    private void onClickBtnStart(View view) {
        presenter.toggleTraining();
    }

    /**
     * The 500 ms delay lets the chart lay out the new data before scrolling to the right edge,
     * where the newest point is.
     */
    private void scrollChartToEnd() {
        scrollChart.postDelayed(() -> scrollChart.fullScroll(HorizontalScrollView.FOCUS_RIGHT), 500);
    }

    private void onClickBtnRight(View view) {
        scrollChart.fullScroll(HorizontalScrollView.FOCUS_RIGHT);
    }

    private void onClickBtnLeft(View view) {
        scrollChart.fullScroll(HorizontalScrollView.FOCUS_LEFT);
    }

    private void initView(View view) {
        lineView = view.findViewById(R.id.line_view);
        btnLeft = view.findViewById(R.id.btn_left);
        btnRight = view.findViewById(R.id.btn_right);
        scrollChart = view.findViewById(R.id.scrollChart);
        btnStart = view.findViewById(R.id.btn_start);
        btnSound = view.findViewById(R.id.btn_sound);
        tvCountPushUps = view.findViewById(R.id.tex_calc);
        topConteiner = view.findViewById(R.id.top_conteiner);
        tvBtnTraining = view.findViewById(R.id.tv_btn_training);
        tvTimer = view.findViewById(R.id.tv_timer);
        ivIndicator = view.findViewById(R.id.iv_indicator);
        // The engine starts asynchronously; the language is only set once onInitTextToSpeech
        // reports that startup did not fail.
        tts = new TextToSpeech(getContext(), this::onInitTextToSpeech);
        tvApproachesPushUps = view.findViewById(R.id.approachesPushUps);
        tvTodayPushUps = view.findViewById(R.id.todayPushUps);
        tvHighscore = view.findViewById(R.id.tx_max_val);
        tvTarget = view.findViewById(R.id.tx_cel_val);
        numericFormat = new DecimalFormat("#.##");
        tvGrafikVal = view.findViewById(R.id.tx_grafik_val);
        ivArrowGraph = view.findViewById(R.id.ivArrowGraph);
        pbChart = view.findViewById(R.id.pbChart);
        btnPrivacyPolicy = view.findViewById(R.id.btnPrivacyPolicy);
        btnAddPushUps = view.findViewById(R.id.btnAddPushUps);
        tvCoinsVal = view.findViewById(R.id.tv_coins_val);
        tvCoinsPlus = view.findViewById(R.id.tv_coins_plus);
        coinConteiner = view.findViewById(R.id.coinConteiner);
        btnSp2Btc = view.findViewById(R.id.btn_sp_2_btc);
    }

    private void onInitTextToSpeech(int status) {
        // On ERROR the language is left untouched.
        if (status != TextToSpeech.ERROR) {
            tts.setLanguage(Locale.getDefault());
        }
    }

    /**
     * The progress bar is always swapped for the chart, but new data is only applied when both
     * lists are non-empty and equal in size (seven labels with seven values, for example);
     * otherwise the previous data stays. The values are wrapped in an outer list because LineView
     * takes a list of series.
     */
    @Override
    public void onShowChart(ArrayList<String> bottomTextList, ArrayList<Float> floatDataList) {
        pbChart.setVisibility(View.GONE);
        lineView.setVisibility(View.VISIBLE);
        if (bottomTextList.size() > 0 && floatDataList.size() > 0 && bottomTextList.size() == floatDataList.size()) {
            ArrayList<ArrayList<Float>> arFloatDataList = new ArrayList<>();
            arFloatDataList.add(floatDataList);
            lineView.setBottomTextList(bottomTextList);
            lineView.setFloatDataList(arFloatDataList);
            scrollChartToEnd();
        }
    }

    /**
     * The text is always updated, but the number is only spoken when sound is on and the count is
     * above zero, so a reset to 0 stays silent. QUEUE_FLUSH cuts off an unfinished earlier number
     * so speech keeps up with fast counting.
     */
    @Override
    public void onSetCountPushUps(long countPushUps) {
        tvCountPushUps.setText(String.valueOf(countPushUps));
        if (presenter.stateSound()) {
            if (countPushUps > 0) {
                tts.speak(String.valueOf(countPushUps), TextToSpeech.QUEUE_FLUSH, null);
            }
        }
    }


    /**
     * While sound is on the button shows the volume-off icon, and while it is off the volume-up
     * icon.
     */
    @Override
    public void onSetSoundBtnLogo(boolean isOnSound) {
        if (isOnSound) {
            btnSound.setImageResource(R.drawable.ic_volume_off_white_24dp);
        } else {
            btnSound.setImageResource(R.drawable.ic_volume_up_white_24dp);
        }
    }

    /**
     * During training the button reads "finish", turns red and the manual-add button appears;
     * otherwise the start look returns and the add button is hidden.
     */
    @Override
    public void onSetTrainingBtnLogo(boolean isTraining) {
        if (isTraining) {
            tvBtnTraining.setText(R.string.finish_workout);
            btnStart.setBackgroundResource(R.drawable.btn_start_red_selector);
            showBtnAddPushUps();
        } else {
            tvBtnTraining.setText(R.string.start_training);
            btnStart.setBackgroundResource(R.drawable.btn_start_selector);
            hideBtnAddPushUps();
        }
    }

    @Override
    public void onSetTimer(String timingText) {
        tvTimer.setText(timingText);
    }

    @Override
    public void onChangedColorIndicator() {
        // Each call flips the enabled state, so the indicator alternates between its two drawable
        // states.
        ivIndicator.setEnabled(!ivIndicator.isEnabled());
    }

    @Override
    public void onSetApproachesPushUps(int approachesPushUps) {
        tvApproachesPushUps.setText(String.valueOf(approachesPushUps));
    }

    @Override
    public void onSetTodayPushUps(int todayPushUps) {
        tvTodayPushUps.setText(String.valueOf(todayPushUps));
    }

    @Override
    public void onSetHighscore(int highscore) {
        tvHighscore.setText(String.valueOf(highscore));
    }

    @Override
    public void onSetTarget(int target) {
        tvTarget.setText(String.valueOf(target));
    }

    /**
     * A value of 12.5 shows "12.5%" in the accent colour with an upward arrow; zero or a negative
     * value shows red with a downward arrow, so exactly 0 counts as falling.
     */
    @SuppressLint("SetTextI18n")
    @Override
    public void onSetPushUpsProcent(double pushUpsProcent) {
        tvGrafikVal.setText(numericFormat.format(pushUpsProcent) + "%");
        if (pushUpsProcent > 0) {
            tvGrafikVal.setTextColor(ContextCompat.getColor(getContext(), R.color.colorAccent));
            ivArrowGraph.setImageResource(R.drawable.ic_trending_up_white_24dp);
        } else {
            tvGrafikVal.setTextColor(ContextCompat.getColor(getContext(), R.color.red));
            ivArrowGraph.setImageResource(R.drawable.ic_trending_down_white_24dp);
        }
    }

    @Override
    public void onSetTargetStatus(boolean isAchieved) {
        // The target number turns red once it is reached and is white otherwise.
        if (isAchieved) {
            tvTarget.setTextColor(ContextCompat.getColor(getContext(), R.color.red));
        } else {
            tvTarget.setTextColor(ContextCompat.getColor(getContext(), R.color.white));
        }
    }

    @Override
    public void showInfoDialog(boolean isTargetReached,int pushUps) {
        // setTargetFragment routes the dialog's result back to onActivityResult under
        // REQUEST_CODE_FINISH_TRAIN.
        DialogStopTraining dialog = DialogStopTraining.newInstance(isTargetReached,pushUps);
        dialog.setTargetFragment(this, PushUpsContract.REQUEST_CODE_FINISH_TRAIN);
        dialog.show(getFragmentManager(),"DialogStopTraining");

    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only RESULT_OK is handled, so a cancelled dialog changes nothing.
        if (resultCode == Activity.RESULT_OK) {
            if (requestCode == PushUpsContract.REQUEST_CODE_ADD_PU) {
                // A missing extra gives 0, which is still passed to manualInput.
                int addedPushups = data.getIntExtra(PushUpsContract.EXTRA_ADD_PU, 0);
                presenter.manualInput(addedPushups);
            }
            if (requestCode == PushUpsContract.REQUEST_CODE_FINISH_TRAIN){
                boolean isShowVideoReword = data.getBooleanExtra(PushUpsContract.EXTRA_SHOW_VIDEO,false);
                // When the video was chosen, the rewarded video is shown; otherwise coins are
                // added right away and the ad screen follows.
                if (isShowVideoReword){
                    presenter.showVideoReword();
                }else {
                    presenter.plusCoins();
                    presenter.showAdScreen();
                }

            }
        }
    }

    @Override
    public void hideBtnAddPushUps() {
        btnAddPushUps.setVisibility(View.INVISIBLE);
    }

    @Override
    public void showBtnAddPushUps() {
        btnAddPushUps.setVisibility(View.VISIBLE);
    }

    @Override
    public LifecycleOwner getLifecycleOwner() {
        return this;
    }

    @Override
    public void onSetSportCoin(double coins) {
        // The integer format rounds away the fraction and uses locale grouping, so 1234.6 shows as
        // "1,235" in an English locale.
        tvCoinsVal.setText(NumberFormat.getIntegerInstance().format(coins));
    }

    @SuppressLint("SetTextI18n")
    @Override
    public void animetePlusCoins(double coins, double plusCoins) {

        tvCoinsPlus.setText("+"+NumberFormat.getIntegerInstance().format(plusCoins));

        TransitionManager.beginDelayedTransition(coinConteiner);
        tvCoinsPlus.setVisibility(View.VISIBLE);
        coinConteiner.postDelayed(() -> {
            tvCoinsVal.setText(NumberFormat.getIntegerInstance().format(coins));
            TransitionManager.beginDelayedTransition(coinConteiner);
            tvCoinsPlus.setVisibility(View.GONE);
        }, 3200);
    }

    @Override
    public void showAdActivity(StartAppNativeAd startAppNativeAd) {
        // The ad goes through a static setter on AdActivity rather than the Intent, so it must be
        // set before the activity starts.
        AdActivity.setAd(startAppNativeAd);
        startActivity(AdActivity.intantiate(getContext()));
    }

    @Override
    public void onResume() {
        // The presenter is told before the framework callback runs.
        presenter.onResume();
        super.onResume();
    }

    @Override
    public void onPause() {
        presenter.onPause();
        super.onPause();
    }

    @Override
    public void onDestroy() {
        presenter.onDestroy();
        super.onDestroy();
    }

    /**
     * A public entry point that lets code outside the fragment pass a coin amount straight to the
     * presenter.
     */
    public void chengCoinsAuctionView(double coins) {
        presenter.chengCoinsAuctionView(coins);
    }

}
