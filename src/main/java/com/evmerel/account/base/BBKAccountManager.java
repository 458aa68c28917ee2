/*
 * Gives callers one entry point to account features by forwarding each call to another component:
 * account fields and login go to AccountBase, listener registration and remote requests to the
 * AIDL managers from AidlManagerFactory, and multi-step requests to presenters from
 * PresenterFactory or commands from CommandExecutor. The only state held here is the singleton and
 * the application context. That context is captured on first construction, and the shared helpers
 * (BaseLib, AppContext, DomainHelper) are initialised with it before the constructor returns.
 * Methods that start asynchronous work return the presenter or command they used, and results
 * arrive through the listener passed in.
 */
package com.evmerel.account.base;

import android.app.Activity;
import android.content.Context;

import com.evmerel.account.base.abspresenter.AbsAccountInfoResultPresenter;
import com.evmerel.account.base.abspresenter.AbsGetAccountPhotoPresenter;
import com.evmerel.account.base.abspresenter.AbsRetrievedInfoPresenter;
import com.evmerel.account.base.abspresenter.AbsSysAppOpenTokenPresenter;
import com.evmerel.account.base.abspresenter.AbsVerifyPasswordPresenter;
import com.evmerel.account.base.command.AbsCommand;
import com.evmerel.account.base.command.CommandExecutor;
import com.evmerel.account.base.listener.AccountInfoInterface;
import com.evmerel.account.base.manager.GetOpenidVivoTokenAidlManager;
import com.evmerel.account.base.presenter.AccountBindPhonePresenter;
import com.evmerel.account.base.presenter.AccountFindPwdPresenter;
import com.evmerel.account.base.presenter.ToVivoAccountPresenter;
import com.evmerel.account.base.utils.BaseLib;
import com.evmerel.account.base.utils.DomainHelper;
import com.evmerel.account.base.utils.SecurityWrap;
import com.evmerel.account.base.utils.Utils;

import account.AccountManagerLoginPresenter;
import app.account.AccountMasker;
import util.Logger;
import core.AppContext;


public class BBKAccountManager implements AccountInfoInterface {
    public static final String TAG = "BBKAccountManager";
    /**
     * volatile makes the double-checked locking in getInstance safe across threads.
     */
    public static volatile BBKAccountManager instance;

    /**
     * Set once in the constructor to the application context, never to the Context passed in, and
     * not reassigned anywhere in this class.
     */
    public Context mContext;

    public BBKAccountManager(Context context) {
        // Using the application context keeps this long-lived singleton from holding on to an
        // Activity after it is destroyed, and gives the three helpers below one process-wide
        // context.
        this.mContext = context.getApplicationContext();
        BaseLib.init(this.mContext);
        AppContext.setContext(this.mContext);
        DomainHelper.getInstance().init(this.mContext);
        // The account version logged here comes from Utils.getAccountVersion, the same value
        // getVersion returns.
        Logger.log(TAG, "BBKAccountSDK Version: 2.0.1.4" + "\t BBKAccountAPK version: " +
                Utils.getAccountVersion());
    }

    /**
     * Only the context from the call that creates the instance is used; later arguments are
     * ignored. For example, a first call with Activity A builds the instance from A's application
     * context, and a later call with Activity B returns that same instance unchanged.
     */
    public static BBKAccountManager getInstance(Context context) {

        // Fast path: once the instance exists, callers return without taking the lock.
        if (instance == null) {

            synchronized (BBKAccountManager.class) {
                // Checked again inside the lock so that two threads that both saw null and queued
                // on the monitor do not each construct an instance.
                if (instance == null) {
                    instance = new BBKAccountManager(context);
                }
            }
        }
        return instance;
    }

    /**
     * Static and independent of the singleton, so it can be called before getInstance; the flag is
     * handed to SecurityWrap as is.
     */
    public static void setSecuritySDKEnable(boolean enable) {
        SecurityWrap.setEnable(enable);
    }

    public int getVersion() {
        return Utils.getAccountVersion();
    }

