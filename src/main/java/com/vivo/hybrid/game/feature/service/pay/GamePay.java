/*
 * Handles the game.pay bridge action by sending each payment request down one of three paths. In
 * game-card or offscreen-render mode the raw params are dispatched as an event. Otherwise
 * orderInfo is parsed and sent to the legacy pay API when it contains KEY_ORDER_NUMBER, or to the
 * newer pay API when it does not. Both SDK paths hand PayManager proxy Application and Activity
 * objects whose package name, files dir, window and activity launches point back at the running
 * game; the proxies are cached in mHookApplication and mHookActivity. SDK calls are posted to the
 * main-looper mHandler, and most outcomes go to the request callback and to doReport.
 */
package com.vivo.hybrid.game.feature.service.pay;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.ContextWrapper;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.view.Window;
import android.widget.Toast;

import com.vivo.hybrid.game.bridge.Extension;
import com.vivo.hybrid.game.bridge.annotation.ActionAnnotation;
import com.vivo.hybrid.game.bridge.annotation.FeatureAnnotation;
import com.vivo.hybrid.game.jsruntime.GameRuntime;
import com.vivo.hybrid.game.runtime.R;
import com.vivo.hybrid.game.runtime.analytics.GameApiReport;
import com.vivo.hybrid.game.runtime.analytics.GameReportHelper;
import com.vivo.hybrid.game.runtime.hapjs.bridge.AbstractHybridFeature;
import com.vivo.hybrid.game.runtime.hapjs.bridge.Request;
import com.vivo.hybrid.game.runtime.hapjs.bridge.Response;
import com.vivo.hybrid.game.runtime.hapjs.common.utils.GameCardUtils;
import com.vivo.hybrid.game.runtime.hapjs.statistics.Source;
import com.vivo.hybrid.game.runtime.RuntimeApplicationDelegate;
import com.vivo.hybrid.game.runtime.provider.Launcher;

import util.Logger;
import hybrid.common.framework.base.PayManager;
import hybrid.common.framework.env.platform.PlatformUtils;
import vendor.hybrid.platform.event.EventDispatcher;
import vendor.hybrid.platform.event.EventParams;
import hybrid.common.pay.api.PayInfo;
import hybrid.common.pay.api.PayResultListener;
import hybrid.common.legacypay.api.LegacyPayInfo;
import hybrid.common.legacypay.api.LegacyPayResultListener;

import java.io.File;
import java.lang.reflect.Method;
import java.text.DecimalFormat;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Declares a single asynchronous action, "pay". Each path returns Response.SUCCESS at once as an
 * acknowledgment, and the real result reaches the script later through request.getCallback().
 */
@FeatureAnnotation(
        name = GamePay.FEATURE_NAME,
        actions = {
                @ActionAnnotation(name = GamePay.ACTION_PAY, mode = Extension.Mode.ASYNC)
        })
public class GamePay extends AbstractHybridFeature {
    public static final String TAG = "GamePay";
    public static final String FEATURE_NAME = "game.pay";
    public static final String ACTION_PAY = "pay";
    public static final String KEY_ORDER_TITLE = "orderTitle";
    public static final String KEY_ORDER_DESC = "orderDesc";
    public static final String KEY_ORDER_AMOUNT = "orderAmount";
    public static final String KEY_ORDER_VIVO_SIGNATURE = "vivoSignature";
    public static final String KEY_PAY_APP_ID = "appId";
    public static final String KEY_ORDER_NUMBER = "vivoOrderNumber";
    public static final String KEY_CP_ORDER_NUMBER = "cpOrderNumber";
    public static final String KEY_PRODUCT_NAME = "productName";
    public static final String KEY_PRODUCT_DESC = "productDesc";
    public static final String KEY_EXPIRE_TIME = "expireTime";
    public static final String KEY_NOTIFY_URL = "notifyUrl";
    public static final String KEY_EXT_INFO = "extInfo";
    public static final String KEY_ORDER_INFO = "orderInfo";
    public static final String KEY_PAY_PAY_INFO_RAW = "payInfoRaw";
    // 120 * 1000 = 120000, passed as the timeout argument of EventDispatcher.dispatch in
    // invokeGamePay; it is not used on the SDK paths.
    public static final long CARD_ACCOUNT_CALLBACK_TIMEOUT = 120 * 1000L;
    public static final String KEY_CODE = "code";
    public static final String KEY_MESSAGE = "message";
    public static final String KEY_DATA = "data";
    public static final String KEY_RESULT = "result";
    public static final String KEY_ORIENTATION = "orientation";
    // Prefix matched against intent data in hookActivity's startActivityForResult; matching
    // launches aimed at the game package are redirected to one of the nested UnionActivity
    // classes.
    public static final String UNION_DEEPLINK = "exampleunion://union.example/openjump";
    // Formats legacy order amounts with exactly two decimals, e.g. 6 becomes "6.00" and 12.3
    // becomes "12.30"; the newer path sends whole numbers instead.
    public static DecimalFormat sDecimalFormat = new DecimalFormat("0.00");
    // Proxy Application built once by hookApplication and reused by every later oldPay or pay
    // call, even when a different activity is passed in.
    public Application mHookApplication;
    // Proxy Activity built once by hookActivity and, like mHookApplication, reused on every later
    // payment.
    public Activity mHookActivity;
    // Main-looper handler, created lazily by whichever invoke method runs first, so that SDK calls
    // and event dispatch run on the UI thread after invokeInner has returned.
    public Handler mHandler;

