/*
 * Reads and writes account data kept by the Android AccountManager under the account type
 * "BBKOnLineService". Only the first account of that type is ever used. Most getters read that
 * account's user data by key, and the masked variants prefer stored encrypted values over
 * AccountMasker. login picks one of three flows, starting an account app screen or
 * AccountManager.addAccount, and may bind a service first when token listeners exist. Every
 * AccountManager call is wrapped in try/catch except in getAccountRegionCode. Failures are logged
 * and turned into null or into doing nothing.
 */
package account;

import android.accounts.Account;
import android.accounts.AccountManager;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;

import com.vivo.md5.Wave;

import java.net.URLDecoder;
import java.util.ArrayList;

import core.AppContext;
import app.util5.AccountMasker;
import app.account.ServiceBinder;
import provider.AccountInfoProvider;
import util.AccountUtils;
import util.Logger;

/**
 * 系统应用实现
 */
public class AccountInfoSysApp implements AccountInfoProvider {
    /**
     * Lazily created singleton. It is volatile for the double-checked locking in getInstance.
     */
    public static volatile AccountInfoSysApp instance;
    /**
     * Captured once when the singleton is built, and used by the token, update and signature
     * methods.
     */
    public Context context = AppContext.getContext();

    public static AccountInfoSysApp getInstance() {
        if (instance == null) {
            synchronized (AccountInfoSysApp.class) {
                if (instance == null) {
                    instance = new AccountInfoSysApp();
                }
            }
        }
        return instance;
    }

    @Override
    public String getAccountInfo(String key) {
        // Returns null when no account exists or any lookup throws. Otherwise it returns whatever
        // user data the account has for the key, which may also be null.
        try {
            Account account = getAccount();
            AccountManager accountManager = AccountManager.get(AppContext.getContext());
            if (account == null) {
                return null;
            }
            Logger.i("AccountInfoSysAppImpl", "getAccountInfo key: " + key);
            return accountManager.getUserData(account, key);
        } catch (Exception e) {
            Logger.e("AccountInfoSysAppImpl", "", e);
            return null;
        }
    }

    @Override
    public String getOpenid() {
        return getAccountInfo("openid");
    }

    @Override
    public String getUuid() {
        return getAccountInfo("uuid");
    }

    @Override
    public String getAccountRegionCode() {
        // Starts as "" so that with no account the result is an empty string. With an account
        // present, a missing value is null.
        String regionCode = "";
        Account account = getAccount();
        AccountManager accountManager = AccountManager.get(AppContext.getContext());
        if (account != null) {
            regionCode = accountManager.getUserData(account, "regionCode");
        }
        Logger.d("AccountInfoSysAppImpl", "getAccountRegionCode regioncode:" + regionCode);
        return regionCode;
    }

    /**
     * Three sources are tried in order. First the stored "vivotoken" user data, used only if it is
     * non-empty and AccountUtils.isTokenValid() agrees. Next the cached auth token from
     * peekAuthToken. Last the camel-case "vivoToken" user data, which is then saved as the auth
     * token so later peeks find it.
     */
    @Override
    public String getVivoToken() {
        String accountInfo = getAccountInfo("vivotoken");
        if (!TextUtils.isEmpty(accountInfo) && AccountUtils.isTokenValid()) {
            return accountInfo;
        }
        String token = null;
        try {
            Account account = getAccount();
            if (account != null) {
                token = AccountManager.get(this.context).peekAuthToken(account, "BBKOnLineServiceAuthToken");
            }
        } catch (Exception e) {
            Logger.e("AccountInfoSysAppImpl", "", e);
        }

        if (TextUtils.isEmpty(token)) {
            token = getAccountInfo("vivoToken");
            // The value is saved even when it is null or empty.
            setAuthToken2(token);
        }
        return token;
    }

    @Override
    public boolean isLogin() {
        // Logged in means an account of the service type exists. No token or user data is checked.
        boolean loggedIn = getAccount() != null;
        Logger.i("AccountInfoSysAppImpl", "account isLogin : " + loggedIn);
        return loggedIn;
    }

