/*
 * Thin wrapper over FirebaseAnalytics. The one-value methods go through logUserEvent, which puts
 * the user id under "user_id" in a Bundle and logs a fixed event name. trackFinishTraining adds
 * duration and count beside the same key. trackOnClickBtnSp2Btc logs with an empty Bundle.
 */
package com.example.rom_pc.autopushups.utils;

import android.content.Context;
import android.os.Bundle;

import com.google.firebase.analytics.FirebaseAnalytics;

/**
 * Each track method logs one event with its values.
 */
public class Analytics {
    private static final String USER_ID = "user_id";

    private final FirebaseAnalytics firebaseAnalytics;

    private Analytics(Context context) {
        // FirebaseAnalytics.getInstance returns a shared instance, so every Analytics object logs
        // through the same logger.
        firebaseAnalytics = FirebaseAnalytics.getInstance(context);
    }

    public static Analytics create(Context context) {
        return new Analytics(context);
    }

    public void trackAuctionActivity(String userId) {
        logUserEvent("auction_activity", userId);
    }

    public void trackHistoryFragment(String userId) {
        logUserEvent("history_fragment", userId);
    }

    public void trackPushUpsFragment(String userId) {
        logUserEvent("push_ups_fragment", userId);
    }

    public void trackRatingOfUsersFragment(String userId) {
        logUserEvent("rating_of_users_fragment", userId);
    }

    public void trackTrainingProgramFragment(String userId) {
        logUserEvent("training_program_fragment", userId);
    }

    public void trackCopyRefCode(String userId) {
        logUserEvent("copy_ref_code", userId);
    }

    /**
     * Duration and count are logged as given, with no unit conversion here.
     */
    public void trackFinishTraining(String userId, long duration, int count) {
        Bundle bundle = new Bundle();
        bundle.putString(USER_ID, userId);
        bundle.putLong("duration", duration);
        bundle.putInt("count", count);
        firebaseAnalytics.logEvent("finish_training", bundle);
    }

    public void trackOnClickBtnSp2Btc() {
        // This event carries no user id.
        firebaseAnalytics.logEvent("click_btn_sp2btc", new Bundle());
    }

    /**
     * Shared helper for the one-key events. The event name must be one of the fixed strings passed
     * in by the track methods above.
     */
    private void logUserEvent(String event, String userId) {
        Bundle bundle = new Bundle();
        bundle.putString(USER_ID, userId);
        firebaseAnalytics.logEvent(event, bundle);
    }
}
