/*
 * Keeps one process-wide delegate that stores the application context, an optional platform
 * package name and a lazy-load flag, and runs native and image setup once. onCreate keeps the
 * first context and runs setup at once unless lazy loading was requested first. ensureLoad clears
 * the lazy-load flag and runs setup on demand. Setup initializes Fresco and SoLoader, adds the
 * platform's native library directory as a library source, and registers callbacks that shrink
 * Fresco caches under memory pressure.
 */
package com.vivo.hybrid.game.runtime;

import android.content.ComponentCallbacks2;
import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.os.Build;
import android.text.TextUtils;

import com.facebook.soloader.DirectorySoSource;
import com.facebook.soloader.SoLoader;
import com.vivo.hybrid.game.runtime.hapjs.common.utils.FrescoUtils;

import java.io.File;

public class RuntimeApplicationDelegate {
    public String mPlatform;
    public Context mContext;
    public boolean mLazyLoad = false;
    private boolean mLoaded = false;

    private RuntimeApplicationDelegate() {
    }

    public Context getContext() {
        if (mContext == null) {
            throw new RuntimeException("onCreate(context) must be called in your Application class!");
        }
        return mContext;
    }

    public void setPlatform(String platform) {
        mPlatform = platform;
    }

    public String getPlatform() {
        return mPlatform;
    }

    public void setContext(Context context) {
        mContext = context;
    }

    public void setLazyLoad(boolean lazyLoad) {
        mLazyLoad = lazyLoad;
    }

    public static RuntimeApplicationDelegate getInstance() {
        return ApplicationDelegateHolder.INSTANCE;
    }

    public String getVendor() {
        return Build.MANUFACTURER.toLowerCase();
    }

    /**
     * With no platform set this returns the app's own info; otherwise it looks up the named
     * package, and a missing package becomes a RuntimeException.
     */
    private ApplicationInfo getApplicationInfo() {
        Context context = getContext();
        try {
            if (TextUtils.isEmpty(mPlatform)) {
                return context.getApplicationInfo();
            } else {
                return context.getPackageManager().getApplicationInfo(mPlatform, 0);
            }
        } catch (PackageManager.NameNotFoundException e) {
            throw new RuntimeException("Not found the platform for RuntimeApplicationDelegate!");
        }
    }

    public void onCreate(Context context) {
        // Only the first context is kept; later onCreate calls don't replace it.
        if (mContext == null) {
            mContext = context;
        }
        if (!mLazyLoad) {
            load();
        }
    }

    public void ensureLoad() {
        mLazyLoad = false;
        load();
    }

    private void load() {
        if (mLoaded) {
            return;
        }
        // The flag is set before any step, so if a later step throws, another ensureLoad call
        // won't retry.
        mLoaded = true;
        FrescoUtils.initialize(mContext);
        SoLoader.init(mContext, false);
        try {
            // Prepending makes SoLoader search this native directory before its other sources.
            SoLoader.prependSoSource(new DirectorySoSource(new File(getApplicationInfo().nativeLibraryDir), 0));
        } catch (Exception e) {
            throw new RuntimeException(e);
        }
        mContext.registerComponentCallbacks(new ComponentCallbacks2() {
            @Override
            public void onTrimMemory(int level) {
                // Level 20 (UI hidden) or higher clears the caches, levels 10 to 19 only trim
                // them, and lower levels do nothing; for example, 15 trims and 40 clears.
                if (level >= ComponentCallbacks2.TRIM_MEMORY_UI_HIDDEN) {
                    FrescoUtils.clearMemoryCaches();
                } else if (level >= ComponentCallbacks2.TRIM_MEMORY_RUNNING_LOW) {
                    FrescoUtils.trimOnLowMemory();
                }
            }

            @Override
            public void onConfigurationChanged(Configuration configuration) {

            }

            @Override
            public void onLowMemory() {
                FrescoUtils.clearMemoryCaches();
            }
        });
    }

    /**
     * The nested class creates INSTANCE when the class is first used, which is the first
     * getInstance call.
     */
    private static class ApplicationDelegateHolder {
        public static final RuntimeApplicationDelegate INSTANCE = new RuntimeApplicationDelegate();

        public ApplicationDelegateHolder() {
        }
    }
}
