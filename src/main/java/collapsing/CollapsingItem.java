package collapsing;

import android.view.View;
import android.widget.TextView;

/**
 * One view's part in the title bar's collapse: its text, icon and view sizes while the bar is
 * expanded and once it is collapsed (ToolbarStyles fills them from the kit's dimensions), and how
 * far the bar has collapsed (progress 0 expanded to 1 collapsed), which scales the text.
 */
public class CollapsingItem {
    private View view;
    private boolean collapsingEnabled, collapsible, scaleEnabled = true;
    private int priority, state, offsetIndex;
    private float progress, textOffsetY;
    private CharSequence titleText, ellipsizedText;
    private int ellipsizedLineCount;
    private float[] expandedTextSizes = new float[0];
    private float[] collapsedTextSizes = new float[0];
    /** TypedValue unit of the text sizes; 0 is pixels. */
    private int textSizeUnit;
    private float[] expandedIconSize = new float[2];
    private float[] collapsedIconSize = new float[2];
    private float[] expandedViewSize = new float[2];
    private float[] collapsedViewSize = new float[2];
    private float expandedSymbolFontSize;
    private float collapsedSymbolFontSize;

    /** Expanded text sizes (smallest first) and collapsed ones, in unit. */
    public void setTextSizes(float[] expanded, float[] collapsed, int unit) {
        expandedTextSizes = expanded;
        collapsedTextSizes = collapsed;
        textSizeUnit = unit;
    }

    /** A subtitle has one size in each state. */
    public void setSubtitleTextSizes(float expanded, float collapsed, int unit) {
        setTextSizes(new float[]{expanded}, new float[]{collapsed}, unit);
    }

    /** Width and height of the icon, expanded. */
    public void setExpandedIconSize(float[] size) { expandedIconSize = size; }

    public void setCollapsedIconSize(float[] size) { collapsedIconSize = size; }

    /** Width and height of the view, expanded (-2: wrap content). */
    public void setExpandedViewSize(float[] size) { expandedViewSize = size; }

    public void setCollapsedViewSize(float[] size) { collapsedViewSize = size; }

    /** Sizes of a symbol-font icon: collapsed first, then expanded. */
    public void setSymbolFontSizes(float collapsed, float expanded) {
        collapsedSymbolFontSize = collapsed;
        expandedSymbolFontSize = expanded;
    }

    public void setExpandedSizes(float[] sizes) { expandedTextSizes = sizes; }

    /** The collapsed text sizes. */
    public void setCollapsedSizesRange(float[] sizes) { collapsedTextSizes = sizes; }

    public float[] getCollapsedSizes() { return collapsedTextSizes; }

    public boolean hasCollapsedSizes() { return collapsedTextSizes != null && collapsedTextSizes.length > 0; }

    /** The view that takes part. */
    public void attachView(View view) { this.view = view; }

    public void attachTextView(TextView textView) { attachView(textView); }

    /** The attached view when it is a text view, else null. */
    public TextView getTextView() { return view instanceof TextView ? (TextView) view : null; }

    public boolean isCollapsingEnabled() { return collapsingEnabled; }

    public void setCollapsingEnabled(boolean enabled) { collapsingEnabled = enabled; }

    public void setCollapsible(boolean collapsible) { this.collapsible = collapsible; }

    /** Whether the view collapses with the bar now: it can and the collapse is on. */
    public boolean isCollapsing() { return collapsible && collapsingEnabled; }

    public void setScaleEnabled(boolean enabled) { scaleEnabled = enabled; }

    public void setPriority(int priority) { this.priority = priority; }

    /** The collapse state that the bar last gave (2: the layout is being settled). */
    public int getState() { return state; }

    public void setState(int state) { this.state = state; }

    /** How far the bar has collapsed, 0 (expanded) to 1 (collapsed). */
    public void setCollapseProgress(float progress) { this.progress = Math.max(0f, Math.min(1f, progress)); }

    public float getProgress() { return progress; }

    /** The part of the view still shown, 1 (expanded) to 0 (collapsed). */
    public void setPercent(float percent) { setCollapseProgress(1f - percent); }

    /** The bar's scroll offset that gave the progress. */
    public void setOffsetIndex(int offset) { offsetIndex = offset; }

    /** How far the text moves up over the whole collapse (px). */
    public float getTextOffsetY() { return textOffsetY; }

    public void setTitleText(CharSequence text) { titleText = text; }

