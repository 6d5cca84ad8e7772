/*
 * Runs the push-up screen inside MainActivity under Robolectric. It feeds the screen light or
 * proximity readings, taps on the top area and manual entries. It then checks counters, speech,
 * the timer, coins, stored records, the weekly chart, the policy link and ad rewards. Two clocks
 * are in play: Rx timers and the 500 ms window run on a TestScheduler installed before each test,
 * while set lengths and the screen's own delays move with the main looper's idleFor. Results are
 * read from the fragment's views, from FirestoreAppProvider, and from Robolectric's records of
 * dialogs, intents, jobs and speech.
 */
package com.example.rom_pc.autopushups.views.fragments;

import android.app.job.JobInfo;
import android.app.job.JobScheduler;
import android.content.Context;
import android.content.Intent;
import android.hardware.Sensor;
import android.hardware.SensorManager;
import android.net.Uri;
import android.os.Looper;
import android.support.design.widget.TextInputLayout;
import android.support.v4.app.Fragment;
import android.support.v7.app.AlertDialog;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.adcolony.sdk.AdColonyReward;
import com.example.rom_pc.autopushups.R;
import com.example.rom_pc.autopushups.TestSupport;
import com.example.rom_pc.autopushups.entity.Training;
import com.example.rom_pc.autopushups.entity.User;
import com.example.rom_pc.autopushups.presenters.PushUpsPresenter;
import com.example.rom_pc.autopushups.repository.FirestoreAppProvider;
import com.example.rom_pc.autopushups.views.activitys.MainActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.SensorEventBuilder;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowSensor;
import org.robolectric.shadows.ShadowTextToSpeech;
import org.robolectric.util.ReflectionHelpers;
import org.robolectric.util.ReflectionHelpers.ClassParameter;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.TimeUnit;

import io.reactivex.plugins.RxJavaPlugins;
import io.reactivex.schedulers.TestScheduler;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The push-up screen in MainActivity: sets counted by sensor and taps, manual entry, chart, sound, links, rewards. */
@RunWith(RobolectricTestRunner.class)
public class PushUpsFragmentTest {
    /**
     * One day in milliseconds, used to date trainings and the last training one day back.
     */
    private static final long DAY = TimeUnit.DAYS.toMillis(1);
    // Rx time (the 500 ms throttle, the timer ticks) runs on this clock.
    private final TestScheduler rxClock = new TestScheduler();
    private ActivityController<MainActivity> main;
    private MainActivity activity;
    private Sensor sensor;

    @Before
    public void setUp() {
        // Every computation-scheduler request is answered with rxClock, so Rx time moves only when
        // a test calls advanceTimeBy. It is installed before TestSupport.reset and before any
        // screen starts.
        RxJavaPlugins.setComputationSchedulerHandler(s -> rxClock);
        TestSupport.reset();
    }

    @After
    public void tearDown() {
        // Restores RxJava's default schedulers so the TestScheduler does not carry over into other
        // test classes.
        RxJavaPlugins.reset();
    }

