/*
 * Invisible full-screen activity that turns a raw payment request into a call to the payment SDK
 * and reports outcomes through ResultSender before finishing. onCreate reads appId and payInfoRaw
 * and parses the nested orderInfo JSON. It picks the plugin route when the order carries
 * vivoOrderNumber and the handleCpOrder route otherwise; each route checks the order's appId,
 * builds the SDK order object and posts a task on the main looper. Payment runs against wrapper
 * Activity and Application objects whose base contexts are set by reflection. Both wrappers are
 * built once and cached, and if either cannot be built the activity ends with a hook failed
 * result.
 */
package com.vivo.hybrid.game.payassist;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.ContextWrapper;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.view.WindowManager;

import com.vivo.hybrid.game.feature.service.pay.GamePayManager;
import com.vivo.hybrid.game.jsruntime.GameRuntime;
import com.vivo.hybrid.game.runtime.hapjs.bridge.Response;

import util.Logger;
import shared.modules.app.payment.PaySdk;
import shared.modules.app.game.pay.ActivityBaseContext;
import shared.modules.app.game.pay.ActivityWrapper;
import shared.modules.app.game.pay.ApplicationHook;
import shared.modules.app.game.pay.ApplicationWrapper;
import shared.modules.app.game.pay.PayCallback;
import shared.modules.app.game.pay.PaymentTask;
import shared.modules.app.game.pay.PluginPayCallback;
import shared.modules.app.game.pay.PluginPaymentTask;
import shared.modules.app.game.pay.ResultSender;
import shared.modules.app.game.pay.UpgradeTask;
import shared.modules.cashier.api.PayUtils;
import shared.modules.cashier.api.PaymentInfo;
import shared.modules.plugin.pay.PluginPayInfo;
import shared.modules.plugin.pay.PluginUtils;

import java.lang.reflect.Method;
import java.text.DecimalFormat;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 支付前置界面，通过该Activity发起支付
 */
public class EmptyActivity extends Activity {

    public String appId;

    public String payInfoRaw;

    /**
     * Cached wrapper from hookActivity; it stays null if building it threw.
     */
    public Activity hookedActivity;

    public Application hookedApplication;

    /**
     * Always gives two decimals, so 12.5 becomes 12.50; it is shared by all instances and used
     * only for plugin-route amounts.
     */
    public static DecimalFormat priceFormat = new DecimalFormat("0.00");

    /**
     * Created lazily on the main looper by whichever order handler runs first.
     */
    public Handler handler;

    private static final String TAG = "EmptyActivity";

    /**
     * The static forwarders below take the instance explicitly and call the matching instance
     * member.
     */
    public static void finishWithResponse(EmptyActivity activity, Response response) {
        activity.finishWithResponse(response);
    }

    public static Activity getHookedActivity(EmptyActivity activity) {
        return activity.hookedActivity;
    }

    public static void startPayment(EmptyActivity activity, String token, PaymentInfo info) {
        activity.startPayment(token, info);
    }

    public static String getAppId(EmptyActivity activity) {
        return activity.appId;
    }

    public static JSONObject createErrorJson(EmptyActivity activity, String message) {
        return activity.createErrorJson(message);
    }

    public static void startPluginPayment(EmptyActivity activity, String token, PluginPayInfo info) {
        activity.startPluginPayment(token, info);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // The flag hides the status bar over this screen, which has no content view.
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);

        appId = getIntent().getStringExtra("appId");
        payInfoRaw = getIntent().getStringExtra("payInfoRaw");

