/*
 * Checks the game manager page, ManageGameActivity, both as the platform opens it and as built
 * directly with stored history. launchThroughThePlatform dispatches the platform event, waits for
 * its answer and builds the activity from the intent that the answer started. The tests read the
 * page's fields directly: the tab strip and pager, the notice bubble and add button for the
 * desktop shortcut, and the search button. They also read the SharedPreferences file
 * "game_center_shortcut_prof", where the entry count and the last seen app version decide whether
 * the notice shows. Fresco must be set up before any page is built, which startFrescoOnJavaMemory
 * does.
 */
package com.vivo.hybrid.game.main.mygame;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageInfo;
import android.content.pm.ResolveInfo;
import android.content.pm.ShortcutManager;
import android.net.Uri;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import com.facebook.drawee.backends.pipeline.Fresco;
import com.facebook.imagepipeline.core.ImagePipelineConfig;
import com.facebook.imagepipeline.core.MemoryChunkType;
import com.vivo.hybrid.game.main.center.GameCenterActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import vendor.hybrid.platform.event.EventDispatcher;
import vendor.hybrid.platform.event.EventParams;

import java.util.concurrent.TimeUnit;

/** The platform's "launchGameManagerPage" page: two tabs, the desktop-shortcut button and its notice. */
@RunWith(RobolectricTestRunner.class)
public class ManageGameActivityTest {
    private final Context app = RuntimeEnvironment.getApplication();

    /** The host JVM has no native memory for Fresco's default pools: the page finds it started on Java memory. */
    @Before
    public void startFrescoOnJavaMemory() {
        // Fresco's setup is static and outlives a test, so it is done once for the whole run.
        if (!Fresco.hasBeenInitialized()) {
            Fresco.initialize(app, ImagePipelineConfig.newBuilder(app).setMemoryChunkType(MemoryChunkType.BUFFER_MEMORY).build());
        }
    }

    private static TextView tab(ManageGameActivity activity, int i) {
        // Tab i is the i-th child of the strip's container, counted from 0.
        return (TextView) activity.tabStrip.tabsContainer.getChildAt(i);
    }

    /** A game asks the platform for "launchGameManagerPage": the page is built from the intent that its response starts. */
    private ActivityController<ManageGameActivity> launchThroughThePlatform() throws InterruptedException {
        // A one-element array, because the lambda may only capture an effectively final local.
        boolean[] answered = {false};
        EventDispatcher.dispatch(app, new EventParams("launchGameManagerPage"), (code, result) -> answered[0] = true);
        // The answer may come from another thread: up to 50 rounds of running the main looper and
        // sleeping 10 ms, about half a second, after which the test goes on either way.
        for (int i = 0; i < 50 && !answered[0]; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
        }
        // The platform's answer must have started an activity by now for its intent to be read.
        Intent started = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(ManageGameActivity.class.getName(), started.getComponent().getClassName());
        return Robolectric.buildActivity(ManageGameActivity.class, started).setup();
    }

