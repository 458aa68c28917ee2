/*
 * A bottom-anchored dialog that asks about adding a game shortcut, with a title, a message, an
 * icon, a checkbox and confirm and cancel buttons. The constructor styles the window once,
 * choosing landscape or default gravity and animation from mOrientation. Callers then store
 * content and listeners through the setters, and onCreate inflates the matching layout and copies
 * those fields into the views through initView. Because that copy happens only when the dialog is
 * first created, setters called after the first show do not change what is displayed. show()
 * brings the window up without focus, reapplies system UI visibility and then makes it focusable
 * again.
 */
package com.vivo.hybrid.game.feature.shortcut.shortcutdialog;

import android.app.Activity;
import android.app.Dialog;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;

import com.vivo.hybrid.game.runtime.R;
import com.vivo.hybrid.game.runtime.hapjs.bridge.AbstractHybridFeature;
import com.vivo.hybrid.game.runtime.hapjs.common.utils.IconUtils;

public class GameShortcutDialog extends Dialog {
    public static final String DEVICE_ORIENTATION_LANDSCAPE = "landscape";
    public static final String TAG = "GameShortcutDialog";
    public Activity mActivity;
    public CheckBox mCheckBox;
    public boolean mIsOffScreenMode;
    public String mOrientation;
    public String mPkgName;
    public View mView;
    public String message;
    public View.OnClickListener onCancelListener;
    public View.OnClickListener onConfirmListener;
    public String title;
    public Uri iconUri = null;

    /**
     * Only the exact string "landscape" selects the landscape window style and layout; any other
     * orientation, including null, gets the default bottom style.
     */
    public GameShortcutDialog(Activity activity, String orientation, String pkgName, boolean isOffScreenMode) {
        super(activity, R.style.GameBottomDialogStyle);
        this.mIsOffScreenMode = isOffScreenMode;
        this.mActivity = activity;
        this.mOrientation = orientation;
        this.mPkgName = pkgName;
        // A tap outside the dialog area dismisses it.
        setCanceledOnTouchOutside(true);
        Window window = getWindow();
        if (window != null) {
            window.setBackgroundDrawableResource(android.R.color.transparent);
            WindowManager.LayoutParams lp = window.getAttributes();
            lp.width = -1;
            lp.height = -2;
            window.getDecorView().setPadding(0, 0, 0, 0);
            // This branch returns early, so the bottom gravity and GameDialogAnimationStyle set
            // below are never applied on top of the landscape style.
            if (DEVICE_ORIENTATION_LANDSCAPE.equals(this.mOrientation)) {
                window.setGravity(81);
                window.setAttributes(lp);
                window.setWindowAnimations(R.style.ShortcutDialogLandscapeAnimationStyle);
                return;
            }
            lp.gravity = Gravity.BOTTOM;
            window.setAttributes(lp);
            window.setWindowAnimations(R.style.GameDialogAnimationStyle);
        }
    }

    /**
     * Overloads Dialog.setTitle with a String parameter, so a String argument lands here and is
     * only stored; initView applies it, so it must be called before the first show.
     */
    public void setTitle(String title) {
        this.title = title;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public void setIconUri(Uri uri) {
        this.iconUri = uri;
    }

    public void setOnConfirmListener(View.OnClickListener onConfirmListener) {
        this.onConfirmListener = onConfirmListener;
    }

    public void setOnCancelListener(View.OnClickListener onCancelListener) {
        this.onCancelListener = onCancelListener;
    }

    /**
     * Looks up views in whichever layout onCreate inflated, so both layouts need the same ids;
     * each view is null-checked, so a layout lacking one skips that binding.
     */
    private void initView() {
        TextView title = (TextView) this.mView.findViewById(R.id.shortcut_title);
        TextView message = (TextView) this.mView.findViewById(R.id.shortcut_message);
        ImageView icon = (ImageView) this.mView.findViewById(R.id.shortcut_icon);
        this.mCheckBox = (CheckBox) this.mView.findViewById(R.id.shortcut_checkbox);
        Button confirm = (Button) this.mView.findViewById(R.id.shortcut_confirm);
        Button cancel = (Button) this.mView.findViewById(R.id.shortcut_cancel);
        if (title != null) {
            title.setText(this.title);
        }
        if (message != null) {
            message.setText(this.message);
        }
        // Passes iconUri as is, which is still null when setIconUri was never called.
        if (icon != null) {
            icon.setImageDrawable(IconUtils.getIconDrawable(this.mActivity, this.iconUri));
        }
        if (confirm != null) {
            confirm.setOnClickListener(this.onConfirmListener);
        }
        if (cancel != null) {
            cancel.setOnClickListener(this.onCancelListener);
        }
    }

    /**
     * Returns false before onCreate has run, or when the inflated layout has no checkbox.
     */
    public boolean isChecked() {
        CheckBox checkBox = this.mCheckBox;
        if (checkBox != null) {
            return checkBox.isChecked();
        }
        return false;
    }

    @Override // android.app.Dialog
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Uses the same orientation test as the constructor, so the layout always matches the
        // window style chosen there.
        if (DEVICE_ORIENTATION_LANDSCAPE.equals(this.mOrientation)) {
            this.mView = getLayoutInflater().inflate(R.layout.game_shortcut_dialog_landscape, null);
        } else {
            this.mView = getLayoutInflater().inflate(R.layout.game_shortcut_dialog, null);
        }
        // mView must be inflated and set before initView, which reads every view from it.
        setContentView(this.mView);
        initView();
    }

    @Override // android.app.Dialog
    public void show() {
        Window window = getWindow();
        // Without a window the dialog is simply not shown, and the caller gets no error.
        if (window == null) {
            return;
        }
        // Show without focus so the immersive system UI flags are kept, then restore focusability.
        window.setFlags(8, 8);
        AbstractHybridFeature.setWindowAsSystemLevel(window);
        super.show();
        // Runs after super.show() so it applies to the decor view of the window now on screen; the
        // version check skips it on older API levels.
        if (Build.VERSION.SDK_INT >= 19) {
            window.getDecorView().setSystemUiVisibility(5894);
        }
        // Focus is restored only after the visibility flags are set, so the dialog can then take
        // touch and key input.
        window.clearFlags(8);
    }
}
