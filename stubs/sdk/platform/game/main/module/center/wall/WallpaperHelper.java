package sdk.platform.game.main.module.center.wall;

// Stand-in for the platform game center's wallpaper helper, which keeps the game center's copy of
// the desktop wallpaper. The game center's wallpaper view is not in this tree, so an update is only
// logged.

import android.util.Log;

public final class WallpaperHelper {
    private static final WallpaperHelper INSTANCE = new WallpaperHelper();

    private WallpaperHelper() {
    }

    public static WallpaperHelper getInstance() {
        return INSTANCE;
    }

    public void update() {
        Log.i("WallpaperHelper", "wallpaper changed: no wallpaper view in this build");
    }
}
