/*
 * Exercises the main screen: the sorted all-apps list with a switch per row, the enabled-profile
 * cards, the navigation drawer, the dark theme, the rate prompt, the letter side bar and the
 * rotating hint labels. setUp installs three launcher apps and grants both accesses. It also marks
 * the tip and rating as done, so each test starts on a plain main screen. Profiles are stored
 * through the static profile helper, which EngineTest reuses, and the tests then check AppSetting
 * rows, the adapters, views and the intents the activity starts.
 */
package com.draritro.wowvolumescheduler;

import static com.draritro.wowvolumescheduler.Device.row;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.ProgressDialog;
import android.content.Intent;
import android.graphics.Color;
import android.media.AudioManager;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Switch;
import android.widget.TextView;

import com.draritro.wowvolumescheduler.activities.ConfigureBrightnessActivity;
import com.draritro.wowvolumescheduler.activities.MainActivity;
import com.draritro.wowvolumescheduler.activities.SettingActivity;
import com.google.android.material.snackbar.SnackbarContentLayout;

import app.data.volume.AppSetting;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowPausedAsyncTask;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class MainScreenTest {
    private final Application app = (Application) Device.context();

    @Before
    public void setUp() {
        Device.installLauncherApp("Music", "org.example.music", Color.GREEN);
        Device.installLauncherApp("Camera", "org.example.camera", Color.RED);
        // The lowercase name sorts after every capitalised one, which the order check below relies
        // on.
        Device.installLauncherApp("alarm", "org.example.alarm", Color.BLUE);
        Device.grantAccess(true, true);
        // Marking tipShown and rated keeps the first-resume default profile and the rate prompt
        // out of the way; tests that need either set these keys back.
        WowApp.preferences.edit().putBoolean("tipShown", true).putBoolean("rated", true).commit();
    }

    /**
     * Stores a profile whose six stream volumes all equal volume, with empty name and status
     * fields and the given mode; the returned setting carries the id that tests compare with the
     * "_id" extra.
     */
    static AppSetting profile(String packageName, int volume, int mode) {
        AppSetting setting = new AppSetting();
        setting.packageName = packageName;
        setting.appName = "";
        setting.statusFlag = "";
        setting.voiceCallVolume = setting.systemVolume = setting.ringVolume = volume;
        setting.mediaVolume = setting.alarmVolume = setting.notificationVolume = volume;
        setting.modeSelected = mode;
        return AppSetting.insert(setting, Device.context());
    }

    private Switch rowSwitch(MainActivity activity, int position) {
        // Fetches the bound row view at that position through Device.row and returns its enable
        // switch.
        return (Switch) row(activity.allAppsRecycler, position).findViewById(R.id.chkEnable);
    }

    @Test
    public void listsLauncherAppsSortedByNameWithTheirSwitches() throws Exception {
        profile("org.example.camera", 3, 1);
        MainActivity activity = Device.launchMain();

        // The order is case-sensitive: capitals come before "alarm". The list also holds a fourth
        // row named "Volume profiles" beyond the three apps installed in setUp.
        String[] names = {"Camera", "Music", "Volume profiles", "alarm"};
        assertEquals(names.length, activity.allAppsAdapter.getItemCount());
        for (int i = 0; i < names.length; i++) {
            View row = row(activity.allAppsRecycler, i);
            assertEquals(names[i], ((TextView) row.findViewById(R.id.txtAppName)).getText().toString());
        }
        assertEquals("org.example.camera",
                ((TextView) row(activity.allAppsRecycler, 0).findViewById(R.id.txtPackageName)).getText().toString());
        // Only Camera has a profile, so only its switch starts checked.
        assertTrue(rowSwitch(activity, 0).isChecked());
        assertFalse(rowSwitch(activity, 1).isChecked());
        // Black text in the light theme; the dark-theme test expects white on the same row.
        assertEquals(Color.BLACK, ((TextView) row(activity.allAppsRecycler, 0).findViewById(R.id.txtAppName)).getCurrentTextColor());
    }

    @Test
    public void switchOnMakesProfileFromDeviceVolumesAndOpensIt() throws Exception {
        AudioManager audio = (AudioManager) app.getSystemService(AudioManager.class);
        // The device's current levels are what switching on copies into the new profile: media 6,
        // alarm 2, and vibrate stored as mode 3.
        audio.setStreamVolume(AudioManager.STREAM_MUSIC, 6, 0);
        audio.setStreamVolume(AudioManager.STREAM_ALARM, 2, 0);
        audio.setRingerMode(AudioManager.RINGER_MODE_VIBRATE);
        MainActivity activity = Device.launchMain();
        assertEquals(View.VISIBLE, activity.emptyView.getVisibility());

        // Position 1 is Music in the sorted list.
        rowSwitch(activity, 1).performClick();

        List<AppSetting> stored = AppSetting.loadByDomain(app, "org.example.music");
        assertEquals(1, stored.size());
        assertEquals(6, stored.get(0).mediaVolume);
        assertEquals(2, stored.get(0).alarmVolume);
        assertEquals(3, stored.get(0).modeSelected);
        Intent opened = shadowOf(activity).getNextStartedActivity();
        assertEquals(ConfigureBrightnessActivity.class.getName(), opened.getComponent().getClassName());
        assertEquals(stored.get(0).id, opened.getIntExtra("_id", -1));
        assertEquals(1, activity.enabledAdapter.getItemCount());
        assertEquals(View.GONE, activity.emptyView.getVisibility());

        // A second switch-on for a package that has a profile makes no other.
        rowSwitch(activity, 1).setChecked(false);
        // performClick toggles the switch that was just unchecked, so this is a second switch-on
        // for a package that already has a profile.
        rowSwitch(activity, 1).performClick();
        assertEquals(1, AppSetting.loadByDomain(app, "org.example.music").size());
    }

    @Test
    public void switchOffDeletesEveryProfileOfThePackage() throws Exception {
        profile("org.example.camera", 3, 1);
        profile("org.example.camera", 4, 1);
        profile("org.example.music", 5, 1);
        MainActivity activity = Device.launchMain();

        // Position 0 is Camera; switching it off removes both of its rows, leaving only the music
        // card.
        rowSwitch(activity, 0).performClick();

        assertTrue(AppSetting.loadByDomain(app, "org.example.camera").isEmpty());
        assertEquals(1, activity.enabledAdapter.getItemCount());

        rowSwitch(activity, 1).performClick();
        // Position 1 is Music; once its only row is gone, no profiles remain, so the empty view
        // shows and the card list hides.
        assertTrue(AppSetting.loadAll(app).isEmpty());
        assertEquals(View.VISIBLE, activity.emptyView.getVisibility());
        assertEquals(View.GONE, activity.enabledRecycler.getVisibility());
    }

    @Test
    public void cardTapOpensItsProfileAndLongPressDeletesIt() throws Exception {
        AppSetting camera = profile("org.example.camera", 3, 1);
        AppSetting music = profile("org.example.music", 4, 1);
        MainActivity activity = Device.launchMain();
        // Newest first: the music card leads.
        View musicCard = row(activity.enabledRecycler, 0);

        musicCard.performClick();
        Intent opened = shadowOf(activity).getNextStartedActivity();
        assertEquals(ConfigureBrightnessActivity.class.getName(), opened.getComponent().getClassName());
        assertEquals(music.id, opened.getIntExtra("_id", -1));

        // Card 1 is the older camera profile; after it is deleted, the row switches follow the
        // stored rows: Camera off, Music still on.
        row(activity.enabledRecycler, 1).performLongClick();
        assertNull(AppSetting.load(camera.id, app));
        assertEquals(1, activity.enabledAdapter.getItemCount());
        assertFalse(rowSwitch(activity, 0).isChecked());
        assertTrue(rowSwitch(activity, 1).isChecked());
    }

    @Test
    public void drawerOpensClosesOnBackAndEachItemDoesItsPart() throws Exception {
        MainActivity activity = Device.launchMain();
        View drawer = activity.findViewById(R.id.nav_view);
        assertFalse(drawer.isShown());

        activity.drawerButton.performClick();
        assertTrue(drawer.isShown());
        // With the drawer open, back closes it and does not finish the activity.
        activity.onBackPressed();
        assertFalse(drawer.isShown());
        assertFalse(activity.isFinishing());

        // The drawer's children are its items by index: 0 about, 1 more apps, 2 rate, 3 mail, 4
        // settings.
        ViewGroup items = (ViewGroup) drawer;
        activity.drawerButton.performClick();
        items.getChildAt(0).performClick();
        assertFalse(drawer.isShown());
        android.app.Dialog about = ShadowDialog.getLatestDialog();
        assertTrue(about.isShowing());
        about.findViewById(R.id.txtClose).performClick();
        assertFalse(about.isShowing());

        activity.drawerButton.performClick();
        items.getChildAt(1).performClick();
        assertFalse(drawer.isShown());
        assertEquals("market://search?q=com.draritro",
                shadowOf(activity).getNextStartedActivity().getData().toString());

        // Items 3 and 4 are clicked while the drawer is closed; performClick fires their listeners
        // anyway.
        items.getChildAt(3).performClick();
        Intent mail = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_SENDTO, mail.getAction());
        assertEquals("mailto:", mail.getData().toString());

        items.getChildAt(4).performClick();
        assertEquals(SettingActivity.class.getName(),
                shadowOf(activity).getNextStartedActivity().getComponent().getClassName());

        // rated is cleared first so the click on item 2 can be seen to set it again.
        WowApp.preferences.edit().putBoolean("rated", false).commit();
        items.getChildAt(2).performClick();
        assertEquals("market://details?id=" + app.getPackageName(),
                shadowOf(activity).getNextStartedActivity().getData().toString());
        assertTrue(WowApp.preferences.getBoolean("rated", false));

        activity.onBackPressed();
        // With the drawer closed, back finishes the screen.
        assertTrue(activity.isFinishing());
    }

    @Test
    public void darkThemeSettingStylesTheMainScreenAndRows() throws Exception {
        SettingActivity settings = Robolectric.buildActivity(SettingActivity.class).setup().get();
        // The settings switch writes key_dark_theme, which the main screen launched next reads for
        // its theme and row colours.
        settings.darkThemeSwitch.performClick();
        assertTrue(WowApp.preferences.getBoolean("key_dark_theme", false));

        MainActivity activity = Device.launchMain();
        android.util.TypedValue value = new android.util.TypedValue();
        activity.getTheme().resolveAttribute(android.R.attr.colorPrimary, value, true);
        assertEquals(app.getColor(R.color.cardDark), value.data);
        assertEquals(Color.WHITE, ((TextView) row(activity.allAppsRecycler, 0).findViewById(R.id.txtAppName)).getCurrentTextColor());
    }

    private SnackbarContentLayout ratePrompt(MainActivity activity) {
        ViewGroup content = activity.findViewById(android.R.id.content);
        // A shown snackbar is added as the last child of the content frame; the helper returns its
        // content layout, or null when that child is not a snackbar.
        View last = content.getChildAt(content.getChildCount() - 1);
        if (last instanceof ViewGroup && ((ViewGroup) last).getChildAt(0) instanceof SnackbarContentLayout) {
            return (SnackbarContentLayout) ((ViewGroup) last).getChildAt(0);
        }
        return null;
    }

    @Test
    public void ratePromptShowsOnEveryFifthLaunchUntilRated() throws Exception {
        // The counter starts at 3: this launch raises it to 4 with no prompt, and the next launch
        // shows the prompt and resets it to 0.
        WowApp.preferences.edit().putBoolean("rated", false).putInt("openCounter", 3).commit();
        assertNull(ratePrompt(Device.launchMain()));
        assertEquals(4, WowApp.preferences.getInt("openCounter", 0));

        MainActivity activity = Device.launchMain();
        SnackbarContentLayout prompt = ratePrompt(activity);
        assertEquals(0, WowApp.preferences.getInt("openCounter", -1));
        assertEquals("Rate", prompt.getActionView().getText().toString());

        // Tapping Rate opens the store page, records the rating and dismisses the prompt.
        prompt.getActionView().performClick();
        assertEquals("market://details?id=" + app.getPackageName(),
                shadowOf(activity).getNextStartedActivity().getData().toString());
        assertTrue(WowApp.preferences.getBoolean("rated", false));
        assertNull(ratePrompt(activity));
    }

    @Test
    public void scrollingShowsAndHidesTheLetterBarAndALetterJumpsTheList() throws Exception {
        // Twelve more apps, from "A app" to "L app", make the list long enough to scroll.
        for (char c = 'A'; c <= 'L'; c++) {
            Device.installLauncherApp(c + " app", "org.example.letter" + c, Color.GRAY);
        }
        MainActivity activity = Device.launchMain();
        assertEquals(View.GONE, activity.waveSideBar.getVisibility());

        // Four downward scrolls of 10 px show the side bar; four upward ones mark it hidden again.
        for (int i = 0; i < 4; i++) {
            activity.allAppsRecycler.scrollBy(0, 10);
        }
        assertEquals(View.VISIBLE, activity.waveSideBar.getVisibility());
        assertFalse(activity.sideBarHidden);
        for (int i = 0; i < 4; i++) {
            activity.allAppsRecycler.scrollBy(0, -10);
        }
        assertTrue(activity.sideBarHidden);

        // Lets 100 ms of main-looper work run before the bar's height is read for the touch below.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        View bar = activity.waveSideBar;
        // Splits the bar into 26 equal letter slots and aims at the middle of slot 3, which is D;
        // with a height of 520 px this gives 70.
        float yOfD = bar.getHeight() * 3.5f / 26;
        long now = SystemClock.uptimeMillis();
        // A single ACTION_DOWN at x 5 with no modifier keys is all that is sent to select the
        // letter.
        bar.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 5, yOfD, 0));
        shadowOf(Looper.getMainLooper()).idle();

        View scroller = activity.allAppsRecycler.getChildAt(0);
        // "Camera" sorts between "C app" and "D app", so the first D is the fifth row.
        assertEquals("D app", activity.installedApps.get(4).appName);
        // The scroll offset is read from the recycler's first child and must equal the top of row
        // 4, the first D entry.
        assertEquals(row(activity.allAppsRecycler, 4).getTop(), scroller.getScrollY());
        assertTrue(scroller.getScrollY() > 0);
    }

    @Test
    public void hintLabelsAlternateEveryEightSecondsWhileProfilesExist() throws Exception {
        MainActivity empty = Device.launchMain();
        // With no profiles, nine seconds pass with the hint unchanged and the header hidden.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(9));
        assertEquals("Tap on app to edit", empty.hintText);
        assertEquals(View.GONE, empty.headerContainer.getVisibility());

        profile("org.example.camera", 3, 1);
        MainActivity activity = Device.launchMain();
        assertEquals(View.VISIBLE, activity.headerContainer.getVisibility());
        // Each 8-second step swaps the label: first to the long-press hint, then back to the tap
        // hint at full alpha.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(8));
        assertEquals("Long press to remove", activity.headerText2.getText().toString());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(8));
        assertEquals("Tap on app to edit", activity.hintText);
        assertEquals("Tap on app to edit", activity.headerText1.getText().toString());
        assertEquals(1f, activity.headerText1.getAlpha(), 0.01f);

        // A destroyed screen's hint loop stops.
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup();
        // After destroy, eight more seconds must leave this screen's hint unchanged, so its loop
        // no longer runs.
        controller.pause().stop().destroy();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(8));
        assertEquals("Tap on app to edit", controller.get().hintText);
    }

    @Test
    public void destroyWhileAppsLoadDismissesTheLoadingDialog() throws Exception {
        List<Runnable> held = new ArrayList<>();
        // Background tasks are held in the list instead of running, which keeps the loading dialog
        // up.
        ShadowPausedAsyncTask.overrideExecutor(held::add);
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup();
        ProgressDialog loading = (ProgressDialog) ShadowDialog.getLatestDialog();
        assertTrue(loading.isShowing());

        controller.pause().stop().destroy();
        assertFalse(loading.isShowing());
        // The held work runs only after destroy; the adapter must stay null, so a late result is
        // not applied to the destroyed screen.
        held.forEach(Runnable::run);
        shadowOf(Looper.getMainLooper()).idle();
        assertNull(controller.get().allAppsAdapter);
    }
}
