/*
 * Lays out the toolbar's edit mode: a title row with a start-side and an end-side
 * VEditButtonViewGroup, a subtitle created on first use, and an optional custom view that takes
 * the title's place. The constructor resolves style colors before it builds the title and both
 * buttons, because the title's first text color comes from those colors. onMeasure measures the
 * buttons before the title views, since the title's width is whatever the wider button leaves free
 * on both sides. onLayout places the buttons before the titles, because a start-aligned title is
 * positioned from the start button's bounds, and it ends with the number-only check. Theme colors
 * arrive through the ISystemColorRom14 callbacks, which ToolbarStyles.applySystemColor re-triggers
 * on visibility, night-mode and subtitle changes. For accessibility, the title and subtitle text
 * is merged into this container's own content description.
 */
package com.torviria.widget.toolbar;

import android.content.Context;
import android.content.res.ColorStateList;
import android.content.res.Configuration;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.text.TextPaint;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.view.accessibility.AccessibilityEvent;
import android.widget.TextView;

import androidx.appcompat.widget.view.VEditButtonViewGroup;
import androidx.appcompat.widget.view.VFontLimitedTextView;
import androidx.appcompat.widget.view.VToolbarFrameLayoutMergVCheckBox;

import app.toolbar.util.AttrIds;
import app.toolbar.util.ExtraIds;
import app.toolbar.util.ToolbarColorResIds;
import app.toolbar.util.ToolbarLayoutIds;
import app.toolbar.util.VToolbarResIds;
import app.toolbar.util.ToolbarMaxCountIds;
import app.toolbar.util.ToolbarStyles;
import app.toolbar.util.ToolbarStyleable;

import com.torviria.core.utils.VDeviceUtils;
import com.torviria.core.utils.VLogUtils;
import com.torviria.core.utils.VReflectionUtils;
import com.torviria.core.utils.VResUtils;
import com.torviria.core.utils.VRomVersionUtils;
import com.torviria.core.utils.VStringUtils;
import com.torviria.core.utils.VThemeIconUtils;
import com.torviria.core.utils.VViewUtils;

import debug.DebugFlags;

/**
 * The owning VToolbar is passed in and kept, and the color callbacks below only recolor the title
 * when that toolbar reports system colors as enabled.
 */
public class VEditLayout extends ViewGroup implements VThemeIconUtils.ISystemColorRom14 {
    /**
     * The owning toolbar; it must be non-null when constructed, because the constructor reads
     * isCardStyle from it, and it supplies the widths, style helpers and title callbacks used
     * below.
     */
    public final VToolbar toolbar;
    public final Context context;
    /**
     * Holds a color resource id, not a color; every use resolves it through VResUtils.getColor
     * first.
     */
    public int titleColor;
    /**
     * Color resource id for the subtitle, applied through setTextColorResId by the default and
     * per-ROM color callbacks.
     */
    public int subTitleColor;
    public final boolean unusedFlag = false;
    public Paint horLinePaint;
    public int horLineHeight;
    /**
     * Vertical shift for the stacked title and subtitle, recomputed from the toolbar on every
     * title layout call.
     */
    public int subTitleOffset;
    public VFontLimitedTextView centerTitle;
    public VFontLimitedTextView centerSubTitle;
    /**
     * When non-null, this truncation mode overrides the automatic MIDDLE or END choice made in
     * refreshCenterTitleEllpsized.
     */
    public TextUtils.TruncateAt ellipsizeCustom;
    public View customTitleView;//自定义标题View
    public VEditButtonViewGroup leftButton;
    public VEditButtonViewGroup rightButton;
    public int btnVerOffset;//左右按钮的上下偏移
    /**
     * Chooses both the text gravity and the horizontal layout mode: centered on the full width, or
     * packed against the start button.
     */
    public boolean titleCentered = false;//是否标题居中
    public boolean toolbarFlag = false;

    public int horLineColor;
    /**
     * Current line alpha in 0..horLineMaxAlpha; setSecondTitleHorLineAlpha scales a 0..1 fraction
     * into this range.
     */
    public int horLineAlpha;
    public int horLineMaxAlpha;
    public boolean horLineVisible;//标题分割线是否显示
    public boolean onlyShowNumber = false;
    /**
     * Only the night-mode bits of the configuration, so onConfigurationChanged reacts to day/night
     * switches and nothing else.
     */
    public int uiMode;
    /**
     * Last text given to setCenterTitleText, or the extracted number once the number-only rule has
     * shortened the title.
     */
    public CharSequence titleText;//中标题的原始文本
    public int subTitleGap;//标题与副标题间距
    /**
     * Runs at the end of every layout pass on titleText. When number-only mode is on, it tries the
     * percent-style number first and then a plain number, and it shortens the title only when a
     * number was found that is not already the whole text.
     */
    private void checkIfOnlyShowNumbers(CharSequence name) {
        if (!onlyShowNumber) {
            return;
        }
        String number = VStringUtils.getFirstNumberPercentNumberString(name);
        if (number == null) {
            number = VStringUtils.getFirstNumber(name);
        }
        // Comparing against the whole text stops a loop: once the title has been replaced by its
        // number, titleText equals that number and later layouts leave it alone.
        if ((!(number == null)) && !number.contentEquals(name)) {
            showTitleWithNumber(name, number);
        }
        VLogUtils.d("TAG", "checkIfOnlyShowNumbers");
    }

    /**
     * Swaps the title for its number only when the full text, measured with the title's own paint,
     * is wider than the max width set during measurement minus the horizontal padding. Example:
     * max width 300 and padding 10 on each side give 280 px available; a title measuring 320 px is
     * replaced, one measuring 250 px is kept.
     */
    private void showTitleWithNumber(CharSequence name, String number) {
        TextPaint paint = centerTitle.getPaint();
        float nameWidth = paint.measureText(name.toString());
        int maxWidth = centerTitle.getMaxWidth();
        int leftPadding = centerTitle.getPaddingLeft();
        int rightPadding = centerTitle.getPaddingRight();
        float availableWidth = maxWidth - leftPadding - rightPadding;
        if (nameWidth > availableWidth) {
            centerTitle.setText(number);
            // Storing the number keeps titleText in step with what is shown, which the equality
            // check above depends on.
            titleText = number;
        }
    }

    /**
     * The order of steps matters: the toolbar and night bits are stored first, then container
     * params, then the style colors, and only then the child views, which read titleColor when the
     * title is built.
     */
    public VEditLayout(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes, final VToolbar toolbar) {
        super(context, attrs, defStyleAttr, defStyleRes);
        this.context = context;
        toolbarFlag = toolbar.isCardStyle();
        this.toolbar = toolbar;
        // Masking with UI_MODE_NIGHT_MASK keeps only the day/night bits; changes to other uiMode
        // bits are then not seen as a theme switch.
        uiMode = getResources().getConfiguration().uiMode & Configuration.UI_MODE_NIGHT_MASK;
        titleCentered = ToolbarStyles.isDomesticStyle(context);
        initEditlayoutParams();//初始化VToolbar的VEditLayout类的一些参数
        initDefStyle(attrs);//初始化VToolbar的VEditLayout类的一些样式
        ensureChildViews_initStep0();
    }

