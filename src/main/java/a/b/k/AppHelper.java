/*
 * Static helpers shared by the screens. They read another app's label and icon through the
 * PackageManager, falling back to the package name or null when that package is not installed.
 * Mail and store links all go through the private open method, which turns a missing handler into
 * a short toast. The three access checks cover what the volume engine and PermissionActivity
 * depend on. Nothing is kept between calls, but rateApp writes to WowApp.preferences, so
 * WowApp.onCreate must have run first.
 */
package a.b.k;

import android.app.Activity;
import android.app.AppOpsManager;
import android.app.NotificationManager;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Process;
import android.provider.Settings;
import android.widget.Toast;

import com.draritro.wowvolumescheduler.WowApp;

/**
 * The app's own helpers: app labels and icons, store and mail links, and permission checks.
 */
public class AppHelper {

    /** The app's label, or the package name when it is not installed. */
    public static String getAppName(String packageName, Context context) {
        PackageManager pm = context.getPackageManager();
        try {
            return pm.getApplicationLabel(pm.getApplicationInfo(packageName, 0)).toString();
        } catch (PackageManager.NameNotFoundException e) {
            return packageName;
        }
    }

    /** The app's icon, or null when it is not installed. */
    public static Drawable getAppIcon(String packageName, Context context) {
        try {
            return context.getPackageManager().getApplicationIcon(packageName);
        } catch (PackageManager.NameNotFoundException e) {
            return null;
        }
    }

    /** Opens a mail to send a suggestion. */
    public static void sendSuggestion(Activity activity) {
        Intent intent = new Intent(Intent.ACTION_SENDTO, Uri.parse("mailto:"));
        // The subject carries this app's own label, and the bare mailto: sets no recipient
        // address.
        intent.putExtra(Intent.EXTRA_SUBJECT, "Suggestion for " + getAppName(activity.getPackageName(), activity));
        open(activity, intent);
    }

    /** Opens the store's list of apps whose package starts like this one's. */
    public static void openMoreApps(Activity activity) {
        String packageName = activity.getPackageName();
        // Drops the last dot segment, so a package of com.example.app searches the store for
        // com.example.
        String publisher = packageName.substring(0, packageName.lastIndexOf('.'));
        open(activity, new Intent(Intent.ACTION_VIEW, Uri.parse("market://search?q=" + publisher)));
    }

    /** Opens this app's store page to rate it, and records that it was rated. */
    public static void rateApp(Activity activity) {
        open(activity, new Intent(Intent.ACTION_VIEW,
                Uri.parse("market://details?id=" + activity.getPackageName())));
        // Written whether or not open found an app for the store link. commit blocks until the
        // value is stored.
        WowApp.preferences.edit().putBoolean("rated", true).commit();
    }

    /**
     * Shared by the three link methods, so a device with no app for the intent shows a toast
     * instead of crashing.
     */
    private static void open(Activity activity, Intent intent) {
        try {
            activity.startActivity(intent);
        } catch (ActivityNotFoundException e) {
            Toast.makeText(activity, "No app can open this", Toast.LENGTH_SHORT).show();
        }
    }

    /** Whether usage access is granted, so the app in front can be read. */
    public static boolean hasUsageAccess(Context context) {
        AppOpsManager appOps = (AppOpsManager) context.getSystemService(Context.APP_OPS_SERVICE);
        // checkOpNoThrow returns a mode instead of throwing. Only MODE_ALLOWED counts, so
        // MODE_IGNORED or MODE_DEFAULT read as not granted.
        return appOps.checkOpNoThrow(AppOpsManager.OPSTR_GET_USAGE_STATS, Process.myUid(),
                context.getPackageName()) == AppOpsManager.MODE_ALLOWED;
    }

    /** Whether notification-policy access is granted, so the ringer mode can be set. */
    public static boolean hasNotificationPolicyAccess(Context context) {
        NotificationManager manager =
                (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        return manager.isNotificationPolicyAccessGranted();
    }

    /** Whether the app may write system settings. */
    public static boolean canWriteSettings(Context context) {
        return Settings.System.canWrite(context);
    }
}
