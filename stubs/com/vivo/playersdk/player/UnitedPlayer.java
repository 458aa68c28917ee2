// Stand-in for the vendor video player SDK, which no registry serves: it keeps the player's
// state and listeners but decodes and renders nothing.
package com.vivo.playersdk.player;

import android.content.Context;

import com.vivo.playersdk.common.Constants;
import com.vivo.playersdk.model.PlayerParams;
import com.vivo.playersdk.player.base.IMediaPlayer;
import com.vivo.playersdk.player.base.IPlayerViewListener;

import java.util.concurrent.CopyOnWriteArrayList;

public class UnitedPlayer implements IMediaPlayer {
    private final CopyOnWriteArrayList<IPlayerViewListener> listeners = new CopyOnWriteArrayList<>();
    private PlayerParams params;
    private Constants.PlayerState state = Constants.PlayerState.IDLE;
    private long position;

    public UnitedPlayer(Context context, Constants.PlayerType type, PlayerParams params) {
        this.params = params;
    }

    private void setState(Constants.PlayerState newState) {
        state = newState;
        for (IPlayerViewListener listener : listeners) listener.onStateChanged(newState);
    }

    public String getPlayingVideoTitle() {
        return "";
    }

    public void openPlay(PlayerParams params) {
        this.params = params;
        setState(Constants.PlayerState.PREPARED);
    }

    public void setPlayerParams(PlayerParams params) {
        this.params = params;
    }

    @Override
    public void start() {
        setState(Constants.PlayerState.STARTED);
    }

    @Override
    public void pause() {
        setState(Constants.PlayerState.PAUSED);
    }

    @Override
    public void release() {
        state = Constants.PlayerState.RELEASED;
        for (IPlayerViewListener listener : listeners) listener.onReleased();
    }

    @Override
    public void addPlayerViewListener(IPlayerViewListener listener) {
        listeners.addIfAbsent(listener);
    }

    @Override
    public void removePlayerViewListener(IPlayerViewListener listener) {
        listeners.remove(listener);
    }

    public Constants.PlayerState getCurrentPlayState() {
        return state;
    }

    public void setPreloadMode(int mode) {
    }

    public void setWakeMode(Context context, int mode) {
    }

    public void setSilence(boolean silence) {
    }

    public void setSurface(boolean surface) {
    }

    public void setSuspendBuffering(boolean suspend) {
    }

    public void setPlayWhenReady(boolean playWhenReady) {
    }

    public void setOnErrorListener(IMediaPlayer.OnErrorListener listener) {
    }

    public void seekTo(long positionMs) {
        position = positionMs;
    }

    public long getCurrentPosition() {
        return position;
    }

    public long getDuration() {
        // nothing is decoded, so the length stays unknown (below 1), as before a real player has read it
        return -1;
    }

    public int getVideoWidth() {
        return 0;
    }

    public int getVideoHeight() {
        return 0;
    }
}
