/*
 * Drives the auction screens against the stored-data replacement and a loopback time server. Each
 * test stores auctions and users through the helpers at the bottom, then opens
 * AuctionListActivity, AuctionActivity or FormUserActivity with Robolectric. It checks both what
 * is shown and what ends up stored. All times are offsets from one clock reading, now, which the
 * time server also reports, so the time-left texts are exact. waitFor polls for results that
 * depend on the time server's background thread, and every test acts as u1.
 */
package com.example.rom_pc.autopushups.views.activitys;

import android.content.Intent;
import android.support.design.widget.TextInputLayout;
import android.support.v4.app.DialogFragment;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.RecyclerView;
import android.text.format.DateFormat;
import android.view.View;
import android.widget.TextView;

import com.example.rom_pc.autopushups.R;
import com.example.rom_pc.autopushups.TestSupport;
import com.example.rom_pc.autopushups.entity.AdBid;
import com.example.rom_pc.autopushups.entity.Auction;
import com.example.rom_pc.autopushups.entity.Bid;
import com.example.rom_pc.autopushups.entity.User;
import com.example.rom_pc.autopushups.repository.FirestoreAppProvider;
import com.google.firebase.firestore.FirebaseFirestore;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import java.net.ServerSocket;
import java.util.concurrent.Callable;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The auction list, an auction, a bid and the winner's delivery form. */
@RunWith(RobolectricTestRunner.class)
public class AuctionActivitiesTest {
    /**
     * One day in milliseconds: 24 × 3,600,000.
     */
    private static final long DAY = 86_400_000L;
    // The time server answers with this time.
    private final long now = System.currentTimeMillis();
    /**
     * Opened in setUp and closed in tearDown, or earlier by a test that needs it gone. Closing it
     * ends its accept loop.
     */
    private ServerSocket timeServer;

    @Before
    public void setUp() throws Exception {
        // Order matters here. reset points the time URL at a closed port, and starting the server
        // afterwards points it at the server.
        TestSupport.reset();
        timeServer = TestSupport.timeServer(now);
        // u1 is the id that the winner and balance checks compare with.
        TestSupport.signIn("u1", "User u1");
    }

    @After
    public void tearDown() throws Exception {
        // Closing a server that is already closed, as the offline test does, has no effect.
        timeServer.close();
    }

    @Test
    public void listShowsVisibleAuctionsLatestFirstAndOpensOne() {
        // Opened before any auction is stored, so the empty-list text must show.
        AuctionListActivity empty = Robolectric.buildActivity(AuctionListActivity.class).setup().get();
        TestSupport.idle();
        assertEquals(View.VISIBLE, empty.findViewById(R.id.tv_empty).getVisibility());

        put("old", auction("Old", now - 2 * DAY, false, "u2"));
        put("won", auction("Won", now - DAY, false, "u1"));
        put("open", auction("Open", now + DAY, true, null));
        // This auction has the latest end time of all, yet it must not appear.
        Auction hidden = auction("Hidden", now + 2 * DAY, true, null);
        hidden.setVisible(false);
        put("hidden", hidden);

        AuctionListActivity activity = Robolectric.buildActivity(AuctionListActivity.class).setup().get();
        TestSupport.idle();
        assertEquals(View.GONE, activity.findViewById(R.id.tv_empty).getVisibility());
        // Laid out by hand so the rows exist as child views.
        RecyclerView rv = layout(activity.findViewById(R.id.rv_auctions));
        // Four auctions are stored and the hidden one is left out.
        assertEquals(3, rv.getChildCount());
        // Rows come latest end time first: Open (now + 1 day), Won (now − 1 day), Old (now − 2
        // days).
        View open = rv.getChildAt(0);
        assertEquals("Open", text(open, R.id.tvTitle));
        assertEquals("Ends" + DateFormat.format(" dd MMM yyyy  HH:mm", now + DAY), text(open, R.id.tvDate));
        assertEquals("Participate", text(open, R.id.tv_btn));
        // Won names u1, the signed-in user, so it gets the winner note; Old names u2 and does not.
        assertEquals("Auction complete (you won)", text(rv.getChildAt(1), R.id.tvDate));
        assertEquals("Auction complete", text(rv.getChildAt(2), R.id.tvDate));
        assertEquals("View", text(rv.getChildAt(2), R.id.tv_btn));

        // The second row's button starts AuctionActivity with that row's auction, "won".
        rv.getChildAt(1).findViewById(R.id.btn_start).performClick();
        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals(AuctionActivity.class.getName(), next.getComponent().getClassName());
        assertEquals("won", ((Auction) next.getSerializableExtra(AuctionActivity.EXTRA_AUCTION)).getAuctionId());
    }

