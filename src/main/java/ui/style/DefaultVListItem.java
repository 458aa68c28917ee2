/*
 * Concrete subclass of BaseVListItem whose own methods all do nothing or return fixed values: 0
 * for sizes and heights, and null for the arrow view. All of its real behaviour comes from the
 * inherited methods that forward to ViewStateUpdater, and none of its added setters, show or hide
 * calls changes any state.
 */
package ui.style;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

public class DefaultVListItem extends BaseVListItem {

    public DefaultVListItem(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes, ViewGroup parent) {
        // Passes every argument on, though the base constructor keeps none of them.
        super(context, attrs, defStyleAttr, defStyleRes, parent);
    }

    public void setEnabledFlag(boolean enabled) {}
    public void setIconView(ImageView iconView) {}
    public void setIconDrawable(Drawable drawable) {}
    public void hideLoading() {}
    public void setPaddingLtrb(int left, int top, int right, int bottom) {}
    public void setSizes(int titleSize, int badge, int arrowWidth) {}
    public void resetIcon() {}
    public void resetDivider() {}
    public void resetSwitch() {}
    public void setDividerEnabled(boolean enabled) {}

    public int getMinHeight() {
        return 0;
    }

    public View getArrowView() {
        // Always null, so a caller must check the result before using it.
        return null;
    }

    public void showArrow() {}
    public void hideArrow() {}
    public void showSwitch() {}

    public int measureChildWidth(View child, int widthSpec, int heightSpec, int index) {
        // Returns 0 for any child and specs, and the index is not read.
        return 0;
    }

    public void showBadge() {}
    public void hideBadge() {}
    public void updateCardStyle() {}
    public void setBadgeCount(int count) {}
    public void onClickItem() {}
    public void onPressed() {}
    public void onReleased() {}
    public void setIconMargin(int left, int top) {}
    public void layoutContent(boolean firstChange, int mode, int left, int top, int right) {}

    public int computeHeight(int widthMeasureSpec, int heightMeasureSpec) {
        return 0;
    }

    public void setTitleCharSequence(CharSequence text) {}
    public void attachChild(View child, int index) {}
    public void setMaxLines(int lines) {}
    public void setEllipsize(TextUtils.TruncateAt ellipsize) {}
    /**
     * Calls setMaxLines virtually, so a subclass that overrides setMaxLines also changes what a
     * reset does.
     */
    public void resetMaxLines() { setMaxLines(-1); }
    public void clearAnimations() {}
}
