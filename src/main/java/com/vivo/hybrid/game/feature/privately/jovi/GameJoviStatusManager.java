/*
 * Static facade over JoviManager.getInstance() that keeps no state of its own. Each method writes
 * a debug log line under TAG, then forwards the call.
 */
package com.vivo.hybrid.game.feature.privately.jovi;

import android.content.Context;

import platform.game.jovi.sdk.JoviListener;
import platform.game.jovi.sdk.JoviManager;
import util.Logger;

public class GameJoviStatusManager {

    public static final String TAG = "GameJoviStatusManager";

    public static void init(final Context context, String appId, JoviListener callback) {
        log("jovi init");
        // Passes the application context of the given context to the manager, not the context
        // itself.
        JoviManager.getInstance().init(context.getApplicationContext(), appId, callback);
    }

    public static boolean isSupport(final Context context) {
        log("jovi isSupport");
        return JoviManager.getInstance().isSupport(context.getApplicationContext());
    }

    /**
     * Logs the caller's message in addition to the fixed "jovi release" line, then does the same
     * as release().
     */
    public static boolean release(String message) {
        log(message);
        return release();
    }

    public static boolean release(){
        log("jovi release");
        JoviManager.getInstance().release();
        // Returns true unconditionally; the manager's release gives back no result.
        return true;
    }

    public static void request(String command, boolean isFloat) {
        log("jovi request");
        JoviManager.getInstance().request(command, isFloat);
    }

    public static void start() {
        log("jovi start");
        JoviManager.getInstance().startRecognize();
    }

    public static void stop() {
        log("jovi stop");
        JoviManager.getInstance().stopRecognize();
    }

    public static void log(String s) {
        Logger.debug(TAG, s);
    }
}
