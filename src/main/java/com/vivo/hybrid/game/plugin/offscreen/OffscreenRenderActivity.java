/*
 * Acts as an Activity that the system never launches. It is built directly around a host Context,
 * reflectively attaches a WrappedContext as its base, and sends service lookups, receiver calls
 * and activity starts to that host. The host drives its lifecycle through the handle* methods,
 * which mirror into an ActivityLifecycleHelper and toggle the finished flag behind isFinishing and
 * isDestroyed. Resume re-sends the running-app broadcast and registers the home-key receiver, and
 * pause undoes both. finish tears down the render session and then kills the process.
 */
package com.vivo.hybrid.game.plugin.offscreen;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.ContextWrapper;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.os.Process;

import com.vivo.hybrid.game.runtime.platform.utils.LocalBroadcastHelper;

import util.Logger;
import lib.hybrid.game.plugin.offscreen.support.ActivityLifecycleHelper;
import lib.hybrid.game.plugin.offscreen.support.HomeKeyReceiverHelper;
import lib.hybrid.game.plugin.offscreen.preview.RenderSession;
import lib.hybrid.game.plugin.offscreen.preview.WrappedContext;

import java.lang.reflect.Method;

public class OffscreenRenderActivity extends Activity implements HomeKeyReceiverHelper.HomeKeyListener {
    private static final String TAG = "OffscreenRenderActivity";

    /**
     * Set through setRenderSession; while it is null, finish skips the session teardown.
     */
    public RenderSession renderSession;
    public BroadcastReceiver homeKeyReceiver;
    public ActivityLifecycleHelper lifecycleHelper;
    /**
     * Compared case-insensitively with "landscape"; null or any other value means portrait.
     */
    public String orientation;
    /**
     * Host context that the Context overrides delegate to; while it is null those calls do nothing
     * or return null.
     */
    public Context baseContext;
    public String appId;
    public boolean homeKeyRegistered;
    /**
     * Cleared on pause, so the next resume broadcasts the running app again.
     */
    public boolean appReported;
    public boolean finished = false;

    /**
     * The helper receives onStart and onResume at once, so the instance counts as resumed without
     * a handleResume call. wrapContext needs baseContext, which is why it runs after the fields
     * are assigned.
     */
    public OffscreenRenderActivity(Context context, String appId) {
        this.baseContext = context;
        this.appId = appId;
        lifecycleHelper = new ActivityLifecycleHelper(context);
        lifecycleHelper.onStart();
        lifecycleHelper.onResume();
        wrapContext();
        reportRunningApp(this.appId);
        registerHomeKeyReceiver();
    }

    public void handleDestroy() {
        Logger.debug(TAG, "onDestroy");
        // This makes isDestroyed and isFinishing report true; a later handleResume clears it
        // again.
        finished = true;
    }

    public void handlePause() {
        Logger.debug(TAG, "onPause");
        if (lifecycleHelper != null) {
            lifecycleHelper.onPause();
        }
        appReported = false;
        unregisterHomeKeyReceiver();
    }

    public final void registerHomeKeyReceiver() {
        // The flag keeps repeated resumes from registering a second home-key receiver.
        if (!homeKeyRegistered) {
            homeKeyReceiver = HomeKeyReceiverHelper.register(baseContext, this);
            Logger.debug(TAG, "registerHomeKeyReceiver");
            homeKeyRegistered = true;
        }
    }

    public void handleResume() {
        Logger.debug(TAG, "onResume");
        if (lifecycleHelper != null) {
            lifecycleHelper.onResume();
        }
        // An instance resumed after handleDestroy reports itself as alive again.
        finished = false;
        reportRunningApp(appId);
        registerHomeKeyReceiver();
    }

    public void handleStart() {
        Logger.debug(TAG, "onStart");
        if (lifecycleHelper != null) {
            lifecycleHelper.onStart();
        }
    }

    @Override
    public void finish() {
        // The session is paused, stopped, destroyed and released in lifecycle order, and
        // super.finish is never called because the whole process ends instead.
        if (renderSession != null) {
            renderSession.onPause();
            renderSession.onStop();
            renderSession.onDestroy();
            renderSession.release();
        }
        // 强制结束当前进程
        Process.killProcess(Process.myPid());
    }

    public void handleStop() {
        Logger.debug(TAG, "onStop");
        if (lifecycleHelper != null) {
            lifecycleHelper.onStop();
        }
    }

