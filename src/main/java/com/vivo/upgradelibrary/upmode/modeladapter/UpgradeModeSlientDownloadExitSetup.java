/*
 * Runs a silent mode that downloads the update with no progress UI when storage permission is
 * granted. If the file already exists, it offers a dialog whose two actions, install now and
 * install on exit, both get the file path. checkFileValid chains the base check with
 * ApkInstaller.install, so a valid file goes to the installer during validation, and the install
 * result becomes the validity answer. The failure, cancel and no-network callbacks only log and
 * leave silent mode, setting no upgrade state.
 */
package com.vivo.upgradelibrary.upmode.modeladapter;

import android.content.Context;

import com.vivo.upgradelibrary.log.LogPrinter;
import com.vivo.upgradelibrary.upmode.appdialog.AppUpdateInfo;
import com.vivo.upgradelibrary.upmode.appdialog.DialogBuilder;
import com.vivo.upgradelibrary.utils.ApkInstaller;
import com.vivo.upgradelibrary.utils.PermissionUtils;

public class UpgradeModeSlientDownloadExitSetup extends UpgradeModeBase {
    private static final String TAG = "UpgradeModeSlientDownloadExitSetup";
    public static String apkPath;
    public static boolean exitInstall = false;

    @Override
    public final void showDialogBeforeDownload(boolean z) {
        LogPrinter.print(TAG, "showDialogBeforeDownload");
        // Without permission the request is only logged, and no upgrade state is set.
        if (PermissionUtils.hasStoragePermission(this.context)) {
            startDownload(info);
        } else {
            LogPrinter.print(TAG, "UpgradeModeSlientDownloadExitSetup silent download, no storage permission, abort download.");
        }
    }

    @Override
    public final void showDialogAfterDownload(String str) {
        LogPrinter.print(TAG, "showDialogAfterDownload do nothing");
    }

    @Override
    public final void showDialogFileAlreadyExistsAfterCheck(String str) {
        LogPrinter.print(TAG, "showDialogFileAlreadyExistsAfterCheck", str);
        // The first four calls attach label text by slot ID, and the last two attach actions to
        // slots 1 and 3, so each action pairs with the label added under the same ID.
        DialogBuilder createDialogBuilder = createDialogBuilder(true);
        createDialogBuilder.addButton(8, getText("\u672c\u5730\u65b0\u7248\u672c"));
        createDialogBuilder.addButton(6, getText("\u672c\u5730\u68c0\u6d4b\u5230\u65b0\u7248\u672c"));
        createDialogBuilder.addButton(1, getText("\u7acb\u5373\u5b89\u88c5"));
        createDialogBuilder.addButton(3, getText("\u9000\u51fa\u65f6\u5b89\u88c5"));
        // The first extra argument, 7, equals this mode's getModeType value.
        createDialogBuilder.addButton(1, new DialogButtonAction(new ExitSetupInstallNowListener(this, str), 7, 1));
        createDialogBuilder.addButton(3, new DialogButtonAction(new ExitSetupInstallOnExitListener(this, str), 7, 5));
        createDialogBuilder.show();
        showDialog(createDialogBuilder);
    }

    @Override
    public final void onDownloadTaskPrepare() {
        LogPrinter.print(TAG, "onDownloadTaskPrepare() do nothing");
    }

    @Override
    public final void onDownloadTaskProgressUpdate(float f) {
        LogPrinter.print(TAG, "onDownloadTaskProgressUpdate() do nothing, progress: ", Float.valueOf(f));
    }

    @Override
    public final void onDownloadTaskLowDisk(long j) {
        LogPrinter.print(TAG, "onDownloadTaskLowDisk() size: ", Long.valueOf(j));
        cancelSilentMode();
    }

    @Override
    public final void onDownloadTaskNetWorkFailed(int i) {
        LogPrinter.print(TAG, "onDownloadTaskNetWorkFailed() trynums: ", Integer.valueOf(i));
        cancelSilentMode();
    }

    @Override
    public final boolean checkFileValid(String str) {
        // Install is attempted only for files the base check accepts; any other file returns false
        // without installing.
        if (!super.checkFileValid(str)) {
            return false;
        }
        return ApkInstaller.install(this.context, str);
    }

    @Override
    public final void onDownloadTaskCanceled() {
        LogPrinter.print(TAG, "onDownloadTaskCanceled()");
        cancelSilentMode();
    }

    @Override
    public final void handleNoneNetWork() {
        LogPrinter.print(TAG, "handleNoneNetWork()");
        cancelSilentMode();
    }

    public UpgradeModeSlientDownloadExitSetup(Context context, AppUpdateInfo appUpdateInfo, int i) {
        super(context, appUpdateInfo, i);
        LogPrinter.print(TAG, "UpgradeModeSlientDownloadExitSetup constructor");
    }

    @Override
    public final int getModeType() {
        return 7;
    }

    public static boolean isExitInstall() {
        return exitInstall;
    }

    public static String getApkPath() {
        return apkPath;
    }
}
