/*
 * Keeps one process-wide SQLite helper for a single table of app download records. getInstance
 * creates the helper lazily, and deleteRecordsBefore prunes rows by creation time.
 */
package com.elririo.sdk.db;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

/**
 * Stores the download records of advertised apps.
 */
public class AdDatabase extends SQLiteOpenHelper {

    private static final String DATABASE_NAME = "xiqu-" + "cpa" + "-sdk-db.db";

    private static final int DATABASE_VERSION = 1;

    /**
     * volatile lets the unlocked first check in getInstance see a fully built helper.
     */
    private static volatile AdDatabase instance;

    private AdDatabase(Context context) {
        super(context, DATABASE_NAME, null, DATABASE_VERSION);
    }

    /**
     * Only the first caller's context builds the helper, and later contexts are ignored.
     */
    public static AdDatabase getInstance(Context context) {
        if (instance == null) {
            synchronized (AdDatabase.class) {
                if (instance == null) {
                    instance = new AdDatabase(context);
                }
            }
        }
        return instance;
    }

    public void deleteRecordsBefore(long timestamp) {
        SQLiteDatabase db = instance.getWritableDatabase();
        // The delete commits only if setTransactionSuccessful runs. Otherwise endTransaction in
        // the finally block rolls it back.
        db.beginTransaction();
        try {
            db.execSQL("DELETE FROM `ad_download_record` WHERE `create_time` < ?", new Object[]{timestamp});
            db.setTransactionSuccessful();
        } finally {
            db.endTransaction();
        }
    }

    @Override
    public void onCreate(SQLiteDatabase sqLiteDatabase) {
        // The composite primary key allows one row per package-name and APK-URL pair.
        sqLiteDatabase.execSQL("CREATE TABLE IF NOT EXISTS `ad_download_record` (`ad_package_name` TEXT, `ad_apk_url` TEXT, `ad_download_id` INTEGER, `create_time` INTEGER NOT NULL, PRIMARY KEY(`ad_package_name`, `ad_apk_url`))");
    }

    @Override
    public void onUpgrade(SQLiteDatabase sqLiteDatabase, int oldVersion, int newVersion) {

    }
}
