package androidx.appcompat.widget;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageButton;

import com.torviria.core.utils.VRomVersionUtils;

import responsive.grid.ResponsiveState;
import responsive.grid.ResponsiveStateUtils;

/** The inner bar of VToolbar: an appcompat Toolbar that hands out its navigation button. */
public class VToolbarInternal extends Toolbar {
    public VToolbarInternal(Context context) { super(context); L0 = ResponsiveStateUtils.getResponsiveState(context); }
    public VToolbarInternal(Context context, AttributeSet attrs) { super(context, attrs); L0 = ResponsiveStateUtils.getResponsiveState(context); }

    /** The navigation button (the child showing the navigation icon), setting an empty icon first if none is set. */
    public View getNavButtonView() {
        if (getNavigationIcon() == null) setNavigationIcon(new android.graphics.drawable.ColorDrawable(0));
        Drawable icon = getNavigationIcon();
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            if (child instanceof ImageButton && ((ImageButton) child).getDrawable() == icon) return child;
        }
        return null;
    }

    // Members the menu items call.
    /** The responsive state (device type, window status) of the window that shows the bar. */
    public ResponsiveState L0;
    /** The kit's ROM style version, as VToolbar.getRomVersion. */
    public float getRomVersion() { return VRomVersionUtils.getMergedRomVersion(getContext()); }
}
