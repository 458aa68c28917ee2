/*
 * Keeps per-game, per-day totals of play duration, wifi traffic and mobile traffic in a SQLite
 * table reached through GameSQLiteHelper. update merges a new sample on a worker thread: it reads
 * the row for the app and today's yyyyMMdd date, then adds to that row's counters if it exists or
 * inserts a new row if not. The two read methods sum the stored rows, either over all time or per
 * day within a date range. Database errors are caught and logged, so callers get null or no change
 * instead of an exception.
 */
package com.vivo.hybrid.game.runtime.statistics;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.text.TextUtils;
import android.text.format.DateFormat;

import com.vivo.hybrid.game.runtime.apps.GameSQLiteHelper;
import com.vivo.hybrid.game.runtime.hapjs.tm.WorkerThread;

import util.Logger;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

/**
 * Game statistics data model.
 */
public class GameStatisticsModel {
    /**
     * Log tag used by each error log in this class.
     */
    public static final String TAG = "GameStatisticsModel";

    /**
     * Builds the first row for an app on the current day, with the given amounts as the starting
     * counters and both the create and update timestamps set to the current time.
     */
    public static ContentValues getInsertContentValues(String packageName, long duration, long wifiFlow,
                                                       long mobileFlow) {
        ContentValues values = new ContentValues();
        values.put(GameStatisticsTable.COLUMN_APP_ID, packageName);
        values.put(GameStatisticsTable.COLUMN_DATE, getCurrentDateIntValue());
        values.put(GameStatisticsTable.COLUMN_DURATION, duration);
        values.put(GameStatisticsTable.COLUMN_FLOW_WIFI, wifiFlow);
        values.put(GameStatisticsTable.COLUMN_FLOW_DATA, mobileFlow);
        values.put(GameStatisticsTable.COLUMN_CREATE_TIME, System.currentTimeMillis());
        values.put(GameStatisticsTable.COLUMN_UPDATE_TIME, System.currentTimeMillis());
        return values;
    }

    /**
     * Returns the local date as a yyyyMMdd integer, so larger numbers are later days and the range
     * query in getGameStatisticsData can compare dates as plain numbers.
     */
    public static int getCurrentDateIntValue() {
        int currentDate;
        String currentDateString = DateFormat.format("yyyyMMdd", new Date()).toString();
        try {
            currentDate = Integer.parseInt(currentDateString);
        } catch (NumberFormatException e) {
            // A failed parse stores the row under date 0, which sorts before every real yyyyMMdd
            // value.
            currentDate = 0;
        }
        return currentDate;
    }

    /**
     * Adds the new amounts to the counters of the row under the cursor, so the cursor must be on a
     * row that has the duration and both flow columns. For example, a stored duration of 120 plus
     * 30 writes 150. The create time is left out, so it keeps the value from the first insert.
     */
    public static ContentValues getUpdateContentValues(Cursor cursor, long duration, long wifiFlow,
                                                       long mobileFlow) {
        ContentValues values = new ContentValues();

        /* pull out the field as per keys using the corresponding cursor indices */
        long lastDuration = cursor.getLong(cursor.getColumnIndex(GameStatisticsTable.COLUMN_DURATION));
        long lastWifiFlow = cursor.getLong(cursor.getColumnIndex(GameStatisticsTable.COLUMN_FLOW_WIFI));
        long lastMobileFlow = cursor.getLong(cursor.getColumnIndex(GameStatisticsTable.COLUMN_FLOW_DATA));
        values.put(GameStatisticsTable.COLUMN_DURATION, lastDuration + duration);
        values.put(GameStatisticsTable.COLUMN_FLOW_WIFI, lastWifiFlow + wifiFlow);
        values.put(GameStatisticsTable.COLUMN_FLOW_DATA, lastMobileFlow + mobileFlow);

        /* set the updated time */
        values.put(GameStatisticsTable.COLUMN_UPDATE_TIME, System.currentTimeMillis());
        return values;
    }

