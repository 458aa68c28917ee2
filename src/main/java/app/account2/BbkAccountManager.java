/*
 * Public entry point of the account SDK, held as a lazily created singleton that forwards most
 * calls to session, presenter, command and listener-manager objects. The request methods build a
 * presenter, fill in its fields, start a POST through NetworkRequester with that presenter as the
 * response handler, and return it as a RequestLifecycle. When the account is not logged in, the
 * presenter is returned without a request being sent. Token-update listeners share one
 * AccountTokenWatcher, which is attached to the system AccountManager when the first listener
 * arrives and detached when the list becomes empty.
 */
package app.account2;

import android.accounts.AccountManager;
import android.app.Activity;
import android.content.Context;
import android.os.Build;
import android.text.TextUtils;

import app.account.OpenIdManager;
import app.account.AccountMasker;
import com.evmerel.account.base.OnAccountsChangeListener;
import app.account.CustomVerifyManager;
import app.account.ServiceBinder;
import com.evmerel.account.base.net.HttpMethod;
import app.command.CommandExecutor;
import core.AppContext;
import info.SdkAppInfo;
import net.NetworkRequester;
import account.AccountInfoResultPresenter;
import account.AccountInfoSysApp;
import account.AccountTokenWatcher;
import account.GetAccountPhotoPresenter;
import account.GetUserInfoPresenter;
import request.AccountIdentifierCallback;
import request.RequestLifecycle;
import session.AccountListenerHub;
import session.AccountSession;
import util.AccountUtils;
import util.IdentifierCallbackHolder;
import util.Logger;

import java.util.HashMap;

/**
 * 账号SDK的入口类
 */

public class BbkAccountManager {

    /**
     * Shared singleton. It is volatile so that the double-checked locking in getInstance hands
     * other threads a fully constructed object.
     */
    public static volatile BbkAccountManager instance;

    /**
     * A non-null context is stored in AppContext, which registerVivoTokenUpdateListener later
     * reads to reach the system AccountManager. A null context leaves AppContext as it was.
     */
    public BbkAccountManager(Context context) {
        if (context != null) {
            AppContext.setContext(context);
        }
    }

    public BbkAccountManager() {
    }

    /**
     * Double-checked lazy creation. The context is applied only by the call that creates the
     * instance, so a later call with a different context does not replace the stored one.
     */
    public static BbkAccountManager getInstance(Context context) {
        if (instance == null) {
            synchronized (BbkAccountManager.class) {
                if (instance == null) {
                    instance = new BbkAccountManager(context);
                }
            }
        }
        return instance;
    }

    /**
     * 获取到此Account的实例
     * @return 单例
     */
    public static BbkAccountManager getInstance() {
        // Creates the instance without touching AppContext, so AppContext keeps whatever context
        // was set earlier.
        if (instance == null) {
            synchronized (BbkAccountManager.class) {
                if (instance == null) {
                    instance = new BbkAccountManager();
                }
            }
        }
        return instance;
    }

    /**
     * SDK 初始化
     * @param context
     */
    public void initSdk(Context context) {
        // 多次调用只执行一次
        AccountSdkInitializer.init(context);
    }

    @Deprecated
    public static void setDebugMode(boolean debug) {}

    /**
     * 登录操作
     * @param key
     * @param value
     * @param extra
     * @param activity
     */
    public void login(String key, String value, String extra, Activity activity) {
        // Delegates straight to the session's current provider; no login check is made here.
        AccountSession.getInstance().provider.login(key, value, extra, activity);
    }

