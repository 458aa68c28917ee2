package blur;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

/**
 * Measures how far a list has scrolled under its top bar and reports it to a BlurableView.
 */
public class RecyclerViewCalculator extends BlurCalculator<RecyclerView> {
    /** Progress counts from the list's top. */
    public static final int START_POSITION = 0;
    /** Progress reaches 1 after the height of the top view. */
    public static final int END_POSITION = -1;
    /** The app bar's mode: from the top, over the top view's height. */
    public static final int scrollMode = 0;
    /** Default blur paddings of the coordinator's lists, in pixels. */
    public static int blurPaddingTop = 0;
    public static int blurPaddingBottom = 0;

    @Override
    public int getScrollOffset(RecyclerView view) { return view.computeVerticalScrollOffset(); }

    public void calculate(RecyclerView recyclerView, View topView, View bottomView, BlurableView listener) {
        calculate(recyclerView, START_POSITION, END_POSITION, topView, bottomView, listener);
    }

    /**
     * Progress runs from 0 at offset start to 1 at offset end; with end not past start the
     * distance is the top view's height (with neither, any scrolling gives 1).
     */
    public void calculate(RecyclerView recyclerView, int start, int end, View topView, View bottomView, BlurableView listener) {
        if (recyclerView == null || listener == null) return;
        int offset = recyclerView.computeVerticalScrollOffset();
        int distance = end > start ? end - start : (topView != null ? topView.getHeight() : 0);
        float progress = distance <= 0 ? (offset > start ? 1f : 0f)
                : Math.max(0f, Math.min(1f, (offset - start) / (float) distance));
        listener.onScrollOffset(offset);
        listener.onScrollProgress(progress);
        listener.onAppBarScrolled(progress);
        if (offset <= start) listener.onScrollReset();
    }
}
