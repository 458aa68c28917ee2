package com.vivo.hybrid.game.feature.storage.data;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;

import android.content.ContentValues;
import android.database.sqlite.SQLiteDatabase;

import com.vivo.hybrid.game.feature.storage.data.internal.GameLocalStorage;
import com.vivo.hybrid.game.feature.storage.data.internal.GameStorageFactory;
import com.vivo.hybrid.game.runtime.hapjs.bridge.ApplicationContext;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** A game's localStorage keeps its own keys, and takes over the rows of its earlier database once. */
@RunWith(RobolectricTestRunner.class)
public class GameLocalStorageTest {
    @Test
    public void keysBelongToOneGame() {
        GameLocalStorage a = GameStorageFactory.getInstance().create(context("com.example.a"));
        GameLocalStorage b = GameStorageFactory.getInstance().create(context("com.example.b"));
        a.set("score", "10");
        assertEquals("10", a.get("score"));
        assertNull(b.get("score"));
        assertEquals(1, a.length());
        a.delete("score");
        assertEquals(0, a.length());
    }

    @Test
    public void earlierDatabaseIsMovedAndDeleted() {
        ApplicationContext context = context("com.example.old");
        SQLiteDatabase db = new LocalStorageDatabase(context).getWritableDatabase();
        ContentValues row = new ContentValues();
        row.put("key", "level");
        row.put("value", "7");
        db.insert("localstorage", null, row);
        db.close();

        GameLocalStorage storage = GameStorageFactory.getInstance().create(context);
        assertEquals("7", storage.get("level"));
        assertFalse(context.getDatabasePath("localStorage.db").exists());
    }

    private static ApplicationContext context(String pkg) {
        return new ApplicationContext(RuntimeEnvironment.getApplication(), pkg);
    }
}
