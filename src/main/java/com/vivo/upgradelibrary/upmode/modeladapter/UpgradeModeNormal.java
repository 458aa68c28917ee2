/*
 * Normal, optional upgrade mode: it decides whether to stay quiet for now, shows dialogs offering
 * install, update, background download or cancel, and passes progress to a shared download manager
 * once the download has moved to the background. Ignore state lives in preferences under four
 * keys: a stored ignore-day count, an ignore period in days, the last prompt time and the start of
 * the current ignore period. isIgnoredToday reads and updates these keys. startDownloadWorkingBack
 * sets downloadRunning and attaches the manager as the downloader's callback, and only after that
 * does updateDownloadProgress forward values. Patches are merged by a PatchTask that reports to a
 * listener bound to this mode.
 */
package com.vivo.upgradelibrary.upmode.modeladapter;

import android.app.Activity;
import android.content.Context;
import android.text.format.Time;

import com.vivo.upgradelibrary.UpgradeModleBuilder;
import com.vivo.upgradelibrary.log.LogPrinter;
import com.vivo.upgradelibrary.upmode.DownloadManager2;
import com.vivo.upgradelibrary.upmode.PatchTask;
import com.vivo.upgradelibrary.upmode.appdialog.AppUpdateInfo;
import com.vivo.upgradelibrary.upmode.appdialog.DialogBuilder;
import com.vivo.upgradelibrary.upmode.appdialog.VivoUpgradeBaseActivity;
import com.vivo.upgradelibrary.utils.ActivityTracker;
import com.vivo.upgradelibrary.utils.ApkInstaller;

/**
 * 普通升级模式
 */
public class UpgradeModeNormal extends UpgradeModeBase {
    /** 首选项配置中存储忽略天数的key*/
    public final String prefKeyIgnoreDays = "vivo_upgrade_pref_normal_mode_ignore_days";
    /** 首选项配置中存储过后忽略时长的key */
    public final String prefKeyIgnoreByDays = "vivo_upgrade_pref_normal_mode_ignore_by_days";
    /** 首选项配置中存储最新使用时间的key*/
    public final String prefKeyLastUsedTime = "vivo_upgrade_pref_normal_mode_lastest_used_time";
    /** 首选项配置中存储过后忽略开始时间的key */
    public final String prefKeyIgnoreStartTime = "vivo_upgrade_pref_normal_mode_ignore_start_time";
    /** 忽略的天数值*/
    public int ignoreDays = UpgradeModleBuilder.sIgnoreDays;
    /**下载任务的管理器*/
    public DownloadManager2 downloadManager = null;
    /**是否已转为后台下载，初始值为false*/
    public boolean downloadRunning = false;

    /**
     * 模式单的构造方法
     * @param c 上下文context
     * @param u 升级信息类
     * @param m 升级模式
     */
    public UpgradeModeNormal(Context c, AppUpdateInfo u, int m) {
        super(c, u, m);
        LogPrinter.print("UpgradeModeNormal", "UpgradeModeNormal constructor");
    }

    /**供按钮回调类更新后台下载进度**/
    public static void dispatchDownloadProgress(UpgradeModeNormal normal, int progress) {
        // Used by the button listeners; it has no effect until a background download has started.
        normal.updateDownloadProgress(progress);
    }
    
    /**
     * Fetches the shared manager on first use and keeps it in the field for later calls.
     */
    private DownloadManager2 getDownloadManager() {
    	if (downloadManager == null)
    		downloadManager = DownloadManager2.getInstance(context);
    	return downloadManager;
    }
    
    /**校验文件，提示安装**/
	@Override
	public final void showDialogFileAlreadyExistsAfterCheck(String filePath) {
	        LogPrinter.print("UpgradeModeNormal", "showDialogFileAlreadyExistsAfterCheck", filePath, "exits and is right");
	    	// 创建dialog建造器
	        DialogBuilder builder = createDialogBuilder(true);
	        
	        builder.setText(8, getLocalizedText("本地新版本"));
	        builder.setText(6, getLocalizedText("本地检测到新版本"));
	    	builder.setText(1, getLocalizedText("安装"));		// 安装
	    	builder.setText(3, getLocalizedText("下次再说"));	// 下次再说
	    	// 设置“安装”按钮
	    	builder.setButtonAction(1, new DialogButtonAction(new NormalInstallListener(this, filePath), 1, 1));

	    	// 显示dialog
	    	showDialogWithBack(builder, true);
	    }

