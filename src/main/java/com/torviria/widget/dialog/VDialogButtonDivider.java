/*
 * Paints a divider view's background with colors that follow the system or dynamic theme colors.
 * onConfigurationChanged stores the new uiMode and, when system-color following is on, calls
 * VThemeIconUtils.setSystemColorOS4 with this view as the callback. The dynamic-color setters
 * record the mode they ran for in lastUiMode, and setViewDefaultColor uses that pair to restore
 * the resource color only when the mode has changed since then.
 */
package com.torviria.widget.dialog;

import android.content.Context;
import android.content.res.Configuration;
import android.os.Build;
import android.util.AttributeSet;
import android.view.View;

import com.torviria.core.utils.VLogUtils;
import com.torviria.core.utils.VReflectionUtils;
import com.torviria.core.utils.VThemeIconUtils;
import com.torviria.core.utils.ViewSystemColorUtils;

import app.widget2.DialogColors;
import app.widget2.DialogScreenUtils;

public class VDialogButtonDivider extends View implements VThemeIconUtils.ISystemColorRom14 {
    /**
     * uiMode is the latest configuration mode seen; lastUiMode is the mode for which this class
     * last set the background.
     */
    public int lastUiMode;
    public int uiMode;

    public VDialogButtonDivider(Context context) {
        this(context, null);
    }

    public VDialogButtonDivider(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public VDialogButtonDivider(Context context, AttributeSet attrs, int defStyleAttr) {
        this(context, attrs, defStyleAttr, 0);
    }

    public VDialogButtonDivider(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        // Passes 0 to setNightMode, and on API 29 and up, where setForceDarkAllowed exists, turns
        // off force dark so the system does not recolor the background set here.
        VReflectionUtils.setNightMode(this, 0);
        if (Build.VERSION.SDK_INT >= 29) {
            setForceDarkAllowed(false);
        }

    }


    /**
     * Replaces the top alpha byte of color, e.g. 0xFF808080 with 0x33 gives 0x33808080; an alpha
     * outside 0..255 throws instead of spilling into the other bits.
     */
    public final int withAlpha(int color, int alpha) {
        if (alpha < 0 || alpha > 255) {
            throw new IllegalArgumentException("alpha must be between 0 and 255.");
        } else {
            return alpha << 24 | color & 16777215;
        }
    }


    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        VLogUtils.d("VDialogButtonDivider", "onConfigurationChanged newConfig = " + newConfig);
        // 保存当前的uiMode
        uiMode = newConfig.uiMode;
        if (VThemeIconUtils.getFollowSystemColor()) {
            VThemeIconUtils.setSystemColorOS4(getContext(), VThemeIconUtils.getFollowSystemColor(), this);
        }
    }

    @Override
    public void setMyDynamicColor() {

        lastUiMode = uiMode;
        setBackgroundColor(VThemeIconUtils.getMyDynamicColorByType(getContext(), VThemeIconUtils.MY_NEUTRAL, VThemeIconUtils.MY_INDEX_95));
    }

    @Override
    public void setMyDynamicColorNightMode() {
        lastUiMode = uiMode;
        // Night mode uses the neutral tone at alpha 0x33, 51 of 255.
        setBackgroundColor(withAlpha(VThemeIconUtils.getMyDynamicColorByType(getContext(), VThemeIconUtils.MY_NEUTRAL, VThemeIconUtils.MY_INDEX_90), 0x33));
    }

    @Override
    public void setViewDefaultColor() {
        VLogUtils.d("VDialogButtonDivider", "setViewDefaultColor uiMode = " + lastUiMode + ", newUiMode = " + VDialogButtonDivider.this.uiMode);
        // Resets only when shouldResetColor allows it and the mode changed; updating lastUiMode
        // first stops further calls in the same mode from resetting again.
        if (DialogScreenUtils.shouldResetColor()) {
            if (lastUiMode != VDialogButtonDivider.this.uiMode) {
                // 发生变化的时候重置颜色值
                lastUiMode = VDialogButtonDivider.this.uiMode;
                int color = getResources().getColor(DialogColors.torviria_dialog_button_divider);
                setBackgroundColor(color);
            }
        }
    }

    @Override
    public void setSystemColorByDayModeRom14(int[] colors) {
        // The Rom14 and older-ROM callbacks each pass this view and the given colors on to
        // ViewSystemColorUtils.
        ViewSystemColorUtils.setSystemColorByDayModeRom14(this, colors);
    }

    @Override
    public void setSystemColorNightModeRom14(int[] colors) {
        ViewSystemColorUtils.setSystemColorNightModeRom14(this, colors);
    }

    @Override
    public void setSystemColorRom13AndLess(float referenceColor) {
        ViewSystemColorUtils.setSystemColorRom13AndLess(this, referenceColor);
    }

}