    @Override
    public void login(String loginPkgName, String fromDetail, String loginJumpPage, Activity activity) {
        Logger.i("AccountInfoSysAppImpl", "Account not exist. Do login");
        if (activity == null) {
            Logger.d("AccountInfoSysAppImpl", "login(), activity is null !!!");
            return;
        }

        // When token listeners are registered, the account service is bound first if it is not
        // bound yet, using a freshly created intent stored on the binder.
        if (AccountTokenWatcher.getInstance().listeners.size() > 0) {
            Logger.i("AccountInfoSysAppImpl", "account change listener size > 0");
            ServiceBinder serviceBinder = ServiceBinder.getInstance();
            Logger.i(serviceBinder.tag, "tryBindService for normal");
            if (!serviceBinder.isBound()) {
                serviceBinder.bindService(serviceBinder.intent = serviceBinder.createIntent());
            }
        }

        Logger.i("AccountInfoSysAppImpl", "------start login-------");
        // Account app versions 5300 and newer get an explicit launcher intent carrying the
        // caller's package, class name and activity string. In that branch the loginPkgName,
        // fromDetail and loginJumpPage arguments are not used.
        if (AccountUtils.getVersionCode() >= 5300) {
            try {
                Logger.i("AccountInfoSysAppImpl", "------start login by launcherActivity-------");
                Intent intent = new Intent("com.evmerel.account.ACCOUNT_MAIN_LAUNCHER");
                intent.setPackage("com.evmerel.account");
                intent.putExtra("loginpkgName", activity.getPackageName());
                intent.putExtra("fromDetail", activity.getClass().getName());
                intent.putExtra("fromcontext", activity.toString());
                // The launch intent is adjusted only when split screen is supported and not
                // currently active.
                if (AccountUtils.isSplitSupported() && !AccountUtils.isSplitScreen()) {
                    AccountUtils.fixLaunchIntent(activity, intent);
                }
                // In split screen, a request from the settings app starts the screen from the
                // application context. Starting an activity from a non-activity context needs
                // FLAG_ACTIVITY_NEW_TASK. The transition is then set on the calling activity using
                // framework animation resources found by name.
                if (AccountUtils.isSplitScreen() && AccountUtils.isSplitSupported() && "com.android.settings".equals(activity.getPackageName())) {
                    Logger.d("AccountInfoSysAppImpl", "cancel split");
                    intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
                    if (activity.getApplication() != null) {
                        activity.getApplication().startActivity(intent);
                        activity.overridePendingTransition(activity.getResources().getIdentifier("activity_open_enter", "anim", "android"), activity.getResources().getIdentifier("activity_open_exit", "anim", "android"));
                    }
                } else {
                    activity.startActivity(intent);
                }
            } catch (Exception e) {
                Logger.e("AccountInfoSysAppImpl", "", e);
            }
        } else if (!isLogin()) {
            Logger.i("AccountInfoSysAppImpl", "------start login by addAccount-------");
            Logger.i("AccountInfoSysAppImpl", "loginFromAddAccount()");
            try {
                if (TextUtils.isEmpty(loginPkgName)) {
                    loginPkgName = activity.getPackageName();
                }

                String pkgName = loginPkgName;
                if (TextUtils.isEmpty(fromDetail)) {
                    fromDetail = pkgName;
                }
                Logger.d("AccountInfoSysAppImpl", "login pkgName : " + pkgName + "\tfromDetail : " + fromDetail + "\tactivity : " + activity.toString());
                AccountManager accountManager = AccountManager.get(activity);
                Bundle bundle = new Bundle();
                bundle.putString("loginpkgName", pkgName);
                bundle.putString("fromDetail", fromDetail);
                bundle.putString("fromcontext", activity.toString());
                bundle.putString("loginJumpPage", loginJumpPage);
                // Passing the activity lets AccountManager start the authenticator's login screen
                // itself. No callback is given, so the outcome is not observed here.
                accountManager.addAccount("BBKOnLineService", null, null, bundle, activity, null, null);
            } catch (Exception e) {
                Logger.e("AccountInfoSysAppImpl", "", e);
            }
        } else {
            // Older account apps with an account already present open the account main screen
            // instead of logging in again.
            try {
                activity.startActivity(new Intent("com.evmerel.account.ACCOUNT_MAIN_SCREEN"));
            } catch (Exception e) {
                Logger.e("AccountInfoSysAppImpl", "", e);
            }
        }
    }

