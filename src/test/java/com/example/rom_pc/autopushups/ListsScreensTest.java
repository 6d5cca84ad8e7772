package com.example.rom_pc.autopushups;

import android.content.DialogInterface;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.support.v4.widget.NestedScrollView;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.example.rom_pc.autopushups.entity.Training;
import com.example.rom_pc.autopushups.entity.User;
import com.example.rom_pc.autopushups.repository.FirestoreAppProvider;
import com.example.rom_pc.autopushups.views.activitys.MainActivity;
import com.example.rom_pc.autopushups.views.fragments.HistoryFragment;
import com.example.rom_pc.autopushups.views.fragments.RatingOfUsersFragment;
import com.example.rom_pc.autopushups.views.fragments.TrainingProgramFragment;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import java.text.SimpleDateFormat;
import java.time.Duration;
import java.util.Locale;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The history, rating and training-programme tabs of MainActivity. */
@RunWith(RobolectricTestRunner.class)
public class ListsScreensTest {
    /**
     * Each training n is dated T0 + n days, so a higher number is also a later date.
     */
    private static final long T0 = 1710504000000L; // 15 March 2024, 12:00 UTC
    private static final long DAY = 86_400_000L;

    @Before
    public void setUp() {
        TestSupport.reset();
    }

    @Test
    public void historyListsTrainingsNewestFirstWithAnAdRowAfterTheSeventh() throws Exception {
        TestSupport.signIn("h1", "Hanna");
        User user = TestSupport.user("h1", 0);
        // Trainings are stored out of order, so newest-first has to come from sorting and not from
        // insertion order. Training n gets 20 + n push-ups, so number 8 has 28.
        for (int n : new int[]{3, 1, 8, 5, 2, 7, 4, 6}) {
            training("h1", n, T0 + n * DAY, 20 + n);
        }
        View root = fragment(TestSupport.startMain(user).get(), HistoryFragment.class).getView();
        RecyclerView list = root.findViewById(R.id.rvListTrain);

        assertEquals(View.VISIBLE, list.getVisibility());
        assertEquals(View.GONE, root.findViewById(R.id.vEmpty).getVisibility());
        assertEquals(View.GONE, root.findViewById(R.id.pbHistotyLoad).getVisibility());
        // Eight trainings plus one ad row.
        assertEquals(9, list.getAdapter().getItemCount());
        View newest = row(list, 0);
        assertEquals("8", text(newest, R.id.tvNumber));
        assertEquals(format("d MMMM yyyy", T0 + 8 * DAY), text(newest, R.id.tvDate));
        assertEquals(format("HH:mm:ss", T0 + 8 * DAY), text(newest, R.id.tvStartTime));
        assertEquals("28", text(newest, R.id.tvPushUps));
        // training() gives every training 60_000 ms.
        assertEquals("00:01:00", text(newest, R.id.tvDuration));
        // 28 push-ups in 60 s is about 0.47 per second, shown with one decimal as 0.5.
        assertEquals("0.5 p/s", text(newest, R.id.tvTrSpeed));
        assertEquals("14.63 cal", text(newest, R.id.tvCalories));
        // The null is the ad row at position 7, which pushes training 1 down to position 8.
        String[] numbers = {"8", "7", "6", "5", "4", "3", "2", null, "1"};
        for (int i = 0; i < numbers.length; i++) {
            if (numbers[i] != null) {
                assertEquals(numbers[i], text(row(list, i), R.id.tvNumber));
            }
        }
        View ad = row(list, 7);
        // Lets the ad row's posted work run. No ad arrives, so the row stays in its pre-load state
        // with an empty placeholder.
        TestSupport.idle();
        assertEquals(View.VISIBLE, ad.findViewById(R.id.preLoad).getVisibility());
        assertEquals(0, ((ViewGroup) ad.findViewById(R.id.flAdPlaceholder)).getChildCount());
        assertEquals(View.GONE, ad.findViewById(R.id.pbAdLoad).getVisibility());
    }

