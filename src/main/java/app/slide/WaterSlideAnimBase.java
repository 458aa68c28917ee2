/*
 * Turns raw touch events into a position for a draggable window and hands that position to
 * listeners. onTouchEvent stores the raw coordinates and feeds a VelocityTracker. onTouchDown and
 * onTouchMove derive windowX/windowY by subtracting the grab offset, and onTouchUp picks the
 * subclass's fling or rollback by comparing velocity with flingThreshold. While dragging, movement
 * past the sliding bounds is halved, and with edge suction on the window is held near a side
 * margin until it is pulled clear, after which settleAnimator eases it back under the finger. The
 * handler's message 1 ends the animation once the subclass reports it can finish.
 */
package app.slide;

import android.animation.ValueAnimator;
import android.content.ContentResolver;
import android.content.Context;
import android.content.res.Resources;
import android.database.ContentObserver;
import android.os.Handler;
import android.os.Message;
import android.provider.Settings;
import android.util.DisplayMetrics;
import android.view.Display;
import android.view.MotionEvent;
import android.view.Surface;
import android.view.VelocityTracker;
import android.view.WindowManager;
import android.view.animation.LinearInterpolator;

import java.util.ArrayList;

import androidx.dynamicanimation.animation.FloatValueHolder;
import spring.EdgeEffect;
import spring.SpringEffect;
import listener.EndListener;
import listener.StartListener;
import listener.UpdateListener;
import animutil.AnimLog;
import androidx.dynamicanimation.animation.FlingAnimation;

/**
 * T is the concrete subclass, so every setter can return (T) this and calls can be chained.
 */
@SuppressWarnings("unused")
public abstract class WaterSlideAnimBase<T extends WaterSlideAnimBase<T>> {

    private static final String TAG = "WaterSlideAnimBase";
    public final Context context;
    /**
     * Display density, used to turn dp values such as edgeMargin and suctionDistance into pixels.
     */
    public final float density;

    /**
     * Built in a field initializer before the constructor body runs, so it is bound to the Looper
     * of the thread that creates this object.
     */
    public MessageHandler uiHandler = new MessageHandler();

    public WindowManager windowManager;
    public WindowManager.LayoutParams layoutParams;
    public float minVelocity;
    public float maxVelocity;
    public VelocityTracker velocityTracker;
    /**
     * Compared in onTouchUp against the magnitude of the clamped velocity vector, in pixels per
     * second.
     */
    public float flingThreshold;

    public FloatValueHolder horizontalDecor, verticalDecor;
    public EdgeEffect horizontalSpring, verticalSpring;
    public SpringEffect horizontalEffect, verticalEffect;
    public FlingAnimation horizontalRender, verticalRender;
    public ValueAnimator horizontalAnimator, verticalAnimator;

    public abstract void initWindow();

    public boolean overScrollEnabled = true;
    /**
     * Latched on the first frame past a bound so edgeStartX/Y record the touch coordinate once per
     * overshoot; cleared when back inside and on touch up.
     */
    public boolean edgeOverX = false;
    public boolean edgeOverY = false;
    /**
     * In pixels; 10 dp by default, e.g. density 3 gives (int)(30 + 0.5) = 30.
     */
    public int edgeMargin;

    /**
     * Finger position inside the view at touch down; window position is always raw touch minus
     * this offset.
     */
    public float touchOffsetX, touchOffsetY;
    public float touchRawX, touchRawY;
    public float edgeStartX, edgeStartY;
    public float velocityX, velocityY;
    public int windowX, windowY;
    /**
     * Starts true, finishAnimation clears it and onTouchUp sets it again; the handler finishes
     * only while it is true, so a repeated message 1 does not run the end listeners twice.
     */
    public volatile boolean animating = true;
    public final ArrayList<EndListener> endListeners = new ArrayList<>();
    public final ArrayList<UpdateListener> updateListeners = new ArrayList<>();
    public final ArrayList<StartListener> startListeners = new ArrayList<>();

    /**
     * 自定义滑动区域
     */
    public float boundLeft, boundTop, boundRight, boundBottom;

    public boolean edgeSuctionEnabled = false;
    public boolean suctionActive = false;//触边固定状态

