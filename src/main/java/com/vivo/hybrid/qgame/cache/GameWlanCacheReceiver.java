/*
 * Forwards three broadcast actions (start cache, alarm, screen off) to GameWlanCacheService by
 * retargeting the received intent, so the service sees the same action. Every broadcast is dropped
 * first if the unified config value "OpenGameWlanCache" is "0".
 */
package com.vivo.hybrid.qgame.cache;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import util.Logger;
import sdk.hybrid.game.runtime.config.UnifiedConfig;

public class GameWlanCacheReceiver extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {
        // Both arguments are needed: the config lookup uses the context and the action comes from
        // the intent.
        if (context == null || intent == null) {
            return;
        }
        // The default "1" keeps the feature on when the key is absent; only the exact string "0"
        // turns it off.
        String cacheFlag = UnifiedConfig.getInstance(context).getString("OpenGameWlanCache", "1");
        if ("0".equals(cacheFlag)) {
            Logger.info("GameWlanCacheReceiver", "onReceive, UnifiedConfig is 0, return");
            return;
        }
        String action = intent.getAction();
        Logger.info("GameWlanCacheReceiver", "onReceive, intent action is " + action);
        if ("com.vivo.hybrid.action.ACTION_START_WLAN_CACHE".equals(action)
                || "com.vivo.hybrid.action.ACTION_WLAN_CACHE_BY_ALARM".equals(action)
                || "android.intent.action.SCREEN_OFF".equals(action)) {

            Logger.info("GameWlanCacheReceiver", "start WlanCacheService");
            try {
                // Reusing the incoming intent keeps its action, which the service reads to decide
                // what the run does.
                intent.setClass(context, GameWlanCacheService.class);
                context.startService(intent);
            } catch (Exception e) {
                // startService can throw, for example when the platform refuses a background
                // service start; the error is only logged and the broadcast ends.
                Logger.error("GameWlanCacheReceiver", "startService error", e);
            }

        } else {
            Logger.info("GameWlanCacheReceiver", "onReceive,unknown action.");
        }
    }
}