    /**
     * Starts an asynchronous token validation whose response goes to the returned presenter. When
     * not logged in, only a warning is logged: the callback is never assigned to the presenter and
     * no request is sent.
     */
    public RequestLifecycle getAccountInfoForResult(boolean showDialog, Activity activity, AccountInfoCallback callback, String... accountFields) {
        AccountInfoResultPresenter presenter = new AccountInfoResultPresenter();
        // Read before the login check. It is sent as openid on the device-token path and kept on
        // the presenter as a fallback.
        presenter.fallbackOpenid = AccountInfoSysApp.getInstance().getAccountInfo("openid");
        Logger.notice("AccountInfoResultPresenter",
                "getAccountInfoForResult showDialog : " + showDialog + ", shouldValidateToken : true");
        if (!AccountInfoSysApp.getInstance().isLogin()) {
            Logger.warn("AccountInfoResultPresenter", "SysAppOpenTokenPresenter, account not login return");
        } else {
            Logger.info("AccountInfoResultPresenter", "SysAppOpenTokenPresenter, account is login");
            // These fields must be set before the request starts, because the presenter itself is
            // the response handler.
            presenter.sessionFlag = showDialog;
            presenter.activity = activity;
            presenter.shouldValidateToken = true;
            presenter.callback = callback;
            // The stored device token is validated only when one is present and validation is
            // supported. Otherwise the access token is validated on one of two endpoints.
            if (AccountUtils.isNotEmpty(AccountSession.getInstance().getAccountInfo("vivotoken"))
                    && AccountUtils.supportsTokenValidation()) {
                HashMap<String, String> params = new HashMap<>();
                params.put("vivotoken", AccountSession.getInstance().getAccountInfo("vivotoken"));
                params.put("openid", presenter.fallbackOpenid);
                params.put("regionCode", AccountSession.getInstance().getRegionCode());
                NetworkRequester.getInstance()
                        .request(HttpMethod.POST, "https://usrsys.example/login/validateDeviceToken", params,
                        true, presenter);
            } else {
                HashMap<String, String> params = new HashMap<>();
                String url;
                // The SDK-token endpoint is used only when validation is off and the host package
                // differs from the one named here. Otherwise the auth endpoint is used and the
                // system app's region code is added.
                if (!presenter.shouldValidateToken && !"com.evmerel.cloud".equals(SdkAppInfo.getInstance().packageName)) {
                    Logger.info("AccountInfoResultPresenter", "AccountInfoOldTokenRequest mShouldValidateToken false");
                    url = "https://usrsys.example/login/user/validateSDKToken";
                } else {
                    Logger.info("AccountInfoResultPresenter", "AccountInfoOldTokenRequest mShouldValidateToken true");
                    params.put("regionCode", AccountInfoSysApp.getInstance().getAccountRegionCode());
                    url = "https://usrsys.example/auth/user/validateToken";
                }
                // The access token is sent on both endpoint choices.
                params.put("access_token", AccountSession.getInstance().getAccessToken());
                NetworkRequester.getInstance().request(HttpMethod.POST, url, params, true, presenter);
            }
        }
        return presenter;
    }

    @Deprecated
    public RequestLifecycle getAccountPhoto(AccountResultCallback cb) {
        // Same pattern as getAccountInfoForResult. When not logged in, the callback is not
        // assigned and no request is sent.
        GetAccountPhotoPresenter presenter = new GetAccountPhotoPresenter();
        if (!AccountInfoSysApp.getInstance().isLogin()) {
            Logger.warn("GetAccountPhotoPresenter", "GetAccountPhotoPresenter, account not login return");
        } else {
            Logger.info("GetAccountPhotoPresenter", "GetAccountPhotoPresenter, account is login");
            presenter.callback = cb;
            HashMap<String, String> params = new HashMap<>();
            // The avatar is looked up by the session's uuid.
            params.put("uuid", AccountSession.getInstance().getUuid());
            NetworkRequester.getInstance()
                    .request(HttpMethod.POST, "https://usrsys.example/v2/main/getAvatar", params, true, presenter);
        }
        return presenter;
    }

    /**
     * 儿童账号自动登录
     *
     * @param childAutoLoginCallback 回调
     */
    public void childAutoLogin(AccountResponseCallback childAutoLoginCallback) {
        CommandExecutor.childAutoLogin(childAutoLoginCallback);
    }

    public String getUserId() {
        return AccountSession.getInstance().getUserId();
    }

    public String getUserToken() {
        return AccountSession.getInstance().getUserToken(false);
    }

    /**
     * 请求账号数据
     */
    @Deprecated
    public void getAccountData(LoginCallback loginCallback) {
        OpenIdManager.getInstance().requestAccountData(loginCallback);
    }

    /**
     * 获取儿童账号信息
     *
     * @param myGameManageViewModel
     */
    public void getChildAccountInfo(AccountResponseCallback myGameManageViewModel) {
        CommandExecutor.getChildAccountInfo(myGameManageViewModel);
    }

    public RequestLifecycle getUserInfo(String clientId, String scene, int baseInfoCategory, int extendInfoCategory,
                                         AccountResponseCallback callback) {

        // When commands are supported, the whole request goes through CommandExecutor and no
        // presenter is created. The 0 and null arguments match the mode and scopeKeys set on the
        // presenter path below.
        if (AccountUtils.isSupportCommand()) {
            return CommandExecutor.requestUserInfo(clientId, scene,
                    baseInfoCategory, extendInfoCategory,
                    0, null, true, callback);
        }
        GetUserInfoPresenter getUserInfoPresenter = new GetUserInfoPresenter();

        // A missing clientId or scene only logs a warning. The callback is not called, and the
        // presenter is returned without a request.
        if (TextUtils.isEmpty(clientId) || TextUtils.isEmpty(scene)) {
            Logger.warn("GetUserInfoPresenter", "Error, clientId or scene is null, " + "please fill in");
        }else if (getInstance().isLogin()) {
            getUserInfoPresenter.callback = callback;
            getUserInfoPresenter.scopeKeys = null;
            getUserInfoPresenter.mode = 0;
            // The categories are passed on as decimal strings; for example, 3 becomes "3".
            getUserInfoPresenter.baseInfoCategory = String.valueOf(baseInfoCategory);
            getUserInfoPresenter.extendInfoCategory = String.valueOf(extendInfoCategory);
            getUserInfoPresenter.requestUserInfo(clientId, scene, 0);
        } else {
            if (null !=  callback) {
                // When not logged in, the callback is called at once on the calling thread with
                // code -4, an exception and a null extra Bundle.
                callback.onResult(new AccountResponse(-4, new Exception("account is not login")), null);
            }
            Logger.warn("GetUserInfoPresenter", "Error account is not login");
        }
        return getUserInfoPresenter;
    }

