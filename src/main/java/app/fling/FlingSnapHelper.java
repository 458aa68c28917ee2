/*
 * Turns a RecyclerView fling into a snap that lands on a whole item and settles with a spring-like
 * rebound curve. onFling stores the fling velocities and, above the view's minimum fling velocity,
 * asks findTargetSnapPosition for a target. That target is the current snap view plus an item
 * count estimated from a velocity-dependent friction, the fling decelerator's projected distance
 * and the average child size. A LinearSmoothScroller scrolls to it, and onTargetFound replaces the
 * last step with a rebound interpolation over the exact snap distance. A scroll listener re-snaps
 * when scrolling goes idle and keeps the edge and fling flags that callers read;
 * attachToRecyclerView must run first, since it creates the interpolator and decelerator the other
 * methods use.
 */
package app.fling;

import android.graphics.PointF;
import android.util.DisplayMetrics;
import android.view.View;

import androidx.recyclerview.widget.LinearSmoothScroller;
import androidx.recyclerview.widget.OrientationHelper;
import androidx.recyclerview.widget.RecyclerView;

import com.vivo.springkit.nestedScroll.NestedScrollLayout;

import java.lang.ref.WeakReference;

import app.interpolator.ReboundInterpolator;
import app.rebound.ReboundDefaults;
import app.scroll.FlingDecelerator;
import spring.SpringConfig;
import animutil.AnimLog;
import animutil.ConfigReader;

/**
 * 弹性惯性助手类
 */
