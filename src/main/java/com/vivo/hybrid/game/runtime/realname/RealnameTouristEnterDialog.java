/*
 * Shows a tourist-entry prompt with a title, an HTML header and statement, and two buttons. One
 * button is labelled from cancelText and the other from the inherited confirmText, and each
 * forwards taps to the listener the caller set. onInflate picks the landscape or portrait layout
 * into mView, and initView binds the stored values once, so setters must be called before it runs.
 * A back press and an optional five-second timer started by dismissDelay both close the dialog
 * through the same guarded dismissDlg.
 */
package com.vivo.hybrid.game.runtime.realname;

import android.app.Activity;
import android.app.Dialog;
import android.text.Html;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.vivo.hybrid.game.runtime.R;

import java.lang.ref.WeakReference;

/**
 * 实名认证 - 游客进入弹窗
 */
public class RealnameTouristEnterDialog extends AbstractRealnameDialog {

    /**
     * Delay used by dismissDelay: 5000 ms, i.e. five seconds.
     */
    public static final long REMAIN_INTERVAL = 5000;

    public static final String TAG = "RealnameTouristEnterDialog";

    public View.OnClickListener onCancelListener;

    /**
     * Label for the first button; read once in initView.
     */
    public String cancelText;

    public RealnameTouristEnterDialog(Activity activity, String orientation) {
        super(activity, orientation);
    }

    public Runnable mAutoDismissTask = new Runnable() {
        @Override
        public void run() {
            dismissDlg();
        }
    };

    /**
     * Weak reference to this dialog, dereferenced by dismissDlg.
     */
    public WeakReference<RealnameTouristEnterDialog> mDialogRef = new WeakReference<RealnameTouristEnterDialog>(this);

    private void dismissDlg() {
        // Dismisses only while the activity is alive and the dialog is showing, so the timer
        // firing after the dialog has already closed does nothing.
        if (mActivity != null && !mActivity.isFinishing() && !mActivity.isDestroyed()) {
            Dialog dialog = mDialogRef == null ? null : (Dialog) mDialogRef.get();
            if (dialog != null && dialog.isShowing()) {
                dialog.dismiss();
            }
        }
    }

    @Override
    public void onBackPressed() {
        dismissDlg();
    }

    @Override
    public void initView() {

        TextView titleView = (TextView) mView.findViewById(
                R.id.tv_realname_tourist_enter_title);

        TextView headerView = (TextView) mView.findViewById(
                R.id.tv_realname_tourist_enter_header);

        TextView statementView = (TextView) mView.findViewById(
                R.id.tv_realname_tourist_enter_statement);

        Button btnretryGuest = (Button) mView.findViewById(
                R.id.btn_realname_tourist_enter_i_know);

        Button btnRegNow = (Button) mView.findViewById(
                R.id.btn_realname_tourist_enter_goto);

        if (titleView != null) {
            titleView.setText(title);
        }

        // Unlike the title, the header and statement are parsed as HTML and keep the layout's own
        // text when empty.
        if (headerView != null && !TextUtils.isEmpty(header)) {
            headerView.setText(Html.fromHtml(header));
        }

        if (statementView != null && !TextUtils.isEmpty(statementText)) {
            statementView.setText(Html.fromHtml(statementText));
        }

        // This button shows cancelText and forwards taps to onCancelListener; with a null listener
        // a tap has no action.
        if (btnretryGuest != null) {
            btnretryGuest.setText(cancelText);
            btnretryGuest.setOnClickListener(onCancelListener);
        }

        if (btnRegNow != null) {
            btnRegNow.setText(confirmText);
            btnRegNow.setOnClickListener(onConfirmListener);
        }
    }

    @Override
    public void onInflate() {
        // Any orientation other than exactly "landscape", including null, falls back to the
        // portrait layout.
        if ("landscape".equals(mOrientation)) {
            mView = getLayoutInflater().inflate(
                    R.layout.game_realname_tourist_enter_dialog_landscape, null);
        } else {
            mView = getLayoutInflater().inflate(
                    R.layout.game_realname_tourist_enter_dialog, null);
        }
    }

    public void setCancelText(String cancelText) {
        this.cancelText = cancelText;
    }

    public void setOnCancelListener(View.OnClickListener onCancelListener) {
        this.onCancelListener = onCancelListener;
    }

    public void dismissDelay() {
        // Does nothing before mView is inflated; each call posts another run of the same task.
        if (mView != null) {
            mView.postDelayed(mAutoDismissTask, REMAIN_INTERVAL);
        }
    }

}
