/*
 * Finishes a load-more on a VSmartRefreshLayout in two runs of one Runnable, and attempts tells
 * the runs apart. The first run clears or cancels states that need no finish animation. While
 * Loading, it instead moves to LoadFinish and reposts itself after delayMillis. The second run
 * asks the refresh component to finish, notifies footer listeners, replays a pending down or up
 * touch, then posts animateToOffset to scroll the content back. ScrollEndListener runs after that
 * scroll, or at once when no animator is made, to clear the loading flag and leave LoadFinish.
 */
package com.torviria.widget.smartrefresh;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ValueAnimator;
import android.view.MotionEvent;

import api.RefreshFooter;
import app.refresh.RefreshListener;

import com.torviria.widget.smartrefresh.constant.RefreshState;

import java.util.List;

public class ScrollAnimationTask implements Runnable {
    private final VSmartRefreshLayout layout;
    /**
     * Wait before the second run; used only when the first run reposts itself.
     */
    private final int delayMillis;
    /**
     * When true, finishing calls notifyFinish(true), and with load-more enabled the footer can
     * stay shown at its height instead of scrolling to 0.
     */
    private final boolean resetState;
    private final boolean success;
    private final boolean useDelay;
    /**
     * Zero selects the first run of run(); the Loading branch increments it before reposting, so
     * the repost takes the second run.
     */
    public int attempts;

    public ScrollAnimationTask(VSmartRefreshLayout layout,
            int delayMillis,
            boolean resetState,
            boolean success,
            boolean useDelay) {
        this.layout = layout;
        this.delayMillis = delayMillis;
        this.resetState = resetState;
        this.success = success;
        this.useDelay = useDelay;
        this.attempts = 0;
    }

    @Override
    public void run() {
        if (this.attempts == 0) {
            // The load already ended (state None, last state Loading), so only the last state is
            // cleared and any animation stopped.
            if (VSmartRefreshLayout.getState(layout) == RefreshState.None
                && VSmartRefreshLayout.getLastState(layout) == RefreshState.Loading) {
                VSmartRefreshLayout.setLastState(layout, RefreshState.None);
                layout.stopAnimation();
            } else if (layout.reboundAnimator != null && (VSmartRefreshLayout.getState(layout).isDragging || VSmartRefreshLayout.getState(layout) == RefreshState.LoadReleased)
                && VSmartRefreshLayout.getState(layout).isFooter) {
                layout.reboundAnimator.setDuration(0);
                layout.reboundAnimator.cancel();
                layout.reboundAnimator = null;
                layout.stopAnimation();

                if (layout.scroller.animateTo(0) == null) {
                    layout.setState(RefreshState.None);
                } else {
                    layout.setState(RefreshState.PullUpCanceled);
                }
            } else if (VSmartRefreshLayout.getState(layout) == RefreshState.Loading
                && layout.refreshComponent != null && layout.overScroller != null) {
                layout.stopAnimation();
                attempts++;
                VSmartRefreshLayout.getHandler(layout).postDelayed(this, delayMillis);
                layout.setState(RefreshState.LoadFinish);
                return;
            }
            // Reached after the first two branches and when no branch matches.
            if (resetState) {
                layout.notifyFinish(true);
            }
        } else {
            // The returned value is the wait before scrolling back. Integer.MAX_VALUE skips the
            // scroll-back entirely and leaves the layout where it is.
            int delay = layout.refreshComponent.onFinish(layout, success, useDelay);
            // Listeners hear of the finish only while the footer is not in its no-more-data state.
            if (!VSmartRefreshLayout.isFooterNoMore(layout) && layout.refreshComponent instanceof RefreshFooter) {
                for (RefreshListener listener : (List<RefreshListener>) VSmartRefreshLayout.getRefreshListeners(layout)) {
                    listener.onFooterFinished((RefreshFooter) layout.refreshComponent, success);
                }
            }
            if (delay < Integer.MAX_VALUE) {
                // With bounce, only the part beyond the footer height is scrolled back. For
                // example, offset -150 with footer height 100 gives -150 - max(-150, -100) = -50,
                // while offset -80 gives 0. Without bounce, the whole offset is used.
                boolean overScrollBounceEnabled = resetState && VSmartRefreshLayout.isEnableLoadMore(layout)
                    && VSmartRefreshLayout.getOffset(layout) < 0 && layout.overScroller.canOverScroll();
                int offset = VSmartRefreshLayout.getOffset(layout) - (overScrollBounceEnabled ?
                    Math.max(VSmartRefreshLayout.getOffset(layout), -VSmartRefreshLayout.getFooterHeight(layout))
                    : 0);
                // Replay the pending touch sequence against the adjusted offset
                if (VSmartRefreshLayout.hasPendingDown(layout) || VSmartRefreshLayout.hasPendingUp(layout)) {
                    // Every synthesized event shares this one timestamp as both down time and
                    // event time.
                    long originUpTime = System.currentTimeMillis();
                    if (VSmartRefreshLayout.hasPendingDown(layout)) {
                        VSmartRefreshLayout.setDownY(layout, VSmartRefreshLayout.getTouchY(layout));
                        VSmartRefreshLayout.setOffset(layout, VSmartRefreshLayout.getOffset(layout) - offset);
                        VSmartRefreshLayout.setPendingDown(layout, false);
                        // A fixed offset shifts the replayed touch by the amount being scrolled
                        // back; otherwise the touch point is used as is.
                        int touchOffset = VSmartRefreshLayout.isFixedOffset(layout) ? offset : 0;
                        float touchX = VSmartRefreshLayout.getTouchX(layout);
                        // DOWN lands twice the touch slop below the touch point. The MOVE that
                        // follows, back to touchY + touchOffset, is therefore a 2 × slop upward
                        // movement.
                        float touchY = VSmartRefreshLayout.getTouchY(layout) + touchOffset + VSmartRefreshLayout.getTouchSlop(layout) * 2;
                        VSmartRefreshLayout.dispatchDown(layout, MotionEvent.obtain(originUpTime, originUpTime, MotionEvent.ACTION_DOWN, touchX, touchY, 0));
                        VSmartRefreshLayout.dispatchMove(layout, MotionEvent.obtain(originUpTime, originUpTime, MotionEvent.ACTION_MOVE, VSmartRefreshLayout.getTouchX(layout), VSmartRefreshLayout.getTouchY(layout) + touchOffset, 0));
                    }
                    if (VSmartRefreshLayout.hasPendingUp(layout)) {
                        // The pending up is replayed after any down, then the stored offset is
                        // zeroed.
                        VSmartRefreshLayout.setSecondaryOffset(layout, 0);
                        VSmartRefreshLayout.dispatchUp(layout, MotionEvent.obtain(originUpTime, originUpTime, MotionEvent.ACTION_UP, VSmartRefreshLayout.getTouchX(layout), VSmartRefreshLayout.getTouchY(layout), 0));
                        VSmartRefreshLayout.setPendingUp(layout, false);
                        VSmartRefreshLayout.setOffset(layout, 0);
                    }
                }
                // The offset test runs after the replay, which may have changed it. A negative
                // offset waits delay only when useDelay is set; everything else scrolls back at
                // once.
                VSmartRefreshLayout.getHandler(layout).postDelayed(
                    () -> animateToOffset(offset, resetState),
                    VSmartRefreshLayout.getOffset(layout) < 0 ? (useDelay ? delay : 0) : 0);
            }
        }
    }

