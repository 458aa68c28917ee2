/*
 * Decides whether to offer a home-screen shortcut for a game package, and installs, updates or
 * removes shortcuts using the name and icon from the package's cache. The prompt decision combines
 * a use counter kept through PreferenceUtils, time windows on stored forbidden and refused
 * timestamps, server-configured native packages and a static flag taken from the launch URI.
 * checkHapRequest writes that flag and vivoShouldCreateShortcut reads it, so the flag keeps its
 * last value until the next request is checked.
 */
package com.vivo.hybrid.game.runtime.platform.utils;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.net.Uri;
import android.os.AsyncTask;
import android.text.TextUtils;

import com.vivo.hybrid.game.runtime.distribution.GameDistributionManager;
import com.vivo.hybrid.game.runtime.distribution.ServerSettings;
import com.vivo.hybrid.game.runtime.hapjs.bridge.HybridRequest;
import com.vivo.hybrid.game.runtime.hapjs.cache.Cache;
import com.vivo.hybrid.game.runtime.hapjs.cache.CacheStorage;
import com.vivo.hybrid.game.runtime.hapjs.common.utils.ShortcutManager;
import com.vivo.hybrid.game.runtime.hapjs.statistics.Source;

import util.Logger;
import vendor.hybrid.platform.core.config.Config;
import lib.common.platform.device.state.SystemStatus;

import java.util.List;

/**
 * 快捷方式工具类
 */
public class ShortcutUtils {
    public static final String TAG = "ShortcutUtils";
    /**
     * 最少使用次数
     */
    public static final int REMIND_LEAST_USE_TIMES = 3;
    /**
     * Fallback threshold for vivoIsUseTimesReach when the "shortcutCount" config is missing or not
     * positive.
     */
    public static final int DEFAULT_REMIND_LEAST_USE_TIMES = 10;
    /**
     * 最少使用时长 - 5 分钟
     */
    public static final long REMIND_LEAST_USE_DURATION = 300000L;
    /**
     * 提示已拒绝时间 - 24h
     */
    public static final long REFUSE_EXPIRE_TIME = 86400000L;
    /**
     * 再次提示时间 - 24h
     */
    public static final long REMIND_EXPIRE_TIME = 24 * 60 * 60 * 1000L;
    /**
     * Seven days, the window during which a stored forbidden timestamp still blocks shortcuts.
     */
    public static final long FORBIDDEN_EXPIRE_TIME = 7 * 24 * 60 * 60 * 1000L;

    public static final long REMIND_LAUNCH_DELAY = 5000L;

    /**
     * 启动 uri 中用于关闭系统快捷方式提示的参数
     */
    public static final String KEY_DISABLE_SHORTCUT_PROMPT = "__DSP__";

    /**
     * True only when the last checked launch URI asked to disable the prompt and the launching
     * package is a system package.
     */
    public static boolean sIsSystemPromptDisabledBySystem = false;

    /**
     * Overwrites the flag on every request, so a request without the parameter resets it to false.
     */
    public static void checkHapRequest(Context context, HybridRequest.HapRequest request) {
        sIsSystemPromptDisabledBySystem = checkDisableSystemPromptBySystem(context, request.getUri());
    }

    public static boolean checkDisableSystemPromptBySystem(Context context, String uri) {
        if (TextUtils.isEmpty(uri)) {
            return false;
        }
        boolean result = false;
        Uri gameUri = Uri.parse(uri);
        // With Android's Uri parsing, a value of "false" or "0" counts as false, and other present
        // values count as true.
        if (gameUri.getBooleanQueryParameter(KEY_DISABLE_SHORTCUT_PROMPT, false)) {
            String source = "";
            // When this yields no Source or an empty package name, the result stays false even
            // though the URI asked to disable the prompt.
            Source apps = Source.fromJson(System.getProperty("runtime.source"));
            if (apps != null) {
                source = apps.getPackageName();
            }
            if (!TextUtils.isEmpty(source)) {
                result = ActivityUtils.isSystemPackage(context, source);
            }
            Logger.d(TAG, "check disable shortcut prompt: source=" + source + ", isSystem=" + result);
        }
        return result;
    }

    public static void setUseTimes(Context context, String pkg, int times) {
        // Stops writing the use counter once a shortcut exists, so the count no longer advances
        // after installation.
        if (hasShortcutInstalled(context, pkg)) {
            return;
        }
        PreferenceUtils.setUseRecordTimes(context, pkg, times);
    }

    public static void updateShortcutAsync(final Context context, final String pkg) {
        // Runs on AsyncTask's shared pool and returns at once, with no result or completion
        // signal.
        AsyncTask.THREAD_POOL_EXECUTOR.execute(new Runnable() {
            @Override
            public void run() {
                updateShortcut(context, pkg);
            }
        });
    }

    public static void updateAllShortcutsAsync(final Context context) {
        AsyncTask.THREAD_POOL_EXECUTOR.execute(new Runnable() {
            @Override
            public void run() {
                List<Cache> caches = CacheStorage.getInstance(context).availableCaches();
                if (caches == null || caches.isEmpty()) {
                    return;
                }

                // Each available cache is refreshed in turn on the same pool thread.
                for (Cache cache : caches) {
                    updateShortcut(context, cache.getPackageName());
                }
            }
        });
    }

