/*
 * Tests game.deeplink's loadUrl. Each test starts a game in a Robolectric activity, installs
 * link-handling apps into the shadow package manager and calls the feature through
 * GameJsRegister.bridgeInvoke. Answers are read from GameRuntime's mPendingJsFunctions by callback
 * id, and opened links are read from the activity's next started intent. Every test calls
 * startGame first, because installLinkApp reads mActivity's package manager. The whitelist helpers
 * read the feature's built-in JSON arrays, so the tests follow whatever packages those lists hold.
 */
package com.vivo.hybrid.game.feature.deeplink;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.ComponentName;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.os.Looper;
import android.util.Pair;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.viewpager.widget.ViewPager;

import com.vivo.hybrid.game.jsruntime.GameJsRegister;
import com.vivo.hybrid.game.jsruntime.GameRuntime;
import com.vivo.hybrid.game.jsruntime.ParamsObject;
import com.vivo.hybrid.game.runtime.RuntimeApplicationDelegate;
import com.vivo.hybrid.game.runtime.hapjs.model.AppInfo;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowPackageManager;

/** game.deeplink's loadUrl opens another app's link for the games and apps its whitelists name. */
@RunWith(RobolectricTestRunner.class)
public class GameDeepLinkFeatureTest {
    /**
     * Its scheme matches the gamelink data scheme that installLinkApp registers, so only apps
     * installed here can resolve it.
     */
    private static final String LINK = "gamelink://open/level";
    private Activity mActivity;

    /**
     * Builds a fresh resumed activity and points the runtime delegate's context at its application
     * before GameRuntime.setup runs. pkg is passed both as the game package and inside the parsed
     * AppInfo, and the tests choose pkg to be inside or outside the game whitelist.
     */
    private void startGame(String pkg) throws Exception {
        mActivity = Robolectric.buildActivity(Activity.class).setup().get();
        RuntimeApplicationDelegate.getInstance().setContext(mActivity.getApplication());
        GameRuntime.getInstance().setup(mActivity, null, pkg,
                AppInfo.parse(new JSONObject().put("package", pkg)), null, "ua");
    }

    /** The app at index i of the built-in app whitelist. */
    private static String whitelistedApp(int i) throws Exception {
        return new JSONArray(GameDeepLinkFeature.DEFAULT_DEEPLINK_WHITE_LIST).getString(i);
    }

    /**
     * Returns the first entry of the built-in game whitelist, which the tests pass to startGame
     * when loadUrl has to get past the game check.
     */
    private static String whitelistedGame() throws Exception {
        return new JSONArray(GameDeepLinkFeature.DEFAULT_GAME_ABLE_WHITE_LIST).getString(0);
    }

    /** Installs an app with an activity that opens gamelink:// links. */
    private void installLinkApp(String pkg) {
        ShadowPackageManager pm = shadowOf(mActivity.getPackageManager());
        PackageInfo info = new PackageInfo();
        info.packageName = pkg;
        info.applicationInfo = new ApplicationInfo();
        info.applicationInfo.packageName = pkg;
        pm.installPackage(info);
        ComponentName component = new ComponentName(pkg, pkg + ".LinkActivity");
        pm.addActivityIfNotPresent(component);
        // An implicit VIEW intent resolves only to activities whose filter has ACTION_VIEW and
        // CATEGORY_DEFAULT, and the gamelink scheme ties this filter to LINK.
        IntentFilter filter = new IntentFilter(Intent.ACTION_VIEW);
        filter.addCategory(Intent.CATEGORY_DEFAULT);
        filter.addDataScheme("gamelink");
        pm.addIntentFilterForActivity(component, filter);
    }

