/*
 * A process-wide registry of provider objects by name, kept in one shared instance.
 * ConcurrentHashMap lets threads register and look up providers at the same time.
 */
package com.vivo.hybrid.game.runtime.hapjs.runtime;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/** The process's named providers (permission, package, statistics, ...), looked up by name. */
public class GameProviderManager {
    private static final GameProviderManager DEFAULT = new GameProviderManager();
    private final Map<String, Object> mProviders = new ConcurrentHashMap<>();

    public static GameProviderManager getDefault() {
        return DEFAULT;
    }

    public void addProvider(String name, Object provider) {
        // A second add under the same name replaces the first. ConcurrentHashMap throws
        // NullPointerException for a null name or provider.
        mProviders.put(name, provider);
    }

    @SuppressWarnings("unchecked")
    public <T> T getProvider(String name) {
        // The cast is unchecked: a wrong T fails with ClassCastException at the caller. An unknown
        // name gives null.
        return (T) mProviders.get(name);
    }
}