    @Override
    public String getAccountNameType() {
        return AccountBase.getInstance().getAccountNameType();
    }

    /**
     * Registration is kept by the accounts-change manager, not by this class; unregister with the
     * same listener object to remove it.
     */
    public void registeOnAccountsChangeListeners(OnAccountsChangeListener listener) {
        AccountMasker.getAccountsChangeManager().registerOnAccountsChangeListeners(listener);
    }

    public void unRegistOnAccountsChangeListeners(OnAccountsChangeListener listener) {
        AccountMasker.getAccountsChangeManager().unRegisterOnAccountsChangeListeners(listener);
    }

    /**
     * Stored by the verify-password AIDL manager; the matching unregister method below must be
     * given the same listener.
     */
    public void registeOnPasswordInfoVerifyListener(OnPasswordInfoVerifyListener listener) {
        AidlManagerFactory.getVerifyPwdAidlManager().registeOnPasswordInfoVerifyListener(listener);
    }

    public void unRegistOnPasswordInfoVerifyListener(OnPasswordInfoVerifyListener listener) {
        AidlManagerFactory.getVerifyPwdAidlManager().unRegistOnPasswordInfoVerifyListener(listener);
    }

    public void registeonAccountInfoRemouteResultListeners(OnAccountInfoRemouteResultListener listener) {
        AidlManagerFactory.getAccountInfoAidlManager().registeonAccountInfoRemouteResultListeners(listener);
    }

    public void unRegistonAccountInfoRemouteResultListeners(OnAccountInfoRemouteResultListener listener) {
        AidlManagerFactory.getAccountInfoAidlManager().unRegistonAccountInfoRemouteResultListeners(listener);
    }

    /**
     * Each call gets a presenter from the factory, starts the check, and returns that presenter so
     * the caller can keep it while the listener waits for the result. This overload passes a null
     * account and false for the remove-account flag.
     */
    public AbsVerifyPasswordPresenter verifyPasswordInfo(String password, OnPasswordInfoVerifyListener listener) {
        AbsVerifyPasswordPresenter absVerifyPasswordPresenter = PresenterFactory.getVerifyPasswordPresenter();
        absVerifyPasswordPresenter.verifyPassword(null, password, false, listener);
        return absVerifyPasswordPresenter;
    }

    public AbsVerifyPasswordPresenter verifyPasswordInfo(String account, String password,
            OnPasswordInfoVerifyListener listener) {
        AbsVerifyPasswordPresenter absVerifyPasswordPresenter = PresenterFactory.getVerifyPasswordPresenter();
        absVerifyPasswordPresenter.verifyPassword(account, password, false, listener);
        return absVerifyPasswordPresenter;
    }

    /**
     * Same as the single-password overload except the third argument is true. For example, ("pw",
     * l) becomes verifyPassword(null, "pw", true, l).
     */
    public AbsVerifyPasswordPresenter verifyPasswordInfoForRemoveAccount(String password, OnPasswordInfoVerifyListener
            listener) {
        AbsVerifyPasswordPresenter absVerifyPasswordPresenter = PresenterFactory.getVerifyPasswordPresenter();
        absVerifyPasswordPresenter.verifyPassword(null, password, true, listener);
        return absVerifyPasswordPresenter;
    }

    @Override
    public String getUserName() {
        return AccountBase.getInstance().getUserName();
    }

    @Override
    public String getEmail() {
        return AccountBase.getInstance().getEmail();
    }

    @Override
    public String getPhonenum() {
        return AccountBase.getInstance().getPhonenum();
    }

    @Override
    public String getSk() {
        return AccountBase.getInstance().getSk();
    }

    @Override
    public String getSignKey() {
        return AccountBase.getInstance().getSignKey();
    }

    /**
     * Deprecated but still forwards to AccountBase, so existing callers keep getting a value.
     */
    @Deprecated
    public String getToken() {
        return AccountBase.getInstance().getToken();
    }

    @Override
    public String getUuid() {
        return AccountBase.getInstance().getUuid();
    }

