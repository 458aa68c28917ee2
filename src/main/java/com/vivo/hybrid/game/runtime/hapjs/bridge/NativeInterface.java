package com.vivo.hybrid.game.runtime.hapjs.bridge;

import android.app.Activity;

/** The native side of the running game, as a feature request sees it. */
public interface NativeInterface {
    Activity getActivity();
}
