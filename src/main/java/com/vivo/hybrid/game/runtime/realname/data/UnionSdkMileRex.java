/*
 * Builds signed HTTP requests, sends them with one shared OkHttp client and wraps each outcome in
 * a ResponseWrapper whose result code is 0 on success, -2 on transport failure, -3, -4 or -5 on a
 * ServerException, JSON or body-read error, or the raw HTTP status otherwise. Both paths first add
 * device and platform fields to the parameter map with appendGreneralParams, then sign. loadData
 * goes through loadNetData, which can POST or GET and finishes asynchronously. loadDataSync goes
 * through loadNetDataSync, which always uses GET, blocks, decrypts the body and reports failures.
 * Both end in onResult, which logs and posts any callback to the main looper through mHandler.
 */
package com.vivo.hybrid.game.runtime.realname.data;

import android.content.Context;
import android.os.Build;
import android.os.Handler;
import android.os.SystemClock;

import com.vivo.hybrid.common.loader.ServerException;

import base.sdk.runtime.common.PlatformHelper;
import base.sdk.runtime.common.loader.CryptoUtils;
import lib.platform.runtime.base.net.LocalServer;
import lib.platform.runtime.base.net.ResponseWrapper;
import base.sdk.runtime.common.report.ReportUtils;
import base.sdk.runtime.common.utils.PhoneInfo;
import util.Logger;
import hybrid.PlatformInfo;
import base.sdk.security.SignUtils;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.FormBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONException;

/**
 * 渠道SDK数据加载器，使用OKHttp作为通信组件
 *
 */
public class UnionSdkMileRex<T> extends DataLoader<T> {

    public static final String TAG = "NetDataLoader";
    /**
     * Separators used by createTempUrl and by the signature suffix; QSTRING_S is the parameter
     * name the signature is sent under.
     */
    public static final String QSTRING_EQUAL = "=";
    public static final String QSTRING_SPLIT = "&";
    public static final String QSTRING_S = "s";
    public static final String COOKIES_NO = "0";

    /**
     * Static, so every loader instance shares one client and its connection pool.
     */
    public static final OkHttpClient sNormalOkHttpClient = new OkHttpClient();

    /**
     * Bound to the main looper of the constructor's context, so callbacks posted by onResult run
     * on the main thread.
     */
    public Handler mHandler;

    public UnionSdkMileRex(Context context) {
        super(context);
        mHandler = new Handler(context.getMainLooper());
    }

    /**
     * Writes into the caller's map in place and overwrites any existing keys with the same names;
     * a null map is ignored.
     */
    public static void appendGreneralParams(Context context, Map<String, String> param) {
        if (param == null) {
            return;
        }
        String model = Build.MODEL;
        long elapsedrealtime = SystemClock.elapsedRealtime();
        String imei = PhoneInfo.getImei(context);
        param.put("imei", imei);
        // SDK_INT above 28 means API 29 (Android 10) and later; on older systems the oaid, vaid
        // and aaid keys are not added at all.
        if (Build.VERSION.SDK_INT > 28) {
            String oaid = PhoneInfo.getOaid(context);
            String vaid = PhoneInfo.getVaid(context);
            String aaid = PhoneInfo.getAaid(context);
            param.put("oaid", oaid);
            param.put("vaid", vaid);
            param.put("aaid", aaid);
        }
        param.put("model", model);
        String buildnumber = PhoneInfo.getBuildNumber();
        param.put("build_number", buildnumber);
        // Milliseconds since boot, sampled once at method entry.
        param.put("elapsedtime", String.valueOf(elapsedrealtime));
        param.put("av", String.valueOf(Build.VERSION.SDK_INT));
        param.put("an", Build.VERSION.RELEASE);
        param.put("u", PhoneInfo.getUuid(context));
        param.put("platPkgName", context.getPackageName());

        PlatformInfo platformInfo = PlatformHelper.from(context);
        param.put("platApkVer", String.valueOf(platformInfo.getVersionCode()));
        param.put("platApkVerName", platformInfo.getVersionName());
        param.put("plateformVersion", String.valueOf(platformInfo.getPlatformVersion()));
        param.put("plateformVersionName", platformInfo.getPlatformVersionName());

        // Formatted as width_height, for example 1080_2340.
        String screensize = PhoneInfo.getScreenWidth(context) + "_" + PhoneInfo.getScreenHeight(context);
        param.put("screensize", screensize);
        param.put("nt", PhoneInfo.getNetworkType(context));
    }