    @Test
    public void openAuctionShowsLotTimeLeftAndBidsHighestFirstWithAds() throws Exception {
        // Ends 2 days, 3 h, 5 min and 30 s from now; the 30 s do not appear in the expected text.
        put("a", auction("Watch", now + 2 * DAY + 3 * 3_600_000L + 5 * 60_000L + 30_000L, true, null));
        for (int sum : new int[]{300, 700, 500}) {
            Bid bid = new Bid();
            bid.setUserName("Bidder " + sum);
            bid.setSum(sum);
            // Storing bids leaves the auction's own bid alone, so the shown current bid stays at
            // the starting 100.
            FirestoreAppProvider.newInstance().addBid("a", bid);
        }
        AuctionActivity activity = open("a");
        // The time-left text needs the time server's answer, so the test waits for it.
        waitFor(() -> text(activity, R.id.tv_date).startsWith("Time"));
        assertEquals("Watch", text(activity, R.id.tv_title));
        assertEquals("100", text(activity, R.id.tv_bid));
        assertEquals("Time left: 2 days 3 hours 5 minutes", text(activity, R.id.tv_date));
        assertEquals(View.GONE, activity.findViewById(R.id.ll_block_complete).getVisibility());

        RecyclerView rv = layout(activity.findViewById(R.id.rv_bids));
        // Three bids plus one ad row.
        assertEquals(4, rv.getAdapter().getItemCount());
        // Bids come highest first (700, 500, 300), with the ad placed after the first.
        assertEquals("700", text(rv.getChildAt(0), R.id.tx_bid));
        assertEquals(AdBid.ViewTypes.AD_APP_INSTALL, rv.getAdapter().getItemViewType(1));
        assertEquals("500", text(rv.getChildAt(2), R.id.tx_bid));
        assertEquals("300", text(rv.getChildAt(3), R.id.tx_bid));
    }

    @Test
    public void timeLeftUnderAMinuteAndWithoutTimeServer() throws Exception {
        // 30 s left.
        put("a", auction("Watch", now + 30_000L, true, null));
        AuctionActivity activity = open("a");
        waitFor(() -> text(activity, R.id.tv_date).startsWith("Time"));
        assertEquals("Time left: less than a minute", text(activity, R.id.tv_date));

        // With the server closed and GlobalTime's kept sync dropped, a screen opened now cannot
        // learn the time.
        timeServer.close();
        TestSupport.unsyncTime();
        AuctionActivity offline = open("a");
        waitFor(() -> text(offline, R.id.tv_date).startsWith("No"));
        assertEquals("No internet connection", text(offline, R.id.tv_date));
    }

    @Test
    public void finishedAuctionShowsFormButtonToWinnerAndWinnerToOthers() {
        // Ended a day ago and won by u1.
        put("won", auction("Watch", now - DAY, false, "u1"));
        AuctionActivity winner = open("won");
        // Checked at once with no waitFor, unlike the open-auction tests.
        assertEquals("Auction complete", text(winner, R.id.tv_date));
        assertEquals(View.VISIBLE, winner.findViewById(R.id.ll_block_complete).getVisibility());
        assertEquals(View.GONE, winner.findViewById(R.id.ll_winner).getVisibility());
        assertEquals("Fill in the delivery form", text(winner, R.id.btn_form));
        winner.findViewById(R.id.btn_form).performClick();
        Intent form = shadowOf(winner).getNextStartedActivity();
        assertEquals(FormUserActivity.class.getName(), form.getComponent().getClassName());
        assertEquals("won", ((Auction) form.getSerializableExtra(AuctionActivity.EXTRA_AUCTION)).getAuctionId());

        // Job 3: no bids once the auction is over.
        winner.findViewById(R.id.btn_bid).performClick();
        TestSupport.idle();
        assertTrue(winner.getSupportFragmentManager().findFragmentByTag("DialogBidFinished").isAdded());

        // Every delivery field is filled, so the button offers to edit the sent form.
        put("sent", filled(auction("Watch", now - DAY, false, "u1")));
        assertEquals("Delivery form sent (edit)", text(open("sent"), R.id.btn_form));

        Auction lost = auction("Watch", now - DAY, false, "u2");
        lost.setUserName("User u2");
        put("lost", lost);
        // Won by u2, so u1 sees the winner's name and no form button.
        AuctionActivity other = open("lost");
        assertEquals(View.VISIBLE, other.findViewById(R.id.ll_winner).getVisibility());
        assertEquals("User u2", text(other, R.id.tv_winner_name));
        assertEquals(View.GONE, other.findViewById(R.id.btn_form).getVisibility());
    }

