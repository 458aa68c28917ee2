/*
 * Lays out a grid-entry cell as a vertical stack: a title row (the title with a merge widget
 * measured beside it), then subtitle, description and a function button, plus a delete icon set
 * over the title's top-right corner. onMeasure goes through the rows top to bottom. It passes each
 * row's accumulated height to the next child's measure spec as used height. It reports the widest
 * row and the summed row heights plus padding. onLayout then places each shown child at a start X
 * that centres it when the side space allows, with Y offsets built from the measured heights of
 * the rows above. The delete icon reads the title's laid-out bounds, so it must be laid out after
 * the title, and the remaining setters pass this layout to ListItemDefaults.
 */
package com.torviria.widget.listitem;

import android.content.Context;
import android.content.res.ColorStateList;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.torviria.core.utils.VResUtils;
import com.torviria.core.utils.VStringUtils;
import com.torviria.core.utils.VViewUtils;
import com.torviria.widget.button.VButton;

import defaults.ListItemDefaults;

/**
 * @Description: 宫格详情内容父类布局
 */
public abstract class VGridEntryContentBaseLayout extends VListBase {

    /**
     * Caps the width of the subtitle and description as the limit given to measureChildWithLimit;
     * the title itself is measured without this cap.
     */
    public int maxTitleWidth = 0;
    /**
     * Inset from the top padding to the title row in layout; measurement counts it twice, once
     * above and once below the content.
     */
    public int topBottomPadding = 0;
    /**
     * Side inset: counted twice as used width when measuring, and in getStartX the minimum side
     * gap that decides whether a child is centred or pinned to the start.
     */
    public int startEndPadding = 0;
    /**
     * Gap placed after the title in layout; measurement charges it to the subtitle row, so there
     * it counts only when a subtitle is shown.
     */
    public int titlePaddingTop = 0;
    public int subtitlePaddingTop = 0;
    public int functionPaddingTop = 0;
    /**
     * Only offsets the delete icon by half its value; the icon's own bounds come from its layout
     * params.
     */
    public int deleteIconSize = 0;
    public ImageView deleteIconView;
    public VButton functionButton;
    public boolean isCompactMode = false;
    public float horizontalRatio = 0.5f;

    public VGridEntryContentBaseLayout(Context context) {
        super(context);
    }

