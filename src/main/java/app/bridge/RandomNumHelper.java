/*
 * Fetches a random number from a points server for a web page and returns it through a named
 * JavaScript callback. The getRandomNum entry points parse the page's JSON parameters. The request
 * methods send user id, account id, package name and business fields asynchronously. Every outcome
 * then passes through send to return, which wraps the value with the request's identifying fields
 * and calls DownloadCallback.invokeCallback. The V1 flow is keyed by appId, opType and eventBizId;
 * V2 is keyed by a bizInfo JSON string. The delivered value is the server's random string, "-1"
 * when the response holds none, or "-2" when the request fails.
 */
package app.bridge;

import android.text.TextUtils;

import com.google.gson.Gson;
import com.vivo.pointsdk.PointSdk;
import com.vivo.pointsdk.bean.RandomNumBean;

import java.util.concurrent.ConcurrentHashMap;

import org.json.JSONObject;

import util.Logger;
import app.milerex.NetDataLoader;
import app.pointmanager.PointManager;
import app.request.BaseRequestExecutor;
import app.request.LoadResult;
import app.request.ResponseParser;
import callback.DownloadCallback;

public class RandomNumHelper {

    private static final String TAG = "RandomNumHelper";

    public static void getRandomNum(String param, DownloadCallback callback) {
        try {
            // Invalid JSON throws here and is only logged, so the page's callback is never
            // invoked; missing keys become empty strings through optString.
            JSONObject o = new JSONObject(param);
            String reqJsMethod = o.optString("callbackFunction");
            String appId = o.optString("appId");
            String opType = o.optString("opType");
            String bizId = o.optString("eventBizId");
            requestRandomNum(appId, opType, bizId, reqJsMethod, callback);
        } catch (Exception e) {
            Logger.error(TAG, "getRandomNum error: ", e);
        }
    }

    public static void getRandomNumV2(String param, DownloadCallback callback) {
        // Empty or null input returns without invoking any callback.
        if (TextUtils.isEmpty(param)) {
            return;
        }
        try {
            JSONObject o = new JSONObject(param);
            String reqJsMethod = o.optString("callbackFunction");
            String bizInfo = o.optString("bizInfo");
            requestRandomNumV2(bizInfo, reqJsMethod, callback);
        } catch (Exception e) {
            Logger.error(TAG, "getRandomNumV2 error: ", e);
        }
    }

    public static void requestRandomNum(String appId, String opType, String eventBizId,
        String callbackFunction, DownloadCallback callback) {
        String openid = PointManager.getInstance().getUserId();
        String token = PointManager.getInstance().getAccountId();
        // A new loader is created for each call, so no state is shared between requests.
        BaseRequestExecutor mBaseRequestExecutor = new NetDataLoader<>(PointSdk.getInstance().getContext());
        // ConcurrentHashMap rejects null keys and values, so a null user id, account id, argument
        // or package name throws NullPointerException before anything is sent.
        ConcurrentHashMap<String, String> params = new ConcurrentHashMap<>();
        params.put("openid", openid);
        params.put("token", token);
        params.put("appId", appId);
        params.put("opType", opType);
        params.put("eventBizId", eventBizId);
        params.put("pkgName", PointManager.getInstance().getPackageName());
        mBaseRequestExecutor.request("https://points-sdk.example/sdk/cpd/getRandom", params,
            new ResponseParser<RandomNumBean>() {
                @Override public RandomNumBean parseJson(JSONObject object) {
                    // Re-serializes the response object and maps it onto RandomNumBean with Gson.
                    return new Gson().fromJson(object.toString(), RandomNumBean.class);
                }
            }, new BaseRequestExecutor.RequestListener<RandomNumBean>() {
                @Override public void onSuccess(LoadResult<RandomNumBean> result) {
                    RandomNumBean resultBean = result.getResult();
                    // A missing bean, missing data or empty random string all produce "-1". This
                    // keeps an empty answer distinct from a failed request.
                    if (resultBean != null && resultBean.getData() != null && !TextUtils.isEmpty(resultBean.getData().getRandom())) {
                        sendRandomNum(appId, opType, callbackFunction, resultBean.getData().getRandom(), callback);
                    } else {
                        sendRandomNum(appId, opType, callbackFunction, "-1", callback);
                    }
                }

                @Override public void onFailure(LoadResult<RandomNumBean> result) {
                    // The code only goes to the log; the page receives "-2" whatever it is.
                    String errorCode = "";
                    if (result != null) {
                        errorCode = String.valueOf(result.getCode());
                    }
                    Logger.warn(TAG, "get randomNum request error, " + errorCode);
                    sendRandomNum(appId, opType, callbackFunction, "-2", callback);
                }
            }, 5);
    }

