/*
 * Runs when the scheduled job fires. It creates the notification channel where the platform needs
 * one and wraps an intent to SplashActivity in a PendingIntent. It then posts one auto-cancelling
 * notification. The job's extras are not read here.
 */
package com.example.rom_pc.autopushups.services;

import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.job.JobParameters;
import android.app.job.JobService;
import android.content.Intent;
import android.os.Build;
import android.support.v4.app.NotificationCompat;

import com.example.rom_pc.autopushups.R;
import com.example.rom_pc.autopushups.views.activitys.SplashActivity;

/**
 * Shows the training reminder scheduled by NotifConfig; a tap opens the app.
 */
public class NotifJobService extends JobService {
    private static final String CHANNEL_ID = "training_reminder";
    private static final int NOTIFICATION_ID = 1;

    @Override
    public boolean onStartJob(JobParameters params) {
        showNotification();
        // Returning false tells the system the work is done, because the notification is posted
        // synchronously before return. No jobFinished call is needed.
        return false;
    }

    @Override
    public boolean onStopJob(JobParameters params) {
        // Returning false means the job is not rescheduled if the system stops it early.
        return false;
    }

    private void showNotification() {
        NotificationManager manager = (NotificationManager) getSystemService(NOTIFICATION_SERVICE);
        // Channels exist from API 26 on. Creating a channel with an id that already exists does
        // not add a second one.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            manager.createNotificationChannel(new NotificationChannel(CHANNEL_ID,
                    getString(R.string.notif_channel_name), NotificationManager.IMPORTANCE_DEFAULT));
        }

        Intent intent = new Intent(this, SplashActivity.class)
                .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        int flags = PendingIntent.FLAG_UPDATE_CURRENT;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            // From API 23 the PendingIntent is immutable. UPDATE_CURRENT refreshes an earlier one
            // with request code 0 instead of making a new one.
            flags |= PendingIntent.FLAG_IMMUTABLE;
        }
        PendingIntent pendingIntent = PendingIntent.getActivity(this, 0, intent, flags);

        NotificationCompat.Builder builder = new NotificationCompat.Builder(this, CHANNEL_ID)
                .setSmallIcon(R.mipmap.ic_launcher)
                .setContentTitle(getString(R.string.notif_title))
                .setContentText(getString(R.string.notif_text))
                .setContentIntent(pendingIntent)
                .setAutoCancel(true);
        // A fixed id means a new reminder replaces one that is still shown.
        manager.notify(NOTIFICATION_ID, builder.build());
    }
}
