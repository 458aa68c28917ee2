package com.vivo.hybrid.game.runtime.hapjs.cache;

import android.content.Context;

import com.vivo.hybrid.game.runtime.hapjs.common.utils.FileUtils;
import com.vivo.hybrid.game.runtime.hapjs.common.utils.GameCardUtils;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/** The installed game packages. */
public class CacheStorage {
    private static CacheStorage sInstance;
    private final Context mContext;
    private final List<PackageListener> mListeners = new CopyOnWriteArrayList<>();
    private final List<PackageListener> mGameCardListeners = new CopyOnWriteArrayList<>();

    private CacheStorage(Context context) {
        mContext = context;
    }

    public static synchronized CacheStorage getInstance(Context context) {
        Context app = context.getApplicationContext();
        if (sInstance == null || sInstance.mContext != app) {
            sInstance = new CacheStorage(app);
        }
        return sInstance;
    }

    /** Told of games that the installer puts in, updates or takes out. */
    public void addPackageListener(PackageListener listener) {
        mListeners.add(listener);
    }

    /**
     * The signing certificate (Base64) that was stored with a package when it was installed, or
     * null when none was stored.
     */
    public String getPackageSign(String packageName) {
        File sign = new File(new File(mContext.getDir("signature", Context.MODE_PRIVATE), packageName), "sign");
        try {
            return sign.isFile() ? new String(java.nio.file.Files.readAllBytes(sign.toPath()), "UTF-8") : null;
        } catch (java.io.IOException e) {
            return null;
        }
    }

    /** Takes an installed package out (its files and resources) and tells the listeners. */
    public void uninstall(String packageName) {
        Cache cache = getCache(packageName);
        if (cache != null) {
            FileUtils.rmRF(cache.getResourceDir());
            Cache.getArchiveFile(mContext, packageName).delete();
            for (PackageListener listener : listenersFor(packageName)) {
                listener.onPackageRemoved(packageName);
            }
        }
    }

    /** Told of the game cards that the installer puts in, updates or takes out. */
    public void addGameCardPackageListener(PackageListener listener) {
        mGameCardListeners.add(listener);
    }

    private List<PackageListener> listenersFor(String packageName) {
        List<PackageListener> listeners = new ArrayList<>(mListeners);
        if (GameCardUtils.isGameCard(packageName)) {
            listeners.addAll(mGameCardListeners);
        }
        return listeners;
    }

    /** Every installed game card (a package named with the card suffix). */
    public List<Cache> availableGameCardCaches() {
        List<Cache> caches = new ArrayList<>();
        for (Cache cache : availableCaches()) {
            if (GameCardUtils.isGameCard(cache.getPackageName())) {
                caches.add(cache);
            }
        }
        return caches;
    }

    /** Every installed package. */
    public List<Cache> availableCaches() {
        List<Cache> caches = new ArrayList<>();
        File[] dirs = Cache.getResourceRootDir(mContext).listFiles();
        if (dirs != null) {
            for (File dir : dirs) {
                Cache cache = getCache(dir.getName());
                if (cache != null) {
                    caches.add(cache);
                }
            }
        }
        return caches;
    }

    /** Installs the package archive at archivePath. */
    public void install(String packageName, String archivePath) throws CacheException {
        install(packageName, new FilePackageInstaller(mContext, packageName, new File(archivePath)));
    }

    /** Puts a package in with the installer and tells the listeners (updated when it was there before). */
    public void install(String packageName, PackageInstaller installer) throws CacheException {
        boolean update = hasCache(packageName);
        Cache cache = new Cache(mContext, packageName);
        installer.install(cache.getResourceDir(),
                new File(new File(mContext.getDir("signature", Context.MODE_PRIVATE), packageName), "sign"));
        for (PackageListener listener : listenersFor(packageName)) {
            if (update) {
                listener.onPackageUpdated(packageName, cache.getAppInfo());
            } else {
                listener.onPackageInstalled(packageName, cache.getAppInfo());
            }
        }
    }

    public boolean hasCache(String packageName) {
        return getCache(packageName) != null;
    }

    /** Null when the package isn't installed. */
    public Cache getCache(String packageName) {
        if (packageName == null || packageName.isEmpty()) {
            return null;
        }
        Cache cache = new Cache(mContext, packageName);
        return cache.ready() ? cache : null;
    }
}
