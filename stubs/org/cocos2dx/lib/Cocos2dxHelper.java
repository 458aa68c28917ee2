// Stand-in for the native engine's setup entry points, which this build doesn't have: each call is
// accepted and does nothing.
package org.cocos2dx.lib;

import android.content.Context;
import android.content.res.AssetManager;

public final class Cocos2dxHelper {
    /** The game's own file folder, set before the engine starts. */
    public static String sFileDirectory;

    private Cocos2dxHelper() {
    }

    public static void nativeSetApkPath(String apkPath) {
    }

    public static void nativeSetContext(Context context, AssetManager assetManager) {
    }

    public static void nativeSetAudioDeviceInfo(boolean lowLatency, int sampleRate, int bufferSize) {
    }
}
