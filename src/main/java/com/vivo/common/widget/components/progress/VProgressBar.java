/*
 * Deprecated progress bar kept under this package name; each constructor passes its arguments
 * straight to the matching parent constructor and adds no behavior.
 */
package com.vivo.common.widget.components.progress;

import android.content.Context;
import android.util.AttributeSet;

@Deprecated
public class VProgressBar extends com.torviria.widget.components.progress.VProgressBar {
    public VProgressBar(Context context) {
        super(context);
    }

    public VProgressBar(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public VProgressBar(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }
}
