/*
 * Returns the installed version code of the package named in a JSON request. It reads the package
 * field and asks PackageUtils for the version. It replies with a JSON object holding version.
 * Empty input gives parameter-illegal; a missing or unparsable package field gives execute-error.
 */
package com.vivo.hybrid.game.bridge;

import android.content.Context;

import android.text.TextUtils;
import util.Logger;
import com.vivo.hybrid.game.runtime.hapjs.common.utils.PackageUtils;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 获取应用版本号
 */
public class GetPackageVersionFeature extends BaseGameHybridFeature {

    public static final String TAG = "GetPackageVersionFeature";

    public GetPackageVersionFeature(Context context, HybridGameFeatureCallback callback) {
        super(context, callback);
    }

    @Override
    public void invoke(String params) {
        if (TextUtils.isEmpty(params)) {
            callback(HybridCallGameBridge.ERR_PARAM_ILLEGAL, "params is empty");
            return;
        }
        String pkg = null;
        try {
            JSONObject jsonObject = new JSONObject(params);
            // getString throws when the key is absent, leaving pkg null for the empty check below.
            pkg = jsonObject.getString("package");
        } catch (JSONException e) {
            e.printStackTrace();
        }
        if (TextUtils.isEmpty(pkg)) {
            callback(HybridCallGameBridge.ERR_EXECUTE, "json exception");
            return;
        }

        int version = PackageUtils.getVersionCode(mContext, pkg);
        try {
            JSONObject jsonObjectResult = new JSONObject();
            // For example, a version of 12 is sent as {"version":12}.
            jsonObjectResult.put("version", version);
            callback(HybridCallGameBridge.SUCCESS, jsonObjectResult.toString());
            return;
        } catch (JSONException e) {
            Logger.error(TAG, "return json err", e);
        }
        // Reached only when building the result JSON fails.
        callback(HybridCallGameBridge.ERR_EXECUTE, "");
    }
}
