/*
 * Wraps material's collapsing text helper for the title and draws a subtitle itself, so both move
 * between expanded and collapsed bounds on one expansion fraction. Most title calls pass straight
 * through. setExpandedBounds, setPositionInterpolator and setExpansionFraction also keep a local
 * copy that drawSubtitle reads, so those setters must be called here rather than on the inner
 * helper. Each draw paints the title first, then lays out and paints the subtitle at the current
 * fraction, both under one shared alpha. Apart from setSubtitle, the subtitle setters only store
 * values, which show on the next draw.
 */
package coordinator;

import android.animation.TimeInterpolator;
import android.content.res.ColorStateList;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.Typeface;
import android.text.Layout;
import android.text.StaticLayout;
import android.text.TextPaint;
import android.text.TextUtils;
import android.view.View;

import androidx.core.graphics.ColorUtils;

import com.google.android.material.animation.AnimationUtils;

/**
 * Draws a collapsing layout's title and subtitle between their expanded and collapsed bounds. The
 * title is material's collapsing text; the subtitle follows it by the same expansion fraction.
 */
public final class CollapsingTextHelper {
    private final View view;
    /**
     * Holds title layout, interpolation and drawing; the title getters here read from it.
     */
    private final com.google.android.material.internal.CollapsingTextHelper title;
    /**
     * Local copy of the title's expanded bounds, set only by setExpandedBounds. It gives
     * measureLineCount its wrap width and gives drawSubtitle its start position: left edge, width
     * and bottom.
     */
    private final Rect expandedBounds = new Rect();
    /**
     * Where the subtitle ends up when fully collapsed. Until setSubtitleCollapsedBounds is called
     * it is empty, so the collapsed end of the lerps sits at 0,0 with width 0.
     */
    private final Rect subtitleCollapsedBounds = new Rect();
    /**
     * Reused for every subtitle draw; typeface, size and color are set on it again each frame.
     */
    private final TextPaint subtitlePaint = new TextPaint(Paint.ANTI_ALIAS_FLAG | Paint.SUBPIXEL_TEXT_FLAG);
    /**
     * Kept so the subtitle's position follows the same curve as the title's; when null, the
     * position moves linearly with the fraction.
     */
    private TimeInterpolator positionInterpolator;
    /**
     * Clamped to 0..1, where 0 is fully expanded and 1 fully collapsed, as the
     * expanded-to-collapsed lerps in drawSubtitle show.
     */
    private float expansionFraction;
    /**
     * At 255 the text is fully opaque, and draw skips the offscreen layer.
     */
    private int textAlpha = 255;

    private CharSequence subtitle;
    private float expandedSubtitleTextSize;
    private float collapsedSubtitleTextSize;
    private ColorStateList expandedSubtitleTextColor;
    private ColorStateList collapsedSubtitleTextColor;
    private Typeface subtitleTypeface;
    private int expandedSubtitleMarginTop;
    private int collapsedSubtitleMarginTop;
    /**
     * Defaults to one line; drawSubtitle ellipsizes text that runs past this count.
     */
    private int subtitleMaxLines = 1;

    public CollapsingTextHelper(View view) {
        this.view = view;
        this.title = new com.google.android.material.internal.CollapsingTextHelper(view);
    }

    public void setExpandedTextGravity(int gravity) { title.setExpandedTextGravity(gravity); }

    public int getExpandedTextGravity() { return title.getExpandedTextGravity(); }

    public void setCollapsedTextGravity(int gravity) { title.setCollapsedTextGravity(gravity); }

    public int getCollapsedTextGravity() { return title.getCollapsedTextGravity(); }

    public void setExpandedTextAppearance(int resId) { title.setExpandedTextAppearance(resId); }

    public void setCollapsedTextAppearance(int resId) { title.setCollapsedTextAppearance(resId); }

    public float getExpandedTextSize() { return title.getExpandedTextSize(); }

    public void setExpandedTextSize(float size) { title.setExpandedTextSize(size); }

