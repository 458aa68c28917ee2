/*
 * Defines the game_statistics table's name, column names and CREATE TABLE statement, which
 * GameStatisticsModel uses for all its queries. Each row holds one app's totals for one day. date
 * is a yyyyMMdd integer, duration and the two flow counters default to 0, and create_time and
 * update_time are millisecond timestamps.
 */
package com.vivo.hybrid.game.runtime.statistics;

import android.database.sqlite.SQLiteDatabase;

/**
 * Game statistics data table model.
 */
public class GameStatisticsTable {
    public static final String TABLE_NAME = "game_statistics";

    public static final String COLUMN_ID = "_id";
    public static final String COLUMN_APP_ID = "appId";
    public static final String COLUMN_DATE = "date";
    public static final String COLUMN_DURATION = "duration";
    public static final String COLUMN_FLOW_DATA = "flow_data";
    public static final String COLUMN_FLOW_WIFI = "flow_wifi";
    public static final String COLUMN_CREATE_TIME = "create_time";
    public static final String COLUMN_UPDATE_TIME = "update_time";

    /**
     * No unique constraint covers appId and date; one row per app and day is kept only because
     * update queries before it inserts.
     */
    public static final String CREATE_TABLE_STATISTICS = "CREATE TABLE " + TABLE_NAME + "("
            + COLUMN_ID + " INTEGER PRIMARY KEY AUTOINCREMENT,"
            + COLUMN_APP_ID + " TEXT NOT NULL,"
            + COLUMN_DATE + " INTEGER NOT NULL,"
            + COLUMN_DURATION + " INTEGER NOT NULL DEFAULT 0,"
            + COLUMN_FLOW_DATA + " INTEGER NOT NULL DEFAULT 0,"
            + COLUMN_FLOW_WIFI + " INTEGER NOT NULL DEFAULT 0,"
            + COLUMN_CREATE_TIME + " INTEGER,"
            + COLUMN_UPDATE_TIME + " INTEGER)";

    public static void createTable(SQLiteDatabase db) {
        if (db == null) {
            return;
        }
        db.execSQL(CREATE_TABLE_STATISTICS);
    }
}
