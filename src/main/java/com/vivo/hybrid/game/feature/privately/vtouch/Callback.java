package com.vivo.hybrid.game.feature.privately.vtouch;

/** Receives the touch-pad app's answer (JSON text) for the game that opened it. */
public interface Callback {
    void vTouchCallback(String json);
}
