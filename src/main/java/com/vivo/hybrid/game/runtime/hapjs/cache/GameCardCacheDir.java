/*
 * Resolves the root folders where game card archives, unpacked resources and signature files are
 * kept. Each root getter first asks isHybridProcess whether the current process name equals
 * HYBRID_PKG_NAME. If it does, the getter uses a private app folder from Context.getDir and
 * creates it when missing. Otherwise archives and resources fall back to the hybrid package's
 * external files folder, reached through a package context, and signatures get null. Every lookup
 * logs which caller asked and from which process.
 */
package com.vivo.hybrid.game.runtime.hapjs.cache;

import android.content.Context;
import android.content.pm.PackageManager;

import util.Logger;
import com.vivo.minigamecenter.core.util.ProcessNameUtils;

import java.io.File;

public class GameCardCacheDir {
    public static final String HYBRID_PKG_NAME = "com.vivo.hybrid";
    public static final String TAG = "GameCardCacheDir";
    /**
     * These names go to getDir as they are and to getExternalFilesDir with an "app_" prefix.
     * Because getDir itself adds "app_", both roots end in the same folder name, e.g.
     * getDir("gamecard_archive") gives app_gamecard_archive.
     */
    public static String FILE_GAMECARD_ARCHIVE_DIR = "gamecard_archive";
    public static String FILE_GAMECARD_RESOURCE_DIR = "gamecard_resource";
    public static String FILE_GAMECARD_SIGNATURE_DIR = "gamecard_signature";

    /**
     * 获取游戏卡片包的存放的父目录 (app_gamecard_archive)，非快应用进程时使用外部存储目录
     */
    public static File getArchiveRootDir(Context context) {
        if (isHybridProcess("getArchiveRootDir")) {
            File file = context.getDir(FILE_GAMECARD_ARCHIVE_DIR, Context.MODE_PRIVATE);
            // The mkdirs result is only logged, and the folder is returned even if creation
            // failed, so callers must cope with a missing directory.
            if (!file.exists()) {
                Logger.debug(TAG, "getArchiveRootDir mkdir : " + file.mkdirs());
            }
            return file;
        }
        // Outside the hybrid process the archive root is the hybrid package's external files
        // folder, and this may be null.
        return getTempArchiveRootDir(context);
    }

    /**
     * 获取游戏卡片资源的存放的父目录 (app_gamecard_resource)，非快应用进程时使用外部存储目录
     */
    public static File getResourceRootDir(Context context) {
        if (isHybridProcess("getResourceRootDir")) {
            File file = context.getDir(FILE_GAMECARD_RESOURCE_DIR, Context.MODE_PRIVATE);
            if (!file.exists()) {
                Logger.debug(TAG, "getResourceRootDir mkdir : " + file.mkdirs());
            }
            return file;
        }
        return getTempResourceRootDir(context);
    }

    /**
     * 获取签名文件的存放的父目录 (app_gamecard_signature)，非快应用进程时返回 null
     */
    public static File getSignatureRootDir(Context context) {
        if (isHybridProcess("getSignatureRootDir")) {
            File file = context.getDir(FILE_GAMECARD_SIGNATURE_DIR, Context.MODE_PRIVATE);
            if (!file.exists()) {
                Logger.debug(TAG, "getSignatureRootDir mkdir : " + file.mkdirs());
            }
            return file;
        }
        return null;
    }

    /**
     * 获取游戏卡片包的存放的路径 (/sdcard/Android/data/[HybridPackageName]/files/app_gamecard_archive/)
     */
    public static File getTempArchiveRootDir(Context context) {
        Context ctx = null;
        try {
            // Borrowing the hybrid package's context makes getExternalFilesDir resolve under that
            // package's external data instead of the caller's. If the package is not installed,
            // NameNotFoundException leads to a null return.
            ctx = context.createPackageContext(HYBRID_PKG_NAME, Context.CONTEXT_IGNORE_SECURITY);
            return ctx.getExternalFilesDir("app_" + FILE_GAMECARD_ARCHIVE_DIR);
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * 获取游戏卡片资源的存放的路径 (/sdcard/Android/data/[HybridPackageName]/files/app_gamecard_resource/)
     */
    public static File getTempResourceRootDir(Context context) {
        Context ctx = null;
        try {
            ctx = context.createPackageContext(HYBRID_PKG_NAME, Context.CONTEXT_IGNORE_SECURITY);
            File file = ctx.getExternalFilesDir("app_" + FILE_GAMECARD_RESOURCE_DIR);
            if (file != null) {

                Logger.info(TAG, "getTempResourceRootDir is call in " + ProcessNameUtils.getProcessNameFromApplication() +
                        "\n" +
                        " tempResFile " + file.getAbsolutePath());
            }
            // getExternalFilesDir can return null when external storage is unavailable, and the
            // path is logged only when one is found.
            return file;
        } catch (SecurityException es) {
            // When the package context is refused, this falls back to a fixed path inside the
            // hybrid package's external data and uses it only if it already exists. Otherwise it
            // logs and returns null.
            try {
                File file = new File("/storage/emulated/0/Android/data/com.vivo.hybrid/files/app_gamecard_resource/");
                if (file.exists())
                    return file;
            } catch (Exception es1) {

            }
            Logger.error(TAG, "getTempResourceRootDir SecurityException ", es);
        } catch (PackageManager.NameNotFoundException e) {
            Logger.error(TAG, "getTempResourceRootDir NameNotFoundException ", e);
        }
        return null;
    }

    public static boolean isHybridProcess(String fun_Name) {
        String name = ProcessNameUtils.getProcessNameFromApplication();
        Logger.error(TAG, fun_Name + " is call in " + name);
        // Only an exact match counts, so a secondary process whose name adds a ':' suffix to the
        // package name is treated as not hybrid and gets the external fallbacks.
        if (HYBRID_PKG_NAME.equals(name)) {
            return true;
        }
        return false;
    }
}
