/*
 * Draws a copy of the toolbar's title in a FrameLayout laid over the toolbar, and moves, sizes and
 * scales that copy as the toolbar's collapsing percent changes. Toolbar layout changes drive it:
 * onLayoutChange computes expandedBounds from the source title's bounds and lays this view out
 * there. onLayout then sizes the inner TextView to those bounds and calls updateTitleAppearance to
 * set alpha, font size and scale. syncTitleText copies text and styling from the toolbar's title
 * view, or from its center title view in edit mode, and when there is text it hides both
 * originals. The constructor must run initViews before attaching and listening, and
 * setTextTitleSize caches the size and scale level so repeated calls skip the work.
 */
package androidx.appcompat.widget.view;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.res.ColorStateList;
import android.content.res.Configuration;
import android.content.res.TypedArray;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.animation.Interpolator;
import android.view.animation.PathInterpolator;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.appcompat.widget.VToolbarInternal;
import androidx.appcompat.widget.s2_2;
import androidx.appcompat.widget.t2_2;

import com.torviria.core.utils.VFontSizeLimitUtils;
import com.torviria.core.utils.VResUtils;
import com.torviria.core.utils.VStringUtils;
import com.torviria.core.utils.VViewUtils;
import com.torviria.widget.toolbar.R;
import com.torviria.widget.toolbar.VEditLayout;
import com.torviria.widget.toolbar.VToolbar;
import com.torviria.widget.toolbar.k_2;

import responsive.OrientationUtils;
import responsive.ResponsiveState;

@SuppressLint({ "RestrictedApi" })
public class VExpandedTitleView extends FrameLayout implements t2_2, View.OnLayoutChangeListener {
    public static final Interpolator expandInterpolator = new PathInterpolator(0.65F, 0.0F, 0.35F, 1.0F);
    public VToolbar toolbar;
    public VEditLayout editLayout;
    // Toolbar bounds before and after the latest layout change, recorded in onLayoutChange.
    public final Rect oldBounds = new Rect();
    public final Rect currentBounds = new Rect();
    // Bounds of the toolbar's own title view, or its center title view in edit mode; these are the
    // collapsed target and are filled in onLayoutChange.
    public final Rect centerTitleBounds = new Rect();
    // Where this view is placed inside the toolbar; onLayout sizes the inner TextView to the width
    // and height of this rectangle.
    public final Rect expandedBounds = new Rect();
    public TextView titleView;
    public VToolbarInternal toolbarInternal;
    // Collapse thresholds. In edit mode the title snaps at midPercent, and computeCollapseFraction
    // fades over alphaStartPercent..midPercent and back over midPercent..1.
    public float alphaStartPercent = 0.0F;
    public float midPercent = 0.5F;
    // The title percent last applied by updateTitleAppearance, read by isTitleMostlyExpanded.
    public float lastPercent = 0.0F;
    // Collapsing percent saved when a rotation forces full collapse; it stays -1 until that
    // happens.
    public float savedCollapsingPercent = -1.0F;

    public float expandedTextSize;
    public float collapsedTextSize;
    public int orientation = -1;

    public int expandedHeight;//展开的高度

    // Font scale levels passed to VFontSizeLimitUtils: the first is used in normal mode, the
    // second in edit mode.
    public int titleFontScaleLevel = 5;
    public int centerTitleFontScaleLevel = 5;
    // Cache of the size and level last applied by setTextTitleSize; the -1 level makes the first
    // call apply when the default levels are in use.
    public float currentTextSize = 0.0F;
    public int currentFontScaleLevel = -1;
    public WindowManager windowManager;

    public VExpandedTitleView(VToolbar toolbar) {
        super(toolbar.getContext());
        // 初始化 UI 组件
        this.toolbar = toolbar;
        windowManager = (WindowManager) mContext.getSystemService(Context.WINDOW_SERVICE);
        // toolbar and windowManager must be assigned before this call, because setTextTitleSize
        // inside initViews reads toolbar.isEditMode().
        initViews();
        // 将标题视图添加到工具栏
        this.toolbar.q(this, true);
        // 注册 Layout 监听器
        registerLayoutListener();
        // Baseline for onConfigurationChanged, which reacts only when this value changes.
        orientation = getOrientation();
    }