    /**
     * 导航栏高度（应用范围需减去@navBarHeight）
     */
    public float navBarHeight;
    /**
     * Pixels the damped position must pass beyond the snap line before suction lets go.
     */
    public float suctionDistance;//吸边固定范围

    //0 左侧吸边，1 右侧吸边，-1 无
    public int edgeDirection = -1;

    public int viewWidth, viewHeight;

    public boolean customWindow = false;
    public int savedX, savedY, savedWidth, savedHeight;
    public int screenHeight;
    @Deprecated
    public ContentObserver navObserver;
    public boolean hasSavedPosition = false;

    public abstract boolean canFinish();

    /**
     * The order matters: density is needed for edgeMargin, navBarHeight must be known before
     * initSlidingRange subtracts it, and initWindow runs after size and bounds are set.
     * settleAnimator is created after initWindow, so it is still null while a subclass's
     * initWindow runs.
     */
    public WaterSlideAnimBase(Context context, WindowManager windowManager, int width, int height) {
        AnimLog.info(TAG, "VERSION: _v2.1.1.28_");
        this.context = context;
        this.windowManager = windowManager;
        this.viewWidth = width;
        this.viewHeight = height;

        density = context.getResources().getDisplayMetrics().density;
        this.edgeMargin = (int) (10 * density + 0.5f);

        AnimLog.info(TAG, "width: " + viewWidth +", height: " + viewHeight + ", density: " + density);

        initNavBarHeight();
        initSlidingRange();
        initWindow();

        // 33 dp in pixels, e.g. 99 at density 3.
        this.suctionDistance = 3 * 11 * density;
        this.settleAnimator = new ValueAnimator();
        // A 220 ms linear ease; each frame goes to onAnimatedValue, which moves windowX only.
        settleAnimator.setDuration(220).setInterpolator(new LinearInterpolator());
        settleAnimator.addUpdateListener(this::onAnimatedValue);
    }

    public abstract void startFling();

    public abstract void startRollback();

    public T disableOverScroll() {
        this.overScrollEnabled = false;
        return (T) this;
    }

    /**
     * Checks with contains, so a listener already in the list is not added a second time.
     */
    public T addUpdateListener(UpdateListener listener) {
        if (!updateListeners.contains(listener))
            updateListeners.add(listener);
        return (T) this;
    }

    /**
     * Runs every non-null end listener in order with the cancel flag, then compacts the list and
     * clears animating.
     */
    public void finishAnimation(boolean cancel) {
        if (customWindow && hasSavedPosition) {
            throw new NullPointerException();
        }
        for (int i = 0; i < endListeners.size(); i++) {
            if (endListeners.get(i) != null) endListeners.get(i).onEnd(cancel);
        }
        SlideFrictionUtils.removeNullElements(endListeners);
        animating = false;
        AnimLog.info(TAG, "anim end!");
    }

    /**
     * The state value is passed through unchanged; the drag and settle frames in this class always
     * send 2.
     */
    public void notifyUpdate(int x, int y, int state) {
        AnimLog.debug(TAG, "animUpdateListenerInternal: " + x + ", " + y + ", " + state);
        for (int i = 0; i < updateListeners.size(); i++) {
            if (updateListeners.get(i) != null) updateListeners.get(i).onUpdate(x, y, state);
        }
        SlideFrictionUtils.removeNullElements(updateListeners);
    }

    /**
     * 返回 this 以链式调用
     * */
    @SuppressWarnings("UnusedReturnValue")
    public T dispatchStart() {
        // Iterates with an iterator, so a start listener that adds or removes start listeners
        // during onStart makes the loop throw ConcurrentModificationException.
        for (StartListener startListener : startListeners) {
            if (startListener != null) {
                startListener.onStart();
            }
        }
        return (T) this;
    }

