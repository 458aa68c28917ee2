/*
 * Bottom-anchored, full-width authorization dialog with accept and reject buttons; the caller
 * supplies their click handlers. The setters store the handlers, and initView binds them to the
 * buttons when onCreate runs on the first show, so they must be set before show(). show() wraps
 * the platform show with focus-flag and system-UI changes that keep the navigation bar hidden.
 */
package com.vivo.hybrid.game.feature.account;

import android.app.Activity;
import android.app.Dialog;
import android.os.Build;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;

import com.vivo.hybrid.game.runtime.R;
import com.vivo.hybrid.game.runtime.platform.utils.ShortcutUtils;

import com.vivo.hybrid.game.runtime.hapjs.common.utils.PackageUtils;

import vendor.hybrid.platform.core.config.Config;

public class GameAuthDialog extends Dialog {

    public static final String TAG = "GameAuthDialog";
    public static final String DEVICE_ORIENTATION_LANDSCAPE = "landscape";
    public Activity mActivity;
    public String mPkgName;
    public String mOrientation;
    public View mView;
    public View.OnClickListener onCancelListener;
    public View.OnClickListener onConfirmListener;

    /**
     * Uses the bottom dialog style with a transparent background and zero decor padding, so the
     * layout spans the screen width. The layout changes are applied only when a window exists.
     */
    public GameAuthDialog(Activity activity, String orientation, String pkgName) {
        super(activity, R.style.GameBottomDialogStyle);
        mActivity = activity;
        mOrientation = orientation;
        mPkgName = pkgName;
        // Cancel on outside touch is on by default; callers may turn it off afterwards.
        setCanceledOnTouchOutside(true);

        Window window = getWindow();
        if (window != null) {
            window.setBackgroundDrawableResource(android.R.color.transparent);

            WindowManager.LayoutParams lp = window.getAttributes();
            lp.width = ViewGroup.LayoutParams.MATCH_PARENT;
            lp.height = ViewGroup.LayoutParams.WRAP_CONTENT;
            window.getDecorView().setPadding(0, 0, 0, 0);
            lp.gravity = Gravity.BOTTOM;
            window.setAttributes(lp);
            window.setWindowAnimations(R.style.GameDialogAnimationStyle);
        }
    }

    private void initView() {
        // Missing buttons are skipped, and a null listener leaves a button without a handler.
        Button acceptButton = (Button) mView.findViewById(R.id.game_auth_accept);
        Button rejectButton = (Button) mView.findViewById(R.id.game_auth_reject);
        if (acceptButton != null) {
            acceptButton.setOnClickListener(onConfirmListener);
        }
        if (rejectButton != null) {
            rejectButton.setOnClickListener(onCancelListener);
        }
    }

    /**
     * True when the config value checkofAuthorizepopout is not 1, when a shortcut for the named
     * package is already installed, or when the named app is installed. The config check runs
     * first, and each check stops the evaluation once it is true.
     */
    private boolean isAddShortcutForbidden() {
        if (Config.getInstance().getInt("checkofAuthorizepopout", 0) != 1) {
            return true;
        }

        if (ShortcutUtils.hasShortcutInstalled(mActivity, "com.vivo.quickgamecenter")) {
            return true;
        }
        return PackageUtils.isAppInstalled(mActivity, "com.vivo.minigamecenter");
    }


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mView = getLayoutInflater().inflate(R.layout.game_auth_dialog, null);
        setContentView(mView);
        initView();
    }

    public void setOnCancelListener(View.OnClickListener listener) {
        this.onCancelListener = listener;
    }

    public void setOnConfirmListener(View.OnClickListener listener) {
        this.onConfirmListener = listener;
    }

    @Override
    public void show() {
        Window window = getWindow();
        // Without a window, nothing is shown.
        if (window == null) {
            return;
        }
        // 显示前先设为不可获取焦点
        window.setFlags(WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE,
                WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE);
        // Showing the dialog while it is non-focusable keeps the new window from taking input
        // focus at the moment it is added. The flag is cleared below, so the dialog can then
        // receive input.
        super.show();
        // 强制隐藏导航条，仅在手动拉出导航条时显示
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            // Requested on API 19 and above, where IMMERSIVE_STICKY exists.
            window.getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_STABLE |
                    View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION |
                    View.SYSTEM_UI_FLAG_FULLSCREEN | View.SYSTEM_UI_FLAG_HIDE_NAVIGATION | View.SYSTEM_UI_FLAG_VISIBLE |
                    View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY);
        }
        // 显示完成后清除
        window.clearFlags(WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE);
    }
}
