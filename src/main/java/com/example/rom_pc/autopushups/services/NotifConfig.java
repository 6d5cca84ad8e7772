/*
 * Turns the last training's timestamp into a delay from now and attaches the user id as an extra.
 * It then hands the job to the system JobScheduler so NotifJobService runs it later. One instance
 * can schedule repeatedly, and each call resubmits under the same id.
 */
package com.example.rom_pc.autopushups.services;

import android.app.job.JobInfo;
import android.app.job.JobScheduler;
import android.content.ComponentName;
import android.content.Context;
import android.os.PersistableBundle;

import java.util.concurrent.TimeUnit;

/**
 * Schedules the training reminder: one day after the last training, NotifJobService shows it.
 * A new schedule replaces the previous one (same job id).
 */
public class NotifConfig {
    public static final int JOB_ID = 1;
    public static final String EXTRA_USER_ID = "user_id";
    private static final long REMINDER_DELAY = TimeUnit.DAYS.toMillis(1);

    private final Context context;

    private NotifConfig(Context context) {
        // Keeps the application context, so the helper does not hold on to an Activity.
        this.context = context.getApplicationContext();
    }

    public static NotifConfig newInstance(Context context) {
        return new NotifConfig(context);
    }

    public void scheduleJob(long lastTrainingDateTime, String userId) {
        // Time left until one day after the last training, floored at zero. A training 30 hours
        // ago gives 24h − 30h = −6h, which is clamped to 0 so the job may run at once.
        long latency = Math.max(0, lastTrainingDateTime + REMINDER_DELAY - System.currentTimeMillis());
        PersistableBundle extras = new PersistableBundle();
        extras.putString(EXTRA_USER_ID, userId);

        JobInfo jobInfo = new JobInfo.Builder(JOB_ID, new ComponentName(context, NotifJobService.class))
                .setMinimumLatency(latency)
                .setExtras(extras)
                .build();
        JobScheduler jobScheduler = (JobScheduler) context.getSystemService(Context.JOB_SCHEDULER_SERVICE);
        jobScheduler.schedule(jobInfo);
    }
}
