// Stand-in for the vendor video player SDK, which no registry serves: it keeps the player's
// state and listeners but decodes and renders nothing.
package com.vivo.playersdk.common.cache;

import android.content.Context;

public class CacheManager {
    public static void clearCache(Context context) {
    }
}
