/*
 * Runs the recently-played widget providers in Robolectric, with a shadowed AppWidgetManager
 * acting as the launcher host. Tests bind a widget id to a provider and trigger drawing through an
 * enable or update broadcast or through the status provider, then poll the host's view until the
 * first game name appears. One test also clicks a drawn game. Setup points the app singletons at
 * the test application and sends one enable broadcast first. The last test checks the request
 * throttle directly against the stored interval and server time.
 */
package com.vivo.minigamecenter.appwidget.rlp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.appwidget.AppWidgetManager;
import android.content.ComponentName;
import android.content.Intent;
import android.net.Uri;
import android.os.Looper;
import app.widget.DefaultRlpProcessor;
import com.vivo.minigamecenter.appwidget.utils.AppWidgetPreferences;
import android.view.View;
import android.widget.RemoteViews;
import java.lang.reflect.Field;
import java.util.List;
import android.widget.TextView;
import androidx.test.core.app.ApplicationProvider;
import com.evmerel.launcher2.settings.LauncherSettingsProvider;
import com.vivo.game.util.AppUtils;
import com.vivo.minigamecenter.R;
import com.vivo.minigamecenter.appwidget.provider.AppWidgetStatusContentProvider;
import app.util5.TouristModeManager;
import com.vivo.minigamecenter.core.base.BaseApplication;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowAppWidgetManager;

/** The launcher's update broadcast, or the status provider, makes the recently-played widget draw. */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = RlpWidgetProviderTest.LauncherHost.class)
public class RlpWidgetProviderTest {

    /**
     * The launcher side: an update by provider name reaches each of the provider's widgets. This
     * host's TextView lacks the ROM's remote typeface method, so the launcher drops that action.
     */
    @Implements(AppWidgetManager.class)
    public static class LauncherHost extends ShadowAppWidgetManager {
        /**
         * Sends an update by provider name to the id-based overload below, so it reaches every id
         * bound to that provider and gets the same filtering.
         */
        @Implementation
        protected void updateAppWidget(ComponentName provider, RemoteViews views) {
            updateAppWidget(getAppWidgetIds(provider), views);
        }

        @Implementation
        @Override
        protected void updateAppWidget(int[] ids, RemoteViews views) {
            // Reflection reaches the private action list of the RemoteViews and removes, in place,
            // each reflection action whose method name is textViewRemoteMethod. All other actions
            // stay.
            try {
                Field actions = RemoteViews.class.getDeclaredField("mActions");
                Field method = Class.forName("android.widget.RemoteViews$BaseReflectionAction").getDeclaredField("mMethodName");
                actions.setAccessible(true);
                method.setAccessible(true);
                List<?> list = (List<?>) actions.get(views);
                // A null list has nothing to filter, so the views pass through unchanged.
                if (list != null) list.removeIf(a -> method.getDeclaringClass().isInstance(a) && "textViewRemoteMethod".equals(getField(method, a)));
            } catch (ReflectiveOperationException e) {
                // A missing field or class turns into a test failure instead of drawing with the
                // action left in.
                throw new AssertionError(e);
            }
            super.updateAppWidget(ids, views);
        }

        /**
         * Wraps Field.get so it can be called inside the removeIf lambda, which cannot throw the
         * checked IllegalAccessException.
         */
        private static Object getField(Field field, Object owner) {
            try {
                return field.get(owner);
            } catch (IllegalAccessException e) {
                throw new AssertionError(e);
            }
        }
    }

    private final Application app = ApplicationProvider.getApplicationContext();
    /**
     * With the class's shadow config, this shadow is the LauncherHost, so every update in these
     * tests goes through its filtering.
     */
    private final ShadowAppWidgetManager widgets = shadowOf(AppWidgetManager.getInstance(app));
    private final ComponentName provider = new ComponentName(app, RlpWidgetProvider.class);

