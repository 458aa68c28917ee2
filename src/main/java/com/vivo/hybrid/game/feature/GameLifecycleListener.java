package com.vivo.hybrid.game.feature;

import com.vivo.hybrid.game.runtime.hapjs.bridge.LifecycleListener;

/** A lifecycle listener that also hears the game window's focus and the back key (GameRuntime). */
public class GameLifecycleListener extends LifecycleListener {
    public void onWindowFocusChanged(boolean hasFocus) {
    }

    /** True consumes the back press. */
    public boolean onBackPressed() {
        return false;
    }
}
