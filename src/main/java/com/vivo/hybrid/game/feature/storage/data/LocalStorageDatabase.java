package com.vivo.hybrid.game.feature.storage.data;

import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.vivo.hybrid.game.runtime.hapjs.bridge.ApplicationContext;

/** The game's earlier localStorage table (key, value), read once when its data moves to the store. */
public class LocalStorageDatabase extends SQLiteOpenHelper {
    public LocalStorageDatabase(ApplicationContext context) {
        super(context.getContext(), context.getDatabasePath("localStorage.db").getPath(), null, 1);
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        db.execSQL("CREATE TABLE IF NOT EXISTS localstorage (_id INTEGER PRIMARY KEY AUTOINCREMENT, key TEXT UNIQUE, value TEXT)");
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
    }
}