    @Override
    public Response invokeInner(final Request request) {
        // Any other action name falls through to Response.SUCCESS without calling the callback.
        if (ACTION_PAY.equals(request.getAction())) {
            // Card and offscreen-render games take the event-dispatch path and skip the platform
            // support check below.
            if (GameRuntime.getInstance().isGameCard() ||
                    GameRuntime.getInstance().isOffscreenRenderMode()) {
                return invokeGamePay(request);
            } else {
                // When the platform reports the feature unsupported, a toast is queued on the
                // activity's UI thread and the script still gets a 200 "not yet support!"
                // response. If the activity is gone, the script gets Response.ERROR instead, and
                // no toast is shown.
                if (PlatformUtils.isFeatureUnsupported(RuntimeApplicationDelegate.getInstance().getContext())) {
                    Activity activity = request.getNativeInterface().getActivity();
                    if (activity != null && !activity.isDestroyed() && !activity.isFinishing()) {
                        activity.runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                Toast.makeText(RuntimeApplicationDelegate.getInstance().getContext(), R.string.game_feature_not_support,
                                        Toast.LENGTH_SHORT).show();
                            }
                        });
                        Response response = new Response(200, "not yet support!");
                        request.getCallback().callback(response);
                    } else {
                        request.getCallback().callback(Response.ERROR);
                    }
                    // The outcome has already gone through the callback, so the return value is
                    // only the async acknowledgment.
                    return Response.SUCCESS;
                } else {
                    return invokePay(request);
                }
            }
        }
        return Response.SUCCESS;
    }

    // Builds a PayInfo from orderInfo and posts pay() to the main thread. A missing or empty appId
    // is answered at once with 50001 and nothing is posted.
    private void invokeNewPay(
            final JSONObject orderInfo,
            final Request request) {
        final String payAppId = orderInfo.optString(KEY_PAY_APP_ID);
        if (TextUtils.isEmpty(payAppId)) {
            request.getCallback().callback(new Response(50001, "pay appId is null!!!"));
            doReport(50001);
            return;
        }

        final String cpOrderNumber = orderInfo.optString(KEY_CP_ORDER_NUMBER);
        // optLong yields 0 when the key is missing or not numeric, and it drops any fraction, so
        // 600 is sent as "600" and 6.5 as "6".
        long orderAmount = orderInfo.optLong(KEY_ORDER_AMOUNT);
        final String productName = orderInfo.optString(KEY_PRODUCT_NAME);
        String productDesc = orderInfo.optString(KEY_PRODUCT_DESC);
        // notifyUrl, extInfo and expireTime default to the empty string, so the builder never
        // receives null for them.
        String notifyUrl = orderInfo.optString(KEY_NOTIFY_URL, "");
        String extInfo = orderInfo.optString(KEY_EXT_INFO, "");
        String expireTime = orderInfo.optString(KEY_EXPIRE_TIME, "");
        String signature = orderInfo.optString(KEY_ORDER_VIVO_SIGNATURE);
        PayInfo.Builder builder = new PayInfo.Builder();
        builder.setAppId(payAppId);
        builder.setCpOrderNumber(cpOrderNumber);
        builder.setOrderAmount(String.valueOf(orderAmount));
        builder.setProductDesc(productDesc);
        builder.setProductName(productName);
        builder.setExpireTime(expireTime);
        builder.setNotifyUrl(notifyUrl);
        builder.setExtInfo(extInfo);
        builder.setSignature(signature);
        // The reserved field is always sent empty on this path.
        builder.setReserved("");
        final PayInfo payInfo = builder.build();
        // Lazy creation; the same check appears in each invoke method, so mHandler is set by
        // whichever path runs first.
        if (mHandler == null) {
            mHandler = new Handler(Looper.getMainLooper());
        }
        mHandler.post(new Runnable() {
            @Override
            public void run() {
                pay(request, payAppId, payInfo);
            }
        });
    }

    // Legacy flow. Unlike the other paths it reads the runtime's activity rather than the
    // request's, and it answers 200 when that activity is null, destroyed or finishing.
    private void invokeOldPay(final JSONObject orderInfo, final Request request) {
        final Activity activity = GameRuntime.getInstance().getActivity();
        if (activity == null || activity.isDestroyed() || activity.isFinishing()) {
            request.getCallback().callback(new Response(200, "activity is null or finishing"));
            doReport(200);
            return;
        }
        // The plugin-upgrade check comes before the appId check, so an outdated plugin yields
        // 50002 even when appId is missing.
        if (GamePayManager.shouldUpdateSDKPlugin(activity)) {
            Logger.debug(TAG, "pay plugin needs to upgrade");
            // The dialog must be built on the UI thread. All three dialog outcomes (reject,
            // accept, back) answer 50002 and report it, and the payment is not attempted in this
            // call.
            activity.runOnUiThread(new Runnable() {

                @Override
                public void run() {
                    GamePayManager.showUpdateDialog(activity,
                            GameRuntime.getInstance().getAppInfo().getPackage(),
                            new GamePayManager.UpdateDlgListener() {

                                @Override
                                public void onReject() {
                                    request.getCallback().callback(
                                            new Response(50002,
                                                    "need to upgrade the example security service plugin"));
                                    doReport(50002);
                                }

                                @Override
                                public void onAccept() {
                                    request.getCallback().callback(
                                            new Response(50002,
                                                    "need to upgrade the example security service plugin"));
                                    doReport(50002);
                                }

                                @Override
                                public void onBackPressed() {
                                    request.getCallback().callback(
                                            new Response(50002,
                                                    "need to upgrade the example security service plugin"));
                                    doReport(50002);
                                }
                            });
                }
            });
            return;
        }


        final String payAppId = orderInfo.optString(KEY_PAY_APP_ID);
        // Same 50001 rule as the newer path, but checked only after the activity and plugin checks
        // have passed.
        if (TextUtils.isEmpty(payAppId)) {
            request.getCallback().callback(new Response(50001, "pay appId is null!!!"));
            doReport(50001);
            return;
        }
        final String orderTitle = orderInfo.optString(KEY_ORDER_TITLE);
        final String orderDesc = orderInfo.optString(KEY_ORDER_DESC);
        // optDouble keeps fractions here, so an amount of 6 reaches the legacy SDK as the
        // formatted string "6.00".
        double orderAmount = orderInfo.optDouble(KEY_ORDER_AMOUNT);
        final String signature = orderInfo.optString(KEY_ORDER_VIVO_SIGNATURE);
        final String orderNumber = orderInfo.optString(KEY_ORDER_NUMBER);
        // The last constructor argument is passed as null on this path.
        final LegacyPayInfo legacyPayInfo = new LegacyPayInfo(orderTitle, orderDesc,
                String.valueOf(sDecimalFormat.format(orderAmount)),
                signature, payAppId, orderNumber, null);
        if (mHandler == null) {
            mHandler = new Handler(Looper.getMainLooper());
        }
        // oldPay runs later on the main thread; this method returns before any SDK work starts.
        mHandler.post(new Runnable() {
            @Override
            public void run() {
                oldPay(request, payAppId, legacyPayInfo);
            }
        });
    }

    // Entry for non-card games. It parses the raw params, extracts orderInfo as a string and
    // parses that a second time, reports which SDK type was chosen, then routes the order. A
    // JSONException from either parse, or a missing orderInfo key, is answered with 50000.
    private Response invokePay(final Request request) {
        try {
            JSONObject params = new JSONObject(request.getRawParams());
            String orderInfoStr = params.getString(KEY_ORDER_INFO);
            JSONObject orderInfo = new JSONObject(orderInfoStr);
            Activity activity = request.getNativeInterface().getActivity();
            Map<String, String> reportParams = new HashMap<>();
            reportParams.put("package", GameRuntime.getInstance().getAppInfo().getPackage());
            // SDK_type is "0" for the legacy path and "1" for the newer one, the same test used to
            // route the order two lines below.
            reportParams.put("SDK_type", orderInfo.has(KEY_ORDER_NUMBER) ? "0" : "1");
            // This selection report is sent before routing, so it fires even when the chosen path
            // later fails its own checks.
            GameReportHelper.reportSingle(activity, "00145|068", reportParams, false);
            if (orderInfo.has(KEY_ORDER_NUMBER)) {
                invokeOldPay(orderInfo, request);
            } else {
                invokeNewPay(orderInfo, request);
            }
        } catch (JSONException e) {
            Logger.error(TAG, "failed to get order info", e);
            request.getCallback().callback(new Response(50000, "param is wrong!!!"));
            doReport(50000);
        }
        return Response.SUCCESS;
    }

    // Card and offscreen path. It packs the package name, the untouched raw params and the screen
    // orientation into a "gameCardPay" event and dispatches it from the main thread. The reply's
    // code and content become the script's response.
    private Response invokeGamePay(final Request request) {
        final String pkgName = request.getApplicationContext().getPackage();
        final EventParams eventParams =
                new EventParams("gameCardPay");
        eventParams.put("appId", pkgName);
        eventParams.put(KEY_PAY_PAY_INFO_RAW, request.getRawParams());
        final Activity activity = request.getNativeInterface().getActivity();
        if (activity != null) {
            // Only SCREEN_ORIENTATION_LANDSCAPE counts as "landscape"; every other requested
            // orientation, sensor and reverse variants included, is reported as "portrait".
            final String orientation = activity.getRequestedOrientation() ==
                    ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE ? "landscape" : "portrait";
            Logger.debug(TAG, "invokeGamePay: " + activity.getClass().getSimpleName());
            eventParams.put(KEY_ORIENTATION, orientation);
        }
        if (mHandler == null) {
            mHandler = new Handler(Looper.getMainLooper());
        }
        mHandler.post(new Runnable() {

            @Override
            public void run() {
                // With no activity there is no context to dispatch from, so the event is not sent
                // and the callback is not invoked.
                if (activity == null) {
                    return;
                }
                EventDispatcher.dispatch(activity.getApplicationContext(), eventParams,
                        new EventDispatcher.Callback() {

                            @Override
                            public void callback(int status, String data) {
                                Logger.debug(TAG, "callback: " + data);
                                // Status 0 means a reply arrived. Its data must be JSON holding a
                                // string "code" and an object "content", e.g.
                                // {"code":"0","content":{...}} becomes Response(0, content) and
                                // doReport(0). A parse failure or a nonzero status answers
                                // Response.ERROR without a report.
                                if (status == 0) {
                                    try {
                                        JSONObject json = new JSONObject(data);
                                        String code = json.getString(KEY_CODE);
                                        JSONObject dataObject = json.getJSONObject("content");
                                        // Integer.valueOf throws on a non-numeric code, which
                                        // lands in the catch below and yields Response.ERROR.
                                        doReport(Integer.valueOf(code));
                                        request.getCallback().callback(
                                                new Response(Integer.valueOf(code), dataObject));
                                    } catch (Exception e) {
                                        e.printStackTrace();
                                        request.getCallback().callback(Response.ERROR);
                                    }
                                } else {
                                    request.getCallback().callback(Response.ERROR);
                                }
                            }

                        }, CARD_ACCOUNT_CALLBACK_TIMEOUT);
            }
        });
        return Response.SUCCESS;
    }

    @Override
    public String getName() {
        return FEATURE_NAME;
    }

    // Runs on the main thread. It builds or reuses the proxies, then calls the legacy PayManager
    // entry. If either proxy is null it answers 200 with code "-1" and message "hook failed!". Any
    // exception thrown while starting the payment answers Response.ERROR.
    private void oldPay(final Request request, final String payAppId,
                        final LegacyPayInfo legacyPayInfo) {
        try {
            Activity activity = request.getNativeInterface().getActivity();
            String pkgName = request.getApplicationContext().getPackage();
            // Proxy creation needs both the request's activity and the app package name; later
            // calls return the cached proxies and ignore these arguments.
            mHookApplication = hookApplication(activity, pkgName);
            mHookActivity = hookActivity(activity, pkgName);
            if (mHookApplication == null || mHookActivity == null) {
                JSONObject jo = new JSONObject();
                try {
                    jo.put(KEY_CODE, String.valueOf(-1));
                    jo.put(KEY_MESSAGE, "hook failed!");
                } catch (JSONException e) {
                    //do nothing
                }
                doReport(200);
                request.getCallback().callback(new Response(200, jo));
                return;
            }

            PayManager.payLegacy(mHookApplication, mHookActivity, payAppId,
                    GameRuntime.getInstance().getChannelInfo(),
                    legacyPayInfo, new LegacyPayResultListener() {
                        @Override
                        public void onVivoPayResult(String orderNum, boolean success, String code) {
                            // Maps the SDK outcome to one response code: success gives 0, failure
                            // with code "-1" gives 100, and any other failure gives 200. For
                            // example, a failure with code "-1" yields 100, which doReport keeps
                            // out of the server report.
                            int resultCode;
                            if (success) {
                                resultCode = 0;
                            } else if ("-1".equals(code)) {
                                resultCode = 100;
                            } else {
                                resultCode = 200;
                            }
                            Logger.debug(TAG, "orderNum = " + orderNum
                                    + ", success = " + success + ", code = " + code
                                    + ", resultCode = " + resultCode);
                            JSONObject jo = new JSONObject();
                            JSONObject dataObj = new JSONObject();
                            try {
                                // On success the order number goes both at the top level and under
                                // "data". On failure the SDK's code and an empty message are
                                // mirrored the same way, so scripts can read either level.
                                if (success) {
                                    jo.put(KEY_RESULT, orderNum);
                                    dataObj.put(KEY_RESULT, orderNum);
                                } else {
                                    jo.put(KEY_CODE, code);
                                    jo.put(KEY_MESSAGE, "");
                                    dataObj.put(KEY_CODE, code);
                                    dataObj.put(KEY_MESSAGE, "");
                                }
                                jo.put(KEY_DATA, dataObj);
                            } catch (JSONException e) {
                                //do nothing
                            }
                            // The callback is invoked before doReport here; the failure branch
                            // above reports first, and pay() does the opposite.
                            request.getCallback().callback(new Response(resultCode, jo));
                            doReport(resultCode);
                        }
                    });

        } catch (Exception e) {
            e.printStackTrace();
            request.getCallback().callback(Response.ERROR);
        }
    }

    // Same flow as oldPay but with the newer PayInfo and PayManager.pay. Result mapping, response
    // shape and error handling match oldPay, so a change to one usually belongs in both.
    private void pay(final Request request, final String payAppId, final PayInfo payInfo) {
        try {
            Activity activity = request.getNativeInterface().getActivity();
            String pkgName = request.getApplicationContext().getPackage();
            mHookApplication = hookApplication(activity, pkgName);
            mHookActivity = hookActivity(activity, pkgName);
            if (mHookApplication == null || mHookActivity == null) {
                JSONObject jo = new JSONObject();
                try {
                    jo.put(KEY_CODE, String.valueOf(-1));
                    jo.put(KEY_MESSAGE, "hook failed!");
                } catch (JSONException e) {
                    //do nothing
                }
                request.getCallback().callback(new Response(200, jo));
                doReport(200);
                return;
            }
            // The channel info comes from the runtime, not from orderInfo.
            PayManager.pay(mHookApplication, mHookActivity, payAppId,
                    GameRuntime.getInstance().getChannelInfo(),
                    payInfo, new PayResultListener() {
                        @Override
                        public void onVivoPayResult(String orderNum, boolean success, String code) {
                            int resultCode;
                            if (success) {
                                resultCode = 0;
                            } else if ("-1".equals(code)) {
                                resultCode = 100;
                            } else {
                                resultCode = 200;
                            }
                            Logger.debug(TAG, "orderNum = " + orderNum
                                    + ", success = " + success + ", code = " + code
                                    + ", resultCode = " + resultCode);
                            JSONObject jo = new JSONObject();
                            JSONObject dataObj = new JSONObject();
                            try {
                                if (success) {
                                    jo.put(KEY_RESULT, orderNum);
                                    dataObj.put(KEY_RESULT, orderNum);
                                } else {
                                    jo.put(KEY_CODE, code);
                                    jo.put(KEY_MESSAGE, "");
                                    dataObj.put(KEY_CODE, code);
                                    dataObj.put(KEY_MESSAGE, "");
                                }
                                jo.put(KEY_DATA, dataObj);
                            } catch (JSONException e) {
                                //do nothing
                            }
                            request.getCallback().callback(new Response(resultCode, jo));
                            doReport(resultCode);
                        }
                    });
        } catch (Exception e) {
            e.printStackTrace();
            request.getCallback().callback(Response.ERROR);
        }
    }

    // Returns the cached proxy when one exists. Otherwise it builds an Application subclass whose
    // base context is a wrapper around the given context, so the pay SDK sees the game's package
    // name. Any failure is logged and returns null (or the earlier cached value), which callers
    // turn into a "hook failed!" response.
    private Application hookApplication(final Context context, final String pkgName) {
        if (mHookApplication != null) {
            return mHookApplication;
        }
        try {
            // Lifecycle callback registration is forwarded to the real application, because this
            // bare Application is never started by the framework and would otherwise never see any
            // activity events.
            final Application application = new Application() {
                @Override
                public void registerActivityLifecycleCallbacks(ActivityLifecycleCallbacks callback) {
                    ((Application) context.getApplicationContext()).
                            registerActivityLifecycleCallbacks(callback);
                }

                @Override
                public void unregisterActivityLifecycleCallbacks(
                        ActivityLifecycleCallbacks callback) {
                    ((Application) context.getApplicationContext()).
                            unregisterActivityLifecycleCallbacks(callback);
                }
            };

            ContextWrapper hookApplicationContext = new ContextWrapper(context) {
                @Override
                public Context getApplicationContext() {
                    return application;
                }

                @Override
                public File getFilesDir() {
                    // The files dir comes from the runtime's current activity rather than from the
                    // wrapped context.
                    return GameRuntime.getInstance().getActivity().getFilesDir();
                }

                @Override
                public String getPackageName() {
                    // The package name is resolved from pkgName by
                    // GameCardUtils.getRealPackageName, not taken from the host context.
                    return GameCardUtils.getRealPackageName(pkgName);
                }

                @Override
                public Context createPackageContext(String packageName, int flags)
                        throws PackageManager.NameNotFoundException {
                    // The requested packageName is ignored and the host context's own package is
                    // used, so the SDK always gets a context for a package that is installed.
                    return super.createPackageContext(context.getPackageName(), flags);
                }
            };

            // 通过反射把包装后的 Context 绑定为 Application 的 base context
            Method m =
                    ContextWrapper.class.getDeclaredMethod("attachBaseContext", Context.class);
            // attachBaseContext is protected in ContextWrapper, so reflection is needed to set the
            // base. Without a base, ContextWrapper's context methods on the proxy would fail.
            m.setAccessible(true);
            m.invoke(application, hookApplicationContext);
            // The proxy is cached only after the reflective attach succeeds, so a failed attempt
            // is retried on the next payment.
            mHookApplication = application;
        } catch (Exception e) {
            Logger.error(TAG, "", e);
        }
        return mHookApplication;
    }

    // Builds or reuses a proxy Activity for the SDK. Window and system services come from real
    // activities, and launches go through the real activity, rewriting matching ones into a nested
    // UnionActivity class. Failures are logged and return null unless a proxy is already cached.
    private Activity hookActivity(final Activity activity, final String pkgName) {
        if (mHookActivity != null) {
            return mHookActivity;
        }
        try {
            // This Activity is never started by the framework. Only the methods overridden here
            // and its base context, attached below, make it usable.
            Activity hookActivity = new Activity() {
                @Override
                public Object getSystemService(String name) {
                    return activity.getSystemService(name);
                }

                @Override
                public Window getWindow() {
                    return GameRuntime.getInstance().getActivity().getWindow();
                }

                @Override
                public void startActivityForResult(Intent intent, int requestCode, Bundle options) {
                    // For game cards the launch is passed unchanged to the runtime's current
                    // activity.
                    if (GameCardUtils.isGameCard(pkgName)) {
                        GameRuntime.getInstance().getActivity().
                                startActivityForResult(intent, requestCode, options);
                        return;
                    }
                    Uri data = intent.getData();
                    String intentPkg = intent.getPackage();
                    Logger.debug(TAG, "init pay sdk" +
                            "intentPkg" + intentPkg);
                    // 支付跳转改由本类中的 UnionActivityN 承接
                    if (pkgName.equals(intentPkg)
                            && data != null && data.toString().startsWith(UNION_DEEPLINK)) {
                        intent.setClassName(activity,
                                "com.vivo.hybrid.game.feature.service.pay.GamePay$UnionActivity"
                                        + Launcher.select(activity, pkgName));
                    }
                    activity.startActivityForResult(intent, requestCode, options);
                }
            };
            // The base context reports the game's package name and uses the host package for
            // createPackageContext, the same rules as in hookApplication.
            ContextWrapper hookBaseContext = new ContextWrapper(activity.getBaseContext()) {
                @Override
                public String getPackageName() {
                    return GameCardUtils.getRealPackageName(pkgName);
                }

                @Override
                public Context createPackageContext(String packageName, int flags)
                        throws PackageManager.NameNotFoundException {
                    return super.createPackageContext(activity.getPackageName(), flags);
                }

                @Override
                public void startActivity(Intent intent) {
                    // Plain startActivity calls are routed through the real activity, so they
                    // start from an Activity context rather than a bare base context.
                    activity.startActivity(intent);
                }

                @Override
                public void startActivity(Intent intent, Bundle options) {
                    activity.startActivity(intent, options);
                }
            };

            // 通过反射把包装后的 Context 绑定为 Activity 的 base context
            Method m =
                    ContextWrapper.class.getDeclaredMethod("attachBaseContext", Context.class);
            // Same reflective attach as in hookApplication; the proxy is cached only after it
            // succeeds.
            m.setAccessible(true);
            m.invoke(hookActivity, hookBaseContext);
            mHookActivity = hookActivity;
        } catch (Exception e) {
            Logger.error(TAG, "", e);
        }
        return mHookActivity;
    }

    // Every code goes to the local pay report. Codes other than 0 and 100 also go to the server
    // API report, e.g. 50001 is sent to both and 100 only to the local one.
    public void doReport(int errCode) {
        Logger.debug(TAG, "doReport: " + errCode);
        reportGamePay(errCode);
        if (errCode != 0 && errCode != 100) {
            GameApiReport.doApiReportServer("payoff", String.valueOf(errCode));
        }
    }

    // Builds the pay-result event from the runtime's start source and package. is_success is
    // "true" only for code 0, and the raw code is always included.
    public void reportGamePay(int errCode) {
        Activity activity = GameRuntime.getInstance().getActivity();
        Source source = GameRuntime.getInstance().getStartSource();
        Map<String, String> params = new HashMap<>();
        params.put("source_pkg", source.getPackageName());
        params.put("source_type", source.getType());
        params.put("package", GameRuntime.getInstance().getAppInfo().getPackage());
        params.put("is_success", errCode == 0 ? "true" : "false");
        params.put("err_code", String.valueOf(errCode));
        GameReportHelper.reportSingle(activity, "00144|068", params, false);
    }

    // Five empty subclasses give hookActivity's redirect distinct class names to target. The
    // suffix from Launcher.select is appended to "GamePay$UnionActivity", so it must be 0 to 4 for
    // the class to exist.
    public static class UnionActivity0 extends com.vivo.unionsdk.ui.UnionActivity {
    }

    public static class UnionActivity1 extends com.vivo.unionsdk.ui.UnionActivity {
    }

    public static class UnionActivity2 extends com.vivo.unionsdk.ui.UnionActivity {
    }

    public static class UnionActivity3 extends com.vivo.unionsdk.ui.UnionActivity {
    }

    public static class UnionActivity4 extends com.vivo.unionsdk.ui.UnionActivity {
    }
}
