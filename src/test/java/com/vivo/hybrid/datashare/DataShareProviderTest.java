/*
 * Exercises the data-share content provider through a ContentResolver, the way another app would
 * reach it. resolver() registers the provider under DataShareDbHelper.AUTHORITY on each call and
 * returns the application's resolver. One test inserts a row and reads it back by its key. The
 * other two write a game's manifest into the runtime's resource root, then ask the provider
 * through call for game names and for the web intercept URL. The names are requested either by a
 * single package or by an appId list.
 */
package com.vivo.hybrid.datashare;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.app.Application;
import android.content.ContentResolver;
import android.content.ContentValues;
import android.database.Cursor;
import android.os.Bundle;

import app.hybrid.platform.datashare.DataShareDbHelper;
import com.vivo.hybrid.game.runtime.hapjs.cache.Cache;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Collections;

/** Other apps share rows through the "datas" table and ask the platform for names of installed games. */
@RunWith(RobolectricTestRunner.class)
public class DataShareProviderTest {
    private final Application app = RuntimeEnvironment.getApplication();

    /**
     * The provider must be set up before the resolver can reach its authority, so callers take the
     * resolver only through this method.
     */
    private ContentResolver resolver() {
        Robolectric.setupContentProvider(DataShareProvider.class, DataShareDbHelper.AUTHORITY);
        return app.getContentResolver();
    }

    @Test
    public void rowsAreSharedThroughTheTable() {
        ContentResolver resolver = resolver();
        ContentValues values = new ContentValues();
        values.put("dataKey", "lastGame");
        values.put("data", "com.example.game");
        // The row is keyed by dataKey and holds its value in data; the query below finds it again
        // by that key.
        resolver.insert(DataShareDbHelper.CONTENT_URI, values);
        // try-with-resources closes the cursor even when an assertion fails.
        try (Cursor cursor = resolver.query(DataShareDbHelper.CONTENT_URI, new String[]{"data"}, "dataKey=?",
                new String[]{"lastGame"}, null)) {
            // moveToFirst's result is not checked, so a missing row shows up as an exception from
            // getString rather than as a failed assertion.
            cursor.moveToFirst();
            assertEquals("com.example.game", cursor.getString(0));
        }
    }

    @Test
    public void namesComeFromInstalledPackages() throws Exception {
        // The game counts as installed once its manifest.json sits in a folder named after its
        // package under the runtime's resource root; the name "Example" is read back from there.
        File dir = new File(Cache.getResourceRootDir(app), "com.example.game");
        dir.mkdirs();
        Files.write(new File(dir, "manifest.json").toPath(),
                "{\"package\":\"com.example.game\",\"name\":\"Example\"}".getBytes(StandardCharsets.UTF_8));
        // The provider is set up only after the manifest is written.
        ContentResolver resolver = resolver();
        // The package goes in the arg, and its name comes back under the key name_ followed by the
        // package, here name_com.example.game.
        Bundle names = resolver.call(DataShareDbHelper.CONTENT_URI, "get_hybrid_name", "com.example.game", null);
        assertEquals("Example", names.getString("name_com.example.game"));
        // An unknown package still gets a non-null Bundle, but with no entry under its key.
        Bundle none = resolver.call(DataShareDbHelper.CONTENT_URI, "get_hybrid_name", "com.example.absent", null);
        assertNull(none.getString("name_com.example.absent"));
        // This method takes no arg; its answer sits under a key with the method's own name.
        Bundle url = resolver.call(DataShareDbHelper.CONTENT_URI, "get_web_intercept_url", null, null);
        assertEquals("redirect.example", url.getString("get_web_intercept_url"));
    }

    @Test
    public void namesOfAnAppIdListComeUnderTheirIds() throws Exception {
        File dir = new File(Cache.getResourceRootDir(app), "com.example.game");
        dir.mkdirs();
        Files.write(new File(dir, "manifest.json").toPath(),
                "{\"package\":\"com.example.game\",\"name\":\"Example\"}".getBytes(StandardCharsets.UTF_8));
        Bundle extras = new Bundle();
        // The packages go in the extras as an appId list, and the arg stays null.
        extras.putStringArrayList("appId", new ArrayList<>(Collections.singletonList("com.example.game")));
        // The answer uses the same name_ plus package key as a single-package call.
        Bundle names = resolver().call(DataShareDbHelper.CONTENT_URI, "get_hybrid_name", null, extras);
        assertEquals("Example", names.getString("name_com.example.game"));
    }
}
