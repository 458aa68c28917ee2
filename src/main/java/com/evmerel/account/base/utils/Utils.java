/*
 * Answers feature checks for the installed com.evmerel.account package, and converts Map/ArrayList
 * trees into org.json objects. Every feature check reads the package's versionCode through
 * getAccountVersion and compares it with a fixed threshold, so each call queries the
 * PackageManager again. When the lookup fails, the version is -1, so every threshold check returns
 * false.
 */
package com.evmerel.account.base.utils;

import android.content.pm.PackageInfo;
import android.text.TextUtils;

import com.evmerel.account.base.AccountBase;

import util.Logger;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;
import org.json.JSONStringer;
import org.json.JSONTokener;

public class Utils {
    public static final String TAG = "Utils";

    /**
     * Returns -1 whenever the lookup throws, for example the NameNotFoundException that
     * PackageManager raises when the package is not installed.
     */
    public static int getAccountVersion() {
        int accountVersionCode = -1;
        try {
            PackageInfo accountPackageInfo = BaseLib.getContext().getPackageManager().getPackageInfo("com.evmerel.account", 0);
            accountVersionCode = accountPackageInfo.versionCode;
            Logger.log(TAG, "getAccountAPKVersion APK Version=" + accountVersionCode);
        } catch (Exception e) {
            Logger.log(TAG, "", e);
        }
        return accountVersionCode;

    }

    /**
     * Returns an empty string when the lookup throws, but it can still return null if the package
     * declares no versionName.
     */
    public static String getAccountVersionName() {
        String accountVersionName = "";
        try {
            PackageInfo accountPackageInfo = BaseLib.getContext().getPackageManager().getPackageInfo("com.evmerel.account", 0);
            accountVersionName = accountPackageInfo.versionName;
            Logger.log(TAG, "getAccountAPKVersion APK VersionName=" + accountVersionName);
        } catch (Exception e) {
            Logger.log(TAG, "", e);
        }
        return accountVersionName;

    }

    public static boolean isAccountAppSupportAIDL() {
        return getAccountVersion() >= 24;
    }

    public static boolean isNotEmpty(String s) {
        return !TextUtils.isEmpty(s);
    }

    /**
     * The token test runs first, so the PackageManager query is skipped when no token is held.
     */
    public static boolean isAccountAppSupportAIDLAndUseNewToken() {
        return isNotEmpty(AccountBase.getInstance().getvivotoken()) && isAccountAppSupportAIDL();
    }

    public static boolean isAccountOverSeasupport() {
        return getAccountVersion() >= 5000;
    }

    public static boolean isAccountAppSupportGlobal() {
        return getAccountVersion() >= 5000;
    }

    public static boolean isAccountAppSupportCustomVerifyPasswordDialog() {
        return getAccountVersion() >= 4020;
    }

    public static boolean isAccountAppCommandAIDL() {
        return getAccountVersion() >= 5100;
    }

    public static boolean isAccountAppSupportLauncher() {
        return getAccountVersion() >= 5300;
    }

    /**
     * json封装（json对象构造Map、List或其他任意对象的字符串描述）。
     *
     * @param object JSON对象构造Map、List或其他任意对象的字符串描述
     * @return JSONObject、JSONArray、原对象，出错时返回null
     */
    public static Object jsonEnclose(Object object) {
        JSONObject jsonObject;
        JSONArray jsonArray;
        // Recurses into each value before writing it, so nested maps and lists become nested
        // JSONObject and JSONArray values; any other value, including null, is returned as it is.
        // An exception while building one level makes that call return null.
        try {
            if (object instanceof Map) {
                // Only HashMap instances pass this cast; any other Map throws ClassCastException,
                // which the catch turns into a null result.
                Map<String, Object> map = (HashMap<String, Object>) object;
                Iterator<Map.Entry<String, Object>> it = map.entrySet().iterator();
                JSONStringer js = new JSONStringer();
                js.object();
                while (it.hasNext()) {
                    Map.Entry<String, Object> entry = it.next();
                    js.key(entry.getKey()).value(jsonEnclose(entry.getValue()));
                }
                js.endObject();
                // The built text is parsed again so the caller gets a JSONObject rather than a
                // string; for example a map {"a": [1, 2]} becomes a JSONObject whose "a" is a
                // JSONArray holding 1 and 2.
                jsonObject = new JSONObject(new JSONTokener(js.toString()));
                return jsonObject;
            } else if (object instanceof ArrayList) {
                ArrayList<Object> list = (ArrayList<Object>) object;
                JSONStringer js = new JSONStringer();
                js.array();
                for (int i = 0; i < list.size(); i++) {
                    js.value(jsonEnclose(list.get(i)));
                }
                js.endArray();
                jsonArray = new JSONArray(new JSONTokener(js.toString()));
                return jsonArray;
            }
        } catch (Exception e) {
            Logger.log(TAG, "", e);
            return null;
        }
        return object;
    }
}
