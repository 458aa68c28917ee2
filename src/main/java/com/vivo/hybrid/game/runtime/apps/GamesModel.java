/*
 * Reads and writes two SQLite tables through the shared GameSQLiteHelper instance: "games", with
 * one GameItem row per game matched on the appId column, and "channelInfo", with a channel string
 * and an expiry time per appId. The query methods run on the caller's thread and close their
 * cursor in finally. On failure they log and return null or an empty string. The write methods
 * check their arguments on the caller's thread, then hand the database work to WorkerThread and
 * return at once, so a query issued right after a write may not see it yet. The two upsert paths
 * try an update first and insert only when no row changed.
 */
package com.vivo.hybrid.game.runtime.apps;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.text.TextUtils;

import com.vivo.hybrid.game.runtime.hapjs.tm.WorkerThread;
import com.vivo.hybrid.game.runtime.model.GameItem;

import util.Logger;
import org.apache.commons.io.IOUtils;

import java.util.HashMap;
import java.util.Map;

public class GamesModel {
    public static final String TAG = "GamesModel";

    /**
     * Builds a map from package name to GameItem over every row of "games". It returns null, not
     * an empty map, when the table is empty or the query throws. Rows for which generateGameItem
     * gives null are skipped, and a later row with the same package name replaces an earlier one.
     */
    public static Map<String, GameItem> queryAllGamesSync(Context context) {

        Cursor cursor = null;
        Map<String, GameItem> result = null;
        try {
            cursor = GameSQLiteHelper.getInstance(context).getReadableDatabase().query(
                    "games", null, null, null, null, null, null);

            if (cursor != null && cursor.getCount() > 0) {
                result = new HashMap<>();
                while (cursor.moveToNext()) {
                    GameItem gameItem = GameItem.generateGameItem(cursor);
                    if (gameItem != null) {
                        result.put(gameItem.getPackageName(), gameItem);
                    }
                }
            }
        } catch (Exception e) {
            Logger.error(TAG, "queryAllAppsSync failed", e);
        } finally {
            // Runs on both success and failure, so the cursor is released even when row parsing
            // throws.
            IOUtils.closeQuietly(cursor);
        }

        return result;
    }

    /**
     * Looks up the "games" row whose appId equals the argument. The loop keeps only the last
     * parsed row, so with duplicates the final one wins, and a final row that generateGameItem
     * rejects leaves null. No match or an exception also yields null.
     */
    public static GameItem queryGameItem(Context context, final String appId) {

        Cursor cursor = null;
        GameItem gameItem = null;
        try {
            cursor = GameSQLiteHelper.getInstance(context).getReadableDatabase().query("games",
                    null, "appId = ? ", new String[]{appId}, null, null, null);
            if (cursor != null && cursor.getCount() > 0) {
                while (cursor.moveToNext()) {
                    gameItem = GameItem.generateGameItem(cursor);
                }
            }

        } catch (Exception e) {
            Logger.warn("GamesModel", e.getMessage());
        } finally {
            IOUtils.closeQuietly(cursor);
        }
        return gameItem;
    }


    /**
     * Upserts the item in the background. The update matches appId against the item's package
     * name, and the same ContentValues are inserted only when zero rows change. A null item
     * returns before any work is scheduled. Exceptions inside the task are logged, not rethrown,
     * since the caller has already returned.
     */
    public static void updateGameItem(final Context context, final GameItem gameItem) {

        if (gameItem == null) {
            return;
        }

        WorkerThread.run(new Runnable() {
            @Override
            public void run() {


                try {
                    SQLiteDatabase db = GameSQLiteHelper.getInstance(context).getWritableDatabase();
                    ContentValues values = new ContentValues();
                    gameItem.toContentValues(values);

                    // 先执行更新操作
                    int updateCount = db.update("games", values,
                            "appId = ? ", new String[]{gameItem.getPackageName()});

                    // 更新行数为0，说明记录不存在，则执行插入操作
                    if (updateCount <= 0) {
                        // SQLiteDatabase.insert returns -1 when the row cannot be written, and
                        // that value is only logged here.
                        long insertId = db.insert("games", null, values);
                        Logger.debug("GamesModel", "updateGameItem insert, gameItem = " + gameItem.getPackageName() + ", insertId = " + insertId);
                    }
                } catch (Exception e) {
                    Logger.warn("GamesModel", e.getMessage());
                }


            }
        });
    }

