/*
 * Keeps a single interstitial ad object and acts as its IAdListener, forwarding each ad callback
 * to the registered listeners while tracking ready and showing state. The constructor registers a
 * game lifecycle listener that records pause state and, on resume while an ad is still showing,
 * starts the empty activity again. The expected order is createVivoInterstitialAd(), then
 * onAdReady() setting mReady, then showAd(), which starts an empty activity picked by screen
 * orientation and process-name suffix. show(activity) instead calls showAd on the ad object
 * directly. When the ad object is missing, or for showAd() when it is not ready or the game is
 * paused, the offscreen listener is told the ad was not initialised.
 */
package com.vivo.hybrid.game.feature.ad.osinsertad;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;

import com.vivo.hybrid.game.feature.GameLifecycleListener;
import com.vivo.hybrid.game.feature.ad.offscreen.OffscreenAdListener;
import com.vivo.hybrid.game.jsruntime.GameRuntime;
import app.device.ProcessInfo;
import com.vivo.mobilead.insert.InsertAdParams;
import com.vivo.mobilead.insert.VivoInsertAd;
import com.vivo.mobilead.listener.IAdListener;
import com.vivo.mobilead.model.VivoAdError;

import util.Logger;

import java.lang.ref.SoftReference;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.atomic.AtomicBoolean;

public class InsertHelper implements IAdListener {
    public final static String TAG = "InsertHelper";

    /**
     * Matched with endsWith against the current process name to choose the EmptyActivity variant;
     * a process ending in neither of the first two suffixes uses the Gameos1 variant.
     */
    public final String PROCESS_GAMEAL0 = "GameAL0";
    public final String PROCESS_GAMEOS0 = "Gameos0";
    public final String PROCESS_GAMEOS1 = "Gameos1";

    public List<IAdListener> mListeners;
    public OffscreenAdListener mOffscreenAdListener;

    /**
     * Flipped by the lifecycle callbacks; showAd() refuses to launch while it is true.
     */
    public AtomicBoolean mIsGameRuntimePaused = new AtomicBoolean(false);
    public static InsertHelper sInstance = null;

    /**
     * Set true by onAdShow and false by onAdClosed or onAdFailed; checked on resume to decide
     * whether to relaunch the empty activity.
     */
    public boolean mIsShowing = false;

    public VivoInsertAd mInsertAd;
    /**
     * Only the soft reference is handed out, but mInsertAd keeps a strong reference, so the
     * garbage collector cannot clear it until destroy() drops both.
     */
    public SoftReference<VivoInsertAd> mInsertAdRef;
    public boolean mReady = false;

    public static synchronized InsertHelper getInstance() {
        if (sInstance == null) {
            sInstance = new InsertHelper();
        }
        return sInstance;
    }

    public InsertHelper() {
        addGameLifecycleListener();
    }

    private void addGameLifecycleListener() {
        GameLifecycleListener listener = new GameLifecycleListener() {
            @Override
            public void onPause() {
                super.onPause();
                mIsGameRuntimePaused.compareAndSet(false, true);
            }

            @Override
            public void onResume() {
                super.onResume();
                mIsGameRuntimePaused.compareAndSet(true, false);
                // If the ad was still marked showing when the game resumes, the empty activity is
                // started again on the origin activity.
                if (mIsShowing && GameRuntime.getInstance().getOriginActivity() != null &&
                        InsertHelper.getInstance() != null) {
                    launchEmptyActivity(GameRuntime.getInstance().getOriginActivity());
                }
            }
        };
        GameRuntime.getInstance().addLifecycleListener(listener);
    }

    /**
     * The context is cast to Activity, so passing any other Context throws ClassCastException;
     * only exactly SCREEN_ORIENTATION_LANDSCAPE picks a landscape variant, so SENSOR_LANDSCAPE in
     * a process ending "Gameos0" starts PortraitGameos0.
     */
    private void launchEmptyActivity(Context context) {
        Intent intent = null;
        if (((Activity) context).getRequestedOrientation() != ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE) {
            if (ProcessInfo.getProcessNameByApplication().endsWith(PROCESS_GAMEAL0)){
                intent = new Intent(context, EmptyActivity.PortraitGameAL0.class);
            } else if (ProcessInfo.getProcessNameByApplication().endsWith(PROCESS_GAMEOS0)){
                intent = new Intent(context, EmptyActivity.PortraitGameos0.class);
            } else {
                intent = new Intent(context, EmptyActivity.PortraitGameos1.class);
            }
        } else {
            if (ProcessInfo.getProcessNameByApplication().endsWith(PROCESS_GAMEAL0)){
                intent = new Intent(context, EmptyActivity.LandscapeGameAL0.class);
            } else if (ProcessInfo.getProcessNameByApplication().endsWith(PROCESS_GAMEOS0)){
                intent = new Intent(context, EmptyActivity.LandscapeGameos0.class);
            } else {
                intent = new Intent(context, EmptyActivity.LandscapeGameos1.class);
            }
        }
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }

