/*
 * Builds an OAuth client from a caller's Activity and routes authorization and user-info requests
 * to one of two implementations. Builder collects settings. The Oauth constructor turns them into
 * an OauthConfig, records them in the shared report parameters and picks NewOauthImpl or
 * LegacyOauthImpl by the account app version. requestCode and requestAccesstoken first decide
 * whether the account permission must be requested, possibly through PermissionActivity, then
 * register the callback on the chosen implementation and start the request. User info goes through
 * a separate UserInfoPresenter.
 */
package com.evmerel.account.oauth;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import com.evmerel.account.oauth.presenter.UserInfoPresenter;
import com.evmerel.account.oauth.activity.PermissionActivity;
import com.evmerel.account.oauth.activity.PermissionResultCallback;
import com.evmerel.account.oauth.activity.SdkPermissionChecker;
import com.evmerel.account.oauth.init.AccountInitializer;
import com.evmerel.account.oauth.base.AccountReportManager;
import com.evmerel.account.oauth.base.OAuthAccountManager;
import com.evmerel.account.oauth.base.ReportParams;
import com.evmerel.account.oauth.constant.Constant;

import util.Logger;

import java.lang.ref.WeakReference;

public class Oauth {
    public static final String TAG = "Oauth";

    /**
     * Chosen once in the constructor. Every later auth request and callback registration or
     * removal goes through it.
     */
    public AbsOauth mAbsOauth;
    public OauthConfig mOauthConfig;
    public Context mContext;
    public UserInfoPresenter mUserInfoPresenter;

    /**
     * Fields are set only while the weak Activity reference is still alive. If it has been
     * cleared, mContext, mOauthConfig, mAbsOauth and mUserInfoPresenter all stay null.
     */
    private Oauth(Builder builder) {
        if (builder.mActivity != null && builder.mActivity.get() != null) {
            mContext = builder.mActivity.get().getApplicationContext();
            OauthConfig oauthConfig = builder.getOauthConfig();
            this.mOauthConfig = oauthConfig;
            // The report parameters come from a per-context manager instance. The values written
            // here are read by later reports, including reportRequestAuth in doRealWork.
            ReportParams reportParams = AccountReportManager.getInstance(mContext).getReportParams();
            reportParams.appID = this.mOauthConfig.mAppID;
            reportParams.isSilentAuth = this.mOauthConfig.mSilentAuth;

            int currentVersion = OAuthAccountManager.getInstance(mContext).getVersion(mContext);
            Logger.log(TAG, "version: " + currentVersion);
            // The version is read once here. For example, 4500 picks NewOauthImpl with authType 1,
            // while 4199 picks LegacyOauthImpl with authType 2.
            if (currentVersion >= 4200) {
                this.mAbsOauth = new NewOauthImpl(oauthConfig);
                reportParams.authType = 1;
            } else {
                this.mAbsOauth = new LegacyOauthImpl(oauthConfig);
                reportParams.authType = 2;
            }
            mUserInfoPresenter = new UserInfoPresenter(mContext);
        }
    }


    /**
     * requestType is written to the shared report parameters before routing, so the report sent in
     * doRealWork carries 0 here and 1 for an access-token request.
     */
    public void requestCode(final OauthCallback callback) {
        ReportParams params = AccountReportManager.getInstance(mContext).getReportParams();
        params.requestType = 0;
        requestCodeOrAccesstoken(callback, "code");
    }

    public void requestAccesstoken(final OauthCallback callback) {
        ReportParams params = AccountReportManager.getInstance(mContext).getReportParams();
        params.requestType = 1;
        requestCodeOrAccesstoken(callback, "token");
    }