    @Test
    public void validBidPaysCommissionLeadsAuctionAndReachesMainScreen() throws Exception {
        // The main screen is started first so the test can check that its coin count follows the
        // bid.
        MainActivity main = TestSupport.startMain(TestSupport.user("u1", 1000)).get();
        put("a", auction("Watch", now + DAY, true, null));
        AuctionActivity activity = open("a");
        AlertDialog dialog = bidDialog(activity);
        assertEquals("1,000", text(dialog.findViewById(R.id.text_balnce_value)));
        bid(dialog, "200");
        // A second tap during the check must not charge twice: the balance below drops only once.
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();   // tapped again while it is checked
        waitFor(() -> !dialog.isShowing());

        // Only the commission is taken: 5% of the current bid of 100 is 5, so 1000 becomes 995.
        // The bid itself is paid later, when the winner sends the form.
        assertEquals(995, storedUser().getSportcoin(), 0);
        Auction stored = stored("a");
        assertEquals(200, stored.getBid());
        assertEquals("u1", stored.getUserId());
        assertEquals("User u1", stored.getUserName());
        waitFor(() -> text(activity, R.id.tv_bid).equals("200"));
        RecyclerView rv = layout(activity.findViewById(R.id.rv_bids));
        assertEquals("200", text(rv.getChildAt(0), R.id.tx_bid));
        assertEquals("User u1", text(rv.getChildAt(0), R.id.tvUserName));
        // With a single bid there is no ad row.
        assertEquals(1, rv.getAdapter().getItemCount());
        assertEquals("995", text(main, R.id.tv_coins_val));
    }

    @Test
    public void bidRefusedWhenNotANumberNotAboveOrNotCovered() throws Exception {
        TestSupport.user("u1", 1000);
        Auction auction = auction("Watch", now + DAY, true, null);
        // Current bid 500, so the commission is 25 and a bid b needs b + 25 coins.
        auction.setBid(500);
        put("a", auction);
        AuctionActivity activity = open("a");
        AlertDialog cancelled = bidDialog(activity);
        bid(cancelled, "975");
        // Cancelling during the check must leave the balance untouched, as the assertion after the
        // loop shows.
        cancelled.getButton(AlertDialog.BUTTON_NEGATIVE).performClick();   // cancelled while it is checked
        AlertDialog dialog = bidDialog(activity);
        TextInputLayout til = dialog.findViewById(R.id.til_sum);
        String[][] cases = {
                {"", "Enter a number"},
                {"500", "Your bid must be above the current bid of 500"},
                {"976", "Not enough coins: you need your bid plus 5% of the current bid"}};
        // An empty sum, a sum equal to the current bid, and 976 (976 + 25 = 1001 against 1000) are
        // each refused, and the dialog stays open.
        for (String[] c : cases) {
            bid(dialog, c[0]);
            // The progress view going away marks the end of each check.
            waitFor(() -> dialog.findViewById(R.id.progress).getVisibility() == View.GONE);
            assertEquals(c[1], String.valueOf(til.getError()));
            assertTrue(dialog.isShowing());
        }
        assertEquals(1000, storedUser().getSportcoin(), 0);
        // 975 + 25 = 1000 is just covered, and only the 25 commission leaves the balance.
        bid(dialog, "975");
        waitFor(() -> !dialog.isShowing());
        assertEquals(975, storedUser().getSportcoin(), 0);
    }

