/*
 * Deprecated divider kept under this package name that adds nothing to its parent; the shorter
 * constructors chain down to the three-argument one with a default style of 0.
 */
package com.vivo.common.widget.components.divider;

import android.content.Context;
import android.util.AttributeSet;

@Deprecated
public class VDivider extends com.torviria.widget.components.divider.VDivider {
    public VDivider(Context context) {
        this(context, null);
    }

    public VDivider(Context context, AttributeSet attributeSet) {
        this(context, attributeSet, 0);
    }

    public VDivider(Context context, AttributeSet attributeSet, int defStyle) {
        super(context, attributeSet, defStyle);
    }
}