    @Test
    public void setCountedBySensorAndTapSavedAndRewarded() {
        User user = TestSupport.user("u1", 100);
        user.setTarget(2);
        start(user, Sensor.TYPE_LIGHT);
        click(R.id.btn_start);
        assertEquals(getString(R.string.finish_workout), text(R.id.tv_btn_training));
        // Starting a set switches the button to finish, shows approach 1 with a count of 0, and
        // reveals the manual-add button.
        assertEquals("1", text(R.id.approachesPushUps));
        assertEquals("0", text(R.id.tex_calc));
        assertEquals(View.VISIBLE, view(R.id.btnAddPushUps).getVisibility());

        // 5,0,0,0,5 at accuracy 3 counts one push-up. The next pattern arrives within the same 500
        // ms of Rx time and is ignored. After 600 ms the same pattern counts, and a tap makes 3.
        sensor(3, 5, 0, 0, 0, 5);
        sensor(3, 0, 0, 0, 5);            // within 500 ms: counts once
        assertEquals("1", text(R.id.tex_calc));
        rxClock.advanceTimeBy(600, TimeUnit.MILLISECONDS);
        sensor(3, 0, 0, 0, 5);
        tap();
        assertEquals("3", text(R.id.tex_calc));
        assertEquals("3", text(R.id.todayPushUps));
        // Each new count is spoken as its number, so three counts give 1, 2, 3.
        assertEquals(Arrays.asList("1", "2", "3"),
                shadowOf(ShadowTextToSpeech.getLastTextToSpeechInstance()).getSpokenTextList());

        // The timer reads 00:00:10 only once both clocks have moved: 10 s on the looper and one
        // 500 ms step on the Rx clock.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(10));
        rxClock.advanceTimeBy(500, TimeUnit.MILLISECONDS);
        TestSupport.idle();
        assertEquals("00:00:10", text(R.id.tv_timer));

        click(R.id.btn_start);
        assertEquals(getString(R.string.start_training), text(R.id.tv_btn_training));
        // Finishing records 3 as the best. With the goal set to 2, the goal value is shown in red.
        assertEquals("3", text(R.id.tx_max_val));
        assertEquals(color(R.color.red), ((TextView) view(R.id.tx_cel_val)).getCurrentTextColor());
        // 3 push-ups in 10 s: the slow band, 10 coins each
        User stored = stored("u1");
        // 100 starting coins + 3 × 10 = 130, saved together with the highscore, today's total and
        // the approach count.
        assertEquals(130, stored.getSportcoin(), 0.001);
        assertEquals(3, stored.getHighscore());
        assertEquals(3, stored.getTodayPushUps());
        assertEquals(1, stored.getApproachesPushUps());
        // One training is stored for the set, with its count and a duration of 10 s.
        List<Training> trainings = trainings("u1");
        assertEquals(1, trainings.size());
        assertEquals(3, trainings.get(0).getCountPushUps());
        assertEquals(10, trainings.get(0).getDuration() / 1000);
        // Finishing also schedules exactly one job that carries the user id in its extras.
        JobScheduler jobs = (JobScheduler) RuntimeEnvironment.getApplication().getSystemService(Context.JOB_SCHEDULER_SERVICE);
        List<JobInfo> pending = jobs.getAllPendingJobs();
        assertEquals(1, pending.size());
        assertEquals("u1", pending.get(0).getExtras().getString("user_id"));

        // Confirming the result dialog shows +30. The coin view reaches 130, and the plus label
        // hides, only after about 3.2 s more of looper time.
        AlertDialog dialog = latestDialog();
        assertEquals(getString(R.string.performed_exercise), ((TextView) dialog.findViewById(R.id.text_view_message)).getText().toString());
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        TestSupport.idle();
        assertEquals("+30", text(R.id.tv_coins_plus));
        assertEquals(View.VISIBLE, view(R.id.tv_coins_plus).getVisibility());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(3200));
        assertEquals("130", text(R.id.tv_coins_val));
        assertEquals(View.GONE, view(R.id.tv_coins_plus).getVisibility());
    }

    @Test
    public void manualEntryRefusedOrAddedAndSaved() {
        start(TestSupport.user("u2", 0), Sensor.TYPE_LIGHT);
        click(R.id.btn_start);
        // One tap, then 100 s of looper time, so the manual entry is judged against a set of about
        // 100 s.
        tap();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(100));
        click(R.id.btnAddPushUps);
        AlertDialog dialog = latestDialog();
        EditText input = dialog.findViewById(R.id.etPushUps);
        TextInputLayout til = dialog.findViewById(R.id.tilPushUps);

        // Clearing the field after typing shows can_not_be_empty at once, without a submit.
        input.setText("5");
        input.setText("");
        assertEquals(getString(R.string.can_not_be_empty), til.getError().toString());
        String zero = getString(R.string.greater_than_zero);
        // Empty, 0 and non-numeric input all share greater_than_zero. 301 in about 100 s is
        // refused as too fast, and 151 gets the 150 cap message. The dialog stays open through all
        // of them.
        assertEquals(zero, submit(dialog, ""));
        assertEquals(zero, submit(dialog, "0"));
        assertEquals(zero, submit(dialog, "abc"));
        assertEquals(getString(R.string.person_can_not_push), submit(dialog, "301"));   // 3.01 a second
        assertEquals(activity.getString(R.string.manual_maximum_push_ups, "150"), submit(dialog, "151"));
        assertTrue(dialog.isShowing());

        // 40 is added to the tapped 1 for 41, and the set ends as if finish were pressed. The
        // training and today's total store 41, and the result dialog opens.
        submit(dialog, "40");
        assertFalse(dialog.isShowing());
        assertEquals("41", text(R.id.tex_calc));
        assertEquals("41", text(R.id.todayPushUps));
        assertEquals(getString(R.string.start_training), text(R.id.tv_btn_training));
        assertEquals(41, trainings("u2").get(0).getCountPushUps());
        assertEquals(41, stored("u2").getTodayPushUps());
        assertTrue(latestDialog().isShowing());
    }

    @Test
    public void chartSumsDaysPadsToSevenAndShowsChange() {
        start(TestSupport.user("u3", 0), Sensor.TYPE_LIGHT);
        // With no trainings the chart still has seven days, all zero, and shows 0% in red with the
        // down arrow.
        assertChart(7, "0%", R.color.red, R.drawable.ic_trending_down_white_24dp);
        assertEquals(Arrays.asList(0f, 0f, 0f, 0f, 0f, 0f, 0f), chartValues().get(0));

        User user = TestSupport.user("u4", 0);
        long now = System.currentTimeMillis();
        // Two sets a minute apart on each of the last two days. Yesterday sums to 10 + 30 = 40 and
        // today to 20 + 30 = 50. The change is (50 - 40) / 40 = 25%, shown in the accent colour
        // with the up arrow.
        for (long[] set : new long[][]{{now - DAY - 60000, 10}, {now - DAY, 30}, {now - 60000, 20}, {now, 30}}) {
            Training training = new Training();
            training.setDataTime(set[0]);
            training.setCountPushUps((int) set[1]);
            FirestoreAppProvider.newInstance().addTraining("u4", training);
        }
        start(user, Sensor.TYPE_LIGHT);
        assertChart(7, "25%", R.color.colorAccent, R.drawable.ic_trending_up_white_24dp);
        assertEquals(Arrays.asList(0f, 0f, 0f, 0f, 0f, 40f, 50f), chartValues().get(0));
    }

    @Test
    public void soundButtonTogglesSpeakingAndIcon() {
        start(TestSupport.user("u5", 0), 0);               // no light or proximity sensor: taps still count
        // Speech is on at first while the icon shows volume_off. One click turns speech off and
        // shows volume_up, so the first tap is silent, and after the second click only 2 is
        // spoken.
        assertEquals(R.drawable.ic_volume_off_white_24dp, drawableId(R.id.btn_sound));
        click(R.id.btn_sound);
        assertEquals(R.drawable.ic_volume_up_white_24dp, drawableId(R.id.btn_sound));
        click(R.id.btn_start);
        tap();
        assertEquals("1", text(R.id.tex_calc));
        assertTrue(shadowOf(ShadowTextToSpeech.getLastTextToSpeechInstance()).getSpokenTextList().isEmpty());
        click(R.id.btn_sound);
        assertEquals(R.drawable.ic_volume_off_white_24dp, drawableId(R.id.btn_sound));
        tap();
        assertEquals(Arrays.asList("2"), shadowOf(ShadowTextToSpeech.getLastTextToSpeechInstance()).getSpokenTextList());
        ShadowTextToSpeech tts = shadowOf(ShadowTextToSpeech.getLastTextToSpeechInstance());
        main.pause().stop().destroy();                      // the screen's view goes, and its speech engine with it
        assertTrue(tts.isShutdown());
    }

    @Test
    public void privacyLinkOpensCustomTab() {
        start(TestSupport.user("u6", 0), Sensor.TYPE_LIGHT);
        // The privacy button opens the policy address as an ACTION_VIEW intent carrying the
        // custom-tabs session extra.
        click(R.id.btnPrivacyPolicy);
        Intent intent = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, intent.getAction());
        assertEquals(Uri.parse("http://pushups.example/pushups/privacy"), intent.getData());
        assertTrue(intent.hasExtra("android.support.customtabs.extra.SESSION"));
    }

    @Test
    public void noVideoOrAdScreenWithStandInsAndRewardsAddCoins() {
        start(TestSupport.user("u7", 100), Sensor.TYPE_LIGHT);
        // A 5 s set with no push-ups earns nothing, so the user is still at 100 before any ad
        // callback.
        click(R.id.btn_start);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(5));
        click(R.id.btn_start);
        AlertDialog dialog = latestDialog();
        assertEquals(getString(R.string.you_completed_training), ((TextView) dialog.findViewById(R.id.text_view_message)).getText().toString());
        // The rewarded-video text and the negative button are hidden, and confirming starts no
        // other activity.
        assertEquals(View.GONE, dialog.findViewById(R.id.text_rewvideo).getVisibility());
        assertEquals(View.GONE, dialog.getButton(AlertDialog.BUTTON_NEGATIVE).getVisibility());
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(4));
        assertNull(shadowOf(activity).getNextStartedActivity());

        // The presenter's ad callbacks are called directly. onAdEnd with false as its second
        // argument adds nothing, and with true it adds 500 (100 to 600). A reward object built by
        // reflection with true and 250 then adds 250 (600 to 850).
        PushUpsPresenter presenter = (PushUpsPresenter) fragment().getPresenter();
        presenter.onAdEnd("YOUR_VUNGLE_PLACEMENT_ID", false, false);
        assertEquals(100, stored("u7").getSportcoin(), 0.001);
        presenter.onAdEnd("YOUR_VUNGLE_PLACEMENT_ID", true, false);
        assertEquals(600, stored("u7").getSportcoin(), 0.001);
        // The +500 label appears after 1.4 s, and the coin view catches up after another 3.2 s.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1400));
        assertEquals("+500", text(R.id.tv_coins_plus));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(3200));
        assertEquals("600", text(R.id.tv_coins_val));
        presenter.onReward(ReflectionHelpers.callConstructor(AdColonyReward.class,
                ClassParameter.from(boolean.class, true), ClassParameter.from(int.class, 250)));
        assertEquals(850, stored("u7").getSportcoin(), 0.001);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(5));
        assertEquals("850", text(R.id.tv_coins_val));
    }

    @Test
    public void lightPattern() {
        start(TestSupport.user("u8", 0), Sensor.TYPE_LIGHT);
        sensor(3, 1, 1, 2, 2, 5);          // not training: nothing counts
        click(R.id.btn_start);
        sensor(0, 1, 1, 2, 2, 5);          // oldest of the rise above the accuracy
        sensor(3, 2, 1, 1, 5);             // a fall among the oldest three
        sensor(3, 1, 2, 2, 2);             // no rise at the end
        // This single check after the three refused patterns fails if any one of them counted.
        assertEquals("0", text(R.id.tex_calc));
        sensor(3, 1, 2, 2, 5);
        assertEquals("1", text(R.id.tex_calc));
    }

    @Test
    public void proximityPattern() {
        start(TestSupport.user("u9", 0), Sensor.TYPE_PROXIMITY);
        click(R.id.btn_start);
        sensor(3, 5, 4, 5);                // the near reading above the accuracy
        sensor(3, 0, 0);                   // no rise
        // As with light, the single check after both refused patterns fails if either counted.
        assertEquals("0", text(R.id.tex_calc));
        sensor(3, 5);
        assertEquals("1", text(R.id.tex_calc));
    }

    @Test
    public void paceBandsOfCoins() {
        start(TestSupport.user("u10", 0), Sensor.TYPE_LIGHT);
        // push-ups, set length in ms, coins
        double[][] bands = {{5, 10000, 50}, {10, 10000, 70}, {14, 10000, 42}, {20, 10000, 20},
                {150, 100000, 1.5}, {5, 900, 0}};
        // Each row is one set entered by hand after the given looper time. Per push-up that is 10,
        // 7, 3 and 1 coins at 0.5, 1, 1.4 and 2 a second over 10 s. 150 in 100 s earns 0.01 each,
        // and a set under a second earns nothing.
        double coins = 0;
        // Each round starts a set, waits, and enters the count, which ends the set, then confirms
        // the result dialog. The running total goes 50, 120, 162, 182, 183.5 and stays at 183.5,
        // and the assert message names the failing set.
        for (double[] band : bands) {
            click(R.id.btn_start);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis((long) band[1]));
            click(R.id.btnAddPushUps);
            submit(latestDialog(), String.valueOf((int) band[0]));
            latestDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
            TestSupport.idle();
            coins += band[2];
            assertEquals("set of " + (int) band[0], coins, stored("u10").getSportcoin(), 0.001);
        }
    }

    @Test
    public void firstSetOfNewDayResetsTodayAndCountsActiveDay() {
        User user = TestSupport.user("u11", 0);
        // The last training was a day ago, so on opening the screen shows 0 approaches and 0
        // today, though the record holds 5 and 80.
        user.setLastTrainingDateTime(System.currentTimeMillis() - DAY);
        user.setApproachesPushUps(5);
        user.setTodayPushUps(80);
        user.setCountActiveDays(3);
        start(user, Sensor.TYPE_LIGHT);
        assertEquals("0", text(R.id.approachesPushUps));
        assertEquals("0", text(R.id.todayPushUps));
        click(R.id.btn_start);
        tap();
        tap();
        click(R.id.btn_start);
        // The first set of the new day stores 1 approach and 2 push-ups and raises active days
        // from 3 to 4. The second set adds to today but leaves active days at 4, so a day is
        // counted once.
        User stored = stored("u11");
        assertEquals(1, stored.getApproachesPushUps());
        assertEquals(2, stored.getTodayPushUps());
        assertEquals(4, stored.getCountActiveDays());
        click(R.id.btn_start);
        tap();
        click(R.id.btn_start);
        stored = stored("u11");
        assertEquals(2, stored.getApproachesPushUps());
        assertEquals(3, stored.getTodayPushUps());
        assertEquals(4, stored.getCountActiveDays());
    }

    private void start(User user, int sensorType) {
        // Type 0 adds no sensor, leaving only taps. Otherwise the sensor is registered with the
        // manager before the screen is started.
        if (sensorType != 0) {
            sensor = ShadowSensor.newInstance(sensorType);
            shadowOf(sensorManager()).addSensor(sensor);
        }
        main = TestSupport.startMain(user);
        activity = main.get();
    }

    private static SensorManager sensorManager() {
        return (SensorManager) RuntimeEnvironment.getApplication().getSystemService(Context.SENSOR_SERVICE);
    }

    /** Readings one after another, as the device sends them. */
    private void sensor(int accuracy, float... values) {
        // Each value is sent as its own event with the given accuracy and a fresh timestamp, and
        // idle runs once after the whole run.
        for (float value : values) {
            shadowOf(sensorManager()).sendSensorEventToListeners(SensorEventBuilder.newBuilder()
                    .setSensor(sensor).setValues(new float[]{value}).setAccuracy(accuracy)
                    .setTimestamp(System.nanoTime()).build(), sensor);
        }
        TestSupport.idle();
    }

    /** A tap on the top area after the 500 ms window has passed. */
    private void tap() {
        // Moving 600 ms past the 500 ms window lets taps in a row each count, so two taps give 2.
        rxClock.advanceTimeBy(600, TimeUnit.MILLISECONDS);
        click(R.id.top_conteiner);
    }

    private String submit(AlertDialog dialog, String text) {
        ((EditText) dialog.findViewById(R.id.etPushUps)).setText(text);
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        TestSupport.idle();
        // Returns the error shown after the submit, or null when there is none.
        CharSequence error = ((TextInputLayout) dialog.findViewById(R.id.tilPushUps)).getError();
        return error == null ? null : error.toString();
    }

    private void assertChart(int days, String change, int colorRes, int arrowRes) {
        assertEquals(View.GONE, view(R.id.pbChart).getVisibility());
        assertEquals(View.VISIBLE, view(R.id.line_view).getVisibility());
        // The labels and data are read from line_view's private fields by reflection. The last
        // label must be today's date as d MMM yyyy with any dots removed.
        List<String> labels = ReflectionHelpers.getField(view(R.id.line_view), "bottomTextList");
        assertEquals(days, labels.size());
        assertEquals(android.text.format.DateFormat.format("d MMM yyyy", System.currentTimeMillis()).toString()
                .replace(".", ""), labels.get(days - 1));
        assertEquals(change, text(R.id.tx_grafik_val));
        assertEquals(color(colorRes), ((TextView) view(R.id.tx_grafik_val)).getCurrentTextColor());
        assertEquals(arrowRes, drawableId(R.id.ivArrowGraph));
    }

    private List<List<Float>> chartValues() {
        return ReflectionHelpers.getField(view(R.id.line_view), "dataLists");
    }

    private PushUpsFragment fragment() {
        // Finds the push-up screen among the activity's fragments. It returns null if the screen
        // is absent, which makes the view helpers throw.
        for (Fragment fragment : activity.getSupportFragmentManager().getFragments()) {
            if (fragment instanceof PushUpsFragment) {
                return (PushUpsFragment) fragment;
            }
        }
        return null;
    }

    private static User stored(String uid) {
        List<User> users = new ArrayList<>();
        // Collects what the provider emits and returns the first user. If nothing arrived by the
        // end of idle, get(0) throws and the test fails.
        FirestoreAppProvider.newInstance().userInDatabase(uid).subscribe(users::add);
        TestSupport.idle();
        return users.get(0);
    }

    private static List<Training> trainings(String uid) {
        List<Training> trainings = new ArrayList<>();
        FirestoreAppProvider.newInstance().getTraining(uid).subscribe(trainings::addAll);
        TestSupport.idle();
        return trainings;
    }

    private static AlertDialog latestDialog() {
        return (AlertDialog) ShadowDialog.getLatestDialog();
    }

    private View view(int id) {
        return fragment().getView().findViewById(id);
    }

    private String text(int id) {
        return ((TextView) view(id)).getText().toString();
    }

    private void click(int id) {
        view(id).performClick();
        TestSupport.idle();
    }

    private int drawableId(int id) {
        // Compares images by the drawable resource id Robolectric records they were created from.
        return shadowOf(((ImageView) view(id)).getDrawable()).getCreatedFromResId();
    }

    private int color(int res) {
        return activity.getResources().getColor(res);
    }

    private String getString(int res) {
        return activity.getString(res);
    }
}
