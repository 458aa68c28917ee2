/*
 * Base SQLiteOpenHelper that keeps a list of GameTable objects and hands its create and upgrade
 * callbacks to each one, in the order they were added. onCreate walks the list at the moment it
 * runs, so a table added after that point is not created.
 */
package com.vivo.hybrid.game.jsruntime.permission.db;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import java.util.ArrayList;
import java.util.List;

public abstract class GameAbstractDatabase extends SQLiteOpenHelper {
    public List<GameTable> mTables = new ArrayList();

    public GameAbstractDatabase(Context context, String str, SQLiteDatabase.CursorFactory cursorFactory, int i) {
        super(context, str, cursorFactory, i);
    }

    public void addTable(GameTable gameTable) {
        // Null tables are dropped, but the same table can be added twice.
        if (gameTable != null) {
            this.mTables.add(gameTable);
        }
    }

    public void addTables(List<GameTable> list) {
        if (list != null) {
            this.mTables.addAll(list);
        }
    }

    public List<GameTable> getTables() {
        return this.mTables;
    }

    @Override
    public void onCreate(SQLiteDatabase database) {
        for (GameTable table : this.mTables) {
            table.onCreate(database);
        }
    }

    @Override
    public void onUpgrade(SQLiteDatabase database, int i, int i2) {
        // i and i2 are the old and new schema versions, passed to each table unchanged.
        for (GameTable table : this.mTables) {
            table.onUpgrade(database, i, i2);
        }
    }
}
