package com.vivo.hybrid.game.bridge;

/** The host's callback for HybridCallGameBridge.gamePrivateFeature: a code (0 = success) and data. */
public interface HybridGameFeatureCallback {
    void callback(int code, String data);
}