    @Before
    public void holdThisTestsApp() {
        AppUtils.application = app;
        // Preferences and the consent flag are read through singletons: point them at this test's app.
        BaseApplication.Companion.setInstance(app);
        TouristModeManager.INSTANCE.loadState();
        // The launcher announces the first widget placed, which drops an earlier privacy answer.
        app.sendBroadcast(new Intent(AppWidgetManager.ACTION_APPWIDGET_ENABLED).setComponent(provider));
        // Drains the main looper so the enable broadcast is handled before any test body runs.
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * Polls up to 300 rounds of 50 ms, about 15 seconds, draining the main looper each time. It
     * stops when the host has a view for the id with a non-empty first game name. On time-out it
     * returns the empty string, which fails the caller's equality check.
     */
    private String firstGameName(int id) throws InterruptedException {
        for (int i = 0; i < 300; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            View view = widgets.getViewFor(id);
            if (view != null) {
                // The cast and the text read expect the drawn layout to contain game_name1. A
                // layout without it throws here rather than returning an empty name.
                CharSequence name = ((TextView) view.findViewById(R.id.game_name1)).getText();
                if (name.length() > 0) return name.toString();
            }
            Thread.sleep(50);
        }
        return "";
    }

    @Test
    public void enableAndUpdateBroadcastsDrawTheDefaultGames() throws Exception {
        // the 4x2 widget, then the 2x2 light and dark ones
        assertEquals(app.getString(R.string.mini_appwidget_game1_name), drawnFirstGame(provider, 7));
        // Each provider gets its own id (7, 21, 31), so a view drawn for one provider cannot
        // satisfy the poll for another.
        assertEquals(app.getString(R.string.mini_appwidget_game1_name),
                drawnFirstGame(new ComponentName(app, RlpWidgetProvider2.class), 21));
        assertEquals(app.getString(R.string.mini_appwidget_game1_name),
                drawnFirstGame(new ComponentName(app, RlpWidgetProvider3.class), 31));
    }

    /**
     * Binds the id, sends the enable broadcast and then the update broadcast carrying only this
     * id, and returns the first game name the host draws, or the empty string on time-out.
     */
    private String drawnFirstGame(ComponentName widget, int id) throws InterruptedException {
        widgets.bindAppWidgetId(id, widget);
        app.sendBroadcast(new Intent(AppWidgetManager.ACTION_APPWIDGET_ENABLED).setComponent(widget));
        app.sendBroadcast(new Intent(AppWidgetManager.ACTION_APPWIDGET_UPDATE)
                .setComponent(widget)
                .putExtra(AppWidgetManager.EXTRA_APPWIDGET_IDS, new int[] {id}));
        return firstGameName(id);
    }

    @Test
    public void statusUpdateRedrawsWidgetPlacedOnTheDesktop() throws Exception {
        // Registers the launcher settings provider under its authority and lists this widget's
        // provider in it. The status update can then find the widget placed on the desktop.
        Robolectric.setupContentProvider(LauncherSettingsProvider.class, "com.evmerel.launcher2.settings");
        LauncherSettingsProvider.Companion.addWidget("location_feb", "com.vivo.minigamecenter/" + RlpWidgetProvider.class.getName());
        widgets.bindAppWidgetId(8, provider);

        // No broadcast is sent here; the test expects this call with the status value 1 to be
        // enough to redraw id 8.
        AppWidgetStatusContentProvider.Companion.updateStatus(app, 1);

        assertEquals(app.getString(R.string.mini_appwidget_game1_name), firstGameName(8));
        // Resets the settings provider's companion state once the check has passed.
        LauncherSettingsProvider.Companion.clear();
    }

    @Test
    public void tapOnDrawnGameOpensItsQuickGameThroughTheWidgetLink() throws Exception {
        widgets.bindAppWidgetId(9, provider);
        app.sendBroadcast(new Intent(AppWidgetManager.ACTION_APPWIDGET_UPDATE)
                .setComponent(provider)
                .putExtra(AppWidgetManager.EXTRA_APPWIDGET_IDS, new int[] {9}));
        // Only waits for the drawing to happen. If it times out, the view for id 9 is missing and
        // the click below throws.
        firstGameName(9);

        widgets.getViewFor(9).findViewById(R.id.game_item1).performClick();

        Uri link = shadowOf(app).getNextStartedActivity().getData();
        // Clearing the query compares only the scheme, host and path. getQueryParameter decodes
        // one level, so the expected jumpToTarget value still carries its own percent-encoded
        // __SRC__ parameter.
        assertEquals("vmini://vivo.com/appwidget", link.buildUpon().clearQuery().build().toString());
        assertEquals("hap://app/com.mihuan.mgss.vivominigame?__SRC__=%7BpackageName%3Acom.vivo.minigamecenter%2Ctype%3Azujianzaiwan%7D",
                link.getQueryParameter("jumpToTarget"));
    }

    @Test
    public void fetchWaitsForTheServersIntervalSinceItsLastAnswer() {
        // With an interval of 300 and server times given in milliseconds, a last answer 250 000 ms
        // ago (250 s) is too recent, while one 301 000 ms ago (301 s) allows a request.
        DefaultRlpProcessor processor = new DefaultRlpProcessor();
        AppWidgetPreferences.INSTANCE.setRlpReqInterval(300);
        AppWidgetPreferences.INSTANCE.setRlpServerTime(System.currentTimeMillis() - 250_000);
        assertFalse(processor.canRequest());
        AppWidgetPreferences.INSTANCE.setRlpServerTime(System.currentTimeMillis() - 301_000);
        assertTrue(processor.canRequest());
        // Put back to 0 so the time stored by this test does not throttle requests made later in
        // the run.
        AppWidgetPreferences.INSTANCE.setRlpServerTime(0);
    }
}
