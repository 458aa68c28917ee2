package com.vivo.hybrid.game.runtime.distribution;

/** What the game server says about a game: the native apps that stand for it. */
public class ServerSettings {
    private final String[] mNativePackages;

    public ServerSettings(String[] nativePackages) {
        mNativePackages = nativePackages;
    }

    public String[] getNativePackages() {
        return mNativePackages;
    }
}
