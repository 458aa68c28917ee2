/*
 * Logs each broadcast it receives, and for the wallpaper-changed action only, asks the shared
 * WallpaperHelper instance to update. Other actions are only logged.
 */
package com.vivo.hybrid.game.main.center.wall;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import util.Logger;
import sdk.platform.game.main.module.center.wall.WallpaperHelper;

public class WallpaperReceiver extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {
        Logger.debug("Wallpaper.WallpaperReceiver", "onReceive: " + intent.getAction());
        if (Intent.ACTION_WALLPAPER_CHANGED.equals(intent.getAction())) {
            WallpaperHelper.getInstance().update();
        }
    }
}
