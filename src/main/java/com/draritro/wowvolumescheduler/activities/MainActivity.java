/*
 * Main screen that shows stored volume profiles as a horizontal card row above a vertical list of
 * every launchable app, and lets the user add, edit or delete profiles from either. onCreate
 * builds the views, starts a background load of installed apps, schedules a daily job and may show
 * a rate prompt. onResume reloads profiles, opens the permission screen when access is missing,
 * and starts or stops the volume service to match the stored switch. Card listeners write through
 * AppSetting or the content provider and then call updateProfileList, which rebuilds the card
 * adapter and restarts the header hint loop run by hintHandler. The installedApps and profiles
 * fields are shared by the loader task, the listeners and both adapters.
 */
package com.draritro.wowvolumescheduler.activities;

import a.b.k.g;
import a.b.k.h;
import a.b.k.k;
import a.b.k.AppHelper;
import a.b.k.s;
import a.b.k.v;

import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.app.Activity;
import android.app.ProgressDialog;
import android.app.job.JobInfo;
import android.app.job.JobScheduler;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.media.AudioManager;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.View.OnLongClickListener;
import android.view.Window;
import android.view.accessibility.AccessibilityManager;
import android.view.animation.AccelerateInterpolator;
import android.view.animation.DecelerateInterpolator;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.app.AlertController;
import androidx.appcompat.widget.SwitchCompat;
import androidx.appcompat.widget.Toolbar;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.ui.main.RateClickListener;
import app.ui.main.SideBarScrollListener;
import app.ui.main.SideBarListener;
import app.ui.apps.AppListAdapter;
import app.ui.apps.SelectedAppsAdapter;
import app.data.volume.AppInfo;
import app.data.volume.AppSetting;
import app.ui.dialogs.DialogCloseListener;

import b.c.a.a.f0.o;
import b.c.a.a.f0.p;

import com.draritro.wowvolumescheduler.R;
import com.draritro.wowvolumescheduler.SchedulingService;
import com.draritro.wowvolumescheduler.VolumeManagerService;
import com.draritro.wowvolumescheduler.WowApp;
import com.draritro.wowvolumescheduler.data.DBAppsContentProvider;
import com.draritro.wowvolumescheduler.widgets.WaveSideBarView;
import com.google.android.material.navigation.NavigationView;
import com.google.android.material.snackbar.Snackbar;
import com.google.android.material.snackbar.SnackbarContentLayout;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

