/*
 * Robolectric tests for ConfigureBrightnessActivity, the profile editing screen, opened with a
 * stored row's _id as the intent extra. setUp installs one launcher app and sets the device media
 * stream to 8, which gives the default row and the normal mode a known media level.
 * MainScreenTest.profile(package, level, mode) stores a row whose checked volumes read back as
 * level and whose modeSelected is mode. Bars are driven through the activity's own tracking
 * callbacks, and what the screen stored is read back with AppSetting.load.
 */
package com.draritro.wowvolumescheduler;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.Color;
import android.media.AudioManager;
import android.os.Looper;
import android.util.TypedValue;
import android.view.View;

import com.draritro.wowvolumescheduler.activities.ConfigureBrightnessActivity;

import app.data.volume.AppSetting;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.time.Duration;

@RunWith(RobolectricTestRunner.class)
public class ConfigureScreenTest {
    private AudioManager audio;

    @Before
    public void setUp() {
        Device.installLauncherApp("Camera", "org.example.camera", Color.RED);
        audio = Device.context().getSystemService(AudioManager.class);
        // This device media level 8 is the value createDefaultSetting copies and the value the
        // media bar shows again under normal mode.
        audio.setStreamVolume(AudioManager.STREAM_MUSIC, 8, 0);
    }

    /**
     * The row to edit is chosen only by the "_id" extra.
     */
    private ConfigureBrightnessActivity open(int id) {
        Intent intent = new Intent(Device.context(), ConfigureBrightnessActivity.class).putExtra("_id", id);
        return Robolectric.buildActivity(ConfigureBrightnessActivity.class, intent).setup().visible().get();
    }

    /**
     * Mirrors a user drag: the screen's start and stop tracking callbacks bracket the progress
     * change, and the tests expect the store when tracking stops.
     */
    private static void drag(ConfigureBrightnessActivity activity, android.widget.SeekBar bar, int progress) {
        activity.onStartTrackingTouch(bar);
        bar.setProgress(progress);
        activity.onStopTrackingTouch(bar);
    }

    @Test
    public void showsTheAppAndItsStoredLevelsOnBarsOfTheDevicesRange() {
        AppSetting profile = MainScreenTest.profile("org.example.camera", 3, 3);
        ConfigureBrightnessActivity activity = open(profile.id);

        assertEquals("Camera", activity.txtAppName.getText().toString());
        assertNotNull(activity.imgAppIcon.getDrawable());
        assertEquals(View.GONE, activity.txtDetail.getVisibility());
        // Bar maximums come from each device stream's range, not from a fixed scale.
        assertEquals(audio.getStreamMaxVolume(AudioManager.STREAM_ALARM), activity.seekbarAlarm.getMax());
        assertEquals(audio.getStreamMaxVolume(AudioManager.STREAM_MUSIC), activity.seekbarMedia.getMax());
        assertEquals(3, activity.seekbarAlarm.getProgress());
        assertEquals("3", activity.txtVoiceCallLevelPreview.getText().toString());
        // Vibrate (3) moves the ring, notification and media bars to 0.
        assertTrue(activity.rdModeVibrate.isChecked());
        assertEquals(0, activity.seekbarMedia.getProgress());
    }

    @Test
    public void draggedBarsAndModeRadiosAreStored() {
        AppSetting profile = MainScreenTest.profile("org.example.camera", 3, 2);
        ConfigureBrightnessActivity activity = open(profile.id);

        // Dragging one bar stores that level and leaves the silent mode (2) as it was.
        drag(activity, activity.seekbarAlarm, 6);
        AppSetting stored = AppSetting.load(profile.id, Device.context());
        assertEquals(6, stored.alarmVolume);
        assertEquals(2, stored.modeSelected);
        assertEquals("6", activity.txtAlarmLevelPreview.getText().toString());

        // A media drag to 5 while silent switches the row to normal (1) and checks the normal
        // radio.
        drag(activity, activity.seekbarMedia, 5);
        stored = AppSetting.load(profile.id, Device.context());
        assertEquals(5, stored.mediaVolume);
        assertEquals(1, stored.modeSelected);
        assertTrue(activity.rdModeNormal.isChecked());
        // Releasing a bar without moving it keeps that bar's own level, not the last one dragged.
        drag(activity, activity.seekbarAlarm, 6);
        assertEquals(6, AppSetting.load(profile.id, Device.context()).alarmVolume);
        assertEquals("6", activity.txtAlarmLevelPreview.getText().toString());

        // A mode radio is stored at once without a drag, and silent moves the ring bar to 0.
        activity.rdModeSilent.performClick();
        assertEquals(2, AppSetting.load(profile.id, Device.context()).modeSelected);
        assertEquals(0, activity.seekbarRing.getProgress());
        assertFalse(activity.rdModeNormal.isChecked());

        activity.rdModeVibrate.performClick();
        assertEquals(3, AppSetting.load(profile.id, Device.context()).modeSelected);

        activity.rdModeNormal.performClick();
        assertEquals(1, AppSetting.load(profile.id, Device.context()).modeSelected);
        // Back on normal, the media bar shows the device level 8 from setUp, not the stored 5.
        assertEquals(8, activity.seekbarMedia.getProgress());
        // Moving bars from code stores no volume: the media level stays as dragged.
        assertEquals(5, AppSetting.load(profile.id, Device.context()).mediaVolume);
    }

    @Test
    public void defaultRowShowsItsTitleAndRecordsTheTip() {
        // Copies the device's current levels, so mediaVolume is the 8 set in setUp.
        WowApp.createDefaultSetting(Device.context());
        AppSetting row = AppSetting.loadByDomain(Device.context(), "default").get(0);
        assertEquals(8, row.mediaVolume);
        ConfigureBrightnessActivity activity = open(row.id);

        // The default row gets a fixed title instead of an app label, shows its detail text and
        // still gets an icon.
        assertEquals("Default Volume Setting", activity.txtAppName.getText().toString());
        assertEquals(View.VISIBLE, activity.txtDetail.getVisibility());
        assertNotNull(activity.imgAppIcon.getDrawable());
        assertTrue(WowApp.preferences.getBoolean("tipShown", false));
    }

    @Test
    public void saveClosesWithTheRevealAndDarkThemeUsesThePopupDarkTheme() {
        // Set before opening, because the theme is read when the screen is created.
        WowApp.preferences.edit().putBoolean("key_dark_theme", true).commit();
        AppSetting profile = MainScreenTest.profile("org.example.camera", 3, 1);
        ConfigureBrightnessActivity activity = open(profile.id);
        TypedValue background = new TypedValue();
        activity.getTheme().resolveAttribute(android.R.attr.windowBackground, background, true);
        assertEquals(activity.getColor(R.color.cardDark), background.data);

        activity.saveButton.performClick();
        // Save does not finish at once. Only after 500 ms of main-looper time is the screen
        // finishing, with its top view hidden.
        assertFalse(activity.isFinishing());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
        assertTrue(activity.isFinishing());
        assertEquals(View.INVISIBLE, activity.findViewById(R.id.viewTop).getVisibility());
    }
}