    public static void updateShortcut(Context context, String pkg) {
        if (TextUtils.isEmpty(pkg)) {
            return;
        }
        Cache cache = CacheStorage.getInstance(context).getCache(pkg);
        // Does nothing when there is no cache or no app info for the package.
        if (cache != null && cache.getAppInfo() != null) {
            ShortcutManager.update(context, pkg, cache.getAppInfo().getName(), cache.getIconUri());
        }
    }

    //检测是否已安装服务端配置的对应原生应用
    public static boolean hasNativeAppInstalled(Context context, String pkg) {
        ServerSettings settings = GameDistributionManager.getInstance().getServerSettings(pkg);
        if (settings == null) {
            return false;
        }
        String[] nativePackages = settings.getNativePackages();
        if (nativePackages == null || nativePackages.length == 0) {
            return false;
        }

        // Compares every installed package with every configured native package and returns on the
        // first match.
        List<PackageInfo> installedPackages = context.getPackageManager().getInstalledPackages(0);
        for (PackageInfo info : installedPackages) {
            for (String nativePkg : nativePackages) {
                if (info.packageName.equals(nativePkg)) {
                    Logger.d(TAG, "hasNativeAppInstalled true");
                    return true;
                }
            }
        }
        return false;
    }

    public static boolean installShortcut(Context context, String pkg, Source source) {
        // Expects a cache with app info to exist for pkg, because its name and icon are read
        // without a check.
        Cache cache = CacheStorage.getInstance(context).getCache(pkg);
        return ShortcutManager.install(context, pkg, cache.getAppInfo().getName(), cache.getIconUri(), source);
    }

    public static boolean uninstallShortcut(Context context, String pkg) {
        Cache cache = CacheStorage.getInstance(context).getCache(pkg);
        return ShortcutManager.uninstall(context, pkg, cache.getAppInfo().getName());
    }

    public static boolean hasShortcutInstalled(Context context, String pkg) {
        Logger.d(TAG, "hasShortcutInstalled :" + ShortcutManager.hasShortcutInstalled(context, pkg));
        return ShortcutManager.hasShortcutInstalled(context, pkg);
    }

    public static boolean shouldCreateShortcutByFeature(Context context, String pkg) {
        return !isShortcutForbidden(context, pkg);
    }

    public static boolean shouldCreateShortcutByShortcutFeature(Context context, String pkg) {
        return !isShortcutMethodForbidden(context, pkg);
    }

    public static boolean shouldCreateShortcutByPlatform(Context context, String pkg) {
        return vivoShouldCreateShortcut(context, pkg);
    }

    public static boolean isShortcutForbidden(Context context, String pkg) {
        // Example: a package forbidden six days ago is still forbidden, and one forbidden eight
        // days ago is not.
        return PreferenceUtils.getShortcutForbiddenTime(context, pkg) > System.currentTimeMillis() - FORBIDDEN_EXPIRE_TIME;
    }

    public static boolean isShortcutMethodForbidden(Context context, String pkg) {
        return PreferenceUtils.getShortcutMethodForbiddenTime(context, pkg) > System.currentTimeMillis() - FORBIDDEN_EXPIRE_TIME;
    }

    public static boolean isRefuseByCountExpired(Context context, String pkg) {
        // Example: a refusal 25 hours ago counts as expired, and one an hour ago does not.
        return PreferenceUtils.getShortcutRefusedTimeByCount(context, pkg) <= System.currentTimeMillis() - REFUSE_EXPIRE_TIME;
    }

    public static boolean isUseTimesReachRemind(Context context, String pkg) {
        List<String> records = PreferenceUtils.getUseRecord(context, pkg);
        // At least three use records are needed before the time check applies.
        if (records.size() < REMIND_LEAST_USE_TIMES) {
            return false;
        } else {
            // The first record is parsed as epoch milliseconds, and parseLong throws if it is not
            // numeric; the result is true only when that first use falls within the last 24 hours.
            long firstTimes = Long.parseLong(records.get(0));
            return firstTimes > System.currentTimeMillis() - REMIND_EXPIRE_TIME;
        }
    }

    public static boolean vivoShouldCreateShortcut(Context context, String pkg) {
        Logger.d(TAG, "vivoShouldCreateShortcut pkg=" + pkg + ",sDisabledBySystem=" + sIsSystemPromptDisabledBySystem
                + ",isEnableByApp=" + ShortcutManager.isSystemPromptEnabledByApp(pkg));
        // The checks short-circuit in order, so the package scan and shortcut queries run only
        // after the use count is reached.
        return vivoIsUseTimesReach(context, pkg) && !hasNativeAppInstalled(context, pkg)
                && !hasShortcutInstalled(context, pkg) && !sIsSystemPromptDisabledBySystem && ShortcutManager.isSystemPromptEnabledByApp(pkg)
                && !SystemStatus.isRestricted() && !isShortcutForbidden(context, pkg);
    }

    public static boolean vivoIsUseTimesReach(Context context, String pkg) {
        int count = Config.getInstance().getInt("shortcutCount", DEFAULT_REMIND_LEAST_USE_TIMES);
        if (count <= 0) {
            count = DEFAULT_REMIND_LEAST_USE_TIMES;
        }
        int times = PreferenceUtils.getUseRecordTimes(context, pkg);
        Logger.d(TAG, "vivoIsUseTimesReach userTimes=" + times + ",count=" + count);

        // A match on exact multiples means that with count 10 the prompt fires at 10, 20 and 30
        // uses but not at 11, and 0 never fires.
        return times > 0 && times % count == 0;
    }
}