    public VGridEntryContentBaseLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        readDimensions(context);
    }

    public VGridEntryContentBaseLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public VGridEntryContentBaseLayout(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        // Dimensions are read here and in the two-argument constructor. The other constructors call
        // super directly and leave them all at 0.
        readDimensions(context);
    }

    /**
     * Each value is a pixel size from the dimension resources; nothing here reads the attribute
     * set.
     */
    private void readDimensions(Context context) {
        isCompactMode = isCompactMode(mContext);
        maxTitleWidth = VResUtils.getDimensionPixelSize(context, R.dimen.torviria_vlistitem_gridentry_title_max_width);
        topBottomPadding = VResUtils.getDimensionPixelSize(context, R.dimen.torviria_vlistitem_gridentry_top_bottom_padding);
        startEndPadding = VResUtils.getDimensionPixelSize(context, R.dimen.torviria_vlistitem_gridentry_start_end_padding);
        titlePaddingTop = VResUtils.getDimensionPixelSize(context, R.dimen.torviria_vlistitem_gridentry_title_padding_top);
        subtitlePaddingTop = VResUtils.getDimensionPixelSize(context, R.dimen.torviria_vlistitem_gridentry_subtitle_padding_top);
        functionPaddingTop = VResUtils.getDimensionPixelSize(context, R.dimen.torviria_vlistitem_gridentry_function_padding_top);
        deleteIconSize = VResUtils.getDimensionPixelSize(mContext, R.dimen.torviria_vlistitem_gridentry_delete_size);
    }

    @Override
    public void internalSetPadding(int left, int top, int right, int bottom) {
        super.internalSetPadding(left, top, right, bottom);
    }

    /**
     * Holds the last size pair from measureContent, width first, replaced on each measure pass.
     */
    public int[] measuredSize = new int[2];

    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        measuredSize = measureContent(widthMeasureSpec, heightMeasureSpec);
        setMeasuredDimension(measuredSize[0], measuredSize[1]);
    }

    /**
     * Order matters: layoutDeleteIcon reads titleView's laid-out right and top, so it must follow
     * layoutTitle, while the other calls use only measured sizes. Positions come from this view's
     * measured width and padding rather than from l, t, r, b.
     */
    @Override
    public void onLayout(boolean changed, int l, int t, int r, int b) {
        layoutTitle();
        layoutDeleteIcon();
        layoutSubtitle();
        layoutDescription();
        layoutFunctionButton();
    }

    /**
     * Rows are measured in order, and each row's startY is the height already taken above it,
     * passed as heightUsed so later children see less room. Example with topBottomPadding 8, no
     * padding or margins, a 20 px title, a hidden merge widget, a 16 px subtitle and
     * titlePaddingTop 4: content height is 16 + 20 + (16 + 4) = 56.
     */
    private int[] measureContent(int widthMeasureSpec, int heightMeasureSpec) {
        // Gathers the children's too-small flags, with width flags in the state mask bits and
        // height flags shifted down, as getMeasuredState returns them.
        int childState = 0;
        int titleHeight = 0;
        int mergeHeight = 0;
        int subtitleHeight = 0;
        int descriptionHeight = 0;
        int functionHeight = 0;

        // the title and the merge widget share the first row
        int tempWidth = getContentHorizontalMarginTotal();
        int startY = getContentVerticalMarginTotal();
        if (isViewShown(titleView)) {
            titleHeight = measureChildHeight(titleView, widthMeasureSpec, tempWidth, heightMeasureSpec, startY);
            // Widths in this row accumulate, so the merge widget is measured with the title's
            // width already counted as used.
            tempWidth += titleView.getMeasuredWidth() + getHorizontalMargin(titleView);
            childState = View.combineMeasuredStates(childState, titleView.getMeasuredState());
        }
        if (isViewShown(getMergeWidgetView())) {
            mergeHeight = measureChildHeight(getMergeWidgetView(), widthMeasureSpec, tempWidth, heightMeasureSpec, startY);
            tempWidth += getMergeWidgetView().getMeasuredWidth() + getHorizontalMargin(getMergeWidgetView());
            childState = View.combineMeasuredStates(childState, getMergeWidgetView().getMeasuredState());
        }
        // Starts the width tally at the first row's width, doubled side inset included; later rows
        // can only widen it.
        int contentWidth = tempWidth;

        tempWidth = getContentHorizontalMarginTotal();
        // The first row is as tall as the taller of the title and the merge widget, margins
        // included.
        startY = getContentVerticalMarginTotal() + VStringUtils.max(titleHeight, mergeHeight);
        if (isViewShown(subtitleView)) {
            // Measured with maxTitleWidth as an at-most width cap instead of its layout params
            // width.
            subtitleHeight = measureChildWithLimit(subtitleView, widthMeasureSpec, tempWidth, heightMeasureSpec, startY, maxTitleWidth);
            subtitleHeight += isViewShown(titleView) ? titlePaddingTop : 0;
            contentWidth = Math.max(contentWidth, tempWidth + subtitleView.getMeasuredWidth() + getHorizontalMargin(subtitleView));
            childState = View.combineMeasuredStates(childState, subtitleView.getMeasuredState());
        }

        tempWidth = getContentHorizontalMarginTotal();
        startY = getContentVerticalMarginTotal() + VStringUtils.max(titleHeight, mergeHeight) + subtitleHeight;
        if (isViewShown(descriptionView)) {
            descriptionHeight = measureChildWithLimit(descriptionView, widthMeasureSpec, tempWidth, heightMeasureSpec, startY, maxTitleWidth);
            // Likewise the subtitle gap counts only when both the subtitle and the description are
            // shown.
            descriptionHeight += isViewShown(subtitleView) ? subtitlePaddingTop : 0;
            contentWidth = Math.max(contentWidth, tempWidth + descriptionView.getMeasuredWidth() + getHorizontalMargin(descriptionView));
            childState = View.combineMeasuredStates(childState, descriptionView.getMeasuredState());
        }

        // The width resolved below is the widest row plus the horizontal padding total.
        tempWidth = getContentHorizontalMarginTotal();
        startY = getContentVerticalMarginTotal() + VStringUtils.max(titleHeight, mergeHeight) + subtitleHeight + descriptionHeight;
        if (isViewShown(functionButton)) {
            int buttonHeight = measureChildHeight(functionButton, widthMeasureSpec, tempWidth, heightMeasureSpec, startY);
            // functionPaddingTop is counted only when a description sits above the button.
            functionHeight = isViewShown(descriptionView) ? functionPaddingTop : 0;
            functionHeight += buttonHeight;
            contentWidth = Math.max(contentWidth, tempWidth + functionButton.getMeasuredWidth() + getHorizontalMargin(functionButton));
            childState = View.combineMeasuredStates(childState, functionButton.getMeasuredState());
        }

        int[] measuredSize = new int[2];
        // Example with no padding, topBottomPadding 8, a 20 px title, a 24 px merge widget and no
        // other rows: 16 + max(20, 24) = 40.
        int contentHeight = getPaddingTop() + getPaddingBottom() + getContentVerticalMarginTotal() + VStringUtils.max(titleHeight, mergeHeight) + subtitleHeight + descriptionHeight + functionHeight;
        // Width is the widest row plus left and right padding, raised to the suggested minimum and
        // then resolved against the parent's spec.
        measuredSize[0] = resolveSizeAndState(Math.max(contentWidth + getPaddingLeft() + getPaddingRight(), getSuggestedMinimumWidth()), widthMeasureSpec, childState & MEASURED_STATE_MASK);
        // Shifting childState up by MEASURED_HEIGHT_STATE_SHIFT moves the collected height flags
        // back to where resolveSizeAndState expects them.
        measuredSize[1] = resolveSizeAndState(Math.max(contentHeight, getSuggestedMinimumHeight()), heightMeasureSpec, childState << MEASURED_HEIGHT_STATE_SHIFT);

        return measuredSize;
    }

    /**
     * Centres the child in the full measured width when the leftover space is at least twice
     * startEndPadding plus start and end padding; otherwise pins it startEndPadding inside the
     * start padding. Example: width 200, startEndPadding 12, no padding: a 100 px child leaves 100
     * ≥ 24, so x = 50; a 180 px child leaves 20, so x = 12 in LTR and 200 - 12 - 180 = 8 in RTL.
     */
    private int getStartX(View heightView) {
        int x;
        int width = getMeasuredWidth();
        // Index 0 of the returned pair is taken as the child's width.
        int[] widthHeight = VViewUtils.getViewWidthHeight(heightView);
        int twoPadding = startEndPadding * 2;
        int spaceStartEnd = width - widthHeight[0];
        if (spaceStartEnd >= (twoPadding + getPaddingStart() + getPaddingEnd())) {
            x = Math.round((float) (spaceStartEnd) / 2f);
        } else {
            x = isLayoutRtl() ? width - (getPaddingStart() + startEndPadding) - widthHeight[0] : getPaddingStart() + startEndPadding;
        }
        return x;
    }

    /**
     * Every row starts from this same top; callers add the heights of the rows above.
     */
    private int getStartY(View heightView) {
        return getPaddingTop() + topBottomPadding;
    }

    /**
     * Casts without checking, so each child is expected to carry MarginLayoutParams, which the
     * generate methods below produce.
     */
    private int getHorizontalMargin(View view) {
        MarginLayoutParams params = (MarginLayoutParams) view.getLayoutParams();
        return params.leftMargin + params.rightMargin;
    }

    private int getVerticalMargin(View view) {
        MarginLayoutParams params = (MarginLayoutParams) view.getLayoutParams();
        return params.topMargin + params.bottomMargin;
    }

    /**
     * Sizes the rect from the measured size; margins are not added to the position.
     */
    private Rect createChildRect(View view, int startX, int startY) {
        Rect childRect = new Rect();
        childRect.left = startX;
        childRect.top = startY;
        childRect.right = childRect.left + view.getMeasuredWidth();
        childRect.bottom = childRect.top + view.getMeasuredHeight();
        return childRect;
    }

    private void layoutTitle() {
        if (!isViewShown(titleView)) return;
        int startX = getStartX(titleView);
        int startY = getStartY(titleView);
        Rect childRect = createChildRect(titleView, startX, startY);
        titleView.layout(childRect.left, childRect.top, childRect.right, childRect.bottom);

    }

    private void layoutSubtitle() {
        if (!isViewShown(subtitleView)) return;
        int startX = getStartX(subtitleView);
        int startY = getStartY(subtitleView);
        // The offset uses the title's measured height plus titlePaddingTop; the merge widget's
        // height plays no part here.
        startY += isViewShown(titleView) ? (titleView.getMeasuredHeight() + titlePaddingTop) : 0;

        Rect childRect = createChildRect(subtitleView, startX, startY);
        subtitleView.layout(childRect.left, childRect.top, childRect.right, childRect.bottom);
    }

    private void layoutDescription() {
        if (!isViewShown(descriptionView)) return;
        int startX = getStartX(descriptionView);
        int startY = getStartY(descriptionView);

        // The description's offset adds titlePaddingTop whenever the title is shown, even with no
        // subtitle.
        startY += isViewShown(titleView) ? (titleView.getMeasuredHeight() + titlePaddingTop) : 0;
        startY += isViewShown(subtitleView) ? (subtitleView.getMeasuredHeight() + subtitlePaddingTop) : 0;

        Rect childRect = createChildRect(descriptionView, startX, startY);
        descriptionView.layout(childRect.left, childRect.top, childRect.right, childRect.bottom);

    }

    /**
     * Both side insets together, used as the starting used width of each row.
     */
    private int getContentHorizontalMarginTotal() {
        return startEndPadding * 2;
    }

    private int getContentVerticalMarginTotal() {
        return topBottomPadding * 2;
    }

    /**
     * Measures the child like measureChildWithMargins; a non-negative maxHeight forces an exact height
     * of at most maxHeight unless the height is already exact.
     */
    private void measureChildWithMaxHeight(View child, int parentWidthMeasureSpec, int widthUsed, int parentHeightMeasureSpec, int heightUsed, int maxHeight) {
        final MarginLayoutParams lp = (MarginLayoutParams) child.getLayoutParams();
        final int childWidthMeasureSpec = ViewGroup.getChildMeasureSpec(parentWidthMeasureSpec, getPaddingLeft() + getPaddingRight() + lp.leftMargin + lp.rightMargin + widthUsed, lp.width);
        int childHeightMeasureSpec = ViewGroup.getChildMeasureSpec(parentHeightMeasureSpec, getPaddingTop() + getPaddingBottom() + lp.topMargin + lp.bottomMargin + heightUsed, lp.height);
        final int heightMode = MeasureSpec.getMode(childHeightMeasureSpec);
        // Example: an AT_MOST 300 spec with maxHeight 100 becomes EXACTLY 100, and an UNSPECIFIED
        // spec becomes EXACTLY maxHeight. With the negative value that measureChildHeight passes,
        // the spec stays as getChildMeasureSpec made it.
        if (heightMode != MeasureSpec.EXACTLY && maxHeight >= 0) {
            final int height = heightMode != MeasureSpec.UNSPECIFIED ? Math.min(MeasureSpec.getSize(childHeightMeasureSpec), maxHeight) : maxHeight;
            childHeightMeasureSpec = MeasureSpec.makeMeasureSpec(height, MeasureSpec.EXACTLY);
        }
        child.measure(childWidthMeasureSpec, childHeightMeasureSpec);
    }

    /**
     * Returns the child's height including its top and bottom margins, which the row sums in
     * measureContent rely on.
     */
    private int measureChildHeight(View child, int parentWidthMeasureSpec, int widthUsed, int parentHeightMeasureSpec, int heightUsed) {
        measureChildWithMaxHeight(child, parentWidthMeasureSpec, widthUsed, parentHeightMeasureSpec, heightUsed, -1);
        return child.getMeasuredHeight() + getVerticalMargin(child);
    }

    /**
     * A positive lineHeightPixels replaces the width spec entirely, ignoring lp.width and the
     * parent's width mode; zero or negative falls back to margin-aware measuring. Example: parent
     * width 400, no padding or margins, widthUsed 24, limit 160 gives AT_MOST 160; a parent width
     * of 150 gives AT_MOST 126.
     */
    public final int measureChildWithLimit(View child, int parentWidthMeasureSpec, int widthUsed, int parentHeightMeasureSpec, int heightUsed, int lineHeightPixels) {
        if (lineHeightPixels > 0) {
            final MarginLayoutParams lp = (MarginLayoutParams) child.getLayoutParams();

            // the width is limited to lineHeightPixels and to the space left in the parent
            final int usedTotal = getPaddingLeft() + getPaddingRight() + lp.leftMargin + lp.rightMargin + widthUsed;

            final int childWidthMeasureSpec = MeasureSpec.makeMeasureSpec(Math.min(lineHeightPixels, MeasureSpec.getSize(parentWidthMeasureSpec) - usedTotal), MeasureSpec.AT_MOST);
            final int childHeightMeasureSpec = ViewGroup.getChildMeasureSpec(parentHeightMeasureSpec, getPaddingTop() + getPaddingBottom() + lp.topMargin + lp.bottomMargin + heightUsed, lp.height);

            child.measure(childWidthMeasureSpec, childHeightMeasureSpec);
        } else {
            // Measure the child.
            measureChildWithMaxHeight(child, parentWidthMeasureSpec, widthUsed, parentHeightMeasureSpec, heightUsed, -1);
        }
        return child.getMeasuredHeight() + getVerticalMargin(child);
    }

    /**
     * Plain margin params, so that children created through the generate methods below carry the
     * MarginLayoutParams that the margin helpers cast to.
     */
    public class GridLayoutParams extends ViewGroup.MarginLayoutParams {

        public GridLayoutParams(Context c, AttributeSet attrs) {
            super(c, attrs);
        }

        public GridLayoutParams(int width, int height) {
            super(width, height);
        }

        public GridLayoutParams(LayoutParams source) {
            super(source);
        }

        public GridLayoutParams(MarginLayoutParams source) {
            super(source);
        }
    }

    @Override
    public GridLayoutParams generateDefaultLayoutParams() {
        // Children added without params wrap their content with zero margins.
        return new GridLayoutParams(
                LayoutParams.WRAP_CONTENT,
                LayoutParams.WRAP_CONTENT
        );
    }

    @Override
    public GridLayoutParams generateLayoutParams(AttributeSet attrs) {
        return new GridLayoutParams(getContext(), attrs);
    }

    @Override
    public GridLayoutParams generateLayoutParams(ViewGroup.LayoutParams p) {
        // Margins are copied when the source has them; a plain LayoutParams keeps only width and
        // height, so its margins start at 0.
        return p instanceof GridLayoutParams
                ? new GridLayoutParams((GridLayoutParams) p)
                : p instanceof MarginLayoutParams
                ? new GridLayoutParams((MarginLayoutParams) p)
                : new GridLayoutParams(p);
    }

    /**
     * These overrides hold no logic of their own: each passes this layout and its argument to
     * ListItemDefaults.
     */
    @Override
    public void setBadgeVisible(boolean isShow) {
        ListItemDefaults.setBadgeVisible(this, isShow);
    }

    @Override
    public void setIcon(Drawable iconDrawable) {
        ListItemDefaults.setIcon(this, iconDrawable);
    }

    @Override
    public void setCustomIconView(ImageView view) {
        ListItemDefaults.setCustomIconView(this, view);
    }

    @Override
    public void setNaviIcon(Drawable naviiconDrawable) {
        ListItemDefaults.setNaviIcon(this, naviiconDrawable);
    }

    @Override
    public void setCustomNaviIconView(ImageView view) {
        ListItemDefaults.setCustomNaviIconView(this, view);
    }

    @Override
    public void setIconSize(int size) {
        ListItemDefaults.setIconSize(this, size);
    }

    @Override
    public void setNaviIconSize(int size) {
        ListItemDefaults.setNaviIconSize(this, size);
    }

    @Override
    public void setSubtitle(CharSequence subtitle) {
        ListItemDefaults.setSubtitle(this, subtitle);
    }

    @Override
    public void setDescriptiveTitle(CharSequence desc) {
        ListItemDefaults.setDescriptiveTitle(this, desc);
    }

    @Override
    public View getSwitchView() {
        return ListItemDefaults.getSwitchView(this);
    }

    @Override
    public void setArrowBlueWidgetColor(ColorStateList color) {
        ListItemDefaults.setArrowBlueWidgetColor(this, color);
    }

    @Override
    public void setTextWidgetStr(String right) {
        ListItemDefaults.setTextWidgetStr(this, right);
    }

    @Override
    public void setTextWidgetColor(ColorStateList color) {
        ListItemDefaults.setTextWidgetColor(this, color);
    }

    @Override
    public void setTitleViewEllipsize(TextUtils.TruncateAt ellipsize) {
        ListItemDefaults.setTitleViewEllipsize(this, ellipsize);
    }

    @Override
    public void setLoadingVisible(boolean visibility) {
        ListItemDefaults.setLoadingVisible(this, visibility);
    }

    /**
     * Depends on titleView already being laid out, since it reads getRight and getTop; onLayout
     * calls it right after layoutTitle.
     */
    public final void layoutDeleteIcon() {
        if (!isViewShown(deleteIconView)) return;
        LayoutParams layoutParams = deleteIconView.getLayoutParams();
        // Without a visible title there is no anchor corner, so the icon keeps whatever bounds it
        // had.
        if (titleView == null || titleView.getVisibility() == View.GONE) {
            return;
        }
        // Centres the icon on the title's top-right corner in both directions. Example:
        // deleteIconSize 24, title right 150 and top 10 give a top-left of (138, -2), so the icon
        // can reach above this view's top.
        int startX = titleView.getRight() - deleteIconSize / 2;
        int startY = titleView.getTop() - deleteIconSize / 2;
        // The icon's size comes from its layout params width and height, not from a measure pass;
        // measureContent never measures it.
        deleteIconView.layout(startX, startY, startX +
                layoutParams.width, startY + layoutParams.height);
    }

    /**
     * Stacks below every shown row above it, as layoutDescription does, and adds the description's
     * height plus functionPaddingTop when a description is shown.
     */
    public final void layoutFunctionButton() {
        if (!isViewShown(functionButton)) return;
        int startX = getStartX(functionButton);
        int startY = getStartY(functionButton);
        startY += isViewShown(titleView) ? (titleView.getMeasuredHeight() + titlePaddingTop) : 0;
        startY += isViewShown(subtitleView) ? (subtitleView.getMeasuredHeight() + subtitlePaddingTop) : 0;
        startY += isViewShown(descriptionView) ? (descriptionView.getMeasuredHeight() + functionPaddingTop) : 0;
        Rect childRect = createChildRect(functionButton, startX, startY);
        functionButton.layout(childRect.left, childRect.top, childRect.right, childRect.bottom);

    }
}
