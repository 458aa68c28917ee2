/*
 * Gives each service instance one preview. The first request creates a renderer in the non-reusing
 * mode and starts it, while later requests get result -101. Message 5 exits the running preview,
 * and no idle timer is kept.
 */
package com.vivo.hybrid.game.plugin.offscreen;

import android.os.Message;

import util.Logger;
import lib.hybrid.game.plugin.offscreen.preview.PreviewRenderer;

public class OffscreenRenderService extends BaseMessengerService {
    private static final String TAG = "OffscreenRenderService";

    @Override
    public void onHandleMessage(Message message) {
        // Here message 5 ends the preview rather than starting a timer; before a renderer exists
        // it is ignored.
        if (message.what == 5) {
            if (renderer != null) {
                renderer.exitPreview();
            }
        } else {
            super.onHandleMessage(message);
        }
    }

    @Override
    public void onPreviewInfo(String appType, String appId, String pagePath, String query) {
        Logger.info(TAG, "onPreviewInfo");
        if (renderer == null) {
            renderer = new PreviewRenderer(getBaseContext(), this, appType, appId, pagePath, query, false);
            renderer.startPreview(callback);
        }else{
            // A second request is refused rather than reloaded, since the instance keeps its first
            // renderer.
            sendResult(-101, -101);
        }
    }

    @Override
    public void resetTimeout() {
        // 每个Service只提供一次预览服务，无需timeout
    }

    public static class Game0 extends OffscreenRenderService {
    }

    public static class Game1 extends OffscreenRenderService {
    }
}
