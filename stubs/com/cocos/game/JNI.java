// Stand-in for the native game engine's JNI entry points (library "magicsurface"), which this
// build doesn't have: each call is accepted and does nothing.
package com.cocos.game;

public final class JNI {
    private JNI() {
    }

    public static void nativeSetAppEnv(String[] env) {
    }

    public static void onAudioInterrupted() {
    }

    public static void onAudioInterruptedEnd() {
    }

    public static void onExecuteAudioEngineStreamCallback(int audioId, int state) {
    }

    public static void onExecuteAudioEngineStreamErrorCallback(int audioId, int index, int reason, String detail) {
    }

    public static void onExecuteAudioEngineStreamPraparedCallback(int index, boolean prepared, boolean shouldPlay,
            float duration, int code, String message) {
    }

    public static void onLoadSubpackageComplete(String root, String error) {
    }

    public static void onLoadSubpackageProgressUpdate(long loaded, long total) {
    }
}