    /**
     * Get the total statistics data of the game, or of all games if appId is empty.
     *
     * @param context the context
     * @param appId   the game appId
     * @return GameStatisticsInfo
     */
    public static GameStatisticsInfo getTotalStatisticsData(Context context, String appId) {
        String where;
        GameStatisticsInfo gameStatInfo = null;
        Cursor queryCursor = null;
        try {
            SQLiteDatabase dataBase = GameSQLiteHelper.getInstance(context).getWritableDatabase();
            StringBuilder selection = new StringBuilder();
            String[] selectionArgs = null;
            // A null or empty appId leaves the selection empty, so the sums cover every app;
            // otherwise the appId is bound to the placeholder rather than written into the SQL.
            if (!TextUtils.isEmpty(appId)) {
                selection.append(GameStatisticsTable.COLUMN_APP_ID);
                selection.append(" = ?");
                selectionArgs = new String[] { appId };
            }

            where = selection.toString();
            // Each sum is aliased back to its column's name, so the result is read with the same
            // column names as a stored row.
            String[] columns = new String[] { "sum(" + GameStatisticsTable.COLUMN_DURATION + ") as " +
                    GameStatisticsTable.COLUMN_DURATION, "sum(" + GameStatisticsTable.COLUMN_FLOW_WIFI + ") as " +
                    GameStatisticsTable.COLUMN_FLOW_WIFI, "sum(" + GameStatisticsTable.COLUMN_FLOW_DATA + ") as " +
                    GameStatisticsTable.COLUMN_FLOW_DATA };

            queryCursor = dataBase.query(GameStatisticsTable.TABLE_NAME, columns, where, selectionArgs, null, null,
                    null);
            // An aggregate query with no grouping returns one row even when no row matches, so
            // moveToFirst also succeeds for an app with no data.
            if (queryCursor != null && queryCursor.moveToFirst()) {
                long duration = queryCursor.getLong(queryCursor.getColumnIndex(GameStatisticsTable.COLUMN_DURATION));
                long wifiFlow = queryCursor.getLong(queryCursor.getColumnIndex(GameStatisticsTable.COLUMN_FLOW_WIFI));
                long mobileFlow =
                        queryCursor.getLong(queryCursor.getColumnIndex(GameStatisticsTable.COLUMN_FLOW_DATA));
                gameStatInfo = new GameStatisticsInfo(duration, wifiFlow, mobileFlow);
            }
        } catch (Exception e) {
            // On failure only the message is logged and the method returns whatever it had built,
            // which is null unless the cursor was already read.
            Logger.error(TAG, e.getMessage());
        } finally {
            if (queryCursor != null) {
                queryCursor.close();
            }
        }
        return gameStatInfo;
    }

    /**
     * Get the statistics data of each day between startDate and endDate.
     *
     * @param context   the context
     * @param appId     the game appId
     * @param startDate the first date, in yyyyMMdd form
     * @param endDate   the last date, in yyyyMMdd form
     * @return List<GameStatisticsInfo>
     */
    public static List<GameStatisticsInfo> getGameStatisticsData(Context context, String appId, int startDate,
                                                                 int endDate) {
        String where;
        List<GameStatisticsInfo> listStatData = null;
        Cursor queryCursor = null;
        SQLiteDatabase dataBase;
        try {
            dataBase = GameSQLiteHelper.getInstance(context).getWritableDatabase();
            StringBuilder selection = new StringBuilder();
            // The range is inclusive at both ends and compares the integer dates, which matches
            // calendar order because they are in yyyyMMdd form.
            selection.append(GameStatisticsTable.COLUMN_DATE).append(" >= ").append(startDate);
            selection.append(" and ").append(GameStatisticsTable.COLUMN_DATE).append(" <= ").append(endDate);
            String[] selectionArgs = null;
            // The app filter is added with "and" after the date range; without an appId, the daily
            // sums cover all apps.
            if (!TextUtils.isEmpty(appId)) {
                selection.append(" and ");
                selection.append(GameStatisticsTable.COLUMN_APP_ID);
                selection.append(" = ?");
                selectionArgs = new String[] { appId };
            }

            where = selection.toString();
            String[] columns = new String[] {
                    GameStatisticsTable.COLUMN_DATE,
                    "sum(" +
                            GameStatisticsTable.COLUMN_DURATION + ") as " +
                            GameStatisticsTable.COLUMN_DURATION,
                    "sum(" + GameStatisticsTable.COLUMN_FLOW_WIFI + ") as " +
                            GameStatisticsTable.COLUMN_FLOW_WIFI,
                    "sum(" + GameStatisticsTable.COLUMN_FLOW_DATA + ") as " +
                            GameStatisticsTable.COLUMN_FLOW_DATA };

            // Grouping and ordering by date gives one summed row per day, earliest first; days
            // with no stored row do not appear.
            queryCursor = dataBase.query(GameStatisticsTable.TABLE_NAME, columns, where,
                    selectionArgs, GameStatisticsTable.COLUMN_DATE, null, GameStatisticsTable.COLUMN_DATE);

            // When no day matches, the method returns null instead of an empty list, so callers
            // must handle null.
            if (queryCursor != null && queryCursor.getCount() > 0) {
                listStatData = new ArrayList<>();
                // A fresh cursor starts before the first row, so moveToNext visits every row from
                // the first one.
                while (queryCursor.moveToNext()) {
                    int date = queryCursor.getInt(queryCursor.getColumnIndex(GameStatisticsTable.COLUMN_DATE));
                    long duration =
                            queryCursor.getLong(queryCursor.getColumnIndex(GameStatisticsTable.COLUMN_DURATION));
                    long wifiFlow =
                            queryCursor.getLong(queryCursor.getColumnIndex(GameStatisticsTable.COLUMN_FLOW_WIFI));
                    long mobileFlow =
                            queryCursor.getLong(queryCursor.getColumnIndex(GameStatisticsTable.COLUMN_FLOW_DATA));
                    GameStatisticsInfo gameStatInfo =
                            new GameStatisticsInfo(String.valueOf(date), duration, wifiFlow, mobileFlow);
                    listStatData.add(gameStatInfo);
                }
            }
        } catch (Exception e) {
            Logger.error(TAG, e.getMessage());
        } finally {
            if (queryCursor != null) {
                queryCursor.close();
            }
        }
        return listStatData;
    }

