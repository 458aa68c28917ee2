/*
 * Each getter builds a folder under the package cache root or the app's private files or cache
 * directory, creates it when missing and returns its absolute path ending in "/".
 */
package vendor.hybrid.game.runtime.path;

import android.content.Context;

import com.vivo.hybrid.game.runtime.hapjs.cache.Cache;

import java.io.File;

/** Where a game's package (the package cache's folder), files and caches live in private storage. */
public final class GamePathUtils {
    private GamePathUtils() {
    }

    private static String dir(File parent, String... names) {
        File file = parent;
        for (String name : names) {
            file = new File(file, name);
        }
        // Creates every missing parent as well; an existing folder is left as it is.
        file.mkdirs();
        // The trailing slash lets callers append a file name directly, as
        // "<filesDir>/game_data/g1/" + "save.dat" for appId g1.
        return file.getAbsolutePath() + "/";
    }

    public static String getInstallPath(Context context, String appId) {
        return dir(Cache.getResourceRootDir(context), appId);
    }

    public static String getTPath(Context context) {
        return dir(context.getCacheDir(), "game_tmp");
    }

    public static String getDPath(Context context, String appId) {
        return dir(context.getFilesDir(), "game_data", appId);
    }

    public static String getFilesPath(Context context, String appId) {
        return dir(context.getFilesDir(), "game_files", appId);
    }

    public static String getCachePath(Context context, String appId) {
        return dir(context.getCacheDir(), "game_cache", appId);
    }

    public static String getCorePath(Context context) {
        return dir(context.getFilesDir(), "game_core");
    }
}
