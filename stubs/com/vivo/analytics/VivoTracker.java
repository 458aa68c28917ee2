/* Stand-in for the vendor analytics SDK's app tracker settings (not served by any registry). */
package com.vivo.analytics;

import android.content.Context;

import com.vivo.analytics.config.AppIdConfig;
import com.vivo.analytics.config.GlobalConfig;

public final class VivoTracker {
    private VivoTracker() {
    }

    public static void init(Context context, String appId) {
        VivoDataReport.getInstance().init(context);
    }

    public static void setGlobalConfig(GlobalConfig config) {
    }

    public static void setAppIdConfig(AppIdConfig config) {
    }
}
