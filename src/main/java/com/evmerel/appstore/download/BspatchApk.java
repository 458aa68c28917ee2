/*
 * Rebuilds a full APK from an old APK and a binary diff using a native bspatch library. The
 * library is loaded once when the class loads, and the outcome is stored in sIsSupportPatch.
 * applyPatch delegates to the native method and returns -1 when the library is missing or the call
 * throws.
 */
package com.evmerel.appstore.download;

import com.vivo.upgradelibrary.log.LogPrinter;

/**
 * 使用bspatch能力，进行差量升级包的完整包生成
 */
public class BspatchApk {
    public static final String TAG = "BspatchApk";
    /**
     * Only the static initializer sets it, so it reflects whether the native library loaded.
     */
    public static boolean sIsSupportPatch = false;

    static {
        try {
            System.loadLibrary("BspatchApk");
            sIsSupportPatch = true;
        } catch (Throwable t) {
            LogPrinter.print(TAG,"loadLibrary failed, stack:" + t);
            sIsSupportPatch = false;
        }
    }

    public static boolean isSupportPatch() {
        return sIsSupportPatch;
    }

    /**
     * 合成完整包
     *
     * @param originalApkPath, 原始APK所在路径
     * @param patchFilePath,   差分包所在路径
     * @param newApkPath,      生成的新的完整包路径
     * @return, 错误码
     */
    public int applyPatch(String originalApkPath, String patchFilePath, String newApkPath) {
        // Without the native library, applyPatchToOldApk cannot run, so -1 is returned right away.
        if (!isSupportPatch()) {
            return -1;
        }
        try {
            return applyPatchToOldApk(originalApkPath, patchFilePath, newApkPath);
        } catch (Throwable throwable) {
            LogPrinter.print(TAG,"applyPatch error.", throwable.getMessage());
            return -1;
        }

    }

    private native int applyPatchToOldApk(String originalApkPath, String patchFilePath, String newApkPath);
}
