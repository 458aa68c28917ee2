// Stand-in for the vendor video player SDK, which no registry serves: it keeps the player's
// state and listeners but decodes and renders nothing.
package com.vivo.playersdk.common;

public class Constants {
    public enum PlayerType { EXO_PLAYER }

    public enum PlayerState { IDLE, PREPARED, BEGIN_PLAY, STARTED, GOP_STARTED, RENDER_STARTED, PAUSED, PLAYBACK_COMPLETED, ERROR, RELEASED, END, STOPPED, BUFFERING_START, BUFFERING_END }

    public enum PlayCMD { START, PAUSE }
}