    public void setCollapsedTextSize(float size) { title.setCollapsedTextSize(size); }

    public void setExpandedTextColor(ColorStateList colors) { title.setExpandedTextColor(colors); }

    public void setCollapsedTextColor(ColorStateList colors) { title.setCollapsedTextColor(colors); }

    public void setCollapsedTypeface(Typeface typeface) { title.setCollapsedTypeface(typeface); }

    public Typeface getCollapsedTypeface() { return title.getCollapsedTypeface(); }

    public void setExpandedTypeface(Typeface typeface) { title.setExpandedTypeface(typeface); }

    public Typeface getExpandedTypeface() { return title.getExpandedTypeface(); }

    public void setMaxLines(int maxLines) { title.setMaxLines(maxLines); }

    public int getMaxLines() { return title.getMaxLines(); }

    public int getLineCount() { return title.getLineCount(); }

    /** Lines of the title as laid out in the expanded bounds. */
    public int getExpandedLineCount() {
        // The layout's line count is capped at the title's maxLines, so text that wraps into 3
        // lines with maxLines 2 gives 2. It is 0 while the expanded bounds have no width.
        return Math.min(measureLineCount(title.getText(), title.getExpandedTextSize()), title.getMaxLines());
    }

    /** Height of one title line at the expanded size. */
    public float getExpandedLineHeight() {
        // A fresh paint carrying only the expanded size and typeface, so the result depends on
        // nothing else set on a paint.
        TextPaint paint = new TextPaint();
        paint.setTextSize(title.getExpandedTextSize());
        paint.setTypeface(title.getExpandedTypeface());
        Paint.FontMetrics fm = paint.getFontMetrics();
        // For ascent -30 and descent 8 the raw height is 38; with multiplier 1.2 and add 2 it
        // becomes 38 × 1.2 + 2 = 47.6.
        return (fm.descent - fm.ascent) * title.getLineSpacingMultiplier() + title.getLineSpacingAdd();
    }

    /** Lines that the text takes at the given size in the expanded bounds' width. */
    public int measureLineCount(CharSequence text, float textSize) {
        // Empty text, or bounds not yet set (width 0), gives 0 without building a layout.
        if (TextUtils.isEmpty(text) || expandedBounds.width() <= 0) {
            return 0;
        }
        TextPaint paint = new TextPaint();
        paint.setTextSize(textSize);
        // The expanded typeface is used whatever size is passed in.
        paint.setTypeface(title.getExpandedTypeface());
        // Wraps at the expanded width with the title's own line spacing, then keeps only the count
        // and discards the layout.
        return StaticLayout.Builder.obtain(text, 0, text.length(), paint, expandedBounds.width())
                .setLineSpacing(title.getLineSpacingAdd(), title.getLineSpacingMultiplier())
                .build().getLineCount();
    }

    public void setLineSpacingAdd(float add) { title.setLineSpacingAdd(add); }

    public float getLineSpacingAdd() { return title.getLineSpacingAdd(); }

    public void setLineSpacingMultiplier(float multiplier) { title.setLineSpacingMultiplier(multiplier); }

    public float getLineSpacingMultiplier() { return title.getLineSpacingMultiplier(); }

    public void setHyphenationFrequency(int frequency) { title.setHyphenationFrequency(frequency); }

    public int getHyphenationFrequency() { return title.getHyphenationFrequency(); }

    public void setTextSizeInterpolator(TimeInterpolator interpolator) { title.setTextSizeInterpolator(interpolator); }

    public void setPositionInterpolator(TimeInterpolator interpolator) {
        // Stored before being passed on, so drawSubtitle can apply the same curve.
        positionInterpolator = interpolator;
        title.setPositionInterpolator(interpolator);
    }

    public void setFadeModeEnabled(boolean enabled) { title.setFadeModeEnabled(enabled); }

    /** The fraction from which the title fades (material's fade-mode start fraction). */
    public void setFadeModeThresholdFraction(float fraction) { title.setFadeModeStartFraction(fraction); }

