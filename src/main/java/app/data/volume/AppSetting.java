/*
 * Maps rows of the EnableApps table, reached through the DBAppsContentProvider content URI, to
 * plain objects holding a package name, label, status text, brightness values and per-stream
 * volume levels. insert writes every field except id as ContentValues and copies the new row id
 * from the returned URI back into the object. load, loadAll and loadByDomain query with the
 * VolumeDbHelper.columns projection and read each column by its name. update applies caller-built
 * ContentValues and then re-reads the row through load. The column keys used here must match the
 * table that VolumeDbHelper creates.
 */
package app.data.volume;

import android.content.ContentUris;
import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;

import com.draritro.wowvolumescheduler.data.DBAppsContentProvider;

import java.util.ArrayList;
import java.util.List;

/**
 * Fields are public and mutable so a caller can fill an instance before insert and read it after a
 * load; packageName is stored in the _domainname column and modeSelected in _volume_mode_selected.
 */
public class AppSetting {
    public int alarmVolume;
    public String appName;
    public int autoBrightness;
    public int brightness;
    public int id;
    public int mediaVolume;
    public int modeSelected;
    public int notificationVolume;
    public String packageName;
    public int ringVolume;
    public String statusFlag;
    public int systemVolume;
    public int voiceCallVolume;

    /**
     * Mutates and returns the same instance it was given rather than a copy, so the caller's
     * object gains its id in place.
     */
    public static AppSetting insert(AppSetting setting, Context context) {
        ContentValues values = new ContentValues();
        values.put("_statusflag", setting.statusFlag);
        values.put("_domainname", setting.packageName);
        values.put("_appname", setting.appName);
        values.put("_isautobrightness", setting.autoBrightness);
        values.put("_brightnesslevel", setting.brightness);
        values.put("_volume_alarm", setting.alarmVolume);
        values.put("_volume_media", setting.mediaVolume);
        values.put("_volume_notification", setting.notificationVolume);
        values.put("_volume_ring", setting.ringVolume);
        values.put("_volume_system", setting.systemVolume);
        values.put("_volume_voicecall", setting.voiceCallVolume);
        values.put("_volume_mode_selected", setting.modeSelected);
        Uri uri = context.getContentResolver().insert(
                DBAppsContentProvider.CONTENT_URI, values);
        // The provider's insert result must end in the numeric row id, because parseId reads the
        // last path segment as a long.
        long id = ContentUris.parseId(uri);
        // The long row id is narrowed to int, so a row id above Integer.MAX_VALUE would not fit in
        // the id field.
        setting.id = (int) id;
        return setting;
    }

    /**
     * Returns null when the cursor is null or has no rows; otherwise only the first row is read.
     */
    public static AppSetting load(int id, Context context) {
        AppSetting setting = null;
        // No selection is passed, so the id travels only in the path: id 7 becomes CONTENT_URI
        // followed by "/7".
        Uri uri = Uri.parse(DBAppsContentProvider.CONTENT_URI + "/" + id);
        Cursor cursor = context.getContentResolver().query(
                uri, VolumeDbHelper.columns, null, null, null);
        if (cursor != null && cursor.getCount() > 0) {
            cursor.moveToFirst();
            setting = new AppSetting();
            setting.statusFlag = cursor.getString(cursor.getColumnIndex("_statusflag"));
            setting.packageName = cursor.getString(cursor.getColumnIndex("_domainname"));
            setting.appName = cursor.getString(cursor.getColumnIndex("_appname"));
            setting.autoBrightness = cursor.getInt(cursor.getColumnIndex("_isautobrightness"));
            setting.brightness = cursor.getInt(cursor.getColumnIndex("_brightnesslevel"));
            setting.id = cursor.getInt(cursor.getColumnIndex("_id"));
            setting.alarmVolume = cursor.getInt(cursor.getColumnIndex("_volume_alarm"));
            setting.mediaVolume = cursor.getInt(cursor.getColumnIndex("_volume_media"));
            setting.notificationVolume = cursor.getInt(cursor.getColumnIndex("_volume_notification"));
            setting.ringVolume = cursor.getInt(cursor.getColumnIndex("_volume_ring"));
            setting.systemVolume = cursor.getInt(cursor.getColumnIndex("_volume_system"));
            setting.voiceCallVolume = cursor.getInt(cursor.getColumnIndex("_volume_voicecall"));
            setting.modeSelected = cursor.getInt(cursor.getColumnIndex("_volume_mode_selected"));
        }
        // The cursor is closed whether or not a row was read, including when it came back empty.
        if (cursor != null) {
            cursor.close();
        }
        return setting;
    }