    @Override
    public int getRequestedOrientation() {
        // Calling equalsIgnoreCase on the literal means a null orientation gives portrait without
        // throwing.
        if ("landscape".equalsIgnoreCase(orientation)) {
            return ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE;
        } else {
            return ActivityInfo.SCREEN_ORIENTATION_PORTRAIT;
        }
    }

    @Override
    public Object getSystemService(String name) {
        if (baseContext == null) {
            Logger.error(TAG, "wrapContext context null");
            return null;
        }
        return baseContext.getSystemService(name);
    }

    @Override
    public boolean isDestroyed() {
        return finished;
    }

    @Override
    public boolean isFinishing() {
        return finished;
    }

    public final void unregisterHomeKeyReceiver() {
        // The flag gates only the log line; the helper is called and the state is cleared on every
        // call.
        if (homeKeyRegistered) {
            Logger.debug(TAG, "unRegisterHomeKeyReceiver");
        }
        HomeKeyReceiverHelper.unregister(baseContext, homeKeyReceiver);
        homeKeyReceiver = null;
        homeKeyRegistered = false;
    }

    public final void wrapContext() {
        if (baseContext == null) {
            Logger.error(TAG, "wrapContext context null");
            return;
        }
        WrappedContext wrappedContext = new WrappedContext(this, baseContext);
        try {
            Class[] argsCls = {Context.class};
            // attachBaseContext is protected on ContextWrapper, hence the reflective lookup and
            // setAccessible. A failure is only logged.
            Method m = ContextWrapper.class.getDeclaredMethod("attachBaseContext", argsCls);
            m.setAccessible(true);
            m.invoke(this, wrappedContext);
        } catch (Exception e) {
            Logger.error(TAG, "wrapContext ", e);
        }
    }

    @Override
    public Intent registerReceiver(BroadcastReceiver receiver, IntentFilter filter) {
        // Without a host context nothing is registered and null is returned.
        return baseContext != null ? baseContext.registerReceiver(receiver, filter) : null;
    }

    @Override
    public void startActivity(Intent intent) {
        if (baseContext == null) {
            return;
        }
        // Starting from a context that is not an Activity requires NEW_TASK, and the host may be
        // such a context. The flag is added to the caller's intent in place.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        baseContext.startActivity(intent);
    }

    @Override
    public void startActivityForResult(Intent intent, int requestCode) {
        if (baseContext == null) {
            return;
        }
        // Only an Activity host can deliver a result. Otherwise the request code is dropped, the
        // stack is logged through a new Throwable, and the intent starts as a plain new-task
        // launch.
        if(baseContext instanceof Activity){
            ((Activity)baseContext).startActivityForResult(intent,requestCode);
        }else{
            Logger.error(TAG,"startActivityForResult but the context is not Activity!", new Throwable());
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            baseContext.startActivity(intent);
        }
    }

    @Override
    public void unregisterReceiver(BroadcastReceiver receiver) {
        if (baseContext != null) {
            baseContext.unregisterReceiver(receiver);
        }
    }

    public void setRenderSession(RenderSession session) {
        renderSession = session;
    }

    public final void reportRunningApp(String appId) {
        // The broadcast is sent once per resumed period and tags the app id with this class.
        if (!appReported) {
            LocalBroadcastHelper.getInstance().broadcastRunningApp(appId, OffscreenRenderActivity.class);
            appReported = true;
        }
    }

    public void setOrientation(String orientation) {
        this.orientation = orientation;
    }

    @Override
    public void startActivity(Intent intent, Bundle options) {
        if (baseContext == null) {
            return;
        }
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        baseContext.startActivity(intent, options);
    }

    @Override
    public void onHomeKeyPressed() {
        // The home key only pauses the helper; the flags and the receiver stay as they are until
        // handlePause.
        if (lifecycleHelper != null) {
            lifecycleHelper.onPause();
        }
    }

    @Override
    public void startActivityForResult(Intent intent, int requestCode, Bundle options) {
        if (baseContext == null) {
            return;
        }
        // Same fallback as the two-argument form, with the options passed through on both paths.
        if(baseContext instanceof Activity){
            ((Activity)baseContext).startActivityForResult(intent,requestCode,options);
        }else{
            Logger.error(TAG,"startActivityForResult but the context is not Activity!", new Throwable());
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            baseContext.startActivity(intent, options);
        }
    }
}
