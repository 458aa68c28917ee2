/*
 * Defines the schema of the launch-source table, one row per appId and source id pair, and creates
 * it on a given database.
 */
package com.vivo.hybrid.game.runtime.apps;

import android.database.sqlite.SQLiteDatabase;

public class GameLaunchSourceTable {
    public static final String TABLE_NAME = "launchSource";
    public static final String CREATE_TABLE_LAUNCH_SOURCE = "CREATE TABLE " + TABLE_NAME
            + "(_id INTEGER PRIMARY KEY AUTOINCREMENT,"
            + "appId TEXT NOT NULL,"
            + "source_id TEXT)";

    public static void createTable(SQLiteDatabase db){
        if (db == null){
            return;
        }

        db.execSQL(CREATE_TABLE_LAUNCH_SOURCE);
    }
}
