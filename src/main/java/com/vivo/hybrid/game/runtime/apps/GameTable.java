/*
 * Defines the schema of the games table and creates it on a given database; a null database is
 * ignored. Each row holds one game's appId and its serialized app info, plus timing, update-state
 * and display columns.
 */
package com.vivo.hybrid.game.runtime.apps;

import android.database.sqlite.SQLiteDatabase;

public class GameTable {

    public static final String TABLE_NAME_GAMES = "games";

    /**
     * appId and appInfo are required, while hasUpdate and floatButtonStyle cannot be null and
     * default to 0.
     */
    public static final String CREATE_TABLE_GAMES = "CREATE TABLE " + TABLE_NAME_GAMES
            + "(_id INTEGER PRIMARY KEY AUTOINCREMENT,"
            + "appId TEXT NOT NULL,"
            + "appInfo TEXT NOT NULL,"
            + "hasUpdate INTEGER NOT NULL DEFAULT 0,"
            + "lastUseTime INTEGER,"
            + "installTime INTEGER,"
            + "vivoId TEXT,"
            + "vivoKey TEXT,"
            + "newPackageName TEXT,"
            + "floatButtonStyle INTEGER NOT NULL DEFAULT 0,"
            + "screenAdapter INTEGER DEFAULT 0,"
            + "supportStreamDownload INTEGER,"
            + "lastUseDuration INTEGER)";

    public static void createTable(SQLiteDatabase db){
        if (db == null){
            return;
        }

        db.execSQL(CREATE_TABLE_GAMES);
    }
}