    public float getFadeModeThresholdFraction() { return title.getFadeModeThresholdFraction(); }

    public void setCurrentOffsetY(int offsetY) { title.setCurrentOffsetY(offsetY); }

    public void setExpansionFraction(float fraction) {
        // Clamped for the subtitle, so 1.3 is stored as 1 and -0.2 as 0; the title receives the
        // value as passed.
        expansionFraction = Math.max(0f, Math.min(1f, fraction));
        title.setExpansionFraction(fraction);
        // Schedules a redraw on the next animation frame, so the subtitle, which only moves in
        // draw, keeps pace with the title.
        view.postInvalidateOnAnimation();
    }

    public float getExpansionFraction() { return title.getExpansionFraction(); }

    public void setText(CharSequence text) { title.setText(text); }

    public CharSequence getText() { return title.getText(); }

    public void setExpandedBounds(Rect bounds) {
        expandedBounds.set(bounds);
        title.setExpandedBounds(bounds);
    }

    /**
     * Returns the stored Rect itself, not a copy. Changing it moves the subtitle and changes
     * measured line counts, but does not update the title's bounds.
     */
    public Rect getExpandedBounds() { return expandedBounds; }

    public void setCollapsedBounds(Rect bounds) { title.setCollapsedBounds(bounds); }

    public void recalculate(boolean forceRecalculate) { title.recalculate(forceRecalculate); }

    /** Opacity (0..255) of the title and subtitle. */
    public void setTextAlpha(int alpha) {
        // Redraws only when the value actually changes.
        if (textAlpha != alpha) {
            textAlpha = alpha;
            view.postInvalidateOnAnimation();
        }
    }

    public boolean setState(int[] state) {
        // Reports a change whenever either subtitle color is stateful, because those colors are
        // only picked from the view's drawable state at draw time.
        boolean changed = title.setState(state);
        return changed || (expandedSubtitleTextColor != null && expandedSubtitleTextColor.isStateful())
                || (collapsedSubtitleTextColor != null && collapsedSubtitleTextColor.isStateful());
    }

    public void setSubtitle(CharSequence text) {
        // TextUtils.equals compares contents, so setting equal text, or null twice, skips the
        // redraw.
        if (!TextUtils.equals(subtitle, text)) {
            subtitle = text;
            view.postInvalidateOnAnimation();
        }
    }

    public void setSubtitleTypeface(Typeface typeface) { subtitleTypeface = typeface; }

    public void setExpandedSubtitleTextSize(float size) { expandedSubtitleTextSize = size; }

    public void setCollapsedSubtitleTextSize(float size) { collapsedSubtitleTextSize = size; }

    public void setExpandedSubtitleTextColor(ColorStateList colors) { expandedSubtitleTextColor = colors; }

    public void setCollapsedSubtitleTextColor(ColorStateList colors) { collapsedSubtitleTextColor = colors; }

    public void setExpandedSubtitleMarginTop(int px) { expandedSubtitleMarginTop = px; }

    public void setCollapsedSubtitleMarginTop(int px) { collapsedSubtitleMarginTop = px; }

    public void setSubtitleMaxLines(int maxLines) { subtitleMaxLines = maxLines; }

    public void setExpandedSubtitleTextAppearance(int resId) {
        // Indexes 0 and 1 of the result follow the order of this attribute array: text size, then
        // text color.
        TypedArray a = view.getContext().obtainStyledAttributes(resId, new int[]{android.R.attr.textSize, android.R.attr.textColor});
        // A style with no text size keeps the current size.
        expandedSubtitleTextSize = a.getDimension(0, expandedSubtitleTextSize);
        // The color is replaced only when the style sets one, so an earlier color survives a style
        // that lacks it.
        if (a.hasValue(1)) expandedSubtitleTextColor = a.getColorStateList(1);
        // Returns the array to its pool; it must not be read after this.
        a.recycle();
    }

