/*
 * Gives process-wide access to a set of GameFeature entries keyed by name. On its first call,
 * getInstance loads the implementation class by name and caches the result in sInstance. If that
 * load fails, it falls back to a set that holds no features, so getInstance never returns null.
 */
package com.vivo.hybrid.game.feature;

import java.util.Collections;
import java.util.Map;

public abstract class GameFeatureSet {
    public static final String GameFeatureSetImplClassname = "com.vivo.hybrid.game.GameFeatureSetImpl";
    public static final String TAG = "MetaDataSet";
    public static GameFeatureSet sInstance;

    private static class EmptyGameFeatureSet extends GameFeatureSet {
        private EmptyGameFeatureSet() {
        }

        @Override
        public Map<String, GameFeature> getFeatureMap() {
            return Collections.emptyMap();
        }

        @Override
        public GameFeature getFeature(String name) {
            // Returns null for every name, in line with the empty map.
            return null;
        }
    }

    public abstract GameFeature getFeature(String name);

    public abstract Map<String, GameFeature> getFeatureMap();

    // Loads the implementation reflectively; returns null when it is not available.
    public static GameFeatureSet createMetaDataSetImpl() {
        try {
            // The named class needs an accessible no-argument constructor.
            return (GameFeatureSet) Class.forName(GameFeatureSetImplClassname).newInstance();
        } catch (ClassNotFoundException | IllegalAccessException | InstantiationException e) {
            return null;
        }
    }

    public static GameFeatureSet getInstance() {
        if (sInstance == null) {
            sInstance = createMetaDataSetImpl();
            // The empty fallback is cached too, so a failed load is not retried on later calls.
            if (sInstance == null) {
                sInstance = new EmptyGameFeatureSet();
            }
        }
        return sInstance;
    }
}