    /**
     * Update the game statistics data.
     *
     * @param context    the context
     * @param appId      the update program package name
     * @param duration   the update duration
     * @param wifiFlow   the update wifi flow
     * @param mobileFlow the update mobile flow
     */
    public static void update(final Context context, final String appId, final long duration, final long wifiFlow,
                              final long mobileFlow) {
        // A null appId or a sample whose three amounts are all zero changes nothing, so no
        // database work is queued; an empty appId is still stored.
        if (appId == null || (duration == 0 && wifiFlow == 0 && mobileFlow == 0)) {
            return;
        }
        // The read and the write run on WorkerThread, so this method returns before the data is
        // stored and an immediate read may not yet see the new amounts.
        WorkerThread.run(new Runnable() {
            @Override
            public void run() {
                Cursor queryCursor = null;
                try {
                    SQLiteDatabase dataBase = GameSQLiteHelper.getInstance(context).getWritableDatabase();
                    String[] columns = new String[] {
                            GameStatisticsTable.COLUMN_DURATION,
                            GameStatisticsTable.COLUMN_FLOW_WIFI,
                            GameStatisticsTable.COLUMN_FLOW_DATA
                    };
                    StringBuilder selection = new StringBuilder();
                    selection.append(GameStatisticsTable.COLUMN_APP_ID).append(" = ? and ")
                            .append(GameStatisticsTable.COLUMN_DATE).append(" = ?");
                    // The date is computed inside the task, so the row used is the one for the day
                    // the task runs, not the day update was called.
                    String[] selectionArgs = new String[] { appId, String.valueOf(getCurrentDateIntValue()) };
                    // Reads the current counters of today's row for this app, if there is one.
                    queryCursor = dataBase.query(
                            GameStatisticsTable.TABLE_NAME,  /* table    */
                            columns,               /* columns  */
                            selection.toString(),  /* selection    */
                            selectionArgs, /* selectionArgs    */
                            null,   /* groupBy  */
                            null,   /* having   */
                            null);  /* order by */

                    if (queryCursor != null) {
                        // A matching row is updated with the old counters plus the new amounts;
                        // with no row, a new one is inserted that starts from the new amounts.
                        if (queryCursor.moveToFirst()) {
                            // The update uses the same selection and arguments as the lookup, so
                            // it targets the row that was read.
                            dataBase.update(GameStatisticsTable.TABLE_NAME,
                                    getUpdateContentValues(queryCursor, duration, wifiFlow, mobileFlow),
                                    selection.toString(),
                                    selectionArgs);
                        } else {
                            /* else insert the values into the table */
                            dataBase.insert(GameStatisticsTable.TABLE_NAME, null,
                                    getInsertContentValues(appId, duration, wifiFlow, mobileFlow));
                        }
                    }
                } catch (Exception exception) {
                    // A failed read or write is only logged, and the sample's amounts are not
                    // stored.
                    Logger.error(TAG, exception.getMessage());
                } finally {
                    // The cursor is closed whether or not the update or insert succeeded.
                    if (queryCursor != null) {
                        queryCursor.close();
                    }
                }
            }
        });
    }
}
