/*
 * Stand-in for the vendor union (sign-in and payment) SDK (not served by any registry): init only
 * records the app id; nothing is signed in or paid through it.
 */
package com.vivo.unionsdk.open;

import android.app.Application;

public final class VivoUnionSDK {
    private static String sAppId;

    private VivoUnionSDK() {
    }

    public static void initSdk(Application application, String appId, boolean debug, VivoConfigInfo configInfo) {
        sAppId = appId;
    }
}
