/*
 * Process-wide holder that starts the orientation-specific EmptyActivity and relays its single
 * JSON result string to a registered Callback. The instance is dropped after each callback, so the
 * next getInstance call creates a fresh one with no callback set.
 */
package com.vivo.hybrid.game.feature.privately.vtouch;

import com.vivo.hybrid.game.runtime.RuntimeApplicationDelegate;

import android.text.TextUtils;

public class VTouchManagerProxy {

    public Callback mCallback;

    public static VTouchManagerProxy sPayManagerProxy;

    public static synchronized VTouchManagerProxy getInstance() {
        if (sPayManagerProxy == null) {
            sPayManagerProxy = new VTouchManagerProxy();
        }
        return sPayManagerProxy;
    }

    public void callback(String response) {
        if (mCallback != null) {
            mCallback.vTouchCallback(response);
        }
        sPayManagerProxy = null;
    }

    public VTouchManagerProxy launchActivity(String screenOrientation) {
        // Only "landscape", compared case-insensitively, picks the landscape host; null, empty or
        // any other value gives portrait.
        if (!TextUtils.isEmpty(screenOrientation) && screenOrientation.equalsIgnoreCase("landscape")) {
            EmptyActivity.launchLandscapeActivity(RuntimeApplicationDelegate.getInstance().getContext());
        } else {
            EmptyActivity.launchPortraitActivity(RuntimeApplicationDelegate.getInstance().getContext());
        }
        return this;
    }

    public void setCallback(Callback callback) {
        this.mCallback = callback;
    }
}
