package com.vivo.hybrid.game.runtime.provider;

import android.content.Context;

import com.vivo.hybrid.game.runtime.LauncherManager;

/** Picks the process slot (0 to 4) of a game's per-process Activities, as LauncherManager keeps them. */
public final class Launcher {
    private Launcher() {
    }

    public static int select(Context context, String pkg) {
        return LauncherManager.slotFor(pkg);
    }
}