    /**
     * 判断本次是否忽略更新提示：未开启周期忽略时，当天已提示过则忽略；
     * 开启周期忽略时，在忽略周期内则忽略
     */
    @Override
    public final boolean isIgnoredToday() {
    	// A user-started check or an ensured update always prompts, and all stored ignore state is
    	// left untouched.
    	if(isCheckedByUser() || isEnsureUpdate()) {
    		LogPrinter.print("UpgradeModeNormal", " checkIgnoredDays", "isCheckedByUser>>",isCheckedByUser(), "isEnsureUpdate>>", isEnsureUpdate());
    		return false;
    	}
    	// A stored value below 0 keeps the builder default; ignoreDays only appears as text in
    	// showDialogBeforeDownload and does not drive the checks below.
    	int days = preferences.getInt(prefKeyIgnoreDays);
        if (days >= 0)
            ignoreDays = days;
    	
        int ignoreBydays = preferences.getInt(prefKeyIgnoreByDays);
        if (ignoreBydays <= 0) { // 没开启限定更新周期，按天判断
        	long lastTime = preferences.getLong(prefKeyLastUsedTime);

        	// The current time is written before the comparison, so the first call of a calendar
        	// day returns false and later calls that day return true. Example: a prompt at 09:00
        	// and a check at 15:00 on the same date returns true. A lastTime of 0 or less also
        	// returns false.
        	preferences.putLong(prefKeyLastUsedTime, System.currentTimeMillis());
        	boolean justToday = false;
	        if(lastTime > 0){
	        	// Time.set splits milliseconds into local calendar fields, so the same-day test
	        	// follows the device time zone.
	        	Time time = new Time();
	        	time.set(lastTime);
	        	int lastYear = time.year;
	        	int lastMonth = time.month;
	        	int lastMonthDay = time.monthDay;
	        	time.set(System.currentTimeMillis());
	        	if(lastYear == time.year && lastMonth == time.month && lastMonthDay == time.monthDay){
	        		justToday = true;
	        	}
	        }
	        LogPrinter.print("UpgradeModeNormal", "sameDay:" + justToday);
	        return justToday;
        } else { // 周期忽略模式,计算周期中
        	LogPrinter.print("UpgradeModeNormal", "isgnore days:" + ignoreBydays);
        	long lastTime = preferences.getLong(prefKeyIgnoreStartTime);
        	// The first call in period mode records the start time and already suppresses the
        	// prompt.
        	if (lastTime <= 0) {
        		preferences.putLong(prefKeyIgnoreStartTime, System.currentTimeMillis());
        		return true;
        	}
        	long currentTime = System.currentTimeMillis();
        	// One day is 86,400,000 ms. Example: with ignoreBydays 7 and a start 8 days ago,
        	// 691,200,000 > 604,800,000, so the period is over and the user is prompted.
        	long totalTime = 24 * 3600 * 1000;
	        if (currentTime - lastTime > ignoreBydays * totalTime) {
	        	LogPrinter.print("UpgradeModeNormal", "currentTime:",  currentTime, "startTime:", lastTime);
	        	// After the period the base reset runs and the last-used time is refreshed before
	        	// this call lets the prompt through.
	        	resetIgnoreState();
	        	preferences.putLong(prefKeyLastUsedTime, System.currentTimeMillis());
	        	return false;
	        }
	        return true;
        }
    }
    
    /**下载完毕**/
    @Override
    public final boolean installApk(final String path) {
    	LogPrinter.print("UpgradeModeNormal", "installApk:", path);
    	// Runs the base install step and passes 3000 to the background progress, which does
    	// nothing unless downloadRunning is set, then returns the installer's own result.
    	super.installApk(path);
		updateDownloadProgress(3000);
		return ApkInstaller.install(context, path);
	}
	
	/**保持静默下载状态**/
	@Override
	public final void startDownloadWorkingBack() {
		LogPrinter.print("UpgradeModeNormal", "startDownloadWorkingBack");
		// 下载正在进行中
		if (isDownloadTaskRunning()) {
			LogPrinter.print("UpgradeModeNormal", "startDownloadWorkingBack", "downloadTaskIsRunning true");
			downloadRunning = true;
			// The stored progress is multiplied by 100 and cast to int before it reaches the
			// manager and the dialog.
			getDownloadManager().setProgress((int) (downloadProgress * 100));
			// The manager replaces the downloader's callback, so later download events go to it.
			downloader.setCallback(getDownloadManager());
		}
		
		// Passes false to showDialogWithBack, whereas the prepare step in onDownloadTaskPrepare
		// passes true.
		showPrepareDialog((int)(downloadProgress*100), false);
	}

	/**下载前的更新确认界面**/
	@Override
	public final void showDialogBeforeDownload(boolean aboutDialogEnsureUpdate) {
		LogPrinter.print("UpgradeModeNormal", "showDialogBeforeDownload start");
		DialogBuilder builder = createDialogBuilder(true);
		// The ignore-days text is set only for automatic prompts, because user checks and ensured
		// updates bypass the ignore logic.
		if (!isCheckedByUser() && !isEnsureUpdate()) {
			LogPrinter.print("UpgradeModeNormal", " showDialogBeforeDownload", "isCheckedByUser false");
			builder.setText(7, Integer.toString(ignoreDays));
		}
		builder.setText(1, highlight(getLocalizedText("立即更新")));	// 立即更新
		builder.setText(3, getLocalizedText("忽略本次"));				// 忽略本次
		decorateDialog(builder);
		showDialogWithBack(builder, true);
	}
	
