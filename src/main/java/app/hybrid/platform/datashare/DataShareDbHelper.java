/*
 * Opens datashare.db at version 1 and creates its datas table on the first open. AUTHORITY and
 * CONTENT_URI name the address under which the provider serves this table.
 */
package app.hybrid.platform.datashare;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.net.Uri;

/** The shared data table "datas" behind DataShareProvider. */
public class DataShareDbHelper extends SQLiteOpenHelper {
    public static final String AUTHORITY = "com.vivo.minigamecenter.datashare";
    public static final Uri CONTENT_URI = Uri.parse("content://" + AUTHORITY + "/datas");

    public DataShareDbHelper(Context context) {
        super(context, "datashare.db", null, 1);
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        // IF NOT EXISTS keeps a repeated create from failing. dataKey has no unique constraint, so
        // one key can appear in several rows.
        db.execSQL("CREATE TABLE IF NOT EXISTS datas (_id INTEGER PRIMARY KEY AUTOINCREMENT, dataKey TEXT, "
                + "data TEXT, dataExtra TEXT, dataTime INTEGER)");
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
    }
}
