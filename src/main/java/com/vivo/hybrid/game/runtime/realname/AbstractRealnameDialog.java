/*
 * Base for bottom-anchored real-name dialogs that the user cannot dismiss with the back key or an
 * outside touch. The constructor makes the window full-width, as tall as its content and
 * bottom-aligned, and picks a landscape or portrait animation from the orientation string. On
 * creation, the subclass's onInflate must build mView, which becomes the content before initView
 * runs. show() applies immersive system-UI flags while the window cannot take focus, unless the
 * dialog needs input.
 */
package com.vivo.hybrid.game.runtime.realname;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.os.Build;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

import com.vivo.hybrid.game.card.GameCardHookActivity;
import com.vivo.hybrid.game.jsruntime.GameRuntime;
import com.vivo.hybrid.game.runtime.R;
import com.vivo.hybrid.game.runtime.hapjs.bridge.AbstractHybridFeature;

public abstract class AbstractRealnameDialog extends Dialog {
    /**
     * Compared with equals, so any other orientation value, including null, gets the portrait
     * layout.
     */
    public static final String DEVICE_ORIENTATION_LANDSCAPE = "landscape";
    public Activity mActivity;
    public String mOrientation;
    public boolean mNeedInput;
    public String title;
    public String header;
    public String statementText;
    public String confirmText;
    public View mView;
    public View.OnClickListener onConfirmListener;

    public AbstractRealnameDialog(Activity activity, String orientation) {
        this(activity, orientation, false);
    }

    public AbstractRealnameDialog(Activity act, String orientation, boolean needInput) {
        super(act, R.style.GameBottomDialogStyle);
        mActivity = act;
        mOrientation = orientation;
        mNeedInput = needInput;

        // With touch-outside cancel off and onBackPressed empty, only code can close the dialog.
        setCanceledOnTouchOutside(false);

        Window window = getWindow();
        if (window != null) {
            window.setBackgroundDrawableResource(android.R.color.transparent);
            WindowManager.LayoutParams lp = window.getAttributes();
            lp.width = WindowManager.LayoutParams.MATCH_PARENT;
            lp.height = WindowManager.LayoutParams.WRAP_CONTENT;
            // Clearing the decor padding lets the content reach the screen edges instead of
            // keeping the default dialog inset.
            window.getDecorView().setPadding(0, 0, 0, 0);
            // Landscape sets gravity through the window and portrait through the layout params;
            // both are bottom-aligned, and landscape is also centered horizontally.
            if (DEVICE_ORIENTATION_LANDSCAPE.equals(mOrientation)) {
                window.setGravity(Gravity.CENTER_HORIZONTAL | Gravity.BOTTOM);
                window.setAttributes(lp);
                window.setWindowAnimations(R.style.ShortcutDialogLandscapeAnimationStyle);
            } else {
                lp.gravity = Gravity.BOTTOM;
                window.setAttributes(lp);
                window.setWindowAnimations(R.style.GameDialogAnimationStyle);
            }
        }

        AbstractHybridFeature.setWindowAsSystemLevel(window);
    }

    public abstract void initView();

    public abstract void onInflate();

    /**
     * True only when the runtime's current activity is a GameCardHookActivity whose activity
     * context is an Application; a null or any other activity gives false.
     */
    public static boolean isHostContextApplication() {
        Activity activity = GameRuntime.getInstance().getActivity();
        if (activity != null && activity instanceof GameCardHookActivity) {
            return ((GameCardHookActivity) activity).getActivityContext() instanceof Application;
        }
        return false;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // onInflate must assign mView here because setContentView uses it next; initView runs
        // last, so it can look up the inflated children.
        onInflate();
        setContentView(mView);

        initView();
    }

    @Override
    public void onBackPressed() {
    }

    public void setConfirmText(String confirmText) {
        this.confirmText = confirmText;
    }

    public void setHeader(String header) {
        this.header = header;
    }

    public void setOnConfirmListener(View.OnClickListener onConfirmListener) {
        this.onConfirmListener = onConfirmListener;
    }

    public void setStatementText(String statementText) {
        this.statementText = statementText;
    }

    /**
     * Overloads Dialog.setTitle(CharSequence); a String argument selects this method, which only
     * stores the value and leaves the window title unchanged.
     */
    public void setTitle(String title) {
        this.title = title;
    }

    @Override
    public void show() {
        Window window = getWindow();
        if (window == null) {
            return;
        }
        // The window is shown non-focusable and gets its system-UI flags before it becomes
        // focusable again.
        window.setFlags(WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE, WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE);
        super.show();
        // The immersive flags need API 19; dialogs that take input skip them and keep the normal
        // system bars.
        if (Build.VERSION.SDK_INT >= 19 && !mNeedInput) {
            window.getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_STABLE
                    | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
                    | View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION
                    | View.SYSTEM_UI_FLAG_FULLSCREEN
                    | View.SYSTEM_UI_FLAG_HIDE_NAVIGATION
                    | View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY
            );
        }
        window.clearFlags(WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE);
    }
}
