/*
 * Answers a remote call asking which launcher type to use for a source package, source type and
 * start-up value. The answer is read from the default SharedPreferences under a key built from an
 * MD5 hex digest of those three values. A request to a remote config endpoint is started first,
 * and its success callback stores the returned type under the same key for later reads. Requests
 * whose sourcePkg is a suffix of the hybrid package name skip both steps and get the default type
 * 1. The reply is a JSON object holding launcherType, sent with code 0.
 */
package com.vivo.hybrid.main.remote.response;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;
import android.text.TextUtils;

import lib.platform.runtime.base.net.ActivityReporter;
import lib.platform.runtime.base.net.ResponseWrapper;
import lib.platform.runtime.base.net.ReportSender;
import lib.platform.runtime.base.net.ResponseParser;
import lib.hybrid.runtime.remote.Client;
import lib.hybrid.runtime.remote.request.Request;
import lib.hybrid.runtime.remote.request.annotation.ApiMethod;
import lib.hybrid.runtime.remote.request.annotation.ApiParam;

import util.Logger;

import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class CheckOfsLauncherTypeResponse extends Response {
    public static final String TAG = "CheckOfsLauncherTypeResponse";

    public static final String URL_OFS_LAUNCHER_CONTROL = "https://quickgame.example/api/config/crossProcess";
    public static final int DEFAULT_LAUNCHER_TYPE = 1;

    public static final String HYBRID_PKG_NAME = "com.vivo.hybrid";
    public static final char[] HEX_CHAR = new char[]{'0', '1', '2', '3', '4', '5', '6', '7', '8', '9',
            'a', 'b', 'c', 'd', 'e', 'f'};


    public CheckOfsLauncherTypeResponse(Context context, Request request, Client responseHandler) {
        super(context, request, responseHandler);
    }

    @ApiMethod
    public void checkOfsLauncherType(@ApiParam(name = "sourcePkg", type = 1) String sourcePkg,
                                     @ApiParam(name = "sourceType", type = 1) String sourceType,
                                     @ApiParam(name = "startUp", type = 2) int startUp) {

        int launcherType = DEFAULT_LAUNCHER_TYPE;
        // endsWith tests sourcePkg as a suffix of the fixed name, so "com.vivo.hybrid", "hybrid"
        // and the empty string all skip the lookup and keep the default.
        if (!HYBRID_PKG_NAME.endsWith(sourcePkg)) {
            loadOfsLauncherControlInfo(getContext(), sourcePkg, sourceType, startUp);
            // The request above hands its reply to a callback, so this read returns whatever is
            // stored at this moment: a type saved by an earlier reply, or 1 when none was saved.
            launcherType = getOfsLauncherType(getContext(), sourcePkg, sourceType, startUp);
        }

        JSONObject result = new JSONObject();
        try {
            result.put("launcherType", launcherType);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        callback(0, result.toString());
    }


    /**
     * Sends sourcePkg, sourceType and startUp (as decimal text) as request parameters. The parser
     * logs the JSON reply and passes it through unchanged.
     */
    public static void loadOfsLauncherControlInfo(final Context context, final String sourcePkg, final String sourceType, final int startUp) {
        ReportSender sender = new ActivityReporter<JSONObject>(context);
        Map<String, String> req = new HashMap<>();
        req.put("sourcePkg", sourcePkg);
        req.put("sourceType", sourceType);
        req.put("startUp", startUp + "");

        sender.send(URL_OFS_LAUNCHER_CONTROL, req, new ResponseParser<JSONObject>() {
            @Override
            public JSONObject parse(JSONObject resultJsonObj) {
                Logger.info(TAG, "parse resultJsonObj:" + resultJsonObj.toString());
                return resultJsonObj;
            }
        }, new ReportSender.Callback<JSONObject>() {
            @Override
            public void onSuccess(ResponseWrapper<JSONObject> reportResult) {
                JSONObject jsonObject = reportResult.getData();
                try {
                    // A reply without a data object throws JSONException here, and nothing is
                    // saved. A data object without a numeric result saves the default 1.
                    JSONObject dataObj = jsonObject.getJSONObject("data");
                    int result = dataObj.optInt("result", DEFAULT_LAUNCHER_TYPE);
                    saveOfsLauncherType(context, sourcePkg, sourceType, startUp, result);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onFailure(ResponseWrapper<JSONObject> reportResult) {

            }
        });
    }

    /**
     * 十六进制转换
     */
    public static String encode(byte[] bs) {
        if (bs == null || bs.length == 0) {
            return null;
        }
        StringBuilder sb = new StringBuilder(bs.length * 2);
        for (int i = 0; i < bs.length; ++i) {
            // Each byte becomes two lowercase hex digits, high nibble first. Masking with 0xf0 and
            // 0x0f drops the sign extension of negative bytes: for example, byte -91 (0xA5) gives
            // 10 -> 'a' and 5 -> '5', so "a5".
            int bit = (bs[i] & 0x0f0) >> 4;
            sb.append(HEX_CHAR[bit]);
            bit = bs[i] & 0x0f;
            sb.append(HEX_CHAR[bit]);
        }
        return sb.toString();
    }

    /**
     * Returns the 32-character lowercase hex MD5 of the string's bytes in the platform default
     * charset. An empty or null value, or a missing MD5 provider, gives the empty string.
     */
    public static String md5Summary(String value) {
        if (!TextUtils.isEmpty(value)) {
            try {
                MessageDigest digest = MessageDigest.getInstance("MD5");
                byte[] result = digest.digest(value.getBytes());
                return encode(result);
            } catch (NoSuchAlgorithmException e) {
                e.printStackTrace();
            }

        }
        return "";
    }

    public static void saveOfsLauncherType(Context context, String sourcePkg, String sourceType, int startUp, int result) {
        // The key is the MD5 of the three values joined without separators; for example, "com.a",
        // "push" and 1 hash "com.apush1". The startUp digits keep the hashed text non-empty, so
        // the key is empty only when MD5 is unavailable.
        String key = md5Summary(sourcePkg + sourceType + startUp);
        if (!TextUtils.isEmpty(key)) {
            get(context).edit().putInt("ofs_" + key, result).apply();
        }
    }

    public static int getOfsLauncherType(Context context, String sourcePkg, String sourceType, int startUp) {
        String key = md5Summary(sourcePkg + sourceType + startUp);
        // The value is stored under "ofs_" plus the 32-character digest; a key never written
        // returns DEFAULT_LAUNCHER_TYPE.
        return get(context).getInt("ofs_" + key, DEFAULT_LAUNCHER_TYPE);
    }


    public static SharedPreferences get(Context context) {
        return PreferenceManager.getDefaultSharedPreferences(context);
    }

}
