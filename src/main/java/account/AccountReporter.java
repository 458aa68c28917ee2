/*
 * Sends a one-time event describing the host app and its SDK versions, gated by the account
 * version, AccountMasker's report permission and network availability. A key made of package name,
 * version code and account SDK version code is looked up as a boolean in a private shared
 * preferences file. If the key is not set, the event goes out through CommandExecutor and the key
 * is then marked true. A new app or SDK version yields a new key, so each version combination is
 * reported once.
 */
package account;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;

import app.account.AccountMasker;
import info.SdkAppInfo;
import app.command.CommandExecutor;
import util.AccountUtils;
import util.Logger;

public class AccountReporter {
    /**
     * Holds the key built by the last call, of the form package_versionCode_accountSdkVersionCode.
     * For example, com.example.app with version 42 and SDK version 7 gives com.example.app_42_7.
     */
    public String reportKey;
    public Context context;

    public AccountReporter(Context context) {
        this.context = context;
    }

    public void reportSdkInfo() {
        // A null context makes the whole call do nothing. The version, permission and network
        // checks below likewise return silently when they fail.
        if (this.context != null) {
            if (AccountUtils.isNewAccountVersion() && AccountMasker.isReportAllowed()) {
                if (AccountMasker.isNetworkAvailable(this.context)) {
                    this.reportKey = new StringBuffer().append(SdkAppInfo.getInstance().packageName).append("_").append(SdkAppInfo.getInstance().versionCode).append("_").append(SdkAppInfo.getInstance().accountSdkVersionCode).toString();
                    boolean hasReported;
                    try {
                        // Mode 0 is Context.MODE_PRIVATE. A failed read counts as not yet
                        // reported, so the event may be sent again.
                        hasReported = this.context.getSharedPreferences("accountSdk_shared_info", 0).getBoolean(this.reportKey, false);
                    } catch (Exception e) {
                        Logger.warn("AccountPreferencesHelper", "getBoolean failed key: " + this.reportKey);
                        hasReported = false;
                    }
                    Logger.info("ReporterPresenter", "hasReported: " + hasReported);
                    if (!hasReported) {
                        Bundle params = new Bundle();
                        params.putString("sdkAppPackage", SdkAppInfo.getInstance().packageName);
                        params.putString("sdkAppVersionName", SdkAppInfo.getInstance().versionName);
                        params.putString("sdkAppVersionCode", String.valueOf(SdkAppInfo.getInstance().versionCode));
                        params.putString("accountSdkVersionCode", String.valueOf(SdkAppInfo.getInstance().accountSdkVersionCode));
                        params.putString("passportSdkVersionCode", String.valueOf(SdkAppInfo.getInstance().passportSdkVersionCode));
                        String key = "sdkAppIsSystemApp";
                        // Like every other value in the bundle, the system flag is sent as a
                        // string, here "system" or "non-system".
                        String value = SdkAppInfo.getInstance().isSystemApp ? "system" : "non-system";
                        params.putString(key, value);
                        // The second argument is the current time in milliseconds, as a string.
                        CommandExecutor.reportEvents("10122|011", String.valueOf(System.currentTimeMillis()), "0", params);
                        // The flag is set after reportEvents returns, with no check that delivery
                        // succeeded. If the write fails, the next call reports again.
                        try {
                            SharedPreferences.Editor editor = this.context.getSharedPreferences("accountSdk_shared_info", 0).edit();
                            editor.putBoolean(this.reportKey, true);
                            editor.apply();
                        } catch (Exception e) {
                            Logger.warn("AccountPreferencesHelper", "setBoolean failed key: " + this.reportKey);
                        }
                    }
                }
            }
        }
    }
}