    /**
     * <p>
     * 将@movingSize向着@boundary逼近的阻尼
     * @Param movingSize 被吸附修正的坐标值
     * @Param boundary 基准吸附位置
     * 同一坐标轴上需要在同一条直线上
     */
    public void snapToEdge(float movingSize, float boundary) {
        if (movingSize == boundary) return;
        // Signed distance from the snap line. On the left edge only positions to the right of it
        // are damped, on the right edge only positions to its left; the other side leaves windowX
        // untouched.
        float x = movingSize - boundary;
        if (edgeDirection == 0) {
            //左吸附面
            if (x < 0) return;
        } else if (edgeDirection == 1) {
            //右吸附面
            if (x > 0) return;
        }

        float h = 2;
        // The pow term is multiplied by 0, so the divisor is 2 and the window sits at the boundary
        // plus half the offset. E.g. boundary 30 and windowX 90 give x = 60 and result (int)(30 +
        // 30 + 0.5) = 60.
        int result = (int) (x / ((float) Math.pow(Math.abs(x) / suctionDistance, h) * 0 + 2) + boundary + 0.5f);
        windowX = result;
        if (edgeDirection == 0) {
            // Suction ends once the damped position passes suctionDistance past the edge; with
            // boundary 30 and distance 99 the result must exceed 129, which takes a raw offset of
            // about 200.
            if (result > (int) (boundary + suctionDistance + 0.5f)) {
                suctionActive = false;
                // Animates from the damped spot to the undamped finger position; onTouchMove keeps
                // moving the end value while it runs.
                settleAnimator.setFloatValues(result, touchRawX - touchOffsetX + 0.5f);
                settleAnimator.start();
            }
        } else if (edgeDirection == 1) {
            if (result < (int) (boundary - suctionDistance + 0.5f)) {
                suctionActive = false;
                //吸边结束
                settleAnimator.setFloatValues(result, touchRawX - touchOffsetX + 0.5f);
                settleAnimator.start();
            }
        }
    }

    public ValueAnimator settleAnimator;

    /**
     * 1. 导航栏高度
     */
    public final void initNavBarHeight() {
        // Stays 0 when the navigation-bar check fails or the system dimension is not found.
        navBarHeight = 0;
        if (hasNavigationBar()) {
            Resources resources = context.getResources();
            int resourceId = resources.getIdentifier("navigation_bar_height", "dimen", "android");
            if (resourceId > 0) {
                navBarHeight = resources.getDimensionPixelSize(resourceId);
            }
        }
        AnimLog.info(TAG, "NavigationBarHeight: " + navBarHeight);
    }

    /** 2. 滑行范围限制*/
    public final void initSlidingRange() {
        // Real metrics give the full display size, not just the area left for apps.
        DisplayMetrics metrics = new DisplayMetrics();
        if (windowManager == null) {
            windowManager = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        }
        windowManager.getDefaultDisplay().getRealMetrics(metrics);
        int screenWidth = metrics.widthPixels;
        screenHeight = metrics.heightPixels;
        int temp;
        // Swaps the two sizes so that width < height in portrait and width > height in landscape,
        // matching the current rotation.
        if (isPortrait()) {
            if (screenWidth > screenHeight) {
                temp = screenHeight;
                screenHeight = screenWidth;
                screenWidth = temp;
            }
        } else {
            if (screenWidth < screenHeight) {
                temp = screenHeight;
                screenHeight = screenWidth;
                screenWidth = temp;
            }
        }
        boundLeft = 0;
        boundTop = 0;
        boundRight = screenWidth;
        // The bottom bound leaves out the navigation bar height.
        boundBottom = screenHeight - navBarHeight;
        AnimLog.info(TAG, "init sliding range:" + "(" + boundLeft + "-" + boundTop + "-" + boundRight + "-" + boundBottom + ")");
    }

    public final boolean hasNavigationBar() {
        ContentResolver resolver = context.getContentResolver();
        // Reads a secure setting with default 0; any nonzero value is taken as gesture navigation,
        // which means no bar height.
        int navigationGestureEnabled = Settings.Secure.getInt(resolver, "navigation_gesture_on", 0);
        return navigationGestureEnabled == 0;
    }

    public final boolean isPortrait() {
        // Without a window manager or display the rotation stays 0 (ROTATION_0), which counts as
        // portrait.
        int orientation = 0;
        if (windowManager != null) {
            Display display = windowManager.getDefaultDisplay();
            if (display != null) {
                orientation = display.getRotation();
            }
        }
        return orientation == Surface.ROTATION_0 || orientation == Surface.ROTATION_180;
    }

