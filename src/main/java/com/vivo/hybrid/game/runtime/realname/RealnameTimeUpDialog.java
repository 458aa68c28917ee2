/*
 * Displays a transient top-of-screen banner with a header and an HTML statement. It closes on a
 * tap, on a back press, or after a five-second delay. The constructor styles the window as a
 * full-width, top-centred, system-level overlay. onCreate, which Dialog runs when the dialog is
 * first shown, inflates the layout, sets it as content and binds the header and statement, so both
 * must be set before show. dismissDelay schedules the timed close on mView, and each close path
 * goes through dismissDlg, which checks the activity and showing state first.
 */
package com.vivo.hybrid.game.runtime.realname;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.os.Build;
import android.os.Bundle;
import android.text.Html;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import com.vivo.hybrid.game.card.GameCardHookActivity;
import com.vivo.hybrid.game.jsruntime.GameRuntime;
import com.vivo.hybrid.game.runtime.R;
import com.vivo.hybrid.game.runtime.hapjs.bridge.AbstractHybridFeature;

import java.lang.ref.WeakReference;

public class RealnameTimeUpDialog extends Dialog {

    public static final String DEVICE_ORIENTATION_LANDSCAPE = "landscape";

    /**
     * Milliseconds before the auto-dismiss task runs: 5000 ms, i.e. five seconds after
     * dismissDelay is called.
     */
    public static final long REMAIN_INTERVAL = 5000;

    public String header;
    public String statementText;

    public String mOrientation;
    public Activity mActivity;
    public View mView;
    public String mPkgName;
    /**
     * Weak reference to this same dialog, read back by dismissDlg before dismissing.
     */
    public WeakReference<RealnameTimeUpDialog> mDialogRef;

    public RealnameTimeUpDialog(Activity activity, String orientation) {
        super(activity, R.style.GameTopDialogStyle);
        this.mActivity = activity;
        this.mOrientation = orientation;
        mDialogRef = new WeakReference<>(this);
        setCanceledOnTouchOutside(false);
        Window window = getWindow();
        if (window != null) {
            window.setBackgroundDrawableResource(android.R.color.transparent);
            WindowManager.LayoutParams lp = window.getAttributes();
            lp.width = WindowManager.LayoutParams.MATCH_PARENT;
            lp.height = WindowManager.LayoutParams.WRAP_CONTENT;
            lp.gravity = Gravity.TOP | Gravity.CENTER_HORIZONTAL;
            // Assigned rather than OR-ed, so this replaces any flags the attributes held with
            // FLAG_LAYOUT_NO_LIMITS alone, letting the window lay out beyond the screen
            // decorations.
            lp.flags = WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS;
            // Zero decor padding lets the MATCH_PARENT width reach both screen edges.
            window.getDecorView().setPadding(0, 0, 0, 0);
            window.setAttributes(lp);
        }

        // 设置Dialog为系统级
        AbstractHybridFeature.setWindowAsSystemLevel(window);
    }

    /**
     * Posted on mView by dismissDelay; it calls the same guarded dismissDlg, so it does nothing if
     * a tap or back press already closed the dialog.
     */
    public Runnable mAutoDismissTask = new Runnable() {
        @Override
        public void run() {
            dismissDlg();
        }
    };

    private void dismissDlg() {
        // Skips dismissal while the owning activity is finishing or destroyed, and only dismisses
        // a dialog that is showing, so repeated calls from tap, back and timer have no extra
        // effect.
        if (mActivity != null && !mActivity.isFinishing() && !mActivity.isDestroyed()) {
            final Dialog dialog = mDialogRef == null ? null : mDialogRef.get();
            if (dialog != null && dialog.isShowing()) {
                dialog.dismiss();
            }
        }
    }

    public void onInflate() {
        mView = getLayoutInflater().inflate(
                R.layout.game_realname_time_up_dialog, null);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Order matters: mView must exist before setContentView, and initView looks up views
        // inside it.
        onInflate();
        setContentView(mView);
        initView();
    }

    public void initView() {
        TextView headerView = (TextView) mView.findViewById(
                R.id.tv_realname_time_up_header);

        TextView statementView = (TextView) mView.findViewById(
                R.id.tv_realname_time_up_statement);

        if (headerView != null) {
            headerView.setText(header);
        }

        if (statementView != null && !TextUtils.isEmpty(statementText)) {
            statementView.setText(Html.fromHtml(statementText));
        }

        // The whole content view is the tap target, so a tap anywhere on the banner closes it.
        mView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismissDlg();
            }
        });
    }

    @Override
    public void onBackPressed() {
        // Replaces the default back handling with the guarded dismissal.
        dismissDlg();
    }

    public void setHeader(String header) {
        this.header = header;
    }

    public void setStatementText(String statementText) {
        this.statementText = statementText;
    }

    public void dismissDelay() {
        // mView is only set in onCreate, so calling this before the dialog has been shown
        // schedules nothing.
        if (mView != null) {
            mView.postDelayed(mAutoDismissTask, REMAIN_INTERVAL);
        }
    }

    @SuppressWarnings("deprecation")
    @Override
    public void show() {
        final Window window = getWindow();
        if (null == window) {
            return;
        }

        // The window is attached non-focusable and becomes focusable only at the end of show,
        // after the immersive flags have been applied.
        window.setFlags(WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE
                , WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE);

        super.show();

        // Immersive sticky and hide-navigation flags need API 19 (KITKAT); older devices show the
        // banner with normal system bars.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            window.getDecorView().setSystemUiVisibility(
                    View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION
                            | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
                            | View.SYSTEM_UI_FLAG_LAYOUT_STABLE
                            | View.SYSTEM_UI_FLAG_HIDE_NAVIGATION
                            | View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY
                            | View.SYSTEM_UI_FLAG_FULLSCREEN);
        }
        window.clearFlags(WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE);
    }

    /**
     * True only when the runtime's current activity is a GameCardHookActivity whose activity
     * context is an Application; a null activity fails the instanceof check.
     */
    public static boolean isHostContextApplication() {
        Activity activity = GameRuntime.getInstance().getActivity();
        return activity != null && activity instanceof GameCardHookActivity && ((GameCardHookActivity) activity).getActivityContext() instanceof Application;
    }
}