    private int getOrientation() {
        return OrientationUtils.fromRotation(windowManager.getDefaultDisplay().getRotation());
    }

    //根据收起比例计算标题的垂直位移
    public static float computeHeightDeltaFraction(VExpandedTitleView titleView, float collapsingPercent) {
        // Returns 0 when there is no view or when isExpandable holds; otherwise the height gap
        // shrinks linearly with collapse. For example, expandedHeight 200 and a 56 px toolbar give
        // 144, and percent 0.25 then gives 108.
        if (titleView == null || titleView.isExpandable()) {
            return 0;
        }
        return titleView.getExpandedTitleHeightDelt() * (1 - collapsingPercent);
    }

    //按指定宽高测量视图
    public static void measureView(View view, int width, int height) {
        if (view == null) {
            return;
        }
        // An EXACTLY spec passed through getChildMeasureSpec with WRAP_CONTENT becomes AT_MOST, so
        // the view may measure smaller than width by height but never larger.
        int widthSpec = View.MeasureSpec.makeMeasureSpec(width, View.MeasureSpec.EXACTLY);
        int desiredWidth = ViewGroup.getChildMeasureSpec(widthSpec, 0, ViewGroup.LayoutParams.WRAP_CONTENT);
        int heightSpec = View.MeasureSpec.makeMeasureSpec(height, View.MeasureSpec.EXACTLY);
        int desiredHeight = ViewGroup.getChildMeasureSpec(heightSpec, 0, ViewGroup.LayoutParams.WRAP_CONTENT);
        view.measure(desiredWidth, desiredHeight);
    }


    // Applies the size and the font limit only when the size, or the level chosen for the current
    // mode, differs from the last call, so calls made on every layout pass do nothing when
    // unchanged.
    private void setTextTitleSize(float dst) {
        int scaleLevel = toolbar.isEditMode() ? centerTitleFontScaleLevel : titleFontScaleLevel;
        if (currentTextSize == dst && currentFontScaleLevel == scaleLevel) {
            return;
        }
        currentTextSize = dst;
        currentFontScaleLevel = scaleLevel;
        VViewUtils.setTextSizeR(titleView, TypedValue.COMPLEX_UNIT_PX, dst);
        VFontSizeLimitUtils.resetFontsizeIfneeded(mContext, titleView, scaleLevel);
    }

    // Text and color callbacks ignore their argument and recopy everything from the toolbar's
    // current title view.
    @Override
    public void a(CharSequence text) {
        syncTitleText();
    }

    @Override
    public void b(int width, int height) {
        s2_2.g(this, width, height);
    }

    @Override
    public void c(CharSequence text) {
        syncTitleText();
    }

    @Override
    public void d(ColorStateList color) {
        syncTitleText();
    }

    @Override
    public void e(ColorStateList color) {
        syncTitleText();
    }

    @Override
    public void f(float alpha) {
        s2_2.e(this, alpha);
    }

    @Override
    public void g(CharSequence title) {
        s2_2.c(this, title);
    }

    public float getExpandedTitleHeightDelt() {
        //展开高度与工具栏高度之差，最小为 0
        return Math.max(0, expandedHeight - toolbar.getVToolbarMeasureHeightUI());
    }

    @Override
    public View h() {
        return s2_2.a(this);
    }

    @Override
    public void i(float scale) {
        s2_2.d(this, scale);
    }

    @Override
    public void j(float offset) {
        s2_2.b(this, offset);
    }

    @Override
    public boolean k(Drawable drawable) {
        return s2_2.f(this, drawable);
    }

    // Switching edit mode changes which toolbar view is the source and which buttons surround the
    // title, so both the text and the traversal order are redone.
    @Override
    public void l(boolean isEditmode) {
        syncTitleText();
        updateAccessibilityOrder();
    }

    public final float computeCollapseFraction(float percent) {
        // Split at midPercent. The first range passes end values 1 and 0 over
        // alphaStartPercent..midPercent, the second passes 0 and 1 over midPercent..1. The result
        // is used as alpha only when toolbar.isEditMode() is true.
        if (percent <= midPercent) {
            return k_2.c(1.0F, 0.0F, alphaStartPercent, midPercent, percent);
        } else {
            return k_2.c(0.0F, 1.0F, midPercent, 1.0F, percent);
        }
    }

