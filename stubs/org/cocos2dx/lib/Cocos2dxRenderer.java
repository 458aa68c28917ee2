// Stand-in for the native engine's renderer entry points, which this build doesn't have: each
// call is accepted and draws nothing.
package org.cocos2dx.lib;

public final class Cocos2dxRenderer {
    private Cocos2dxRenderer() {
    }

    public static void nativeInit(int width, int height, String resourcePath) {
    }

    public static void nativeRender() {
    }

    public static void nativeOnSurfaceChanged(int width, int height) {
    }

    public static void nativeOnPause() {
    }

    public static void nativeOnResume() {
    }

    public static void nativeRestart(int width, int height) {
    }
}
