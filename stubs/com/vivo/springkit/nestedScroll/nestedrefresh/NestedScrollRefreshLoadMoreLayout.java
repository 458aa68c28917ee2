// Stand-in for the vendor spring-scroll library's pull-to-refresh layout (not served by any
// registry): a NestedScrollLayout stand-in that keeps its listeners and switches. A list's drag past
// its top or end (the nested scroll that the list can't take) pulls it; released past the header's or
// footer's height, the pull runs the refresh or load-more listener. No spring animation.
package com.vivo.springkit.nestedScroll.nestedrefresh;

import android.content.Context;
import android.util.AttributeSet;
import com.vivo.springkit.nestedScroll.NestedScrollLayout;
import java.util.ArrayList;
import java.util.List;

public class NestedScrollRefreshLoadMoreLayout extends NestedScrollLayout {
    public final List<Object> scrollListeners = new ArrayList<>();
    public Object scrollChangeListener;
    public boolean loadMoreEnabled = true, refreshEnabled = true, needForbiddenPreFling = true;

    public NestedScrollRefreshLoadMoreLayout(Context context) { super(context); }
    public NestedScrollRefreshLoadMoreLayout(Context context, AttributeSet attrs) { super(context, attrs); }
    public NestedScrollRefreshLoadMoreLayout(Context context, AttributeSet attrs, int defStyleAttr) { super(context, attrs, defStyleAttr); }

    /** Sets (or clears with null) the scroll-change listener. */
    public void W(Object listener) { scrollChangeListener = listener; }
    /** Adds a scroll listener. */
    public void l(Object listener) { if (listener != null && !scrollListeners.contains(listener)) scrollListeners.add(listener); }
    /** Removes a scroll listener. */
    public void K(Object listener) { scrollListeners.remove(listener); }
    /** Turns load-more on or off. */
    public void b0(boolean enable) { loadMoreEnabled = enable; }
    public void setRefreshEnabled(boolean enable) { refreshEnabled = enable; }
    public void setNeedForbiddenPreFling(boolean need) { needForbiddenPreFling = need; }

    public boolean pullEnabled;
    public android.view.View refreshHeader, loadMoreFooter;
    public Runnable refreshListener, loadMoreListener;
    public boolean refreshing, loadingMore;
    /** Turns the pull effect on or off. */
    public void c0(boolean enable) { pullEnabled = enable; }
    /** Sets the refresh header, shown as the content is pulled down. */
    public void a0(android.view.View header) { refreshHeader = header; }
    /** Sets the load-more footer, shown as the content is pulled up. */
    public void V(android.view.View footer) { loadMoreFooter = footer; }
    /** Turns the pull-down refresh on or off. */
    public void Z(boolean enable) { refreshEnabled = enable; }
    /** Sets (or clears with null) what runs when a pull-down is released past the header. */
    public void Y(Runnable listener) { refreshListener = listener; }
    /** Sets what runs when a pull-up is released past the footer. */
    public void X(Runnable listener) { loadMoreListener = listener; }
    /** Sets whether a refresh is running (false ends it). */
    public void O(boolean refreshing) { this.refreshing = refreshing; }
    public int loadMoreEndMode;
    /** Sets whether a load-more is running (false ends it), with the layout's end mode. */
    public void M(boolean loading, int endMode) { loadingMore = loading; loadMoreEndMode = endMode; }

    /** The fling scroller; this stand-in never flings, so it stays null. */
    public Scroller overScroller;
    /** The refresh status that the real layout sets as a pull goes on; 0 until set. */
    public int status;
    public void setStatus(int status) { this.status = status; }

    /** The pull so far: positive down past the top, negative up past the end. */
    private int pull;

    @Override
    public void onNestedScroll(android.view.View target, int dxConsumed, int dyConsumed, int dxUnconsumed, int dyUnconsumed) {
        super.onNestedScroll(target, dxConsumed, dyConsumed, dxUnconsumed, dyUnconsumed);
        if (!pullEnabled || dyUnconsumed == 0) return;
        pull -= dyUnconsumed;
        android.view.View edge = pull > 0 ? refreshHeader : loadMoreFooter;
        boolean enabled = pull > 0 ? refreshEnabled && refreshListener != null : loadMoreEnabled && loadMoreListener != null;
        int height = edge != null && edge.getLayoutParams() != null ? edge.getLayoutParams().height : 0;
        int next = enabled && height > 0 && Math.abs(pull) >= height ? 2 : 1;
        if (next != status) setStatus(next);
    }

    @Override
    public void onStopNestedScroll(android.view.View child) {
        super.onStopNestedScroll(child);
        Runnable release = status != 2 ? null : pull > 0 ? refreshListener : loadMoreListener;
        pull = 0;
        if (release != null) {
            setStatus(3);
            release.run();
        } else if (status != 0) {
            setStatus(0);
        }
    }

    /** The library's scroller: y() tells whether it has finished, k() advances it and tells whether it still moves. */
    public static class Scroller extends android.widget.OverScroller {
        public Scroller(Context context) { super(context); }
        public boolean y() { return isFinished(); }
        public boolean k() { return computeScrollOffset(); }
    }
}
