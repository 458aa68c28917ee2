/*
 * Exposes three asynchronous script actions: installing a home-screen shortcut after a
 * confirmation dialog, reporting whether a shortcut exists, and reporting whether the launch came
 * from a shortcut. invokeInner dispatches by action name and returns SUCCESS whatever the action,
 * so each real answer goes through the request callback. installShortcut runs a chain of gates and
 * only then builds and shows the dialog on the UI thread through showCreateDialog and
 * onCreateDialog. Confirming queues onAccept on the worker thread, and cancelling calls onReject.
 * State is shared through mActivity, mDialogRef, and GameShortcutConfig's last-open timestamp and
 * open count, which showCreateDialog updates and installShortcut reads.
 */
package com.vivo.hybrid.game.feature.shortcut;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.net.Uri;
import android.text.TextUtils;
import android.view.View;
import android.widget.Toast;

import com.vivo.hybrid.game.bridge.Extension;
import com.vivo.hybrid.game.bridge.annotation.ActionAnnotation;
import com.vivo.hybrid.game.bridge.annotation.FeatureAnnotation;
import com.vivo.hybrid.game.feature.shortcut.shortcutdialog.GameShortcutDialog;
import com.vivo.hybrid.game.jsruntime.GameRuntime;
import com.vivo.hybrid.game.runtime.R;
import com.vivo.hybrid.game.runtime.analytics.GameReportHelper;
import com.vivo.hybrid.game.runtime.hapjs.bridge.AbstractHybridFeature;
import com.vivo.hybrid.game.runtime.hapjs.bridge.Request;
import com.vivo.hybrid.game.runtime.hapjs.bridge.Response;
import com.vivo.hybrid.game.runtime.hapjs.common.utils.ShortcutManager;
import com.vivo.hybrid.game.runtime.hapjs.statistics.Source;
import com.vivo.hybrid.game.runtime.hapjs.tm.WorkerThread;
import com.vivo.hybrid.game.runtime.platform.utils.PreferenceUtils;
import com.vivo.hybrid.game.runtime.platform.utils.ShortcutUtils;

import vendor.hybrid.platform.core.config.Config;
import util.Logger;

import java.lang.ref.WeakReference;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Desc:图标弹窗
 */
@FeatureAnnotation(name = GameShortcutFeature.FEATURE_NAME, actions = {
        @ActionAnnotation(name = "installShortcut", mode = Extension.Mode.ASYNC),
        @ActionAnnotation(name = "hasShortcutInstalled", mode = Extension.Mode.ASYNC),
        @ActionAnnotation(name = "isStartupByShortcut", mode = Extension.Mode.ASYNC),
})
public class GameShortcutFeature extends AbstractHybridFeature {

    // Returned by getName and used as the feature name in the class annotation.
    public static final String FEATURE_NAME = "game.shortcut";
    public static final String TAG = "Shortcut";
    public static final String INSTALL_SHORTCUT = "installShortcut";
    public static final String HAS_SHORTCUT_INSTALLED = "hasShortcutInstalled";
    public static final String IS_STARTUPBY_SHORTCUT = "isStartupByShortcut";
    // JSON parameter key for the dialog text; an empty or absent value falls back to
    // getDefaultMessage.
    public static final String PARAM_MESSAGE = "message";
    // Minimum seconds between dialogs, used when the "icontimeFrequency" config value is negative;
    // step 5 multiplies it by 1000.
    public static final int DEFAULT_ICON_TIME_FREQUENCY = 120;
    // Maximum number of dialogs, used when the "iconFrequency" config value is negative.
    public static final int DEFAULT_ICON_FREQUENCY = 2;
    // Holds the most recent dialog weakly so step 7 can detect one still showing without keeping
    // it alive.
    public WeakReference<Dialog> mDialogRef;

    // Captured once at construction and used by most methods in place of the request's activity.
    public Activity mActivity;

    /**
     * 构造方法
     */
    public GameShortcutFeature() {
        // Taken from the runtime singleton and possibly null, which installShortcut and
        // isStartupByShortcut both check.
        mActivity = GameRuntime.getInstance().getActivity();
    }

    @Override
    public Response invokeInner(final Request request) throws JSONException {
        final String action = request.getAction();
        // An action matching none of the three names gets no callback, yet the call still returns
        // SUCCESS.
        if (INSTALL_SHORTCUT.equals(action)) {
            installShortcut(request);
        } else if (HAS_SHORTCUT_INSTALLED.equals(action)) {
            hasShortcutInstalled(request);
        } else if (IS_STARTUPBY_SHORTCUT.equals(action)) {
            isStartupByShortcut(request);
        }
        // This return only acknowledges the call; the result for the script arrives later through
        // the request callback.
        return Response.SUCCESS;
    }

