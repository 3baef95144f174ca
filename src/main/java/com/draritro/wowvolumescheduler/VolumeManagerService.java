/*
 * Started service that polls on the main thread. onStartCommand posts one check Runnable, which
 * finds the newest resumed-activity event in UsageStatsManager. Only when that package differs
 * from the last one seen does it load the package's rows through AppSetting and write six stream
 * volumes and the ringer mode. The check posts itself again every INTERVAL_MS until onDestroy
 * removes it. since and foregroundPackage persist across runs and are touched only on the main
 * looper.
 */
package com.draritro.wowvolumescheduler;

import android.app.Service;
import android.app.usage.UsageEvents;
import android.app.usage.UsageStatsManager;
import android.content.Context;
import android.content.Intent;
import android.media.AudioManager;
import android.os.Handler;
import android.os.IBinder;
import android.os.Looper;

import app.data.volume.AppSetting;

import java.util.List;

/**
 * The volume engine. About every second it reads which app came to the front and, when that
 * changes, applies that app's profile, or else the "default" row, to the AudioManager.
 */
public class VolumeManagerService extends Service {
    public static final long INTERVAL_MS = 1000;

    /**
     * Bound to the main looper, so check, onStartCommand and onDestroy all run on one thread and
     * share the fields without locking.
     */
    private final Handler handler = new Handler(Looper.getMainLooper());
    /** Time of the last foreground event read; the next query starts there. */
    private long since;
    /**
     * Last package a profile was applied for. It stays null until the first event, so the first
     * package found always applies.
     */
    private String foregroundPackage;

    private final Runnable check = new Runnable() {
        @Override
        public void run() {
            String inFront = readForegroundPackage();
            // A null read, meaning no resume event was found, keeps the current profile. An
            // unchanged package is skipped, so levels the user changes inside the same app are not
            // overwritten every second.
            if (inFront != null && !inFront.equals(foregroundPackage)) {
                foregroundPackage = inFront;
                applyProfileOf(inFront);
            }
            // Posting again from inside run keeps the loop going. The delay counts from the end of
            // this run, so slow reads stretch the period.
            handler.postDelayed(this, INTERVAL_MS);
        }
    };

    @Override
    public void onCreate() {
        super.onCreate();
        // The first query looks back 24 hours, so the latest resume from the past day is found on
        // the first tick.
        since = System.currentTimeMillis() - 24 * 60 * 60 * 1000L;
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        // Removing before posting keeps exactly one pending check when the service is started
        // again, for example by SchedulingService.
        handler.removeCallbacks(check);
        handler.post(check);
        // START_STICKY asks the system to recreate the service after it is killed. onCreate then
        // sets since a day back again.
        return START_STICKY;
    }

    @Override
    public void onDestroy() {
        handler.removeCallbacks(check);
        super.onDestroy();
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    /** The package of the last app that came to the front, or null when no such event is found. */
    private String readForegroundPackage() {
        UsageStatsManager usage = (UsageStatsManager) getSystemService(Context.USAGE_STATS_SERVICE);
        long now = System.currentTimeMillis();
        // The end is one millisecond past now, so an event stamped exactly now is included.
        UsageEvents events = usage.queryEvents(since, now + 1);
        String last = null;
        UsageEvents.Event event = new UsageEvents.Event();
        // Walks every event in order and keeps the last resume, so of several apps opened within
        // one tick only the newest counts. since moves to that event's timestamp, so the next
        // query starts there instead of re-reading the whole day.
        while (events != null && events.hasNextEvent()) {
            events.getNextEvent(event);
            if (event.getEventType() == UsageEvents.Event.ACTIVITY_RESUMED) {
                last = event.getPackageName();
                since = event.getTimeStamp();
            }
        }
        return last;
    }

    private void applyProfileOf(String packageName) {
        // The package's own rows come first, and only when it has none does the row stored under
        // "default" apply. With neither, nothing on the device changes.
        List<AppSetting> profiles = AppSetting.loadByDomain(this, packageName);
        if (profiles.isEmpty()) {
            profiles = AppSetting.loadByDomain(this, "default");
        }
        if (profiles.isEmpty()) {
            return;
        }
        // When several rows match, only the first one is used.
        AppSetting profile = profiles.get(0);
        AudioManager audioManager = (AudioManager) getSystemService(Context.AUDIO_SERVICE);
        // Flag 0 sets each level without showing the system volume panel.
        audioManager.setStreamVolume(AudioManager.STREAM_VOICE_CALL, profile.voiceCallVolume, 0);
        audioManager.setStreamVolume(AudioManager.STREAM_SYSTEM, profile.systemVolume, 0);
        audioManager.setStreamVolume(AudioManager.STREAM_RING, profile.ringVolume, 0);
        audioManager.setStreamVolume(AudioManager.STREAM_MUSIC, profile.mediaVolume, 0);
        audioManager.setStreamVolume(AudioManager.STREAM_ALARM, profile.alarmVolume, 0);
        audioManager.setStreamVolume(AudioManager.STREAM_NOTIFICATION, profile.notificationVolume, 0);
        // These codes mirror WowApp.createDefaultSetting: 1 is normal, 2 silent, 3 vibrate. Any
        // other value leaves the ringer mode as it is.
        switch (profile.modeSelected) {
            case 1:
                audioManager.setRingerMode(AudioManager.RINGER_MODE_NORMAL);
                break;
            case 2:
                audioManager.setRingerMode(AudioManager.RINGER_MODE_SILENT);
                break;
            case 3:
                audioManager.setRingerMode(AudioManager.RINGER_MODE_VIBRATE);
                break;
        }
    }
}
