/*
 * Base Activity for the upgrade dialog screens. It logs most lifecycle callbacks, tracks whether
 * the activity is started, and holds process-wide atomic flags that every subclass and static
 * caller shares. Static helpers look up resources by name, show toasts gated by a global switch
 * and an optional listener, and launch the dialog activity from the helper's context. Multi-window
 * changes are passed to a callback registered on the helper singleton.
 */
package com.vivo.upgradelibrary.upmode.appdialog;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.widget.Toast;

import com.vivo.upgradelibrary.UpgradeModleBuilder;
import com.vivo.upgradelibrary.UpgrageModleHelper;
import com.vivo.upgradelibrary.log.LogPrinter;

import java.util.concurrent.atomic.AtomicBoolean;

public abstract class VivoUpgradeBaseActivity extends Activity {
	/**
	 * Static, so the flag outlives any single activity instance; only setEnsureUpdate and
	 * clearEnsureUpdate write it here.
	 */
	public static final AtomicBoolean sEnsureUpdateFlag = new AtomicBoolean(false);
	public static final AtomicBoolean sBackgroundFlag = new AtomicBoolean(false);
	public static final AtomicBoolean sDownloadingFlag = new AtomicBoolean(false);

	/**
	 * True between onStart and onStop, so callers can tell whether the activity is currently
	 * visible.
	 */
	public boolean started;

	/**
	 * getIdentifier returns 0 for an unknown name, and the catch also returns 0, so callers treat
	 * 0 as missing.
	 */
	public static int getResourceId(Context context, String type, String name) {
		try {
			return context.getResources().getIdentifier(name, type, context.getPackageName());
		} catch (Exception e) {
			LogPrinter.print("VivoUpgradeBaseActivity", "resource " + type + " " + name + " not found.");
			e.printStackTrace();
			return 0;
		}
	}

	public static boolean isEnsureUpdate() {
		return sEnsureUpdateFlag.get();
	}

	public static void setEnsureUpdate() {
		sEnsureUpdateFlag.set(true);
	}

	public static void clearEnsureUpdate() {
		sEnsureUpdateFlag.set(false);
	}
	
	public static void setDownloading() {
		sDownloadingFlag.set(true);
	}
	
	public static void clearDownloading() {
		sDownloadingFlag.set(false);
	}
	
	@Override
	public void finish() {
		super.finish();
		LogPrinter.print("VivoUpgradeBaseActivity", ">>>>>>finish", "isFinishing:",isFinishing());
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		LogPrinter.print("VivoUpgradeBaseActivity", ">>>>>>onCreate");
		super.onCreate(savedInstanceState);
	}
	
	@Override
	public void onDestroy() {
		LogPrinter.print("VivoUpgradeBaseActivity", ">>>>>>onDestroy");
		super.onDestroy();
	}
	
	@Override
	public void onMultiWindowModeChanged(boolean isInMultiWindowMode) {
		UpgrageModleHelper.OnActivityMultiWindowChangedCallback callBack = UpgrageModleHelper.getInstance().getOnActivityMultiWindowChangedCallback();
		if(callBack != null){
			callBack.onActivityMultiWindowChanged(this, isInMultiWindowMode);
		}
		LogPrinter.print("VivoUpgradeBaseActivity", "onMultiWindowModeChanged sdk:"+Build.VERSION.SDK_INT,"callback:"+callBack);
	}

	@Override
	public void onResume() {
		LogPrinter.print("VivoUpgradeBaseActivity", ">>>>>>onResume");
		super.onResume();
	}

	@Override
	public void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
	}

	@Override
	public void onStart() {
		LogPrinter.print("VivoUpgradeBaseActivity", ">>>>>>onStart");
		super.onStart();
		started = true;
	}

	@Override
	public void onStop() {
		LogPrinter.print("VivoUpgradeBaseActivity", ">>>>>>onStop");
		started = false;
		super.onStop();
	}

	public static void showToast(Context context, String string) {
		// Checked first, so nothing is looked up or logged while toasts are disabled.
		if(!UpgradeModleBuilder.sToastEnabled) {
			return;
		}
		if (!TextUtils.isEmpty(string) && context != null) {
			// The argument is a resource name, not display text. A name with no matching string
			// resource resolves to 0, is logged, and no toast is shown.
			int resId = getResourceId(context, "string", string);
			String resNameString = resId == 0 ? null : context.getString(resId);
			if (TextUtils.isEmpty(resNameString)) {
				LogPrinter.print("VivoUpgradeBaseActivity", string, " : ", "is not exit!!");
				return;
			}
			UpgrageModleHelper.ToastListener mToastListener = UpgrageModleHelper.getInstance().getmToastListener();
			// A registered listener that returns false suppresses the toast; with no listener the
			// toast always shows.
			if(mToastListener != null && !mToastListener.onShowToast(string)){
				return;
			}
			// 0 equals Toast.LENGTH_SHORT.
			Toast.makeText(context, resNameString, 0).show();
		}
	}

	public static void startDialogActivity(final boolean showCancel) {
		LogPrinter.print("VivoUpgradeBaseActivity", "startActivityDialog", showCancel);
		Intent intent = new Intent(UpgrageModleHelper.getContext(), VivoUpgradeActivityDialog.class);
		// Required because the launch uses the helper's context rather than an Activity's own
		// task.
		intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		if (showCancel) {
			// Added only when true; otherwise the extra is absent and the dialog reads its
			// default.
			intent.putExtra("intent_start_activity_show_back_flag", true);
		}
		UpgrageModleHelper.getContext().startActivity(intent);
	}

	public interface DialogCallback {
		void onResult(boolean success);
	}

}
