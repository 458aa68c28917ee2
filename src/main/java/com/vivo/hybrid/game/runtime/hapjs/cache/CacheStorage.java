package com.vivo.hybrid.game.runtime.hapjs.cache;

import android.content.Context;

/** The installed game packages. */
public class CacheStorage {
    private static CacheStorage sInstance;
    private final Context mContext;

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

    /** Null when the package isn't installed. */
    public Cache getCache(String packageName) {
        if (packageName == null || packageName.isEmpty()) {
            return null;
        }
        Cache cache = new Cache(mContext, packageName);
        return cache.ready() ? cache : null;
    }
}