        // Order handlers may already have finished the activity. Here it is closed only when
        // parseOrderInfo reports code 200, which includes the malformed-JSON case.
        Response response = parseOrderInfo();
        if (response.getCode() == 200) {
            finishWithResponse(response);
        }
    }

    public final void handleVivoOrder(JSONObject orderInfo) {
        String sdkAppId = orderInfo.optString("appId");
        if (TextUtils.isEmpty(sdkAppId)) {
            finishWithResponse(new Response(50001, createErrorJson("pay appId is null!!!")));
            return;
        }
        // When the plugin needs upgrading, payment is not started and the upgrade task is queued
        // on the UI thread instead.
        if (GamePayManager.shouldUpdateSDKPlugin(this)) {
            Logger.debug(TAG, "pay plugin needs to upgrade");
            this.runOnUiThread(new UpgradeTask(this));
            return;
        }

        String orderTitle = orderInfo.optString("orderTitle");
        String orderDesc = orderInfo.optString("orderDesc");
        // The amount is a decimal number here and is sent as a two-decimal string, for example 9.9
        // as 9.90.
        double orderAmount = orderInfo.optDouble("orderAmount");
        String signature = orderInfo.optString("vivoSignature");
        String gameOrderNo = orderInfo.optString("vivoOrderNumber");
        PluginPayInfo payInfo = new PluginPayInfo(orderTitle,orderDesc,priceFormat.format(orderAmount),signature,sdkAppId,gameOrderNo,null);

        if (handler == null) {
            handler = new Handler(Looper.getMainLooper());
        }
        // Start payment on the main thread
        handler.post(new PluginPaymentTask(this, sdkAppId, payInfo));
    }

    public final Response parseOrderInfo() {
        try {
            // payInfoRaw must be a JSON object whose orderInfo member is a string holding a second
            // JSON object; malformed text or a missing orderInfo lands in the catch.
            JSONObject jsonObject = new JSONObject(payInfoRaw);
            String orderInfoStr = jsonObject.getString("orderInfo");
            JSONObject orderInfo = new JSONObject(orderInfoStr);

            // Only the presence of vivoOrderNumber decides the route; its value is not checked
            // here.
            if (orderInfo.has("vivoOrderNumber")) {
                handleVivoOrder(orderInfo);
            } else {
                handleCpOrder(orderInfo);
            }
        } catch (JSONException e) {
            Logger.error("EmptyActivity", "failed to get order info", e);
            // Malformed order data is reported with code 200 and a plain message, not the -1 error
            // JSON used elsewhere.
            return new Response(200, "param is wrong!!!");
        }
        return Response.SUCCESS;
    }

    /**
     * Both wrappers must exist before the SDK is called; channel info is looked up for this
     * activity's appId, not the order's appId.
     */
    public final void startPayment(String token, PaymentInfo info) {
        try {
            Activity hookAty = hookActivity(this, appId);
            Application hookApp = hookApplication(getApplication(), appId);
            if (hookApp == null || hookAty == null) {
                JSONObject jsonObject = new JSONObject();
                try {
                    jsonObject.put("code", String.valueOf(-1));
                    jsonObject.put("message", "hook failed!");
                } catch (JSONException e) {
                    // CAN'T HAPPEN!
                }
                finishWithResponse(new Response(200, jsonObject));
                return;
            }

            String channelInfo = GameRuntime.getInstance().getChannelInfo(appId);
            PayUtils.init();
            PaySdk.pay(hookApp, hookAty, token, channelInfo, info, new PayCallback(this));
        } catch (Exception e) {
            // Any exception from hooking, the lookup or the SDK call is printed, and no result is
            // sent from here.
            e.printStackTrace();
        }
    }

    /**
     * Follows the same sequence as startPayment for plugin orders, differing only in PluginUtils
     * initialisation and the PluginPayCallback.
     */
    public final void startPluginPayment(String token, PluginPayInfo info) {
        try {
            Activity hookAty = hookActivity(this, appId);
            Application hookApp = hookApplication(getApplication(), appId);
            if (hookApp == null || hookAty == null) {
                JSONObject jsonObject = new JSONObject();
                try {
                    jsonObject.put("code", String.valueOf(-1));
                    jsonObject.put("message", "hook failed!");
                } catch (JSONException e) {
                    // CAN'T HAPPEN!
                }
                finishWithResponse(new Response(200, jsonObject));
                return;
            }

            String channelInfo = GameRuntime.getInstance().getChannelInfo(appId);
            PluginUtils.init();
            PaySdk.pay(hookApp, hookAty, token, channelInfo, info, new PluginPayCallback(this));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * The code is the string -1 rather than a number, matching the hook-failure JSON.
     */
    public final JSONObject createErrorJson(String message) {
        JSONObject result = new JSONObject();
        try {
            result.put("code", String.valueOf(-1));
            result.put("message", message);
        } catch (JSONException e) {
            // CAN'T HAPPEN!
        }
        return result;
    }

    public final void finishWithResponse(Response response) {
        // Serializes the response to a JSON string for ResultSender's shared instance, then
        // finishes this activity.
        ResultSender.getInstance().sendResult(response.toJSON().toString());
        finish();
    }

    /**
     * Returns the cached wrapper when present. Otherwise it wraps the given activity and its base
     * context, then calls the protected ContextWrapper.attachBaseContext on the wrapper by
     * reflection so that its base becomes the ActivityBaseContext. Any failure is logged and
     * leaves the result null.
     */
    public final Activity hookActivity(Activity activity, String appId) {
        if (hookedActivity != null) {
            return hookedActivity;
        }
        try {
            ActivityWrapper hookAty = new ActivityWrapper(this, activity, appId);
            ActivityBaseContext hookBaseCtx = new ActivityBaseContext(this, activity.getBaseContext(), appId, activity);
            Method attachBaseContext = ContextWrapper.class
                    .getDeclaredMethod("attachBaseContext", Context.class);
            attachBaseContext.setAccessible(true);
            attachBaseContext.invoke(hookAty, hookBaseCtx);
            // The wrapper is cached only after the attach succeeds, so a failed attempt is retried
            // on the next call.
            hookedActivity = hookAty;
        } catch (Exception e) {
            Logger.error("EmptyActivity", "", e);
        }
        return hookedActivity;
    }

    /**
     * Uses the same pattern for the application: an ApplicationWrapper whose base context is set
     * to an ApplicationHook built from the given context and appId, or null when any step throws.
     */
    public final Application hookApplication(Context context, String appId) {
        if (hookedApplication != null) {
            return hookedApplication;
        }
        try {
            ApplicationWrapper hookApp = new ApplicationWrapper(this, context);
            ApplicationHook applicationHook = new ApplicationHook(this, context, appId, hookApp, context);
            Method attachBaseContext = ContextWrapper.class
                    .getDeclaredMethod("attachBaseContext", Context.class);
            attachBaseContext.setAccessible(true);
            attachBaseContext.invoke(hookApp, applicationHook);
            hookedApplication = hookApp;
        } catch (Exception e) {
            Logger.error("EmptyActivity", "", e);
        }
        return hookedApplication;
    }

    public final void handleCpOrder(JSONObject orderInfo) {
        // An empty or missing order appId ends the activity with code 50001 before anything is
        // built.
        String sdkAppId = orderInfo.optString("appId");
        if (TextUtils.isEmpty(sdkAppId)) {
            finishWithResponse(new Response(50001, createErrorJson("pay appId is null!!!")));
            return;
        }
        // Get params
        String cpOrderNumber = orderInfo.optString("cpOrderNumber");
        // Here the amount is read as a whole number and passed as its decimal text, so 600 becomes
        // 600; a fraction such as 12.9 is cut to 12, and a missing or non-numeric value becomes 0.
        long orderAmount = orderInfo.optLong("orderAmount");
        String orderTitle = orderInfo.optString("productName");
        String orderDesc = orderInfo.optString("productDesc");
        // Optional fields default to empty strings, and the reserved field is always empty.
        String notifyUrl = orderInfo.optString("notifyUrl", "");
        String extInfo = orderInfo.optString("extInfo", "");
        String expireTime = orderInfo.optString("expireTime", "");
        String signature = orderInfo.optString("vivoSignature");

        PaymentInfo.Builder builder = new PaymentInfo.Builder();
        builder.setAppId(sdkAppId);
        builder.setCpOrderNumber(cpOrderNumber);
        builder.setOrderAmount(String.valueOf(orderAmount));
        builder.setProductDesc(orderDesc);
        builder.setProductName(orderTitle);
        builder.setExpireTime(expireTime);
        builder.setNotifyUrl(notifyUrl);
        builder.setExtInfo(extInfo);
        builder.setSignature(signature);
        builder.setReservedField("");
        PaymentInfo paymentInfo = builder.build();

        if (handler == null) {
            handler = new Handler(Looper.getMainLooper());
        }
        // Start payment on the main thread
        handler.post(new PaymentTask(this, sdkAppId, paymentInfo));
    }

    /**
     * The two subclasses add no behaviour; startPortrait and startLandscape choose between them.
     */
    public static class EmptyLandscapeActivity extends EmptyActivity {

    }

    public static class EmptyPortraitActivity extends EmptyActivity {

    }

    public static void startPortrait(Context context, String appId, String payInfoRaw) {
        Intent intent = new Intent(context, EmptyPortraitActivity.class);
        intent.putExtra("appId", appId);
        intent.putExtra("payInfoRaw", payInfoRaw);
        // NEW_TASK lets the launch work from a non-Activity context such as the application.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }

    public static void startLandscape(Context context, String appId, String payInfoRaw) {
        Intent intent = new Intent(context, EmptyLandscapeActivity.class);
        intent.putExtra("appId", appId);
        intent.putExtra("payInfoRaw", payInfoRaw);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }
}
