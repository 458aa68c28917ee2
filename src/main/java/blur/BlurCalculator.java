package blur;

import android.view.View;

/**
 * Works out how far a scrolling view's content lies under the top and the bottom bar and tells the
 * screen (onScrollTopCalculated / onScrollBottomCalculated, 0 = nothing under the bar, 1 = content
 * under it).
 */
public class BlurCalculator<V extends View> {
    private boolean enabled;
    private int scrollRange;

    public void setEnabled(boolean enabled) { this.enabled = enabled; }

    /** The content's vertical scroll offset in pixels. */
    public int getScrollOffset(V view) { return view.getScrollY(); }

    public int getScrollRange() { return scrollRange; }

    public void onScroll(V view, int topPadding, int bottomPadding, View topView, View bottomView, BlurableView params) {
        if (!enabled || view == null || params == null) return;
        int offset = getScrollOffset(view);
        scrollRange = Math.max(scrollRange, offset);
        params.onScrollTopCalculated(percent(offset, topView, topPadding));
        params.onScrollBottomCalculated(view.canScrollVertically(1) ? 1f : 0f);
    }

    public void onTransContent(V view, int topPadding, int bottomPadding, View topView, View bottomView, float transContentY,
                               BlurableView params) {
        onScroll(view, topPadding, bottomPadding, topView, bottomView, params);
    }

    /** offset over the bar's height (with its padding), at most 1. */
    static float percent(int offset, View bar, int padding) {
        int height = (bar == null ? 0 : bar.getHeight()) + padding;
        if (offset <= 0) return 0f;
        return height <= 0 ? 1f : Math.min(1f, offset / (float) height);
    }
}
