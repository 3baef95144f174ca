/*
 * Test fixture that stands in for the host device. It installs fake launcher apps, sets special
 * accesses on the shadow system services, and drives the main looper. Tests call
 * installLauncherApp and grantAccess before launching a screen, because screens read these on
 * create and resume. launchMain then waits for MainActivity's background app loading to finish.
 */
package com.draritro.wowvolumescheduler;

import static org.robolectric.Shadows.shadowOf;

import android.app.AppOpsManager;
import android.app.NotificationManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.graphics.drawable.ColorDrawable;
import android.os.Looper;
import android.os.Process;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.draritro.wowvolumescheduler.activities.MainActivity;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

/** The host's part in tests: installed apps and the accesses the user grants. */
public final class Device {

    public static Context context() {
        return RuntimeEnvironment.getApplication();
    }

    /** Installs an app with one launcher activity. */
    public static void installLauncherApp(String label, String packageName, int iconColor) {
        ApplicationInfo app = new ApplicationInfo();
        app.packageName = packageName;
        // getApplicationLabel returns nonLocalizedLabel when it is set, so AppHelper.getAppName
        // yields this label.
        app.nonLocalizedLabel = label;
        app.name = label;
        PackageInfo info = new PackageInfo();
        info.packageName = packageName;
        info.applicationInfo = app;
        shadowOf(context().getPackageManager()).installPackage(info);
        // The activity class name is the package plus ".Main". With the MAIN/LAUNCHER filter added
        // below, launcher queries find the app.
        ComponentName launcher = new ComponentName(packageName, packageName + ".Main");
        shadowOf(context().getPackageManager()).addActivityIfNotPresent(launcher);
        IntentFilter filter = new IntentFilter(Intent.ACTION_MAIN);
        filter.addCategory(Intent.CATEGORY_LAUNCHER);
        shadowOf(context().getPackageManager()).addIntentFilterForActivity(launcher, filter);
        // getApplicationIcon for this package then returns a ColorDrawable of the given color.
        shadowOf(context().getPackageManager()).setApplicationIcon(packageName, new ColorDrawable(iconColor));
    }

    /** Grants usage access and notification-policy access, as the user does in settings. */
    public static void grantAccess(boolean usage, boolean notificationPolicy) {
        Context context = context();
        // Denied usage is stored as MODE_IGNORED, which AppHelper.hasUsageAccess reads as not
        // granted.
        shadowOf((AppOpsManager) context.getSystemService(Context.APP_OPS_SERVICE)).setMode(
                AppOpsManager.OPSTR_GET_USAGE_STATS, Process.myUid(), context.getPackageName(),
                usage ? AppOpsManager.MODE_ALLOWED : AppOpsManager.MODE_IGNORED);
        shadowOf((NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE))
                .setNotificationPolicyAccessGranted(notificationPolicy);
    }

    /** Runs the main looper until the condition holds, letting background tasks finish. */
    public static void idleUntil(java.util.function.BooleanSupplier condition) throws InterruptedException {
        // Gives up after 10 seconds (10_000_000_000 ns) and returns whether or not the condition
        // holds, so the caller's next assertion shows the failure.
        long end = System.nanoTime() + 10_000_000_000L;
        while (!condition.getAsBoolean() && System.nanoTime() < end) {
            shadowOf(Looper.getMainLooper()).idle();
            // Idling runs only main-looper tasks, so the sleep lets work on other threads move on
            // between idles.
            Thread.sleep(10);
        }
        // A last idle runs the callbacks that the just-finished work posted.
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Launches the main screen as the host does and waits for its installed-apps list. */
    public static MainActivity launchMain() throws InterruptedException {
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().visible().get();
        // allAppsAdapter is set once the installed apps have loaded, so a non-null value marks the
        // list as ready.
        idleUntil(() -> activity.allAppsAdapter != null);
        return activity;
    }

    /** The view of the item at position in a list. */
    public static View row(RecyclerView list, int position) {
        // Assumes the list's first child is a group whose first child holds the item rows.
        // position indexes into that inner group.
        return ((ViewGroup) ((ViewGroup) list.getChildAt(0)).getChildAt(0)).getChildAt(position);
    }
}
