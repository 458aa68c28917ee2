/*
 * Runs a silent mode guarded by the static silentIdle flag, which acts as a single-run lock shared
 * by all instances. doCheckBeforeDownload proceeds only when the flag is true, and it clears the
 * flag first. The cancel, failure, no-network and after-download paths set it back to true. Before
 * starting a download or showing the existing-file dialog, the code calls the base
 * cancelSilentMode and stops if that returns true. Like the exit-setup mode, checkFileValid passes
 * valid files straight to ApkInstaller.install.
 */
package com.vivo.upgradelibrary.upmode.modeladapter;

import android.content.Context;

import com.vivo.upgradelibrary.log.LogPrinter;
import com.vivo.upgradelibrary.upmode.appdialog.AppUpdateInfo;
import com.vivo.upgradelibrary.upmode.appdialog.DialogBuilder;
import com.vivo.upgradelibrary.utils.ApkInstaller;
import com.vivo.upgradelibrary.utils.PermissionUtils;

public class UpgradeModeSlientDownloadNotifySetup extends UpgradeModeBase {
    private static final String TAG = "UpgradeModeSlientDownloadNotifySetup";
    /**
     * Starts true so the first doCheckBeforeDownload call can proceed.
     */
    public static boolean silentIdle = true;

    @Override
    public final void showDialogBeforeDownload(boolean z) {
        // This calls the base method rather than the override, because the override sets
        // silentIdle true in every case. That would release the lock even on the path that goes on
        // to download.
        if (super.cancelSilentMode()) {
            silentIdle = true;
            LogPrinter.print(TAG, "showDialogBeforeDownload", "slient download mode has been canceled");
        } else if (PermissionUtils.hasStoragePermission(this.context)) {
            startDownload(info);
        } else {
            LogPrinter.print(TAG, "silent download, no storage permission, abort download.");
            silentIdle = true;
        }
    }

    @Override
    public final void showDialogAfterDownload(String str) {
        silentIdle = true;
        super.cancelSilentMode();
    }

    @Override
    public final void showDialogFileAlreadyExistsAfterCheck(String str) {
        LogPrinter.print(TAG, "showDialogFileAlreadyExistsAfterCheck", str);
        // When the dialog is shown, silentIdle is left false here.
        if (super.cancelSilentMode()) {
            silentIdle = true;
            LogPrinter.print(TAG, "showDialogFileAlreadyExistsAfterCheck", "slient download mode has been canceled");
            return;
        }
        DialogBuilder createDialogBuilder = createDialogBuilder(true);
        createDialogBuilder.addButton(8, getText("\u672c\u5730\u65b0\u7248\u672c"));
        createDialogBuilder.addButton(6, getText("\u672c\u5730\u68c0\u6d4b\u5230\u65b0\u7248\u672c"));
        createDialogBuilder.addButton(1, getText("\u5b89\u88c5"));
        createDialogBuilder.addButton(3, getText("\u4e0b\u6b21\u518d\u8bf4"));
        // The first extra argument, 2, equals this mode's getModeType value.
        createDialogBuilder.addButton(1, new DialogButtonAction(new NotifySetupInstallListener(this, str), 2, 1));
        createDialogBuilder.addButton(3, new DialogButtonAction(new NotifySetupLaterListener(this), 2, 5));
        showDialog(createDialogBuilder);
    }

    @Override
    public final void handleNoneNetWork() {
        silentIdle = true;
        super.cancelSilentMode();
    }

    @Override
    public final void doCheckBeforeDownload() {
        // Example: a first call sees true, sets it false and runs the base check; a second call
        // made before any reset only logs and returns.
        if (silentIdle) {
            silentIdle = false;
            super.doCheckBeforeDownload();
            return;
        }
        LogPrinter.print(TAG, "doCheckBeforeDownload", "former slient progress is still going, return");
    }

    @Override
    public final void onDownloadTaskPrepare() {
    }

    @Override
    public final void onDownloadTaskProgressUpdate(float f) {
    }

    @Override
    public final void onDownloadTaskLowDisk(long j) {
        silentIdle = true;
        super.cancelSilentMode();
    }

    @Override
    public final void onDownloadTaskNetWorkFailed(int i) {
        silentIdle = true;
        super.cancelSilentMode();
    }

    @Override
    public final boolean checkFileValid(String str) {
        if (!super.checkFileValid(str)) {
            return false;
        }
        return ApkInstaller.install(this.context, str);
    }

    @Override
    public final void onDownloadTaskCanceled() {
        silentIdle = true;
        super.cancelSilentMode();
    }

    public UpgradeModeSlientDownloadNotifySetup(Context context, AppUpdateInfo appUpdateInfo, int i) {
        super(context, appUpdateInfo, i);
        LogPrinter.print(TAG, "UpgradeModeSlientDownloadNotifySetup constructor");
    }

    @Override
    public final int getModeType() {
        return 2;
    }

    @Override
    public final boolean cancelSilentMode() {
        silentIdle = true;
        return super.cancelSilentMode();
    }

    /**
     * Releases the lock from static code without needing an instance.
     */
    public static void resetSilentIdle() {
        silentIdle = true;
    }

    public static boolean isSilentIdle() {
        return silentIdle;
    }
}
