/*
 * Smooth-scrolls a RecyclerView to a target with a chosen easing curve and a fixed pixel gap. The
 * snap preferences pick the start or end edge based on reverseLayout. calculateDtToFit shifts that
 * edge's distance by offsetPx, and onTargetFound turns the resulting dx and dy into one timed,
 * eased move. Call setOffsetPx and setReverseLayout before the scroll starts, because both are
 * read only once the target view is found.
 */
package recyclerview;

import android.content.Context;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.animation.Interpolator;

import androidx.recyclerview.widget.LinearSmoothScroller;
import androidx.recyclerview.widget.RecyclerView;

/**
 * Smooth scroll to a position that eases with the given interpolator and stops offsetPx from the
 * start of the list (its end when the layout is reversed).
 */
public class InterpolatedSmoothScroller extends LinearSmoothScroller {
    /**
     * If this is null, onTargetFound falls back to LinearSmoothScroller's decelerate interpolator.
     */
    private final Interpolator interpolator;
    private int offsetPx;
    private boolean reverseLayout;

    public InterpolatedSmoothScroller(Context context, Interpolator interpolator) {
        super(context);
        this.interpolator = interpolator;
    }

    public void setOffsetPx(int offsetPx) { this.offsetPx = offsetPx; }

    public void setReverseLayout(boolean reverseLayout) { this.reverseLayout = reverseLayout; }

    @Override
    protected int getVerticalSnapPreference() { return reverseLayout ? SNAP_TO_END : SNAP_TO_START; }

    @Override
    protected int getHorizontalSnapPreference() { return reverseLayout ? SNAP_TO_END : SNAP_TO_START; }

    @Override
    public int calculateDtToFit(int viewStart, int viewEnd, int boxStart, int boxEnd, int snapPreference) {
        int dt = super.calculateDtToFit(viewStart, viewEnd, boxStart, boxEnd, snapPreference);
        // For a start snap with offsetPx 20, a view 100 px below the box start gives dt -100 from
        // super, so this returns -80 and the view stops 20 px below the start; in reverse the
        // offset is subtracted, so the view stops offsetPx short of the end edge.
        return reverseLayout ? dt - offsetPx : dt + offsetPx;
    }

    @Override
    protected void onTargetFound(View targetView, RecyclerView.State state, Action action) {
        int dx = calculateDxToMakeVisible(targetView, getHorizontalSnapPreference());
        int dy = calculateDyToMakeVisible(targetView, getVerticalSnapPreference());
        int distance = (int) Math.sqrt(dx * dx + dy * dy);
        int time = calculateTimeForDeceleration(distance);
        // The signs are flipped because dx and dy move the view while the action takes scroll
        // amounts; a time of 0 (target already in place) leaves the action unchanged.
        if (time > 0) action.update(-dx, -dy, time, interpolator != null ? interpolator : mDecelerateInterpolator);
    }
}