public class FlingSnapHelper extends RecyclerView.OnFlingListener {
    /**
     * Spring tension for the rebound; this and the other ConfigReader values are read once when
     * the class loads, with the given defaults used as fallbacks.
     */
    public static final float tension = ConfigReader.readFloat("test_scroll_config_tension", 15.5f);
    public static final float friction = ConfigReader.readFloat("test_scroll_config_friction", 8.0f);
    public static final float minFriction = ConfigReader.readFloat("test_scroll_config_min_friction", 2.0f);
    public static final float maxFriction = ConfigReader.readFloat("test_scroll_config_max_friction", 4.0f);
    // 低惯性速度：阻尼为maxFriction
    public static final int lowVelocity = (int) ConfigReader.readFloat("test_scroll_config_low_velocity", 3000.0f);
    // 高惯性速度：阻尼为minFriction
    public static final int highVelocity = (int) ConfigReader.readFloat("test_scroll_config_high_velocity", 13000.0f);
    /**
     * Default cap on the magnitude of the velocity handed to the rebound spring in startRebound.
     */
    public static final int maxFlingVelocity = (int) ConfigReader.readFloat("test_scroll_config_max_fling_velocity", 7000.0f);
    public static final float tensionRebound = ConfigReader.readFloat("test_scroll_config_tension_rebound", ReboundDefaults.TENSION);
    public static final float frictionRebound = ConfigReader.readFloat("test_scroll_config_friction_rebound", ReboundDefaults.FRICTION);
    public static final float minFrictionRebound = ConfigReader.readFloat("test_scroll_config_min_friction_rebound", ReboundDefaults.MIN_FRICTION);
    public static final float maxFrictionRebound = ConfigReader.readFloat("test_scroll_config_max_friction_rebound", ReboundDefaults.MAX_FRICTION);
    public static final int lowVelocityRebound = (int) ConfigReader.readFloat("test_scroll_config_low_velocity_rebound", 5000.0f);
    public static final int highVelocityRebound = (int) ConfigReader.readFloat("test_scroll_config_high_velocity_rebound", 13000.0f);
    public static final int maxFlingVelocityRebound = (int) ConfigReader.readFloat("test_scroll_config_max_fling_velocity_rebound", 20000.0f);
    /**
     * Values returned by getLayoutDirectionMode and compared against it in findSnapView and
     * distanceToStart.
     */
    public static int LAYOUT_DIRECTION_MODE_LTR = 0;
    public static int LAYOUT_DIRECTION_MODE_RTL = 1;
    /**
     * The attached view, or null; set only through attachToRecyclerView, which also moves the
     * listeners.
     */
    public RecyclerView recyclerView;
    /**
     * The two helpers below are cached and rebuilt whenever a different LayoutManager is passed
     * in, so they never measure with a stale manager.
     */
    public OrientationHelper horizontalHelper;
    public OrientationHelper verticalHelper;
    /**
     * Last fling velocities recorded by onFling; onTargetFound reads them later, after the smooth
     * scroll reaches its target, to start the rebound.
     */
    public int velocityX;
    public int velocityY;
    /**
     * Built from the class-level tension and friction; when it is not null, startRebound passes
     * these values to the interpolator explicitly.
     */
    public SpringConfig springConfig = new SpringConfig(tension, friction);
    /**
     * 低惯性速度：阻尼为maxFriction
     */
    public float lowVelocityFriction = maxFriction;
    /**
     * 高惯性速度：阻尼为minFriction
     */
    public float highVelocityFriction = minFriction;
    /**
     * 惯性低于该阈值：阻尼为maxFriction
     */
    public int lowVelocityThreshold = lowVelocity;
    /**
     * 惯性高于该阈值：阻尼为minFriction
     */
    public int highVelocityThreshold = highVelocity;
    /**
     * Instance copy of maxFlingVelocity, so one helper can change its cap without touching the
     * shared default.
     */
    public int flingVelocityLimit = maxFlingVelocity;
    /**
     * Friction most recently chosen by updateCurrentFriction; 0 means the decelerator was started
     * without an explicit friction.
     */
    public float currentFriction = 0;
    /**
     * Projects fling duration and distance from a velocity and friction; it is created in
     * attachToRecyclerView and is null until then.
     */
    public FlingDecelerator flingDecelerator;
    /**
     * When true, the interpolator is set to smoothing at attach time, reset at each fling and fed
     * velocity samples while seeking the target.
     */
    public boolean reboundPending = false;
    public boolean snapInProgress = false;
    /**
     * Gates the re-snap done by the scroll listener when scrolling goes idle; false by default, so
     * idle snapping is off until enabled.
     */
    public boolean allowSnapToTarget = false;
    // 停留位置：0 Start，1 Center
    public int snapMode = 0;
    // 是否已达边缘
    public boolean atEdge = false;
    /**
     * Set to true by the idle handler when the last target was an edge item and the nested scroll
     * layout is still alive; cleared when a fling or a new scroll starts.
     */
    public boolean flingInProgress = false;
    /**
     * Interpolator position captured at an edge idle, exposed through getReboundDistance; reset to
     * 0 alongside flingInProgress.
     */
    public float reboundDistance = 0;
    /**
     * Optional extra listener that onFling notifies first; its return value is ignored.
     */
    public RecyclerView.OnFlingListener onFlingListener;
    /**
     * Supplies both the rebound duration and the interpolation for the final scroll step;
     * recreated on every attach to a non-null view.
     */
    public ReboundInterpolator reboundInterpolator;
    /**
     * Held weakly, so the layout can be collected while this helper lives;
     * isNestedScrollLayoutAlive must be checked before each get().
     */
    public WeakReference<NestedScrollLayout> nestedScrollLayoutRef;
    /**
     * Added in setupCallbacks and removed in destroyCallbacks; it tracks movement between idle
     * states and drives idle snapping.
     */
    public final RecyclerView.OnScrollListener scrollListener = new RecyclerView.OnScrollListener() {
        // True once onScrolled reports any nonzero movement since the last idle state.
        public boolean hasScrolled = false;

        // On a non-idle state with no movement yet, a new gesture or settle is starting, so the
        // edge fling state is cleared. On idle after movement, it records edge state and re-snaps
        // the nearest view.
        @Override
        public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
            super.onScrollStateChanged(recyclerView, newState);
            if (!hasScrolled && newState != RecyclerView.SCROLL_STATE_IDLE) {
                flingInProgress = false;
                reboundDistance = 0;
            }
            // Idle states that arrive without movement in between do nothing, which keeps a snap's
            // own smoothScrollBy from looping once it has settled.
            if (newState == RecyclerView.SCROLL_STATE_IDLE) {
                if (hasScrolled) {
                    hasScrolled = false;
                    // The rebound can still be overshooting at the list edge when the RecyclerView
                    // reports idle, so the fling is kept marked as running and the interpolator's
                    // last position is kept.
                    if (isNestedScrollLayoutAlive() && atEdge) { // 边缘滚动中Idle仍在fling中
                        flingInProgress = true;
                        if (reboundInterpolator != null) {
                            reboundDistance = reboundInterpolator.getLastPosition();
                        }
                    }
                    // Both orientation branches call the same snap; they differ only in the log,
                    // and a manager that scrolls in neither direction is not snapped.
                    RecyclerView.LayoutManager lm = recyclerView.getLayoutManager();
                    if (lm != null) {
                        if (allowSnapToTarget) {
                            if (lm.canScrollHorizontally()) {
                                AnimLog.debug("FlingSnapHelper", "Horizontally SCROLL_STATE_IDLE");
                                snapToTargetExistingView();
                            } else if (lm.canScrollVertically()) {
                                AnimLog.debug("FlingSnapHelper", "Vertically SCROLL_STATE_IDLE");
                                snapToTargetExistingView();
                            }
                        } else {
                            AnimLog.info("FlingSnapHelper", "mAllowSnapToTarget = false");
                        }
                    } else {
                        AnimLog.info("FlingSnapHelper", "LayoutManager == null");
                    }
                    AnimLog.debug("FlingSnapHelper", "fling end");
                }
            }
        }