public class MainActivity extends h implements
        OnClickListener, NavigationView.b_2 {

    /**
     * Filled by LoadInstalledAppsTask on its background thread and read when building the all-apps
     * adapter; it stays null until the first load finishes.
     */
    public List<AppInfo> installedApps;
    public SelectedAppsAdapter enabledAdapter;
    public RecyclerView enabledRecycler;
    public DrawerLayout drawerLayout;
    public LinearLayoutManager enabledLayoutManager;
    public RecyclerView allAppsRecycler;
    public AppListAdapter allAppsAdapter;
    public LinearLayoutManager allAppsLayoutManager;
    public SwitchCompat enableSwitch;
    public TextView emptyView;
    public ImageView drawerButton;
    public FrameLayout headerContainer;
    public WaveSideBarView waveSideBar;
    /**
     * Profiles read from storage; reloaded by onCreate, the loader task and updateProfileList, so
     * it always reflects the most recent read rather than a live view.
     */
    public List<AppSetting> profiles;
    public TextView headerText1;
    public TextView headerText2;
    /**
     * Resting x position of the visible header label; the hint animation slides the incoming label
     * to this value.
     */
    public int leftOffset;
    /**
     * X position the outgoing header label slides to as it fades out, and where the second label
     * starts in onCreate.
     */
    public int cardWidth;
    public long labelAnimDuration;
    public Handler hintHandler = new Handler();
    /**
     * Used both as the delay before the first hint swap and as the gap between later swaps, so the
     * first change appears 8 seconds after the loop starts.
     */
    public int hintIntervalMs = 8000;
    /**
     * Current hint text, toggled between the two phrases on every tick of the hint loop.
     */
    public String hintText = "Tap on app to edit";
    /**
     * Scroll distance gathered toward the ±25 threshold that shows or hides the side bar; reset to
     * 0 each time the bar changes state.
     */
    public int sideScrollOffset = 0;
    /**
     * Starts true because onCreate hides the side bar, so the first qualifying downward scroll
     * reveals it.
     */
    public boolean sideBarHidden = true;
    public LoadInstalledAppsTask loadTask;

    @Override
    public boolean a(MenuItem menuItem) {
        // Handle navigation view item clicks here.
        int id = menuItem.getItemId();

         if (id == R.id.nav_about) {
            g.a_2 builder = new g.a_2(this);
             final g dialog = builder.a();
             LayoutInflater inflater = LayoutInflater.from(this);
             dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
             View dialogView = inflater.inflate(R.layout.dialog_about, null);
             TextView txtClose = (TextView)dialogView.findViewById(R.id.txtClose);
             DialogCloseListener closeListener = new DialogCloseListener(dialog);
             txtClose.setOnClickListener(closeListener);
             // set the custom content view without view spacing
             AlertController alertController = dialog.d;
             alertController.h = dialogView;
             alertController.i = 0;
             alertController.n = false;
             dialog.show();

        } else if (id == R.id.nav_moreapps) {
             AppHelper.openMoreApps(this);
        } else if (id == R.id.nav_rate) {
             AppHelper.rateApp(this);
        } else if (id == R.id.nav_sendsuggestion) {
             AppHelper.sendSuggestion(this);
        } else if (id == R.id.nav_setting) {
             Intent settingIntent = new Intent(this, SettingActivity.class);
             startActivity(settingIntent);
        }

        // Runs after every branch, including ids not matched above, so any item selection closes
        // the drawer; returning true marks the item as handled.
        drawerLayout.a(Gravity.START);
        return true;
    }

    @Override
    public void onBackPressed() {
        // Closes the drawer first when it is open, so back only leaves the screen once the drawer
        // is shut.
        View drawerView = drawerLayout.b(Gravity.START);
        if (drawerView != null && drawerLayout.d(drawerView)) {
            drawerLayout.a(Gravity.START);
        } else {
            // hand the event to the back-press dispatcher
            f.a();
        }
    }

    @Override
    public void onClick(View view) {

        switch (view.getId()) {
            case R.id.chkAppEnable: {
                boolean isEnabled = enableSwitch.isChecked();
                // commit writes synchronously, so toggleVolumeService on the next line reads the
                // new value rather than the old one.
                WowApp.preferences.edit().putBoolean("prefIsAppEnabled", isEnabled).commit();
                toggleVolumeService();
                break;
            }
            case R.id.imgLeftDrawerMenu: {
                View drawerView = drawerLayout.b(Gravity.LEFT);
                if (drawerView == null) {
                    // Reached only when the layout has no left-gravity drawer; the menu button
                    // then fails loudly instead of doing nothing.
                    throw new IllegalArgumentException("No drawer view found with gravity "
                            + DrawerLayout.c(Gravity.LEFT));
                }
                drawerLayout.b(drawerView, true);
                break;
            }
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Value written back as the stored open counter at the end of onCreate; it stays 0 when
        // the rate prompt is shown, which restarts the count.
        int openCounter = 0;

        // The theme has to be applied before super.onCreate and setContentView so the inflated
        // views pick up the dark styles.
        if (WowApp.preferences.getBoolean("key_dark_theme", false)) {
            setTheme(R.style.DarkTheme);
        }

        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);

        // install the toolbar as the support action bar
        k delegate = (k) g();
        // The toolbar is installed only when the delegate's host is an Activity; otherwise this
        // block is skipped and the window callback is left as it was.
        if (delegate.d instanceof Activity) {
            delegate.j();
            a.b.k.a_2 currentActionBar = delegate.i_2;
            if (currentActionBar instanceof v) {
                throw new IllegalStateException("This Activity already has an action bar supplied by the window decor. Do not request Window.FEATURE_SUPPORT_ACTION_BAR and set windowActionBar to false in your theme to use a Toolbar instead.");
            }
            delegate.j_2 = null;
            if (currentActionBar != null) {
                currentActionBar.f();
            }
            Window window;
            Window.Callback callback;
            if (toolbar != null) {
                Object host = delegate.d;
                s toolbarActionBar = new s(toolbar, host instanceof Activity ? ((Activity) host).getTitle() : delegate.k, delegate.g_3);
                delegate.i_2 = toolbarActionBar;
                window = delegate.f_3;
                callback = toolbarActionBar.c;
            } else {
                delegate.i_2 = null;
                window = delegate.f_3;
                callback = delegate.g_3;
            }
            // With a toolbar, the window callback comes from the new toolbar bar object; without
            // one, the delegate's own callback is restored.
            window.setCallback(callback);
            delegate.b();
        }

        drawerLayout = (DrawerLayout) findViewById(R.id.drawer_layout);
        h().d(false);
        NavigationView navigationView = (NavigationView) findViewById(R.id.nav_view);
        navigationView.setNavigationItemSelectedListener(this);

        headerContainer = (FrameLayout)findViewById(R.id.viewContainerHeader);
        // The header starts hidden and is shown by updateProfileList only when at least one
        // profile exists.
        headerContainer.setVisibility(View.GONE);

        labelAnimDuration = getResources().getInteger(R.integer.labels_animation_duration);
        leftOffset = getResources().getDimensionPixelSize(R.dimen.left_offset);
        cardWidth = getResources().getDimensionPixelSize(R.dimen.card_width);

        headerText1 = (TextView)findViewById(R.id.txtContainerHeader);
        headerText2= (TextView)findViewById(R.id.txtContainerHeader2);

        // Initial layout for the hint loop: the first label rests at leftOffset and fully opaque,
        // while the second waits off to the right at cardWidth and transparent, so the first tick
        // treats the second label as the hidden one.
        headerText1.setX(leftOffset);
        headerText2.setX(cardWidth);
        headerText2.setAlpha(0);

        waveSideBar = (WaveSideBarView) findViewById(R.id.side_view);

        drawerButton = (ImageView) findViewById(R.id.imgLeftDrawerMenu);
        drawerButton.setOnClickListener(this);

        enableSwitch = (SwitchCompat) findViewById(R.id.chkAppEnable);
        enableSwitch.setOnClickListener(this);

        // Defaults to true, the same default toggleVolumeService uses, so on a first run the
        // switch shows on and the service is started.
        boolean isEnabled = WowApp.preferences.getBoolean("prefIsAppEnabled", true);
        enableSwitch.setChecked(isEnabled);

        emptyView = (TextView) findViewById(R.id.txtEmptyView);
        emptyView.setVisibility(View.VISIBLE);

        WowApp.preferences.getInt("openCount", 0);

        enabledRecycler = (RecyclerView) findViewById(R.id.recyclerViewEnabledApps);
        enabledRecycler.setHasFixedSize(true);

        enabledLayoutManager = new LinearLayoutManager(LinearLayoutManager.VERTICAL, false);
        // The profile cards scroll sideways, while the all-apps list below scrolls vertically.
        enabledLayoutManager.j(LinearLayoutManager.HORIZONTAL);
        enabledRecycler.setLayoutManager(enabledLayoutManager);

        allAppsRecycler = (RecyclerView) findViewById(R.id.recyclerViewAllApps);
        allAppsLayoutManager = new LinearLayoutManager(LinearLayoutManager.VERTICAL, false);
        allAppsLayoutManager.j(LinearLayoutManager.VERTICAL);
        allAppsRecycler.setLayoutManager(allAppsLayoutManager);

        // The letter side bar starts hidden and is revealed by scrolling the all-apps list.
        waveSideBar.setVisibility(View.GONE);
        waveSideBar.setOnTouchLetterChangeListener(new SideBarListener(this));

        allAppsRecycler.addOnScrollListener(new SideBarScrollListener(this));

        // Profiles are still null at this point, so this call only clears the handler; the loop
        // really starts once updateProfileList runs from onResume.
        startHintAnimation();

        profiles = AppSetting.loadAll(this);
        loadTask = new LoadInstalledAppsTask();
        // Kept in a field so onDestroy can cancel the task and dismiss its progress dialog.
        loadTask.execute(new String[]{""});

        Context context = getApplicationContext();
        ComponentName componentName;
        JobScheduler jobScheduler;

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            jobScheduler = (JobScheduler) context.getSystemService(Context.JOB_SCHEDULER_SERVICE);
            componentName = new ComponentName(context, SchedulingService.class);
            // Job id 1 with a period of 24 × 60 × 60 × 1000 = 86,400,000 ms, one day, run only on
            // a non-roaming network and kept across reboots.
            JobInfo jobInfo = new JobInfo.Builder(1, componentName)
                    .setPeriodic(24 * 60 * 60 * 1000)
                    .setRequiredNetworkType(JobInfo.NETWORK_TYPE_NOT_ROAMING)
                    .setPersisted(true)
                    .build();
            // Cancelling by the same id before scheduling replaces any job left from an earlier
            // launch, so repeated launches never stack copies.
            jobScheduler.cancel(jobInfo.getId());
            jobScheduler.schedule(jobInfo);
        }

        boolean isRated = WowApp.preferences.getBoolean("rated", false);
        if(!isRated) {
            // Counts launches while the app is unrated: stored values 0 to 3 become 1 to 4 and are
            // saved; at a stored 4 the sum is 5, the prompt is shown and 0 is saved, so the prompt
            // appears on every fifth launch until "rated" is set.
            int rateCount = WowApp.preferences.getInt("openCounter", 0) + 1;
            if (rateCount > 4){
                String rateStr = "Rate";
                Snackbar snackbar = Snackbar.a(allAppsRecycler, "If you like the app, please review and rate app on playstore.", Snackbar.LENGTH_INDEFINITE);
                RateClickListener rateClickListener = new RateClickListener(this);
                SnackbarContentLayout contentLayout = (SnackbarContentLayout) snackbar.c.getChildAt(0);
                TextView actionView = contentLayout.getActionView();
                // rateStr is a fixed non-empty literal, so the else branch always runs and the
                // action is shown with the rate listener.
                if (TextUtils.isEmpty(rateStr)) {
                    actionView.setVisibility(View.GONE);
                    actionView.setOnClickListener(null);
                    snackbar.t = false;
                } else {
                    snackbar.t = true;
                    actionView.setVisibility(View.VISIBLE);
                    actionView.setText(rateStr);
                    actionView.setOnClickListener(new o(snackbar, rateClickListener));
                }
                p snackbarManager = p.b();
                int duration = snackbar.e;
                boolean hasAction = snackbar.t;
                int timeout = Snackbar.LENGTH_INDEFINITE;
                // The value read here is compared with LENGTH_INDEFINITE; when it matches, the
                // timeout stays LENGTH_INDEFINITE and the prompt stays until dismissed.
                if (duration != Snackbar.LENGTH_INDEFINITE) {
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
                        // On Android Q and later the accessibility manager's recommended timeout
                        // is used, adding FLAG_CONTENT_CONTROLS only when an action is present.
                        int flags = !hasAction ? 0 : AccessibilityManager.FLAG_CONTENT_CONTROLS;
                        timeout = snackbar.s.getRecommendedTimeoutMillis(duration, flags | AccessibilityManager.FLAG_CONTENT_ICONS | AccessibilityManager.FLAG_CONTENT_TEXT);
                    } else if (!hasAction || !snackbar.s.isTouchExplorationEnabled()) {
                        timeout = duration;
                    }
                }
                snackbarManager.a(timeout, snackbar.n);
            }
            else {
                openCounter = rateCount;
            }
            WowApp.preferences.edit().putInt("openCounter", openCounter).commit();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Refreshes the cards on every return to the screen, so changes made in the configure
        // screen appear without a restart.
        updateProfileList();
        Intent permissionIntent = new Intent(this, PermissionActivity.class);
        // Each missing permission opens the permission screen and returns early, so the volume
        // service is not started or stopped until both access checks pass.
        if (!AppHelper.hasUsageAccess(this)){
            startActivity(permissionIntent);
            return;
        }
        AppHelper.canWriteSettings(this);
        if (!AppHelper.hasNotificationPolicyAccess(this)) {
            startActivity(permissionIntent);
            return;
        }

        // Runs on each resume, so the service state follows the stored switch even if it was
        // changed while the screen was away.
        toggleVolumeService();
        boolean tipShown = WowApp.preferences.getBoolean("tipShown", false);
        // Leaves when the tip flag is set or no profile exists; otherwise the first "default"
        // profile is opened for configuration.
        if (tipShown || profiles == null || profiles.size() <= 0)
            return;

        List<AppSetting> list = AppSetting.loadByDomain(this, "default");
        if (list.size() > 0){
            AppSetting item = list.get(0);
            Intent config = new Intent(this, ConfigureBrightnessActivity.class);
            config.putExtra("_id", item.id);
            startActivity(config);
        }else {
            // When no "default" profile exists yet, one is created and then read back to get its
            // id; if the read still returns nothing, no screen is opened.
            WowApp.createDefaultSetting(this);
            List<AppSetting> list2 = AppSetting.loadByDomain(this, "default");
            if (list2.size() > 0){
                AppSetting item = list2.get(0);
                Intent configure = new Intent(this, ConfigureBrightnessActivity.class);
                configure.putExtra("_id", item.id);
                startActivity(configure);
            }
        }
    }

    public final void toggleVolumeService() {
        // The absent-key default is true, so the service runs unless the user has turned the
        // switch off.
        boolean isEnabled = WowApp.preferences.getBoolean("prefIsAppEnabled", true);
        if (isEnabled) {
            startService(new Intent(this, VolumeManagerService.class));
        } else {
            stopService(new Intent(this, VolumeManagerService.class));
        }
    }

    public final void startHintAnimation() {
        if (hintHandler != null) {
            // Clears any pending tick before posting a new one, so repeated calls from onCreate
            // and updateProfileList never run more than one loop.
            hintHandler.removeCallbacksAndMessages(null);
        }
        // With no profiles, the handler is left empty, which stops the loop until a later call
        // finds profiles.
        if (profiles == null || profiles.size() <= 0){
            return;
        }
        hintHandler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        // Alternates the text each tick: starting from "Tap on app to edit", the
                        // first tick switches to "Long press to remove", the next one back, and so
                        // on.
                        hintText = hintText.equalsIgnoreCase("Tap on app to edit") ? "Long press to remove" : "Tap on app to edit";

                        TextView hiddenView;
                        TextView shownView;

                        // The more opaque label counts as the visible one; when both alphas are
                        // equal, headerText1 is treated as hidden.
                        if (headerText1.getAlpha() > headerText2.getAlpha()) {
                            shownView = headerText1;
                            hiddenView = headerText2;
                        } else {
                            hiddenView = headerText1;
                            shownView = headerText2;
                        }

                        // The incoming label jumps to x 0 first, so it slides right into
                        // leftOffset while the outgoing one slides on to cardWidth and fades out,
                        // all over labelAnimDuration.
                        hiddenView.setX(0);

                        hiddenView.setText(hintText);

                        ObjectAnimator anim1 = ObjectAnimator.ofFloat(hiddenView, "alpha", 1f);
                        ObjectAnimator anim2 = ObjectAnimator.ofFloat(shownView, "alpha", 0);
                        ObjectAnimator anim3 = ObjectAnimator.ofFloat(hiddenView, "x", leftOffset);
                        ObjectAnimator anim4 = ObjectAnimator.ofFloat(shownView, "x", cardWidth);
                        AnimatorSet animSet = new AnimatorSet();
                        animSet.playTogether(anim1, anim2, anim3, anim4);
                        animSet.setDuration(labelAnimDuration);
                        animSet.start();

                        // The runnable reposts itself, so the loop runs until startHintAnimation
                        // or onDestroy clears the handler.
                        hintHandler.postDelayed(this, hintIntervalMs);
                    }
                },hintIntervalMs);
    }

    public final void updateProfileList() {
        // Always reloads from storage before deciding visibility, so callers do not need to update
        // profiles themselves.
        this.profiles = AppSetting.loadAll(this);
        if (profiles != null && profiles.size() > 0 && enabledRecycler != null) {
            emptyView.setVisibility(View.GONE);
            enabledRecycler.setVisibility(View.VISIBLE);
            headerContainer.setVisibility(View.VISIBLE);
            // A new adapter is built on every refresh, passing the list and its size along with
            // fresh click and long-click listeners.
            enabledAdapter = new SelectedAppsAdapter(
                    profiles, profiles.size(), new CardClickListener(), this, new CardLongClickListener());
            enabledRecycler.setAdapter(enabledAdapter);
        }
        else {
            enabledRecycler.setVisibility(View.GONE);
            headerContainer.setVisibility(View.GONE);
            emptyView.setVisibility(View.VISIBLE);
        }
        // Called in both branches so the hint loop restarts when profiles exist and stops when the
        // list is empty.
        startHintAnimation();
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    public void onDestroy() {
        // The hint loop and the loading dialog belong to this screen. A cancelled task never
        // reaches onPostExecute, so it touches neither the dialog nor the views again.
        hintHandler.removeCallbacksAndMessages(null);
        loadTask.cancel(false);
        // progressDialog is assigned in onPreExecute, which runs when execute is called in
        // onCreate.
        loadTask.progressDialog.dismiss();
        super.onDestroy();
    }

    /**
     * Static entry point the card listeners use to trigger the same refresh as updateProfileList.
     */
    public static void reloadProfiles(MainActivity activity) {
        activity.updateProfileList();
    }

    /**
     * Handles taps on profile cards and on the enable switches of app rows; both cases read the
     * row's key from the view tag.
     */
    public class CardClickListener implements OnClickListener {
        @Override
        public void onClick(View view) {
            List<AppSetting> list;
            Intent intent;
            String domainName;
            switch (view.getId()) {
                case R.id.cardTop: {
                    // The card tag holds the numeric profile id, which the configure screen
                    // receives as "_id".
                    int appId = Integer.valueOf(view.getTag().toString());
                    intent = new Intent(MainActivity.this, ConfigureBrightnessActivity.class);
                    intent.putExtra("_id", appId);
                    startActivity(intent);
                    break;
                }
                case R.id.chkEnable: {
                    // For the switch, the tag holds the package name used as the domain for
                    // storage lookups.
                    domainName = view.getTag().toString();
                    boolean isChecked = ((SwitchCompat) view).isChecked();
                    if (!isChecked) {
                        AppSetting item = null;
                        // Matches the package name ignoring case and removes only the first match
                        // from the in-memory list and the adapter's selection.
                        for (AppSetting listItem : profiles) {
                            if (listItem.packageName.equalsIgnoreCase(domainName)) {
                                item = listItem;
                                break;
                            }
                        }
                        if (item != null) {
                            profiles.remove(item);
                            allAppsAdapter.selectedItems.remove(item);
                        }
                        Context context = MainActivity.this;
                        // Deletes every stored row for the domain, one by one by _id through the
                        // content provider, then refreshes the cards from storage.
                        List<AppSetting> appSettings = AppSetting.loadByDomain(context, domainName);
                        if (appSettings.size() > 0) {
                            for (AppSetting setting : appSettings) {
                                context.getContentResolver().delete(
                                        DBAppsContentProvider.CONTENT_URI, "_id=" + setting.id, null);
                            }
                        }
                        updateProfileList();
                        break;
                    }
                    Context context = MainActivity.this;
                    list = AppSetting.loadByDomain(context, domainName);
                    // A new profile is created only when none exists for the domain; turning on a
                    // switch for a domain that already has one does nothing here.
                    if (list.size() == 0) {

                        AudioManager audioManager = (AudioManager) context.getSystemService(Context.AUDIO_SERVICE);
                        AppSetting setting = new AppSetting();
                        setting.appName = "";
                        // The new profile starts with brightness 200 and automatic brightness set
                        // to 0.
                        setting.brightness = 200;
                        setting.packageName = domainName;
                        setting.autoBrightness = 0;
                        // Snapshots the current levels so the new profile starts from the device's
                        // present state.
                        setting.voiceCallVolume = audioManager.getStreamVolume(AudioManager.STREAM_VOICE_CALL);
                        setting.alarmVolume = audioManager.getStreamVolume(AudioManager.STREAM_ALARM);
                        setting.mediaVolume = audioManager.getStreamVolume(AudioManager.STREAM_MUSIC);
                        setting.notificationVolume = audioManager.getStreamVolume(AudioManager.STREAM_NOTIFICATION);
                        setting.ringVolume = audioManager.getStreamVolume(AudioManager.STREAM_RING);
                        setting.systemVolume = audioManager.getStreamVolume(AudioManager.STREAM_SYSTEM);
                        setting.statusFlag = "";

                        int mode = audioManager.getRingerMode();
                        // Maps the ringer mode to the stored code: silent → 2, normal → 1, vibrate
                        // → 3; for example a phone on vibrate is saved with modeSelected 3.
                        switch (mode) {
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

                        Intent intent2 = new Intent(context, ConfigureBrightnessActivity.class);
                        intent2.putExtra("_domainname", domainName);
                        // setting.id is read after insert and passed with the domain to the
                        // configure screen.
                        intent2.putExtra("_id", setting.id);
                        context.startActivity(intent2);
                        // Refreshes the cards right after opening the configure screen, so the new
                        // profile is already listed when the user comes back.
                        reloadProfiles(MainActivity.this);
                        break;
                    }
                }
            }
        }
    }

    /**
     * Long press on a profile card deletes that profile by its id.
     */
    public class CardLongClickListener implements OnLongClickListener {
        @Override
        public boolean onLongClick(View view) {
            switch (view.getId()) {
                case R.id.cardTop: {
                    int appId = Integer.valueOf(view.getTag().toString());
                    AppSetting.delete(appId, MainActivity.this);
                    reloadProfiles(MainActivity.this);
                    // The all-apps adapter is rebuilt with the refreshed profiles so its switches
                    // match storage after the delete.
                    allAppsAdapter = new AppListAdapter(
                            MainActivity.this,
                            installedApps,
                            installedApps.size(),
                            new CardClickListener(),
                            profiles
                    );
                    allAppsRecycler.setAdapter(allAppsAdapter);
                    break;
                }
            }
            // Returning true consumes the long press, so no ordinary click is delivered after it.
            return true;
        }
    }

    /**
     * Loads every app with a launcher activity off the main thread, then hands the sorted list to
     * the all-apps adapter on the main thread.
     */
    public class LoadInstalledAppsTask extends AsyncTask {
        public ProgressDialog progressDialog;
        public String result = "";

        @Override
        public void onPreExecute() {
            // Runs on the main thread before the background work; the dialog stays up until
            // onPostExecute or onDestroy dismisses it.
            progressDialog = ProgressDialog.show(MainActivity.this, "Please wait", "Loading all apps...");
        }

        @Override
        public Object doInBackground(Object[] params) {
            MainActivity activity = MainActivity.this;

            Intent mainIntent = new Intent(Intent.ACTION_MAIN, null);
            mainIntent.addCategory(Intent.CATEGORY_LAUNCHER);
            mainIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_RESET_TASK_IF_NEEDED);
            PackageManager pm = activity.getPackageManager();
            // One AppInfo is built for each resolved launcher activity, so a package with several
            // launcher activities gets several entries.
            List<ResolveInfo> apps = pm.queryIntentActivities(mainIntent, 0);
            String packageName;
            String appName;
            ArrayList<AppInfo> installedAppsList = new ArrayList<AppInfo>();

            for (ResolveInfo ri : apps) {
                ActivityInfo activityInfo = ri.activityInfo;
                AppInfo appInfo = new AppInfo();
                packageName = activityInfo.applicationInfo.packageName;
                appInfo.packageName = packageName;
                appName = AppHelper.getAppName(packageName, activity);
                appInfo.appName = appName;
                installedAppsList.add(appInfo);
            }

            installedApps = installedAppsList;
            // Sorting happens before onPostExecute, so the adapter always receives the list
            // already in name order.
            Collections.sort(installedApps, new AppNameComparator());
            // Profiles are re-read here so the adapter sees the same stored state as the freshly
            // loaded app list.
            profiles = AppSetting.loadAll(MainActivity.this);
            return this.result;
        }

        @Override
        public void onProgressUpdate(Object[] values) {
        }

        @Override
        public void onPostExecute(Object o) {
            // Runs on the main thread, so it can touch the dialog and the recycler directly.
            progressDialog.dismiss();
            allAppsAdapter = new AppListAdapter(MainActivity.this, installedApps, installedApps.size(), new CardClickListener(), profiles);
            allAppsRecycler.setAdapter(allAppsAdapter);
        }
    }

    /**
     * Shows or hides the letter side bar once the list has scrolled more than 25 pixels in the
     * direction that would change its state.
     */
    public abstract class ScrollListener extends RecyclerView.t {
        @Override
        public void a(RecyclerView recyclerView, int dx, int dy) {
            // The check runs before this call's dy is added. Example: hidden, with dy of 10 on
            // each call, the offset goes 0, 10, 20, 30, and the fourth call sees 30 > 25, slides
            // the bar in and resets to 0.
            if (sideBarHidden && sideScrollOffset > 25){
               waveSideBar.setVisibility(View.VISIBLE);
                waveSideBar.animate()
                .translationX(0)
                .setInterpolator(new DecelerateInterpolator(2))
                .start();

                sideScrollOffset = 0;
                sideBarHidden = false;
            }
            else if (!sideBarHidden && sideScrollOffset < -25){
                // Hiding only slides the bar right by its own width, leaving it visible in the
                // layout, so showing it again needs just the slide back to 0.
                waveSideBar.animate()
                        .translationX(waveSideBar.getWidth())
                        .setInterpolator(new AccelerateInterpolator(2))
                        .start();
                sideScrollOffset = 0;
                sideBarHidden = true;
            }

            // Only scrolling toward a state change is counted; scrolling the other way leaves the
            // offset as it is rather than reducing it.
            if ((sideBarHidden && dy > 0) || (!sideBarHidden && dy < 0)) {
                sideScrollOffset += dy;
            }
        }
    }

    public class AppNameComparator implements Comparator<AppInfo> {
        @Override
        public int compare(AppInfo appInfo1, AppInfo appInfo2) {
            // String.compareTo compares UTF-16 values, so the order is case-sensitive: "Zoom"
            // sorts before "apple".
            return appInfo1.appName.compareTo(appInfo2.appName);
        }
    }
}