    /**
     * Reads the default line visibility and height, prepares an anti-aliased, dithered paint, and
     * resolves the title colors from the edit center title style. The colors are applied later by
     * ensureChildViews_initStep0.
     */
    private void initDefStyle(AttributeSet attrs) {//初始化VToolbar的VEditLayout类的一些样式
        horLineVisible = VResUtils.getBoolean(context, ExtraIds.torviria_vtoolbar_drawInEdit_rom13_5);//标题分割线是否显示的默认值
        horLineHeight = VResUtils.getDimensionPixelSize(context, VToolbarResIds.torviria_vtoolbar_horizontal_line_height_rom13_5);//标题分割线高度
        horLinePaint = new Paint();
        horLinePaint.setDither(true);
        horLinePaint.setAntiAlias(true);
        //获取中标题默认样式属性值
        TypedArray a = context.obtainStyledAttributes(attrs, ToolbarStyleable.VToolbarTitleView, AttrIds.vToolBarEditCenterTitleStyle, 0);
        // Passing false skips applySystemColor here, because its callbacks write to centerTitle,
        // which is still null at this point.
        applyTitleStyle(a, false);
        a.recycle();
    }

    /**
     * Resolves titleColor and subTitleColor as resource ids. A null array makes the method obtain
     * and recycle its own from the default edit-title style; an array passed in is left for the
     * caller to recycle. With systemColors true, it then re-runs the theme color callbacks so the
     * new ids reach the views.
     */
    public void applyTitleStyle(TypedArray a, boolean systemColors) {
        boolean local = a == null;
        if (local) {
            a = context.obtainStyledAttributes(null, ToolbarStyleable.VToolbarTitleView
                    , AttrIds.vToolBarEditCenterTitleStyle, 0);
        }
        // The style's textColor resource, or the ROM 13.5 default when the style leaves it unset,
        // is then adjusted per toolbar by getTitleTextColorCompat.
        int textColorResId = ToolbarStyles.getTitleTextColorCompat(toolbar
                , a.getResourceId(ToolbarStyleable.VToolbarTitleView_android_textColor, ToolbarColorResIds.torviria_vtoolbar_title_text_color_rom13_5));
        this.titleColor = textColorResId;
        subTitleColor = ToolbarStyles.getSubtitleColor(toolbar, ToolbarColorResIds.torviria_vtoolbar_subtitle_text_color_rom15_0);
        if (local) {
            a.recycle();
        }
        if (systemColors) {
            ToolbarStyles.applySystemColor(context, toolbar, this);
        }
    }

    /**
     * Builds the three permanent children in order, title and then the start and end buttons, so
     * the title sits at index 0 and anything added later, such as the subtitle or a custom view,
     * is drawn above them.
     */
    private void ensureChildViews_initStep0() {
        int topBottomPadding = VResUtils.getDimensionPixelSize(context, VToolbarResIds.torviria_vtoolbar_edit_center_margin_topbottom_rom13_5);
        // The domestic 16 style with Burmese text drops the vertical padding, leaving room for the
        // taller script.
        if (VRomVersionUtils.isDomesticStyle16(getContext()) && VResUtils.isLanguageBurmese(getContext())) {
            topBottomPadding = 0;
        }
        centerTitle = new VFontLimitedTextView(context, null, AttrIds.vToolBarEditCenterTitleStyle);
        centerTitle.setId(ToolbarLayoutIds.torviria_vtoolbar_edit_center_title_rom14_0);
        VViewUtils.setGravity(centerTitle, titleCentered ? Gravity.CENTER : Gravity.START);
        ToolbarStyles.applyEditLayoutFontScale(toolbar, this);
        updateCenterTitleStyle(true);
        VViewUtils.setTextColor(centerTitle, VResUtils.getColor(context, titleColor));
        centerTitle.setPadding(centerTitle.getPaddingLeft()
                , topBottomPadding, centerTitle.getPaddingRight(), topBottomPadding);
        centerTitle.setMaxLines(VResUtils.getInteger(context, ToolbarMaxCountIds.torviria_vtoolbar_title_maxlines_rom13_5));
        // The title has no text yet, so this sets only the first, automatic truncation mode;
        // setCenterTitleText re-runs it on every text change.
        refreshCenterTitleEllpsized();

        LayoutParams params = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        addView(centerTitle, params);
        leftButton = new VEditButtonViewGroup(context, toolbar);
        leftButton.setId(ToolbarLayoutIds.torviria_vtoolbar_edit_left_button_rom14_0);
        ViewGroup.LayoutParams childParams = new ViewGroup.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        // 将子控件添加到ViewGroup中
        addView(leftButton, childParams);

        rightButton = new VEditButtonViewGroup(context, toolbar);
        rightButton.setId(ToolbarLayoutIds.torviria_vtoolbar_edit_right_button_rom14_0);
        ViewGroup.LayoutParams childParams2 = new ViewGroup.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        // 将子控件添加到ViewGroup中
        addView(rightButton, childParams2);
    }

    /**
     * Measuring and layout both skip children that fail this check; centerSubTitle and
     * customTitleView are passed in even before they exist.
     */
    public boolean isChildVisible(View child) {
        return ToolbarStyles.isChildVisibleUnder(this, child);
    }

    /**
     * Computes one width cap shared by both buttons. The base width is the toolbar's width, else
     * its measured width, else this view's measured width plus its margins. Each visible button
     * gets 30% of that base minus its padding and this view's margins, with the padding then added
     * back. Example: base 1080, button padding 48, no margins: round(0.3 × 1032) = 310, plus 48
     * gives 358. The larger of the two caps is returned, and 0 when neither button is visible.
     */
    private int getButtonWidth_setMaxWidth() {
        //默认将每个子控件最大宽度设置为30%根容器宽度，VToolbar若设置了宽度则根据VToolbar宽度计算
        int[] margins = VViewUtils.getMarginStartEnd(this);
        int myWidth = toolbar.getWidth() > 0 ? toolbar.getWidth() : toolbar.getMeasuredWidth();
        int measuredWidth = getMeasuredWidth();
        measuredWidth = measuredWidth + margins[0] + margins[1];
        myWidth = myWidth > 0 ? myWidth : measuredWidth;
        int leftMaxWidth = 0;
        //左边按钮最大宽度=30%(完整宽度-按钮padding-margin)+按钮padding
        if (isChildVisible(leftButton)) {
            leftMaxWidth = Math.round(0.3f * (myWidth
                    - leftButton.getCurChildPaddingStartEndCount() - (margins[0] + margins[1]))) + leftButton.getCurChildPaddingStartEndCount();
        }
        int rightMaxWidth = 0;
        //右边按钮最大宽度=30%(完整宽度-按钮padding-margin)+按钮padding
        if (isChildVisible(rightButton)) {
            rightMaxWidth = Math.round(0.3f * (myWidth
                    - rightButton.getCurChildPaddingStartEndCount() - (margins[0] + margins[1]))) + rightButton.getCurChildPaddingStartEndCount();
        }
        return Math.max(leftMaxWidth, rightMaxWidth);
    }

