/*
 * Helper for game_manager.db at version 5 that registers one GamePermissionTable, which is given
 * this helper.
 */
package com.vivo.hybrid.game.jsruntime.permission.db;

import android.content.Context;

public class GameHybridDatabaseHelper extends GameAbstractDatabase {
    public static final String DB_NAME = "game_manager.db";
    public static final int DB_VERSION = 5;
    public Context mContext;

    public GameHybridDatabaseHelper(Context context) {
        // The literal 5 matches DB_VERSION. Raising it makes onUpgrade run for each table.
        super(context, DB_NAME, null, 5);
        this.mContext = context;
        addTable(new GamePermissionTable(this));
    }

    public Context getContext() {
        return this.mContext;
    }
}
