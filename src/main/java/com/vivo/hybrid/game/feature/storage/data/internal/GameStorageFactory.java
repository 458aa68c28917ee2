/*
 * Keeps one GameLocalStorage per application package name inside a lazily created, process-wide
 * singleton, so the storage constructor's migration runs at most once per package through this
 * factory.
 */
package com.vivo.hybrid.game.feature.storage.data.internal;

import com.vivo.hybrid.game.runtime.hapjs.bridge.ApplicationContext;

import java.util.concurrent.ConcurrentHashMap;

public class GameStorageFactory {

    public ConcurrentHashMap<String, GameLocalStorage> mStorageMap =
            new ConcurrentHashMap<String, GameLocalStorage>();

    /**
     * The holder class is initialized on the first getInstance call, so class loading makes
     * creation lazy and thread-safe.
     */
    private static class Holder {
        public static final GameStorageFactory INSTANCE = new GameStorageFactory();
    }

    private GameStorageFactory() {}

    public static GameStorageFactory getInstance() {
        return Holder.INSTANCE;
    }

    /**
     * Synchronized so two callers for the same package cannot both miss the map and construct two
     * storages.
     */
    public synchronized GameLocalStorage create(ApplicationContext context) {
        GameLocalStorage localStorage = mStorageMap.get(context.getPackage());
        if (localStorage != null) {
            return localStorage;
        }
        localStorage = new GameLocalStorage(context);
        mStorageMap.put(context.getPackage(), localStorage);
        return localStorage;
    }
}
