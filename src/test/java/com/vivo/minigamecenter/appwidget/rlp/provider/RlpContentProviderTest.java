package com.vivo.minigamecenter.appwidget.rlp.provider;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.app.Application;
import android.database.Cursor;
import android.net.Uri;
import androidx.test.core.app.ApplicationProvider;
import app.storage.PrefsAccessor;
import com.vivo.minigamecenter.core.base.BaseApplication;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/** The quick-game engine asks the widget data provider for plugin games through the ContentResolver. */
@RunWith(RobolectricTestRunner.class)
@Config(application = BaseApplication.class)
public class RlpContentProviderTest {

    private static final String BASE = "content://com.vivo.minigamecenter.appwidget.rlp.provider/";

    @Test
    public void pluginGameInfoListAnswersTheAskedPackagesOnce() {
        Application app = ApplicationProvider.getApplicationContext();
        // The server's config leaves inactive plugin games out, so only the asked packages come back.
        PrefsAccessor.INSTANCE.putString("global_config", "{\"showInActivePluginGamesInMelviRixPlay\":false}");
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
        assertNull(app.getContentResolver().query(Uri.parse(BASE + "other"), null, null, null, null));
    }
}