    /**
     * The version is read again rather than cached. The permission path is taken only when the
     * version is below 5300 and the permission check fails. For example, version 4500 without
     * permission enters it, while 5300 or higher always goes straight to doRealWork.
     */
    private void requestCodeOrAccesstoken(final OauthCallback callback, final String response_type) {
        int accountAPKVersion = OAuthAccountManager.getInstance(mContext).getVersion(mContext);
        if (accountAPKVersion < 5300 && !SdkPermissionChecker.check(mContext)) {
            // 账号低于5.3.0且无权限时需要申请权限
            if (mAbsOauth instanceof LegacyOauthImpl) {
                // With the legacy implementation, a missing permission does not block the request,
                // and it proceeds at once.
                doRealWork(callback, response_type);
            } else {
                // 初始化的时候就是新的登录，否则就是老的登录
                boolean hasSupportV4 = false;
                // This probes whether a class with the given name can be loaded. Any Throwable,
                // not just ClassNotFoundException, leaves hasSupportV4 false and is only logged.
                try {
                    Class.forName("b.f.b.a");
                    hasSupportV4 = true;
                } catch (Throwable e) {
                    Logger.log(TAG, "", e);
                }
                Logger.log(TAG, "hasSupportV4: " + hasSupportV4 + "\t useSDKPermissonActivity: " + mOauthConfig.mUseSDKPermissonActivity);

                // The SDK permission screen is used only when both the config flag and the class
                // probe are true. Otherwise the caller gets STATUS_NO_PERMISSION synchronously.
                if (mOauthConfig.mUseSDKPermissonActivity && hasSupportV4) {
                    if (mOauthConfig.mActivity != null
                            && mOauthConfig.mActivity.get() != null) {
                        // 先使用sdk activity申请权限，授权后再发起请求
                        Intent intent = new Intent(mOauthConfig.mActivity.get(), PermissionActivity.class);
                        // The callback is held in a static field of PermissionActivity and must be
                        // assigned before startActivity. A second request made before the first
                        // finishes replaces it, so only the latest callback hears the result.
                        PermissionActivity.resultCallback = new PermissionResultCallback() {
                            @Override
                            public void onPermissonRequestResult(boolean granted) {
                                Logger.log(TAG, "permission granted result: " + granted);
                                if (granted) {
                                    doRealWork(callback, response_type);
                                } else {
                                    onNoPermission(callback, Constant.STATUS.STATUS_PERMISSION_DENIED, Constant.STATUS_MSG.STATUS_MSG_PERMISSION_DENIED);
                                }
                            }
                        };
                        // Started from the caller's Activity rather than mContext, so the launch
                        // needs no new-task flag.
                        mOauthConfig.mActivity.get().startActivity(intent);
                    } else {
                        onNoPermission(callback, Constant.STATUS.STATUS_NO_PERMISSION, Constant.STATUS_MSG.STATUS_MSG_NO_PERMISSION);
                    }
                } else {
                    // 回调无权限信息
                    onNoPermission(callback, Constant.STATUS.STATUS_NO_PERMISSION, Constant.STATUS_MSG.STATUS_MSG_NO_PERMISSION);
                }
            }
        } else {
            Logger.log(TAG, mContext.getPackageName() + " has getAccount permission");
            doRealWork(callback, response_type);
        }
    }

    /**
     * The order matters. The request is reported first, then the callback is registered before
     * requestAuth, so a result delivered during requestAuth already has a receiver.
     */
    private void doRealWork(final OauthCallback callback, String response_type) {
        AccountReportManager.getInstance(mContext).reportRequestAuth();
        mAbsOauth.registerCallback(callback);
        mAbsOauth.requestAuth(response_type);
    }

    /**
     * The failure result is delivered on the calling thread before requestCode or
     * requestAccesstoken returns. No request is reported or sent.
     */
    private void onNoPermission(OauthCallback callback, int errorCode, String errorMsg) {
        OauthResult oauthResult = new OauthResult();
        oauthResult.setStatusCode(errorCode);
        oauthResult.setStatusMsg(errorMsg);
        callback.onResult(oauthResult);
    }

    public void unRegisterOauthCallback() {
        mAbsOauth.unregisterCallback();
    }