    public static String createTempUrl(String baseUrl, Map<String, String> params) {
        List<String> keys = new ArrayList<String>(params.keySet());
        Collections.sort(keys);
        StringBuilder sb = new StringBuilder(baseUrl);
        sb.append("?");
        int j = keys.size();
        for (int i = 0; i < j; i++) {
            String key = keys.get(i);
            String val = params.get(key);
            try {
                // UTF-8 is always supported, so the empty catch would only leave the raw value in
                // place; a null value makes encode throw.
                val = URLEncoder.encode(val, "utf-8");
            } catch (UnsupportedEncodingException e) {
            }
            // The last pair gets no trailing '&'.
            if (i == keys.size() - 1) {
                sb.append(key);
                sb.append(QSTRING_EQUAL);
                sb.append(val);
            } else {
                sb.append(key);
                sb.append(QSTRING_EQUAL);
                sb.append(val);
                sb.append(QSTRING_SPLIT);
            }
        }
        return sb.toString();
    }

    @Override
    public void loadData(final String baseUrl, HashMap<String, String> params, final UnionDataParser<T> parser,
                         final DataLoadedCallback<T> callback, int method) {
        loadNetData(baseUrl, params, parser, callback, method);
    }

    @Override
    public ResponseWrapper<T> loadDataSync(String baseUrl, HashMap<String, String> params, UnionDataParser<T> parser) {
        return loadNetDataSync(baseUrl, params, parser);
    }

    private void loadNetData(final String baseUrl, HashMap<String, String> params, final UnionDataParser<T> parser,
                             final DataLoadedCallback<T> callback, int method) {
        // A null map is replaced with a new one; otherwise the caller's map is changed by the
        // added fields and, for POST, by the signature.
        HashMap<String, String> paramsNew = params;
        if (paramsNew == null) {
            paramsNew = new HashMap<String, String>();
        }
        appendGreneralParams(mContext, paramsNew);
        String url = baseUrl;
        Request request = null;
        if (method == METHOD_POST) {
            // POST signs the base URL together with the parameter map, and the signature is put
            // into the map before the form body is built so it is sent as field "s".
            String sign = SignUtils.sign(mContext, baseUrl, paramsNew);
            paramsNew.put(QSTRING_S, sign);
            FormBody.Builder paramsBuilder = new FormBody.Builder();
            for (Map.Entry<String, String> entry : paramsNew.entrySet()) {
                String value = entry.getValue();
                // Null values are sent as empty strings because the form builder needs non-null
                // values.
                if (value == null) {
                    value = "";
                }
                paramsBuilder.add(entry.getKey(), value);
            }
            Request.Builder builder = new Request.Builder();
            builder.url(LocalServer.url(baseUrl));
            builder.post(paramsBuilder.build());
            request = builder.build();
        } else {
            // GET
            String tempRequestUrl = createTempUrl(baseUrl, paramsNew);
            String signUrl = SignUtils.sign(mContext, tempRequestUrl);
            url = new StringBuilder(tempRequestUrl).append(QSTRING_SPLIT).append(QSTRING_S).append(QSTRING_EQUAL)
                    .append(signUrl).toString();
            Request.Builder builder = new Request.Builder();
            builder.url(LocalServer.url(url));
            builder.get();
            request = builder.build();
        }

        // The signed URL for GET, the base URL for POST; it is used in the wrapper and in logs.
        final String requestUrl = url;
        // enqueue runs these callbacks on an OkHttp worker thread; onResult moves the user
        // callback to the main thread.
        sNormalOkHttpClient.newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                ResponseWrapper<T> loadResult = new ResponseWrapper<>();
                loadResult.setUrl(requestUrl);
                loadResult.setResultCode(-2);
                loadResult.setException(e);
                onResult(baseUrl, requestUrl, callback, loadResult);
            }

