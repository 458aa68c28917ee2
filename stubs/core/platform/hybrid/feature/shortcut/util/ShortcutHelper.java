// Stand-in for the platform's shortcut helper: a game's desktop shortcut is pinned through the
// runtime's ShortcutManager, from the game's installed package (its name and icon), with the
// caller's type as the launch source; shortcuts are off where the launcher can't pin them.
package core.platform.hybrid.feature.shortcut.util;

import android.content.Context;

import androidx.core.content.pm.ShortcutManagerCompat;

import com.vivo.hybrid.game.runtime.hapjs.cache.Cache;
import com.vivo.hybrid.game.runtime.hapjs.cache.CacheStorage;
import com.vivo.hybrid.game.runtime.hapjs.common.utils.ShortcutManager;
import com.vivo.hybrid.game.runtime.hapjs.statistics.Source;

public final class ShortcutHelper {
    private ShortcutHelper() {
    }

    public static boolean isDisabled(Context context) {
        return !ShortcutManagerCompat.isRequestPinShortcutSupported(context);
    }

    /** False when the package isn't installed or the launcher doesn't pin it. */
    public static boolean createShortcut(Context context, String packageName, String type) {
        Cache cache = CacheStorage.getInstance(context).getCache(packageName);
        if (cache == null || cache.getAppInfo() == null) {
            return false;
        }
        Source source = new Source();
        source.setPackageName(context.getPackageName());
        source.setType(type);
        return ShortcutManager.install(context, packageName, cache.getAppInfo().getName(), cache.getIconUri(), source);
    }
}
