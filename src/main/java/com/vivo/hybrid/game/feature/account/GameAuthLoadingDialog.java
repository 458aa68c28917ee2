/*
 * Centered authorization loading dialog with a rotating progress image and a cancel control. The
 * caller controls closing: the back key and dismiss() are forwarded to an AuthDialogListener, and
 * the cancel control's click handler is set through setOnCancelListener before show. show()
 * applies the same non-focusable and immersive system-UI steps as the bottom auth dialog.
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
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.vivo.hybrid.game.runtime.R;

public class GameAuthLoadingDialog extends Dialog {

    public static final String TAG = "GameAuthLoadingDialog";

    /**
     * Receives back-key and dismiss events. It may be null, in which case the back key does
     * nothing.
     */
    public AuthDialogListener mListener;

    public interface AuthLoadingDialogClickListener{
        void onAccept();
        void onCancel();
    }

    public interface AuthDialogListener {
        void onBackPressed();
        void onDismiss();
    }

    public Activity mActivity;
    public String mPkgName;
    public String mOrientation;
    public View mView;
    public View.OnClickListener mCancelAuthListener;
    public AuthLoadingDialogClickListener mDismissListener;

    /**
     * Center-gravity, full-width, wrap-height window on a transparent background with the platform
     * dialog animation. Outside touches never cancel it.
     */
    public GameAuthLoadingDialog(Activity activity, String orientation, String pkgName) {
        super(activity, R.style.GameCenterDialogStyle);
        mActivity = activity;
        mOrientation = orientation;
        mPkgName = pkgName;
        setCanceledOnTouchOutside(false);

        Window window = getWindow();
        if(window != null){
            window.setBackgroundDrawableResource(android.R.color.transparent);
            WindowManager.LayoutParams lp = window.getAttributes();
            lp.width = ViewGroup.LayoutParams.MATCH_PARENT;
            lp.height = ViewGroup.LayoutParams.WRAP_CONTENT;
            window.getDecorView().setPadding(0, 0, 0, 0);
            lp.gravity = Gravity.CENTER;
            window.setAttributes(lp);
            window.setWindowAnimations(android.R.style.Animation_Dialog);
        }
    }

    private void initView() {
        LinearLayout cancelAuthBtn = (LinearLayout)mView.findViewById(R.id.cancel_auth);
        ImageView progress = (ImageView)mView.findViewById(R.id.loading_auth_progress_image);
        // The rotation animation is loaded through the application context and attached to the
        // image with setAnimation.
        Animation rotateAnim = AnimationUtils.loadAnimation(mActivity.getApplicationContext(),
                R.anim.rotate_progress_anim);
        if (cancelAuthBtn != null) {
            // Binds whatever handler setOnCancelListener stored before the first show; a later
            // call does not reach the control.
            cancelAuthBtn.setOnClickListener(mCancelAuthListener);
        }
        if (rotateAnim != null) {
            progress.setAnimation(rotateAnim);
        }
    }

    /**
     * super.dismiss() runs first and onDismiss second, so every close path that goes through
     * dismiss, including cancel and the auto-accept, notifies the listener.
     */
    @Override
    public void dismiss(){
        super.dismiss();
        if (mListener != null) {
            mListener.onDismiss();
        }
    }

    /**
     * super.onBackPressed() is not called, so the back key never closes the dialog by itself; the
     * listener decides whether to dismiss.
     */
    @Override
    public void onBackPressed() {
        if (mListener != null) {
            mListener.onBackPressed();
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mView = getLayoutInflater().inflate(R.layout.game_auth_loading_dialog, null);
        setContentView(mView);
        initView();
    }

    public void setAuthDialogListener(AuthDialogListener listener) {
        mListener = listener;
    }

    /**
     * Must be called before the first show, because initView binds mCancelAuthListener in
     * onCreate.
     */
    public void setOnCancelListener(View.OnClickListener listener) {
        this.mCancelAuthListener = listener;
    }

    @Override
    public void show() {
        Window window = getWindow();
        // Without a window, nothing is shown.
        if(window == null){
            return;
        }
        // 显示前先设为不可获取焦点
        window.setFlags(WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE, WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE);

        // Shown while non-focusable, so the window does not take focus at the moment it is added.
        // The flag is cleared at the end.
        super.show();

        // 强制隐藏导航条，仅在手动拉出导航条时显示
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            // Applied only on API 19 and above, where immersive sticky mode is available.
            window.getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_STABLE
                    | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
                    | View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION
                    | View.SYSTEM_UI_FLAG_FULLSCREEN
                    | View.SYSTEM_UI_FLAG_HIDE_NAVIGATION
                    | View.SYSTEM_UI_FLAG_VISIBLE
                    | View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY);
        }

        // 显示完成后清除
        window.clearFlags(WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE);
    }
}