    private void setInsertAdIsShowing(boolean showing) {
        mIsShowing = showing;
    }

    /**
     * Duplicates are not filtered, so a listener added twice is notified twice; listeners are
     * removed only by release().
     */
    public synchronized void addListener(IAdListener listener) {
        if (mListeners == null) {
            mListeners = new ArrayList<>();
        }
        mListeners.add(listener);
    }


    /**
     * Null arguments return null and leave the current ad and mReady untouched; otherwise the
     * previous ad object is replaced and mReady reset until the new ad reports ready.
     */
    public SoftReference<VivoInsertAd> createVivoInterstitialAd(Context context, InsertAdParams insertAdParams) {
        if (context == null || insertAdParams == null) {
            return null;
        }
        mReady = false;
        mInsertAd = new VivoInsertAd(context, insertAdParams, this);
        mInsertAdRef = new SoftReference<>(mInsertAd);
        return mInsertAdRef;
    }

    /**
     * Afterwards show() and showAd() report the ad as not initialised; mReady is left as it was.
     */
    public void destroy() {
        mInsertAd = null;
        if (mInsertAdRef != null) {
            mInsertAdRef.clear();
            mInsertAdRef = null;
        }
    }


    @Override
    public void onAdClick() {
        // Every callback forwards to the listeners in the order they were registered; with none
        // registered, it only updates this helper's own flags.
        if (mListeners != null && mListeners.size() > 0) {
            for (IAdListener listener : mListeners) {
                listener.onAdClick();
            }
        }
    }

    @Override
    public void onAdClosed() {
        // The showing flag is cleared before listeners run, so a later resume will not relaunch
        // the empty activity.
        setInsertAdIsShowing(false);
        if (mListeners != null && mListeners.size() > 0) {
            for (IAdListener listener : mListeners) {
                listener.onAdClosed();
            }
        }

        Logger.debug(TAG, "onClose xxxx");
    }

    @Override
    public void onAdFailed(VivoAdError vivoAdError) {
        setInsertAdIsShowing(false);
        if (mListeners != null && mListeners.size() > 0) {
            for (IAdListener listener : mListeners) {
                listener.onAdFailed(vivoAdError);
            }
        }
    }

    @Override
    public void onAdReady() {
        // mReady is never reset by close or failure, so it stays true until the next
        // createVivoInterstitialAd() call.
        mReady = true;
        if (mListeners != null && mListeners.size() > 0) {
            for (IAdListener listener : mListeners) {
                listener.onAdReady();
            }
        }
    }

    @Override
    public void onAdShow() {
        setInsertAdIsShowing(true);
        if (mListeners != null && mListeners.size() > 0) {
            for (IAdListener listener : mListeners) {
                listener.onAdShow();
            }
        }
    }

    /**
     * Drops the listeners and the offscreen listener but keeps the ad object and its flags.
     */
    public synchronized void release() {
        if (mListeners != null) {
            mListeners.clear();
        }
        mOffscreenAdListener = null;
    }

    public synchronized void setOffscreenAdListener(OffscreenAdListener listener) {
        mOffscreenAdListener = listener;
    }

    /**
     * Shows on the given activity whenever the ad object is still held, without checking mReady or
     * the pause flag; returns false and notifies the offscreen listener otherwise.
     */
    public synchronized boolean show(Activity activity) {
        if (mInsertAdRef != null) {
            VivoInsertAd vivoInsertAd = mInsertAdRef.get();
            if (vivoInsertAd != null) {
                vivoInsertAd.showAd(activity);
                return true;
            }
        }
        if (mOffscreenAdListener != null) {
            mOffscreenAdListener.onOffscreenInsertAdShowNotInit();
        }
        return false;
    }

    /**
     * Requires a ready ad that is still held and a running game; it does not show the ad here but
     * starts the empty activity for the current orientation and process.
     */
    public synchronized void showAd(Context context) {
        if (!mReady || (mInsertAdRef == null || mInsertAdRef.get() == null) ||
                mIsGameRuntimePaused.get()) {
            if (mOffscreenAdListener != null) {
                mOffscreenAdListener.onOffscreenInsertAdShowNotInit();
            }
            return;
        }

        launchEmptyActivity(context);
    }

}
