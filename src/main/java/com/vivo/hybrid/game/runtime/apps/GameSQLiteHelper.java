/*
 * Opens the shared game database and manages its schema version, creating the games, card,
 * statistics, channel-info and launch-source tables on first creation. Upgrades apply one step per
 * version, each in its own transaction, and advance currentVersion after each step. Downgrades
 * drop all user tables and rebuild them. A single helper built on the application context is
 * shared through getInstance.
 */
package com.vivo.hybrid.game.runtime.apps;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.vivo.hybrid.game.runtime.statistics.GameStatisticsTable;

import util.Logger;
import lib.core.framework.card.db.CardTable;

import java.util.ArrayList;
import java.util.List;

public class GameSQLiteHelper extends SQLiteOpenHelper {

    public static final String DB_NAME = "game.db";

    /**
     * Raising this needs a matching step in onUpgrade: at 6 with no new step, an upgrade from 5
     * ends with currentVersion 5, which does not match, so every table is dropped and recreated.
     */
    public static final int DB_VERSION = 5;

    public static GameSQLiteHelper sGameSQLiteHelper;

    /**
     * Internal tables that deleteAllTables never drops.
     */
    public static final String META_DATA = "android_metadata";
    public static final String SEQUENCE = "sqlite_sequence";

    public static final String TAG = "GameSQLiteHelper";

    public GameSQLiteHelper(Context context) {
        super(context, DB_NAME, null, DB_VERSION);
    }

    /**
     * Lists the table names from sqlite_master and drops each one except the two internal tables;
     * an error is logged and ends the loop, so later tables stay.
     */
    public static void deleteAllTables(SQLiteDatabase db) {
        Cursor cursor = null;
        try {
            String sql = "select name from sqlite_master where type='table' order by name";
            cursor = db.rawQuery(sql, null);
            while (cursor != null && cursor.moveToNext()) {
                String tableItem = cursor.getString(0);
                if (!META_DATA.equals(tableItem) && !SEQUENCE.equals(tableItem)) {
                    Logger.debug(TAG, "DROP TABLE " + tableItem);
                    db.execSQL("DROP TABLE IF EXISTS " + tableItem);
                }
            }
        } catch (Exception e) {
            Logger.error(TAG, "deleteAllTables e :", e);
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
    }

    /**
     * Drops only the listed names that actually exist and ignores the rest; a null list fails
     * inside the try and is only logged.
     */
    public static void deleteTables(SQLiteDatabase db,List<String> tables) {
        Cursor cursor = null;
        try {
            String sql = "select name from sqlite_master where type='table' order by name";
            cursor = db.rawQuery(sql, null);
            while (cursor != null && cursor.moveToNext()) {
                String tableItem = cursor.getString(0);
                if (!tables.contains(tableItem)){
                    continue;
                }
                Logger.debug(TAG, "DROP TABLE " + tableItem);
                db.execSQL("DROP TABLE IF EXISTS " + tableItem);
            }
        } catch (Exception e) {
            Logger.error(TAG, "delete target Tables failed :", e);
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
    }

    /**
     * Uses the application context so the shared helper is not tied to a shorter-lived context.
     */
    public static synchronized GameSQLiteHelper getInstance(Context context) {
        if (sGameSQLiteHelper == null) {
            sGameSQLiteHelper = new GameSQLiteHelper(context.getApplicationContext());
        }
        return sGameSQLiteHelper;
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        GameTable.createTable(db);
        CardTable.createTable(db);
        GameStatisticsTable.createTable(db);
        GameChannelInfoTable.createTable(db);
        GameLaunchSourceTable.createTable(db);
    }

    @Override
    public void onDowngrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        // Any downgrade discards all stored data and rebuilds the current schema.
        deleteAllTables(db);
        onCreate(db);
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        int currentVersion = oldVersion;

        // Each step advances currentVersion, so the steps run in order: from version 1 all four
        // run, from version 3 only the last two.
        if (currentVersion < 2) {
            db.beginTransaction();
            try {
                List<String> tables = new ArrayList<>();
                tables.add("gamecards");
                deleteTables(db,tables);
                CardTable.createTable(db);
                db.setTransactionSuccessful();
            } finally {
                db.endTransaction();
            }
            currentVersion = 2;
        }
        if (currentVersion < 3) {
            db.beginTransaction();
            try {
                GameStatisticsTable.createTable(db);
                db.setTransactionSuccessful();
            } finally {
                db.endTransaction();
            }
            currentVersion = 3;
        }
        if (currentVersion < 4) {
            db.beginTransaction();
            try {
                GameChannelInfoTable.createTable(db);
                db.setTransactionSuccessful();
            } finally {
                db.endTransaction();
            }
            currentVersion = 4;
        }
        // The table is created before dataMigration so its inserts have a target, and both commit
        // together.
        if (currentVersion < 5) {
            db.beginTransaction();
            try {
                GameLaunchSourceTable.createTable(db);
                GameLaunchSourceModel.dataMigration(db);
                db.setTransactionSuccessful();
            } finally {
                db.endTransaction();
            }
            currentVersion = 5;
        }

        // Fallback for a version no step reaches: the whole schema is dropped and recreated.
        if (currentVersion != DB_VERSION) {
            deleteAllTables(db);
            onCreate(db);
        }
    }
}