    /**
     * Caches the token under the auth token type "BBKOnLineServiceAuthToken". It does nothing
     * without an account, and errors are only logged.
     */
    public void setAuthToken2(String token) {
        try {
            Account account = getAccount();
            if (account == null) {
                return;
            }
            AccountManager.get(this.context).setAuthToken(account, "BBKOnLineServiceAuthToken", token);
        } catch (Exception e) {
            Logger.e("AccountInfoSysAppImpl", "", e);
        }
    }

    /**
     * Returns the first account of the service type, or null when there is none or the query
     * throws. Every other method depends on this one.
     */
    public Account getAccount() {
        try {
            Account[] accountsByType = AccountManager.get(AppContext.getContext()).getAccountsByType("BBKOnLineService");
            if (accountsByType.length > 0) {
                return accountsByType[0];
            }
        } catch (Exception e) {
            Logger.e("AccountInfoSysAppImpl", "", e);
        }
        return null;
    }

    /**
     * The unmasked name is the Account.name, not user data. If the masked name type is missing or
     * is neither "phonenum" nor "email", the plain account name is returned, not null.
     */
    @Override
    public String getUserName(boolean desensitization) {
        Logger.i("AccountInfoSysAppImpl", " ------ getUserName ------ ");
        Account account = getAccount();
        String accountName = null;
        if (account != null) {
            accountName = account.name;
        }
        if (!desensitization) {
            return accountName;
        }
        String accountInfo = getAccountInfo("accountNameType");
        Logger.i("AccountInfoSysAppImpl", "account name type is " + accountInfo);
        if (AccountUtils.isNotEmpty(accountInfo)) {
            if (accountInfo.equals("phonenum")) {
                String encryptPhone = getAccountInfo("encryptPhone");
                if (TextUtils.isEmpty(encryptPhone)) {
                    return AccountMasker.INSTANCE.maskPhone(accountName);
                }
                return encryptPhone;
            } else if (accountInfo.equals("email")) {
                String encryptEmail = getAccountInfo("encryptEmail");
                if (TextUtils.isEmpty(encryptEmail)) {
                    return AccountMasker.INSTANCE.maskEmail(accountName);
                }
                return encryptEmail;
            }
        }
        return accountName;
    }

    @Override
    public String getPhonenum(boolean desensitization) {
        String accountInfo = getAccountInfo("phonenum");
        if (!desensitization) {
            return accountInfo;
        }
        // Always reads "encryptPhone", whatever the account app generation.
        String encryptPhone = getAccountInfo("encryptPhone");
        if (TextUtils.isEmpty(encryptPhone)) {
            return AccountMasker.INSTANCE.maskPhone(accountInfo);
        }
        return encryptPhone;
    }

    /**
     * Same pattern as getPhonenum: the stored encrypted email if non-empty, otherwise the plain
     * email masked locally.
     */
    public String getEmail(boolean desensitization) {
        String accountInfo = getAccountInfo("email");
        if (!desensitization) {
            return accountInfo;
        }
        String encryptEmail = getAccountInfo("encryptEmail");
        if (TextUtils.isEmpty(encryptEmail)) {
            return AccountMasker.INSTANCE.maskEmail(accountInfo);
        }
        return encryptEmail;
    }

    @Override
    public String getRawVivoToken() {
        return getAccountInfo("vivotoken");
    }

    /**
     * Signs a list holding the package name and then the unmasked user name with Wave.a, and
     * URL-decodes the result as UTF-8. It returns "-1" when there is no user name or signing or
     * decoding throws.
     */
    public String getWaveSignature() {
        ArrayList arrayList = new ArrayList();
        arrayList.add(this.context.getPackageName());
        String userName = getUserName(false);
        String signature = "-1";
        if (AccountUtils.isNotEmpty(userName)) {
            arrayList.add(userName);
            try {
                signature = URLDecoder.decode(Wave.a(this.context, arrayList), "utf-8");
            } catch (Exception e) {
                Logger.e("AccountInfoSysAppImpl", "", e);
            }
        }
        return signature;
    }

    /**
     * Writes one user-data value on the current account. It does nothing when no account exists,
     * and errors are only logged.
     */
    public void updateAccountInfo(String key, String value) {
        try {
            Account account = getAccount();
            if (account == null) {
                return;
            }
            Logger.i("AccountInfoSysAppImpl", "updateAccountInfo key : " + key);
            AccountManager.get(this.context).setUserData(account, key, value);
        } catch (Exception e) {
            Logger.e("AccountInfoSysAppImpl", "", e);
        }
    }

}
