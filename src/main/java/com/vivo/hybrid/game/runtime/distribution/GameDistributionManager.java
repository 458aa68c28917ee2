package com.vivo.hybrid.game.runtime.distribution;

import com.vivo.hybrid.game.runtime.RuntimeApplicationDelegate;
import com.vivo.hybrid.game.runtime.hapjs.cache.CacheStorage;
import com.vivo.hybrid.game.runtime.hapjs.statistics.Source;
import com.vivo.hybrid.game.runtime.model.PreviewInfo;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * Keeps, per game, the source of its latest install request and who waits for its install results.
 * The download itself is GameDistributionService's work.
 */
public class GameDistributionManager {
    /** A game whose package is installed and ready to run; any other game is APP_STATUS_NONE. */
    public static final int APP_STATUS_READY = 2;
    public static final int APP_STATUS_NONE = 0;
    private static final GameDistributionManager INSTANCE = new GameDistributionManager();
    private final Map<String, Source> mInstallSources = new ConcurrentHashMap<>();
    private final Map<String, InstallStatusListener> mListeners = new ConcurrentHashMap<>();

    public interface InstallStatusListener {
        void onInstallResult(String packageName, int statusCode, int errorCode);

        void onPreviewInfo(String packageName, PreviewInfo previewInfo);
    }

    public static GameDistributionManager getInstance() {
        return INSTANCE;
    }

    public void scheduleInstall(String pkg, Source source, boolean isBackground) {
        if (source != null) {
            mInstallSources.put(pkg, source);
        }
    }

    public int getAppStatus(String pkg) {
        CacheStorage storage = CacheStorage.getInstance(RuntimeApplicationDelegate.getInstance().getContext());
        return storage.getCache(pkg) != null ? APP_STATUS_READY : APP_STATUS_NONE;
    }

    /** A null listener stops the results for pkg. */
    public void setInstallStatusListener(String pkg, InstallStatusListener listener) {
        if (listener == null) {
            mListeners.remove(pkg);
        } else {
            mListeners.put(pkg, listener);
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