    public final void onAnimatedValue(ValueAnimator animator) {
        // Rounds the animated float to the nearest pixel, leaves windowY as last set, and reports
        // with state 2.
        windowX = (int) ((Float) animator.getAnimatedValue() + 0.5f);
        notifyUpdate(windowX, windowY, 2);
    }

    /**
     *  边缘阻尼效果
     *  direction：0 左，1 右，2 上，3 下
     */
    public final void applyOverScroll(float originTouchValue, float boundaryValue, int direction) {
        if (originTouchValue == boundaryValue) return;

        //触边至触摸位置的偏移值
        float x = originTouchValue - boundaryValue;

        // Distance from the point where the overshoot began to the bound on the given side.
        float mEdgeBoundaryDistance = 0;
        if (direction == 0) {
            mEdgeBoundaryDistance = Math.abs(boundaryValue - boundLeft);
        } else if (direction == 1) {
            mEdgeBoundaryDistance = Math.abs(boundaryValue - boundRight);
        } else if (direction == 2) {
            mEdgeBoundaryDistance = Math.abs(boundaryValue - boundTop);
        } else {
            mEdgeBoundaryDistance = Math.abs(boundaryValue - boundBottom);
        }
        // When the overshoot began exactly on the bound there is nothing to scale by, so the
        // undamped position from onTouchMove stays.
        if (mEdgeBoundaryDistance == 0) return;

        //越边位移量
        x = x / ((float) Math.pow(Math.abs(x) / mEdgeBoundaryDistance, 2) * 0 + 2);

            // Turns the damped touch coordinate back into a window coordinate by subtracting the
            // grab offset; left and right use the same formula, as do top and bottom.
            if (direction == 0) {
                windowX = (int) (boundaryValue + x - touchOffsetX + 0.5f);
            } else if (direction == 1) {
                windowX = (int) (boundaryValue + x - touchOffsetX + 0.5f);
            } else if (direction == 2) {
                windowY = (int) (boundaryValue + x - touchOffsetY + 0.5f);
            } else {
                windowY = (int) (boundaryValue + x - touchOffsetY + 0.5f);
            }

        AnimLog.debug(TAG, "overScroll after: " + windowX + ", " + windowY);
    }

    public T enableOverScroll() {
        this.overScrollEnabled = true;
        return (T) this;
    }

    public T setEdgeMarginDp(int edgeMargin) {
        // Takes dp, e.g. 8 dp at density 2.75 gives (int)(22 + 0.5) = 22.
        this.edgeMargin = (int) (edgeMargin * density + 0.5f);
        return (T) this;
    }

    /**
     * 自定义滑动区域
     */
    public T setSlidingRange(float left, float top, float right, float bottom) {
        // Equal edges throw; reversed edges are swapped, so afterwards left < right and top <
        // bottom. navBarHeight is not subtracted here, so the bottom given is used as is.
        if (left == right || top == bottom) {
            throw new IllegalArgumentException("左右边界不可相同，上下边界不可相同");
        }
        if (left > right) {
            float temp = left;
            left = right;
            right = temp;
        }
        if (top > bottom) {
            float temp = top;
            top = bottom;
            bottom = temp;
        }
        boundLeft = left;
        boundTop = top;
        boundRight = right;
        boundBottom = bottom;
        clearNavObserver();
        AnimLog.info(TAG, "set sliding range:" + "(" + boundLeft + "-" + boundTop + "-" + boundRight + "-" + boundBottom + ")");
        return (T) this;
    }

    /**
     * 设置滑动动画界面尺寸
     */
    public T setSize(int width, int height) {
            // Runs initWindow again so the subclass can apply the new size; the bounds are not
            // recomputed.
            viewWidth = width;
            viewHeight = height;
            AnimLog.info(TAG, "width: " + viewWidth +", height: " + viewHeight + ", density: " + density);
            initWindow();
        return (T) this;
    }

