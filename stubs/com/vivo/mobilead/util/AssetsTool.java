/* Stand-in for the vendor ad SDK (not served by any registry): the SDK reads no asset files here, so the asset manager it is given is not kept. */
package com.vivo.mobilead.util;

import android.content.res.AssetManager;

public final class AssetsTool {

    private AssetsTool() {
    }

    public static void setAssetManager(AssetManager manager) {
    }
}
