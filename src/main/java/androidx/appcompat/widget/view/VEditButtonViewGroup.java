/*
 * Wraps a single VEditLayoutButton, the right-hand button of the toolbar's edit mode, in a frame
 * and forwards most settings to it. createChildView builds the button at wrap-content size, adds
 * it and stores it in childView, which the setters then use. createChildLayoutParams sizes the
 * child from this group's own layout params and, in UI modes 1 and 2, turns the cached start and
 * end padding from getCurChildPaddingRelative into margins.
 */
package androidx.appcompat.widget.view;

import android.content.Context;
import android.content.res.ColorStateList;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;

import app.toolbar.util.AttrIds;
import app.toolbar.util.DimensionUtils;
import app.toolbar.util.ToolbarStyles;

import com.torviria.core.utils.VResUtils;
import com.torviria.core.utils.VStringUtils;
import com.torviria.core.utils.VViewUtils;
import com.torviria.widget.toolbar.VEditLayoutButton;
import com.torviria.widget.toolbar.VToolbar;

public class VEditButtonViewGroup extends VToolbarFrameLayoutMergVCheckBox<VEditLayoutButton> {


    public VEditButtonViewGroup(@NonNull Context context, VToolbar toolbar) {
        super(context, toolbar, AttrIds.vToolBarEditButtonStyle, 0);
    }

    @Override
    public FrameLayout.LayoutParams createChildLayoutParams(View childView) {
        ViewGroup.LayoutParams params = getLayoutParams();
        // Needs this group to already have layout params, because their width and height are
        // copied to the child.
        FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(params.width, params.height);
        layoutParams.gravity = Gravity.CENTER;
        // Modes 1 and 2 apply the same margins; any other mode leaves the child centered with no
        // margins.
        if (viewGroupUIMode == 1) {
            Rect childPaddingRelative = this.getCurChildPaddingRelative();
            layoutParams.setMarginStart(childPaddingRelative.left);
            layoutParams.setMarginEnd(childPaddingRelative.right);
        } else if (viewGroupUIMode == 2) {
            Rect childPaddingRelative = this.getCurChildPaddingRelative();
            layoutParams.setMarginStart(childPaddingRelative.left);
            layoutParams.setMarginEnd(childPaddingRelative.right);
        }
        return layoutParams;
    }

    @Override
    public VEditLayoutButton createChildView() {
        this.childView = new VEditLayoutButton(context, null, AttrIds.vToolBarEditButtonStyle, 0, toolbar);
        FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT, FrameLayout.LayoutParams.WRAP_CONTENT);
        layoutParams.gravity = Gravity.CENTER_VERTICAL;
        addView(this.childView, layoutParams);
        return this.childView;
    }

    /** 子视图的相对内边距缓存 */
    public Rect childPaddingRect = null;
    /**
     * The first call copies the toolbar's edit padding into childPaddingRect, and every later call
     * returns that cached Rect. Later toolbar changes show only after the field is reset to null,
     * and all callers share the same Rect object.
     */
    public Rect getCurChildPaddingRelative() {
        if (childPaddingRect != null) {
            return childPaddingRect;
        }
        Rect startEndPadding = ToolbarStyles.getEditStartPadding(toolbar);
        childPaddingRect = new Rect(startEndPadding);
        return childPaddingRect;
    }

    /**
     * Total horizontal space taken by the margins; for example, left 16 and right 16 give 32.
     */
    public int getCurChildPaddingStartEndCount() {
        Rect padding = getCurChildPaddingRelative();
        return padding.left + padding.right;
    }

    public void setCurMenuViewUIMode(int uimode) {
        // This and most setters below use childView directly, so they must run after
        // createChildView has assigned it.
        this.childView.setCurMenuViewUIMode(uimode);
    }

    public int getEditBtnViewUIMode() {
        return this.childView.getCurMenuViewUIMode();
    }

    /**
     * 设置编辑模式右侧按钮图标的高度
     */
    public void setRightButtonLoadingDrawableHeight(int loadingDrawableHeightRatio) {
        this.childView.setImageDrawableHeight(loadingDrawableHeightRatio);
    }

    /**
     * 设置编辑模式右侧按钮图标的宽度
     */
    public void setButtonLoadingDrawableWidth(int buttonRightLoadingDrawableWidth) {
        this.childView.setImageDrawableWidth(buttonRightLoadingDrawableWidth);
    }

    /**
     * 设置编辑模式按钮的最大宽度
     */
    public void setChildViewMaxWidth(int maxWidth) {
        // instanceof is false for null, so this also returns quietly before the button exists.
        if (! (childView instanceof VEditLayoutButton)) {
            return;
        }

        VViewUtils.setMaxWidth(childView, maxWidth);
    }

    public Drawable getImageDrawable() {
        // Returns null instead of failing while the button is not yet created.
        return this.childView == null ? null : this.childView.getImageDrawable();
    }

    public CharSequence getButtonText() {
        return this.childView.getText();
    }

    /** 设置编辑页面最右侧按钮的字体限制级别阈值 */
    public void setFontLimitedLevel(int fontLimitedLevel) {
        if (this.childView == null) return;
        this.childView.setFontLimitedLevel(fontLimitedLevel);
    }

    @Override
    public int getPaddingLeft() {
        return super.getPaddingLeft();
    }

    public void setBtnIcon(int iconId) {
        // The id is resolved for the toolbar's ROM version, falling back to iconId. The group and
        // the button are shown only when the resolved id is a usable resource, while the drawable
        // is set from the id as given.
        int localIconId = DimensionUtils.resolveDimensionOrDefault(iconId, context, toolbar.getRomVersion(), iconId);
        boolean isAvailableId = VResUtils.isAvailableResId(localIconId);
        VViewUtils.setVisibility(this, isAvailableId ? View.VISIBLE : View.GONE);
        VViewUtils.setVisibility(this.childView, isAvailableId ? View.VISIBLE : View.GONE);
        this.childView.setImageDrawable(iconId);
    }

    public void setButtonIconColor(ColorStateList colorStateList) {
        this.childView.setButtonIconColor(colorStateList);
    }

    /** 设置编辑页面右侧按钮的外观 */
    public void setButtonAppearance(int appearanceMode) {
        this.childView.setButtonAppearance(appearanceMode);
    }

    /** 设置编辑页面右侧按钮的文字，文字为空时隐藏按钮 */
    public void setButtonText(CharSequence buttonText, boolean animate) {
        // String.valueOf turns null into "null", which is not empty, so a null text is checked
        // first and hides the button.
        boolean isEmptyStr = buttonText == null || VStringUtils.isEmpty(String.valueOf(buttonText));
        // Only the button is hidden, not this group, and the text is still passed on with the
        // animate flag even when the button is hidden.
        VViewUtils.setVisibility(this.childView, isEmptyStr ? View.GONE : View.VISIBLE);
        this.childView.setTextInternal(buttonText, animate);
    }

    /** 设置编辑模式下右侧按钮文字颜色 */
    public void setButtonTextColor(ColorStateList color, boolean animate) {
        this.childView.setTextColorWithMode(color, animate);
    }

    /** 设置编辑模式下右侧按钮背景色 */
    public void setButtonBackground(int colorStep) {
        this.childView.setButtonBackground(colorStep);
    }

    public void setEditButtonMarqueeCount(int count) {
        this.childView.setEditButtonMarqueeCount(count);
    }
}
