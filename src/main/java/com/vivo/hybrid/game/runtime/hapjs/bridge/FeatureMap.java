package com.vivo.hybrid.game.runtime.hapjs.bridge;

import java.util.Collections;
import java.util.Map;

/** The table of features that the running game may call, set by GameRuntime. */
public class FeatureMap {
    private static Map<String, ? extends Feature> sFeatureMap = Collections.emptyMap();

    public static void setFeatureMap(Map<String, ? extends Feature> featureMap) {
        sFeatureMap = featureMap == null ? Collections.<String, Feature>emptyMap() : featureMap;
    }

    public static Map<String, ? extends Feature> getFeatureMap() {
        return sFeatureMap;
    }

    public static Feature getFeature(String name) {
        return sFeatureMap.get(name);
    }
}