    @Test
    public void historyShowsTheEmptyViewWithoutTrainingsAndNoAdUpToSeven() throws Exception {
        TestSupport.signIn("h0", "Nobody");
        View root = fragment(TestSupport.startMain(TestSupport.user("h0", 0)).get(), HistoryFragment.class).getView();
        assertEquals(View.VISIBLE, root.findViewById(R.id.vEmpty).getVisibility());
        assertEquals(View.GONE, root.findViewById(R.id.rvListTrain).getVisibility());
        assertEquals(View.GONE, root.findViewById(R.id.pbHistotyLoad).getVisibility());

        // Starts the second case from an empty store in the same test.
        TestSupport.reset();
        TestSupport.signIn("h7", "Seven");
        User user = TestSupport.user("h7", 0);
        for (int n = 1; n <= 7; n++) {
            training("h7", n, T0 + n * DAY, 10);
        }
        RecyclerView list = fragment(TestSupport.startMain(user).get(), HistoryFragment.class).getView()
                .findViewById(R.id.rvListTrain);
        // Seven trainings give seven rows: the ad row only comes after a seventh training.
        assertEquals(7, list.getAdapter().getItemCount());
        assertEquals("1", text(row(list, 6), R.id.tvNumber));
    }

    @Test
    public void ratingShowsTheCurrentUserFirstThenTheBestAndANewGoalUpdatesIt() throws Exception {
        TestSupport.signIn("me", "Me");
        // 1200 push-ups in 200 s is 6 per second, and 200_000 ms shows as 00:03:20. Other users at
        // 5 per second or more are left out, but the current user's own row is still shown.
        User me = stats(TestSupport.user("me", 0), 40, 1200, 200_000, 5); // 6 push-ups/s: only in row one
        String icon = "android.resource://com.example.rom_pc.autopushups/drawable/ic_icon";
        // Each entry is id, highscore, photo. Only b has a photo, a local resource, so it can load
        // without the network.
        for (String[] u : new String[][]{{"a", "50", ""}, {"b", "80", icon}, {"c", "30", ""}, {"d", "20", ""}}) {
            User user = TestSupport.user(u[0], 0);
            user.setPhotoUrl(u[2]);
            // 300 push-ups in 300 s is 1 per second for every other user.
            stats(user, Integer.parseInt(u[1]), 300, 300_000, 3);
        }
        ActivityController<MainActivity> main = TestSupport.startMain(me);
        View root = fragment(main.get(), RatingOfUsersFragment.class).getView();
        RecyclerView list = root.findViewById(R.id.rvList);

        assertEquals(View.GONE, root.findViewById(R.id.pbRatingLoad).getVisibility());
        // The current user, four others and one ad row.
        assertEquals(6, list.getAdapter().getItemCount());
        View first = row(list, 0);
        assertEquals("User me", text(first, R.id.tvCurUserName));
        // tvTarget shows the goal, which the dialog below changes to 120.
        assertEquals("80", text(first, R.id.tvTarget));
        assertEquals("40/1200", text(first, R.id.tvPushUps));
        assertEquals("6 push-ups/s", text(first, R.id.tvSpeed));
        assertEquals("00:03:20", text(first, R.id.tvTime));
        assertEquals("5 days", text(first, R.id.tvActiveDay).replace("Active: ", ""));
        // Highscore descending: b 80, a 50, c 30, then the ad row at 4, then d 20.
        String[] names = {null, "User b", "User a", "User c", null, "User d"};
        for (int i = 1; i < names.length; i++) {
            if (names[i] != null) {
                assertEquals(names[i], text(row(list, i), R.id.tvUserName));
            }
        }
        View second = row(list, 1);
        assertEquals("300", text(second, R.id.tvUserPushUps));
        assertEquals("1 push-ups/s", text(second, R.id.tvUserSpeed));
        assertEquals("3 days", text(second, R.id.tvUserActive));
        assertEquals(View.VISIBLE, row(list, 4).findViewById(R.id.preLoad).getVisibility());

        shadowOf(main.get()).clickMenuItem(R.id.action_target);
        TestSupport.idle();
        AlertDialog goal = (AlertDialog) ShadowDialog.getLatestDialog();
        ((EditText) goal.findViewById(R.id.etTarget)).setText("120");
        goal.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        TestSupport.idle();
        assertEquals("120", text(row(list, 0), R.id.tvTarget));

        // b's row, once its photo is in, is recycled for c, who has no photo: b's photo goes
        RecyclerView.ViewHolder holder = list.findViewHolderForAdapterPosition(1);
        ImageView photo = holder.itemView.findViewById(R.id.circleImageView);
        // Waits up to 250 × 20 ms = 5 s for Picasso to replace the user_shape placeholder with b's
        // photo.
        for (int i = 0; i < 250 && shadowOf(photo.getDrawable()).getCreatedFromResId() == R.drawable.user_shape; i++) {
            TestSupport.idle();
            Thread.sleep(20);
        }
        assertNotEquals(R.drawable.user_shape, shadowOf(photo.getDrawable()).getCreatedFromResId());
        // Binding c, who has an empty photo URL, into b's holder must put the placeholder back.
        list.getAdapter().bindViewHolder(holder, 3);
        assertEquals("User c", text(holder.itemView, R.id.tvUserName));
        assertEquals(R.drawable.user_shape, shadowOf(photo.getDrawable()).getCreatedFromResId());
    }

