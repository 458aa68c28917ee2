package com.vivo.hybrid.game.runtime.distribution;

import com.vivo.hybrid.game.runtime.hapjs.statistics.Source;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * Keeps, per game, the source of its latest install request. The
 * download itself is GameDistributionService's work.
 */
public class GameDistributionManager {
    private static final GameDistributionManager INSTANCE = new GameDistributionManager();
    private final Map<String, Source> mInstallSources = new ConcurrentHashMap<>();

    public static GameDistributionManager getInstance() {
        return INSTANCE;
    }

    public void scheduleInstall(String pkg, Source source, boolean isBackground) {
        if (source != null) {
            mInstallSources.put(pkg, source);
        }
    }

    public Source getInstallSource(String pkg) {
        return mInstallSources.get(pkg);
    }

    /** The server's settings aren't fetched in this build. */
    public ServerSettings getServerSettings(String pkg) {
        return null;
    }
}
