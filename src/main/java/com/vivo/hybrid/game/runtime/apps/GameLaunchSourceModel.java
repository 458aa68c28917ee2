/*
 * Records which sources each game appId was launched from, and reads appIds back by source. Writes
 * from addGameLaunchSource run on a worker thread and store each appId and source pair once.
 * dataMigration runs inside the database upgrade to fill the new table, tagging each stored game
 * with the hybrid source.
 */
package com.vivo.hybrid.game.runtime.apps;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.text.TextUtils;

import com.vivo.hybrid.game.runtime.hapjs.tm.WorkerThread;

import org.apache.commons.lang3.StringUtils;
import util.Logger;
import org.apache.commons.io.IOUtils;

import java.util.ArrayList;
import java.util.List;

public class GameLaunchSourceModel {
    public static final String TAG = "GameLaunchSourceModel";

    public static final String HYBRID_PKG = "com.vivo.hybrid";

    /**
     * Returns at once; a null or empty appId is dropped before any work is queued.
     */
    public static void addGameLaunchSource(final Context context, final String appId, final String sourceId) {

        Logger.info(TAG, "addGameLaunchSource appId:" + appId + ",sourceId:" + sourceId);

        if (StringUtils.isEmpty(appId)) {
            return;
        }
        // The existence check and the insert are separate statements, not one transaction.
        WorkerThread.run(new Runnable() {
            public void run() {
                try {
                    SQLiteDatabase writableDatabase = GameSQLiteHelper.getInstance(context).getWritableDatabase();
                    Cursor cursor = null;
                    try {
                        // The cursor is closed in the finally block, including on the early return
                        // when a matching row already exists.
                        cursor = writableDatabase.query(GameLaunchSourceTable.TABLE_NAME, null, "appId = ? AND source_id = ?", new String[] {appId,sourceId}, null, null, null);
                        if (cursor != null && cursor.getCount() > 0) {
                            Logger.info(TAG, "addGameLaunchSource appId:" + appId + ",sourceId:" + sourceId + " exist");
                            return;
                        }
                    } finally {
                        IOUtils.closeQuietly(cursor);
                    }

                    ContentValues values = new ContentValues();
                    values.put("appId", appId);
                    values.put("source_id", sourceId);
                    long insertId = writableDatabase.insert(GameLaunchSourceTable.TABLE_NAME, null, values);

                    Logger.info(TAG, "addGameLaunchSource,  insertId = " + insertId);
                } catch (Exception e) {
                    Logger.info(TAG, e.getMessage());
                }
            }
        });
    }

    /**
     * Works on the database handed in by onUpgrade, inside its open transaction. It first collects
     * every non-empty appId from the games table, then adds a launch-source row for each, tagged
     * with HYBRID_PKG.
     */
    public static void dataMigration(SQLiteDatabase gameSQLiteDatabase) {
        Logger.info(TAG, "dataMigration start");

        List<String> items = null;
        Cursor cursor = null;
        try {
            cursor = gameSQLiteDatabase.query(GameTable.TABLE_NAME_GAMES, new String[] {
                    "appId"
            }, null, null, null, null, null);
            if (cursor != null) {
                Logger.info(TAG, "dataMigration cursor count: " + cursor.getCount());
                if (cursor.getCount() > 0) {
                    items = new ArrayList<>();

                    while (cursor.moveToNext()) {
                        String appId = cursor.getString(cursor.getColumnIndex("appId"));
                        if (!TextUtils.isEmpty(appId)) {
                            items.add(appId);
                        }
                    }

                    Logger.info(TAG, "dataMigration items size: " + items.size());
                }
            }
        } catch (Exception e) {
            Logger.error(TAG, "dataMigration failed", e);
        } finally {
            IOUtils.closeQuietly(cursor);
        }

        if (items != null && items.size() > 0) {
            Logger.info(TAG, "dataMigration size: " + items.size());
            for (String pkg : items){
                GameAppManager.getInstance().addGameLaunchSource(pkg, HYBRID_PKG);

                ContentValues values = new ContentValues();
                values.put("appId", pkg);
                values.put("source_id", HYBRID_PKG);
                // Inserted through the upgrade connection, so the row commits or rolls back with
                // the upgrade transaction.
                gameSQLiteDatabase.insert(GameLaunchSourceTable.TABLE_NAME, null, values);

            }
        }
    }

    /**
     * Returns null, not an empty list, when sourceId is empty, no rows match, or the query fails,
     * so callers must check for null as gameCheckout does.
     */
    public static List<String> queryGameLaunchSource(Context context,String sourceId) {

        Logger.info(TAG, "queryGameLaunchSource sourceId:" + sourceId);

        if (StringUtils.isEmpty(sourceId)) {
            return null;
        }

        List<String> infos = null;
        Cursor cursor = null;
        try {
            SQLiteDatabase readableDatabase = GameSQLiteHelper.getInstance(context).getReadableDatabase();
            cursor = readableDatabase.query(GameLaunchSourceTable.TABLE_NAME, new String[] {
                    "appId"
            }, "source_id = ?", new String[] {
                    sourceId
            }, null, null, null);
            if (cursor != null && cursor.getCount() > 0) {
                infos = new ArrayList<>();
                while (cursor.moveToNext()) {
                    String appId = cursor.getString(cursor.getColumnIndex("appId"));
                    infos.add(appId);
                }
            }
        } catch (Exception e) {
            Logger.info(TAG, e.getMessage());
        } finally {
            IOUtils.closeQuietly(cursor);
        }
        return infos;
    }
}