    public void setCollapsedSubtitleTextAppearance(int resId) {
        TypedArray a = view.getContext().obtainStyledAttributes(resId, new int[]{android.R.attr.textSize, android.R.attr.textColor});
        collapsedSubtitleTextSize = a.getDimension(0, collapsedSubtitleTextSize);
        if (a.hasValue(1)) collapsedSubtitleTextColor = a.getColorStateList(1);
        a.recycle();
    }

    public void setSubtitleCollapsedBounds(int left, int top, int right, int bottom) {
        subtitleCollapsedBounds.set(left, top, right, bottom);
    }

    public void draw(Canvas canvas) {
        // Below full opacity, both texts go into one offscreen layer drawn at that alpha, so they
        // fade as one. At 255 a plain save is enough. Either way, the returned count restores the
        // canvas afterwards.
        int count = textAlpha < 255 ? canvas.saveLayerAlpha(null, textAlpha) : canvas.save();
        title.draw(canvas);
        // The subtitle is drawn after the title, so it lies on top wherever the two overlap.
        drawSubtitle(canvas);
        canvas.restoreToCount(count);
    }

    /** The subtitle moves from under the expanded bounds to its collapsed bounds as the title does. */
    private void drawSubtitle(Canvas canvas) {
        // Null and empty subtitles are both skipped, since there is nothing to lay out.
        if (TextUtils.isEmpty(subtitle)) {
            return;
        }
        // Only the position uses the interpolated value; size and color below follow the raw
        // fraction.
        float f = positionInterpolator != null ? positionInterpolator.getInterpolation(expansionFraction) : expansionFraction;
        int[] state = view.getDrawableState();
        // A missing color list resolves to 0, which is fully transparent, so at that end the
        // subtitle fades from or to nothing.
        int expandedColor = expandedSubtitleTextColor != null ? expandedSubtitleTextColor.getColorForState(state, 0) : 0;
        int collapsedColor = collapsedSubtitleTextColor != null ? collapsedSubtitleTextColor.getColorForState(state, 0) : 0;
        subtitlePaint.setTypeface(subtitleTypeface);
        // At fraction 0.25, with sizes 20 and 12, the size is 20 + (12 - 20) × 0.25 = 18.
        subtitlePaint.setTextSize(AnimationUtils.lerp(expandedSubtitleTextSize, collapsedSubtitleTextSize, expansionFraction));
        subtitlePaint.setColor(ColorUtils.blendARGB(expandedColor, collapsedColor, expansionFraction));
        float left = AnimationUtils.lerp(expandedBounds.left, subtitleCollapsedBounds.left, f);
        // Expanded, the subtitle sits below the expanded bounds' bottom plus its margin;
        // collapsed, it sits at the collapsed bounds' top plus its margin. With bottom 200, margin
        // 8, collapsed top 40, margin 4 and f 0.5, top is 208 + (44 - 208) × 0.5 = 126.
        float top = AnimationUtils.lerp(expandedBounds.bottom + expandedSubtitleMarginTop,
                subtitleCollapsedBounds.top + collapsedSubtitleMarginTop, f);
        // A width of 600 expanded and 300 collapsed gives 450 at f 0.5.
        int width = Math.round(AnimationUtils.lerp(expandedBounds.width(), subtitleCollapsedBounds.width(), f));
        // No layout is built without a positive width, for example while both bounds are still
        // empty.
        if (width <= 0) {
            return;
        }
        // Rebuilt on every draw because width and size change with the fraction; text past
        // subtitleMaxLines is cut with an ellipsis at the end.
        Layout layout = StaticLayout.Builder.obtain(subtitle, 0, subtitle.length(), subtitlePaint, width)
                .setMaxLines(subtitleMaxLines).setEllipsize(TextUtils.TruncateAt.END).build();
        int count = canvas.save();
        // The layout draws from the origin, so this translation places it; the save and restore
        // keep the shift from reaching later drawing.
        canvas.translate(left, top);
        layout.draw(canvas);
        canvas.restoreToCount(count);
    }
}
