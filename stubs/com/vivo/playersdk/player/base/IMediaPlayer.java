// Stand-in for the vendor video player SDK, which no registry serves: it keeps the player's
// state and listeners but decodes and renders nothing.
package com.vivo.playersdk.player.base;

public interface IMediaPlayer {
    interface OnErrorListener {
        boolean onError(IMediaPlayer player, int what, int extra, String msg);
    }

    void addPlayerViewListener(IPlayerViewListener listener);

    void removePlayerViewListener(IPlayerViewListener listener);

    void start();

    void pause();

    void release();
}