        @Override
        public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
            // Zero-delta callbacks, such as those after a layout pass, do not count as movement.
            if (dx != 0 || dy != 0) {
                AnimLog.debug("FlingSnapHelper", "onScrolled: (" + dx + ", " + dy + ")");
                hasScrolled = true;
            }
        }
    };

    /**
     * Sets up the interpolator to travel delta pixels starting at currVelocity. The edge flag
     * decides whether the interpolator clamps its output, so findTargetSnapPosition must have run
     * before this.
     */
    private void startRebound(int delta, int currVelocity) {
        if (springConfig != null) {
            // Keeps the sign and caps the magnitude: with the default limit of 7000, a velocity of
            // -9000 becomes -7000 and 5000 stays 5000.
            currVelocity = (int) Math.signum(currVelocity) * Math.min(Math.abs(currVelocity), flingVelocityLimit);// 限制
            AnimLog.debug("FlingSnapHelper", "ReboundInterpolator.setValue: " + "distance=" + delta
                    + " velocity=" + currVelocity + " tension=" + springConfig.tension + " friction=" + springConfig.friction);
            reboundInterpolator.setTargetWithTension(delta, currVelocity, springConfig.tension, springConfig.friction);
        } else {
            reboundInterpolator.setTarget(delta, currVelocity);
        }
        // Clamping is on only when the target is the first or last item.
        reboundInterpolator.setClampEnabled(atEdge);
    }

    /**
     * Detaches from the current view; the view's fling listener is cleared outright, not restored.
     */
    private void destroyCallbacks() {
        recyclerView.removeOnScrollListener(scrollListener);
        recyclerView.setOnFlingListener(null);
    }

    public final boolean isNestedScrollLayoutAlive() {
        return nestedScrollLayoutRef != null && nestedScrollLayoutRef.get() != null;
    }

    /**
     * Returns the cached horizontal helper and creates a new one when none exists or it belongs to
     * another manager.
     */
    private OrientationHelper getHorizontalHelper(RecyclerView.LayoutManager layoutManager) {
        if (horizontalHelper == null || horizontalHelper.getLayoutManager() != layoutManager) {
            horizontalHelper = OrientationHelper.createHorizontalHelper(layoutManager);
        }
        return horizontalHelper;
    }

    private OrientationHelper getVerticalHelper(RecyclerView.LayoutManager layoutManager) {
        if (verticalHelper == null || verticalHelper.getLayoutManager() != layoutManager) {
            verticalHelper = OrientationHelper.createVerticalHelper(layoutManager);
        }
        return verticalHelper;
    }

    /**
     * Precondition: the view must have no fling listener yet, otherwise attaching throws
     * IllegalStateException.
     */
    private void setupCallbacks() {
        if (recyclerView.getOnFlingListener() != null) {
            throw new IllegalStateException("An instance of OnFlingListener already set.");
        }
        recyclerView.addOnScrollListener(scrollListener);
        recyclerView.setOnFlingListener(this);
    }

    /**
     * Returns true only when a smooth scroll toward a snap target has started. On false, onFling
     * returns false and RecyclerView runs its ordinary fling instead.
     */
    private boolean snapFromFling(RecyclerView.LayoutManager layoutManager, int velocityX, int velocityY) {
        if (!(layoutManager instanceof RecyclerView.SmoothScroller.ScrollVectorProvider)) {
            return false;
        }
        RecyclerView.SmoothScroller smoothScroller = createScroller(layoutManager);
        if (smoothScroller == null) {
            return false;
        }
        int targetPosition = findTargetSnapPosition(layoutManager, velocityX, velocityY);
        if (targetPosition == RecyclerView.NO_POSITION) {
            return false;
        }
        smoothScroller.setTargetPosition(targetPosition);
        layoutManager.startSmoothScroll(smoothScroller);
        AnimLog.debug("FlingSnapHelper", "snapFromFling start smoothScroll : targetPosition = " + targetPosition);
        return true;
    }

    /**
     * Calculates the scroll needed to snap the given view.
     *
     * @param targetView target view
     * @return the x and y distances to scroll
     */
    public int[] calculateDistanceToFinalSnap(RecyclerView.LayoutManager layoutManager, View targetView) {
        // Each axis is measured only if the manager scrolls along it; any snapMode other than
        // start is treated as center here. A positive value means the view lies past the anchor,
        // so scrolling by it moves the view onto the anchor.
        int[] out = new int[2];
        if (layoutManager.canScrollHorizontally()) {
            if (isSnapToStart()) {
                out[0] = distanceToStart(layoutManager, targetView, getHorizontalHelper(layoutManager));
            } else { // snapToCenter
                out[0] = distanceToCenter(layoutManager, targetView, getHorizontalHelper(layoutManager));
            }
        } else {
            out[0] = 0;
        }
        if (layoutManager.canScrollVertically()) {
            if (isSnapToStart()) {
                out[1] = distanceToStart(layoutManager, targetView, getVerticalHelper(layoutManager));
            } else { // snapToCenter
                out[1] = distanceToCenter(layoutManager, targetView, getVerticalHelper(layoutManager));
            }
        } else {
            out[1] = 0;
        }
        AnimLog.debug("FlingSnapHelper", "calculateDistanceToFinalSnap x=" + out[0] + " , y=" + out[1]);
        return out;
    }

    /**
     * Calculates the projected distance on X and Y for the RecyclerView's fling.
     *
     * @param velocityX velocity on X axis
     * @param velocityY velocity on Y axis
     * @return array with projected X and Y distances
     */
    public int[] calculateScrollDistance(int velocityX, int velocityY) {
        // Both axes run the shared decelerator in turn, so after this call currentFriction holds
        // the friction chosen for velocityY.
        int[] outDist = new int[2];
        // Starting the decelerator with this velocity and friction is what makes getDuration and
        // getDistance below describe this axis.
        updateCurrentFriction(velocityX);
        final float outTotalTimeSeconds = flingDecelerator.getDuration();
        final float distance = Math.abs(flingDecelerator.getDistance());
        // The estimate is the absolute getDistance(), signed by the velocity, so a zero velocity
        // always gives 0 on that axis.
        float out = distance;
        outDist[0] = (int) (Math.signum(velocityX) * out);
        if (velocityX != 0) {
            AnimLog.debug("FlingSnapHelper", "calculateScrollDistance velocityX:" + velocityX + ", durationX: " + outTotalTimeSeconds +
                    ", distanceX: " + distance + ", estimateDistance:" + outDist[0] + "， mFriction:" + currentFriction);
        }
        // Restarts the decelerator for the Y velocity, discarding the X projection computed above.
        updateCurrentFriction(velocityY);
        final float outTotalTimeSecondsY = flingDecelerator.getDuration();
        final float distanceY = Math.abs(flingDecelerator.getDistance());
        float vvv = distanceY;
        outDist[1] = (int) (Math.signum(velocityY) * vvv);
        if (velocityY != 0) {
            AnimLog.debug("FlingSnapHelper", "calculateScrollDistance velocityY:" + velocityY + ", durationY: " + outTotalTimeSecondsY +
                    ", distanceY: " + distanceY + ", estimateDistance:" + outDist[1] + "， mFriction:" + currentFriction);
        }
        return outDist;
    }

    /**
     * The one place fling snapping obtains its scroller; it returns null for managers that are not
     * ScrollVectorProviders.
     */
    public RecyclerView.SmoothScroller createScroller(RecyclerView.LayoutManager layoutManager) {
        return createSnapScroller(layoutManager);
    }

    /**
     * Returns the child whose center is closest to the center of the RecyclerView.
     *
     * @param layoutManager The {@link RecyclerView.LayoutManager} being used by the RecyclerView.
     * @param helper        An {@link OrientationHelper} to compute distances
     * @return the child view that is at the center of the {@link RecyclerView.LayoutManager}
     */
    public final View findCenterView(RecyclerView.LayoutManager layoutManager, OrientationHelper helper) {
        // With no children attached there is nothing to snap to.
        int childCount = layoutManager.getChildCount();
        if (childCount == 0) {
            return null;
        }

        View closestChild = null;
        // With clipToPadding the center lies between the paddings: start padding 20 and total
        // space 1000 give 520.
        final int center;
        if (layoutManager.getClipToPadding()) {
            center = helper.getStartAfterPadding() + helper.getTotalSpace() / 2;
        } else {
            center = helper.getEnd() / 2;
        }
        int absClosest = Integer.MAX_VALUE;

        // The comparison is strict, so on a tie the earlier child in layout order wins.
        for (int i = 0; i < childCount; i++) {
            final View child = layoutManager.getChildAt(i);
            int childCenter = helper.getDecoratedStart(child) + helper.getDecoratedMeasurement(child) / 2;
            int absDistance = Math.abs(childCenter - center);
            if (absDistance < absClosest) {
                absClosest = absDistance;
                closestChild = child;
            }
        }
        return closestChild;
    }

    /**
     * Returns the child whose end is closest to the end of the RecyclerView, used for RTL
     * layouts. If no view can be found, it returns null.
     *
     * @param layoutManager The {@link RecyclerView.LayoutManager} being used by the RecyclerView.
     * @param helper        An {@link OrientationHelper} to compute distances
     * @return the child view that is at the end of the {@link RecyclerView.LayoutManager}
     */
    public final View findSnapViewAtEndRtl(RecyclerView.LayoutManager layoutManager, OrientationHelper helper) {
        // Mirror of findStartView for right-to-left layouts: it compares each child's decorated
        // end with the end after padding.
        int childCount = layoutManager.getChildCount();
        if (childCount == 0) {
            return null;
        }
        View closestChild = null;
        final int end = helper.getEndAfterPadding();
        int absClosest = Integer.MAX_VALUE;

        for (int i = 0; i < childCount; i++) {
            final View child = layoutManager.getChildAt(i);
            int childEnd = helper.getDecoratedEnd(child);
            int absDistance = Math.abs(childEnd - end);
            if (absDistance < absClosest) {
                absClosest = absDistance;
                closestChild = child;
            }
        }
        return closestChild;
    }

    /**
     * Returns the child view to snap to for the current snap mode and layout direction,
     * or null if none can be found.
     *
     * @param layoutManager The {@link RecyclerView.LayoutManager} being used by the RecyclerView.
     * @return the child view to snap to.
     */
    public View findSnapView(RecyclerView.LayoutManager layoutManager) {
        // Vertical scrolling is checked first, and only horizontal start snapping looks at layout
        // direction. A snapMode other than 0 or 1 returns null, which cancels both fling snapping
        // and idle snapping.
        if (layoutManager.canScrollVertically()) {
            if (isSnapToStart()) {
                AnimLog.debug("FlingSnapHelper", "findSnapView Vertically Start.");
                return findStartView(layoutManager, getVerticalHelper(layoutManager));
            } else if (isSnapToCenter()) {
                AnimLog.debug("FlingSnapHelper", "findSnapView Vertically Middle.");
                return findCenterView(layoutManager, getVerticalHelper(layoutManager));
            }
        } else if (layoutManager.canScrollHorizontally()) {
            if (isSnapToStart()) {
                // In right-to-left layouts the visual start is the trailing edge, so the view
                // whose end is nearest the padded end is chosen.
                if (getLayoutDirectionMode() == LAYOUT_DIRECTION_MODE_RTL) {
                    AnimLog.debug("FlingSnapHelper", "findSnapView Horizontally Start RTL.");
                    return findSnapViewAtEndRtl(layoutManager, getHorizontalHelper(layoutManager));
                } else {
                    AnimLog.debug("FlingSnapHelper", "findSnapView Horizontally Start LTR.");
                    return findStartView(layoutManager, getHorizontalHelper(layoutManager));
                }
            } else if (isSnapToCenter()) {
                AnimLog.debug("FlingSnapHelper", "findSnapView Horizontally Middle.");
                return findCenterView(layoutManager, getHorizontalHelper(layoutManager));
            }
        }
        return null;
    }

    /**
     * Returns the adapter position to snap to, or NO_POSITION when there are no items, no snap
     * view, no position for it or no scroll vector. It also sets atEdge as a side effect, which
     * startRebound and the idle handler then read.
     */
    public int findTargetSnapPosition(RecyclerView.LayoutManager layoutManager, int velocityX, int velocityY) {
        if (!(layoutManager instanceof RecyclerView.SmoothScroller.ScrollVectorProvider)) {
            return RecyclerView.NO_POSITION;
        }
        final int itemCount = layoutManager.getItemCount();
        AnimLog.debug("FlingSnapHelper", "findTargetSnapPosition: " + " itemCount=" + itemCount +
                ", velocityX=" + velocityX + ", velocityY=" + velocityY);
        if (itemCount == 0) {
            return RecyclerView.NO_POSITION;
        }
        final View referenceChild = findSnapView(layoutManager);
        if (referenceChild == null) {
            return RecyclerView.NO_POSITION;
        }
        final int currentItem = layoutManager.getPosition(referenceChild);
        if (currentItem == RecyclerView.NO_POSITION) {
            return RecyclerView.NO_POSITION;
        }
        // The cast is safe because the manager was checked at the top of this method.
        RecyclerView.SmoothScroller.ScrollVectorProvider vectorProvider = (RecyclerView.SmoothScroller.ScrollVectorProvider) layoutManager;
        // deltaJumps sign comes from the velocity which may not match the order of children in
        // the LayoutManager. To overcome this, we ask for a vector from the LayoutManager to
        // get the direction.
        PointF vectorForEnd = vectorProvider.computeScrollVectorForPosition(itemCount - 1);
        // Without a vector for the last item the order of items along the axis is unknown, so no
        // target is picked.
        if (vectorForEnd == null) {
            // cannot get a vector for the given position.
            return RecyclerView.NO_POSITION;
        }

        // In a reversed layout the end item lies in the negative direction, so the jump flips: a
        // rightward fling of +4 items becomes -4 positions.
        int XhDeltaJump = 0;
        if (layoutManager.canScrollHorizontally()) {
            XhDeltaJump = calculateDeltaJump(layoutManager, getHorizontalHelper(layoutManager), velocityX, 0);
            if (vectorForEnd.x < 0) {
                XhDeltaJump = -XhDeltaJump;
            }
            AnimLog.debug("FlingSnapHelper", "findTargetSnapPosition XhDeltaJump=" + XhDeltaJump);
        }

        int YvDeltaJump = 0;
        if (layoutManager.canScrollVertically()) {
            YvDeltaJump = calculateDeltaJump(layoutManager, getVerticalHelper(layoutManager), 0, velocityY);
            if (vectorForEnd.y < 0) {
                YvDeltaJump = -YvDeltaJump;
            }
            AnimLog.debug("FlingSnapHelper", "findTargetSnapPosition YvDeltaJump=" + YvDeltaJump);
        }

        // When both axes scroll, only the vertical estimate is used.
        int deltaJumps = layoutManager.canScrollVertically() ? YvDeltaJump : XhDeltaJump;
        // 修正误差
        if (deltaJumps == 0) {
            // A zero estimate still moves one position forward, so a fling that passes the speed
            // check always changes the target.
            deltaJumps = 1;
        } else if (deltaJumps < -1) {
            // Negative estimates below -1 are pulled one step toward zero: -3 becomes -2, while -1
            // stays -1.
            deltaJumps = deltaJumps + 1;
        }

        // The target is clamped into 0..itemCount-1: from item 3 of 10, a jump of 9 gives 12,
        // which is clamped to 9.
        int targetPos = currentItem + deltaJumps;
        AnimLog.info("FlingSnapHelper", "findTargetSnapPosition targetItem=" + targetPos + " , currentItem=" + currentItem + " , deltaItem=" + deltaJumps);
        if (targetPos < 0) {
            targetPos = 0;
        }
        if (targetPos >= itemCount) {
            targetPos = itemCount - 1;
        }

        // The edge flag is true only for the first or last item, including after clamping.
        atEdge = targetPos == 0 || targetPos == itemCount - 1;
        return targetPos;
    }

    /**
     * snapMode 0 means start and 1 means center; other values match neither check.
     */
    public final boolean isSnapToStart() {
        return snapMode == 0;
    }

    public final boolean isSnapToCenter() {
        return snapMode == 1;
    }

    /**
     * @return Adapt layout direction mode
     */
    public int getLayoutDirectionMode() {
        // With no view or no LayoutManager yet, left-to-right is assumed.
        if (recyclerView == null || recyclerView.getLayoutManager() == null) {
            return LAYOUT_DIRECTION_MODE_LTR;
        }
        AnimLog.debug("FlingSnapHelper", "Direction=" + recyclerView.getLayoutManager().getLayoutDirection());
        // Any direction other than LTR is treated as right-to-left.
        if (recyclerView.getLayoutManager().getLayoutDirection() == View.LAYOUT_DIRECTION_LTR) {
            return LAYOUT_DIRECTION_MODE_LTR;
        } else {
            return LAYOUT_DIRECTION_MODE_RTL;
        }
    }

    /**
     * Maps a fling speed to friction: below the low threshold it is the low-speed friction, above
     * the high one the high-speed friction, and in between a straight-line blend. With the
     * defaults, 8000 gives 4 - (5000 / 10000) * 2 = 3.
     */
    public final float calculateFriction(int velocity) {
        float fri = 0;
        // If either friction is not positive the result is 0, and updateCurrentFriction then
        // starts the decelerator without an explicit friction.
        if (lowVelocityFriction > 0 && highVelocityFriction > 0) {
            if (Math.abs(velocity) < lowVelocityThreshold) {
                fri = lowVelocityFriction;
            } else if (Math.abs(velocity) > highVelocityThreshold) {
                fri = highVelocityFriction;
            } else {
                // The divisor is highVelocityThreshold - lowVelocityThreshold, so it is zero when
                // the two thresholds are equal.
                fri = lowVelocityFriction - (Math.abs(velocity) - lowVelocityThreshold) * 1.0f /
                        (highVelocityThreshold - lowVelocityThreshold) * (lowVelocityFriction - highVelocityFriction);
            }
        }
        return fri;
    }

    /**
     * Records the friction for this velocity and starts the decelerator with it. Callers then read
     * duration and distance from the decelerator, which therefore must already exist.
     */
    public final void updateCurrentFriction(int velocity) {
        float startFriction = calculateFriction(velocity);
        currentFriction = startFriction;
        if (startFriction > 0) {
            flingDecelerator.start(velocity, startFriction);
        } else {
            flingDecelerator.start(velocity);
        }
    }

    /**
     * Attaching the same view again does nothing; a different view first loses the old listeners,
     * and null only detaches.
     */
    public void attachToRecyclerView(RecyclerView recyclerView) {
        if (this.recyclerView == recyclerView) {
            return;
        }
        if (this.recyclerView != null) {
            destroyCallbacks();
        }
        // The field is set before setupCallbacks, so it points at the new view even if that call
        // throws.
        this.recyclerView = recyclerView;
        if (recyclerView != null) {
            AnimLog.debug("FlingSnapHelper", "attachToRecyclerView");
            setupCallbacks();
            // The smoothing flag is read only here, so later changes to reboundPending do not
            // change it until the next attach.
            reboundInterpolator = new ReboundInterpolator();
            reboundInterpolator.setSmoothing(reboundPending);
            flingDecelerator = new FlingDecelerator();
            // Aligns whatever is visible right away, so the list starts on a snap position.
            snapToTargetExistingView();
        }
    }

    /**
     * calculate distance per child on the layoutManager orientation direction.
     *
     * @param layoutManager LayoutManager.
     * @param helper        Helper.
     * @return 1 if no child has a valid position or the measured span is 0,
     * otherwise the span from the first to the last child divided by the number of positions they cover
     */
    public final float calculateDistancePerChild(RecyclerView.LayoutManager layoutManager, OrientationHelper helper) {
        // Children whose position is NO_POSITION are skipped. The span is divided by the number of
        // positions between the lowest and highest, so children that are not attached still count.
        final float minPerItemPixels = 1;
        final int childCount = layoutManager.getChildCount();
        if (childCount == 0) { // no child exists
            return minPerItemPixels;
        }
        View minPosView = null;
        View maxPosView = null;
        int maxPos = Integer.MIN_VALUE;
        int minPos = Integer.MAX_VALUE;
        for (int i = 0; i < childCount; ++i) {
            final View child = layoutManager.getChildAt(i);
            final int adapterPos = layoutManager.getPosition(child);
            if (adapterPos == RecyclerView.NO_POSITION) {
                continue;
            }
            if (adapterPos < minPos) {
                minPos = adapterPos;
                minPosView = child;
            }
            if (adapterPos > maxPos) {
                maxPos = adapterPos;
                maxPosView = child;
            }
        }
        // If no attached child has a position, 1 pixel per item is returned, which keeps callers
        // from dividing by zero.
        if (minPosView == null || maxPosView == null) {
            return minPerItemPixels;
        }
        // Taking min and max handles reversed layouts, where the lowest position can be drawn
        // last.
        final int start = Math.min(helper.getDecoratedStart(minPosView), helper.getDecoratedStart(maxPosView));
        final int end = Math.max(helper.getDecoratedEnd(minPosView), helper.getDecoratedEnd(maxPosView));
        final int distance = end - start;
        if (distance == 0) {
            return minPerItemPixels;
        }
        // Positions 5 to 9 spanning 0 to 500 pixels give 500 / 5 = 100 pixels per item.
        return (distance * minPerItemPixels) / (maxPos - minPos + 1);
    }

    /**
     * Returns null unless the manager can supply scroll vectors. The scroller seeks the target at
     * a fixed speed and then hands the final distance to the rebound interpolator.
     */
    public LinearSmoothScroller createSnapScroller(RecyclerView.LayoutManager layoutManager) {
        if (!(layoutManager instanceof RecyclerView.SmoothScroller.ScrollVectorProvider)) {
            return null;
        }
        return new LinearSmoothScroller(recyclerView.getContext()) {
            @Override
            public float calculateSpeedPerPixel(DisplayMetrics displayMetrics) {
                // The value is milliseconds per pixel: at 480 dpi it is about 0.21, so 1000 pixels
                // take about 208 ms while seeking.
                final float speed = 100.f / displayMetrics.densityDpi;
                AnimLog.debug("FlingSnapHelper", "calculateSpeedPerPixel: " + speed);
                return speed;
            }

            @Override
            public void onSeekTargetStep(int dx, int dy, RecyclerView.State state, RecyclerView.SmoothScroller.Action action) {
                // The superclass step keeps the seek scroll moving toward the target; the
                // horizontal step size is then fed to the interpolator as a velocity sample.
                super.onSeekTargetStep(dx, dy, state, action);
                if (reboundPending && reboundInterpolator != null) {
                    reboundInterpolator.addVelocitySample(dx);
                }
            }

            @Override
            public void onTargetFound(
                    View targetView,
                    RecyclerView.State state,
                    RecyclerView.SmoothScroller.Action action) {
                AnimLog.debug("FlingSnapHelper", "onTargetFound");
                // The helper may have been detached while the smooth scroll was running.
                if (recyclerView == null) {
                    return;
                }
                // Measured with the view's current manager; the orientation checks below use the
                // manager that created this scroller.
                int[] snapDistances = calculateDistanceToFinalSnap(recyclerView.getLayoutManager(), targetView);
                final int dx = snapDistances[0];
                final int dy = snapDistances[1];
                // Only one axis gets the rebound, horizontal first, driven by the stored fling
                // velocity for that axis.
                if (layoutManager.canScrollHorizontally()) {
                    AnimLog.debug("FlingSnapHelper", "onTargetFound: setValue: " + dx + ", " + velocityX);
                    startRebound(dx, velocityX);
                } else if (layoutManager.canScrollVertically()) {
                    startRebound(dy, velocityY);
                } else {
                    // A manager that scrolls in neither direction resets the rebound to zero and
                    // skips the action and the nested scroll notification.
                    startRebound(0, 0);
                    return;
                }
                // The duration comes from the interpolator just set up in startRebound; when it is
                // not positive the action is left untouched.
                final int time = (int) reboundInterpolator.getDuration();
                if (time > 0) {
                    AnimLog.debug("FlingSnapHelper", "onTargetFound :time=" + time + ", dx=" + dx + " , dy=" + dy);
                    action.update(dx, dy, time, reboundInterpolator);
                }

                // Passes the snap distances and stored fling velocities to the nested scroll
                // layout's u method, only while that layout is still reachable.
                if (isNestedScrollLayoutAlive()) {
                    nestedScrollLayoutRef.get().u(dx, dy, velocityX, velocityY);
                }
            }
        };
    }

    /**
     * Replaces RecyclerView's default fling with an item snap. It returns false, letting the
     * normal fling run, when there is no manager or adapter, when both velocity components are at
     * or below the minimum, or when no snap target can be found.
     */
    @Override
    public boolean onFling(int velocityX, int velocityY) {
        AnimLog.debug("FlingSnapHelper", "fling begin");
        if (onFlingListener != null) {
            onFlingListener.onFling(velocityX, velocityY);
        }
        // A new fling clears any edge fling state left by the previous one, before the early
        // returns below.
        flingInProgress = false;
        reboundDistance = 0;
        RecyclerView.LayoutManager layoutManager = recyclerView.getLayoutManager();
        if (layoutManager == null) {
            return false;
        }
        if (recyclerView.getAdapter() == null) {
            return false;
        }
        final int minFlingVelocity = recyclerView.getMinFlingVelocity();
        // Stored before the snap starts, because onTargetFound reads these fields later, when the
        // target comes into view.
        this.velocityX = velocityX;
        this.velocityY = velocityY;
        if (reboundPending && reboundInterpolator != null) {
            reboundInterpolator.reset();
        }
        // Short-circuit: snapFromFling, and with it findTargetSnapPosition and its atEdge update,
        // runs only for fast enough flings.
        return (Math.abs(velocityY) > minFlingVelocity || Math.abs(velocityX) > minFlingVelocity)
                && snapFromFling(layoutManager, velocityX, velocityY);
    }

    /**
     * Calculates the distance from the center of the target view to the center of the container.
     *
     * @param layoutManager The {@link RecyclerView.LayoutManager} being used by the RecyclerView.
     * @param targetView    The view to snap to
     * @param helper        The relevant {@link OrientationHelper} for the given {@link RecyclerView.LayoutManager}
     * @return The distance between the container center and the targetView center
     */
    public final int distanceToCenter(RecyclerView.LayoutManager layoutManager, View targetView,
                                      OrientationHelper helper) {
        // A positive result means the child's center lies past the container center: a center at
        // 600 in a container centered at 500 gives 100.
        final int childCenter = helper.getDecoratedStart(targetView)
                + (helper.getDecoratedMeasurement(targetView) / 2);
        final int containerCenter;
        if (layoutManager.getClipToPadding()) {
            containerCenter = helper.getStartAfterPadding() + helper.getTotalSpace() / 2;
        } else {
            containerCenter = helper.getEnd() / 2;
        }
        return childCenter - containerCenter;
    }

    /**
     * Calculates distances to a start View.
     * <p>
     * The distance calculation for each layout direction is as follows:
     * <ul>
     * <li><b>RTL:</b>&emsp; distance = child.end - parent.end</li>
     * <li><b>Otherwise:</b> distance = child.start - parent.start</li>
     * </ul>
     *
     * @param layoutManager The {@link RecyclerView.LayoutManager} being used by the RecyclerView.
     * @param targetView    The view to snap to
     * @param helper        The relevant {@link OrientationHelper} for the given {@link RecyclerView.LayoutManager}
     * @return The distance between targetView and startView
     */
    public final int distanceToStart(RecyclerView.LayoutManager layoutManager, View targetView,
                                     OrientationHelper helper) {
        final int distance;
        // In right-to-left layouts the child's end is aligned to the padded end: an end at 980
        // against 1000 gives -20.
        if (getLayoutDirectionMode() == LAYOUT_DIRECTION_MODE_RTL) {
            final int childEnd = helper.getDecoratedEnd(targetView);
            final int containerStart = helper.getEndAfterPadding();
            distance = childEnd - containerStart;
        } else {
            final int childStart = helper.getDecoratedStart(targetView);
            final int containerStart = helper.getStartAfterPadding();
            distance = childStart - containerStart;
        }
        return distance;
    }

    /**
     * Estimates how many items the RecyclerView will scroll after the fling
     * based on the velocity of the user's touch gesture.
     *
     * @param layoutManager the layout manager associated with the RecyclerView
     * @param helper        helper
     * @param velocityX     x velocity of the user's touch gesture
     * @param velocityY     y velocity of the user's touch gesture
     * @return the number of items the user has flung past
     */
    public final int calculateDeltaJump(RecyclerView.LayoutManager layoutManager, OrientationHelper helper,
                                        int velocityX, int velocityY) {
        // Both axes are projected, but callers pass 0 for the other axis, so only one component
        // carries a distance.
        final int[] distances = calculateScrollDistance(velocityX, velocityY);
        final float distancePerChild = calculateDistancePerChild(layoutManager, helper);
        // calculateDistancePerChild returns at least 1 for any input, so this guard only matters
        // if that changes.
        if (distancePerChild <= 0) {
            return 0;
        }
        final int deltaX = distances[0];
        final int deltaY = distances[1];
        final int result;
        // Horizontal managers always use the X distance; vertical-only managers use Y, and a
        // manager that scrolls neither way uses the larger of the two.
        if (layoutManager.canScrollHorizontally()
                || (!layoutManager.canScrollVertically() && (Math.abs(deltaX) > Math.abs(deltaY)))) {
            result = deltaX;
        } else {
            result = deltaY;
        }
        final float deltaJump = result / distancePerChild;
        AnimLog.debug("FlingSnapHelper", "estimate dx=" + deltaX
                + " , dy=" + deltaY
                + " , output=" + result
                + " , distancePerChild=" + distancePerChild
                + " , Math.round=" + Math.round(deltaJump));
        // Rounds half up: 1250 pixels at 100 per item gives 12.5, which becomes 13, while -12.5
        // becomes -12.
        return Math.round(deltaJump);
    }

    /**
     * Returns the child whose start is closest to the start of the RecyclerView.
     * If no view can be found, it returns null.
     *
     * @param layoutManager The {@link RecyclerView.LayoutManager} being used by the RecyclerView.
     * @param helper        An {@link OrientationHelper} to compute distances
     * @return the child view that is at the start of the {@link RecyclerView.LayoutManager}
     */
    public final View findStartView(RecyclerView.LayoutManager layoutManager, OrientationHelper helper) {
        // Returns the child whose decorated start is nearest the start after padding; on ties the
        // earlier child in layout order wins.
        int childCount = layoutManager.getChildCount();
        if (childCount == 0) {
            return null;
        }
        View edgeChild = null;
        final int start = helper.getStartAfterPadding();
        int absClosest = Integer.MAX_VALUE;

        for (int i = 0; i < childCount; i++) {
            final View child = layoutManager.getChildAt(i);
            int childStart = helper.getDecoratedStart(child);
            int absDistance = Math.abs(childStart - start);
            if (absDistance < absClosest) {
                absClosest = absDistance;
                edgeChild = child;
            }
        }
        return edgeChild;
    }

    /**
     * Sets the extra listener that onFling notifies first; it does not change the view's own fling
     * listener, which stays this helper.
     */
    public void setOnFlingListener(RecyclerView.OnFlingListener onFlingListener) {
        this.onFlingListener = onFlingListener;
    }

    /**
     * Scrolls the current snap view onto its anchor. It does nothing when detached, without a
     * manager, with no snap view or when the view is already aligned.
     */
    public void snapToTargetExistingView() {
        if (recyclerView == null) {
            return;
        }
        AnimLog.debug("FlingSnapHelper", "go to snapToTargetExistingView");
        RecyclerView.LayoutManager layoutManager = recyclerView.getLayoutManager();
        if (layoutManager == null) {
            return;
        }
        View snapView = findSnapView(layoutManager);
        if (snapView == null) {
            return;
        }
        int[] snapDistance = calculateDistanceToFinalSnap(layoutManager, snapView);
        if (snapDistance[0] != 0 || snapDistance[1] != 0) {
            recyclerView.smoothScrollBy(snapDistance[0], snapDistance[1]);
        }
    }

    /**
     * Last interpolator position captured when scrolling went idle during an edge rebound; 0 after
     * a new fling or scroll starts.
     */
    public float getReboundDistance() {
        return reboundDistance;
    }

    /**
     * Returns the interpolator's current velocity, or 0 before any attach.
     */
    public float getReboundValue() {
        return reboundInterpolator != null ? reboundInterpolator.getVelocity() : 0.f;
    }

    public boolean isSnapInProgress() {
        return snapInProgress;
    }

    /**
     * True only between an edge idle with a live nested scroll layout and the next fling or scroll
     * start.
     */
    public boolean isFlingInProgress() {
        return flingInProgress;
    }
}
