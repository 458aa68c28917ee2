package app.hybrid.game.core.config;

// Stand-in for the quick-game platform's config manager, which fetches the platform's remote
// configuration from the config server. This build reaches no config server, so a refresh is only
// logged and the config that readers see stays as it is.

import android.content.Context;
import android.util.Log;

public final class ConfigManager {
    private static volatile ConfigManager sInstance;
    private final Context mContext;

    private ConfigManager(Context context) {
        mContext = context.getApplicationContext() != null ? context.getApplicationContext() : context;
    }

    public static ConfigManager getInstance(Context context) {
        if (sInstance == null) {
            synchronized (ConfigManager.class) {
                if (sInstance == null) {
                    sInstance = new ConfigManager(context);
                }
            }
        }
        return sInstance;
    }

    public void refresh() {
        Log.i("ConfigManager", "refresh in " + mContext.getPackageName() + ": no config server in this build");
    }
}