    @Test
    public void showsTheTwoTabsAndAddsTheGameCenterToTheDesktop() throws Exception {
        ActivityController<ManageGameActivity> controller = launchThroughThePlatform();
        ManageGameActivity activity = controller.get();
        // 60 ms of looper time lets the page's posted work, such as filling the tab strip, run.
        ShadowLooper.idleMainLooper(60, TimeUnit.MILLISECONDS);

        assertEquals(2, activity.tabStrip.tabsContainer.getChildCount());
        assertEquals("推荐", tab(activity, 0).getText().toString());
        assertEquals("发现", tab(activity, 1).getText().toString());
        // Clicking the second tab is expected to move the pager to item 1.
        tab(activity, 1).performClick();
        ShadowLooper.idleMainLooper();
        assertEquals(1, activity.viewPager.getCurrentItem());

        // first entry: the notice bubble shows beside the add button, and goes after 5 s
        assertEquals(View.VISIBLE, activity.noticeView.getVisibility());
        // Five seconds of looper time reach the bubble's timeout.
        ShadowLooper.idleMainLooper(5, TimeUnit.SECONDS);
        assertEquals(View.GONE, activity.noticeView.getVisibility());

        activity.addView.performClick();
        ShortcutManager shortcuts = app.getSystemService(ShortcutManager.class);
        // The pinned shortcut's id and its intent's target are both the GameCenterActivity class
        // name.
        assertEquals(GameCenterActivity.class.getName(), shortcuts.getPinnedShortcuts().get(0).getId());
        assertEquals(GameCenterActivity.class.getName(),
                shortcuts.getPinnedShortcuts().get(0).getIntent().getComponent().getClassName());

        // back on the page the add button shows once more, then the page knows the shortcut is there
        controller.pause().resume();
        // On the first resume after the click the button is still expected to show; on the next
        // one it is hidden.
        assertEquals(View.VISIBLE, activity.addView.getVisibility());
        controller.pause().resume();
        assertEquals(View.GONE, activity.addView.getVisibility());
        // Asking to add again once the shortcut is there shows the toast for a shortcut already
        // added.
        activity.addShortcut();
        assertEquals("已添加到桌面", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void noticeShowsOnTheFirstThreeEntriesAndOnceMoreAfterAnUpgrade() throws Exception {
        PackageInfo self = app.getPackageManager().getPackageInfo(app.getPackageName(), 0);
        // The app's own package is reinstalled with versionCode 101, the version that the page
        // compares with the stored one.
        self.versionCode = 101;
        shadowOf(app.getPackageManager()).installPackage(self);
        // Three entries already counted and version 101 already seen: the notice is expected to
        // stay hidden.
        app.getSharedPreferences("game_center_shortcut_prof", Context.MODE_PRIVATE).edit()
                .putInt("game_center_enter_count", 3).putInt("last_app_version", 101).commit();
        ManageGameActivity activity = Robolectric.buildActivity(ManageGameActivity.class).setup().get();
        assertEquals(View.GONE, activity.noticeView.getVisibility());

        // A stored version of 100, below the installed 101, counts as an upgrade.
        app.getSharedPreferences("game_center_shortcut_prof", Context.MODE_PRIVATE).edit()
                .putInt("last_app_version", 100).commit();
        activity = Robolectric.buildActivity(ManageGameActivity.class).setup().get();
        assertEquals(View.VISIBLE, activity.noticeView.getVisibility());
        // The page is expected to keep the count at 3 and to store 101 as the version seen.
        assertEquals(3, activity.prefs.getInt("game_center_enter_count", 0));
        assertEquals(101, activity.prefs.getInt("last_app_version", 0));
    }

    @Test
    public void searchOpensTheStoreOnlyFromVersion970() {
        // The store's link for search; the same Uri is matched against what the search button
        // starts.
        Intent search = new Intent(Intent.ACTION_VIEW, Uri.parse("vivogame://game.vivo.com/openjump?j_type=8&t_from=qgame"));
        ResolveInfo store = new ResolveInfo();
        store.activityInfo = new ActivityInfo();
        store.activityInfo.packageName = "com.vivo.game";
        store.activityInfo.name = "com.vivo.game.JumpActivity";
        // Registers the store's activity as the one resolving the search intent, so only the
        // store's version decides.
        shadowOf(app.getPackageManager()).addResolveInfoForIntent(search, store);
        PackageInfo old = new PackageInfo();
        old.packageName = "com.vivo.game";
        // Version 969 is one below the 970 that the test takes as the lowest with search.
        old.versionCode = 969;
        shadowOf(app.getPackageManager()).installPackage(old);

        ManageGameActivity activity = Robolectric.buildActivity(ManageGameActivity.class).setup().get();
        assertEquals(View.GONE, activity.searchView.getVisibility());
        assertNull(activity.shortcutIntent);

        // Installing again under the same package name replaces version 969 with 970 before a new
        // page is built.
        old.versionCode = 970;
        shadowOf(app.getPackageManager()).installPackage(old);
        activity = Robolectric.buildActivity(ManageGameActivity.class).setup().get();
        assertEquals(View.VISIBLE, activity.searchView.getVisibility());
        activity.searchView.performClick();
        Intent started = shadowOf(activity).getNextStartedActivity();
        // Only the link is compared, not the whole started intent.
        assertEquals(search.getData(), started.getData());
    }
}
