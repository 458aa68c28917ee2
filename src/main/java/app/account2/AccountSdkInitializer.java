/*
 * Performs one-time SDK setup. It stores the caller's context in AppContext, fills the SdkAppInfo
 * singleton with package name, version code and name, debug flag, SDK version and system-signature
 * status, and logs all of it. It then registers an account-change listener that evicts
 * AccountCache once no account is logged in. When AccountMasker reports support, it also starts
 * OpenID recovery, either on the ThreadPool executor or through OpenIdManager directly. The static
 * initialized flag is set only after every step, so later calls log a warning and return without
 * repeating any of it.
 */
package app.account2;

import android.accounts.Account;
import android.content.Context;
import android.content.pm.PackageManager;

import app.account.OpenIdManager;
import app.account.AccountMasker;
import core.AppContext;
import info.AccountCache;
import info.SdkAppInfo;
import account.OpenIdCallback;
import presenter.OpenIdState;
import account.RecoveryOpenIdTask;
import session.AccountSession;
import util.AccountUtils;
import util.Logger;
import util.ThreadPool;
import com.vivo.ic.VLog;

public class AccountSdkInitializer {

    private static final String TAG = "AccountSdkInitHelper";

    /**
     * Set true only at the very end of init and read at its start, which makes repeat calls return
     * early.
     */
    public static boolean initialized;

    public static void init(Context context) {
        Logger.info(TAG, "------ sdk init begin ------");
        if (initialized) {
            Logger.warn(TAG, "sdk has inited!");
            return;
        }

        // sdk内部用的Context, 应由外部设置进来
        AppContext.setContext(context);

        // 获取当前app的包信息, 日志打印
        SdkAppInfo appInfo = SdkAppInfo.getInstance();
        // When AppContext yields null, the whole package-info block is skipped, while the listener
        // registration and OpenID steps below still run.
        Context appContext = AppContext.getContext();
        if (appContext != null) {
            appInfo.context = appContext;
            appInfo.packageName = appContext.getPackageName();
            Context codeContext = appInfo.context;
            PackageManager packageManager = codeContext.getPackageManager();
            int uid = -1;
            boolean systemSigned = false;
            int versionCode;
            try {
                // A lookup failure is logged and stored as -1 rather than aborting init;
                // versionName below falls back to null the same way.
                versionCode = packageManager.getPackageInfo(codeContext.getPackageName(), 0).versionCode;
            } catch (Exception e) {
                Logger.errorWithCause("Utils", "", e);
                versionCode = -1;
            }
            appInfo.versionCode = versionCode;
            Context nameContext = appInfo.context;
            PackageManager namePackageManager = nameContext.getPackageManager();
            String versionName;
            try {
                versionName = namePackageManager.getPackageInfo(nameContext.getPackageName(), 0).versionName;
            } catch (Exception e) {
                Logger.errorWithCause("Utils", "", e);
                versionName = null;
            }
            appInfo.versionName = versionName;
            appInfo.isDebug = AccountUtils.isDebuggable(appInfo.context);
            // The SDK's own version pair is fixed here rather than read from the package, so every
            // host app reports the same values.
            appInfo.sdkVersionName = "2.1.1.1";
            appInfo.sdkVersionCode = 2111;
            String packageName = appInfo.packageName;
            // 与系统 uid 1000 签名一致即视为系统应用
            try {
                PackageManager signPackageManager = appContext.getPackageManager();
                try {
                    // If the package can't be found, uid stays -1 and the signature check below
                    // still runs with it.
                    uid = signPackageManager.getApplicationInfo(packageName, 0).uid;
                } catch (PackageManager.NameNotFoundException e) {
                    VLog.d("Utils", "[getPackagesForUid], e = ", e);
                }
                // checkSignatures returns 0 (SIGNATURE_MATCH) only when both uids' packages share
                // signatures, so only that result marks the app as system-signed; any exception
                // leaves the flag false.
                if (signPackageManager.checkSignatures(uid, 1000) == 0) {
                    systemSigned = true;
                }
            } catch (Exception e) {
                VLog.d("Utils", "[isSystemSign], e = ", e);
            }
            appInfo.isSystemApp = systemSigned;
            try {
                appInfo.passportSdkVersion = 1100;
            } catch (Throwable e) {
                Logger.info("AppPackageInfo", "app not import account passport sdk");
            }
            appInfo.passportSdkVersion = appInfo.passportSdkVersion;
            if (appInfo.isPassportSdkImported() && 1100 > appInfo.passportSdkVersion) {
                Logger.warn("AppPackageInfo", "Account Passport sdk version is lower than require version");
                if (appInfo.isDebug) {
                    throw new RuntimeException("Account Passport sdk version is lower than require version:1100");
                }
            }
            Logger.notice("AppPackageInfo",
                    "AccountSDK init packageName:" + appInfo.packageName + ", versionName:" + appInfo.versionName
                    + ", versionCode:" + appInfo.versionCode + ", sdkVersionName:" + appInfo.sdkVersionName
                    + ", sdkVersionCode:" + appInfo.sdkVersionCode + ", isSystemApp:" + appInfo.isSystemApp
                    + ", ImportPassportSdk:" + appInfo.isPassportSdkImported() + ", isDebug:" + appInfo.isDebug);
            Logger.notice("AppPackageInfo", "BBKAccount app versionName:" + AccountUtils.getAccountAppVersionName()
                    + ", versionCode:" + AccountUtils.getAccountAppVersionCode());
        }

        // Reached once per process, because the initialized guard stops init before this line on
        // later calls.
        registerAccountExitListener();

        // Created even when recovery is not supported; it is shared only with the recovery task or
        // callback chosen below.
        OpenIdState state = new OpenIdState();
        if (AccountMasker.isSupported(AppContext.getContext())) {
            // 执行最初的恢复OpenID操作
            if (AccountUtils.shouldUseThreadPool()) {
                ThreadPool.getExecutor().execute(new RecoveryOpenIdTask(state));
            } else {
                OpenIdManager.getInstance().requestAccountData(new OpenIdCallback(state));
            }
        }

        initialized = true;
        Logger.info(TAG, "------ sdk init end ------");
    }

    // 账户退出时清除缓存
    public static void registerAccountExitListener() {
        Logger.info(TAG, "registerAccountExitListener");
        BbkAccountManager.getInstance().registBBKAccountsUpdateListener(new AccountsUpdateListener() {
            @Override
            public void onAccountsUpdated(Account[] accounts) {
                // The listener fires on every account-set change, but the cache is evicted only
                // when the change leaves no logged-in account, so cached data survives changes
                // made while still logged in.
                if (!BbkAccountManager.getInstance().isLogin()) {
                    AccountSession.getInstance();
                    Logger.notice("AccountManagerProxy", "clearCache");
                    AccountCache.getInstance().cache.evictAll();
                }
            }
        });
    }
}