    public CharSequence getEllipsizedText() { return ellipsizedText; }

    /** The title cut to one line at the collapsed size, and the line count of the full title. */
    public void setEllipsizedText(CharSequence text, int lineCount) {
        ellipsizedText = text;
        ellipsizedLineCount = lineCount;
    }

    /**
     * Scale of the text for the progress: the collapsed size over the largest expanded one, reached
     * linearly; 1 without sizes or with scaling off.
     */
    public float getScale() {
        return scaleEnabled ? getLerpTextSizeScaleRadio() : 1f;
    }

    // Members the menu items call.
    private int itemType, pivotGravity;
    private float[] pivotXY = new float[2];

    /** The text's scale for the progress whether or not the text scales (a background follows it too); 1 without sizes. */
    public float getLerpTextSizeScaleRadio() {
        if (expandedTextSizes == null || expandedTextSizes.length == 0 || !hasCollapsedSizes()) {
            return 1f;
        }
        float expanded = expandedTextSizes[expandedTextSizes.length - 1];
        if (expanded <= 0) {
            return 1f;
        }
        return lerp(expanded, collapsedTextSizes[0]) / expanded;
    }

    private float lerp(float expanded, float collapsed) { return expanded + (collapsed - expanded) * progress; }

    /** The icon's width and height, expanded. */
    public float[] getIconWidthHeight() { return expandedIconSize; }

    /** The icon's width and height for the progress. */
    public float[] getLerpIconWidthHeight() {
        return new float[]{lerp(expandedIconSize[0], collapsedIconSize[0]), lerp(expandedIconSize[1], collapsedIconSize[1])};
    }

    /** Scale of the icon for the progress: its width over the expanded one; 1 without sizes. */
    public float getLerpIconScale() {
        return expandedIconSize[0] <= 0 ? 1f : getLerpIconWidthHeight()[0] / expandedIconSize[0];
    }

    /** The symbol-font icon's size for the progress. */
    public float getLerpSymbolFontSize() { return lerp(expandedSymbolFontSize, collapsedSymbolFontSize); }

    /** The scaled background's pivot: the view's trailing edge (right, or left in RTL), vertical centre. */
    public float[] getBgPivotXY() {
        boolean rtl = view != null && view.getLayoutDirection() == View.LAYOUT_DIRECTION_RTL;
        return view == null ? new float[2] : new float[]{rtl ? 0 : view.getWidth(), view.getHeight() / 2f};
    }

    /** The scaled text's pivot, as CollapsingLayout scales it: the text's start edge, vertical centre. */
    public float[] getTextPivotXY() {
        if (view == null) {
            return new float[2];
        }
        boolean rtl = view.getLayoutDirection() == View.LAYOUT_DIRECTION_RTL;
        return new float[]{rtl ? view.getWidth() - view.getPaddingStart() : view.getPaddingStart(), view.getHeight() / 2f};
    }

    /** Gravity of the pivot set last (android.view.Gravity; 0 none). */
    public int getPivotGravity() { return pivotGravity; }

    /** The point that the view scales about, and its gravity. */
    public void setPivot(float[] xy, int gravity) {
        pivotXY = xy.clone();
        pivotGravity = gravity;
    }

    /** A copy of the pivot, for the caller to move. */
    public float[] getPivotXY() { return pivotXY.clone(); }

    /** The kind of view that takes part (2: a menu item). */
    public void setItemType(int type) { itemType = type; }

    // Members the collapsing toolbar layout calls.
    private int textCollapseMode, centerOffset;
    private boolean followScroll = true;

    /** The expanded text sizes (the sizes the collapse starts from). */
    public float[] getStartTextSizes() { return expandedTextSizes; }

    /** TypedValue unit of the text sizes (2: scaled pixels). */
    public int getTextSizeUnit() { return textSizeUnit; }

    /** How the layout collapses the text (the layout's vtextCollapseMode; 2 moves the title into the bar). */
    public void setTextCollapseMode(int mode) { textCollapseMode = mode; }

    /** How far the text moves up over the whole collapse (px); see getTextOffsetY. */
    public void setOffsetY(int offsetY) { textOffsetY = offsetY; }

    /** Whether the text follows the bar's scroll rather than its own offset. */
    public void setFollowScroll(boolean follow) { followScroll = follow; }

    /** Vertical shift that centres a subtitle beside a title taller than one line (px). */
    public void setCenterOffset(int offset) { centerOffset = offset; }
}