    @Test
    public void winnerSendsFormPaysBidOnceAndFormCloses() {
        TestSupport.user("u1", 1000);
        Auction auction = auction("Watch", now - DAY, false, "u1");
        // Won by u1 with a bid of 900 against a balance of 1000.
        auction.setBid(900);
        put("a", auction);
        ActivityController<AuctionActivity> controller = Robolectric.buildActivity(AuctionActivity.class,
                intent(AuctionActivity.class, "a")).setup();
        AuctionActivity activity = controller.get();
        TestSupport.idle();
        FormUserActivity form = formFrom(activity);
        // The auction screen goes to the background, as when the form covers it, so its return
        // below can be checked.
        controller.pause().stop();
        fill(form, "Ann Lee");
        form.findViewById(R.id.btn_save).performClick();
        TestSupport.idle();

        assertTrue(form.isFinishing());
        Auction stored = stored("a");
        assertEquals("Ann Lee", stored.getName());
        assertEquals("Street 1", stored.getAddress());
        assertEquals("@ann", stored.getTelegram());
        assertEquals("https://sm.test/ann", stored.getSmLink());
        assertEquals("Town", stored.getCity());
        assertEquals("Land", stored.getCountry());
        // Sending the form pays the winning bid: 1000 − 900 = 100.
        assertEquals(100, storedUser().getSportcoin(), 0);

        // Back on the auction screen it is current: the form is sent, and saving it again is free.
        controller.restart().resume();
        TestSupport.idle();
        assertEquals("Delivery form sent (edit)", text(activity, R.id.btn_form));
        FormUserActivity again = formFrom(activity);
        assertEquals("Ann Lee", text(again, R.id.et_name));
        again.findViewById(R.id.btn_save).performClick();
        TestSupport.idle();
        assertTrue(again.isFinishing());
        // A second save of a sent form leaves the balance at 100.
        assertEquals(100, storedUser().getSportcoin(), 0);
    }

    @Test
    public void formFlagsEmptyFieldsNeedsMoreCoinsThanBidAndSentFormSavesFree() {
        // The balance of 900 equals the bid, which is not more than the bid.
        TestSupport.user("u1", 900);
        Auction auction = auction("Watch", now - DAY, false, "u1");
        auction.setBid(900);
        put("a", auction);
        FormUserActivity form = openForm("a");
        // Saving with every field empty flags all six fields.
        form.findViewById(R.id.btn_save).performClick();
        TestSupport.idle();
        for (int id : new int[]{R.id.til_name, R.id.til_address, R.id.til_telegram, R.id.til_sm_link, R.id.til_city, R.id.til_country}) {
            assertEquals("Must not be empty", String.valueOf(((TextInputLayout) form.findViewById(id)).getError()));
        }

        fill(form, "Ann Lee");
        form.findViewById(R.id.btn_save).performClick();
        TestSupport.idle();
        assertEquals("Not enough coins: you need more coins than your winning bid", ShadowToast.getTextOfLatestToast());
        assertFalse(form.isFinishing());
        // A refused form stores nothing.
        assertNull(stored("a").getName());

        // A form that was already sent saves without the coin check, even though the balance is
        // still 900.
        put("sent", filled(auction));
        FormUserActivity sent = openForm("sent");
        assertEquals("Ann", text(sent, R.id.et_name));
        ((TextView) sent.findViewById(R.id.et_name)).setText("Ann Lee");
        sent.findViewById(R.id.btn_save).performClick();
        TestSupport.idle();
        assertTrue(sent.isFinishing());
        assertEquals("Ann Lee", stored("sent").getName());
        assertEquals(900, storedUser().getSportcoin(), 0);
    }

    /**
     * The starting bid is 100, open sets the status flag, and winner becomes userId, where null
     * means no winner. The auction is not stored until put.
     */
    private static Auction auction(String title, long end, boolean open, String winner) {
        Auction auction = new Auction();
        auction.setTitle(title);
        auction.setBid(100);
        auction.setDateOfCompletion(end);
        auction.setStatus(open);
        auction.setVisible(true);
        auction.setUserId(winner);
        return auction;
    }

