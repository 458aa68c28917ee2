/*
 * Robolectric tests that query the widget data provider through the ContentResolver, using URIs
 * under BASE whose last path segment names the query. They cover the plugin game list, an unknown
 * path that yields no cursor, widget info from a local content server, and offline widget info
 * that the cache zone fills, filtered by the games the game platform holds through a bound
 * HybridService. getRLPInfo is queried on a separate thread while the test thread sleeps and idles
 * the main looper for up to about 5 s. The class runs under BaseApplication, and only the offline
 * test uses TestGameCenterApplication.
 */
package com.vivo.minigamecenter.appwidget.rlp.provider;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.net.ConnectivityManager;
import android.net.Uri;
import androidx.test.core.app.ApplicationProvider;
import app.preferences.ShadowMMKV;
import app.storage.PrefsAccessor;
import com.vivo.hybrid.game.runtime.apps.GameAppManager;
import com.vivo.hybrid.game.runtime.model.GameItem;
import com.vivo.hybrid.main.HybridService;
import com.vivo.hybrid.main.remote.response.ServedGames;
import com.vivo.minigamecenter.TestGameCenterApplication;
import com.vivo.minigamecenter.appwidget.rlp.data.model.RlpCacheGames;
import com.vivo.minigamecenter.core.base.BaseApplication;
import com.vivo.minigamecenter.core.bean.GameBean;
import com.vivo.minigamecenter.core.data.source.local.cache.LocalJsonCache;
import contentserver.ContentServer;
import hybrid.HybridManager;
import java.util.Arrays;
import java.util.concurrent.atomic.AtomicReference;
import kotlin.coroutines.EmptyCoroutineContext;
import kotlinx.coroutines.BuildersKt;
import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowLooper;

/** The quick-game engine asks the widget data provider for plugin games through the ContentResolver. */
@RunWith(RobolectricTestRunner.class)
@Config(application = BaseApplication.class)
public class RlpContentProviderTest {

    /**
     * Provider authority; the path segment appended to it selects the query.
     */
    private static final String BASE = "content://com.vivo.minigamecenter.appwidget.rlp.provider/";

    @Test
    public void pluginGameInfoListAnswersTheAskedPackagesOnce() {
        Application app = ApplicationProvider.getApplicationContext();
        // The server's config leaves inactive plugin games out, so only the asked packages come back.
        PrefsAccessor.INSTANCE.putString("global_config", "{\"showInActivePluginGamesInMelviRixPlay\":false}");
        // The packages go in as a JSON array in the first selection argument; the repeated
        // com.a.game yields one row, so there are two rows in first-seen order.
        try (Cursor cursor = app.getContentResolver().query(Uri.parse(BASE + "getRlpPluginGameInfoList"),
                null, null, new String[] {"[\"com.a.game\",\"com.b.game\",\"com.a.game\"]"}, null)) {
            assertEquals(2, cursor.getCount());
            cursor.moveToFirst();
            assertEquals("com.a.game", cursor.getString(cursor.getColumnIndexOrThrow("column_pkg_name")));
            cursor.moveToNext();
            assertEquals("com.b.game", cursor.getString(cursor.getColumnIndexOrThrow("column_pkg_name")));
        }
    }

    @Test
    public void unknownPathGivesNoCursor() {
        Application app = ApplicationProvider.getApplicationContext();
        // An unknown path returns null rather than an empty cursor.
        assertNull(app.getContentResolver().query(Uri.parse(BASE + "other"), null, null, null, null));
    }

    @Test
    @Config(shadows = ShadowMMKV.class, instrumentedPackages = "com.tencent.mmkv")
    public void widgetInfoShowsTheContentServersGames() throws Exception {
        // The setting's prior value is saved so that finally can restore it, or clear it when
        // there was none.
        String saved = System.getProperty(ContentServer.SETTING);
        ContentServer.start();
        try {
            Application app = ApplicationProvider.getApplicationContext();
            AtomicReference<String> json = new AtomicReference<>();
            // The provider waits for the answer that the main looper delivers, so it is asked from another thread.
            Thread asker = new Thread(() -> {
                try (Cursor cursor = app.getContentResolver().query(Uri.parse(BASE + "getRLPInfo"), null, null, null, null)) {
                    cursor.moveToFirst();
                    json.set(cursor.getString(0));
                }
            });
            asker.start();
            // Up to 200 rounds of 25 ms sleeps with main-looper idles, ending once the asking
            // thread finishes.
            for (int i = 0; i < 200 && asker.isAlive(); i++) {
                Thread.sleep(25);
                ShadowLooper.idleMainLooper();
            }
            // The failure message is the JSON itself; the check needs the escaped text and at
            // least one com.example. package.
            assertTrue(json.get(), json.get().contains("\u5927\u5bb6\u90fd\u5728\u73a9") && json.get().contains("com.example."));
        } finally {
            if (saved == null) System.clearProperty(ContentServer.SETTING); else System.setProperty(ContentServer.SETTING, saved);
        }
    }

    /** Offline, the widget shows the cache zone's games that the game platform holds, and no game whose name starts another's. */
    @Test
    @Config(application = TestGameCenterApplication.class, shadows = ShadowMMKV.class, instrumentedPackages = "com.tencent.mmkv")
    public void offlineWidgetShowsOnlyTheGamesThePlatformHolds() throws Exception {
        Application app = ApplicationProvider.getApplicationContext();
        // A null active network makes the provider see the device as offline.
        shadowOf((ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
        GameBean other = new GameBean();
        other.setPkgName("com.example.game");
        GameBean held = new GameBean();
        // com.example.game is a prefix of com.example.game01, and only game01 is put in the
        // platform's store.
        held.setPkgName("com.example.game01");
        // runBlocking waits for putAsync to finish, which is given the coroutine's continuation as
        // done.
        BuildersKt.runBlocking(EmptyCoroutineContext.INSTANCE, (scope, done) ->
                LocalJsonCache.INSTANCE.putAsync("cache_zone", new RlpCacheGames(Arrays.asList(other, held)), done));
        ServedGames.serve(GameItem.generateGameItem(new JSONObject().put("package_name", "com.example.game01")
                .put("appType", 2).put("isInstalled", true)));
        // Cleared so the manager binds anew, this time to the HybridService that the shadow maps
        // below.
        HybridManager.instance = null;
        // Binding to HybridService returns the binder from a service built here, with a client_key
        // extra in the bind intent.
        shadowOf(app).setComponentNameAndServiceForBindService(new ComponentName(app, HybridService.class),
                Robolectric.buildService(HybridService.class).create().get().onBind(new Intent().putExtra("client_key", "test")));
        try {
            AtomicReference<String> json = new AtomicReference<>();
            Thread asker = new Thread(() -> {
                try (Cursor cursor = app.getContentResolver().query(Uri.parse(BASE + "getRLPInfo"), null, null, null, null)) {
                    cursor.moveToFirst();
                    json.set(cursor.getString(0));
                }
            });
            asker.start();
            for (int i = 0; i < 200 && asker.isAlive(); i++) {
                Thread.sleep(25);
                ShadowLooper.idleMainLooper();
            }
            assertTrue(json.get(), json.get().contains("\"com.example.game01\""));
            // Quoted names are compared so that com.example.game cannot match as part of
            // com.example.game01.
            assertFalse(json.get(), json.get().contains("\"com.example.game\""));
        } finally {
            // Both singletons are cleared so later tests do not use this test's game manager or
            // binding.
            GameAppManager.sAppManager = null;
            HybridManager.instance = null;
        }
    }
}
