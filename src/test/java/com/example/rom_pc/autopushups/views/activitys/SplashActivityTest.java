/*
 * Starts the app through its launcher intent and checks the splash flow. A signed-in user is
 * forwarded to MainActivity after a delay, with a user record that is also saved to Firestore. An
 * older stored record without a code is given one. A user who is not signed in sees a policy
 * dialog that either closes the app or leads to sign-in. Tests sign in with TestSupport.signIn or
 * launch unsigned, then read the intents Robolectric recorded.
 */
package com.example.rom_pc.autopushups.views.activitys;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.support.v7.app.AlertDialog;

import com.example.rom_pc.autopushups.R;
import com.example.rom_pc.autopushups.TestSupport;
import com.example.rom_pc.autopushups.contract.MainContract;
import com.example.rom_pc.autopushups.contract.SplashContract;
import com.example.rom_pc.autopushups.entity.User;
import com.example.rom_pc.autopushups.repository.FirestoreAppProvider;
import com.example.rom_pc.autopushups.utils.Utils;
import com.google.firebase.firestore.FirebaseFirestore;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class SplashActivityTest {

    @Before
    public void setUp() {
        TestSupport.reset();
    }

    /** The launcher activity, started by the intent the home screen uses. */
    private static ActivityController<? extends Activity> launch() throws Exception {
        // The activity class is resolved from the launch intent, so the test exercises whatever
        // activity the manifest marks as launcher instead of naming one.
        Intent intent = RuntimeEnvironment.getApplication().getPackageManager()
                .getLaunchIntentForPackage(RuntimeEnvironment.getApplication().getPackageName());
        Class<? extends Activity> type = Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
        // setup runs create, start and resume, and idle follows before the controller is handed
        // back.
        ActivityController<? extends Activity> controller = Robolectric.buildActivity(type, intent).setup();
        TestSupport.idle();
        return controller;
    }

    /** The user's record in the Firestore replacement. */
    private static User stored(String uid) {
        // A one-element array lets the success listener set the result from inside the lambda. It
        // stays null if no success arrives by the end of idle.
        User[] stored = new User[1];
        FirebaseFirestore.getInstance().collection("users").document(uid).get()
                .addOnSuccessListener(doc -> stored[0] = doc.toObject(User.class));
        TestSupport.idle();
        return stored[0];
    }

    @Test
    public void signedInUserOpensMainWithStoredRecord() throws Exception {
        TestSupport.signIn("u1", "Ann");
        Activity splash = launch().get();
        // Nothing is started at once. MainActivity follows only after 2 s of looper time, and the
        // splash finishes itself.
        assertNull(shadowOf(splash).getNextStartedActivity());
        shadowOf(splash.getMainLooper()).idleFor(Duration.ofSeconds(2));

        Intent next = shadowOf(splash).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), next.getComponent().getClassName());
        assertTrue(splash.isFinishing());
        User sent = (User) next.getSerializableExtra(MainContract.USER_EXTRA);
        // The intent extra and the stored record must agree. The code is Utils.formatCode of the
        // id, the target is 80, and name, email and photo come from the sign-in.
        for (User u : new User[]{sent, stored("u1")}) {
            assertEquals("u1", u.getUserId());
            assertEquals(Utils.formatCode("u1"), u.getCode());
            assertEquals(80, u.getTarget());
            assertEquals("Ann", u.getDisplayName());
            assertEquals("u1@mail.test", u.getEmail());
            assertEquals("https://photo.test/u1.png", u.getPhotoUrl());
        }
    }

    @Test
    public void oldRecordWithoutCodeGetsOne() throws Exception {
        User old = new User();
        old.setUserId("u2");
        old.setTarget(50);
        // A record saved with a target of 50 but no code keeps its target. The code made for it is
        // written back to the store as well as sent on to MainActivity.
        FirestoreAppProvider.newInstance().createUser("u2", old);
        TestSupport.signIn("u2", "Bob");
        Activity splash = launch().get();
        shadowOf(splash.getMainLooper()).idleFor(Duration.ofSeconds(2));

        User sent = (User) shadowOf(splash).getNextStartedActivity().getSerializableExtra(MainContract.USER_EXTRA);
        assertEquals(50, sent.getTarget());
        assertEquals(Utils.formatCode("u2"), sent.getCode());
        assertEquals(sent.getCode(), stored("u2").getCode());
    }

    @Test
    public void policyThenSignInWithoutAccountShowsErrorAndRetries() throws Exception {
        // Cancel in the policy dialog closes the app.
        Activity first = launch().get();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        TestSupport.idle();
        assertTrue(first.isFinishing());

        // "I agree" starts Google Sign-In.
        ActivityController<? extends Activity> controller = launch();
        ShadowActivity splash = shadowOf(controller.get());
        AlertDialog policy = (AlertDialog) ShadowDialog.getLatestDialog();
        // A second launch without a signed-in user shows the policy dialog again, so a cancel is
        // not remembered.
        assertTrue(policy.isShowing());
        policy.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        TestSupport.idle();
        ShadowActivity.IntentForResult signIn = splash.getNextStartedActivityForResult();
        assertEquals(SplashContract.RC_SIGN_IN, signIn.requestCode);

        // A result without an account: the auth error, and the next start tries again.
        splash.receiveResult(signIn.intent, Activity.RESULT_CANCELED, new Intent());
        TestSupport.idle();
        assertEquals(controller.get().getString(R.string.auth_error), ShadowToast.getTextOfLatestToast());
        assertFalse(controller.get().isFinishing());
        // Stopping and restarting the same activity, without recreating it, is enough to start
        // sign-in again with RC_SIGN_IN.
        controller.pause().stop().restart().start().resume();
        TestSupport.idle();
        assertEquals(SplashContract.RC_SIGN_IN, splash.getNextStartedActivityForResult().requestCode);
    }
}