    @Override
    public String getOpenid() {
        return AccountBase.getInstance().getOpenid();
    }

    @Override
    public String getvivoToken() {
        return AccountBase.getInstance().getvivoToken();
    }

    @Override
    public boolean isLogin() {
        return AccountBase.getInstance().isLogin();
    }

    /**
     * The isUpToDate flag is passed through unchanged; how it affects freshness is decided in
     * AccountBase.
     */
    @Override
    public String getUserName(boolean isUpToDate) {
        return AccountBase.getInstance().getUserName(isUpToDate);
    }

    @Override
    public String getEmail(boolean isUpToDate) {
        return AccountBase.getInstance().getEmail(isUpToDate);
    }

    @Override
    public String getPhonenum(boolean isUpToDate) {
        return AccountBase.getInstance().getPhonenum(isUpToDate);
    }

    @Override
    public String getAccountRegionCode() {
        return AccountBase.getInstance().getAccountRegionCode();
    }

    /**
     * Convenience form that fixes eventCallback to true, so registBBKAccountsUpdateListener(l)
     * equals registBBKAccountsUpdateListener(l, true).
     */
    public void registBBKAccountsUpdateListener(OnBBKAccountsUpdateListener listener) {
        registBBKAccountsUpdateListener(listener, true);
    }

    public void unRegistBBKAccountsUpdateListener(OnBBKAccountsUpdateListener listener) {
        AccountManagerLoginPresenter.getInstance().unRegistBBKAccountsUpdateListener(listener);
    }

    public void registBBKAccountsUpdateListener(OnBBKAccountsUpdateListener listener, boolean eventCallback) {
        AccountManagerLoginPresenter.getInstance().register(listener, eventCallback);
    }

    /**
     * Returns the command built by CommandExecutor so the caller holds a handle to the request;
     * the result is delivered to the given listener.
     */
    public AbsCommand getOpenToken(boolean requestFreshToken, Activity activity, final OnAccountInfoRemouteResultListener onAccountInfoRemouteResultListener) {
        return CommandExecutor.getOpenToken(requestFreshToken, activity, onAccountInfoRemouteResultListener);
    }

    /**
     * Differs from getOpenToken only by passing an explicit openid along to CommandExecutor.
     */
    public AbsCommand getOpenTokenOversea(boolean requestFreshToken, String openid, Activity activity, final OnAccountInfoRemouteResultListener onAccountInfoRemouteResultListener) {
        return CommandExecutor.getOpenTokenOversea(requestFreshToken, openid, activity, onAccountInfoRemouteResultListener);
    }

    /**
     * Returns nothing; results reach listeners registered through
     * registeonAccountInfoRemouteResultListeners.
     */
    public void getAccountInfoRemote(boolean requestFreshToken, Activity activity) {
        AidlManagerFactory.getAccountInfoAidlManager().getAccountInfoRemote(requestFreshToken, activity);
    }

    public void getAccountInfoForExternalApp(boolean requestFreshToken, Activity activity) {
        AidlManagerFactory.getAccountInfoAidlManager().getAccountInfoForExternalApp(requestFreshToken, activity);
    }

    /**
     * A fresh presenter from the factory is started and then returned; the listener passed here
     * receives the outcome.
     */
    public AbsAccountInfoResultPresenter getAccountInfoForResult(boolean requestFreshToken, Activity activity, OnAccountInfoResultListener listener, final String... strArr) {
        AbsAccountInfoResultPresenter presenter = PresenterFactory.getAccountInfoPresenter();
        presenter.getAccountInfoForResult(requestFreshToken, activity, listener);
        return presenter;
    }

    /**
     * One of the verifyPasswordInfo overloads handled by the verify-password AIDL manager rather
     * than a presenter; it takes an Activity, request code and display texts and returns nothing.
     */
    public void verifyPasswordInfo(Activity activity, String pkgName, int requestCode, Boolean showCancel, String title, String content, String extra) {
        AidlManagerFactory.getVerifyPwdAidlManager().verifyPasswordInfo(activity, pkgName, requestCode, showCancel, title, content, extra);

    }

