// Stand-in for the engine's per-package HapEngine, reduced to its resource manager: a resource
// path of a game resolves to the file in the game's unpacked package (a game card's in the card
// resource folder), or null when it isn't there.
package com.vivo.hybrid.game.runtime.hapjs.runtime;

import android.content.Context;
import android.net.Uri;

import com.vivo.hybrid.game.runtime.RuntimeApplicationDelegate;
import com.vivo.hybrid.game.runtime.hapjs.cache.Cache;
import com.vivo.hybrid.game.runtime.hapjs.cache.GameCardCacheDir;
import com.vivo.hybrid.game.runtime.hapjs.common.utils.GameCardUtils;

import java.io.File;

public final class HapEngine {
    private final String mPackageName;

    private HapEngine(String packageName) {
        mPackageName = packageName;
    }

    public static HapEngine getInstance(String packageName) {
        return new HapEngine(packageName);
    }

    public ResourceManager getResourceManager() {
        return new ResourceManager();
    }

    public class ResourceManager {
        public Uri getResource(String path) {
            if (path == null) {
                return null;
            }
            Context context = RuntimeApplicationDelegate.getInstance().getContext();
            File root = GameCardUtils.isGameCard(mPackageName) ? GameCardCacheDir.getResourceRootDir(context)
                    : Cache.getResourceRootDir(context);
            File file = new File(new File(root, mPackageName), path.startsWith("/") ? path.substring(1) : path);
            return file.isFile() ? Uri.fromFile(file) : null;
        }
    }
}
