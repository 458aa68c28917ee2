/*
 * Connects the game's JS executor to native features. The static entry points forward calls to a
 * single shared JsBridge that is created on first use. The instance methods push environment data
 * and the feature list into JS. registerGlobal builds a global Env object from display metrics,
 * host and engine version codes, OS build fields, app info and the user agent, then evaluates it.
 * registerModules turns the metadata of every FeatureMap name known to the feature manager into an
 * escaped JSON array and passes it to _registerModules. Both depend on GameRuntime already holding
 * its activity and feature manager.
 */
package com.vivo.hybrid.game.jsruntime;

import android.app.Activity;
import android.content.Context;
import android.os.Build;
import android.text.TextUtils;
import android.util.DisplayMetrics;

import com.vivo.hybrid.game.runtime.hapjs.bridge.Feature;
import com.vivo.hybrid.game.runtime.hapjs.bridge.FeatureMap;
import com.vivo.hybrid.game.runtime.hapjs.model.AppInfo;

import util.Logger;
import com.vivo.hybrid.game.runtime.hapjs.common.utils.PackageUtils;
import sdk.core.runtime.bridge.js.JsBridge;
import sdk.game.engine.core.js.JsExecutor;

import java.util.Arrays;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class GameJsRegister {
    /**
     * Package whose version code is reported as engineVersion in Env.
     */
    public static final String APP_PROCESS_NAME = "com.vivo.hybrid";
    public Context mContext;
    public JsExecutor mJsExecutor;
    public AppInfo mAppInfo;

    /**
     * Shared by all static invoke calls; getJsBridge creates it lazily.
     */
    public static JsBridge sJsBridge;

    public GameJsRegister(Context context, JsExecutor executor, AppInfo info){
        mContext = context;
        mJsExecutor = executor;
        mAppInfo = info;
    }

    /**
     * Passes the feature, action and callback arguments unchanged to the shared bridge and returns
     * the bridge's string result.
     */
    public static String bridgeInvoke(String feature, String action, String callback, String keepCallback, int javaInstance){
        Logger.debug("bridgeInvoke", "feature:" + feature + " action:" + action);
        return getJsBridge().invoke(feature, action, callback, keepCallback, javaInstance);
    }

    /**
     * Despite its name, keepCallback carries the string parameters. It is packed with the raw byte
     * buffer into a ParamsObject for the bridge.
     */
    public static Object bridgeInvokeDataObject(String feature, String action, String keepCallback, String type, int javaObject, byte[] array){
        Logger.debug("bridgeInvokeDataObject", "feature:" + feature + " action:" + action + " params:" + keepCallback
                + " data:" + Arrays.toString(array));
        ParamsObject object = new ParamsObject();
        object.setDataString(keepCallback);
        object.setArrayBuffer(array);
        return getJsBridge().invokeDataObject(feature, action, object, type, javaObject);
    }

    /**
     * Returns an empty array when FeatureMap or the feature manager is null. Names without
     * metadata are skipped. A JSONException is rethrown as an unchecked RuntimeException.
     */
    private JSONArray getJSONFeatures() {
        try {
            JSONArray featureJSON = new JSONArray();
            if (FeatureMap.getFeatureMap() != null) {
                for (String name : FeatureMap.getFeatureMap().keySet()) {
                    if (GameRuntime.getInstance().getFeatureManager() != null) {
                        Feature feature = GameRuntime.getInstance().getFeatureManager().getFeatureMetadata(name);
                        if (feature != null) {
                            featureJSON.put(feature.toJSON());
                        }
                    }
                }
            }
            return featureJSON;
        } catch (JSONException e) {
            throw new RuntimeException(e);
        }
    }

    public static JsBridge getJsBridge() {
        if (sJsBridge == null) {
            sJsBridge = new JsBridge();
        }
        return sJsBridge;
    }

    /**
     * Env is built from two parts: sb1 holds the fixed fields and sb2 the per-device and per-app
     * fields. The log and version fields are inserted at the front of sb2, so they land right
     * after the fixed ones.
     */
    private void registerEvn(String userAgent) {
        DisplayMetrics dm = mContext.getResources().getDisplayMetrics();
        String packageName = null;
        Activity activity = GameRuntime.getInstance().getActivity();
        if(activity != null){
            packageName = activity.getPackageName();
        }
        // With no activity or an empty package name, the method returns before evaluating
        // anything, so Env is never defined in JS.
        if (TextUtils.isEmpty(packageName)) {
            return;
        }
        String hostVersion = String.valueOf(PackageUtils.getVersionCode(GameRuntime.getInstance().getActivity(), packageName));
        String engineVersion = String.valueOf(PackageUtils.getVersionCode(GameRuntime.getInstance().getActivity(), APP_PROCESS_NAME));

        StringBuilder sb1 = new StringBuilder();
        //添加固定内容
        sb1.append("var Env = {")
                .append("provider: 'vivo',")
                .append("USER_DATA_PATH: '").append("internal://files'").append(",")
                .append("platform: 'android',")
                .append("osVersion: '").append(Build.VERSION.RELEASE).append("',")
                .append("osVersionInt: ").append(Build.VERSION.SDK_INT).append(",")
                .append("platformVersionName: '1.6',")
                .append("platformVersionCode: 1063").append(",");
        //添加变量数据
        StringBuilder sb2 = new StringBuilder();
        // appName and userAgent go through JSONObject.quote, so quotes or backslashes inside them
        // cannot break the JS literal. The other string fields are wrapped in single quotes
        // without escaping.
        sb2.append("appName: ").append(JSONObject.quote(mAppInfo.getName())).append(",")
                .append("density: ").append(dm.density).append(", ")
                .append("densityDpi: ").append(dm.densityDpi).append(", ")
                .append("deviceWidth: ").append(dm.widthPixels).append(", ")
                .append("deviceHeight: ").append(dm.heightPixels).append(", ")
                .append("hostName: '").append(packageName).append("',")
                .append("hostVersion: '").append(hostVersion).append("',")
                .append("engineVersion: '").append(engineVersion).append("',")
                .append("userAgent:").append(JSONObject.quote(userAgent))
                .append("};");
        //没有配置信息时使用默认日志级别，否则加入应用版本和配置的日志级别
        if (mAppInfo.getConfigInfo() == null) {
            // Without config info, the log level falls back to 'log' and the app version fields
            // are left out.
            sb2.insert(0, "logLevel: 'log',");
            sb1.append(sb2);
            mJsExecutor.evaluateJavascript(sb1.toString());
        } else {
            // With config info, the app version name and code and the configured logLevel are
            // added in front of the variable fields.
            sb2.insert(0, "appVersionName: '" + mAppInfo.getVersionName() + "',"
                    + "appVersionCode: " + mAppInfo.getVersionCode() + ","
                    + "logLevel: '" + mAppInfo.getConfigInfo().getString("logLevel") + "',");
            sb1.append(sb2);
            mJsExecutor.evaluateJavascript(sb1.toString());
        }
    }

    /**
     * 创建api的js代码
     * @return js字符串
     */
    public String buildRegisterJavascript() {
        // Backslashes are doubled first and single quotes escaped afterwards, so the JSON can sit
        // inside a single-quoted JS string. For example, a'b\c becomes a\'b\\c. Doing the steps in
        // the opposite order would double the backslashes that the quote escaping just added.
        String apiStr = getJSONFeatures().toString();
        return apiStr.replace("\\", "\\\\").replace("'", "\\'");
    }

    /**
     * GameJsRegister正式开始注册
     */
    public void registerGlobal(String userAgent) {
        // Only Env is set up here; modules are registered separately through registerModules.
        registerEvn(userAgent);
    }

    /**
     * 注册模块
     */
    public void registerModules(){
        // The escaped JSON feature array is the single argument passed to the JS function
        // _registerModules.
        mJsExecutor.callFunction("_registerModules", buildRegisterJavascript());
    }
}
