package com.vivo.minigamecenter.appwidget.rlp;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.appwidget.AppWidgetManager;
import android.content.ComponentName;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.RemoteViews;
import android.widget.TextView;
import androidx.test.core.app.ApplicationProvider;
import com.vivo.minigamecenter.R;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowAppWidgetManager;

/** The launcher's update broadcast makes the recently-played widget draw its games. */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = RlpWidgetProviderTest.LauncherHost.class)
public class RlpWidgetProviderTest {

    /** The launcher side: an update by provider name reaches each of the provider's widgets. */
    @Implements(AppWidgetManager.class)
    public static class LauncherHost extends ShadowAppWidgetManager {
        @Implementation
        protected void updateAppWidget(ComponentName provider, RemoteViews views) {
            updateAppWidget(getAppWidgetIds(provider), views);
        }
    }

    @Test
    public void updateBroadcastDrawsDefaultGamesBeforePrivacyConsent() throws Exception {
        Application app = ApplicationProvider.getApplicationContext();
        ShadowAppWidgetManager widgets = shadowOf(AppWidgetManager.getInstance(app));
        int id = widgets.createWidget(RlpWidgetProvider.class, R.layout.mini_appwidget_rlp);

        app.sendBroadcast(new Intent(AppWidgetManager.ACTION_APPWIDGET_UPDATE)
                .setComponent(new ComponentName(app, RlpWidgetProvider.class))
                .putExtra(AppWidgetManager.EXTRA_APPWIDGET_IDS, new int[] {id}));

        String name = "";
        for (int i = 0; i < 100 && name.isEmpty(); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            View view = widgets.getViewFor(id);
            name = ((TextView) view.findViewById(R.id.game_name1)).getText().toString();
            if (name.isEmpty()) Thread.sleep(50);
        }
        assertEquals(app.getString(R.string.mini_appwidget_game1_name), name);
    }
}
