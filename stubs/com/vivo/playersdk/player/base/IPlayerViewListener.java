// Stand-in for the vendor video player SDK, which no registry serves: it keeps the player's
// state and listeners but decodes and renders nothing.
package com.vivo.playersdk.player.base;

import com.vivo.playersdk.common.Constants;

public interface IPlayerViewListener {
    void onCmd(Constants.PlayCMD cmd);

    void onStateChanged(Constants.PlayerState state);

    default void onError(int code, String msg) {
    }

    void onTrackChanged(int totalTracks);

    void onVideoSizeChanged(int videoWidth, int videoHeight, int videoRotation, float pixelRatio);

    void onReleased();

    void onBufferingUpdate(int percent);

    void onBufferingSpeedUpdate(long speedKbps);
}
