// Stand-in for the card host's table in the game database (no card host in this build): it makes
// the "gamecards" table with a package column only, so the database's upgrades keep their shape.
package lib.core.framework.card.db;

import android.database.sqlite.SQLiteDatabase;

public final class CardTable {
    private CardTable() {
    }

    public static void createTable(SQLiteDatabase db) {
        db.execSQL("CREATE TABLE IF NOT EXISTS gamecards (_id INTEGER PRIMARY KEY AUTOINCREMENT, package TEXT UNIQUE)");
    }
}
