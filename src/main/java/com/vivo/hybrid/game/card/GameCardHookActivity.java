/*
 * Lets code that expects an Activity run inside a card host by wrapping a real host activity
 * context and an application context. The constructor attaches a wrapper as the base context
 * through reflection, sets up logging, then starts the SDKs, some of which receive this object.
 * Window, orientation, the window, search and audio services, receivers and activity launches go
 * to the activity context; every other system service comes from the app context. Finishing and
 * destroyed state come only from the mFinished flag set by markFinished. After release clears both
 * contexts, the forwarding methods do nothing or return null.
 */
package com.vivo.hybrid.game.card;

import android.app.Activity;
import android.app.Application;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.ContextWrapper;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.view.Window;

import com.tencent.mmkv.MMKV;
import com.vivo.hybrid.game.runtime.hapjs.tm.WorkerThread;
import com.vivo.mobilead.manager.VivoAdManager;
import com.vivo.mobilead.util.AssetsTool;

import util.Logger;
import lib.shared.game.sdk.SdkInitializer;
import lib.shared.game.sdk.net.ReportInitializer;
import lib.shared.game.engine.card.ActivityContextWrapper;
import lib.shared.game.engine.card.HookInitTask;
import lib.shared.game.engine.card.MmkvHandler;
import lib.shared.game.engine.util.MmkvLogger;
import lib.shared.game.engine.util.MmkvPaths;
import lib.shared.game.engine.util.SdkTracker;

import java.lang.reflect.Method;

public class GameCardHookActivity extends Activity {
    /**
     * Used for the logger, ads, assets and reporting, and as the fallback for system services not
     * routed to the activity context; release sets it to null.
     */
    public Context mAppContext;

    /**
     * Target of all UI-facing forwarding; it is an Activity in the full case, but the overrides
     * fall back when it is some other Context.
     */
    public Context mActivityContext;
    public boolean mFinished = false;

    public GameCardHookActivity(Context activityContext, Context appContext) {
        super();
        mActivityContext = activityContext;
        mAppContext = appContext;
        // The base context is attached before initSdks because the MmkvHandler and HookInitTask
        // built there receive this object and may use it as a Context.
        wrapBaseContext();
        Logger.init(mAppContext, "Card");
        initSdks();
    }

    /**
     * Initialize SDKs.
     */
    public final void initSdks() {
        // The MMKV root directory is derived from the host activity's application context, and the
        // error handler holds this activity.
        MMKV.initialize(MmkvPaths.getRootDir(mActivityContext.getApplicationContext()), new MmkvHandler(this));

        MMKV.registerHandler(new MmkvLogger());

        VivoAdManager.getInstance().init(mAppContext);

        AssetsTool.setAssetManager(mAppContext.getAssets());

        ReportInitializer.init(mAppContext.getApplicationContext());

        // HookInitTask runs on a worker thread, so it may overlap with the SDK calls below;
        // nothing here waits for it.
        WorkerThread.run(new HookInitTask(this));

        // The cast throws ClassCastException if the host's application context is not an
        // Application instance.
        SdkInitializer.init((Application) mActivityContext.getApplicationContext());
        SdkTracker.track("game_card");
    }

    /**
     * After this, getSystemService returns null for every name, getWindow returns null and the
     * launch and receiver methods become no-ops.
     */
    public void release() {
        mActivityContext = null;
        mAppContext = null;
    }

    public void markFinished() {
        mFinished = true;
    }

    /**
     * ContextWrapper.attachBaseContext is looked up on ContextWrapper and made accessible;
     * Method.invoke still dispatches to the most derived override. If either context is null or
     * the call throws, the error is only logged and the wrapper is not attached.
     */
    public final void wrapBaseContext() {
        if (mActivityContext == null || mAppContext == null) {
            Logger.error("GameCardHookActivity", "wrapContext context null");
            return;
        }
        ActivityContextWrapper contextWrapper = new ActivityContextWrapper(this, mActivityContext);
        try {
            Class[] parameterTypes = {Context.class};
            Method attachBaseContext = ContextWrapper.class.getDeclaredMethod("attachBaseContext", parameterTypes);
            attachBaseContext.setAccessible(true);
            attachBaseContext.invoke(this, contextWrapper);
        } catch (Exception e) {
            Logger.error("GameCardHookActivity", "wrapContext ", e);
        }
    }

