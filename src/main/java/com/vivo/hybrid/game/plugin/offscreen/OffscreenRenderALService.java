/*
 * Runs an offscreen preview service on top of a messenger base class. Message code 5 starts an
 * inactivity countdown, and every other message goes to the base class. A preview request builds a
 * PreviewRenderer on first use, reloads it when the app type and id match, and is rejected
 * otherwise. Each request then swaps in a new 600000 ms countdown, which stays idle until the next
 * message 5.
 */
package com.vivo.hybrid.game.plugin.offscreen;

import android.os.CountDownTimer;
import android.os.Message;

import lib.hybrid.game.plugin.offscreen.preview.PreviewRenderer;
import lib.hybrid.game.plugin.offscreen.preview.TimeoutTimer;

public class OffscreenRenderALService extends BaseMessengerService {
    public CountDownTimer timeoutTimer;

    @Override
    public void onHandleMessage(Message message) {
        if (message.what == 5) {
            startTimeout();
        } else {
            super.onHandleMessage(message);
        }
    }

    @Override
    public void onPreviewInfo(String appType, String appId, String pagePath, String query) {
        if (renderer == null) {
            renderer = new PreviewRenderer(getBaseContext(), this, appType, appId, pagePath, query, true);
            previewState = renderer.startPreview(callback);
        } else if (appType.equals(renderer.appType)
                && appId.equals(renderer.appId)) {
            renderer.reloadPreview(previewState, appId, pagePath, query, callback);
            sendPreviewInfo(renderer.appType, renderer.pagePath, renderer.query, renderer.extras);
            sendResult(-1001, -1001);
        } else {
            sendResult(-1002, -1002);
        }
        // This runs on all three branches, so even a rejected request cancels the old timer and
        // leaves a new one that has not been started.
        resetTimeout();
    }

    /**
     * Before the first resetTimeout the timer is still null, so message 5 does nothing.
     */
    public final void startTimeout() {
        if (timeoutTimer != null) {
            timeoutTimer.start();
        }
    }

    @Override
    public void resetTimeout() {
        if (timeoutTimer != null) {
            timeoutTimer.cancel();
        }
        // The CountDownTimer arguments are 600000 ms in total (ten minutes) with a tick every 1000
        // ms.
        timeoutTimer = new TimeoutTimer(this, 600000L,
                1000L);
    }

    /**
     * Adds nothing and behaves exactly like the outer service under its own class name.
     */
    public static class GameAL0 extends OffscreenRenderALService {
    }
}