    /**
     * Rows come back newest first through the "_id desc" sort order, and the list is empty rather
     * than null when nothing matches.
     */
    public static List<AppSetting> loadAll(Context context) {
        List<AppSetting> list = new ArrayList<AppSetting>();
        Uri uri = DBAppsContentProvider.CONTENT_URI;
        Cursor cursor = context.getContentResolver().query(
                uri, VolumeDbHelper.columns, null, null, "_id desc");
        // moveToFirst must succeed before the do-while reads, otherwise the first getString would
        // run with no current row.
        if (cursor != null && cursor.getCount() > 0 && cursor.moveToFirst()) {
            do {
                AppSetting setting = new AppSetting();
                setting.statusFlag = cursor.getString(cursor.getColumnIndex("_statusflag"));
                setting.packageName = cursor.getString(cursor.getColumnIndex("_domainname"));
                setting.appName = cursor.getString(cursor.getColumnIndex("_appname"));
                setting.autoBrightness = cursor.getInt(cursor.getColumnIndex("_isautobrightness"));
                setting.brightness = cursor.getInt(cursor.getColumnIndex("_brightnesslevel"));
                setting.id = cursor.getInt(cursor.getColumnIndex("_id"));
                setting.alarmVolume = cursor.getInt(cursor.getColumnIndex("_volume_alarm"));
                setting.mediaVolume = cursor.getInt(cursor.getColumnIndex("_volume_media"));
                setting.notificationVolume = cursor.getInt(cursor.getColumnIndex("_volume_notification"));
                setting.ringVolume = cursor.getInt(cursor.getColumnIndex("_volume_ring"));
                setting.systemVolume = cursor.getInt(cursor.getColumnIndex("_volume_system"));
                setting.voiceCallVolume = cursor.getInt(cursor.getColumnIndex("_volume_voicecall"));
                setting.modeSelected = cursor.getInt(cursor.getColumnIndex("_volume_mode_selected"));
                // Rows whose package name equals "default" in any letter case, such as "Default",
                // are left out of the result.
                if (!setting.packageName.equalsIgnoreCase("default")) {
                    list.add(setting);
                }
            } while (cursor.moveToNext());
        }
        if (cursor != null) {
            cursor.close();
        }
        return list;
    }

    /**
     * Matches _domainname exactly through a bound argument, newest first; unlike loadAll it keeps
     * a row named "default", so loadByDomain(context, "default") returns it.
     */
    public static List<AppSetting> loadByDomain(Context context, String domainName) {
        List<AppSetting> list = new ArrayList<AppSetting>();
        Uri uri = DBAppsContentProvider.CONTENT_URI;
        Cursor cursor = context.getContentResolver().query(
                uri, VolumeDbHelper.columns, "_domainname =?",
                new String[]{domainName + ""}, "_id desc");
        if (cursor != null && cursor.getCount() > 0 && cursor.moveToFirst()) {
            do {
                AppSetting setting = new AppSetting();
                setting.statusFlag = cursor.getString(cursor.getColumnIndex("_statusflag"));
                setting.packageName = cursor.getString(cursor.getColumnIndex("_domainname"));
                setting.appName = cursor.getString(cursor.getColumnIndex("_appname"));
                setting.autoBrightness = cursor.getInt(cursor.getColumnIndex("_isautobrightness"));
                setting.brightness = cursor.getInt(cursor.getColumnIndex("_brightnesslevel"));
                setting.id = cursor.getInt(cursor.getColumnIndex("_id"));
                setting.alarmVolume = cursor.getInt(cursor.getColumnIndex("_volume_alarm"));
                setting.mediaVolume = cursor.getInt(cursor.getColumnIndex("_volume_media"));
                setting.notificationVolume = cursor.getInt(cursor.getColumnIndex("_volume_notification"));
                setting.ringVolume = cursor.getInt(cursor.getColumnIndex("_volume_ring"));
                setting.systemVolume = cursor.getInt(cursor.getColumnIndex("_volume_system"));
                setting.voiceCallVolume = cursor.getInt(cursor.getColumnIndex("_volume_voicecall"));
                setting.modeSelected = cursor.getInt(cursor.getColumnIndex("_volume_mode_selected"));
                list.add(setting);
            } while (cursor.moveToNext());
        }
        if (cursor != null) {
            cursor.close();
        }
        return list;
    }

    /**
     * The caller keys values by column name, for example "_volume_ring"; the updated-row count is
     * ignored and the result is re-read with load, so it is null when no row has that id.
     */
    public static AppSetting update(
            ContentValues values, int id, Context context) {
        Uri uri = Uri.parse(DBAppsContentProvider.CONTENT_URI + "/" + id);
        context.getContentResolver().update(uri, values, null, null);
        return load(id, context);
    }

    public static void delete(int id, Context context) {
        // Targets the base URI with a selection built from the id, so an id with no row deletes
        // nothing.
        context.getContentResolver().delete(
                DBAppsContentProvider.CONTENT_URI, "_id=" + id, null);
    }

    /**
     * Sets autoBrightness to 0, the same as the int default; all other fields stay at 0 or null
     * until filled.
     */
    public AppSetting() {
        this.autoBrightness = 0;
    }
}