    @Override
    public int getRequestedOrientation() {
        // Orientation follows the host Activity; a non-Activity host falls back to this object's
        // own value.
        if (mActivityContext != null && mActivityContext instanceof Activity) {
            return ((Activity) mActivityContext).getRequestedOrientation();
        }
        return super.getRequestedOrientation();
    }

    @Override
    public Object getSystemService(String name) {
        // Returns null for every service name once either context is null, which includes any time
        // after release.
        if (mActivityContext == null || mAppContext == null) {
            Logger.error("GameCardHookActivity", "wrapContext context null");
            return null;
        }
        Logger.debug("GameCardHookActivity", "getSystemService name " + name);
        // Only the window, search and audio services come from the activity context; any other
        // name, such as the connectivity service, is answered by the app context.
        if (Context.WINDOW_SERVICE.equals(name)) {
            return mActivityContext.getSystemService(name);
        } else if (Context.SEARCH_SERVICE.equals(name)) {
            return mActivityContext.getSystemService(name);
        } else if (Context.AUDIO_SERVICE.equals(name)) {
            return mActivityContext.getSystemService(name);
        }
        return mAppContext.getSystemService(name);
    }

    @Override
    public Window getWindow() {
        // Callers get a null Window whenever the host is not an Activity or has been released.
        if (mActivityContext != null && mActivityContext instanceof Activity) {
            return ((Activity) mActivityContext).getWindow();
        }
        return null;
    }

    @Override
    public boolean isDestroyed() {
        // Both lifecycle checks report the mFinished flag rather than real Activity state, so they
        // turn true only after markFinished.
        return mFinished;
    }

    @Override
    public boolean isFinishing() {
        return mFinished;
    }

    @Override
    public Intent registerReceiver(BroadcastReceiver receiver, IntentFilter filter) {
        // The receiver is registered on the host context, so unregisterReceiver must reach the
        // same context; after release it is not registered and null is returned.
        if (mActivityContext != null) {
            return mActivityContext.registerReceiver(receiver, filter);
        }
        return null;
    }

    @Override
    public void startActivity(Intent intent) {
        // Launches are dropped silently after release.
        if (mActivityContext == null) {
            return;
        }
        mActivityContext.startActivity(intent);
    }

    @Override
    public void startActivityForResult(Intent intent, int requestCode) {
        if (mActivityContext == null) {
            return;
        }
        // The result is delivered to the host Activity's onActivityResult, not to this object.
        if (mActivityContext instanceof Activity) {
            ((Activity) mActivityContext).startActivityForResult(intent, requestCode);
            return;
        }
        // The new Throwable records the caller's stack in the log, since the launch is dropped.
        Logger.error("GameCardHookActivity", "startActivityForResult but the context is not Activity!", new Throwable());
    }

    @Override
    public void unregisterReceiver(BroadcastReceiver receiver) {
        if (mActivityContext != null) {
            mActivityContext.unregisterReceiver(receiver);
        }
    }

    public Context getActivityContext() {
        return mActivityContext;
    }

    public Context getAppContext() {
        return mAppContext;
    }

    /******************************action begin*************************************/
    @Override
    public void startActivity(Intent intent, Bundle options) {
        // Same release and host-type rules as the overloads without options.
        if (mActivityContext == null) {
            return;
        }
        mActivityContext.startActivity(intent, options);
    }

    @Override
    public void startActivityForResult(Intent intent, int requestCode, Bundle options) {
        if (mActivityContext == null) {
            return;
        }
        if (mActivityContext instanceof Activity) {
            ((Activity) mActivityContext).startActivityForResult(intent, requestCode, options);
            return;
        }
        Logger.error("GameCardHookActivity", "startActivityForResult but the context is not Activity!", new Throwable());
    }

    /******************************action end*************************************/
}
