/*
 * Looks up the package named by the launch intent in CacheStorage, sets a GameRootView built from
 * its AppInfo as the whole content view, and forwards each lifecycle step, activity result,
 * permission result and back press to that view. mRootView is the only state: it stays null when
 * the lookup fails, and every forwarding method checks it before use.
 */
package com.vivo.hybrid.game.runtime.hapjs.runtime;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.vivo.hybrid.game.GameRootView;
import com.vivo.hybrid.game.debug.DebugManager;
import com.vivo.hybrid.game.runtime.hapjs.cache.Cache;
import com.vivo.hybrid.game.runtime.hapjs.cache.CacheStorage;
import com.vivo.hybrid.game.runtime.hapjs.model.AppInfo;

/**
 * The platform's game Activity: shows the installed game named by EXTRA_APP in a GameRootView and
 * passes its lifecycle on. A package that isn't installed closes it. A launch that sets GAME_ENABLE_DEBUG
 * runs the game in debug mode (DebugManager).
 */
public class RuntimeActivity extends Activity {
    public static final String EXTRA_APP = "EXTRA_APP";
    public static final String EXTRA_PATH = "EXTRA_PATH";
    public static final String EXTRA_SOURCE = "EXTRA_SOURCE";
    private GameRootView mRootView;

    /**
     * Read from the intent on each call; it is null when the launch set no EXTRA_APP.
     */
    public String getPackage() {
        return getIntent().getStringExtra(EXTRA_APP);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // A missing extra skips the lookup; CacheStorage also gives null for a package whose cache
        // isn't ready.
        Cache cache = getPackage() == null ? null : CacheStorage.getInstance(this).getCache(getPackage());
        AppInfo appInfo = cache == null ? null : cache.getAppInfo();
        if (appInfo == null) {
            // Returning right after finish leaves mRootView null, so the callbacks that still
            // arrive while the activity closes do nothing.
            finish();
            return;
        }
        DebugManager.getInstance().initDebug(this);
        mRootView = GameRootView.create(this, appInfo, null, null);
        setContentView(mRootView);
    }

    @Override
    protected void onStart() {
        super.onStart();
        if (mRootView != null) {
            mRootView.onActivityStart();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        if (mRootView != null) {
            mRootView.onActivityResume();
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        if (mRootView != null) {
            mRootView.onActivityPause();
        }
    }

    @Override
    protected void onStop() {
        super.onStop();
        if (mRootView != null) {
            mRootView.onActivityStop();
        }
    }

    @Override
    protected void onDestroy() {
        // The game view is torn down before the platform's own destroy steps run.
        if (mRootView != null) {
            mRootView.onActivityDestroy();
        }
        super.onDestroy();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (mRootView != null) {
            mRootView.onActivityResult(requestCode, resultCode, data);
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        if (mRootView != null) {
            mRootView.onRequestPermissionsResult(requestCode, permissions, grantResults);
        }
    }

    @Override
    public void onBackPressed() {
        // The game view sees back first; only when there is no view, or the view returns false,
        // does the default action close the activity.
        if (mRootView == null || !mRootView.onActivityBackPressed()) {
            super.onBackPressed();
        }
    }
}