    // Used in opposite senses: computeHeightDeltaFraction returns 0 when this holds, while
    // isTitleMostlyExpanded requires it.
    public boolean isExpandable() {
        ResponsiveState state = toolbar.getResponsiveState();
        return OrientationUtils.fromRotation(state.rotation) == 2
                && state.windowStatus != 8;
    }

    /**
     * 当 View 被添加到窗体时调用
     */
    @Override
    public void onAttachedToWindow() {
        super.onAttachedToWindow();
        // Turns off clipping on this view and on the inner title, so text that is scaled or moved
        // is not cut at their bounds.
        VViewUtils.setClipChildrenClipToPadding(this, false);
        VViewUtils.setClipChildrenClipToPadding(titleView, false);
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        // 竖屏/横屏变化了
        int newOrientation = getOrientation();
        // Only a real rotation change counts; other configuration changes leave the collapse state
        // alone.
        if (orientation == newOrientation) {
            return;
        }
        orientation = newOrientation;
        // When isExpandable holds, the current percent is kept in savedCollapsingPercent and the
        // toolbar is forced fully collapsed.
        if (isExpandable()) {
            savedCollapsingPercent = toolbar.getToolbalCollapsingPercent();
            toolbar.setExpandedTitleCollapsingPercent(1);
        }
    }

    /**
     * 负责设置子视图的大小和位置
     */
    @Override
    public void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
        // expandedBounds was last set by onLayoutChange, so this view's content follows the
        // toolbar's most recent layout.
        int tw = expandedBounds.width();
        int hh = expandedBounds.height();
        float percent = toolbar.getToolbalCollapsingPercent();
        if (toolbar.isEditMode()) {
            // When toolbar.isEditMode() is true the title only snaps to fully expanded or fully collapsed.
            // Otherwise negative percents count as fully expanded.
            percent = percent < midPercent ? 0.0F : 1.0F;
        } else {
            percent = Math.max(0.0F, percent);
        }

        // 重新为 titleView 设置宽高
        boolean isResized = resizeViewIfNeeded(titleView, tw, hh);

