/*
 * Drives the volume engine end to end under Robolectric: access grants decide whether the main
 * screen diverts to the permission screen, the master switch starts and stops
 * VolumeManagerService, the running service reads the front app from UsageStatsManager and sets
 * AudioManager from that app's stored profile, and the daily job restarts the engine. All tests
 * share the Application's shadow queues of started and stopped services, which startedService
 * drains one intent at a time. State is kept in WowApp.preferences and in AppSetting rows.
 */
package com.draritro.wowvolumescheduler;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.job.JobInfo;
import android.app.job.JobScheduler;
import android.app.usage.UsageEvents;
import android.app.usage.UsageStatsManager;
import android.content.Intent;
import android.graphics.Color;
import android.media.AudioManager;
import android.os.Looper;
import android.provider.Settings;

import com.draritro.wowvolumescheduler.activities.ConfigureBrightnessActivity;
import com.draritro.wowvolumescheduler.activities.MainActivity;
import com.draritro.wowvolumescheduler.activities.PermissionActivity;

import app.data.volume.AppSetting;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.android.controller.ServiceController;

import java.time.Duration;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class EngineTest {
    /**
     * The Application behind Device.context(); its shadow records every service start and stop
     * that the tests inspect.
     */
    private final Application app = (Application) Device.context();

    /**
     * Pops the next started-service intent from the shadow queue and gives its class name, or null
     * when the queue is empty; since each call consumes an entry, two calls in a row see different
     * starts.
     */
    private String startedService() {
        Intent intent = shadowOf(app).getNextStartedService();
        return intent == null ? null : intent.getComponent().getClassName();
    }

    @Test
    public void missingAccessOpensThePermissionScreenUntilBothAreGranted() throws Exception {
        // The first flag is usage access and the second is notification-policy access, as the
        // buttons checked below show. With only usage access granted, launching must divert to
        // PermissionActivity and start no service.
        Device.grantAccess(true, false);
        MainActivity main = Device.launchMain();
        assertEquals(PermissionActivity.class.getName(),
                shadowOf(main).getNextStartedActivity().getComponent().getClassName());
        assertNull(startedService());

        ActivityController<PermissionActivity> controller =
                Robolectric.buildActivity(PermissionActivity.class).setup();
        PermissionActivity screen = controller.get();
        // Usage access is already granted, so only the notification-policy button is offered and
        // the usage button is gone.
        assertEquals(android.view.View.GONE, screen.usageAccessButton.getVisibility());
        screen.notificationAccessButton.performClick();
        assertEquals(Settings.ACTION_NOTIFICATION_POLICY_ACCESS_SETTINGS,
                shadowOf(screen).getNextStartedActivity().getAction());
        Device.grantAccess(false, true);
        // The changed grants reach the screen only through this pause and resume; the click that
        // follows expects the usage button to be usable now.
        controller.pause().resume();
        screen.usageAccessButton.performClick();
        assertEquals(Settings.ACTION_USAGE_ACCESS_SETTINGS,
                shadowOf(screen).getNextStartedActivity().getAction());
        Device.grantAccess(true, true);
        controller.pause().resume();
        // Once both grants hold, the next resume is expected to finish the permission screen on
        // its own.
        assertTrue(screen.isFinishing());
    }

    @Test
    public void masterSwitchStartsAndStopsTheEngine() throws Exception {
        Device.grantAccess(true, true);
        MainActivity main = Device.launchMain();
        // With both grants, launching the main screen starts the engine at once.
        assertEquals(VolumeManagerService.class.getName(), startedService());

        main.enableSwitch.performClick();
        // The default passed here is true, so this passes only if the click actually wrote false,
        // not if the key were merely absent.
        assertEquals(false, WowApp.preferences.getBoolean("prefIsAppEnabled", true));
        assertEquals(VolumeManagerService.class.getName(),
                shadowOf(app).getNextStoppedService().getComponent().getClassName());
        // A second click switches the engine back on and queues a new start.
        main.enableSwitch.performClick();
        assertEquals(VolumeManagerService.class.getName(), startedService());
    }

    /**
     * Records an ACTIVITY_RESUMED usage event stamped now, so the newest event the engine queries
     * names this package as the app in front.
     */
    private void bringToFront(String packageName) {
        shadowOf(app.getSystemService(UsageStatsManager.class)).addEvent(
                packageName, System.currentTimeMillis(), UsageEvents.Event.ACTIVITY_RESUMED);
    }

    @Test
    public void engineAppliesTheProfileOfTheAppInFrontElseTheDefault() {
        // All six volumes are 6. The asserts below expect modeSelected 3 to give vibrate and 1
        // (from the default row) to give the normal ringer mode.
        AppSetting music = MainScreenTest.profile("org.example.music", 6, 3);
        // The package name "default" marks the fallback row used when the front app has no profile
        // of its own.
        AppSetting fallback = MainScreenTest.profile("default", 4, 1);
        AudioManager audio = app.getSystemService(AudioManager.class);
        // Creates the service and delivers one start with flags 0 and start id 1, so the engine
        // runs without any screen.
        ServiceController<VolumeManagerService> engine =
                Robolectric.buildService(VolumeManagerService.class).create().startCommand(0, 1);

        bringToFront("org.example.music");
        // Advances the paused main looper by two seconds so delayed work posted there runs; the
        // new volumes must be in place within that window.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        assertEquals(6, audio.getStreamVolume(AudioManager.STREAM_MUSIC));
        assertEquals(6, audio.getStreamVolume(AudioManager.STREAM_VOICE_CALL));
        assertEquals(AudioManager.RINGER_MODE_VIBRATE, audio.getRingerMode());

        // This package has no profile, so the default row applies: alarm 4 and the normal ringer
        // mode.
        bringToFront("org.example.other");
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        assertEquals(4, audio.getStreamVolume(AudioManager.STREAM_ALARM));
        assertEquals(AudioManager.RINGER_MODE_NORMAL, audio.getRingerMode());

        // After destroy, bringing music back must leave the volume at the default's 4, which
        // proves the engine no longer reacts.
        engine.destroy();
        bringToFront("org.example.music");
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        assertEquals(4, audio.getStreamVolume(AudioManager.STREAM_MUSIC));
    }

    @Test
    public void dailyJobIsScheduledAndRestartsTheEngineWhileEnabled() throws Exception {
        Device.grantAccess(true, true);
        Device.launchMain();
        // Drops the engine start made by the launch, so the later checks see only starts made by
        // the job.
        shadowOf(app).clearStartedServices();
        List<JobInfo> jobs = app.getSystemService(JobScheduler.class).getAllPendingJobs();
        assertEquals(1, jobs.size());
        assertEquals(1, jobs.get(0).getId());
        // One day in milliseconds: 24 * 60 * 60 * 1000 = 86,400,000.
        assertEquals(24 * 60 * 60 * 1000L, jobs.get(0).getIntervalMillis());
        assertTrue(jobs.get(0).isPersisted());
        assertEquals(SchedulingService.class.getName(), jobs.get(0).getService().getClassName());

        SchedulingService job = Robolectric.buildService(SchedulingService.class).create().get();
        // The job is called with null parameters, so this passes only while onStartJob does not
        // read them.
        job.onStartJob(null);
        assertEquals(VolumeManagerService.class.getName(), startedService());
        // commit writes synchronously, so the next onStartJob already sees the engine as disabled.
        WowApp.preferences.edit().putBoolean("prefIsAppEnabled", false).commit();
        job.onStartJob(null);
        // With the master switch off, the job must start nothing.
        assertNull(startedService());
    }

    @Test
    public void firstResumeWithProfilesOpensTheDefaultRowMadeIfMissing() throws Exception {
        Device.installLauncherApp("Music", "org.example.music", Color.GREEN);
        Device.grantAccess(true, true);
        // A profile exists and the tip flag was never set, which is the case where the first
        // resume opens the default profile.
        MainScreenTest.profile("org.example.music", 5, 1);
        MainActivity main = Device.launchMain();

        List<AppSetting> defaults = AppSetting.loadByDomain(app, "default");
        assertEquals(1, defaults.size());
        Intent opened = shadowOf(main).getNextStartedActivity();
        assertEquals(ConfigureBrightnessActivity.class.getName(), opened.getComponent().getClassName());
        // The opened screen receives the id of the row just made, under the "_id" extra.
        assertEquals(defaults.get(0).id, opened.getIntExtra("_id", -1));

        // The existing row is reused on the next resume while the tip is still unset.
        Device.launchMain();
        assertEquals(1, AppSetting.loadByDomain(app, "default").size());
    }
}