    /**
     * 用户名
     *
     * @return
     */
    public String getUserName() {
        return AccountSession.getInstance().provider.getUserName(false);
    }

    /**
     * 用户名
     *
     * @param desensitization
     * @return
     */
    public String getUserName(boolean desensitization) {
        return AccountSession.getInstance().provider.getUserName(desensitization);
    }


    /**
     * 获取账号内部唯一标识 UUID
     *
     * @return
     */
    public String getUuid() {
        return AccountSession.getInstance().getUuid();
    }

    /**
     * 获取账号授权码
     *
     * @return access token
     */
    public String getAccessToken() {
        return AccountSession.getInstance().getAccessToken();
    }

    public boolean isLogin() {
        return AccountSession.getInstance().isLogin();
    }

    /**
     * 注册账号变化回调
     * @param accountsUpdateListener
     * @param isRemote
     */
    public void registerAccountsListener(AccountsUpdateListener accountsUpdateListener, boolean isRemote) {
        AccountListenerHub.getInstance().registerListener(accountsUpdateListener,isRemote);
    }

    /**
     * 注册账户状态回调
     * @param callback 账户状态回调
     */
    public void registerAccountIdentifierCallback(AccountIdentifierCallback callback) {
        // The holder keeps a single callback, so each registration replaces the previous one. A
        // null callback is only logged and leaves the current one in place.
        if (callback != null) {
            Logger.info("BBKAccountManager", "register account identifier callback.");
            IdentifierCallbackHolder holder = IdentifierCallbackHolder.getInstance();
            Logger.info("AccountIdentifierHelper", "register account identifier callback.");
            holder.callback = callback;
        } else {
            Logger.error("BBKAccountManager", "register account identifier callback failed! check null.");
        }
    }

    /**
     * 账户认证通过
     *
     * @param activity Activity
     * @return true: 通过验证， false:验证未通过
     */
    public boolean isAccountVerified(Activity activity) {
        // Delegates to AccountMasker with a fixed false flag and returns its result unchanged.
        return AccountMasker.checkAccountVerified(activity, false);
    }

    /**
     * 监听系统账户变化
     * @param listener 监听Callback
     */
    public void registBBKAccountsUpdateListener(AccountsUpdateListener listener) {
        // Equivalent to registerAccountsListener with isRemote set to false.
        registerAccountsListener(listener, false);
    }

    /**
     * 注册自定义校验结果监听
     * @param listener 自定义校验结果监听回调
     */
    public void registOnCustomVerifyListener(CustomVerifyListener listener) {
        CustomVerifyManager manager = AccountMasker.getCustomVerifyManager();
        // Null and duplicate listeners are ignored. The list size is logged afterwards in every
        // case.
        if (listener != null && !manager.listeners.contains(listener)) {
            manager.listeners.add(listener);
        }
        Logger.info("CustomVerifyAidlManager", "@@@@@ registOnCustomVerifyListener: " + manager.listeners.size() + " @@@@@");
    }

    /**
     * 接入工程向AccountSDK 订阅账号变化监听器
     * @param listener 账号变化监听器
     */
    public void registeOnAccountsChangeListeners(OnAccountsChangeListener listener) {
        AccountMasker.getAccountsChangeManager().registerOnAccountsChangeListeners(listener);
    }

    /**
     * 订阅用密码验证身份验证完成监听器，可以向AccountSDK订阅用户密码验证身份验证完成通知，密码验证接口完成后将会触发订阅的监听器监听回调
     *
     * @param listener 事件监听器
     */

    public void registeOnPasswordInfoVerifyListener(PasswordVerifyListener listener) {
        AccountMasker.getPasswordVerifyManager().registerListener(listener);
    }

    /**
     * 向AccountSDK订阅用户密码或手机安全信息变化的监听器，在用户密码或手机安全信息变化后AccountSDK将会通知订阅用户密码和手机安全信息变化的监听器
     * @param listener 事件监听器
     */
    public void registeonAccountInfoRemouteResultListeners(AccountInfoListener listener) {
        AccountMasker.getAccountInfoRemoteManager().registerListener(listener);
    }

