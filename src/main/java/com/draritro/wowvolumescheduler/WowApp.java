/*
 * Application subclass that sets up the single shared SharedPreferences before any of the app's
 * activities, services or jobs run. It also builds the fallback "default" profile row. Screens and
 * services read and write WowApp.preferences directly, so it stays null until onCreate here
 * completes.
 */
package com.draritro.wowvolumescheduler;

import android.app.Application;
import android.content.Context;
import android.content.SharedPreferences;
import android.media.AudioManager;
import android.preference.PreferenceManager;

import app.data.volume.AppSetting;

/**
 * Holds the app's default preferences for every screen and service.
 */
public class WowApp extends Application {
    public static SharedPreferences preferences;

    @Override
    public void onCreate() {
        super.onCreate();
        preferences = PreferenceManager.getDefaultSharedPreferences(this);
    }

    /**
     * Stores the "default" row from the device's current six volumes and ringer mode, the same way
     * a new app profile is made.
     */
    public static void createDefaultSetting(Context context) {
        AudioManager audioManager = (AudioManager) context.getSystemService(Context.AUDIO_SERVICE);
        AppSetting setting = new AppSetting();
        // The empty label and status flag and the fixed brightness of 200 are stored as they are.
        // The package "default" is the key VolumeManagerService falls back to.
        setting.appName = "";
        setting.brightness = 200;
        setting.packageName = "default";
        setting.statusFlag = "";
        setting.voiceCallVolume = audioManager.getStreamVolume(AudioManager.STREAM_VOICE_CALL);
        setting.systemVolume = audioManager.getStreamVolume(AudioManager.STREAM_SYSTEM);
        setting.ringVolume = audioManager.getStreamVolume(AudioManager.STREAM_RING);
        setting.mediaVolume = audioManager.getStreamVolume(AudioManager.STREAM_MUSIC);
        setting.alarmVolume = audioManager.getStreamVolume(AudioManager.STREAM_ALARM);
        setting.notificationVolume = audioManager.getStreamVolume(AudioManager.STREAM_NOTIFICATION);
        // Reverse of the mapping in VolumeManagerService.applyProfileOf. For a ringer mode outside
        // these three, modeSelected is not set here.
        switch (audioManager.getRingerMode()) {
            case AudioManager.RINGER_MODE_SILENT:
                setting.modeSelected = 2;
                break;
            case AudioManager.RINGER_MODE_NORMAL:
                setting.modeSelected = 1;
                break;
            case AudioManager.RINGER_MODE_VIBRATE:
                setting.modeSelected = 3;
                break;
        }
        AppSetting.insert(setting, context);
    }
}
