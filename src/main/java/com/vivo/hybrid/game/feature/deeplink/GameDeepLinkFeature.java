/*
 * Serves a game's asynchronous "loadUrl" call by opening a uri in another installed app,
 * optionally a named one. The request params give the uri and target package; the calling game
 * must be in the CP whitelist and any named target in the platform whitelist. The activities that
 * can VIEW the uri are then looked up: a match on the named package launches at once, otherwise
 * whitelisted handlers are gathered and one is launched directly while several are offered in a
 * picker dialog. Both whitelists live in shared sets filled from Config and are reloaded only when
 * the Activity is alive and both sets are empty. Results go back through the request callback, and
 * most failures also show a toast.
 */
package com.vivo.hybrid.game.feature.deeplink;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.text.TextUtils;
import android.widget.Toast;

import com.vivo.hybrid.game.bridge.Extension;
import com.vivo.hybrid.game.bridge.annotation.ActionAnnotation;
import com.vivo.hybrid.game.bridge.annotation.FeatureAnnotation;
import com.vivo.hybrid.game.feature.deeplink.deeplinkdialog.DeepLinkPagerAdapter;
import com.vivo.hybrid.game.feature.deeplink.deeplinkdialog.GameDeepLinkDialog;
import com.vivo.hybrid.game.jsruntime.GameRuntime;
import com.vivo.hybrid.game.runtime.R;
import com.vivo.hybrid.game.runtime.analytics.GameReportHelper;
import com.vivo.hybrid.game.runtime.hapjs.bridge.AbstractHybridFeature;
import com.vivo.hybrid.game.runtime.hapjs.bridge.Request;
import com.vivo.hybrid.game.runtime.hapjs.bridge.Response;

import org.apache.commons.collections4.CollectionUtils;
import util.Logger;
import vendor.hybrid.platform.core.config.Config;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 传指定url过来，游戏直接跳转到指定的app或者弹窗
 */
@FeatureAnnotation(name = GameDeepLinkFeature.FEATURE_NAME,
                   actions = {@ActionAnnotation(name = GameDeepLinkFeature.ACTION_LOAD_URL, mode = Extension.Mode.ASYNC)})
public class GameDeepLinkFeature extends AbstractHybridFeature {
    public static final String TAG = "GameDeepLinkFeature";
    /**
     * Feature name.
     */
    public static final String FEATURE_NAME = "game.deeplink";

    public static final String ACTION_LOAD_URL = "loadUrl";
    public static final String PARAM_URI = "uri";
    public static final String PARAM_PKG = "pkg";

    //平台白名单
    public static final String DEFAULT_DEEPLINK_WHITE_LIST = "[\"com.vivo.hiboard\",\"com.vivo.browser\",\"com.vivo.hybrid\"]";
    //cp白名单，只有这些包名的游戏才能用这个接口跳转
    public static final String DEFAULT_GAME_ABLE_WHITE_LIST = "[\"com.jwetech.vivopet2.vivo\",\"com.jovi.wuziqi.vivominigame\"]";

    /**
     * 是平台白名单
     */
    public Set<String> mWhiteAppList = new HashSet<String>();

    /**
     * 是cp白名单
     */
    public Set<String> mCpWhiteAppList = new HashSet<String>();

    // Host Activity taken from GameRuntime; it may still be null at construction, so invokeInner
    // fetches it again before each call.
    public Activity mActivity;

    // Picker shown when more than one whitelisted app can handle the uri; a new request dismisses
    // the previous one before a new dialog is built.
    public GameDeepLinkDialog mGameDeepLinkDialog;

    // The whitelists load here only if the Activity already exists and is alive; otherwise
    // deeplinkJump reloads them on first use.
    public GameDeepLinkFeature() {
        mActivity = GameRuntime.getInstance().getActivity();
        getWhiteAppList();
    }

