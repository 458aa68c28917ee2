/*
 * Wraps an existing Layout: every line metric comes unchanged from the source, and only drawing
 * differs. Each draw saves the canvas, scales it by the item's current scale and lets the source
 * draw into it. It then restores the canvas, so the view still measures and hit-tests full-size
 * text while the text is painted shrunk.
 */
package collapsing;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.text.BoringLayout;
import android.text.Layout;
import android.view.View;

import java.util.List;

/**
 * The text layout of a view that collapses with the title bar: the framework's layout of the view,
 * drawn scaled by its CollapsingItem (from the start edge, vertically centred). The view puts it
 * in place of its own layout (VFontLimitedTextView.createFontLayout).
 */
public class CollapsingLayout extends Layout {
    private final Layout source;
    private final View view;
    private final CollapsingItem item;
    private boolean layoutChanged;

    public CollapsingLayout(Layout source, View view, CollapsingItem item, BoringLayout.Metrics boring, BoringLayout.Metrics hintBoring) {
        // The superclass takes the source's text, paint, width, alignment and spacing, so Layout
        // methods not overridden here agree with the source.
        super(source.getText(), source.getPaint(), source.getWidth(), source.getAlignment(), source.getSpacingMultiplier(), source.getSpacingAdd());
        this.source = source;
        this.view = view;
        this.item = item;
    }

    /** Marks that the view was measured again, so the next draw takes the item's scale afresh. */
    public void setLayoutChanged(boolean changed) { layoutChanged = changed; }

    /**
     * The scale comes from the item's progress. With a largest expanded size of 24, a collapsed
     * size of 16 and progress 0.5, the size is 20 and the scale is 20/24, about 0.83. The pivot is
     * x 0 (or the layout width in RTL) and y half the height. A null item gives scale 1.
     */
    private int scaleAndSave(Canvas canvas) {
        int save = canvas.save();
        float scale = item == null ? 1f : item.getScale();
        // An exact scale of 1 (expanded, no sizes, or scaling off) leaves the canvas
        // untransformed.
        if (scale != 1f) {
            boolean rtl = view != null && view.getLayoutDirection() == View.LAYOUT_DIRECTION_RTL;
            canvas.scale(scale, scale, rtl ? getWidth() : 0, getHeight() / 2f);
        }
        layoutChanged = false;
        return save;
    }

    @Override
    public void draw(Canvas canvas, Path highlight, Paint highlightPaint, int cursorOffsetVertical) {
        int save = scaleAndSave(canvas);
        source.draw(canvas, highlight, highlightPaint, cursorOffsetVertical);
        // Restoring to the saved count undoes the scale before the caller keeps drawing, even if
        // the source left extra saves.
        canvas.restoreToCount(save);
    }

    @Override
    public void draw(Canvas canvas, List<Path> highlightPaths, List<Paint> highlightPaints, Path selectionPath, Paint selectionPaint, int cursorOffsetVertical) {
        int save = scaleAndSave(canvas);
        source.draw(canvas, highlightPaths, highlightPaints, selectionPath, selectionPaint, cursorOffsetVertical);
        canvas.restoreToCount(save);
    }

    /**
     * Metrics stay unscaled, so line positions and widths describe the full-size text.
     */
    @Override public int getLineCount() { return source.getLineCount(); }
    @Override public int getLineTop(int line) { return source.getLineTop(line); }
    @Override public int getLineDescent(int line) { return source.getLineDescent(line); }
    @Override public int getLineStart(int line) { return source.getLineStart(line); }
    @Override public int getParagraphDirection(int line) { return source.getParagraphDirection(line); }
    @Override public boolean getLineContainsTab(int line) { return source.getLineContainsTab(line); }
    @Override public Directions getLineDirections(int line) { return source.getLineDirections(line); }
    @Override public int getTopPadding() { return source.getTopPadding(); }
    @Override public int getBottomPadding() { return source.getBottomPadding(); }
    @Override public int getEllipsisStart(int line) { return source.getEllipsisStart(line); }
    @Override public int getEllipsisCount(int line) { return source.getEllipsisCount(line); }
    @Override public int getEllipsizedWidth() { return source.getEllipsizedWidth(); }
    @Override public float getLineWidth(int line) { return source.getLineWidth(line); }
    @Override public float getLineMax(int line) { return source.getLineMax(line); }
    @Override public float getLineLeft(int line) { return source.getLineLeft(line); }
    @Override public float getLineRight(int line) { return source.getLineRight(line); }
}