    /**
     * The package name given is forwarded with the request; the presenter is returned after the
     * request starts.
     */
    public AbsSysAppOpenTokenPresenter getAccountInfoForOpentoken(boolean requestFreshToken, Activity activity, String apkPkgName, OnOpentokenResultListener onOpentokenResultListener) {
        AbsSysAppOpenTokenPresenter presenter = PresenterFactory.getSysAppOpenTokenPresenter();
        presenter.getOpenToken(requestFreshToken, activity, apkPkgName, onOpentokenResultListener);
        return presenter;
    }

    public void toVivoAccount(Activity activity) {
        ToVivoAccountPresenter.toVivoAccount(activity);
    }

    /**
     * Login for this app goes through AccountBase, while accountLoginForExternalApp below goes
     * through the account-change AIDL manager with the same arguments.
     */
    public void accountLogin(String pkgName, String fromDetail, String extra, Activity activity) {
        AccountBase.getInstance().login(pkgName, fromDetail, extra, activity);
    }

    public void accountLoginForExternalApp(String pkgName, String fromDetail, String extra, Activity activity) {
        AidlManagerFactory.getAccountChangeAidlManager().accountLoginForExternalApp(pkgName, fromDetail, extra, activity);
    }

    public void accountBindPhone(int requestCode, CharSequence tips, Activity activity) {
        AccountBindPhonePresenter.accountBindPhone(requestCode, tips, activity);
    }

    /**
     * Another verify-password overload on the same AIDL manager, taking a request code and tips
     * text instead of title and content.
     */
    public void verifyPasswordInfo(int requestCode, String pkgName, Activity mActivity, CharSequence tips) {
        AidlManagerFactory.getVerifyPwdAidlManager().verifyPasswordInfo(requestCode, pkgName, mActivity,  tips);
    }

    public void accountFindPwd(int requestCode, boolean fromLogin, Activity activity) {
        AccountFindPwdPresenter.accountFindPwd(requestCode, fromLogin, activity);
    }

    /**
     * Deprecated; uses the GetOpenidVivoTokenAidlManager singleton, the same instance
     * unRegisterOnAccountDataListener calls into.
     */
    @Deprecated
    public void getAccountData(OnAccountDataListener onAccountDataListener) {
        GetOpenidVivoTokenAidlManager.getInstance().getAccountData(onAccountDataListener);
    }

    @Deprecated
    public void unRegisterOnAccountDataListener() {
        // Takes no listener argument, so it acts on whatever the shared manager instance holds
        // from getAccountData.
        GetOpenidVivoTokenAidlManager.getInstance().removeListener();
    }

    /**
     * Presenter from the factory is started with the listener and then returned, following the
     * same pattern as getRetrievedInfo.
     */
    public AbsGetAccountPhotoPresenter getAccountPhoto(OnAccountPhotoDataListener onAccountPhotoDataListener) {
        AbsGetAccountPhotoPresenter absGetAccountPhotoPresenter = PresenterFactory.getAccountPhotoPresenter();
        absGetAccountPhotoPresenter.getAccountPhoto(onAccountPhotoDataListener);
        return absGetAccountPhotoPresenter;
    }

    public AbsRetrievedInfoPresenter getRetrievedInfo(OnRetrievedInfoListener onRetrievedInfoListener) {
        AbsRetrievedInfoPresenter absRetrievedInfoPresenter = PresenterFactory.getRetrievedInfoPresenter();
        absRetrievedInfoPresenter.retrievedAccount(onRetrievedInfoListener);
        return absRetrievedInfoPresenter;
    }

    /**
     * Overload of getAccountInfoForExternalApp that also forwards a package name to the
     * account-info AIDL manager.
     */
    public void getAccountInfoForExternalApp(boolean requestFreshToken, String apkPkgName, Activity activity) {
        AidlManagerFactory.getAccountInfoAidlManager().getAccountInfoForExternalApp(requestFreshToken, apkPkgName, activity);
    }
}