    @Override
    public Response invokeInner(Request request) {
        if (null == mActivity) {
            mActivity = GameRuntime.getInstance().getActivity();
        }
        String action = request.getAction();
        if (ACTION_LOAD_URL.equals(action)) {
            loadUrl(request);
        }
        // The action is ASYNC, so this immediate SUCCESS only acknowledges the call; the real
        // outcome arrives later through the request callback. Actions other than loadUrl do
        // nothing further.
        return Response.SUCCESS;
    }

    @Override
    public void dispose() {
    }

    @Override
    public String getName() {
        return FEATURE_NAME;
    }

    private void loadUrl(Request request) {
        try {
            JSONObject jsonParams = request.getJSONParams();
            if (jsonParams != null) {
                // optString yields an empty string for a missing key, so an absent pkg means "no
                // target named" in deeplinkJump.
                String uriStr = jsonParams.optString(PARAM_URI);
                String pkgName = jsonParams.optString(PARAM_PKG);
                Uri uri = Uri.parse(uriStr);
                if (uri != null) {
                    deeplinkJump(request, uri, pkgName);
                } else {
                    Response response = new Response(202, "uri is null");
                    request.getCallback().callback(response);
                }
            } else {
                Response response = new Response(202, "params is null");
                request.getCallback().callback(response);
            }

        } catch (IllegalArgumentException iae) {
            Response response = new Response(202, iae.getMessage());
            request.getCallback().callback(response);
        } catch (Exception e) {
            Response response = AbstractHybridFeature.getExceptionResponse(request, e);
            request.getCallback().callback(response);
        }
    }

    private void deeplinkJump(Request request, Uri uri, String pkgName) {
        Logger.debug(TAG, "deeplinkJump uri: " + uri.toString() + " pkg:" + pkgName);
        // Package of the calling game, used for reporting and the CP whitelist check; the pkgName
        // argument is the target app instead.
        String pkg = request.getApplicationContext().getPackage();
        if (null == mActivity || mActivity.isFinishing() || mActivity.isDestroyed()) {
            request.getCallback().callback(GameDeepLinkResponse.ACTIVITY_DESTROYED);
            showFailureToast();
            return;
        }
        //上报
        if (!TextUtils.isEmpty(pkg)) {
            Map<String, String> params = new HashMap<String, String>();
            params.put("package", pkg);
            GameReportHelper.reportSingle(mActivity, "00020|068", params, false);
        }
        // Sets filled at construction stay as they are; a reload happens only when both are still
        // empty, such as when the Activity was missing earlier.
        if (mWhiteAppList.size() <= 0 && mCpWhiteAppList.size() <= 0) {
            getWhiteAppList();
        }

        //判断指定包名是否在白名单，是否可以被游戏跳转
        if (!TextUtils.isEmpty(pkgName) && !isInWhiteList(pkgName)) {
            Logger.error(TAG, "error specify pkgName not in whitelist");
            request.getCallback().callback(GameDeepLinkResponse.PKGNAME_NOT_IN_WHITELIST);
            showFailureToast();
            return;
        }

        // Only whitelisted games may use this jump; an empty calling package skips the check.
        if (!TextUtils.isEmpty(pkg) && !isInCpWhiteList(pkg)) {
            Logger.error(TAG, "error specify cp pkgName not in cpwhitelist");
            request.getCallback().callback(GameDeepLinkResponse.PKGNAME_NOT_IN_CP_WHITELIST);
            showFailureToast();
            return;
        }

        PackageManager packageManager = mActivity.getPackageManager();
        Intent intent = new Intent(Intent.ACTION_VIEW, uri);
        List<ResolveInfo> infolist = packageManager
                .queryIntentActivities(intent, 0);
        List<String> whitePkgList = new ArrayList<>();
        if (CollectionUtils.isEmpty(infolist)) {
            request.getCallback().callback(GameDeepLinkResponse.NO_OPEN_APPS);
            showFailureToast();
            return;
        } else {
            // The first activity whose package equals the named target wins and returns at once,
            // before the rest are examined. Other handlers are kept only if platform-whitelisted,
            // deduplicated because one package can expose several matching activities.
            for (ResolveInfo info : infolist) {
                String targetPkgName = info.activityInfo.packageName;
                //如果指定包名能匹上，直接跳转到这个app
                if (!TextUtils.isEmpty(pkgName) && targetPkgName.equals(pkgName)) {
                    onSuccessDeepLinkJump(request, intent, pkgName);
                    return;
                }
                //如果是在白名单内，加入备选
                if (isInWhiteList(targetPkgName) && !whitePkgList.contains(targetPkgName)) {
                    whitePkgList.add(targetPkgName);
                }
            }
        }
        //指定包名跳转失败
        if (!TextUtils.isEmpty(pkgName)) {
            if (!whitePkgList.contains(pkgName)) {
                request.getCallback().callback(GameDeepLinkResponse.PKGNAME_JUMP_ERROR);
                showFailureToast();
                return;
            }
        }
        //未指定包名或者指定包名可跳转成功, 白名单不存在可跳转的应用
        if (whitePkgList.isEmpty()) {
            Logger.error(TAG, "not in whitelist");
            request.getCallback().callback(GameDeepLinkResponse.NOT_IN_WHITElIST);
            showFailureToast();
            return;
        }
        //走到这，说明白名单中至少有一个包名可跳转
        showDeeplinkDialog(request, whitePkgList, intent);
    }

