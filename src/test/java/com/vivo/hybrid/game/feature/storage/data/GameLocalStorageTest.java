/*
 * Tests a game's local storage, made by GameStorageFactory from an ApplicationContext for one
 * package. Two tests go through the game.storage bridge after setting up GameRuntime for a
 * package; the others call the storage directly. The move test writes a row with
 * LocalStorageDatabase first, then has the factory create the storage, which must hold that row
 * and leave no localStorage.db behind.
 */
package com.vivo.hybrid.game.feature.storage.data;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;

import android.app.Activity;
import android.content.ContentValues;
import android.database.sqlite.SQLiteDatabase;

import com.vivo.hybrid.game.feature.storage.data.internal.GameLocalStorage;
import com.vivo.hybrid.game.feature.storage.data.internal.GameStorageFactory;
import com.vivo.hybrid.game.jsruntime.GameJsRegister;
import com.vivo.hybrid.game.jsruntime.GameRuntime;
import com.vivo.hybrid.game.runtime.RuntimeApplicationDelegate;
import com.vivo.hybrid.game.runtime.hapjs.bridge.ApplicationContext;
import com.vivo.hybrid.game.runtime.hapjs.model.AppInfo;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import testing.WaitsKt;

/** A game's localStorage keeps its own keys, and takes over the rows of its earlier database once. */
@RunWith(RobolectricTestRunner.class)
public class GameLocalStorageTest {
    /** game.storage: a running game's script saves a key through the bridge, and it lands in that game's storage. */
    @Test
    public void gameSavesAKeyThroughTheBridge() throws Exception {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        RuntimeApplicationDelegate.getInstance().setContext(activity.getApplication());
        GameRuntime.getInstance().setup(activity, null, "com.example.saver",
                AppInfo.parse(new JSONObject().put("package", "com.example.saver")), null, "ua");

        // setStorageSync answers code 0 at once, but the write can land later, so the check below
        // polls with waitFor.
        String set = GameJsRegister.bridgeInvoke("game.storage", "setStorageSync", "{\"key\":\"level\",\"value\":\"9\"}", "1", 0);
        assertEquals(0, new JSONObject(set).getInt("code"));
        // A storage made for the same package name reads the keys the bridge call saved.
        GameLocalStorage saved = GameStorageFactory.getInstance().create(context("com.example.saver"));
        WaitsKt.waitFor(() -> "9".equals(saved.get("level")));
    }

    /** game.storage: the default that getStorage answers for an unset key is not kept as the key's value. */
    @Test
    public void aDefaultIsNotKeptAsTheValue() throws Exception {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        RuntimeApplicationDelegate.getInstance().setContext(activity.getApplication());
        GameRuntime.getInstance().setup(activity, null, "com.example.reader",
                AppInfo.parse(new JSONObject().put("package", "com.example.reader")), null, "ua");

        // The asynchronous get with default "0" comes first; had it stored that default, the next
        // call would answer "0" rather than its own default "5".
        GameJsRegister.bridgeInvoke("game.storage", "getStorage", "{\"key\":\"coins\",\"default\":\"0\"}", "1", 0);
        String sync = GameJsRegister.bridgeInvoke("game.storage", "getStorageSync", "{\"key\":\"coins\",\"default\":\"5\"}", "2", 0);
        assertEquals("5", new JSONObject(sync).getString("content"));
    }

    @Test
    public void keysBelongToOneGame() {
        GameLocalStorage a = GameStorageFactory.getInstance().create(context("com.example.a"));
        // A separate package gets separate keys, so b sees no score and length counts only a's
        // key.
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
        // Writes one key/value row into the earlier database's localstorage table for this
        // package.
        SQLiteDatabase db = new LocalStorageDatabase(context).getWritableDatabase();
        ContentValues row = new ContentValues();
        row.put("key", "level");
        row.put("value", "7");
        db.insert("localstorage", null, row);
        // The database is closed before the factory reads the earlier rows and deletes the file.
        db.close();

        GameLocalStorage storage = GameStorageFactory.getInstance().create(context);
        assertEquals("7", storage.get("level"));
        // After the move the earlier file is gone, so creating the storage again has nothing left
        // to move.
        assertFalse(context.getDatabasePath("localStorage.db").exists());
    }

    private static ApplicationContext context(String pkg) {
        // Each call wraps the Robolectric application with a package name; the same name reaches
        // the same stored keys.
        return new ApplicationContext(RuntimeEnvironment.getApplication(), pkg);
    }
}
