// Stand-in for the platform's manager of installed quick apps: an app is known when its package is
// installed in the runtime's package cache, and its item is made from that package's manifest.
package core.platform.hybrid.remote.app;

import com.vivo.hybrid.game.runtime.RuntimeApplicationDelegate;
import com.vivo.hybrid.game.runtime.hapjs.cache.Cache;
import com.vivo.hybrid.game.runtime.hapjs.cache.CacheStorage;
import com.vivo.hybrid.game.runtime.model.AppItem;

public final class HybridAppManager {
    private static final HybridAppManager INSTANCE = new HybridAppManager();

    private HybridAppManager() {
    }

    public static HybridAppManager getInstance() {
        return INSTANCE;
    }

    /** Null when the package isn't installed. */
    public AppItem getAppItem(String packageName) {
        Cache cache = CacheStorage.getInstance(RuntimeApplicationDelegate.getInstance().getContext()).getCache(packageName);
        return cache == null ? null : AppItem.generateAppItem(cache.getAppInfo(), true);
    }
}