    //初始化VToolbar的VEditLayout类的一些参数
    private void initEditlayoutParams() {
        if (VDeviceUtils.isPad()) {
            btnVerOffset = VResUtils.getDimensionPixelSize(context, VToolbarResIds.torviria_vtoolbar_padtablet_editbtn_delta_veroffset_rom13_5);
        } else {
            btnVerOffset = VResUtils.getDimensionPixelSize(context, VToolbarResIds.torviria_vtoolbar_editbtn_delta_veroffset_rom13_5);
        }
        setVisibility(GONE);
        setLayoutParams(new ViewGroup.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        setWillNotDraw(false);
        setId(ToolbarLayoutIds.torviria_vtoolbar_veditlayout_container_rom14_0);
        setBackground(null);
    }

    /**
     * Re-picks the title truncation and reapplies font scaling on every configuration change;
     * theme colors are reapplied only when the toolbar allows it and the day/night bits actually
     * changed.
     */
    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        refreshCenterTitleEllpsized();
        int newMode = newConfig.uiMode & Configuration.UI_MODE_NIGHT_MASK;
        if (toolbar.isConfigChangeEnabled() && uiMode != newMode) {
            uiMode = newConfig.uiMode & Configuration.UI_MODE_NIGHT_MASK;
            ToolbarStyles.applySystemColor(context, toolbar, this);
        }
        ToolbarStyles.applyEditLayoutFontScale(toolbar, this);
    }

    private void drawTitleTextLine(Canvas canvas) {

    }

    /**
     * Reapplies theme colors whenever this view or an ancestor changes visibility, so a layout
     * that was hidden during a theme change is recolored when it is shown again.
     */
    @Override
    public void onVisibilityChanged(View changedView, int visibility) {
        super.onVisibilityChanged(changedView, visibility);
        if (toolbar != null) {
            ToolbarStyles.applySystemColor(context, toolbar, this);
        }
    }

