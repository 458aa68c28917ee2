/*
 * Forced variant of the upgrade mode, in which every dialog is built with
 * createDialogBuilder(false). A verified local file leads to an update-or-exit dialog, the prepare
 * step shows a cancel-download dialog with a progress field, and a network failure shows a retry
 * dialog. Installing hands the file to ApkInstaller and then ends the upgrade as successful, while
 * a cancelled download ends it as failed. Button behaviour comes from listener objects bound to
 * this mode and wrapped in DialogButtonAction, each given this mode's value 3 as its first number.
 */
package com.vivo.upgradelibrary.upmode.modeladapter;

import android.content.Context;

import com.vivo.upgradelibrary.log.LogPrinter;
import com.vivo.upgradelibrary.upmode.appdialog.AppUpdateInfo;
import com.vivo.upgradelibrary.upmode.appdialog.DialogBuilder;
import com.vivo.upgradelibrary.utils.ApkInstaller;

/**
 * 强制升级模式
 */
public class UpgradeModeForce extends UpgradeModeBase {

    public UpgradeModeForce(Context c, AppUpdateInfo u, int m) {
        super(c, u, m);
        LogPrinter.print("UpgradeModeForce", "UpgradeModeForce constructor");
    }

    @Override
    public final int getUpgradeMode() {
        // Returns 3; the same value is passed first to every DialogButtonAction built in this
        // class.
        return 3;
    }
    
    @Override
	public final void onDownloadTaskCanceled() {
		// A cancel ends the whole upgrade as unsuccessful instead of going back to an earlier
		// dialog.
		finishUpgrade(false);
	}
    
    /**已下载完成，确认安装界面(文件已经存在)**/
    @Override
    public final void showDialogFileAlreadyExistsAfterCheck(String path) {
        LogPrinter.print("UpgradeModeForce", "showDialogFileAlreadyExistsAfterCheck", path);
        
        // 创建dialog建造器
        DialogBuilder builder = createDialogBuilder(false);
        builder.setText(8, getLocalizedText("本地新版本"));
        builder.setText(6, getLocalizedText("本地检测到新版本"));
        builder.setText(1, getLocalizedText("更新"));
        builder.setText(3, getLocalizedText("退出"));
        // Both buttons carry actions: install the given path, or leave through the local-version
        // exit listener.
        builder.setButtonAction(1, new DialogButtonAction(new ForceInstallListener(this, path), 3, 1));
        builder.setButtonAction(3, new DialogButtonAction(new ForceLocalVersionExitListener(this), 3, 5));
        // 显示dialog
        showDialog(builder);
    }
    
    /**下载准备任务，确认取消下载界面**/
    @Override
    public final void onDownloadTaskPrepare() {
        LogPrinter.print("UpgradeModeForce", "onDownloadTaskPrepare");
        DialogBuilder builder = createDialogBuilder(false);
        builder.setText(2, getLocalizedText("取消下载")); // 取消下载
        // The progress field starts as null here, while the normal mode fills in a number.
        builder.setText(10, (String) null);// 进度
        builder.setButtonAction(2, new DialogButtonAction(new ForceCancelDownloadListener(this), 3, 4));
        showDialog(builder);
    }
    
    @Override
    public final boolean installApk(final String path) {
        super.beforeInstallApk(path);
        // The base pre-install step runs first; the installer's result is not checked, so the
        // upgrade is always finished as successful and this returns true.
        ApkInstaller.install(context, path);
        finishUpgrade(true);
        return true;
    }
    
    /**网络失败等原因导致的失败，重试界面**/
	@Override
	public final void showDialogDownloadRetry(boolean aboutDialogEnsureUpdate) {
	    // 创建dialog建造器
	    DialogBuilder builder = createDialogBuilder(false);

	    builder.setText(4, getLocalizedText("网络连接失败，请重试")); 		// 网络连接失败，请重试
	    builder.setText(1, highlight(getLocalizedText("重新下载")));  			// 重新下载
	    builder.setText(3, getLocalizedText("取消"));					// 取消

	    // Only the cancel button gets an explicit action in this method; the retry label is
	    // highlighted but bound to nothing here.
	    decorateDialog(builder);
	    // 设置“取消”按钮
	    builder.setButtonAction(3, new DialogButtonAction(new ForceRetryCancelListener(this), 3, 5));

	    // 显示dialog
	    showDialogWithBack(builder, aboutDialogEnsureUpdate);
	}

	/**下载前的更新确认界面**/
	@Override
	public final void showDialogBeforeDownload(boolean aboutDialogEnsureUpdate) {
		LogPrinter.print("UpgradeModeForce", "showDialogBeforeDownload");
	    // 创建dialog建造器
	    DialogBuilder builder = createDialogBuilder(false);
	    
	    // When true, the network-failure line is added, so the same dialog doubles as a retry
	    // prompt.
	    if (aboutDialogEnsureUpdate) {
    	    builder.setText(4, getLocalizedText("网络连接失败，请重试"));	// 网络连接失败，请重试
		}

	    builder.setText(1, highlight(getLocalizedText("更新")));		// 更新
	    builder.setText(3, getLocalizedText("退出"));			// 退出

	    decorateDialog(builder);
	    // 设置“退出”按钮
	    builder.setButtonAction(3, new DialogButtonAction(new ForceBeforeDownloadExitListener(this), 3, 5));
	    // 显示dialog
	    showDialog(builder);	    		
	}

	@Override
	public final void onDownloadProgress(long prog) {
		super.onDownloadProgress(prog);
		// Each progress callback rebuilds the before-download dialog without the network-failure
		// line.
		showDialogBeforeDownload(false);
	}

}