    /**
     * Sends loadUrl and then polls for the callback. Each round runs the main looper's queued
     * work, scans the pending JS calls for one whose first data string is callbackId, and parses
     * its second string as the answer.
     */
    private JSONObject loadUrl(JSONObject params, String callbackId) throws Exception {
        GameJsRegister.bridgeInvoke("game.deeplink", "loadUrl", params.toString(), callbackId, 0);
        // Allows at most 300 rounds with a 10 ms sleep each, about 3 s, leaving time for work the
        // feature does off the main thread.
        for (int i = 0; i < 300; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            for (Pair<String, ?> call : GameRuntime.getInstance().mPendingJsFunctions) {
                // The cast goes through Object because the pair's second element is declared with
                // a wildcard type.
                String[] args = ((ParamsObject) (Object) call.second).getDataString();
                if (callbackId.equals(args[0])) {
                    return new JSONObject(args[1]);
                }
            }
            Thread.sleep(10);
        }
        // Returns null after the timeout, and callers then fail with a NullPointerException on
        // answer.getInt.
        return null;
    }

    @Test
    public void theNamedAppOpensTheLink() throws Exception {
        startGame(whitelistedGame());
        installLinkApp(whitelistedApp(0));
        JSONObject answer = loadUrl(new JSONObject().put("uri", LINK).put("pkg", whitelistedApp(0)), "link-1");
        assertEquals(0, answer.getInt("code"));
        // The started intent must be aimed at the named package and carry LINK unchanged as its
        // data.
        Intent opened = shadowOf(mActivity).getNextStartedActivity();
        assertEquals(whitelistedApp(0), opened.getPackage());
        assertEquals(LINK, opened.getDataString());
    }

    @Test
    public void withSeveralAppsThePlayerChooses() throws Exception {
        startGame(whitelistedGame());
        installLinkApp(whitelistedApp(0));
        installLinkApp(whitelistedApp(1));
        // No pkg is given and two apps can open the link, so the feature asks the player instead
        // of answering; the loop below waits for a dialog rather than a callback.
        GameJsRegister.bridgeInvoke("game.deeplink", "loadUrl", new JSONObject().put("uri", LINK).toString(), "link-2", 0);
        Dialog dialog = null;
        for (int i = 0; i < 300 && dialog == null; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            dialog = ShadowDialog.getLatestDialog();
            Thread.sleep(10);
        }
        // The ViewPager is the first child of the dialog's content view, with one page per
        // matching app.
        ViewPager pager = (ViewPager) ((ViewGroup) dialog.findViewById(android.R.id.content)).getChildAt(0);
        assertEquals(2, pager.getAdapter().getCount());
        // Selecting page 1 and idling lets the pager lay out that page, so the loop below can find
        // it among the pager's children.
        pager.setCurrentItem(1);
        shadowOf(Looper.getMainLooper()).idle();
        // Each page shows its app's name (here the package name, as these apps have no label).
        for (int i = 0; i < pager.getChildCount(); i++) {
            ViewGroup page = (ViewGroup) pager.getChildAt(i);
            // Child 1 of each page is its name label, and only the page whose text equals the
            // second app's package is clicked.
            if (whitelistedApp(1).contentEquals(((TextView) page.getChildAt(1)).getText())) {
                page.performClick();
            }
        }
        shadowOf(Looper.getMainLooper()).idle();
        Intent opened = shadowOf(mActivity).getNextStartedActivity();
        assertEquals(whitelistedApp(1), opened.getPackage());
    }

    @Test
    public void noAppForTheLinkIsAnError() throws Exception {
        startGame(whitelistedGame());
        JSONObject answer = loadUrl(new JSONObject().put("uri", LINK), "link-3");
        // No installed app handles gamelink here, so the answer is CODE_NO_OPEN_APPS and no
        // activity is started.
        assertEquals(GameDeepLinkResponse.CODE_NO_OPEN_APPS, answer.getInt("code"));
        assertNull(shadowOf(mActivity).getNextStartedActivity());
    }

    @Test
    public void aGameOutsideItsWhitelistIsRefused() throws Exception {
        // com.example.game is outside the game whitelist, so the link is refused with
        // CODE_PKGNAME_NOT_IN_CP_WHITELIST even though the target app is whitelisted.
        startGame("com.example.game");
        installLinkApp(whitelistedApp(0));
        JSONObject answer = loadUrl(new JSONObject().put("uri", LINK).put("pkg", whitelistedApp(0)), "link-4");
        assertEquals(GameDeepLinkResponse.CODE_PKGNAME_NOT_IN_CP_WHITELIST, answer.getInt("code"));
        assertNull(shadowOf(mActivity).getNextStartedActivity());
    }
}
