/*
 * Serves as a base for private game features. It provides helpers that wrap a single key/value
 * pair or a map into a JSON Response, checks whether the host package's signing certificate
 * matches the signature stored for the platform package, and reports whether the runtime is a game
 * card. The signature verdict is cached in a static field, so only the first conclusive check
 * queries PackageManager.
 */
package com.vivo.hybrid.game.feature.privately;

import android.app.Activity;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.text.TextUtils;
import android.util.Base64;

import com.vivo.hybrid.game.jsruntime.GameRuntime;
import com.vivo.hybrid.game.runtime.hapjs.bridge.AbstractHybridFeature;
import com.vivo.hybrid.game.runtime.hapjs.bridge.Request;
import com.vivo.hybrid.game.runtime.hapjs.bridge.Response;
import com.vivo.hybrid.game.runtime.hapjs.cache.CacheStorage;

import util.Logger;

import java.util.HashMap;

import org.json.JSONObject;

public abstract class GamePrivateFeature extends AbstractHybridFeature {
    public static final String TAG = "GamePrivateFeature";
    public static final int SIGN_TYPE_UNKNOWN = 0;
    public static final int SIGN_TYPE_PLATFORM = 1;
    public static final int SIGN_TYPE_NONE_PLATFORM = 2;
    /**
     * Shared by every subclass and instance. It stays UNKNOWN after a missing package or an
     * unexpected signer count, so later calls try again.
     */
    public static int sSignType = SIGN_TYPE_UNKNOWN;

    public Response makeResponse(String key, boolean value) {
        HashMap<String, Object> data = new HashMap<String, Object>();
        data.put(key, value);
        return makeResponse(data);
    }

    public Response makeResponse(String key, String value) {
        HashMap<String, Object> data = new HashMap<String, Object>();
        data.put(key, value);
        return makeResponse(data);
    }

    public Response makeResponse(String key, int value) {
        HashMap<String, Object> data = new HashMap<String, Object>();
        data.put(key, value);
        return makeResponse(data);
    }

    public Response makeResponse(HashMap<String, Object> data) {
        JSONObject result = new JSONObject(data);
        return new Response(result);
    }

    public boolean isPlatformSignature(Request request) {
        if (sSignType == SIGN_TYPE_PLATFORM) {
            return true;
        } else if (sSignType == SIGN_TYPE_NONE_PLATFORM) {
            return false;
        }
        // Compares the activity's own package signature with the value CacheStorage keeps for the
        // package named by the request's application context.
        Activity mActivity = request.getNativeInterface().getActivity();
        PackageManager packageManager = mActivity.getPackageManager();
        String platformPackage = request.getApplicationContext().getPackage();
        try {
            PackageInfo packageInfo = packageManager.getPackageInfo(mActivity.getPackageName(), PackageManager.GET_SIGNATURES);
            // Zero or several signers count as not platform, but the result is not cached.
            if (packageInfo.signatures == null || packageInfo.signatures.length != 1) {
                Logger.debug(TAG, " get application sign null or length != 1");
                return false;
            }
            String platformPackageSign = CacheStorage.getInstance(mActivity).getPackageSign(platformPackage);
            // Base64.DEFAULT wraps lines and appends a newline, so the stored value must use the
            // same encoding to compare equal.
            String packageSign = new String(Base64.encode(packageInfo.signatures[0].toByteArray(), Base64.DEFAULT));
            // If no sign is stored, the stored value is null and never equals the computed string,
            // so the result is cached as non-platform.
            if (TextUtils.equals(platformPackageSign, packageSign)) {
                sSignType = SIGN_TYPE_PLATFORM;
                return true;
            } else {
                Logger.warn(TAG, "signatures not same!");
                sSignType = SIGN_TYPE_NONE_PLATFORM;
            }
        } catch (PackageManager.NameNotFoundException e) {
            Logger.error(TAG, "Fail to get package info for platform", e);
        }
        return false;
    }

    /**
     * A game card run is reported as a plugin.
     */
    public boolean isPlugin() {
        return GameRuntime.getInstance().isGameCard();
    }
}
