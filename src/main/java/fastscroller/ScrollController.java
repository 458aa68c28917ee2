/*
 * Draws a draggable fast-scroll thumb over a RecyclerView. As an item decoration, it recomputes
 * the thumb rectangle in onDrawOver from the list's scroll range, extent and offset each time the
 * list draws. As an item touch listener, it claims a gesture that starts on that rectangle and
 * turns finger movement into scrollBy calls. thumbBounds is shared: the drawing pass and the
 * ACTION_DOWN check refresh it, and moves read its height.
 */
package fastscroller;

import android.graphics.Canvas;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.view.MotionEvent;

import androidx.recyclerview.widget.RecyclerView;

/**
 * The kit's fast scroller of a list: a thumb at the list's end edge, as tall and as far down as
 * the visible part is of the whole list, within the vertical padding; dragging the thumb scrolls
 * the list by the same share. Made by ScrollControllerBuilder.
 */
public class ScrollController extends RecyclerView.ItemDecoration implements RecyclerView.OnItemTouchListener {
    private final RecyclerView view;
    private final Drawable thumb;
    private final int thumbWidth;
    private final int minThumbHeight;
    private final Rect padding = new Rect();
    private final Rect thumbBounds = new Rect();
    private boolean enabled = true;
    private boolean dragging;
    private float lastY;

    /**
     * The controller attaches itself at once, which is why enabled starts true. setEnable then
     * adds or removes both registrations together.
     */
    ScrollController(RecyclerView view, Rect padding, Drawable thumb, int thumbWidth, int minThumbHeight) {
        this.view = view;
        this.padding.set(padding);
        this.thumb = thumb;
        this.thumbWidth = thumbWidth;
        this.minThumbHeight = minThumbHeight;
        view.addItemDecoration(this);
        view.addOnItemTouchListener(this);
    }

    /** Turns the scroller on or off; off, it is taken off the list. */
    public void setEnable(boolean enable) {
        if (enabled == enable) return;
        enabled = enable;
        if (enable) {
            view.addItemDecoration(this);
            view.addOnItemTouchListener(this);
        } else {
            view.removeItemDecoration(this);
            view.removeOnItemTouchListener(this);
        }
    }

    /** The thumb is drawn in the list's own canvas, so it moves with the list: only redrawn. */
    public void updateTranslationY(float translationY) {
        view.invalidate();
    }

    public void setVerticalPadding(int top, int bottom) {
        padding.top = top;
        padding.bottom = bottom;
        view.invalidate();
    }

    /**
     * Example: range 2000, extent 500, height 600 and no padding give a 600 track and a 150 thumb
     * (600*500/2000, unless minThumbHeight is larger). Offset 750 of 1500 scrollable puts the top
     * at 450*750/1500 = 225. The method returns false, so nothing is drawn or dragged, when the
     * list fits its view or the padding leaves no track.
     */
    private boolean updateThumbBounds() {
        int range = view.computeVerticalScrollRange();
        int extent = view.computeVerticalScrollExtent();
        int track = view.getHeight() - padding.top - padding.bottom;
        if (range <= extent || track <= 0) return false;
        int height = Math.max(minThumbHeight, track * extent / range);
        // The product goes through long so that a tall track times a large offset does not
        // overflow int.
        int top = padding.top + (int) ((long) (track - height) * view.computeVerticalScrollOffset() / (range - extent));
        boolean rtl = view.getLayoutDirection() == android.view.View.LAYOUT_DIRECTION_RTL;
        int left = rtl ? padding.left : view.getWidth() - padding.right - thumbWidth;
        thumbBounds.set(left, top, left + thumbWidth, top + height);
        return true;
    }

    @Override
    public void onDrawOver(Canvas canvas, RecyclerView parent, RecyclerView.State state) {
        if (!updateThumbBounds()) return;
        thumb.setBounds(thumbBounds);
        thumb.draw(canvas);
    }

    @Override
    public boolean onInterceptTouchEvent(RecyclerView rv, MotionEvent e) {
        if (e.getActionMasked() == MotionEvent.ACTION_DOWN && updateThumbBounds()
                && thumbBounds.contains((int) e.getX(), (int) e.getY())) {
            dragging = true;
            lastY = e.getY();
        }
        // While this is true, RecyclerView sends the rest of the gesture to onTouchEvent instead
        // of scrolling the list itself.
        return dragging;
    }

    @Override
    public void onTouchEvent(RecyclerView rv, MotionEvent e) {
        switch (e.getActionMasked()) {
            case MotionEvent.ACTION_MOVE:
                // Converts the finger's step into list pixels. With a 450 px free track and 1500
                // scrollable, a 30 px move scrolls round(30*1500/450) = 100.
                int track = view.getHeight() - padding.top - padding.bottom - thumbBounds.height();
                if (track > 0) {
                    int scrollable = view.computeVerticalScrollRange() - view.computeVerticalScrollExtent();
                    view.scrollBy(0, Math.round((e.getY() - lastY) * scrollable / track));
                }
                lastY = e.getY();
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                dragging = false;
                break;
            default:
                break;
        }
    }

    @Override
    public void onRequestDisallowInterceptTouchEvent(boolean disallowIntercept) {
    }
}
