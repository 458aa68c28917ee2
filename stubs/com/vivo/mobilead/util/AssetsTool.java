/* Stand-in for the vendor ad SDK (not served by any registry): keeps the asset manager that the SDK reads its files from. */
package com.vivo.mobilead.util;

import android.content.res.AssetManager;

public final class AssetsTool {
    private static AssetManager assetManager;

    private AssetsTool() {
    }

    public static void setAssetManager(AssetManager manager) {
        assetManager = manager;
    }
}
