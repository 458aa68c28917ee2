/*
 * Defines the schema of the per-app channel info table and creates it on a given database; each
 * row links an appId to a channel info string and an expiry time.
 */
package com.vivo.hybrid.game.runtime.apps;

import android.database.sqlite.SQLiteDatabase;

public class GameChannelInfoTable {

    public static final String TABLE_NAME_CHANNEL_INFO = "channelInfo";
    /**
     * 15 days in milliseconds: 15*24*60*60*1000 = 1,296,000,000.
     */
    public static final long EXPIRE_TIME = 15*24*60*60*1000l;


    public static final String CREATE_TABLE_CHANNEL_INFO = "CREATE TABLE " + TABLE_NAME_CHANNEL_INFO
            + "(_id INTEGER PRIMARY KEY AUTOINCREMENT,"
            + "appId TEXT NOT NULL,"
            + "expireTime INTEGER,"
            + "channelInfo TEXT)";

    public static void createTable(SQLiteDatabase db){
        if (db == null){
            return;
        }

        db.execSQL(CREATE_TABLE_CHANNEL_INFO);
    }

}
