/*
 * Refreshes the shared ConfigManager when a config-changed broadcast arrives, but only if the
 * context, the intent and the intent's extras are all present.
 */
package com.vivo.hybrid.game.config;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import util.Logger;
import app.hybrid.game.core.config.ConfigManager;

import java.util.Arrays;

public class UnifiedConfigChangedReceiver extends BroadcastReceiver {
    @Override
    public void onReceive(Context context, Intent intent) {
        if (context != null && intent != null) {
            Logger.debug("UnifiedConfigChangedReceiver", "onReceive, action:" + intent.getAction());
            Bundle extras = intent.getExtras();
            if (extras != null) {
                // If the "identifiers" extra is absent this logs "null"; if it holds something
                // other than a String[], the cast throws before the refresh runs.
                Logger.log("UnifiedConfigChangedReceiver", "onReceive, identifiers:" + Arrays.toString((String[]) extras.get("identifiers")));
                // The refresh runs whenever extras exist, whatever identifiers they list.
                ConfigManager.getInstance(context).refresh();
            }
        }
    }
}
