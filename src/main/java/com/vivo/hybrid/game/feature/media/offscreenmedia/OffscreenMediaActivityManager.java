/*
 * Tracks the single pending media request: launchActivity stores the caller's OffscreenMedia and
 * starts OffscreenMediaActivity, and callback hands one Response to it and clears it, so later
 * callbacks for that request do nothing.
 */
package com.vivo.hybrid.game.feature.media.offscreenmedia;

import android.text.TextUtils;

import com.vivo.hybrid.game.jsruntime.GameRuntime;
import com.vivo.hybrid.game.runtime.hapjs.bridge.Response;

public class OffscreenMediaActivityManager {

    public OffscreenMedia mOffscreenMedia;
    /**
     * Cleared by OffscreenMediaActivity on create; while false, a runtime resume ends the request.
     */
    public boolean mflag;

    public static OffscreenMediaActivityManager instance;

    public static synchronized OffscreenMediaActivityManager getInstance() {
        if (instance == null) {
            instance = new OffscreenMediaActivityManager();
        }
        return instance;
    }

    public void launchActivity(String action, String params, String internalUri,OffscreenMedia offscreenMedia) {
        // An empty action returns without any callback.
        if (TextUtils.isEmpty(action)) {
            return;
        }
        // Only one request may be open; a second caller gets code 200 at once while the first
        // keeps waiting.
        if (mOffscreenMedia != null) {
            offscreenMedia.onGetResult(new Response(200, "last action not end"));
            return;
        }
        mOffscreenMedia = offscreenMedia;
        OffscreenMediaActivity.launchActivity(GameRuntime.getInstance().getActivity(), action, params,internalUri);
    }

    public void callback(Response response) {
        if (mOffscreenMedia != null) {
            mOffscreenMedia.onGetResult(response);
            mOffscreenMedia = null;
        }

    }

    public void setFlag(boolean flag) {
        mflag = flag;
    }

    public boolean getFlag() {
        return mflag;
    }

}
