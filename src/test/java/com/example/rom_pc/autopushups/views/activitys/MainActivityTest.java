/*
 * Drives MainActivity through Robolectric, one test per feature: tabs and coin display, the goal
 * dialog, referral codes, referral statistics, sharing, the first-launch hint and coins spent at
 * auction. Each test starts the screen with TestSupport.startMain and a user from
 * TestSupport.user. It works the screen through menu items and dialog buttons, then reads results
 * from the views and from Firestore through the stored helper. Actions are followed by
 * TestSupport.idle, or by idling the main looper for a fixed time, before anything is read.
 * Delayed view updates are reached only through those fixed durations.
 */
package com.example.rom_pc.autopushups.views.activitys;

import android.app.Dialog;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.support.design.widget.TabLayout;
import android.support.design.widget.TextInputLayout;
import android.support.v4.content.LocalBroadcastManager;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.example.rom_pc.autopushups.R;
import com.example.rom_pc.autopushups.TestSupport;
import com.example.rom_pc.autopushups.contract.MainContract;
import com.example.rom_pc.autopushups.entity.User;
import com.example.rom_pc.autopushups.entity.Vassal;
import com.example.rom_pc.autopushups.repository.FirestoreAppProvider;
import com.google.android.gms.tasks.Task;
import com.google.firebase.firestore.DocumentReference;
import com.google.firebase.firestore.DocumentSnapshot;
import com.google.firebase.firestore.FirebaseFirestore;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

    @Before
    public void setUp() {
        TestSupport.reset();
    }

    @Test
    public void opensWithTheUserAndFourTabs() {
        MainActivity main = TestSupport.startMain(TestSupport.user("u1", 1500)).get();

        assertEquals("u1", main.getUserData().getUserId());
        TabLayout tabs = main.findViewById(R.id.tabs);
        assertEquals(4, tabs.getTabCount());
        String[] titles = {"Push-ups", "History", "Rating", "Programme"};
        for (int i = 0; i < 4; i++) assertEquals(titles[i], tabs.getTabAt(i).getText().toString());
        // 1500 coins are shown with a grouping separator as 1,500, so the coin view formats the
        // number rather than printing it raw.
        assertEquals("1,500", text(main, R.id.tv_coins_val));
    }

    @Test
    public void goalIsCheckedSavedAndShown() throws Exception {
        TestSupport.signIn("u1", "User u1");
        MainActivity main = TestSupport.startMain(TestSupport.user("u1", 0)).get();
        AlertDialog dialog = (AlertDialog) menu(main, R.id.action_target);
        EditText et = dialog.findViewById(R.id.etTarget);
        TextInputLayout til = dialog.findViewById(R.id.tilTarget);
        assertEquals(String.valueOf(User.TARGET_PUSH_UPS), et.getText().toString());

        // An empty field and 0 are both refused with the same error, and the dialog stays open, so
        // the positive button does not dismiss it on its own.
        for (String bad : new String[]{"", "0"}) {
            et.setText(bad);
            dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
            assertTrue(dialog.isShowing());
            assertEquals("The goal must be at least 1", til.getError().toString());
        }
        et.setText("120");
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        // Idle comes before the record is read back. The new goal of 120 then appears in the
        // stored user and in both tx_cel_val and tvTarget.
        TestSupport.idle();

        assertFalse(dialog.isShowing());
        assertEquals(120, stored("u1").toObject(User.class).getTarget());
        assertEquals("120", text(main, R.id.tx_cel_val));
        assertEquals("120", text(main, R.id.tvTarget));
    }

    @Test
    public void referralCodeIsShownAndCopied() {
        User user = TestSupport.user("u1", 0);
        MainActivity main = TestSupport.startMain(user).get();
        TextView code = menu(main, R.id.action_referral_code).findViewById(R.id.tv_code);
        assertEquals(user.getCode(), code.getText().toString());

        code.performClick();
        ClipboardManager clipboard = (ClipboardManager) main.getSystemService(Context.CLIPBOARD_SERVICE);
        assertEquals(user.getCode(), clipboard.getPrimaryClip().getItemAt(0).getText().toString());
        assertEquals("Code copied to the clipboard", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void partnerCodeIsCheckedAndRewarded() {
        User partner = TestSupport.user("p1", 0);
        User user = TestSupport.user("u1", 10000);
        MainActivity main = TestSupport.startMain(user).get();
        AlertDialog dialog = (AlertDialog) menu(main, R.id.action_input_referral_code);
        EditText et = dialog.findViewById(R.id.et_partner_code);
        TextInputLayout til = dialog.findViewById(R.id.til_partner_code);

        // Three refusals, each with its own error text: empty input, the user's own code, and a
        // code that no stored user has.
        String[][] refused = {{"", "Enter the partner's code"},
                {user.getCode(), "You cannot enter your own code"},
                {"NOBODY", "No partner has this code"}};
        for (String[] c : refused) {
            et.setText(c[0]);
            dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
            TestSupport.idle();
            assertEquals(c[1], til.getError().toString());
        }
        et.setText(partner.getCode());
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        TestSupport.idle();

        // With the partner's code the dialog closes. The user's record gets partnerId p1 and 10000
        // + 7000 = 17000 coins, and a vassal record for u1 with a bonus of 10000 is written under
        // p1.
        assertFalse(dialog.isShowing());
        User saved = stored("u1").toObject(User.class);
        assertEquals("p1", saved.getPartnerId());
        assertEquals(17000, saved.getSportcoin(), 0);
        assertEquals(10000, stored("p1", "u1").toObject(Vassal.class).getVassalBonus());
        // The coin view shows 17,000 only after 4 s of main-looper time, so the displayed total
        // trails the stored one.
        shadowOf(getMainLooper()).idleFor(Duration.ofSeconds(4));
        assertEquals("17,000", text(main, R.id.tv_coins_val));

        // Once a partner is set, the same menu item shows a message naming the partner's code in
        // place of the input field.
        Dialog again = menu(main, R.id.action_input_referral_code);
        assertNull(again.findViewById(R.id.et_partner_code));
        assertTrue(((TextView) again.findViewById(R.id.text_view_message)).getText().toString().contains(partner.getCode()));
    }

    @Test
    public void referralStatisticsListAndCountBonusesOnce() {
        // A user with no vassals gets the empty-state text instead of a list.
        MainActivity lonely = TestSupport.startMain(TestSupport.user("u2", 0)).get();
        Dialog empty = menu(lonely, R.id.action_referral_statistics);
        assertEquals(View.VISIBLE, empty.findViewById(R.id.text_empty).getVisibility());

        User user = TestSupport.user("p1", 100);
        vassal("v1", 500, false);
        vassal("v2", 300, true);
        MainActivity main = TestSupport.startMain(user).get();
        // Two rounds over the same data. v1 has 500 not yet counted and v2 has 300 already
        // counted, so the first positive click adds only v1's bonus, 100 + 500 = 600, and marks v1
        // counted. The second round must leave 600 in both the record and the view, so each bonus
        // is paid once.
        for (int round = 0; round < 2; round++) {
            AlertDialog dialog = (AlertDialog) menu(main, R.id.action_referral_statistics);
            RecyclerView list = dialog.findViewById(R.id.rvList);
            assertEquals(View.GONE, dialog.findViewById(R.id.text_empty).getVisibility());
            // Both vassals are listed whether counted or not, and the first row is v1 with its
            // bonus of 500.
            assertEquals(2, list.getChildCount());
            assertEquals("User v1", ((TextView) list.getChildAt(0).findViewById(R.id.displayName)).getText().toString());
            assertEquals("500", ((TextView) list.getChildAt(0).findViewById(R.id.coin_value)).getText().toString());
            dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
            shadowOf(getMainLooper()).idleFor(Duration.ofSeconds(4));

            assertEquals(600, stored("p1").toObject(User.class).getSportcoin(), 0);
            assertTrue(stored("p1", "v1").toObject(Vassal.class).isOnPlus());
            assertEquals("600", text(main, R.id.tv_coins_val));
        }
    }

    @Test
    public void shareStartsAChooserWithTheShareText() {
        MainActivity main = TestSupport.startMain(TestSupport.user("u1", 0)).get();
        // The share item starts a chooser whose wrapped ACTION_SEND carries share_text formatted
        // with the com.autopushups.sport id.
        shadowOf(main).clickMenuItem(R.id.action_share);

        Intent chooser = shadowOf(main).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, send.getAction());
        assertEquals(main.getString(R.string.share_text, "com.autopushups.sport"), send.getStringExtra(Intent.EXTRA_TEXT));
    }

    @Test
    public void hintShowsOnlyOnTheFirstLaunch() {
        User user = TestSupport.user("u1", 0);
        MainActivity first = TestSupport.startMain(user).get();
        // The hint is hidden at first and appears only after 3 s of looper time. A tap on it hides
        // it again.
        View hint = first.findViewById(R.id.hint_layout);
        assertEquals(View.GONE, hint.getVisibility());
        shadowOf(getMainLooper()).idleFor(Duration.ofSeconds(3));
        assertEquals(View.VISIBLE, hint.getVisibility());
        hint.performClick();
        assertEquals(View.GONE, hint.getVisibility());

        // A second start for the same user keeps the hint hidden even after 4 s, so the first
        // showing is remembered across activity instances. The help menu item still brings it back
        // on demand.
        MainActivity next = TestSupport.startMain(user).get();
        shadowOf(getMainLooper()).idleFor(Duration.ofSeconds(4));
        assertEquals(View.GONE, next.findViewById(R.id.hint_layout).getVisibility());
        shadowOf(next).clickMenuItem(R.id.action_help);
        assertEquals(View.VISIBLE, next.findViewById(R.id.hint_layout).getVisibility());
    }

    @Test
    public void auctionCoinsAreTakenOff() {
        MainActivity main = TestSupport.startMain(TestSupport.user("u1", 1000)).get();
        // A local broadcast of ACTION_CHANG_COIN_AUCTION with a long amount of 300 takes coins off
        // both the in-memory user and the view: 1000 - 300 = 700.
        Intent spent = new Intent(MainContract.ACTION_CHANG_COIN_AUCTION)
                .putExtra(MainContract.EXTRA_CHANG_COIN_AUCTION, 300L);
        LocalBroadcastManager.getInstance(main).sendBroadcast(spent);
        TestSupport.idle();

        assertEquals(700, main.getUserData().getSportcoin(), 0);
        assertEquals("700", text(main, R.id.tv_coins_val));
    }

    /**
     * Clicks an options-menu item, idles, and returns the dialog shown last, which is the one the
     * item opened.
     */
    private static Dialog menu(MainActivity main, int item) {
        shadowOf(main).clickMenuItem(item);
        TestSupport.idle();
        return ShadowDialog.getLatestDialog();
    }

    private static String text(MainActivity main, int id) {
        return ((TextView) main.findViewById(id)).getText().toString();
    }

    /**
     * Writes a vassal named "User <uid>" under p1 through the app's own provider, with its bonus
     * and whether it has already been counted. The name is what the statistics list displays.
     */
    private static void vassal(String uid, long bonus, boolean counted) {
        Vassal vassal = new Vassal();
        vassal.setUserId(uid);
        vassal.setDisplayName("User " + uid);
        vassal.setVassalBonus(bonus);
        vassal.setOnPlus(counted);
        FirestoreAppProvider.newInstance().addVassal("p1", vassal);
        TestSupport.idle();
    }

    /** The user's record, or with a vassal id that vassal's record under the user. */
    private static DocumentSnapshot stored(String uid, String... vassal) {
        DocumentReference doc = FirebaseFirestore.getInstance().collection("users").document(uid);
        if (vassal.length > 0) doc = doc.collection("vassals").document(vassal[0]);
        // The Task is read only after idle, because getResult throws if the Task has not completed
        // by then.
        Task<DocumentSnapshot> task = doc.get();
        TestSupport.idle();
        return task.getResult();
    }
}