    @Override
    public void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        drawTitleTextLine(canvas);
    }

    /**
     * Logs each child draw in debug builds; when the toolbar asks for it, each child is
     * invalidated right after drawing so it is redrawn on the next frame.
     */
    @Override
    public boolean drawChild(Canvas canvas, View child, long drawingTime) {
        boolean drawChild = super.drawChild(canvas, child, drawingTime);
        if (DebugFlags.isDebug) {
            StringBuffer sb = new StringBuffer();
            sb.append(" drawChild = " + drawChild + ";").append(" canvas = " + VStringUtils.getObjectSimpleName(canvas) + "@" + canvas.hashCode() + ";").append(" child = " + VResUtils.getIdResEntryNameByValue(child) + ";").append(" drawingTime = " + drawingTime + ";");
            VLogUtils.d("VEditLayout", "drawChild: sb = " + sb.toString());
        }
        if (toolbar.shouldInvalidateChildren()) {
            child.invalidate();
        }
        return drawChild;
    }

    /**
     * true selects the start-side group, false the end-side group; every left/right method below
     * routes through this flag.
     */
    private VEditButtonViewGroup getVEditButtonViewGroup(boolean left) {
        return left ? leftButton : rightButton;
    }

    /**
     * Turning off clipping lets children draw past this view's bounds, as the offset buttons and a
     * title shifted upward may do.
     */
    @Override
    public void onAttachedToWindow() {
        super.onAttachedToWindow();
        ToolbarStyles.applyEditLayoutFontScale(toolbar, this);
        setClipChildren(false);
    }

    /**
     * Measures one child inside this view's size minus its padding. The height is the inner
     * height, resolved against the child's own layout height. Buttons get an exact width spec at
     * the shared cap; title views get the inner width minus twice the wider button. Example: inner
     * width 1000 with buttons 300 and 250 wide leaves 1000 − 600 = 400 for the title. Both buttons
     * must already be measured before any title view is measured.
     */
    @Override
    public void measureChild(View child, int parentWidthMeasureSpec, int parentHeightMeasureSpec) {
        if (!isChildVisible(child)) {//只对可见的子控件执行测量
            return;
        }
        int[] paddingStartEnd = VViewUtils.getPaddingStartEnd(this);
        int[] paddingTopBottom = VViewUtils.getPaddingTopBottom(this);
        //获取根容器当前宽高父size
        int width = MeasureSpec.getSize(parentWidthMeasureSpec);
        int height = MeasureSpec.getSize(parentHeightMeasureSpec);
        width = width - paddingStartEnd[0] - paddingStartEnd[1];
        height = height - paddingTopBottom[0] - paddingTopBottom[1];
        int[] margins = VViewUtils.getMarginStartEnd(child);
        //获取当前控件布局参数
        ViewGroup.LayoutParams lp = child.getLayoutParams();
        //下面根据容器确定子控件的最大可用宽高（根据根容器宽高减去根容器的padding可得）
        int childWidthSpec = 0, childHeightSpec = 0;
        int childHeight = MeasureSpec.makeMeasureSpec(height, MeasureSpec.EXACTLY);
        childHeightSpec = ViewGroup.getChildMeasureSpec(childHeight
                , 0, lp.height);

        if (child == leftButton || child == rightButton) {
            int childMaxWidth = 0;
            childMaxWidth = getButtonWidth_setMaxWidth();//左右按钮设置最大宽度
            ((VEditButtonViewGroup) child).setChildViewMaxWidth(childMaxWidth);
            int w = MeasureSpec.makeMeasureSpec(childMaxWidth, MeasureSpec.EXACTLY);
            childWidthSpec = ViewGroup.getChildMeasureSpec(w
                    , margins[0] + margins[1] + 0, lp.width);
            child.measure(childWidthSpec, childHeightSpec);
            // When two caps together exceed the inner width, the buttons cannot both fit, so
            // another layout is scheduled to recompute the cap from the widths read at that time.
            if (childMaxWidth * 2 > width) {
                requestLayoutNextFrame();
            }
        } else if (child == centerTitle || child == centerSubTitle || child == customTitleView) {
            //取较大的那个宽度的子控件来计算（重要）
            int w = width - Math.max(leftButton.getMeasuredWidth(), rightButton.getMeasuredWidth()) * 2;
            VViewUtils.setMaxWidth(child, w);
            if (w < 0) {
                requestLayoutNextFrame();
            }
            w = MeasureSpec.makeMeasureSpec(w, MeasureSpec.EXACTLY);//保证不溢出根容器
            childWidthSpec = ViewGroup.getChildMeasureSpec(w
                    , 0, lp.width);
            child.measure(childWidthSpec, childHeightSpec);
        }
    }

    /**
     * Does nothing while this view is hidden; otherwise it posts requestLayout to the next
     * animation frame instead of calling it inside the current measure pass.
     */
    private void requestLayoutNextFrame() {
        if (!VViewUtils.isVisibility(this)) {
            return;
        }
        postOnAnimation(new Runnable() {
            @Override
            public void run() {
                VEditLayout.this.requestLayout();
            }
        });
    }

    /**
     * super.onMeasure sets this view's own size from the specs; children are then measured buttons
     * first, because the title widths read the buttons' measured widths.
     */
    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        measureChild(leftButton, widthMeasureSpec, heightMeasureSpec);
        measureChild(rightButton, widthMeasureSpec, heightMeasureSpec);
        measureChild(centerTitle, widthMeasureSpec, heightMeasureSpec);
        measureChild(centerSubTitle, widthMeasureSpec, heightMeasureSpec);
        measureChild(customTitleView, widthMeasureSpec, heightMeasureSpec);
    }

    /**
     * Buttons are laid out first because a start-aligned title is placed from leftButton's left
     * and right edges; the number-only check runs last, when the title's max width from this pass
     * is in place.
     */
    @Override
    public void onLayout(boolean changed, int l, int t, int r, int b) {
        layoutChildBtn(leftButton);
        layoutChildBtn(rightButton);
        layoutChildTitle_Sub(centerTitle);
        layoutChildTitle_Sub(centerSubTitle);
        layoutChildTitle_Sub(customTitleView);
        checkIfOnlyShowNumbers(titleText);
    }

    /**
     * Centers the button vertically, then shifts it down by btnVerOffset, and pins it to the inner
     * start or end edge. Example: height 56, button 40, offset 2 gives top (56 − 40) / 2 + 2 = 10.
     * In RTL the start button moves to the right edge and the end button to the left.
     */
    private void layoutChildBtn(View child) {
        if (!isChildVisible(child)) {//只对可见的子控件执行布局
            return;
        }
        int w = getMeasuredWidth();
        int h = getMeasuredHeight();
        int horizontalPaddingStart = getPaddingLeft();
        int horizontalPaddingEnd = w - getPaddingRight();
        int childHeight = child.getMeasuredHeight();
        int childWidth = child.getMeasuredWidth();
        //按钮上下左右布局
        Rect fz = new Rect();
        fz.top = (h - childHeight) / 2 + btnVerOffset;
        fz.bottom = fz.top + childHeight;
        boolean ltr = getLayoutDirection() == LAYOUT_DIRECTION_LTR;
        //文字按钮水平布局
        if (child == leftButton) {
            fz.left = ltr ? horizontalPaddingStart : horizontalPaddingEnd - childWidth;
            fz.right = ltr ? horizontalPaddingStart + childWidth : horizontalPaddingEnd;
        } else if (child == rightButton) {
            fz.left = ltr ? horizontalPaddingEnd - childWidth : horizontalPaddingStart;
            fz.right = ltr ? horizontalPaddingEnd : horizontalPaddingStart + childWidth;
        }
        child.layout(fz.left, fz.top, fz.right, fz.bottom);
    }

    /**
     * Places the title, subtitle or custom view. With a subtitle and a title both visible, the
     * pair is stacked as one block centered vertically and then shifted by subTitleOffset;
     * otherwise the single view is centered. Horizontally it is either centered on the full width
     * or packed against the start button. The gap and offset are recomputed from the toolbar on
     * every call.
     */
    private void layoutChildTitle_Sub(View child) {
        if (!isChildVisible(child)) {//只对可见的子控件执行布局
            return;
        }
        boolean centerTitleViewVisible = isChildVisible(centerTitle);
        boolean centerSubTitleViewVisible = isChildVisible(centerSubTitle);
        boolean customViewVisible = isChildVisible(customTitleView);
        subTitleGap = ToolbarStyles.getTitleSubtitleGapCompat(toolbar, centerSubTitleViewVisible);
        subTitleOffset = ToolbarStyles.getEditTitleOffset(toolbar, centerSubTitleViewVisible);
        int w = getMeasuredWidth();
        int h = getMeasuredHeight();
        // The minimum width is honored too, so the laid-out width can exceed the measured width.
        int childWidth = Math.max(child.getMeasuredWidth(), child.getMinimumWidth());
        int childHeight = child.getMeasuredHeight();
        //标题/副标题上下布局
        Rect fz = new Rect();
        if (centerSubTitleViewVisible && (centerTitleViewVisible || customViewVisible)) {
            // A custom view, when present, stands in for the title when the stack height is
            // computed.
            View title = (this.customTitleView != null ? customTitleView : centerTitle);
            int titleHeight = VViewUtils.getViewWidthHeight(title)[1];
            int subtitleHeight = VViewUtils.getViewWidthHeight(centerSubTitle)[1];
            final int contentHeight = titleHeight + subTitleGap + subtitleHeight;
            float burmeseLineHeight = ToolbarStyles.getBurmeseLineHeight(toolbar, title);
            // For scripts with a Burmese line height, a stack taller than the container starts
            // above the top by 13% of that line height instead of being centered.
            if (burmeseLineHeight != 0 && h < contentHeight) {
                fz.top = 0 - (int) (burmeseLineHeight * 0.13f);//内容高于容器时按行高上移
            } else {
                // Example: height 56, title 24, gap 2, subtitle 18 give content 44 and top
                // round(12 / 2) = 6; the title spans 6..30 and the subtitle starts at 6 + 24 + 2 =
                // 32.
                fz.top = Math.round((h - contentHeight) / 2f);
            }
            if (child == centerTitle || child == (customTitleView)) {
                fz.bottom = fz.top + childHeight;
            } else if (child == centerSubTitle) {
                if (burmeseLineHeight != 0) {
                    if (h < contentHeight) {
                        // In the overflowing Burmese case, the subtitle moves down by the larger
                        // of (container height − subtitle height) and 1.25 line heights, rather
                        // than following the title.
                        fz.top += Math.max(h - subtitleHeight, (int) (burmeseLineHeight * 1.25f));
                    } else {
                        fz.top += VViewUtils.getViewWidthHeight(title)[1];
                    }
                } else {
                    fz.top = fz.top + VViewUtils.getViewWidthHeight(title)[1] + subTitleGap;
                }
                fz.bottom = fz.top + childHeight;
            }
            fz.offset(0, subTitleOffset);
        } else {
            fz.top = Math.round((h - childHeight) / 2f);
            fz.bottom = fz.top + childHeight;
            fz.offset(0, 0);
        }
        // Centering uses the full width, not the padded width, so the title stays on the view's
        // midline. Example: width 1080 and child 400 give 340..740.
        if (titleCentered) {
            //标题居中布局
            fz.left = Math.round((w - childWidth) / 2f);
            fz.right = Math.round((w + childWidth) / 2f);
        } else {
            boolean ltr = getLayoutDirection() == LAYOUT_DIRECTION_LTR;
            // In LTR the title starts at the start button's right edge; in RTL it ends at that
            // button's left edge and grows leftward.
            fz.left = leftButton.getRight();
            fz.right = fz.left + childWidth;
            if (!ltr) {
                fz.right = leftButton.getLeft();
                fz.left = fz.right - childWidth;//RTL时从左按钮的左侧向左布局
            }
        }
        child.layout(fz.left, fz.top, fz.right, fz.bottom);
    }


    /**
     * Forwards the marquee repeat count to whichever button groups exist.
     */
    public void setEditButtonMarqueeCount(int count) {//设置左右按钮内部的标题跑马灯次数
        if (rightButton != null) {
            rightButton.setEditButtonMarqueeCount(count);
        }
        if (leftButton != null) {
            leftButton.setEditButtonMarqueeCount(count);
        }
    }

    public void setButtonIcon(boolean left, int iconRes) {//设置按钮的图标
        VEditButtonViewGroup btn = getVEditButtonViewGroup(left);
        if (btn == null) {
            return;
        }
        btn.setBtnIcon(iconRes);
    }

    /**
     * For type-0 buttons, null or empty text also hides the button and non-empty text shows it;
     * other types keep their current visibility. The text is always forwarded.
     */
    public void setButtonText(boolean left, CharSequence text) {
        VEditButtonViewGroup btn = getVEditButtonViewGroup(left);
        if (btn == null) {
            return;
        }
        // Type-0 buttons hide when their text is null or empty.
        if (ToolbarStyles.isZeroType(btn.getViewGroupUIMode())) {//0类型：无文案时按钮不显示
            VViewUtils.setVisibility(btn, text == null || VStringUtils.isEmpty(String.valueOf(text)) ? GONE : VISIBLE);
        }
        btn.setButtonText(text, true);
    }

    public void setButtonViewUIMode(boolean left, int mode) {//设置文字按钮样式类型
        if (left) {
            leftButton.setCurMenuViewUIMode(mode);
        } else {
            rightButton.setCurMenuViewUIMode(mode);
        }
    }

    public void setButtonVisibility(boolean left, int visibility) {
        VViewUtils.setVisibility(getVEditButtonViewGroup(left), visibility);
    }

    public void setButtonClickListener(boolean left, OnClickListener l) {
        // The button group is handled through its VToolbarFrameLayoutMergVCheckBox type here,
        // which is enough to attach the listener.
        VToolbarFrameLayoutMergVCheckBox btn = getVEditButtonViewGroup(left);
        if (btn == null) {
            return;
        }
        btn.setOnClickListener(l);
    }

    public void setButtonContentDescription(boolean left, CharSequence contentDescription) {
        if (left) {
            VViewUtils.setContentDescription(leftButton, contentDescription);
        } else {
            VViewUtils.setContentDescription(rightButton, contentDescription);
        }
    }

    public int getButtonViewUIMode(boolean left) {
        return left ? leftButton.getEditBtnViewUIMode() : rightButton.getEditBtnViewUIMode();
    }

    public void setRightButtonLoadingDrawableHeight(int resid) {
        rightButton.setRightButtonLoadingDrawableHeight(resid);
    }

    public void setRightButtonLoadingDrawableWidth(int resid) {
        rightButton.setButtonLoadingDrawableWidth(resid);
    }

    /**
     * The mode is stored even before the title exists. Null removes the override and returns to
     * automatic truncation; any other value is applied at once.
     */
    public void setCenterTitleEllpsizedCustom(TextUtils.TruncateAt where) {
        this.ellipsizeCustom = where;
        if (centerTitle == null) {
            return;
        }
        if (where == null) {
            refreshCenterTitleEllpsized();
        } else {
            centerTitle.setEllipsize(ellipsizeCustom);
        }
    }

    /**
     * Does nothing while a custom mode is set. Otherwise a title that contains a digit is
     * truncated in the middle, keeping both ends and any count at either end readable, and any
     * other title is truncated at the end.
     */
    private void refreshCenterTitleEllpsized() {
        if (centerTitle == null) {
            return;
        }
        if (ellipsizeCustom != null) {
            return;
        }
        boolean hasNumber = VStringUtils.hasNumber(centerTitle.getText());
        if (hasNumber) {
            centerTitle.setEllipsize(TextUtils.TruncateAt.MIDDLE);
        } else {
            centerTitle.setEllipsize(TextUtils.TruncateAt.END);
        }
    }

    /**
     * Only the main-title case has work to do: it applies the toolbar's edit title text size.
     */
    public void updateCenterTitleStyle(boolean isMain) {
        if (!isMain) {
            return;
        }
        ToolbarStyles.applyEditTitleTextSize(toolbar, centerTitle);
    }

    /**
     * These four font-scale setters ignore a target view that does not exist yet, such as a
     * subtitle never shown.
     */
    public void setFontScaleLevel_CenterTitle(int lvEdit) {
        if (centerTitle == null) {
            return;
        }
        centerTitle.setFontLimitedLevel(lvEdit);
    }

    public void setFontScaleLevel_CenterSubTitle(int lvEdit) {
        if (centerSubTitle == null) {
            return;
        }
        centerSubTitle.setFontLimitedLevel(lvEdit);
    }

    public void setFontScaleLevel_LeftButton(int lvEdit) {
        if (leftButton == null) {
            return;
        }
        leftButton.setFontLimitedLevel(lvEdit);
    }

    public void setFontScaleLevel_RightButton(int lvEdit) {
        if (rightButton == null) {
            return;
        }
        rightButton.setFontLimitedLevel(lvEdit);
    }

    /**
     * Re-sends the stored text through setCenterTitleText so visibility, truncation and
     * accessibility are refreshed under the new flag; the number swap itself happens in the next
     * onLayout.
     */
    public void setEditOnlyShowNumber(boolean onlyShowNumber) {
        this.onlyShowNumber = onlyShowNumber;
        setCenterTitleText(titleText);
    }

    /**
     * Sets the title's description and rebuilds the container's merged description from it.
     */
    public void setCenterTitleContentDescription(String name) {
        centerTitle.setContentDescription(name);
        refreshTalkback(true);
    }

    /**
     * Stores the text, hides the title when the text is null or empty, runs the one-time weight
     * setup, and sets the text. Automatic truncation is re-picked only outside number-only mode.
     * The title callback receives the original text, not a shortened number.
     */
    public void setCenterTitleText(final CharSequence title) {
        titleText = title;
        VViewUtils.setVisibility(centerTitle, title == null || VStringUtils.isEmpty(String.valueOf(title)) ? GONE : VISIBLE);
        ensureCenterTitle_initStep1(centerTitle);
        centerTitle.setText(title);
        if (!onlyShowNumber) {
            refreshCenterTitleEllpsized();
        }
        refreshTalkback(true);
        toolbar.getTitleCallBack().onTitleChanged(title);
    }

    /**
     * One-time setup of the title's text weight. It is deferred while the title is hidden, and a
     * view tag marks it as done so later calls return early.
     */
    private void ensureCenterTitle_initStep1(final TextView centerTitle) {
        if (!VViewUtils.isVisibility(centerTitle)) {
            return;
        }
        if (VStringUtils.safeUnboxBoolean(VViewUtils.getTag(centerTitle, ToolbarLayoutIds.torviria_vtoolbar_tagkey_optimize_viewcomsume_isinit_rom14_0), false)) {
            return;
        }
        VViewUtils.setTag(centerTitle, ToolbarLayoutIds.torviria_vtoolbar_tagkey_optimize_viewcomsume_isinit_rom14_0, true);
        VToolbar rootView = toolbar;
        ToolbarStyles.applyMenuTextWeight(centerTitle, rootView);
    }

    public void setCenterTitleTextAppearance(int style) {
        centerTitle.setTextAppearance(context, style);
    }

    public CharSequence getCenterTitleViewText() {
        return centerTitle.getText();
    }

    public TextView getCenterTitle() {
        return centerTitle;
    }

    /**
     * A single color is wrapped into a ColorStateList and sent through the same path as theme
     * colors, so the title callback is always told.
     */
    public void setCenterTitleTextColor(int color) {
        setCenterTitleTextColorFinal(ColorStateList.valueOf(color));
    }

    /**
     * The callback gets the title's resulting text colors, read back from the view after they are
     * set.
     */
    private void setCenterTitleTextColorFinal(final ColorStateList color) {
        this.centerTitle.setTextColor(color);
        toolbar.getTitleCallBack().onTitleTextColorChanged(this.centerTitle.getTextColors());
    }

    public void setCenterTitleViewAplha(float alpha) {
        VViewUtils.setViewAlpha(this.centerTitle, alpha);
        toolbar.getTitleCallBack().onTitleAlphaChanged(alpha);
    }

    public void setMaxEms(int i) {
        centerTitle.setMaxEms(i);
    }

    /**
     * Zero or negative counts are ignored, leaving the current line limit in place.
     */
    public void setMaxLines(int i) {
        if (i > 0) {
            centerTitle.setMaxLines(i);
        }
    }

    /**
     * Redraws only when the visibility actually changes.
     */
    public void setSecondTitleHorLineVisibility(boolean horLineVisible) {
        if (this.horLineVisible == horLineVisible) {
            return;
        }
        this.horLineVisible = horLineVisible;
        invalidate();
    }

    public void setSecondTitleHorLineColor(int color) {
        if (this.horLineColor == color) {
            return;
        }
        horLineColor = color;
        invalidate();
    }

    /**
     * Sets the base color and resets both the current and the maximum alpha to that color's alpha
     * channel, without triggering a redraw.
     */
    public void setSecondTitleHorLineBaseColor(int horLineBaseColor) {
        horLineColor = horLineBaseColor;
        horLineAlpha = horLineMaxAlpha = Color.alpha(horLineBaseColor);
    }

    /**
     * Takes a fraction in 0..1 and ignores anything outside it; the fraction is scaled by
     * horLineMaxAlpha. Example: max 200 and fraction 0.5 give 100. The view is not redrawn when
     * rounding gives the same value as before.
     */
    public void setSecondTitleHorLineAlpha(float horLineAlpha) {
        if (horLineAlpha < 0 || horLineAlpha > 1) {
            return;
        }
        final int old = this.horLineAlpha;
        int new_v = Math.round(horLineAlpha * horLineMaxAlpha);
        if (old == new_v) {
            return;
        }
        this.horLineAlpha = new_v;
        invalidate();
    }

    public CharSequence getCenterSubTitleViewText() {
        return VViewUtils.getText(centerSubTitle);
    }

    public TextView getCenterSubTitleView() {
        return centerSubTitle;
    }

    public void setCenterSubTitleContentDescription(String name) {
        VViewUtils.setContentDescription(centerSubTitle, name);
    }

    /**
     * Non-empty text creates the subtitle on first use (single line, end truncation, no font
     * padding, toolbar subtitle size), restyles it and adds it to this view; empty text removes it
     * but keeps the instance, so the text is still set on the detached view. The title drops its
     * font padding while a subtitle is present, and theme colors are reapplied so the subtitle
     * gets the current palette.
     */
    public void setCenterSubTitleText(CharSequence title) {
        if (!TextUtils.isEmpty(title)) {
            if (centerSubTitle == null) {
                centerSubTitle = new VFontLimitedTextView(context);
                centerSubTitle.setId(ToolbarLayoutIds.torviria_vtoolbar_normal_sub_title_rom14_0);
                centerSubTitle.setSingleLine();
                centerSubTitle.setEllipsize(TextUtils.TruncateAt.END);//默认截断原则为结尾...
                centerSubTitle.setIncludeFontPadding(false);
                centerSubTitle.setFontLimitedLevel(VReflectionUtils.isOverSeas() ? 3 : 4);
                ToolbarStyles.applyBaseSubtitleTextSize(toolbar, centerSubTitle);
            }

            int gravity = titleCentered ? Gravity.CENTER : Gravity.START;
            VViewUtils.setGravity(centerSubTitle, gravity);
            VViewUtils.setPaddingRelative(centerSubTitle, 0, 0, 0, 0);
            ToolbarStyles.applyEditTextWeight(centerSubTitle, toolbar);
            VViewUtils.addView(this, centerSubTitle);
        } else {
            VViewUtils.removeView(this, centerSubTitle);
        }
        VViewUtils.setText(centerSubTitle, title);
        VViewUtils.setGravity(centerSubTitle, titleCentered ? Gravity.CENTER : Gravity.START);
        refreshTalkback(true);
        if (centerTitle != null) {
            //有副标题时中标题不包含字体上下留白
            boolean subtitleEmpty = TextUtils.isEmpty(title);
            centerTitle.setIncludeFontPadding(subtitleEmpty);
        }
        if (toolbar != null) {
            ToolbarStyles.applySystemColor(context, toolbar, this);
        }
    }

    /**
     * Null or the current custom view is ignored. The text title is removed and the new view
     * added, and any previous custom view is detached from whatever parent holds it. From then on,
     * accessibility reads the custom view in place of the title.
     */
    public void setEditCustomTitleView(View customView) {
        if (customView == null || customView == customTitleView) {
            return;
        }
        VViewUtils.removeView(this, centerTitle);
        VViewUtils.addView(this, customView);
        if (customTitleView != null) {
            ViewParent parentTitleCustomView = customTitleView.getParent();
            if (parentTitleCustomView != null) {
                ((ViewGroup) parentTitleCustomView).removeView(customTitleView);
            }
        }
        customTitleView = customView;
        refreshTalkback(true);
        invalidate();
    }

    /**
     * Does nothing when the value is unchanged. Both branches set gravity for the title and
     * subtitle and clear their padding, and the relayout moves the titles because
     * layoutChildTitle_Sub reads titleCentered.
     */
    public void setEditTitleCenter(boolean titleCenter) {
        if (titleCentered == titleCenter) {
            return;
        }
        titleCentered = titleCenter;
        if (!titleCentered) {
            VViewUtils.setGravity(centerTitle, Gravity.START);
            VViewUtils.setPaddingRelative(centerTitle, 0, 0, 0, 0);
            VViewUtils.setGravity(centerSubTitle, titleCentered ? Gravity.CENTER : Gravity.START);
            VViewUtils.setPaddingRelative(centerSubTitle, 0, 0, 0, 0);
        } else {
            VViewUtils.setGravity(centerTitle, Gravity.CENTER);
            VViewUtils.setPaddingRelative(centerTitle, 0, 0, 0, 0);
            VViewUtils.setGravity(centerSubTitle, titleCentered ? Gravity.CENTER : Gravity.START);
            VViewUtils.setPaddingRelative(centerSubTitle, 0, 0, 0, 0);
        }
        requestLayout();
    }

    public void setLeftButtonAlpha(float alpha) {
        leftButton.setAlpha(alpha);
    }

    public void setRightButtonAlpha(float alpha) {
        rightButton.setAlpha(alpha);
    }

    /**
     * Returns the text view inside the start button group, not the group itself.
     */
    public TextView getLeftButton() {
        return leftButton.getChildView();
    }

    public TextView getRightButton() {
        return rightButton.getChildView();
    }

    public void setLeftButtonClickListener(OnClickListener l) {
        setButtonClickListener(true, l);
    }

    public void setRightButtonClickListener(OnClickListener l) {
        setButtonClickListener(false, l);
    }

    public void setLeftButtonContentDescription(String name) {
        setButtonContentDescription(true, name);
    }

    public void setRightButtonContentDescription(String name) {
        setButtonContentDescription(false, name);
    }

    public void setLeftButtonEnable(boolean enable) {
        leftButton.setEnabled(enable);
    }

    public void setRightButtonEnable(boolean enable) {
        rightButton.setEnabled(enable);
    }

    public CharSequence getLeftButtonText() {
        return leftButton.getButtonText();
    }

    public CharSequence getRightButtonText() {
        return rightButton.getButtonText();
    }

    public void setLeftButtonText(CharSequence leftBtnText) {
        setButtonText(true, leftBtnText);
    }

    public void setRightButtonText(CharSequence rightBtnText) {
        setButtonText(false, rightBtnText);
    }

    public void setLeftButtonVisibility(int visibility) {
        setButtonVisibility(true, visibility);
    }

    public void setRightButtonVisibility(int visibility) {
        setButtonVisibility(false, visibility);
    }

    public void setLeftButtonViewUIMode(int uiMode) {
        setButtonViewUIMode(true, uiMode);
    }

    public void setRightButtonViewUIMode(int uiMode) {
        setButtonViewUIMode(false, uiMode);
    }

    public int getLeftButtonViewUIMode() {
        return getButtonViewUIMode(true);
    }

    public int getRightButtonViewUIMode() {
        return getButtonViewUIMode(false);
    }

    public void setLeftButtonBackground(int resid) {
        leftButton.setButtonBackground(resid);
    }

    public void setLeftButtonTextAppearance(int resid) {
        leftButton.setButtonAppearance(resid);
    }

    public void setRightButtonTextAppearance(int resid) {
        rightButton.setButtonAppearance(resid);
    }

    /**
     * Expands a single color into a state list; passing false for changeCustom marks it as not a
     * custom color change.
     */
    public void setLeftButtonTextColor(int textColor) {
        setLeftButtonTextColors(VViewUtils.generateStateListColorsByColor(textColor), false);
    }

    public void setRightButtonTextColor(int textColor) {
        setRightButtonTextColors(VViewUtils.generateStateListColorsByColor(textColor), false);
    }

    public void setLeftButtonTextColors(ColorStateList textcolor, boolean changeCustom) {
        leftButton.setButtonTextColor(textcolor, changeCustom);
    }

    public void setRightButtonTextColors(ColorStateList textcolor, boolean changeCustom) {
        rightButton.setButtonTextColor(textcolor, changeCustom);
    }

    public void setRightButtonBackground(int resid) {
        rightButton.setButtonBackground(resid);
    }

    /**
     * Makes the container and both buttons focusable and the title and subtitle not. With
     * supportTalkback, the title is hidden from accessibility and the container announces
     * "title\nsubtitle" (for example "Edit\n3 selected"); without it, the title is set back to
     * auto and the container's description is cleared.
     */
    private void refreshTalkback(boolean supportTalkback) {
        final View titleView = customTitleView != null ? customTitleView : centerTitle;//内部view设置不聚焦
        VViewUtils.setFocusable(this, true);
        VViewUtils.setFocusable(titleView, false);
        VViewUtils.setFocusable(centerSubTitle, false);
        VViewUtils.setFocusable(leftButton, true);
        VViewUtils.setFocusable(rightButton, true);
        VViewUtils.setImportantForAccessibility(leftButton, IMPORTANT_FOR_ACCESSIBILITY_YES);//设置android:importantForAccessibility="yes"
        VViewUtils.setImportantForAccessibility(rightButton, IMPORTANT_FOR_ACCESSIBILITY_YES);
        CharSequence titleViewCd = VViewUtils.getTalkbackContentDes(titleView);
        // A title with no spoken text contributes an empty string, so the subtitle text alone
        // follows the newline.
        String contentDescription = titleViewCd != null ? String.valueOf(titleViewCd) : "";
        if (centerSubTitle != null) {
            CharSequence subTitleViewCd = VViewUtils.getTalkbackContentDes(centerSubTitle);
            if (subTitleViewCd != null) {
                contentDescription = contentDescription + "\n" + subTitleViewCd;
            }
        }
        VViewUtils.setImportantForAccessibility(titleView, supportTalkback ? IMPORTANT_FOR_ACCESSIBILITY_NO : IMPORTANT_FOR_ACCESSIBILITY_AUTO);
        VViewUtils.setContentDescription(this, supportTalkback ? contentDescription : null);
    }

    /**
     * Runs 200 ms later and picks the first view to announce. With the flag on, the order is the
     * title with text, then the custom title (both announced through the container), then the
     * start button, then the end button, each button only if it has a description; with the flag
     * off, the start button comes first. It then rebuilds the talkback state and sends a
     * hover-enter event to the chosen view.
     */
    public void setTalkbackAutoFoucusDefaultView(boolean talkbackAutoFoucusDefaultView) {
        postDelayed(new Runnable() {
            @Override
            public void run() {
                View focusView = null;
                if (talkbackAutoFoucusDefaultView) {
                    if (VViewUtils.isVisibility(getCenterTitleOf(VEditLayout.this)) && !VStringUtils.isEmpty("" + getCenterTitleOf(VEditLayout.this).getText())) {
                        focusView = VEditLayout.this;
                    } else if (VViewUtils.isVisibility(getCustomTitleOf(VEditLayout.this))) {
                        focusView = VEditLayout.this;
                    } else if (VViewUtils.isVisibility(getLeftButtonOf(VEditLayout.this)) && !VStringUtils.isEmpty("" + VViewUtils.getTalkbackContentDes(getLeftButtonOf(VEditLayout.this)))) {
                        focusView = getLeftButtonOf(VEditLayout.this);
                    } else if (VViewUtils.isVisibility(getRightButtonOf(VEditLayout.this)) && !VStringUtils.isEmpty("" + VViewUtils.getTalkbackContentDes(getRightButtonOf(VEditLayout.this)))) {
                        focusView = getRightButtonOf(VEditLayout.this);
                    }
                } else {
                    if (VViewUtils.isVisibility(getLeftButtonOf(VEditLayout.this)) && !VStringUtils.isEmpty("" + VViewUtils.getTalkbackContentDes(getLeftButtonOf(VEditLayout.this)))) {
                        focusView = getLeftButtonOf(VEditLayout.this);
                    } else if (VViewUtils.isVisibility(getCenterTitleOf(VEditLayout.this)) && !VStringUtils.isEmpty("" + getCenterTitleOf(VEditLayout.this).getText())) {
                        focusView = VEditLayout.this;
                    } else if (VViewUtils.isVisibility(getCustomTitleOf(VEditLayout.this))) {
                        focusView = VEditLayout.this;
                    } else if (VViewUtils.isVisibility(getRightButtonOf(VEditLayout.this)) && !VStringUtils.isEmpty("" + VViewUtils.getTalkbackContentDes(getRightButtonOf(VEditLayout.this)))) {
                        focusView = getRightButtonOf(VEditLayout.this);
                    }
                }
                if (focusView == null) {
                    return;
                }
                // The merged container description is kept only when the flag is on and the
                // container itself was chosen; otherwise the title is left to speak for itself.
                refreshTalkback(talkbackAutoFoucusDefaultView && focusView == VEditLayout.this);
                focusView.sendAccessibilityEvent(AccessibilityEvent.TYPE_VIEW_HOVER_ENTER);
            }
        }, 200);
    }

    /**
     * Static accessors used by the delayed runnable above to reach this layout's child views.
     */
    public static VFontLimitedTextView getCenterTitleOf(VEditLayout vEditLayout) {
        return vEditLayout.centerTitle;
    }

    public static VEditButtonViewGroup getLeftButtonOf(VEditLayout vEditLayout) {
        return vEditLayout.leftButton;
    }

    public static VEditButtonViewGroup getRightButtonOf(VEditLayout vEditLayout) {
        return vEditLayout.rightButton;
    }

    public static View getCustomTitleOf(VEditLayout vEditLayout) {
        return vEditLayout.customTitleView;
    }

    public static void refreshTalkbackFor(VEditLayout vEditLayout, boolean supportTalkback) {
        vEditLayout.refreshTalkback(supportTalkback);
    }

    /**
     * Dynamic-color day callback: with system colors enabled on the toolbar, the title takes the
     * neutral MY_INDEX_10 color and the subtitle the neutral MY_INDEX_70 color.
     */
    @Override
    public void setMyDynamicColor() {
        int alpha10 = VThemeIconUtils.getMyDynamicColorByType(context, VThemeIconUtils.MY_NEUTRAL, VThemeIconUtils.MY_INDEX_10);
        int alpha70 = VThemeIconUtils.getMyDynamicColorByType(context, VThemeIconUtils.MY_NEUTRAL, VThemeIconUtils.MY_INDEX_70);
        if (toolbar.isSystemColorEnabled()) {
            setCenterTitleTextColorFinal(ColorStateList.valueOf(alpha10));
            VViewUtils.setTextColor(centerSubTitle, alpha70);
        }
    }

    @Override
    public void setMyDynamicColorNightMode() {
        int alpha50 = VThemeIconUtils.getMyDynamicColorByType(context, VThemeIconUtils.MY_NEUTRAL, VThemeIconUtils.MY_INDEX_50);
        if (toolbar.isSystemColorEnabled()) {
            setCenterTitleTextColorFinal(ColorStateList.valueOf(VResUtils.getColor(context, titleColor)));
            VViewUtils.setTextColor(centerSubTitle, alpha50);
        }
    }

    /**
     * The title gets its style resource color only when system colors are enabled, while the
     * subtitle always gets its resource color; the three per-ROM callbacks below do the same and
     * ignore their arguments.
     */
    @Override
    public void setViewDefaultColor() {
        if (toolbar.isSystemColorEnabled()) {
            setCenterTitleTextColorFinal(ColorStateList.valueOf(VResUtils.getColor(context, titleColor)));//默认主题色
        }
        VViewUtils.setTextColorResId(centerSubTitle, subTitleColor);
    }

    @Override
    public void setSystemColorByDayModeRom14(int[] colors) {
        if (toolbar.isSystemColorEnabled()) {
            setCenterTitleTextColorFinal(ColorStateList.valueOf(VResUtils.getColor(context, titleColor)));
        }
        VViewUtils.setTextColorResId(centerSubTitle, subTitleColor);
    }

    @Override
    public void setSystemColorRom13AndLess(float alpha) {
        if (toolbar.isSystemColorEnabled()) {
            setCenterTitleTextColorFinal(ColorStateList.valueOf(VResUtils.getColor(context, titleColor)));
        }
        VViewUtils.setTextColorResId(centerSubTitle, subTitleColor);
    }

    @Override
    public void setSystemColorNightModeRom14(int[] colors) {
        if (toolbar.isSystemColorEnabled()) {
            setCenterTitleTextColorFinal(ColorStateList.valueOf(VResUtils.getColor(context, titleColor)));
        }
        VViewUtils.setTextColorResId(centerSubTitle, subTitleColor);
    }
}
