/*
 * Opens the SQLite database named VolumeDB at schema version 1 and defines its single EnableApps
 * table. onCreate builds the table the first time the database is opened, and onUpgrade drops and
 * rebuilds it, discarding every stored row. The columns array is the projection AppSetting passes
 * to each query, so each name in it must also appear in the CREATE TABLE text.
 */
package app.data.volume;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

public class VolumeDbHelper extends SQLiteOpenHelper {
    /**
     * Order does not matter to readers here, because AppSetting looks each column index up by
     * name.
     */
    public static final String[] columns = new String[] {
        "_id",
        "_domainname",
        "_appname",
        "_isautobrightness",
        "_brightnesslevel",
        "_statusflag",
        "_volume_alarm",
        "_volume_ring",
        "_volume_notification",
        "_volume_media",
        "_volume_mode_selected",
        "_volume_system",
        "_volume_voicecall"
    };

    @Override
    public void onUpgrade(SQLiteDatabase database, int oldVersion, int newVersion) {
        // Dropping first lets the CREATE that follows succeed on a database that already has the
        // table.
        database.execSQL("DROP TABLE IF EXISTS EnableApps");
        database.execSQL("CREATE TABLE EnableApps(_id INTEGER PRIMARY KEY,_domainname TEXT,_appname TEXT,_volume_voicecall INTEGER,_volume_media INTEGER,_volume_notification INTEGER,_volume_ring INTEGER,_volume_alarm INTEGER,_volume_system INTEGER,_volume_mode_selected INTEGER,_isautobrightness INTEGER,_statusflag TEXT,_brightnesslevel INTEGER)");
    }

    public VolumeDbHelper(Context context) {
        // Version 1 is the schema version; opening with a higher number would run onUpgrade and
        // wipe the saved settings.
        super(context, "VolumeDB", null, 1);
    }

    @Override
    public void onCreate(SQLiteDatabase database) {
        String sql = "CREATE TABLE EnableApps(_id INTEGER PRIMARY KEY,_domainname TEXT,_appname TEXT,_volume_voicecall INTEGER,_volume_media INTEGER,_volume_notification INTEGER,_volume_ring INTEGER,_volume_alarm INTEGER,_volume_system INTEGER,_volume_mode_selected INTEGER,_isautobrightness INTEGER,_statusflag TEXT,_brightnesslevel INTEGER)";
        database.execSQL(sql);
    }
}
