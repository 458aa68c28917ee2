/*
 * Runs a silent upgrade mode that downloads the update only when storage permission is granted and
 * the battery is sufficient. When the download finishes, it records the file path and flags an
 * install as pending rather than installing. That state lives in public static fields shared by
 * every instance, and static accessors expose it, so checkInstallBattery, getApkPath and
 * isDownloading work without an instance. The low-disk, network-failure, cancel and no-network
 * callbacks each set a matching cancel state and leave silent mode.
 */
package com.vivo.upgradelibrary.upmode.modeladapter;

import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;

import com.vivo.upgradelibrary.UpgradeModleBuilder;
import com.vivo.upgradelibrary.log.LogPrinter;
import com.vivo.upgradelibrary.upmode.UpGradeState;
import com.vivo.upgradelibrary.upmode.appdialog.AppUpdateInfo;
import com.vivo.upgradelibrary.utils.PermissionUtils;

public class UpgradeModeSlientDownloadAndInstall extends UpgradeModeBase {
    private static final String TAG = "UpgradeModeSlientDownloadAndInstall";
    /**
     * Set by either the after-download or the file-exists callback, and null until one of them
     * runs.
     */
    public static String apkPath;
    /**
     * Set true when an APK is ready and not reset anywhere in this class.
     */
    public static boolean installPending;
    /**
     * Set true once startDownload returns, and cleared by the end, low-disk, network-failure and
     * cancel callbacks.
     */
    public static boolean downloading;

    @Override
    public final void showDialogBeforeDownload(boolean z) {
        LogPrinter.print(TAG, "showDialogBeforeDownload");
        // Permission is checked before battery, so a device with no storage permission reports the
        // permission state even when its battery is also low.
        if (PermissionUtils.hasStoragePermission(this.context)) {
            if (isBatterySufficient(this.context)) {
                LogPrinter.print(TAG, "sufficient electricity, start download");
                startDownload(info);
                downloading = true;
                return;
            }
            LogPrinter.print(TAG, "low power now, cancel download");
            setUpgradeState(UpGradeState.CANCELED_WITH_LOW_POWER);
            return;
        }
        LogPrinter.print(TAG, "no storage permission, abort download");
        setUpgradeState(UpGradeState.CANCELED_WITH_WRITE_STORAGE_PERMISSION_DENIED);
    }

    @Override
    public final void showDialogAfterDownload(String str) {
        LogPrinter.print(TAG, "showDialogAfterDownload");
        // This mode shows no dialog after a download: any open dialog is dismissed and the file is
        // only recorded for a later install.
        dismissDialog();
        installPending = true;
        downloading = false;
        apkPath = str;
    }

    @Override
    public final void showDialogFileAlreadyExistsAfterCheck(String str) {
        LogPrinter.print(TAG, "showDialogFileAlreadyExistsAfterCheck");
        dismissDialog();
        // Unlike showDialogAfterDownload, this path leaves downloading as it was.
        installPending = true;
        apkPath = str;
    }

    @Override
    public final void onDownloadTaskPrepare() {
        LogPrinter.print(TAG, "onDownloadTaskPrepare");
    }

    @Override
    public final void onDownloadTaskEnd(String str) {
        // The base behaviour runs first, and only then is the shared flag cleared.
        super.onDownloadTaskEnd(str);
        downloading = false;
    }

    @Override
    public final void onDownloadTaskProgressUpdate(float f) {
    }

    @Override
    public final void onDownloadTaskLowDisk(long j) {
        LogPrinter.print(TAG, "onDownloadTaskLowDisk");
        setUpgradeState(UpGradeState.CANCELED_WITH_LOW_DISK);
        downloading = false;
        cancelSilentMode();
    }

    @Override
    public final void onDownloadTaskNetWorkFailed(int i) {
        LogPrinter.print(TAG, "onDownloadTaskNetWorkFailed");
        setUpgradeState(UpGradeState.CANCELED_WITH_DOWNLOAD_FAILED);
        downloading = false;
        cancelSilentMode();
    }

    @Override
    public final void onDownloadTaskCanceled() {
        LogPrinter.print(TAG, "onDownloadTaskCanceled");
        setUpgradeState(UpGradeState.CANCELED_WITH_DOWNLOAD_FAILED);
        downloading = false;
        cancelSilentMode();
    }

    @Override
    public final void handleNoneNetWork() {
        LogPrinter.print(TAG, "handleNoneNetWork");
        setUpgradeState(UpGradeState.CANCELED_WITH_NONE_NETWORK);
        cancelSilentMode();
    }

    public UpgradeModeSlientDownloadAndInstall(Context context, AppUpdateInfo appUpdateInfo, int i) {
        super(context, appUpdateInfo, i);
        // Constructing this mode turns off the builder's toast flag for all modes, because the
        // flag is static.
        UpgradeModleBuilder.sToastEnabled = false;
    }

    @Override
    public final int getModeType() {
        return 8;
    }

    /**
     * Returns true only when an install is pending and the battery passes isBatterySufficient.
     * With nothing pending it returns false without reading the battery; a pending install on low
     * battery returns false and records CANCELED_WITH_LOW_POWER.
     */
    public static boolean checkInstallBattery(Context context) {
        if (installPending) {
            if (isBatterySufficient(context)) {
                return true;
            }
            LogPrinter.print(TAG, "low power now, cancel install");
            setUpgradeState(UpGradeState.CANCELED_WITH_LOW_POWER);
        }
        return false;
    }

    public static boolean isBatterySufficient(Context context) {
        // Passing a null receiver for the sticky battery broadcast returns the last battery intent
        // without subscribing. A missing level extra reads as 0, so the status check decides.
        // Example: level 25 with status 2 passes, and level 25 with status 3 fails.
        Intent registerReceiver = context.registerReceiver(null, new IntentFilter("android.intent.action.BATTERY_CHANGED"));
        if (registerReceiver.getIntExtra("level", 0) >= 30) {
            return true;
        }
        // Below 30%, charging (2) or full (5) still counts as sufficient
        int intExtra = registerReceiver.getIntExtra("status", -1);
        if (intExtra == 2 || intExtra == 5) {
            return true;
        }
        return false;
    }

    public static String getApkPath() {
        return apkPath;
    }

    public static boolean isDownloading() {
        return downloading;
    }
}
