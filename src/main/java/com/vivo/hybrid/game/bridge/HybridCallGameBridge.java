/*
 * Dispatches a game action to a feature class found by reflection, reporting failures through the
 * caller's callback. The action's first letter is capitalized and "Feature" appended to form a
 * class name in this package. That class needs a (Context, callback) constructor and must extend
 * BaseGameHybridFeature to receive the data.
 */
package com.vivo.hybrid.game.bridge;

import android.content.Context;
import android.text.TextUtils;

import java.lang.reflect.Constructor;

import util.Logger;

public class HybridCallGameBridge {

    public static final String TAG = "HybridCallGameBridge";

    public static final int ERR_EXECUTE = 1001;
    public static final int ERR_PARAM_ILLEGAL = 1002;
    public static final int ERR_COMPATIBLE_ACTION = 5003;

    public static final int SUCCESS = 0;

    /**
     * A null callback throws because errors have nowhere to go. An empty action or null context
     * reports ERR_EXECUTE.
     */
    public static void gamePrivateFeature(Context context, String action, String data, HybridGameFeatureCallback callback) {
        if (callback == null) {
            throw new RuntimeException("Illegal operation");
        }
        if (TextUtils.isEmpty(action)) {
            callback.callback(ERR_EXECUTE, "action cannot be null");
            return;
        }
        if (context == null) {
            callback.callback(ERR_EXECUTE, "context cannot be null");
            return;
        }

        try {
            // For example, action "login" resolves to com.vivo.hybrid.game.bridge.LoginFeature.
            Class<?> clazz = Class.forName("com.vivo.hybrid.game.bridge." + upperCase(action) + "Feature");

            Constructor<?> constructor = clazz.getDeclaredConstructor(Context.class, HybridGameFeatureCallback.class);

            Object instance = constructor.newInstance(context, callback);
            if (instance instanceof BaseGameHybridFeature) {
                BaseGameHybridFeature feature = (BaseGameHybridFeature) instance;
                feature.invoke(data);
                return;
            }
        } catch (ClassNotFoundException e) {
            Logger.error(TAG, action + " action not supported", e);
            callback.callback(ERR_COMPATIBLE_ACTION, action + " action not supported");
            return;
        } catch (Exception e) {
            Logger.error(TAG, "unknown", e);
        }
        // Reached when the instance is not a BaseGameHybridFeature or when any other exception was
        // logged above.
        callback.callback(ERR_EXECUTE, "unknown error");
    }

    public static String upperCase(String str) {
        char[] ch = str.toCharArray();
        // Only ASCII a to z are shifted, and subtracting 32 maps 'a' (97) to 'A' (65). An empty
        // string would fail here, so callers must pass a non-empty one.
        if (ch[0] >= 'a' && ch[0] <= 'z') {
            ch[0] = (char) (ch[0] - 32);
        }
        return new String(ch);
    }
}