    /**
     * Scrolls the content back at the end of a load and always finishes through ScrollEndListener.
     * A positive offset animates to 0. A negative offset stops at the footer height when
     * resetState and load-more allow it, or goes to 0. An over-scroll update listener, or a zero
     * offset, makes it jump to 0 with no animation.
     */
    public final void animateToOffset(int offset, boolean resetState) {
        ValueAnimator.AnimatorUpdateListener updateListener = null;
        // The offset argument only decides whether over-scroll handling applies; the branches
        // below read the layout's current offset.
        if (VSmartRefreshLayout.isOverScrollEnabled(layout) && offset < 0) {
            updateListener = layout.overScroller.createUpdateListener(VSmartRefreshLayout.getOffset(layout));
            if (updateListener != null) {
                // The listener is fired once by hand with a throwaway 0→0 animator.
                updateListener.onAnimationUpdate(ValueAnimator.ofInt(0, 0));
            }
        }
        Animator animator = null;
        ScrollEndListener animatorListener = new ScrollEndListener(this, resetState);
        if (VSmartRefreshLayout.getOffset(layout) > 0) {
            animator = layout.scroller.animateTo(0);
        } else if (updateListener == null && VSmartRefreshLayout.getOffset(layout) != 0) {
            if (resetState && VSmartRefreshLayout.isEnableLoadMore(layout)) {
                // Only an offset past the footer, e.g. -150 with height 100, animates back to
                // -100. A shallower offset already shows the footer, so only the state is reset.
                if (VSmartRefreshLayout.getOffset(layout) < -VSmartRefreshLayout.getFooterHeight(layout)) {
                    animator = layout.scroller.animateTo(-VSmartRefreshLayout.getFooterHeight(layout));
                } else {
                    layout.setState(RefreshState.None);
                }
            } else {
                animator = layout.scroller.animateTo(0);
            }
        } else {
            // The rebound is ended with zero duration, so ScrollEndListener ignores its end
            // callback if it is attached.
            if (layout.reboundAnimator != null) {
                layout.reboundAnimator.setDuration(0);
                layout.reboundAnimator.cancel();
                layout.reboundAnimator = null;
            }
            layout.scroller.moveTo(0, false);
            layout.scroller.setStateInternal(RefreshState.None);
        }
        if (animator != null) {
            animator.addListener(animatorListener);
        } else {
            // Without an animator, the end handling runs right away with a null animation, which
            // the duration check lets through.
            animatorListener.onAnimationEnd(null);
        }
    }

    public class ScrollEndListener extends AnimatorListenerAdapter {
        private final ScrollAnimationTask task;
        private final boolean resetOnEnd;

        public ScrollEndListener(ScrollAnimationTask task, boolean resetOnEnd) {
            this.task = task;
            this.resetOnEnd = resetOnEnd;
        }

        @Override
        public void onAnimationEnd(Animator animation) {
            // Ends from zero-duration animators, such as a cancelled rebound, are ignored so they
            // don't reset state early.
            if (animation != null && animation.getDuration() == 0) {
                return;
            }
            VSmartRefreshLayout.setLoadAnimating(task.layout, false);
            if (resetOnEnd) {
                task.layout.notifyFinish(true);
            }
            // Leaves LoadFinish only if nothing else changed the state meanwhile.
            if (VSmartRefreshLayout.getState(task.layout) == RefreshState.LoadFinish) {
                task.layout.setState(RefreshState.None);
            }
        }
    }
}
