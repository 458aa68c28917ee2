/*
 * A plain CheckBox whose text color can be set from a color resource.
 */
package com.torviria.widget.dialog;

import android.content.Context;
import android.widget.CheckBox;

/** The check box of the kit's dialogs. */
public class VDialogCustomCheckBox extends CheckBox {
    public VDialogCustomCheckBox(Context context, int style) {
        super(context);
    }

    public void setTextColorResId(int colorResId) {
        // The color state list is resolved through the context's theme.
        setTextColor(getContext().getColorStateList(colorResId));
    }
}
