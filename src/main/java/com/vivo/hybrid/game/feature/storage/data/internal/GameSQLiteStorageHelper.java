/*
 * Reads the legacy "localstorage" table for the migration. Callers first take length, then read
 * pages in _id order with entries, and finally call closeAndDelete, which closes the helper and
 * removes the database file.
 */
package com.vivo.hybrid.game.feature.storage.data.internal;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.vivo.hybrid.game.feature.storage.data.LocalStorageDatabase;
import com.vivo.hybrid.game.runtime.hapjs.bridge.ApplicationContext;

import java.util.LinkedHashMap;
import java.util.Map;

public class GameSQLiteStorageHelper {

    public LocalStorageDatabase mDatabase;

    /**
     * The column order here fixes the cursor indices used below.
     */
    public static final String[] PROJECTIONS =
            new String[] {"key", "value"};
    public static final String[] COUNT_PROJECTION =
            new String[] {"COUNT(_id)"};

    public static final int KEY_COLUMNS_INDEX = 0;
    public static final int VALUE_COLUMNS_INDEX = 1;

    public GameSQLiteStorageHelper(ApplicationContext context) {
        mDatabase = new LocalStorageDatabase(context);
    }

    public void closeAndDelete(ApplicationContext context) {
        // Closes the open connection before the file is deleted.
        mDatabase.close();
        SQLiteDatabase.deleteDatabase(context.getDatabasePath("localStorage.db"));
    }

    /**
     * The limit string is used as the SQL LIMIT clause without change. For example, "20, 20" skips
     * 20 rows and returns the next 20 by _id. If a key repeats, the later row replaces the earlier
     * value but keeps the first position.
     */
    public Map<String, String> entries(String limit) {
        final Map<String, String> keyMap = new LinkedHashMap<String, String>();
        Cursor keyCursor =
                mDatabase.getWritableDatabase()
                        .query(
                                "localstorage",
                                PROJECTIONS,
                                null,
                                null,
                                null,
                                null,
                                "_id",
                                limit);
        if (keyCursor != null) {
            try {
                // An empty result leaves the map empty. The finally block still closes the cursor.
                if (keyCursor.moveToFirst()) {
                    do {
                        String key = keyCursor.getString(KEY_COLUMNS_INDEX);
                        String value = keyCursor.getString(VALUE_COLUMNS_INDEX);
                        keyMap.put(key, value);
                    } while (keyCursor.moveToNext());
                }
            } finally {
                keyCursor.close();
            }
        }
        return keyMap;
    }

    /**
     * Returns the row count from COUNT(_id), or -1 when no cursor is returned or it holds no row.
     */
    public int length() {
        final Cursor keyCursor =
                mDatabase.getWritableDatabase()
                        .query("localstorage", COUNT_PROJECTION, null, null, null, null, null);
        if (keyCursor != null) {
            try {
                if (keyCursor.moveToFirst()) {
                    return keyCursor.getInt(0);
                }
            } finally {
                keyCursor.close();
            }
        }
        return -1;
    }
}