        // 重新布局标题位置
        if (isLayoutRtl()) {
            // The title sits at the start edge, matching the pivot set in updateTitleAppearance,
            // so scaling keeps the start corner fixed.
            titleView.layout(tw - titleView.getMeasuredWidth(), 0, tw, titleView.getMeasuredHeight());
        } else {
            titleView.layout(0, 0, titleView.getMeasuredWidth(), titleView.getMeasuredHeight());
        }
        // At either end the appearance is refreshed on every layout; in between, only a resize
        // triggers it. In edit mode percent is always 0 or 1 here, so it always refreshes.
        if (percent == 1.0F) {
            // 完全收起
            updateTitleAppearance();
        } else if (percent == 0.0F) {
            // 完全展开
            updateTitleAppearance();
        } else if (isResized) {
            // 尺寸发生变化
            updateTitleAppearance();
        }
    }

    /**
     * View 的边界发生变化时调用
     */
    @Override
    public void onLayoutChange(View v, int l, int t, int r, int b, int oldl, int oldt, int oldr, int oldb) {
        // This is called for the toolbar, so these are the toolbar's bounds, not this view's.
        currentBounds.set(l, t, r, b);
        oldBounds.set(oldl, oldt, oldr, oldb);

        View titleTextView = toolbar.isEditMode() ? toolbar.getCenterTitleView() : toolbar.getTitleTextView();
        if (titleTextView == null) {
            return;
        }
        // Looked up lazily and retried while toolbarInternal is still null; both views are needed
        // for the start inset, so placement is skipped until they exist.
        if (toolbarInternal == null) {
            toolbarInternal = (VToolbarInternal) VViewUtils.findViewById(toolbar, R.id.torviria_vtoolbar_vtoolbarinternal_container_rom14_0);
            editLayout = (VEditLayout) VViewUtils.findViewById(toolbar, R.id.torviria_vtoolbar_veditlayout_container_rom14_0);
        }
        if (toolbarInternal == null || editLayout == null) {
            return;
        }
        //收起比例，完全收起时为1，完全展开时为0
        float manisPercent = toolbar.getToolbalCollapsingPercent();

        float percent;
        if (toolbar.isEditMode()) {
            // Same normalization as onLayout: edit mode snaps to 0 or 1 around midPercent, and
            // normal mode clamps negatives to 0.
            percent = manisPercent < midPercent ? 0.0F : 1.0F;
        } else {
            percent = Math.max(0.0F, manisPercent);
        }
        //获取原始title的位置
        k_2.a(toolbar, titleTextView, centerTitleBounds);

        // This view's current top is the expanded starting point, so the position is computed from
        // where the previous layout left it.
        int yOffset = getTop(); // 垂直方向的偏移量

        // 更新水平方向的边界
        int start;
        if (toolbar.isEditMode()) {
            // In edit mode the title aligns with the left button's content: the edit layout's
            // margin, plus its padding, plus the button's own padding.
            start = VViewUtils.getMarginStart(editLayout) + editLayout.getPaddingStart()
                    + editLayout.getLeftButton().getPaddingStart();
        } else {//普通模式下的位置
            if (toolbarInternal.c0(toolbarInternal.getNavButtonView())) {
                //从内容区域的起始位置开始
                start = VViewUtils.getMarginStart(toolbarInternal) + toolbarInternal.getPaddingStart() + toolbarInternal.getCurrentContentInsetStart();
            } else {//如果导航按钮不显示
                // Otherwise the title's own start edge is used, measured from the right side in
                // RTL.
                if (isLayoutRtl()) {
                    start = toolbar.getWidth() - centerTitleBounds.right;
                } else {
                    start = centerTitleBounds.left;
                }
            }
        }

        //按收起比例插值计算边界
        //y轴计算
        expandedBounds.top = (int) k_2.b(yOffset, centerTitleBounds.top, percent);
        // The height is kept from the current layout; only the top moves.
        expandedBounds.bottom = expandedBounds.top + getHeight();

        if (isLayoutRtl()) {
            //左边界
            int titleLeft = start;
            // When fully collapsed in RTL, left snaps to the source title's left edge.
            if (percent == 1.0F) {
                titleLeft = centerTitleBounds.left;
            }
            expandedBounds.left = titleLeft;
            //右边界
            expandedBounds.right = Math.round(k_2.b(toolbar.getWidth() - start, centerTitleBounds.right, percent));
        } else {
            //左边界
            int titleLeft = start;
            expandedBounds.left = Math.round(k_2.b(titleLeft, centerTitleBounds.left, percent));
            //右边界
            int titleWidth;
            // When fully collapsed, the width matches the source title; otherwise the margins are
            // symmetric. For example, a 1080 px toolbar and a start of 48 give a width of 984.
            if (percent == 1.0F) {
                titleWidth = titleTextView.getWidth();
            } else {
                titleWidth = toolbar.getWidth() - titleLeft * 2;
            }
            expandedBounds.right = expandedBounds.left + titleWidth;
        }
        // Positions this view directly in toolbar coordinates, outside the toolbar's own layout
        // pass; onLayout then fits the title to these bounds.
        layout(expandedBounds.left, expandedBounds.top, expandedBounds.right, expandedBounds.bottom);
    }

    @Override
    public void onVisibilityChanged(View changedView, int visibility) {
        super.onVisibilityChanged(changedView, visibility);
        if (visibility == VISIBLE) {
            // The order is reapplied only when this view itself becomes visible; visibility
            // changes of ancestors are ignored here.
            if (changedView == this) {
                updateAccessibilityOrder();
            }
        }
    }

    //初始化
    public final void initViews() {
        setId(R.id.torviria_vtoolbar_expandedcollasp_container_rom14_0);
        titleView = new TextView(getContext());
        titleView.setId(R.id.torviria_vtoolbar_expandedcollasp_title_rom14_0);
        LayoutParams titleLp = generateDefaultLayoutParams();
        titleLp.width = LayoutParams.WRAP_CONTENT;
        titleLp.height = LayoutParams.WRAP_CONTENT;
        // The bottom margin comes from resources; the sizes below fall back to 0 when the style
        // lacks them.
        titleLp.bottomMargin = VResUtils.getDimensionPixelSize(mContext, R.dimen.torviria_vtoolbar_expandcollap_marginbottom_rom15_0);
        addView(titleView, titleLp);
        TypedArray titleTypedArray = mContext.obtainStyledAttributes(null, R.styleable.VExpandedTitleView, R.attr.vtoolbarExpandedCollapsingTitleStyle, R.style.VToolbar_TextAppearance_HeadLine_ExpandedCollpasing);
        titleTypedArray.getDimension(R.styleable.VExpandedTitleView_vtoolbarExpandedTextSize, 0);
        //展开时的H1字号
        expandedTextSize = titleTypedArray.getDimensionPixelSize(R.styleable.VExpandedTitleView_vtoolbarExpandedTextSize, 0);
        collapsedTextSize = titleTypedArray.getDimensionPixelSize(R.styleable.VExpandedTitleView_vtoolbarCollapsingTextSize, 0);
        expandedHeight = titleTypedArray.getDimensionPixelSize(R.styleable.VExpandedTitleView_vtoolbarExpandedHeight, 0);
        titleTypedArray.recycle();
        // Starts at the expanded size.
        setTextTitleSize(expandedTextSize);
        titleView.setFocusable(true);
        // These defaults are later replaced by the source title's max lines and ellipsize in
        // syncTitleText.
        titleView.setMaxLines(1);
        titleView.setEllipsize(TextUtils.TruncateAt.END);
        titleView.setGravity(Gravity.START);
        titleView.setTextAlignment(View.TEXT_ALIGNMENT_VIEW_START);
    }

    public final void registerLayoutListener() {
        // Listening on the toolbar rather than on this view means every toolbar layout recomputes
        // expandedBounds in onLayoutChange.
        toolbar.addOnLayoutChangeListener(this);
    }

    public final boolean isTitleMostlyExpanded() {
        // True when the last applied percent is 0.8 or more and isExpandable holds. lastPercent is
        // written only after this check in updateTitleAppearance, so it keeps its value while the
        // check holds.
        return lastPercent >= 0.8 && isExpandable();
    }

    public void setFontScaleLevel_TitleView(int level) {
        // Only exactly 1 counts as collapsed. The new level takes effect now only in normal mode;
        // in edit mode setTextTitleSize uses the center level, so this level waits for the next
        // call after a mode switch.
        titleFontScaleLevel = level;
        if (toolbar.getToolbalCollapsingPercent() == 1.0F) {
            setTextTitleSize(collapsedTextSize);
        } else {
            setTextTitleSize(expandedTextSize);
        }
    }

    public void setFontScaleLevel_centerTitleView(int level) {
        // Mirror of the title setter: the level takes effect immediately only in edit mode, and
        // otherwise on the next size call after switching into edit mode.
        centerTitleFontScaleLevel = level;
        if (toolbar.getToolbalCollapsingPercent() == 1.0F) {
            setTextTitleSize(collapsedTextSize);
        } else {
            setTextTitleSize(expandedTextSize);
        }
    }

    public void updateTitleAppearance() {
        if (isTitleMostlyExpanded()) {
            return;
        }
        float percent = toolbar.getToolbalCollapsingPercent();
        // Alpha is applied only in edit mode, where the title fades out toward midPercent and
        // fades back in after it; normal mode keeps the title opaque.
        float alpha = computeCollapseFraction(percent);
        float percentTitle;
        if (toolbar.isEditMode()) {
            percentTitle = percent < midPercent ? 0.0F : 1.0F;
            VViewUtils.setViewAlpha(titleView, alpha);
        } else {//展开和折叠使用同样效果
            percentTitle = Math.max(0.0F, percent);
            VViewUtils.setViewAlpha(titleView, 1.0F);
        }
        //扩展标题的新的px，变为collapsed布局的px
        k_2.b(expandedTextSize, collapsedTextSize, percentTitle);
        // 缩放比例从 1 过渡到 收起字号/展开字号
        float scale = k_2.b(1.0F, collapsedTextSize / expandedTextSize, percentTitle);
        titleView.setPivotY(0.0F);
        titleView.setPivotX(isLayoutRtl() ? titleView.getWidth() : 0.0F);
        // At full collapse the real collapsed size is set with scale 1, so the text renders at its
        // native size. During the transition the expanded size stays and only the scale changes,
        // so the cached size call does no work each frame.
        if (percentTitle == 1.0F) {
            //完全收缩
            setTextTitleSize(collapsedTextSize);
            titleView.setScaleX(1.0F);
            titleView.setScaleY(1.0F);
        } else {
            //展开和收缩的操作时，使用的字号大小
            setTextTitleSize(expandedTextSize);
            titleView.setScaleX(scale);
            titleView.setScaleY(scale);
        }
        lastPercent = percentTitle;
    }

    public void updateAccessibilityOrder() {
        // Traversal is set on both sides of each pair. This gives left button, title, right button
        // in edit mode, and navigation button, title, menu in normal mode. Each mode also marks
        // its own container as not important for accessibility.
        if (toolbar.isEditMode()) {
            VViewUtils.setImportantForAccessibility(VViewUtils.findViewById(toolbar, R.id.torviria_vtoolbar_veditlayout_container_rom14_0), View.IMPORTANT_FOR_ACCESSIBILITY_NO);
            VViewUtils.setAccessibilityTraversalBefore(toolbar.getLeftButton(), this);
            VViewUtils.setAccessibilityTraversalAfter(this, toolbar.getLeftButton());
            VViewUtils.setAccessibilityTraversalBefore(this, toolbar.getRightButton());
            VViewUtils.setAccessibilityTraversalAfter(toolbar.getRightButton(), this);
        } else {
            VViewUtils.setImportantForAccessibility(VViewUtils.findViewById(toolbar, R.id.torviria_vtoolbar_vtoolbarinternal_container_rom14_0), View.IMPORTANT_FOR_ACCESSIBILITY_NO);
            // 便于盲人翻阅
            //set order
            VViewUtils.setAccessibilityTraversalBefore(toolbar.getNavButtonView(), this);
            VViewUtils.setAccessibilityTraversalAfter(this, toolbar.getNavButtonView());
            VViewUtils.setAccessibilityTraversalBefore(this, toolbar.getMenuLayout());
            VViewUtils.setAccessibilityTraversalAfter(toolbar.getMenuLayout(), this);
        }
    }

    public final void syncTitleText() {
        if (toolbar == null) {
            return;
        }
        // The source follows edit mode; if there is no source view, or its text is empty, this
        // view is hidden instead.
        TextView titleTextView = toolbar.isEditMode() ? toolbar.getCenterTitleView() : toolbar.getTitleTextView();
        if (titleTextView == null) {
            VViewUtils.setVisibility(this, View.GONE);
            return;
        }
        CharSequence text = titleTextView.getText();
        if (VStringUtils.isEmpty("" + text)) {
            VViewUtils.setVisibility(this, View.GONE);
            return;
        }
        VViewUtils.setVisibility(this, View.VISIBLE);
        titleView.setText(text);
        titleView.setTypeface(titleTextView.getTypeface());
        titleView.setTextColor(titleTextView.getTextColors());
        titleView.setIncludeFontPadding(titleTextView.getIncludeFontPadding());
        titleView.setMaxLines(titleTextView.getMaxLines());
        titleView.setEllipsize(titleTextView.getEllipsize());
        updateTitleAppearance();
        // Both originals become INVISIBLE, not GONE, so they keep their size and position, which
        // onLayoutChange reads as the collapsed target.
        VViewUtils.setVisibility(toolbar.getTitleTextView(), View.INVISIBLE);
        VViewUtils.setVisibility(toolbar.getCenterTitleView(), View.INVISIBLE);
    }

    public boolean resizeViewIfNeeded(View view, int width, int height) {
        if (view == null || view.getLayoutParams() == null) {
            return false;
        }
        // Compares the laid-out size, not the measured one; a match means no new measure and a
        // false result.
        if (view.getWidth() == width && view.getHeight() == height) {
            return false;
        }
        measureView(view, width, height);
        return true;
    }
}
