/*
 * Receives broadcasts and hands each intent to ConfigSpHelper.updateConfigSp, which reports
 * success as a boolean, and logs an error when it reports failure.
 */
package com.vivo.hybrid.game.main.quitdialog;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import util.Logger;
import app.core.game.platform.main.config.ConfigSpHelper;

public class MainProcessReceiver extends BroadcastReceiver {
    @Override
    public void onReceive(Context context, Intent intent) {
        // A null context ends handling without touching the intent.
        if (context == null) {
            return;
        }
        if (!ConfigSpHelper.updateConfigSp(context, intent)) {
            Logger.error("MainProcessReceiver", "main process update config sp failure!");
        }
    }
}