    /**
     * 订阅账号Tocken更新事件。当账号Tocken更新时会触发订阅的监听回调。
     *
     * @param listener 事件监听器
     */
    public void registerVivoTokenUpdateListener(TokenUpdateListener listener) {
        AccountTokenWatcher watcher = AccountTokenWatcher.getInstance();
        Logger.notice("ValidateVivoToeknUpdatePresenter", "registerTokenUpdateListener");
        // 第一个监听器加入时才向系统注册账户变化监听
        if (watcher.listeners.size() == 0) {
            // Runs only for the first listener; later registrations just join the list. On API 26
            // and above, the watcher is limited to the "BBKOnLineService" account type. The false
            // updateImmediately flag means there is no initial callback, and the null handler
            // means callbacks arrive on the main thread.
            AccountManager manager = AccountManager.get(AppContext.getContext());
            try {
                if (Build.VERSION.SDK_INT >= 26) {
                    manager.addOnAccountsUpdatedListener(watcher, null, false, new String[]{"BBKOnLineService"});
                } else {
                    manager.addOnAccountsUpdatedListener(watcher, null, false);
                }
            } catch (Exception e) {
                // A registration failure is logged and swallowed, and the listener is still added
                // to the list below.
                Logger.errorWithCause("ValidateVivoToeknUpdatePresenter", "", e);
            }
        }
        // Null and duplicate listeners are skipped, so each listener is stored at most once.
        if (listener != null && !watcher.listeners.contains(listener)) {
            watcher.listeners.add(listener);
        }
    }

    /**
     * 弹出验证对话框
     *
     * @param type 验证类型
     * @param str_pwd 密码
     * @param activity activity
     * @param text 文本 对话框属性
     */
    public void showVerifyDialog(int type, String str_pwd, Activity activity, CharSequence text) {
        AccountMasker.getPasswordVerifyManager().verifyPassword(type, str_pwd, activity, text);
    }

    public void unRegistBBKAccountsUpdateListener(AccountsUpdateListener accountsUpdateListener) {
        AccountListenerHub.getInstance().unRegistBBKAccountsUpdateListener(accountsUpdateListener);
    }

    /**
     * 取消订阅账号变化监听器
     * @param listener 监听器
     */
    public void unRegistOnAccountsChangeListeners(OnAccountsChangeListener listener) {
        AccountMasker.getAccountsChangeManager().unRegisterOnAccountsChangeListeners(listener);
    }

    /**
     * @param listener 参数校验监听
     */
    public void unRegistOnCustomVerifyListener(CustomVerifyListener listener) {
        CustomVerifyManager manager = AccountMasker.getCustomVerifyManager();
        if (listener != null) {
            // The listener is removed before releaseIfIdle runs, so the service binder sees the
            // reduced listener count.
            manager.listeners.remove(listener);
        }
        Logger.info("CustomVerifyAidlManager", "@@@@@ unRegistOnCustomVerifyListener.size(): " + manager.listeners.size() + " @@@@@");
        // Called even when the listener was null or not registered.
        ServiceBinder.getInstance().releaseIfIdle();
    }

    /**
     * 取消订阅用户密码验证身份验证完成监听器。
     * @param listener 事件监听器
     */
    public void unRegistOnPasswordInfoVerifyListener(PasswordVerifyListener listener) {
        AccountMasker.getPasswordVerifyManager().unregisterListener(listener);
    }

    /**
     * 取消订阅账号Tocken更新事件。
     * @param listener
     */
    public void unRegisterVivoTokenUpdateListener(TokenUpdateListener listener) {
        AccountTokenWatcher watcher = AccountTokenWatcher.getInstance();
        Logger.notice("ValidateVivoToeknUpdatePresenter", "unRegisterTokenUpdateListener");
        if (listener != null) {
            watcher.listeners.remove(listener);
        }
        // 没有监听器时移除系统账户变化监听
        if (watcher.listeners.size() == 0) {
            AccountManager manager = AccountManager.get(AppContext.getContext());
            try {
                Logger.info("ValidateVivoToeknUpdatePresenter", "unRegisterTokenUpdateListener remove accountmanager");
                manager.removeOnAccountsUpdatedListener(watcher);
            } catch (Exception e) {
                Logger.warnWithCause("ValidateVivoToeknUpdatePresenter", "", e);
            }
        }
    }

    /**
     * 取消订阅用户密码或手机安全信息变化的监听器
     *
     * @param listener 事件监听器
     */
    @Deprecated
    public void unRegistonAccountInfoRemouteResultListeners(AccountInfoListener listener) {
        AccountMasker.getAccountInfoRemoteManager().unregisterListener(listener);
    }
}
