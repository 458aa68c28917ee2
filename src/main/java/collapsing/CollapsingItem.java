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

    public boolean isScaleEnabled() { return scaleEnabled; }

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
        if (!scaleEnabled || expandedTextSizes == null || expandedTextSizes.length == 0 || !hasCollapsedSizes()) {
            return 1f;
        }
        float expanded = expandedTextSizes[expandedTextSizes.length - 1];
        if (expanded <= 0) {
            return 1f;
        }
        float size = expanded + (collapsedTextSizes[0] - expanded) * progress;
        return size / expanded;
    }
}