    private boolean isInCpWhiteList(String pkgName) {
        return mCpWhiteAppList.contains(pkgName);
    }

    // Appends to the existing sets, so repeated loads add no duplicates; blank entries are
    // skipped. Each Config key is read with the built-in JSON list passed as its default.
    private void getWhiteAppList() {
        if (null == mActivity || mActivity.isFinishing() || mActivity.isDestroyed()) {
            return;
        }
        JSONArray jsonArray = Config.getInstance().getJSONArray("deeplinkWhitelist", DEFAULT_DEEPLINK_WHITE_LIST);
        if (jsonArray != null && jsonArray.length() > 0) {
            for (int i = 0; i < jsonArray.length(); i++) {
                String pkgName = jsonArray.optString(i);
                if (!TextUtils.isEmpty(pkgName)) {
                    mWhiteAppList.add(pkgName);
                }
            }
        }
        jsonArray = Config.getInstance().getJSONArray("deeplinkableGameWhitelist", DEFAULT_GAME_ABLE_WHITE_LIST);
        if (jsonArray != null && jsonArray.length() > 0) {
            for (int i = 0; i < jsonArray.length(); i++) {
                String pkgName = jsonArray.optString(i);
                if (!TextUtils.isEmpty(pkgName)) {
                    mCpWhiteAppList.add(pkgName);
                }
            }
        }
    }

    private boolean isInWhiteList(String pkgName) {
        return mWhiteAppList.contains(pkgName);
    }

    // Scans every installed package linearly; it returns false for a dead Activity, an empty name
    // or an empty package list.
    private boolean isPkgInstalled(String pkgName) {
        if (null == mActivity || mActivity.isFinishing() || mActivity.isDestroyed()) {
            return false;
        }
        if (pkgName == null || pkgName.isEmpty()) {
            return false;
        }
        PackageManager packageManager = mActivity.getPackageManager();
        List<PackageInfo> packageInfoList = packageManager.getInstalledPackages(0);
        if (packageInfoList == null || packageInfoList.isEmpty()) {
            return false;
        }
        for (int i = 0; i < packageInfoList.size(); i++) {
            if (pkgName.equals(packageInfoList.get(i).packageName)) {
                return true;
            }
        }
        return false;
    }

