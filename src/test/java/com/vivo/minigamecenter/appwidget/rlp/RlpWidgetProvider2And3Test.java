package com.vivo.minigamecenter.appwidget.rlp;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.appwidget.AppWidgetManager;
import android.content.ComponentName;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;
import androidx.test.core.app.ApplicationProvider;
import app.util5.TouristModeManager;
import com.vivo.game.util.AppUtils;
import com.vivo.minigamecenter.R;
import com.vivo.minigamecenter.core.base.BaseApplication;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowAppWidgetManager;

/** The launcher's update broadcast makes the 2x2 light and dark recently-played widgets draw. */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = RlpWidgetProviderTest.LauncherHost.class)
public class RlpWidgetProvider2And3Test {
    private final Application app = ApplicationProvider.getApplicationContext();
    private final ShadowAppWidgetManager widgets = shadowOf(AppWidgetManager.getInstance(app));

    @Before
    public void holdThisTestsApp() {
        AppUtils.application = app;
        BaseApplication.Companion.setInstance(app);
        TouristModeManager.INSTANCE.loadState();
    }

    private String drawnFirstGame(Class<?> providerClass, int id) throws InterruptedException {
        ComponentName provider = new ComponentName(app, providerClass);
        widgets.bindAppWidgetId(id, provider);
        app.sendBroadcast(new Intent(AppWidgetManager.ACTION_APPWIDGET_ENABLED).setComponent(provider));
        app.sendBroadcast(new Intent(AppWidgetManager.ACTION_APPWIDGET_UPDATE)
                .setComponent(provider)
                .putExtra(AppWidgetManager.EXTRA_APPWIDGET_IDS, new int[] {id}));
        for (int i = 0; i < 300; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            View view = widgets.getViewFor(id);
            if (view != null) {
                CharSequence name = ((TextView) view.findViewById(R.id.game_name1)).getText();
                if (name.length() > 0) return name.toString();
            }
            Thread.sleep(50);
        }
        return "";
    }

    @Test
    public void updateBroadcastsDrawTheDefaultGamesOnBothWidgets() throws Exception {
        assertEquals(app.getString(R.string.mini_appwidget_game1_name), drawnFirstGame(RlpWidgetProvider2.class, 21));
        assertEquals(app.getString(R.string.mini_appwidget_game1_name), drawnFirstGame(RlpWidgetProvider3.class, 31));
    }
}
