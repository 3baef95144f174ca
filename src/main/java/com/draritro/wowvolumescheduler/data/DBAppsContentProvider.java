/*
 * ContentProvider over the EnableApps table in the database that VolumeDbHelper opens. A
 * UriMatcher tells the table uri from a row uri. selection and arguments rewrite the where clause
 * for a row uri, so query, update and delete share one path. Each write notifies the resolver on
 * the uri it used, and query registers its cursor on its uri, so watchers of that uri are told to
 * reload.
 */
package com.draritro.wowvolumescheduler.data;

import android.content.ContentProvider;
import android.content.ContentUris;
import android.content.ContentValues;
import android.content.UriMatcher;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.net.Uri;

import app.data.volume.VolumeDbHelper;

/**
 * Serves the EnableApps table. CONTENT_URI addresses every row; CONTENT_URI + "/" + id addresses
 * one row by _id.
 */
public class DBAppsContentProvider extends ContentProvider {
    public static final String AUTHORITY = "com.draritro.wowvolumescheduler.provider";
    public static final String TABLE = "EnableApps";
    public static final Uri CONTENT_URI = Uri.parse("content://" + AUTHORITY + "/" + TABLE);

    /**
     * Match codes returned by MATCHER. NO_MATCH, which is -1, means neither pattern fits.
     */
    private static final int ROWS = 1;
    private static final int ROW = 2;
    private static final UriMatcher MATCHER = new UriMatcher(UriMatcher.NO_MATCH);

    static {
        MATCHER.addURI(AUTHORITY, TABLE, ROWS);
        // # matches only digits, so .../EnableApps/abc finds no match and reaches the exceptions
        // below.
        MATCHER.addURI(AUTHORITY, TABLE + "/#", ROW);
    }

    /**
     * Created once in onCreate. Each operation asks it for a database.
     */
    private VolumeDbHelper helper;

    @Override
    public boolean onCreate() {
        helper = new VolumeDbHelper(getContext());
        return true;
    }

    /** The row uri's _id replaces the given selection; the table uri keeps it as given. */
    private String selection(Uri uri, String selection) {
        switch (MATCHER.match(uri)) {
            case ROWS:
                return selection;
            case ROW:
                // A row uri discards the caller's selection and arguments. For example,
                // .../EnableApps/5 with any selection becomes _id=? with the argument "5".
                return "_id=?";
            default:
                throw new IllegalArgumentException("Unknown uri " + uri);
        }
    }

    private String[] arguments(Uri uri, String[] selectionArgs) {
        // Kept in step with selection: the ? there takes the uri's last path segment.
        return MATCHER.match(uri) == ROW ? new String[]{uri.getLastPathSegment()} : selectionArgs;
    }

    @Override
    public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs,
                        String sortOrder) {
        Cursor cursor = helper.getReadableDatabase().query(TABLE, projection,
                selection(uri, selection), arguments(uri, selectionArgs), null, null, sortOrder);
        cursor.setNotificationUri(getContext().getContentResolver(), uri);
        return cursor;
    }

    @Override
    public Uri insert(Uri uri, ContentValues values) {
        // Inserting at a row uri is refused, because the new _id comes from the database.
        if (MATCHER.match(uri) != ROWS) {
            throw new IllegalArgumentException("Unknown uri " + uri);
        }
        long id = helper.getWritableDatabase().insert(TABLE, null, values);
        // The new row's _id is appended to CONTENT_URI, so _id 1 gives .../EnableApps/1, which
        // callers then use as the row uri.
        Uri row = ContentUris.withAppendedId(CONTENT_URI, id);
        getContext().getContentResolver().notifyChange(row, null);
        return row;
    }

    @Override
    public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
        int count = helper.getWritableDatabase().update(TABLE, values,
                selection(uri, selection), arguments(uri, selectionArgs));
        // Notifies even when no row changed.
        getContext().getContentResolver().notifyChange(uri, null);
        return count;
    }

    @Override
    public int delete(Uri uri, String selection, String[] selectionArgs) {
        SQLiteDatabase database = helper.getWritableDatabase();
        int count = database.delete(TABLE, selection(uri, selection), arguments(uri, selectionArgs));
        getContext().getContentResolver().notifyChange(uri, null);
        return count;
    }

    @Override
    public String getType(Uri uri) {
        // Every uri that is not a row uri, including unmatched ones, gets the dir type.
        return MATCHER.match(uri) == ROW
                ? "vnd.android.cursor.item/" + TABLE : "vnd.android.cursor.dir/" + TABLE;
    }
}
