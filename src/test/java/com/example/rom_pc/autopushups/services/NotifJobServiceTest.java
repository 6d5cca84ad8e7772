/*
 * Checks the training reminder from scheduling to notification. Scheduling through NotifConfig
 * leaves one pending job for NotifJobService that carries the user id and is timed from the last
 * training. Running that service posts a notification whose tap opens SplashActivity.
 */
package com.example.rom_pc.autopushups.services;

import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.job.JobInfo;
import android.app.job.JobScheduler;
import android.content.Context;

import com.example.rom_pc.autopushups.R;
import com.example.rom_pc.autopushups.TestSupport;
import com.example.rom_pc.autopushups.views.activitys.SplashActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.concurrent.TimeUnit;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class NotifJobServiceTest {

    @Before
    public void setUp() {
        // Starts from a signed-out device with empty storage and no time server.
        TestSupport.reset();
    }

    /** The reminder is due one day after the last training (not after now) and its tap opens the app. */
    @Test
    public void reminderDayAfterTrainingOpensSplash() {
        Application app = RuntimeEnvironment.getApplication();
        long twoHours = TimeUnit.HOURS.toMillis(2);
        // The last training was two hours ago, so the reminder should be 22 hours away.
        NotifConfig.newInstance(app).scheduleJob(System.currentTimeMillis() - twoHours, "u1");

        JobInfo job = ((JobScheduler) app.getSystemService(Context.JOB_SCHEDULER_SERVICE)).getAllPendingJobs().get(0);
        assertEquals(NotifJobService.class.getName(), job.getService().getClassName());
        assertEquals("u1", job.getExtras().getString(NotifConfig.EXTRA_USER_ID));
        // One day from the training is 24 h minus the 2 h already gone, so 22 h. The scheduler
        // reads the clock after the reading on the scheduling line, so its latency can only come
        // out shorter than this, by up to a minute.
        long expected = TimeUnit.DAYS.toMillis(1) - twoHours;
        assertTrue(job.getMinLatencyMillis() <= expected && job.getMinLatencyMillis() > expected - 60000);

        // The job parameters are passed as null, since only the notification the service posts is
        // checked.
        Robolectric.setupService(NotifJobService.class).onStartJob(null);
        NotificationManager manager = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
        Notification notification = shadowOf(manager).getAllNotifications().get(0);
        assertEquals(app.getString(R.string.notif_title), notification.extras.getString(Notification.EXTRA_TITLE));
        assertEquals(SplashActivity.class.getName(),
                shadowOf(notification.contentIntent).getSavedIntent().getComponent().getClassName());
    }
}
