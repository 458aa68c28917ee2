/*
 * Stand-in for the vendor upgrade library's entry point (not served by any registry). Its "upgrade
 * server" is a setting on this machine: shared preferences "upgrade_server", key "version_code" (the
 * newest version on offer, default the installed one). A query compares it with the installed
 * version and answers; there is no download server, so an offered upgrade downloads nothing.
 */
package com.vivo.upgradelibrary;

import android.app.Activity;
import android.content.Context;
import android.content.pm.PackageManager;

import com.vivo.ic.VLog;
import com.vivo.upgradelibrary.common.bean.Identifier;
import com.vivo.upgradelibrary.common.interfaces.OnUpgradeQueryListener;
import com.vivo.upgradelibrary.upmode.appdialog.AppUpdateInfo;

public class UpgrageModleHelper {
    private static final String TAG = "UpgrageModleHelper";
    private static final UpgrageModleHelper INSTANCE = new UpgrageModleHelper();
    private static Context sContext;
    private final UpgradeModleBuilder builder = new UpgradeModleBuilder();
    private boolean stopped;

    public interface OnExitApplicationCallback
            extends com.vivo.upgradelibrary.common.interfaces.OnExitApplicationCallback {
    }

    public interface ToastListener {
        boolean onShowToast(String resName);
    }

    public interface OnActivityMultiWindowChangedCallback {
        void onActivityMultiWindowChanged(Activity activity, boolean inMultiWindow);
    }

    public static UpgrageModleHelper getInstance() {
        return INSTANCE;
    }

    public static Context getContext() {
        return sContext;
    }

    public void initialize(Context context, Identifier identifier) {
        sContext = context.getApplicationContext();
    }

    public UpgradeModleBuilder getBuilder() {
        return builder;
    }

    public ToastListener getmToastListener() {
        return null;
    }

    public OnActivityMultiWindowChangedCallback getOnActivityMultiWindowChangedCallback() {
        return null;
    }

    public void doQueryProgress(UpgradeConfigure configure, OnUpgradeQueryListener listener,
            com.vivo.upgradelibrary.common.interfaces.OnExitApplicationCallback exitCallback) {
        stopped = false;
        if (sContext == null) {
            VLog.w(TAG, "query before initialize");
            return;
        }
        long installed;
        try {
            installed = sContext.getPackageManager()
                    .getPackageInfo(sContext.getPackageName(), 0).getLongVersionCode();
        } catch (PackageManager.NameNotFoundException e) {
            return;
        }
        AppUpdateInfo info = new AppUpdateInfo();
        info.vercode = sContext.getSharedPreferences("upgrade_server", Context.MODE_PRIVATE)
                .getLong("version_code", installed);
        info.stat = info.vercode > installed
                ? AppUpdateInfo.STAT_NEW_VERSION : AppUpdateInfo.STAT_NO_NEW_VERSION;
        if (!stopped && listener != null) {
            listener.onUpgradeQueryResult(info);
        }
    }

    public void doDownloadProgress(AppUpdateInfo info,
            com.vivo.upgradelibrary.common.interfaces.OnExitApplicationCallback exitCallback) {
        if (stopped || info == null || info.stat != AppUpdateInfo.STAT_NEW_VERSION) {
            return;
        }
        VLog.i(TAG, "version " + info.vercode + " offered; no download server on this machine");
    }

    public void doStopQuery() {
        stopped = true;
    }
}
