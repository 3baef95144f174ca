/*
 * Robolectric tests of the stored profile rows, run both through AppSetting and straight through
 * the content resolver to DBAppsContentProvider. The first test covers load, loadAll,
 * loadByDomain, update and delete on three rows, one of them stored as "DEFAULT". The second test
 * checks the row uri that insert returns and that query and delete match it.
 */
package com.draritro.wowvolumescheduler;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;

import com.draritro.wowvolumescheduler.data.DBAppsContentProvider;

import app.data.volume.AppSetting;
import app.data.volume.VolumeDbHelper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class DataTest {
    private final Context context = Device.context();

    @Test
    public void profilesAreStoredLoadedUpdatedAndDeletedThroughTheProvider() {
        AppSetting first = MainScreenTest.profile("org.example.music", 3, 2);
        AppSetting fallback = MainScreenTest.profile("DEFAULT", 4, 1);
        AppSetting second = MainScreenTest.profile("org.example.camera", 5, 3);

        AppSetting loaded = AppSetting.load(first.id, context);
        assertEquals("org.example.music", loaded.packageName);
        assertEquals(3, loaded.notificationVolume);
        assertEquals(2, loaded.modeSelected);
        // An _id with no row loads as null rather than throwing.
        assertNull(AppSetting.load(999, context));

        List<AppSetting> all = AppSetting.loadAll(context);
        // Only two of the three rows come back: the DEFAULT row is left out, and the later row
        // comes first.
        assertEquals(2, all.size());
        assertEquals(second.id, all.get(0).id);
        assertEquals(first.id, all.get(1).id);

        // loadByDomain matches the exact stored name, so a package that differs only in case finds
        // nothing.
        assertEquals(1, AppSetting.loadByDomain(context, "DEFAULT").size());
        assertTrue(AppSetting.loadByDomain(context, "ORG.example.music").isEmpty());

        ContentValues values = new ContentValues();
        values.put("_volume_ring", 7);
        AppSetting updated = AppSetting.update(values, first.id, context);
        assertEquals(7, updated.ringVolume);
        // update changes only the given column and returns the reloaded row. Other rows keep their
        // values, and an unknown _id gives null.
        assertEquals(3, updated.mediaVolume);
        assertEquals(5, AppSetting.load(second.id, context).ringVolume);
        assertNull(AppSetting.update(values, 999, context));

        AppSetting.delete(first.id, context);
        assertNull(AppSetting.load(first.id, context));
        // Deleting one row leaves the DEFAULT row and its levels intact.
        assertEquals(4, AppSetting.load(fallback.id, context).alarmVolume);
    }

    @Test
    public void itemUriSelectsOneRowAndInsertReturnsIt() {
        ContentValues values = new ContentValues();
        values.put("_domainname", "org.example.music");
        Uri row = context.getContentResolver().insert(DBAppsContentProvider.CONTENT_URI, values);
        context.getContentResolver().insert(DBAppsContentProvider.CONTENT_URI, values);
        // In a fresh database the first of the two identical inserts gets _id 1.
        assertEquals(DBAppsContentProvider.CONTENT_URI + "/1", row.toString());

        // A row uri returns only that row, even with no selection given.
        try (Cursor cursor = context.getContentResolver().query(row, VolumeDbHelper.columns, null, null, null)) {
            assertEquals(1, cursor.getCount());
        }
        assertEquals(1, context.getContentResolver().delete(row, null, null));
        try (Cursor cursor = context.getContentResolver().query(
                DBAppsContentProvider.CONTENT_URI, VolumeDbHelper.columns, "_domainname=?",
                new String[]{"org.example.music"}, null)) {
            // After row 1 is deleted by its uri, the second insert with the same package is still
            // found by a selection on the table uri.
            assertEquals(1, cursor.getCount());
        }
    }
}
