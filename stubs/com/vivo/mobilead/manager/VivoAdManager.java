/* Stand-in for the vendor ad SDK (not served by any registry): SDK start; no ad server is reached. */
package com.vivo.mobilead.manager;

import android.content.Context;

public class VivoAdManager {
    private static final VivoAdManager INSTANCE = new VivoAdManager();

    public static VivoAdManager getInstance() {
        return INSTANCE;
    }

    public void init(Context context) {
    }
}