    // setPackage pins the intent to one app so the system shows no chooser of its own. The dialog
    // is destroyed before SUCCESS is sent, and destroyDialog first removes the dismiss listener,
    // so this path never also reports CANCEL.
    private void onSuccessDeepLinkJump(Request request, Intent intent, String pkgName) {
        if (null == mActivity || mActivity.isFinishing() || mActivity.isDestroyed()) {
            request.getCallback().callback(GameDeepLinkResponse.ACTIVITY_DESTROYED);
            return;
        }
        intent.setPackage(pkgName);
        mActivity.startActivity(intent);
        destroyDialog();
        request.getCallback().callback(Response.SUCCESS);
    }

    // Exactly one candidate launches with no dialog. An empty list does nothing here, since
    // deeplinkJump returns earlier in that case.
    private void showDeeplinkDialog(final Request request, final List<String> pkgNameList, final Intent intent) {
        if (pkgNameList.size() == 1) {
            onSuccessDeepLinkJump(request, intent, pkgNameList.get(0));
        } else if (pkgNameList.size() > 1) {
            // Dismissing a visible earlier dialog fires its own listener, which sends CANCEL to
            // the request that opened it.
            if (mGameDeepLinkDialog != null && mGameDeepLinkDialog.isShowing()) {
                mGameDeepLinkDialog.dismiss();
            }
            // The dialog is created, shown and wired on the UI thread because this method can run
            // on the bridge's worker thread.
            mActivity.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    mGameDeepLinkDialog = new GameDeepLinkDialog(mActivity, pkgNameList, GameRuntime.getInstance().getAppInfo().getDeviceOrientation());
                    setWindowAsSystemLevel(mGameDeepLinkDialog.getWindow());
                    mGameDeepLinkDialog.show();
                    mGameDeepLinkDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
                        @Override
                        public void onDismiss(DialogInterface dialog) {
                            // Any dismissal other than through destroyDialog, such as the user
                            // closing the picker, ends the request as CANCEL.
                            request.getCallback().callback(Response.CANCEL);
                        }
                    });
                    mGameDeepLinkDialog.getPagerAdapter().setDeepLinkCallback(new DeepLinkPagerAdapter.DeepLinkCallback() {
                        @Override
                        public void onDeepLinkCallback(String pkg) {
                            Logger.error(TAG, "onDeepLinkCallback pkgName: " + pkg);
                            //再查询一次应用安装状态
                            if (!TextUtils.isEmpty(pkg) && isPkgInstalled(pkg)) {
                                onSuccessDeepLinkJump(request, intent, pkg);
                            } else {
                                //应用未安装时提示并回调失败
                                Toast.makeText(mActivity, R.string.deeplink_toast, Toast.LENGTH_SHORT).show();
                                // Removing the dialog through destroyDialog drops the dismiss
                                // listener, so only APP_UNINSTALLED reaches the caller, not CANCEL
                                // as well.
                                destroyDialog();
                                request.getCallback().callback(GameDeepLinkResponse.APP_UNINSTALLED);
                            }
                        }
                    });
                }
            });
        }
    }

    // Does nothing unless the dialog is showing; a dialog that exists but is hidden keeps its
    // reference and listener.
    private void destroyDialog() {
        if (mGameDeepLinkDialog != null && mGameDeepLinkDialog.isShowing()) {
            mGameDeepLinkDialog.setOnDismissListener(null);
            mGameDeepLinkDialog.dismiss();
            mGameDeepLinkDialog = null;
        }
    }

    // Posted to the UI thread because the failure paths in deeplinkJump may run on another thread;
    // errors while building the toast are only printed.
    private void showFailureToast() {
        if (null == mActivity || mActivity.isFinishing() || mActivity.isDestroyed()) {
            return;
        }
        mActivity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                try {
                    String msg = mActivity.getString(R.string.features_game_deeplinkjump_fail);
                    Toast.makeText(mActivity, msg, Toast.LENGTH_SHORT).show();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
    }
}