    /**
     * 创建快捷方式
     *
     * @param request 请求的参数
     */
    private void installShortcut(final Request request) throws JSONException {
        // A missing, destroyed or finishing activity cannot host a toast or dialog, so the caller
        // gets ERROR at once.
        if (mActivity == null || mActivity.isDestroyed() || mActivity.isFinishing()) {
            request.getCallback().callback(Response.ERROR);
            return;
        }
        // When the offscreen menu is not open, the caller gets ERROR, the failure toast is shown
        // and the method returns.
        if (!GameRuntime.getInstance().getOffscreenIsOpenMenu()) {
            request.getCallback().callback(Response.ERROR);
            mActivity.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    try {
                        String message = mActivity.getString(R.string.features_game_shortcut_install_fail);
                        Toast.makeText(mActivity, message, Toast.LENGTH_SHORT).show();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            });
            return;
        }
        // Name, package and icon come from the requesting app's context, not from the script's
        // parameters.
        final String name = request.getApplicationContext().getName();
        final String pkg = request.getApplicationContext().getPackage();
        final Uri iconUri = request.getApplicationContext().getIcon();
        final String message = request.getJSONParams().optString(PARAM_MESSAGE);
        // 1.check appName & icon
        if (TextUtils.isEmpty(name) || iconUri == null) {
            // Missing data is reported as code 200 with a message rather than as Response.ERROR.
            Response response = new Response(200, "app name or app iconUri is null");
            request.getCallback().callback(response);
            return;
        }
        // 2.check has created
        if (ShortcutManager.hasShortcutInstalled(mActivity, pkg)) {
            // An existing shortcut is refreshed with the current name and icon and reported as
            // code 0; no dialog opens and the frequency counters stay unchanged.
            ShortcutManager.update(mActivity, pkg, name, iconUri);
            Response response = new Response(0, "Update success");
            request.getCallback().callback(response);
            mActivity.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    try {
                        String message = mActivity.getString(R.string.features_game_shortcut_installed, name);
                        Toast.makeText(mActivity, message, Toast.LENGTH_SHORT).show();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            });
            return;
        }
        // 3.check user forbidden
        if (isForbidden(mActivity, pkg)) {
            // Code 201 is also what onReject sends, so the script sees the same code for a
            // forbidden package and a declined dialog.
            Logger.d(TAG, pkg + " user forbidden.");
            Response response = new Response(201, "User forbidden");
            request.getCallback().callback(response);
            showFailureToast();
            return;
        }
        // 4.check black list
        if (!TextUtils.isEmpty(pkg) && isInBlackList(mActivity, pkg)) {
            Logger.d(TAG, pkg + " is in blacklist.");
            request.getCallback().callback(Response.ERROR);
            showFailureToast();
            return;
        }
        // 5.check time by time frequency
        int icon_time_frequency = Config.getInstance().getInt("icontimeFrequency", DEFAULT_ICON_TIME_FREQUENCY);
        if (GameShortcutConfig.getInstance().getLastOpenDialogTimestamp() != 0
                && (System.currentTimeMillis() - GameShortcutConfig.getInstance().getLastOpenDialogTimestamp())
                <= (icon_time_frequency < 0 ? DEFAULT_ICON_TIME_FREQUENCY : icon_time_frequency) * 1000) {
            Logger.d(TAG, pkg + " time interval is not enough");
            request.getCallback().callback(Response.ERROR);
            showFailureToast();
            return;
        }
        // 6.check time by count frequency
        int icon_frequency = Config.getInstance().getInt("iconFrequency", DEFAULT_ICON_FREQUENCY);
        if (GameShortcutConfig.getInstance().getOpenDialogTimes() != 0
                && GameShortcutConfig.getInstance().getOpenDialogTimes() >= (icon_frequency < 0 ? DEFAULT_ICON_FREQUENCY : icon_frequency)) {
            Logger.d(TAG, pkg + " create shortcut too frequent.");
            request.getCallback().callback(Response.ERROR);
            showFailureToast();
            return;
        }
        // 7.deal message
        final String finalMessage = TextUtils.isEmpty(message) ? getDefaultMessage(mActivity, name) : message;
        // The dialog check and display run on the UI thread. showCreateDialog sets mDialogRef
        // within the same runnable, so a second queued request sees the first dialog and gets 205.
        mActivity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                Dialog dialog = mDialogRef == null ? null : mDialogRef.get();
                if (dialog == null || !dialog.isShowing()) {
                    showCreateDialog(request, mActivity, pkg, name, finalMessage, iconUri);
                } else {
                    Response response = new Response(205, "Please wait last request finished.");
                    request.getCallback().callback(response);
                }
            }
        });
    }

    // Scans the "shortcutBlacklist" config array for an exact match with the package; a null or
    // empty array yields false.
    private boolean isInBlackList(Context mContext, String pkgName) {
        JSONArray blackArr = Config.getInstance().getJSONArray("shortcutBlacklist");
        if (blackArr != null && blackArr.length() > 0) {
            for (int i = 0; i < blackArr.length(); i++) {
                if (pkgName.equals(blackArr.optString(i))) {
                    return true;
                }
            }
        }
        return false;
    }

    // Shows the same failure toast as the offscreen-menu branch. Exceptions from resources or the
    // toast are caught and printed so they do not escape the UI thread.
    private void showFailureToast() {
        mActivity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                try {
                    String message = mActivity.getString(R.string.features_game_shortcut_install_fail);
                    Toast.makeText(mActivity, message, Toast.LENGTH_SHORT).show();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
    }

    @Override
    public String getName() {
        return FEATURE_NAME;
    }

    // details fills the placeholder of the default shortcut message resource.
    public String getDefaultMessage(Context context, String details) {
        return context.getString(R.string.features_method_dlg_shortcut_g_message, details);
    }

    /**
     * 判断是否已经创建过快捷方式
     *
     * @param request 请求的参数
     */
    public void hasShortcutInstalled(Request request) {
        // Uses the activity from the request's native interface rather than mActivity, so a null
        // mActivity does not affect this action.
        boolean installed = ShortcutManager.hasShortcutInstalled(request.getNativeInterface().getActivity(), request.getApplicationContext().getPackage());
        request.getCallback().callback(new Response(installed));
    }

    /**
     * 判断是否由快捷方式启动
     *
     * @param request 请求的参数
     */
    public void isStartupByShortcut(final Request request) {
        // The callback is sent only when the intent carries an "EXTRA_SOURCE" string that parses
        // to a Source. Its value is true only when the source type is "shortcut".
        if (mActivity != null && mActivity.getIntent() != null) {
            String sourceJson = mActivity.getIntent().getStringExtra("EXTRA_SOURCE");
            if (sourceJson != null) {
                Source source = Source.fromJson(sourceJson);
                if (source != null) {
                    boolean isStartupByShortcut = "shortcut".equals(source.getType());
                    request.getCallback().callback(new Response(isStartupByShortcut));
                }
            }
        }
    }

    /**
     * 取消创建快捷方式的回调
     */
    public void onReject(Request request, boolean isDontKeepAsk) {
        // The same 201 code is used for a user-forbidden package.
        Response response = new Response(201, "User refuse installShortcut.");
        request.getCallback().callback(response);
    }

    /**
     * 同意创建快捷方式的回调
     */
    public void onAccept(Request request, Context context, String pkgName, String name, Uri iconUri) {
        // Rechecked on the worker thread because the shortcut state can change while the dialog is
        // open. This branch mirrors step 2 of installShortcut but shows no toast.
        if (ShortcutManager.hasShortcutInstalled(context, pkgName)) {
            ShortcutManager.update(context, pkgName, name, iconUri);
            Response response = new Response(0, "Update success");
            request.getCallback().callback(response);
            return;
        }
        // Tags the launch source with scene "api" and the "runtime.source" system property. In
        // offscreen render mode it also adds a "plugin" extra holding the JSON built by
        // getSourceJson.
        Source source = new Source();
        source.putExtra("scene", "api");
        source.putExtra("original", System.getProperty("runtime.source"));
        if (GameRuntime.getInstance().isOffscreenRenderMode()) {
            String pluginStr = getSourceJson(GameRuntime.getInstance().getChannelInfo(), GameRuntime.getInstance().getKeepLive(), GameRuntime.getInstance().getApplicationId());
            source.putExtra("plugin", pluginStr);
        }
        // A true result from install gives SUCCESS; false gives code 200, the same code as the
        // missing-name check.
        if (ShortcutManager.install(context, pkgName, name, iconUri, source)) {
            request.getCallback().callback(Response.SUCCESS);
        } else {
            request.getCallback().callback(new Response(200, "installShortcut fail"));
        }
    }

    // Builds an object like {"channelInfo":…,"keepLive":true,"applicationId":…}. A JSONException
    // on put is caught, so the fields added before it are still returned.
    private String getSourceJson(String channelInfo, boolean keepAlive, String applicationId) {
        JSONObject pluginCompatJson = new JSONObject();
        try {
            pluginCompatJson.put("channelInfo", channelInfo);
            pluginCompatJson.put("keepLive", keepAlive);
            pluginCompatJson.put("applicationId", applicationId);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return pluginCompatJson.toString();
    }

    /**
     * 创建快捷方式的 Dialog
     */
    public Dialog onCreateDialog(final Request request, final Context context,
                                 final String pkg, final String name, final String message, final Uri iconUri) {

        // Built on mActivity rather than the context argument, with the app's device orientation
        // and the offscreen flag passed in.
        final GameShortcutDialog gameShortcutDialog = new GameShortcutDialog(mActivity,
                GameRuntime.getInstance().getAppInfo().getDeviceOrientation(), pkg,
                GameRuntime.getInstance().isOffscreenRenderMode());
        gameShortcutDialog.setTitle(context.getString(R.string.features_method_dlg_shortcut_title));
        gameShortcutDialog.setMessage(message);
        gameShortcutDialog.setIconUri(iconUri);
        // Confirm dismisses first, then queues onAccept at the front of the worker queue so the
        // install work runs off the UI thread. The checkbox and report steps below do not wait for
        // it.
        gameShortcutDialog.setOnConfirmListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (gameShortcutDialog.isShowing()) {
                    gameShortcutDialog.dismiss();
                }
                WorkerThread.runAtFrontOfQueue(new Runnable() {
                    @Override
                    public void run() {
                        GameShortcutFeature.this.onAccept(request, context, pkg, name, iconUri);
                    }
                });
                // A checked box stores the current time as the package's forbidden time through
                // PreferenceUtils.
                boolean isDontKeepAsk = gameShortcutDialog.isChecked();
                if (isDontKeepAsk) {
                    PreferenceUtils.setShortcutMethodForbiddenTime(context, pkg, System.currentTimeMillis());
                }
                if (mActivity != null) {
                    Map<String, String> map = new HashMap<>();
                    map.put("package", pkg);
                    map.put("call_type", "1");
                    map.put("s_type", isDontKeepAsk ? "1" : "0");
                    map.put("source_pkg", GameRuntime.getInstance().getStartSource().getPackageName());
                    map.put("source_type", GameRuntime.getInstance().getStartSource().getType());
                    // Each handler sends the same fields, with s_type 1 when the box was checked.
                    // Its trace id differs from the one sent by the cancel handler.
                    GameReportHelper.reportTrace(mActivity, 1, "017|002|01|068", map, false);
                }
            }
        });
        // Cancel mirrors confirm but answers synchronously through onReject instead of queuing
        // install work.
        gameShortcutDialog.setOnCancelListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (gameShortcutDialog.isShowing()) {
                    gameShortcutDialog.dismiss();
                }
                boolean isDontKeepAsk = gameShortcutDialog.isChecked();
                if (isDontKeepAsk) {
                    PreferenceUtils.setShortcutMethodForbiddenTime(context, pkg, System.currentTimeMillis());
                }
                onReject(request, isDontKeepAsk);
                if (mActivity != null) {
                    Map<String, String> map = new HashMap<>();
                    map.put("package", pkg);
                    map.put("call_type", "1");
                    map.put("s_type", isDontKeepAsk ? "1" : "0");
                    map.put("source_pkg", GameRuntime.getInstance().getStartSource().getPackageName());
                    map.put("source_type", GameRuntime.getInstance().getStartSource().getType());
                    GameReportHelper.reportTrace(mActivity, 1, "017|003|01|068", map, false);
                }
            }
        });
        return gameShortcutDialog;
    }

    /**
     * 是否被用户禁止创建快捷方式
     */
    public boolean isForbidden(final Context context, final String pkg) {
        // Returns the inverse of ShortcutUtils' decision on whether this feature may create a
        // shortcut for the package.
        return !ShortcutUtils.shouldCreateShortcutByShortcutFeature(context, pkg);
    }

    /**
     * 展示创建快捷弹窗
     */
    public void showCreateDialog(final Request request, final Activity activity, final String pkg, final String name, final String message, final Uri iconUri) {
        // When the activity is gone by the time the runnable runs, no dialog is shown and no
        // response is sent.
        if (activity == null || activity.isDestroyed() || activity.isFinishing()) {
            return;
        }
        final Dialog dialog = onCreateDialog(request, activity, pkg, name, message, iconUri);
        // Recorded before show so that steps 5 and 6 of later installShortcut calls see this
        // dialog's time and count.
        mDialogRef = new WeakReference<>(dialog);
        GameShortcutConfig.getInstance().setLastOpenDialogTimestamp(System.currentTimeMillis());
        GameShortcutConfig.getInstance().setOpenDialogTimes(GameShortcutConfig.getInstance().getOpenDialogTimes() + 1);
        Map<String, String> map = new HashMap<>();
        map.put("package", pkg);
        map.put("call_type", "1");
        map.put("source_pkg", GameRuntime.getInstance().getStartSource().getPackageName());
        map.put("source_type", GameRuntime.getInstance().getStartSource().getType());
        // Reports the dialog display with the package and start-source fields, after the counters
        // are updated.
        GameReportHelper.reportTrace(activity, 1, "017|001|02|068", map, false);
        dialog.show();
    }

}
