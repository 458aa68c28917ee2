/*
 * Another concrete BaseVListItem whose added style hooks are empty, and whose two lookups,
 * getStyleColors and createStyledView, return null for any input. Its only override, setChildView,
 * defers straight to the base, which forwards to ViewStateUpdater.setAnchorView.
 */
package ui.style;

import android.content.Context;
import android.content.res.ColorStateList;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;

public class StyledVListItem extends BaseVListItem {

    public StyledVListItem(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes, ViewGroup parent) {
        super(context, attrs, defStyleAttr, defStyleRes, parent);
    }

    @Override
    public void setChildView(int index, View view) {
        // Behaves as if the method were not overridden; code added before or after this call would
        // run around the base forwarding.
        super.setChildView(index, view);
    }

    public void onStyleStart() {}
    public void onStyleEnd() {}
    public void resetStyle() {}
    public void applyStyle() {}
    /**
     * Null for every id, so callers must not dereference the result.
     */
    public ColorStateList getStyleColors(int id) { return null; }
    /**
     * Returns null without reading or recycling the TypedArray, which stays the caller's to
     * manage.
     */
    public View createStyledView(int id, TypedArray a) { return null; }
    public void showStyledIcon() {}
    public void hideStyledIcon() {}
    public int measureStyledChild(View child, int widthSpec, int heightSpec, int index) { return 0; }
    public void showStyledBadge() {}
    public void hideStyledBadge() {}
    public void showStyledArrow() {}
    public void hideStyledArrow() {}
    public void layoutStyledContent(boolean firstChange, int mode, int left, int top, int right) {}
    public void setStyledPadding(int left, int top) {}
    public void attachStyledChild(View child, int index) {}
    public void setStyledTint(ColorStateList color) {}
    public void setStyledEnabled(boolean enabled) {}
    public void setStyledTitleColor(ColorStateList color) {}
    public void setStyledTitle(String text) {}
    public void setStyledSummaryColor(ColorStateList color) {}
    public void resetStyledState() {}
}