            @Override
            public void onResponse(Call call, Response response) {
                int code = response.code();
                ResponseWrapper<T> loadResult = new ResponseWrapper<T>();
                loadResult.setUrl(requestUrl);
                // A non-200 status such as 404 stays as the result code; the body is not read, and
                // onResult treats it as failure because it is not 0.
                loadResult.setResultCode(code);
                String result;
                if (code == 200) {
                    try {
                        result = response.body().string();
                        loadResult.setResponse(result);
                        if (parser != null) {
                            T data = parser.parseData(result);
                            loadResult.setData(data);
                            loadResult.setHasNextPage(parser.hasNextPage());
                            loadResult.setCurrentPage(parser.getCurrentPage());
                        }
                        // Set to 0 only after the body is read and parsed; each caught exception
                        // leaves its own negative code instead.
                        loadResult.setResultCode(0);
                    } catch (IOException e) {
                        loadResult.setException(e);
                        loadResult.setResultCode(-5);
                    } catch (JSONException e) {
                        loadResult.setException(e);
                        loadResult.setResultCode(-4);
                    } catch (ServerException e) {
                        loadResult.setException(e);
                        loadResult.setResultCode(-3);
                    }
                }
                // Closing releases the connection back to the shared pool, whatever the status.
                response.close();
                onResult(baseUrl, requestUrl, callback, loadResult);
            }
        });
    }

    /**
     * Blocks the calling thread for the whole request. It ignores any method choice and always
     * sends a signed GET built the same way as in loadNetData.
     */
    private ResponseWrapper<T> loadNetDataSync(String baseUrl, HashMap<String, String> params, UnionDataParser<T> parser) {
        HashMap<String, String> paramsNew = params;
        if (paramsNew == null) {
            paramsNew = new HashMap<String, String>();
        }

        appendGreneralParams(mContext, paramsNew);
        String tempRequestUrl = createTempUrl(baseUrl, paramsNew);
        String sign = SignUtils.sign(mContext, tempRequestUrl);
        String requestUrl = new StringBuilder(tempRequestUrl).append(QSTRING_SPLIT).append(QSTRING_S).append(QSTRING_EQUAL).append(sign).toString();

        Request.Builder builder = new Request.Builder();
        builder.url(LocalServer.url(requestUrl));
        builder.get();
        Request request = builder.build();
        Call call = sNormalOkHttpClient.newCall(request);

        ResponseWrapper<T> loadResult = new ResponseWrapper<T>();
        loadResult.setUrl(requestUrl);

        Response response = null;
        try {
            // On IOException the response stays null and the code is -2, which sends control to
            // the reporting branch below.
            response = call.execute();
        } catch (IOException e) {
            loadResult.setException(e);
            loadResult.setResultCode(-2);
        }
        boolean hasException = false;
        if (response != null && loadResult.getResultCode() != -2) {
            int code = response.code();
            loadResult.setResultCode(code);
            if (code == 200) {
                try {
                    String result = response.body().string();
                    try {
                        // If decryption fails, the failure is logged and the raw body is kept, so
                        // parsing runs on the undecrypted text.
                        result = CryptoUtils.decrypt(result);
                    } catch (Exception e) {
                        Logger.warn(TAG, "decrypt data failed. " + e);
                    }
                    loadResult.setResponse(result);
                    if (parser != null) {
                        T data = parser.parseData(result);
                        loadResult.setData(data);
                    }
                    loadResult.setResultCode(0);
                } catch (IOException e) {
                    loadResult.setException(e);
                    loadResult.setResultCode(-5);
                    hasException = true;
                } catch (JSONException e) {
                    loadResult.setException(e);
                    loadResult.setResultCode(-4);
                    hasException = true;
                } catch (ServerException e) {
                    loadResult.setException(e);
                    loadResult.setResultCode(-3);
                    hasException = true;
                } finally {
                    if (response != null) {
                        response.close();
                    }
                }
            } else {
                // A non-200 status returns at once without a report.
                if (response != null) {
                    response.close();
                }
                return onResult(baseUrl, requestUrl, null, loadResult);
            }
        } else {
            // Network failures are reported with code -2 and the caller's rpkPkg parameter, which
            // is null if the caller did not supply it.
            ReportUtils.report(mContext, -2, paramsNew.get("rpkPkg"), "", loadResult, null);
            return onResult(baseUrl, requestUrl, null, loadResult);
        }

        if (hasException) {
            // Maps a negative result code to a positive report code, e.g. -4 becomes 100000004.
            int code = 100000000 + Math.abs(loadResult.getResultCode());
            ReportUtils.report(mContext, code, paramsNew.get("rpkPkg"), "", loadResult, loadResult.getException());
        }
        return onResult(baseUrl, requestUrl, null, loadResult);
    }

    /**
     * 处理请求响应，子类可以重写该函数统一处理数据，需要super调用
     */
    public ResponseWrapper<T> onResult(String baseUrl, String requestUrl,
                                  final DataLoadedCallback<T> callBack, final ResponseWrapper<T> loadResult) {
        final int resultCode = loadResult.getResultCode();
        Exception e = loadResult.getException();
        if (e == null) {
            // The full signed URL is logged only when debug logging is on; otherwise only the base
            // URL is.
            Logger.debug(TAG, "onResult, resultCode = " + resultCode + ", url = " + (Logger.isDebug() ? requestUrl : baseUrl));
        } else {
            Logger.error(TAG, "onResult, resultCode = " + resultCode + ", url = " + (Logger.isDebug() ? requestUrl : baseUrl), e);
        }

        // Posted even when callBack is null, as on the sync path, in which case the runnable does
        // nothing.
        mHandler.post(new Runnable() {
            @Override
            public void run() {
                if (callBack != null) {
                    // Any non-zero code, including HTTP statuses, goes to onFailure.
                    if (resultCode != 0) {
                        callBack.onFailure(loadResult);
                    } else {
                        callBack.onSuccess(loadResult);
                    }
                }
            }
        });
        // Returns the same wrapper at once, before the posted callback has run.
        return loadResult;
    }
}
