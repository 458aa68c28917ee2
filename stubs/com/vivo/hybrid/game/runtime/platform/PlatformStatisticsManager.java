// Stand-in for the platform's statistics manager: where it sends a game's loading result is in no
// file, so a result is sent nowhere.
package com.vivo.hybrid.game.runtime.platform;

public final class PlatformStatisticsManager {
    private static final PlatformStatisticsManager INSTANCE = new PlatformStatisticsManager();

    private PlatformStatisticsManager() {
    }

    public static PlatformStatisticsManager getDefault() {
        return INSTANCE;
    }

    public void recordAppLoadingResult(String pkg, int statusCode, int errorCode) {
    }
}
