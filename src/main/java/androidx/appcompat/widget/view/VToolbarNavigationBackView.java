/*
 * An image button used as the toolbar's back navigation. Every constructor chains down to the
 * four-argument one, which sets a localized accessibility description. Each time the button
 * becomes visible, its current drawable is handed to the symbol icon cache to be refreshed.
 */
package androidx.appcompat.widget.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageButton;

import app.toolbar.util.SymbolIconCache;
import app.toolbar.util.ToolbarStringIds;

import com.torviria.core.utils.VResUtils;

public class VToolbarNavigationBackView extends ImageButton {

    public VToolbarNavigationBackView(Context context) {
        this(context, null);
    }

    public VToolbarNavigationBackView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public VToolbarNavigationBackView(Context context, AttributeSet attrs, int defStyleAttr) {
        this(context, attrs, defStyleAttr, 0);
    }

    public VToolbarNavigationBackView(Context context, AttributeSet attrs, int defStyleAttr,
            int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        // mContext is the View field that the super constructor has already filled in, so it is
        // safe to read at this point.
        setContentDescription(VResUtils.getString(mContext, ToolbarStringIds.torviria_vtoolbar_accessibility_back_rom14_0));
    }

    @Override
    public void onVisibilityChanged(View changedView, int visibility) {
        super.onVisibilityChanged(changedView, visibility);
        // Only a change to VISIBLE triggers the refresh. INVISIBLE and GONE leave the drawable as
        // it is.
        if (visibility == View.VISIBLE) {
            SymbolIconCache.refreshSlideSymbol(getDrawable());
        }
    }
}
