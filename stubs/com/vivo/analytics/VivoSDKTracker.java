/* Stand-in for the vendor analytics SDK's per-app-id tracker (not served by any registry); events go through VivoDataReport. */
package com.vivo.analytics;

import android.content.Context;

import com.vivo.analytics.config.AppIdConfig;
import com.vivo.analytics.config.Config;
import com.vivo.analytics.single.SingleEvent;

public final class VivoSDKTracker {
    private VivoSDKTracker() {
    }

    public static void init(Context context, String appId, String version) {
        VivoDataReport.getInstance().initBySDK(context, appId, version);
    }

    public static void setConfig(String appId, Config config) {
    }

    public static void setAppIdConfig(String appId, AppIdConfig config) {
    }

    public static void manualReport(String appId) {
        VivoDataReport.getInstance().manualReportBySDK(appId);
    }

    public static void onDelayEvent(String appId, SingleEvent event) {
        VivoDataReport.getInstance().onSingleDelayEventBySDK(appId, event);
    }

    public static void onImmediateEvent(String appId, SingleEvent event) {
        VivoDataReport.getInstance().onSingleImemediateEventBySDK(appId, event);
    }
}
