/*
 * Keeps one HybridFeature per name in a concurrent map. On first use it builds the feature by
 * reflection from the module class that FeatureMap's metadata names, loaded through the given
 * class loader. invoke hands a Request to that instance, and dispose disposes every cached feature
 * and empties the map, so a later call builds new ones.
 */
package com.vivo.hybrid.game.runtime.hapjs.bridge;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * Makes each feature once, by the class name in its metadata, and passes requests to it. A feature
 * whose class is missing is left unresolved.
 */
public class FeatureManager {
    private final ClassLoader mClassLoader;
    private final Map<String, HybridFeature> mFeatures = new ConcurrentHashMap<>();

    public FeatureManager(ClassLoader classLoader) {
        mClassLoader = classLoader;
    }

    public Feature getFeatureMetadata(String name) {
        return FeatureMap.getFeature(name);
    }

    public HybridFeature getFeature(String name) {
        HybridFeature feature = mFeatures.get(name);
        Feature metadata = getFeatureMetadata(name);
        // A cached feature is returned even when no metadata exists for it; with neither a cached
        // feature nor metadata, the result is null.
        if (feature != null || metadata == null) {
            return feature;
        }
        try {
            feature = (HybridFeature) Class.forName(metadata.getModule(), true, mClassLoader).newInstance();
        } catch (ReflectiveOperationException | ClassCastException e) {
            return null;
        }
        // Two threads can build the same feature at once: the first one stored serves both
        // callers, and the other instance is disposed.
        HybridFeature existing = mFeatures.putIfAbsent(name, feature);
        if (existing != null) {
            feature.dispose();
            return existing;
        }
        return feature;
    }

    public Response invoke(String name, Request request) {
        HybridFeature feature = getFeature(name);
        if (feature == null) {
            return new Response(Response.CODE_NO_SUCH_ACTION, "no such feature: " + name);
        }
        return feature.invoke(request);
    }

    public void dispose() {
        for (HybridFeature feature : mFeatures.values()) {
            feature.dispose();
        }
        mFeatures.clear();
    }
}