    /**
     * Fills the six delivery fields on the given object and returns that same object, so the
     * caller's auction changes too.
     */
    private static Auction filled(Auction auction) {
        auction.setName("Ann");
        auction.setAddress("Street 1");
        auction.setTelegram("@ann");
        auction.setSmLink("https://sm.test/ann");
        auction.setCity("Town");
        auction.setCountry("Land");
        return auction;
    }

    /**
     * Types the name plus the five fixed values that filled also uses.
     */
    private static void fill(FormUserActivity form, String name) {
        int[] ids = {R.id.et_name, R.id.et_address, R.id.et_telegram, R.id.et_sm_link, R.id.et_city, R.id.et_country};
        String[] values = {name, "Street 1", "@ann", "https://sm.test/ann", "Town", "Land"};
        for (int i = 0; i < ids.length; i++) {
            ((TextView) form.findViewById(ids[i])).setText(values[i]);
        }
    }

    private static void put(String id, Auction auction) {
        // The id is set on the record before storing, so intents built from the stored copy carry
        // it.
        auction.setAuctionId(id);
        FirestoreAppProvider.newInstance().updAuction(id, auction);
    }

    private static Auction stored(String id) {
        // getResult is called without waiting, so the read must be complete when get returns.
        return FirebaseFirestore.getInstance().collection("auctions").document(id).get().getResult().toObject(Auction.class);
    }

    private static User storedUser() {
        // Reads u1's stored record the same way.
        return FirebaseFirestore.getInstance().collection("users").document("u1").get().getResult().toObject(User.class);
    }

    private static Intent intent(Class<?> activity, String id) {
        // Passes the stored copy, id included, rather than a local object.
        return new Intent(RuntimeEnvironment.getApplication(), activity).putExtra(AuctionActivity.EXTRA_AUCTION, stored(id));
    }

    private static AuctionActivity open(String id) {
        AuctionActivity activity = Robolectric.buildActivity(AuctionActivity.class, intent(AuctionActivity.class, id)).setup().get();
        // Idling runs the work the screen posts during setup.
        TestSupport.idle();
        return activity;
    }

    private static FormUserActivity openForm(String id) {
        // Unlike open, there is no idling after setup.
        return Robolectric.buildActivity(FormUserActivity.class, intent(FormUserActivity.class, id)).setup().get();
    }

    private static FormUserActivity formFrom(AuctionActivity activity) {
        activity.findViewById(R.id.btn_form).performClick();
        // Builds the form from the intent the auction screen started, so it gets exactly what the
        // button sent.
        return Robolectric.buildActivity(FormUserActivity.class, shadowOf(activity).getNextStartedActivity()).setup().get();
    }

    private static AlertDialog bidDialog(AuctionActivity activity) {
        activity.findViewById(R.id.btn_bid).performClick();
        TestSupport.idle();
        // The bid dialog lives in the fragment tagged DialogBid, which is shown by the time of the
        // idle above.
        return (AlertDialog) ((DialogFragment) activity.getSupportFragmentManager().findFragmentByTag("DialogBid")).getDialog();
    }

    private static void bid(AlertDialog dialog, String sum) {
        ((TextView) dialog.findViewById(R.id.et_sum)).setText(sum);
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
    }

    private static RecyclerView layout(RecyclerView rv) {
        // Without a measure and layout pass the RecyclerView has no child views; a height of 4000
        // px leaves room for every row.
        rv.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.EXACTLY));
        rv.layout(0, 0, 480, 4000);
        return rv;
    }

    private static String text(View view) {
        return ((TextView) view).getText().toString();
    }

    private static String text(View root, int id) {
        return text(root.findViewById(id));
    }

    private static String text(android.app.Activity activity, int id) {
        return text(activity.findViewById(id));
    }

    /** Posted work and the time server's answer, which comes on a background thread. */
    private static void waitFor(Callable<Boolean> done) throws Exception {
        // Polls up to 500 times, 20 ms apart (about 10 s), running posted work each round. The
        // final check fails the test if the condition still does not hold.
        for (int i = 0; i < 500 && !done.call(); i++) {
            TestSupport.idle();
            Thread.sleep(20);
        }
        assertTrue(done.call());
    }
}