    @Test
    public void ratingLeavesOutUsersWithoutHighscoreOrTooFastAndAddsNoAdUpToFourRows() throws Exception {
        TestSupport.signIn("me", "Me");
        User me = TestSupport.user("me", 0);
        // Highscore 0 is left out.
        stats(TestSupport.user("zero", 0), 0, 100, 100_000, 1);
        // 500 push-ups in 100 s is exactly 5 per second and is left out, so the limit is strictly
        // below 5.
        stats(TestSupport.user("five", 0), 90, 500, 100_000, 1); // exactly 5 per second
        // With no time recorded there is no speed, and the user is left out.
        stats(TestSupport.user("still", 0), 90, 500, 0, 1); // no time recorded
        stats(TestSupport.user("slow", 0), 10, 100, 100_000, 1);
        // 490 in 100 s is 4.9 per second, so fast stays.
        stats(TestSupport.user("fast", 0), 70, 490, 100_000, 1);
        stats(TestSupport.user("mid", 0), 40, 200, 100_000, 1);
        RecyclerView list = fragment(TestSupport.startMain(me).get(), RatingOfUsersFragment.class).getView()
                .findViewById(R.id.rvList);
        // The current user plus fast, mid and slow. With four rows no ad row is added.
        assertEquals(4, list.getAdapter().getItemCount());
        assertEquals("User me", text(row(list, 0), R.id.tvCurUserName));
        assertEquals("User fast", text(row(list, 1), R.id.tvUserName));
        assertEquals("User mid", text(row(list, 2), R.id.tvUserName));
        assertEquals("User slow", text(row(list, 3), R.id.tvUserName));
    }

    @Test
    public void programmeTogglesLevelsAndOpensALockedLevelForCoins() throws Exception {
        TestSupport.signIn("p1", "Pat");
        // 40000 coins is enough for one locked level at 33000.
        View root = programme(TestSupport.startMain(TestSupport.user("p1", 40000)).get());
        View list1 = root.findViewById(R.id.listPrg1);
        assertEquals(View.GONE, list1.getVisibility());
        // The head opens the level's list, and btn1 below closes it again.
        root.findViewById(R.id.head1).performClick();
        assertEquals(View.VISIBLE, list1.getVisibility());
        assertTrue(((TextView) ((ViewGroup) list1).getChildAt(0)).getText().toString().contains("2, 3, 2, 2, 3"));
        root.findViewById(R.id.btn1).performClick();
        assertEquals(View.GONE, list1.getVisibility());

        // Level 8 is locked, so the head offers it for coins instead of opening it.
        root.findViewById(R.id.head8).performClick();
        TestSupport.idle();
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        assertEquals("Opening this level costs 33000 coins.", text(dialog.getWindow().getDecorView(), R.id.text_view_message));
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        TestSupport.idle();
        assertEquals(View.VISIBLE, root.findViewById(R.id.listPrg8).getVisibility());
        User stored = stored("p1");
        assertTrue(stored.isOnLockLeve8());
        // 40000 − 33000 = 7000. Only level 8 is unlocked; level 9 stays locked.
        assertEquals(7000, stored.getSportcoin(), 0);
        assertFalse(stored.isOnLockLeve9());
    }

