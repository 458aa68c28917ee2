/*
 * A LinearLayout that calls an optional callback each time it is attached to a window, after the
 * normal attach handling in super has finished.
 */
package com.vivo.hybrid.game.main.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.LinearLayout;

public class AttachLinearLayout extends LinearLayout {
    public OnHeaderAttachListener headerAttachListener;

    public interface OnHeaderAttachListener {
        void onHeaderAttached();
    }

    public AttachLinearLayout(Context context) {
        this(context, null);
    }

    @Override
    public void onAttachedToWindow() {
        super.onAttachedToWindow();
        // The listener is read at attach time, so it must be set before attachment to receive the
        // first call; with no listener set, attaching does nothing extra.
        OnHeaderAttachListener onHeaderAttachListener = this.headerAttachListener;
        if (onHeaderAttachListener != null) {
            onHeaderAttachListener.onHeaderAttached();
        }
    }

    public void setOnHearderAttach(OnHeaderAttachListener onHeaderAttachListener) {
        this.headerAttachListener = onHeaderAttachListener;
    }

    public AttachLinearLayout(Context context, AttributeSet attributeSet) {
        // Passes 0 as the default style attribute, so only the styling in the given attribute set
        // applies.
        super(context, attributeSet, 0);
    }
}
