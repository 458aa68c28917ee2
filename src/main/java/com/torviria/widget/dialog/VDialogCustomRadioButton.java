/*
 * Radio button for dialogs that takes its text color from a global theme color resource when
 * DialogScreenUtils.isGlobalThemeColorEnabled allows it. The resource id is looked up once at
 * construction, and setTextAppearance and uiMode changes reapply that color whenever the id is
 * nonzero, since both can replace the text color.
 */
package com.torviria.widget.dialog;

import android.content.Context;
import android.content.res.Configuration;
import android.util.AttributeSet;

import com.torviria.core.utils.VGlobalThemeUtils;
import com.torviria.widget.selection.VRadioButton;

import app.widget2.DialogScreenUtils;

public class VDialogCustomRadioButton extends VRadioButton {
    /**
     * uiMode seen last, set from the current configuration at construction so that only a real
     * change triggers a reset.
     */
    public int lastUiMode = 0;
    public int textColorResId = 0;

    public VDialogCustomRadioButton(Context context) {
        this(context, (AttributeSet) null);
    }

    @Override
    public void onConfigurationChanged(Configuration configuration) {
        super.onConfigurationChanged(configuration);
        // Colors are reset only when uiMode has changed and DialogScreenUtils.followsUiModeChanges
        // allows it; the theme color is applied after the reset so that it takes precedence.
        if (DialogScreenUtils.followsUiModeChanges() && this.lastUiMode != configuration.uiMode) {
            this.lastUiMode = configuration.uiMode;
            resetDefaultColor(getContext(), true, true, true);
            if (this.textColorResId != 0) {
                setTextColor(getResources().getColor(this.textColorResId));
            }
        }
    }

    @Override
    public void setTextAppearance(Context context, int i) {
        super.setTextAppearance(context, i);
        if (this.textColorResId != 0) {
            setTextColor(context.getResources().getColor(this.textColorResId));
        }
    }

    /**
     * Setting 0 stops later reapplication; a nonzero id is applied only at the next
     * setTextAppearance call or uiMode change.
     */
    public void setTextColorResId(int i) {
        this.textColorResId = i;
    }

    public VDialogCustomRadioButton(Context context, AttributeSet attributeSet) {
        this(context, attributeSet, 0);
    }

    public VDialogCustomRadioButton(Context context, AttributeSet attributeSet, int i) {
        this(context, attributeSet, i, 0);
    }

    public VDialogCustomRadioButton(Context context, AttributeSet attributeSet, int i, int i2) {
        super(context, attributeSet, i, i2);
        this.lastUiMode = context.getResources().getConfiguration().uiMode;
        if (DialogScreenUtils.isGlobalThemeColorEnabled(context)) {
            // An id of 0 means the color was not found, and the default text color stays.
            this.textColorResId = VGlobalThemeUtils.getGlobalIdentifier(context, "dialog_text_color", "color", "vivo");
            if (this.textColorResId != 0) {
                setTextColor(context.getResources().getColor(this.textColorResId));
            }
        }
    }

    public VDialogCustomRadioButton(Context context, int i) {
        super(context, i);
        this.lastUiMode = context.getResources().getConfiguration().uiMode;
        if (DialogScreenUtils.isGlobalThemeColorEnabled(context)) {
            this.textColorResId = VGlobalThemeUtils.getGlobalIdentifier(context, "dialog_text_color", "color", "vivo");
            if (this.textColorResId != 0) {
                setTextColor(context.getResources().getColor(this.textColorResId));
            }
        }
    }
}