    @Test
    public void programmeLockSaysSoUnder33000CoinsAndKeepsTheScrollOnRebuild() throws Exception {
        TestSupport.signIn("p2", "Poor");
        // 32999 is one coin under the price.
        View root = programme(TestSupport.startMain(TestSupport.user("p2", 32999)).get());
        root.findViewById(R.id.btn9).performClick();
        TestSupport.idle();
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        assertEquals("Opening this level takes 33000 coins; you have 32999.",
                text(dialog.getWindow().getDecorView(), R.id.text_view_message));
        // Under the price the dialog only informs: there is no cancel button, and OK neither opens
        // the level nor charges.
        assertFalse(dialog.getButton(DialogInterface.BUTTON_NEGATIVE).isShown());
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        TestSupport.idle();
        assertEquals(View.GONE, root.findViewById(R.id.listPrg9).getVisibility());
        assertEquals(32999, stored("p2").getSportcoin(), 0);
        assertFalse(stored("p2").isOnLockLeve9());

        TestSupport.reset();
        TestSupport.signIn("p3", "Rich");
        // Exactly 33000 is enough, so the price is offered.
        ActivityController<MainActivity> main = TestSupport.startMain(TestSupport.user("p3", 33000));
        root = programme(main.get());
        root.findViewById(R.id.head10).performClick();
        TestSupport.idle();
        assertEquals("Opening this level costs 33000 coins.",
                text(ShadowDialog.getLatestDialog().getWindow().getDecorView(), R.id.text_view_message));
        // Dismissing it buys nothing.
        ShadowDialog.getLatestDialog().dismiss();
        // Opening five levels makes the content tall enough to scroll 150 px.
        for (int id : new int[]{R.id.head1, R.id.head2, R.id.head3, R.id.head4, R.id.head5}) {
            root.findViewById(id).performClick();
        }
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
        ((NestedScrollView) root.findViewById(R.id.nestedScroll)).scrollTo(0, 150);
        // The opened levels and the scroll position must both survive rebuilding the activity.
        main.recreate();
        root = programme(main.get());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        NestedScrollView scroll = root.findViewById(R.id.nestedScroll);
        scroll.computeScroll(); // what the next drawn frame does with the smooth scroll
        assertEquals(View.VISIBLE, root.findViewById(R.id.listPrg5).getVisibility());
        assertEquals(150, scroll.getScrollY());
    }

    /**
     * The duration is always 60_000 ms. Idling lets the write land before a screen reads it.
     */
    private static void training(String uid, long number, long time, int pushUps) {
        Training training = new Training();
        training.setNumber(number);
        training.setDataTime(time);
        training.setCountPushUps(pushUps);
        training.setDuration(60_000);
        FirestoreAppProvider.newInstance().addTraining(uid, training);
        TestSupport.idle();
    }

    private static User stats(User user, int highscore, int pushUps, long durationMs, int days) {
        user.setHighscore(highscore);
        user.setAllPushUps(pushUps);
        user.setAllDurationTraining(durationMs);
        user.setCountActiveDays(days);
        // The same object is stored and returned, so tests can keep using it as the user.
        FirestoreAppProvider.newInstance().updUserData(user.getUserId(), user);
        TestSupport.idle();
        return user;
    }

    private static User stored(String uid) {
        User[] found = new User[1];
        // found[0] stays null if nothing is emitted by the time the looper is idle.
        FirestoreAppProvider.newInstance().userInDatabase(uid).subscribe(u -> found[0] = u);
        TestSupport.idle();
        return found[0];
    }

    private static <T extends Fragment> T fragment(MainActivity main, Class<T> type) {
        for (Fragment fragment : main.getSupportFragmentManager().getFragments()) {
            if (type.isInstance(fragment)) {
                return type.cast(fragment);
            }
        }
        // Fails the test instead of returning null.
        throw new AssertionError(type.getSimpleName() + " not in MainActivity");
    }

    /** The programme tab once its delayed layout is in. */
    private static View programme(MainActivity main) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1200));
        return fragment(main, TrainingProgramFragment.class).getView();
    }

    /** A row of the list after a layout pass tall enough for every row. */
    private static View row(RecyclerView list, int position) {
        // 20000 px lets every row be laid out. Otherwise findViewHolderForAdapterPosition returns
        // null for rows off screen.
        list.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(20000, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 480, 20000);
        return list.findViewHolderForAdapterPosition(position).itemView;
    }

    private static String text(View parent, int id) {
        return ((TextView) parent.findViewById(id)).getText().toString();
    }

    private static String format(String pattern, long ms) {
        // Default locale, the same one the screen formats with.
        return new SimpleDateFormat(pattern, Locale.getDefault()).format(ms);
    }
}