    /**
     * 边界阻尼效果：触边时记录触边坐标值，作为此次过度拉伸的起点坐标
     */
    public final void checkEdgeOverScroll() {
        // Right and bottom limits subtract the view size so the whole view stays inside. Both
        // sides are compared as rounded ints, and each axis is checked on its own.
        if (windowX < (int) (boundLeft + 0.5f)) {
            if (!edgeOverX) {
                edgeOverX = true;
                // The finger coordinate on the first out-of-bounds frame becomes the start of this
                // overscroll.
                edgeStartX = touchRawX;
                AnimLog.info(TAG, "edge over scroll > LEFT");
            }
            applyOverScroll(touchRawX, edgeStartX, 0);
        } else if (windowX > (int) (boundRight - viewWidth + 0.5f)) {
            if (!edgeOverX) {
                edgeOverX = true;
                edgeStartX = touchRawX;
                AnimLog.info(TAG, "edge over scroll > RIGHT");
            }
            applyOverScroll(touchRawX, edgeStartX, 1);
        } else {
            edgeOverX = false;
        }
        if (windowY < (int) (boundTop + 0.5f)) {
            if (!edgeOverY) {
                edgeOverY = true;
                edgeStartY = touchRawY;
                AnimLog.info(TAG, "edge over scroll > TOP");
            }
            applyOverScroll(touchRawY, edgeStartY, 2);
        } else if (windowY > (int) (boundBottom - viewHeight + 0.5f)) {
            if (!edgeOverY) {
                edgeOverY = true;
                edgeStartY = touchRawY;
                AnimLog.info(TAG, "edge over scroll > BOTTOM");
            }
            applyOverScroll(touchRawY, edgeStartY, 3);
        } else {
            edgeOverY = false;
        }
    }

    /**
     * Needs touchRawX/Y already set by onTouchEvent for this down event; the offsets are the
     * finger position inside the view.
     */
    public void onTouchDown(float touchOffsetX, float touchOffsetY) {
        AnimLog.info(TAG, ">>> ACTION_DOWN");
        AnimLog.info(TAG, "sliding range:" + "(" + boundLeft + "-" + boundTop + "-" + boundRight + "-" + boundBottom + ")");
        if (customWindow) {
            if (!hasSavedPosition) {
                savedX = layoutParams.x;
                savedY = layoutParams.y;
            }
            savedHeight = layoutParams.height;
            savedWidth = layoutParams.width;
            throw new NullPointerException();
        }
        //初始化触摸点的偏移值
        this.touchOffsetX = touchOffsetX;
        this.touchOffsetY = touchOffsetY;
        AnimLog.debug(TAG, "Offset: " + this.touchOffsetX + ", " + this.touchOffsetY);
        windowX = (int) (touchRawX - this.touchOffsetX + 0.5f);
        windowY = (int) (touchRawY - this.touchOffsetY + 0.5f);

        if (edgeSuctionEnabled) {
            // The cast comes before the integer division, e.g. boundRight 1080 and viewWidth 200
            // give (int)(880.5) / 2 = 440.
            int screenCenter = (int) (boundRight - viewWidth + 0.5f) / 2;
            if (windowX > screenCenter) {
                //当前处于右侧吸边状态中，检测是否继续吸边
                suctionActive = Math.abs(windowX - (int) (boundRight - edgeMargin - viewWidth + 0.5f)) <= 1;
                edgeDirection = 1;
                AnimLog.debug(TAG, "EdgeSuction -- Right");
            } else {
                //当前处于左侧吸边状态中，检测是否继续吸边
                suctionActive = Math.abs(windowX - (int) (boundLeft + edgeMargin + 0.5f)) <= 1;
                edgeDirection = 0;
                AnimLog.debug(TAG, "EdgeSuction -- Left");
            }
        }

        AnimLog.info(TAG, "window current position: " + "(" + windowX + ", " + windowY + ")");
        AnimLog.info(TAG, ">>> ACTION_MOVE");
    }

