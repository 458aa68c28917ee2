package com.vivo.hybrid.game.feature.service.pay;

import android.app.Activity;

/**
 * Stand-in for the payment SDK's plugin manager. No pay plugin is installed here, so there is
 * none to upgrade and no upgrade dialog is offered.
 */
public final class GamePayManager {
    public interface UpdateDlgListener {
        void onReject();

        void onAccept();

        void onBackPressed();
    }

    private GamePayManager() {
    }

    public static boolean shouldUpdateSDKPlugin(Activity activity) {
        return false;
    }

    public static void showUpdateDialog(Activity activity, String packageName, UpdateDlgListener listener) {
        listener.onReject();
    }
}