	@Override
	public final int getUpgradeMode() {
		// Returns 1; the same value is passed first to every DialogButtonAction built in this
		// class.
		return 1;
	}
	
	/** 下载错误处理 **/
	@Override
	public final void onDownloadTaskNetWorkFailed(int reason) {
		LogPrinter.print("UpgradeModeNormal", "onDownloadTaskNetWorkFailed", "download net failed");
		Activity activity = ActivityTracker.getCurrentActivity();
		LogPrinter.print("UpgradeModeNormal", "onDownloadTaskNetWorkFailed", "onDownloadTaskNetWorkFailed activity:",activity);
		// The retry dialog gets false only when no activity is tracked and no ensured update is in
		// progress; in every other case it gets true.
		if (activity == null && !VivoUpgradeBaseActivity.isEnsureUpdate()) { // 没有进入更新确认界面
			showDialogDownloadRetry(false);
		} else { // 已经进入更新确认界面
			showDialogDownloadRetry(true);
		}
	}

    /**
     * 下载进度回调，显示更新确认界面
     */
	@Override
	public final void onDownloadProgress(long prog) {
		super.onDownloadProgress(prog);
		// Passes true, unlike the forced mode, so this dialog goes through showDialogWithBack with
		// true.
		showDialogBeforeDownload(true);
	}
	
	/**下载准备提示**/
	@Override
	public final void onDownloadTaskPrepare() {
		LogPrinter.print("UpgradeModeNormal", "onDownloadTaskPrepare");
		showPrepareDialog(0, true);
	}
	
	/**下载取消，处理下载对话框提示**/
	@Override
	public final void onDownloadTaskCanceled() {
		LogPrinter.print("UpgradeModeNormal", "onDownloadTaskCanceled", "download canceled");
		handleDownloadCanceled();
	}
	
	/**执行补丁合成任务**/
	@Override
	public final void applyPatch(String patchPathString) {
		// The NORMAL patch mode is used, and the listener reports the outcome back to this mode.
		PatchTask task = new PatchTask(PatchTask.PatchMode.NORMAL);
		task.setListener(new NormalPatchListener(this));
		// Fixed positions: the patch path, the expected md5, the new version code as text (null
		// when there are no patch properties), and the installed apk's source path as the base to
		// patch.
		String[] params = new String[4];
		params[0] = patchPathString;
		params[1] = updateInfo.md5;
		AppUpdateInfo.PatchProperties patchProperties = updateInfo.patchProperties;
		params[2] = patchProperties == null ? null : Long.toString(patchProperties.newVersionCode);
		params[3] = packageInfo.applicationInfo.sourceDir;
		task.start(params);
	}

	/**
     * 显示下载准备对话框
     * @param progress 进度值
     * @param canCancel 是否可以取消
     **/
    private void showPrepareDialog(int progress, boolean canCancel) {
        LogPrinter.print("UpgradeModeNormal", "prepareDialog");
        // The prepare dialog is built with false, the same flag the forced mode uses, while this
        // mode's install and confirm dialogs use true.
        DialogBuilder b = createDialogBuilder(false);
        // The progress is passed as decimal text, for example "0" from onDownloadTaskPrepare.
        b.setText(10, Integer.toString(progress));// 进度
        // With background download allowed, button 1 moves the download to the background and
        // button 3 cancels it; otherwise one cancel button at slot 2 is offered.
        if (canDownloadInBackground()) { // 静默下载
            b.setText(1, getLocalizedText("后台下载")); // 后台下载
            b.setButtonAction(1, new DialogButtonAction(new NormalBackgroundDownloadListener(this), 1, 2));
            b.setText(3, getLocalizedText("取消下载")); // 取消下载
            b.setButtonAction(3, new DialogButtonAction(new NormalCancelBackgroundDownloadListener(this), 1, 5));
        } else {
            b.setText(2, getLocalizedText("取消下载")); // 取消下载
            b.setButtonAction(2, new DialogButtonAction(new NormalCancelDownloadListener(this), 1, 4));
        }
        showDialogWithBack(b, canCancel);
    }
    
    /**更新后台下载进度**/
    private void updateDownloadProgress(int pre) {
		// Skipped until startDownloadWorkingBack has found a running task, so the manager only
		// receives progress for background downloads.
		if (!downloadRunning)
			return;
    	getDownloadManager().setProgress(pre);
    }
}