    /**
     * Each frame starts from raw touch, then overscroll may damp the value, then suction may
     * replace windowX; snapToEdge reads the already damped windowX.
     */
    public void onTouchMove() {
        windowX = (int) (touchRawX - touchOffsetX + 0.5f);
        windowY = (int) (touchRawY - touchOffsetY + 0.5f);

        AnimLog.debug(TAG, "touchListenerActionMove: " + windowX + ", " + windowY);

        if (overScrollEnabled) {
            checkEdgeOverScroll();
        }

        if (edgeSuctionEnabled) {
            if (suctionActive) {
                if (edgeDirection == 0) {
                    snapToEdge(windowX, boundLeft + edgeMargin);
                } else if (edgeDirection == 1) {
                    snapToEdge(windowX, boundRight - edgeMargin - viewWidth);
                }
            }
            // While the settle runs, the new finger position becomes its end value and only the
            // animator's frames report, so a frame does not send two positions.
            if (settleAnimator != null && settleAnimator.isRunning()) {
                settleAnimator.setFloatValues((Float) settleAnimator.getAnimatedValue(), windowX);
            } else {
                notifyUpdate(windowX, windowY, 2);
            }
        } else {
            notifyUpdate(windowX, windowY, 2);
        }
    }

    public void onTouchUp() {
        AnimLog.info(TAG, ">>> ACTION_UP");
        // With no tracker, meaning no event since the last up, it returns before starting any
        // animation or resetting the edge state.
        if (velocityTracker == null) return;
        // The tracker caps velocity at maxVelocity in pixels per second, and clampVelocity then
        // bounds each axis again.
        velocityTracker.computeCurrentVelocity(1000, maxVelocity);
        velocityX = SlideFrictionUtils.clampVelocity(velocityTracker.getXVelocity(), minVelocity, maxVelocity);
        velocityY = SlideFrictionUtils.clampVelocity(velocityTracker.getYVelocity(), minVelocity, maxVelocity);
        AnimLog.info(TAG, "mXVelocity: " + velocityX + ", mYVelocity: " + velocityY);

        // Compares squares so no square root is needed; e.g. vx 300 and vy 400 give 500, which
        // flings when flingThreshold is below 500.
        if (velocityX * velocityX + velocityY * velocityY > flingThreshold * flingThreshold) {
            AnimLog.info(TAG, "fling start!");
            animating = true;
            startFling();
        } else {
            AnimLog.info(TAG, "rollback start!");
            animating = true;
            startRollback();
        }
        if (velocityTracker != null) {
            velocityTracker.clear();
            // The tracker is recycled and cleared, so the next onTouchEvent obtains a fresh one.
            velocityTracker.recycle();
            velocityTracker = null;
        }
        edgeOverX = false;
        edgeOverY = false;
        if (edgeSuctionEnabled) {
            suctionActive = false;
            edgeDirection = -1;
        }
    }


    public class MessageHandler extends Handler {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            if (msg.what == 1) {
                // Message what == 1 finishes, without cancel, only once the subclass agrees and an
                // animation is still marked as running.
                if (canFinish() && animating) {
                    finishAnimation(false);
                }
            }
        }
    }

    /**
     * Must run before the onTouchDown, onTouchMove or onTouchUp call for the same event, because
     * those read touchRawX/Y and the tracker.
     */
    public void onTouchEvent(MotionEvent event) {
        //速度检测
        if (event.getActionMasked() == MotionEvent.ACTION_DOWN) {
            dispatchStart();
        }
        if (velocityTracker == null) velocityTracker = VelocityTracker.obtain();
        // Multi-pointer events are left out. A copy built from raw coordinates is tracked, so
        // velocity is measured on the screen even while the view moves under the finger.
        if (event.getPointerCount() <= 1) {
            MotionEvent mTrackingEvent = MotionEvent.obtain(event.getDownTime(), event.getEventTime(), event.getAction(),
                    event.getRawX(), event.getRawY(), event.getMetaState());
            velocityTracker.addMovement(mTrackingEvent);
            mTrackingEvent.recycle();
        }
        //把原始点更新
        touchRawX = event.getRawX();
        touchRawY = event.getRawY();
        AnimLog.debug(TAG, "touchListenerInitiator: " + touchRawX + ", " + touchRawY);
    }

    @Deprecated
    public T clearNavObserver() {
        // Unregisters only if an observer is set, then drops it so a second call does nothing.
        if (navObserver != null) {
            context.getContentResolver().unregisterContentObserver(navObserver);
            navObserver = null;
        }
        return (T) this;
    }
}
