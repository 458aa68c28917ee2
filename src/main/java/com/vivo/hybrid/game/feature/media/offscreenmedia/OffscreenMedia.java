package com.vivo.hybrid.game.feature.media.offscreenmedia;

import com.vivo.hybrid.game.runtime.hapjs.bridge.Response;

/** Receives the result of a media page opened for a game that has no screen of its own. */
public interface OffscreenMedia {
    void onGetResult(Response response);
}