    public static void requestRandomNumV2(String bizInfo, String callbackFunction, DownloadCallback callback) {
        String openid = PointManager.getInstance().getUserId();
        String token = PointManager.getInstance().getAccountId();
        BaseRequestExecutor mBaseRequestExecutor = new NetDataLoader<>(PointSdk.getInstance().getContext());
        ConcurrentHashMap<String, String> params = new ConcurrentHashMap<>();
        params.put("openid", openid);
        params.put("token", token);
        params.put("bizInfo", bizInfo);
        params.put("pkgName", PointManager.getInstance().getPackageName());
        mBaseRequestExecutor.request("https://points-sdk.example/sdk/cpd/getRandomV2", params,
            new ResponseParser<RandomNumBean>() {
                @Override public RandomNumBean parseJson(JSONObject object) {
                    return new Gson().fromJson(object.toString(), RandomNumBean.class);
                }
            }, new BaseRequestExecutor.RequestListener<RandomNumBean>() {
                @Override public void onSuccess(LoadResult<RandomNumBean> result) {
                    RandomNumBean resultBean = result.getResult();
                    if (resultBean != null && resultBean.getData() != null && !TextUtils.isEmpty(resultBean.getData().getRandom())) {
                        sendRandomNumV2(bizInfo, callbackFunction, resultBean.getData().getRandom(), callback);
                    } else {
                        sendRandomNumV2(bizInfo, callbackFunction, "-1", callback);
                    }
                }

                @Override public void onFailure(LoadResult<RandomNumBean> result) {
                    String errorCode = "";
                    if (result != null) {
                        errorCode = String.valueOf(result.getCode());
                    }
                    Logger.warn(TAG, "get randomNumV2 request error, " + errorCode);
                    sendRandomNumV2(bizInfo, callbackFunction, "-2", callback);
                }
            }, 5);
    }

    /**
     * Passes its arguments straight through to returnRandomNum.
     */
    public static void sendRandomNum(String appId, String opType, String callbackFunction, String random,
        DownloadCallback callback) {
        returnRandomNum(appId, opType, callbackFunction, random, callback);
    }

    public static void sendRandomNumV2(String bizInfo, String callbackFunction, String random, DownloadCallback callback) {
        returnRandomNumV2(bizInfo, callbackFunction, random, callback);
    }

    public static void returnRandomNum(String appId, String opType, String callbackFunction, String random,
        DownloadCallback callback) {
        JSONObject object = new JSONObject();
        try {
            object.put("appId", appId);
            object.put("opType", opType);
            object.put("randomNum", random);
            // With no callback, the JSON is still built but nothing is delivered.
            if (callback != null) {
                callback.invokeCallback(callbackFunction, object.toString());
            }
        } catch (Exception e) {
            Logger.error(TAG, "returnRandomNum error", e);
        }
    }

    public static void returnRandomNumV2(String bizInfo, String callbackFunction, String random,
        DownloadCallback callback) {
        JSONObject object = new JSONObject();
        try {
            // bizInfo is embedded as a nested object. A string that is not a JSON object,
            // including an empty one, throws here, is logged, and skips the callback.
            object.put("bizInfo", new JSONObject(bizInfo));
            object.put("randomNum", random);
            if (callback != null) {
                callback.invokeCallback(callbackFunction, object.toString());
            }
        } catch (Exception e) {
            Logger.error(TAG, "returnRandomNumV2 error", e);
        }
    }
}