    /**
     * 获取用户信息
     *
     * @param accessToken
     * @param callBack
     */
    public void requestUserInfo(String accessToken, UserInfoCallback callBack) {
        // The app ID comes from the config fixed at build time, and the access token is supplied
        // by the caller.
        mUserInfoPresenter.fetchUserInfo(mOauthConfig.mAppID, accessToken, callBack);
    }

    public void unRegisterUserInfoCallback() {
        mUserInfoPresenter.unregisterCallback();
    }

    /**
     * An immutable-by-convention snapshot of Builder values. Its fields are public and copied
     * once, so later Builder changes do not affect an Oauth already built.
     */
    static class OauthConfig {
        public String mAppID;
        public String mRedirectUrl;
        public String mScope;  //权限列表
        public String mState;  //客户端自定义状态
        /**
         * The same WeakReference instance as the Builder's. The permission flow checks it again
         * before use because the Activity may be gone by then.
         */
        public WeakReference<Activity> mActivity;
        public boolean mSilentAuth;
        public Constant.OauthStyle mOauthPageType;
        public boolean mKeepCookies;
        public boolean mSwitchAccount;  //是否可切换账号登录
        public boolean mUseDefaultAccount;    //是否默认使用当前账号登录
        public boolean mUseSDKPermissonActivity;  // 是否使用sdk提供的activity进行权限申请

        public OauthConfig(Builder builder) {
            mAppID = builder.mAppID;
            mRedirectUrl = builder.mRedirectUrl;
            mScope = builder.mScope;
            mState = builder.mState;
            mActivity = builder.mActivity;
            mSilentAuth = builder.mSilentAuth;
            mOauthPageType = builder.mOauthPageType;
            mKeepCookies = builder.mKeepCookie;
            mUseDefaultAccount = builder.mUseDefaultAccount;
            mUseSDKPermissonActivity = builder.mUseSDKPermissonActivity;
        }
    }

    public static class Builder {
        public String mAppID;
        public String mRedirectUrl;
        public String mScope;  //权限
        public String mState;  //客户端自定义状态
        public WeakReference<Activity> mActivity;
        public boolean mSilentAuth;
        public Constant.OauthStyle mOauthPageType;
        public boolean mKeepCookie;
        public boolean mUseDefaultAccount;
        public boolean mUseSDKPermissonActivity;  // 是否使用sdk提供的activity进行权限申请

        /**
         * Initialization runs with the application context as soon as a Builder is created, before
         * build. The Activity is kept only weakly, and mUseDefaultAccount starts as true.
         */
        public Builder(Activity activity) {
            AccountInitializer.init(activity.getApplicationContext());  //业务方传进来一个activity，用appContext初始化账号环境
            mActivity = new WeakReference<>(activity);
            mUseDefaultAccount = true;
        }

        public Builder setAppID(String appID) {
            mAppID = appID;
            return this;
        }

        public Builder setRedirectUrl(String redirectUrl) {
            this.mRedirectUrl = redirectUrl;
            return this;
        }

        public Builder setScope(String scope) {
            this.mScope = scope;
            return this;
        }

        public Builder setSilentAuth(boolean silentAuth) {
            this.mSilentAuth = silentAuth;
            return this;
        }

        public Builder setOauthStyle(Constant.OauthStyle type) {
            Logger.logWarn(TAG, "setOauthPageType : " + type);
            mOauthPageType = type;
            return this;
        }

        public Builder setKeepCookie(boolean keepCookie) {
            this.mKeepCookie = keepCookie;
            return this;
        }

        public Builder setUseSDKPermissionActivity(boolean useSDKPermissionActivity) {
            this.mUseSDKPermissonActivity = useSDKPermissionActivity;
            return this;
        }

        /**
         * A new OauthConfig is created on each call, so it reflects the Builder's values at that
         * moment.
         */
        public OauthConfig getOauthConfig() {
            return new OauthConfig(this);
        }

        /**
         * Each call creates an independent Oauth with its own implementation and presenter, but
         * all of them share the per-context report parameters.
         */
        public Oauth build() {
            return new Oauth(this);
        }

    }
}