    /**
     * Writes only the lastUseDuration column of an existing row and never inserts. A game with no
     * row yet is skipped with updateCount 0. Empty package names and negative durations are
     * dropped up front, while a duration of 0 is written.
     */
    public static void updateGameUseDuration(final Context context, final String packageName, final long duration) {
        if (TextUtils.isEmpty(packageName) || duration < 0) {
            return;
        }

        WorkerThread.run(new Runnable() {
            @Override
            public void run() {

                SQLiteDatabase db = GameSQLiteHelper.getInstance(context).getWritableDatabase();

                ContentValues values = new ContentValues();
                values.put("lastUseDuration", duration);

                int updateCount = db.update("games", values,
                        "appId = ? ", new String[]{packageName});

                Logger.debug(TAG, "updateGameUseDuration, appId = " + packageName
                        + ", duration = " + duration + ", updateCount = " + updateCount);

            }
        });
    }

    /**
     * Returns the channel string from the first "channelInfo" row for appId whose expireTime is at
     * or after the current wall-clock milliseconds. It returns "" when no row qualifies or the
     * query fails. For example, a row with expireTime 1,000 is returned when read at 999 or 1,000
     * and skipped at 1,001.
     */
    public static String queryGameChannelInfo(final Context context, final String appId) {
        Cursor cursor = null;
        String channelInfo = "";
        try {
            cursor = GameSQLiteHelper.getInstance(context).getReadableDatabase().query("channelInfo",
                    null, "appId = ?", new String[]{appId}, null, null, null);
            if (cursor != null) {
                while (cursor.moveToNext()) {
                    long expireTime = cursor.getLong(cursor.getColumnIndex("expireTime"));
                    if(expireTime >= System.currentTimeMillis()){
                        channelInfo = cursor.getString(cursor.getColumnIndex("channelInfo"));
                        break;
                    }
                }
            }
        } catch (Exception e) {
            Logger.error(TAG, "queryGameChannelInfo failed", e);
        }finally {
            IOUtils.closeQuietly(cursor);
        }
        return channelInfo;
    }


    /**
     * Stores a channel string for appId that stays valid for fifteen days. A null context, empty
     * appId or empty channelInfo returns without scheduling work.
     */
    public static void updateGameADChannelInfo(final Context context, final String appId, final String channelInfo) {
        if (context == null) {
            return;
        }

        if(TextUtils.isEmpty(appId)){
            Logger.error(TAG, "updateGameADChannelInfo failed appId is empty");
            return;
        }

        if(TextUtils.isEmpty(channelInfo)){
            Logger.error(TAG, "updateGameADChannelInfo failed channelInfo is empty");
            return;
        }

        WorkerThread.run(new Runnable() {
            @Override
            public void run() {

                // The expiry set below is the current time plus 15*24*60*60*1000 = 1,296,000,000
                // ms. That product fits within int range (max 2,147,483,647) before it is added to
                // the long timestamp.
                ContentValues values = new ContentValues();
                // 有效期15天
                values.put("expireTime", System.currentTimeMillis() + 15 * 24 * 60 * 60 * 1000);
                values.put("channelInfo", channelInfo);
                SQLiteDatabase db = GameSQLiteHelper.getInstance(context).getWritableDatabase();
                int updateCount = db.update("channelInfo", values,
                        "appId = ?", new String[]{appId});
                Logger.debug(TAG, "updateGameADChannelInfo, appId = " + appId  + ", updateCount = " + updateCount);

                if(updateCount <= 0){
                    // appId is added only on the insert path, because the update already selects
                    // the row by it and does not rewrite it.
                    values.put("appId", appId);
                    long insertId = db.insert("channelInfo", null, values);
                    Logger.debug(TAG, "insert GameADChannelInfo, appId = " + appId  + ", insertId = " + insertId);
                }
            }
        });
    }


}
