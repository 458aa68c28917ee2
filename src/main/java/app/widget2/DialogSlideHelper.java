/*
 * Lets a bottom-gravity dialog window be dragged vertically by touch, then either springs it back
 * to its open position or flings it off the bottom edge and cancels the dialog. The caller runs
 * init, and saveWindowState when the dialog shows, to capture the open y offset, dim amount and
 * show time, then passes each MotionEvent to onTouchEvent. A drag starts only on an ACTION_DOWN
 * that passes the window-bounds and slide-back checks, and moves write
 * WindowManager.LayoutParams.y directly. On release, onDragEnd picks animateTo, sampled by a
 * Choreographer frame callback, or animateDismiss, a fling-then-spring animation that also fades
 * the dim. Position updates made off the Handler's thread are posted to a Handler that holds the
 * helper weakly.
 */
package app.widget2;

import android.annotation.TargetApi;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.provider.Settings;
import android.util.DisplayMetrics;
import android.view.Choreographer;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.VelocityTracker;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.Window;
import android.view.WindowInsets;
import android.view.WindowManager;

import com.torviria.core.utils.VLogUtils;
import com.torviria.core.utils.VPixelUtils;

import java.lang.ref.WeakReference;

import dynamics.DynamicAnimation;
import dynamics.FlingAnimator;
import dynamics.SpringForce;
import spring.SpringAnimator;
import spring.SpringConfig;
import value.EdgeDecor;

/**
 * The annotation marks the API 30 level that calls such as WindowInsets.Type.ime and isVisible in
 * canSlideBack need.
 */
@TargetApi(Build.VERSION_CODES.R)
public class DialogSlideHelper {

    private final static String TAG = "VDialog/VDialogSlideHelper";

    private boolean enabled = false;

    private boolean allowSlideBack = true;
    /**
     * Window y captured by init or saveWindowState; release springs back to it, and the dismiss
     * end listener puts it back.
     */
    private int openY = 0;
    private int flingVelocity;

    /**
     * Stays -1 until updateBottomLimit runs; onDragMove applies the limit only when it is above
     * zero.
     */
    private int bottomLimit = -1;
    /**
     * Set once the finger goes more than 10 px above its down point in a gesture; it switches
     * downward moves in onDragMove to per-event tracking.
     */
    private boolean swipedDown = false;

    /**
     * Gates putting back y and dim after the dismiss animation cancels the dialog.
     */
    private boolean dimRestorable = true;
    private DialogInterface dialog;
    private Window window = null;
    private Context context;
    private float lastRawY;

    private float lastRawX;

    private int startWindowX = 0;

    private int startWindowY = 0;

    private WindowManager.LayoutParams layoutParams = null;

    private float initialDimAmount = 0;

    /**
     * Wall-clock start in ms of the running animation; frameCallback feeds the spring the elapsed
     * seconds since then.
     */
    private long animStartTime = 0;
    private Choreographer choreographer = null;

    /**
     * Set by saveWindowState; isTouchOutside reports no touch as outside within 550 ms of it, and
     * a drag starting more than 600 ms after it sets fastDrag.
     */
    private long lastShowTime = 0;
    /**
     * Only ever set to true, on a drag that starts more than 600 ms after showing; until then,
     * moves below the start position pin the window at startWindowY.
     */
    private boolean fastDrag = false;
    private boolean allowDismiss = false;
    private Handler handler = null;
    private SpringAnimator springAnimation;

    private final int[] locationBuffer = new int[2];
    private VelocityTracker velocityTracker;
    /**
     * Samples the spring by elapsed wall-clock time, not frameTimeNanos, and reposts itself each
     * frame until the spring rests.
     */
    private Choreographer.FrameCallback frameCallback = new Choreographer.FrameCallback() {
        @Override
        public void doFrame(long frameTimeNanos) {
            if (springAnimation != null) {
                // scale to /1000(ms)
                long currentTime = System.currentTimeMillis();
                // Elapsed time goes from ms to seconds; for example 16 ms after the start the
                // spring is updated with 0.016.
                springAnimation.update((currentTime - animStartTime) / 1000.0f);
                int curY = (int) springAnimation.getCurrentValue();
                if (VLogUtils.sIsDebugOn) {
                    VLogUtils.d(TAG, "doFrame curY:" + curY);
                }

                moveWindowTo(curY);
                if (!springAnimation.isAtRest()) {
                    // Ends the frame chain as soon as the rounded value equals openY, even if the
                    // spring still reports motion; moveWindowTo has already placed the window
                    // there.
                    if (curY == openY) {
                        return;
                    }
                    choreographer.postFrameCallback(this);
                }
            }
        }
    };

    /**
     * Stores references only; init must still run before touches, because it creates the Handler
     * that moveWindowTo uses.
     */
    public DialogSlideHelper(DialogInterface dialog, Window window, Context context) {
        this.dialog = dialog;
        this.context = context;
        this.window = window;
    }

    /**
     * Save current window frame status
     */
    public void saveWindowState() {
        // Reads the live attributes so a later spring-back or dismiss returns the window to this y
        // and dim.
        if (this.window != null) {
            layoutParams = this.window.getAttributes();
            openY = layoutParams.y;
            initialDimAmount = layoutParams.dimAmount;
        }
        lastShowTime = System.currentTimeMillis();
    }

    /**
     * Set if the vertical drag down gesture causing dismiss.
     *
     * @param enable 是否允许在下滑距离足够时执行fling动画
     */
    public void setFlingEnabled(boolean enable) {
        this.allowFling = enable;
    }

    /**
     * @param enable 是否允许下滑足够距离后退出Dialog，默认为false
     */
    public void setDismissEnabled(boolean enable) {
        this.allowDismiss = enable;
    }

    /**
     * allow fling
     */
    private boolean allowFling = true;

    /**
     * Builds a new spring from from to to only when none exists or the last one is at rest, so a
     * request during a running spring is dropped. Needs choreographer, which init or onTouchEvent
     * sets.
     */
    private void animateTo(float from, float to) {
        if (springAnimation == null || (springAnimation != null
                && springAnimation.isAtRest())) {
            springAnimation = new SpringAnimator();
            // Spring tuned with the two values passed to SpringConfig; the velocity starts at
            // zero, so the window eases from rest.
            springAnimation.setConfig(new SpringConfig(300, 120));
            springAnimation.setStartValue(from);
            springAnimation.setEndValue(to);
            springAnimation.setVelocity(0);
            animStartTime = System.currentTimeMillis();
            choreographer.postFrameCallback(frameCallback);
        }
    }

    /**
     * 是否允许侧滑返回，默认为true
     *
     * @param enable
     */
    public void setSlideBackEnabled(boolean enable) {
        allowSlideBack = enable;
    }

    /**
     * judge action touch event to drag.
     *
     * @param ev 拖拽事件
     */
    public void onTouchEvent(MotionEvent ev) {
        // Refreshes the display-based limit at the start of each gesture, so a rotation between
        // gestures takes effect.
        if (ev.getAction() == MotionEvent.ACTION_DOWN) {
            updateBottomLimit();
        }
        if (choreographer == null) {
            choreographer = Choreographer.getInstance();
        }
        // isOutsideTap is true only for an ACTION_DOWN that isTouchOutside does not flag, meaning
        // inside the window plus slop or any down within 550 ms of showing. So a drag can begin
        // only on a down, and only if canSlideBack allows it.
        if (isOutsideTap(ev) && canSlideBack()) {
            dragging = true;
        }

        // dragging stays true for the rest of the gesture, so later MOVE and UP events reach
        // handleDrag without rechecking; handleDrag clears it on UP or CANCEL.
        if (dragging) {
            handleDrag(ev);
        }
    }

    private boolean dragging = false;
    private float downRawX = 0, downRawY = 0;

    private void handleDrag(MotionEvent ev) {
        switch (ev.getAction()) {
            case MotionEvent.ACTION_DOWN:
                downRawX = ev.getRawX();
                downRawY = ev.getRawY();
                startWindowX = window.getAttributes().x;
                startWindowY = window.getAttributes().y;
                lastRawX = ev.getRawX();
                lastRawY = ev.getRawY();
                swipedDown = false;
                // A new touch stops a running spring so the drag starts from where the window is
                // now.
                if (springAnimation != null && !springAnimation.isAtRest()) {
                    springAnimation.stop();
                }
                // One tracker per gesture, recycled on UP or CANCEL.
                velocityTracker = VelocityTracker.obtain();
                if (System.currentTimeMillis() - lastShowTime > 600) {
                    fastDrag = true;
                }
                break;
            case MotionEvent.ACTION_MOVE:
                if (velocityTracker != null) {
                    velocityTracker.addMovement(ev);
                    // Velocity is in px per second, with its magnitude capped at 1500;
                    // animateDismiss reads the y component.
                    velocityTracker.computeCurrentVelocity(1000, 1500f);
                }
                onDragMove(ev);
                break;

            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                downRawX = 0;
                downRawY = 0;
                onDragEnd(ev);
                dragging = false;
                if (velocityTracker != null) {
                    velocityTracker.recycle();
                }
                break;
        }
    }

    /**
     * Damps the finger delta to 30% and shrinks it as the window gets further from its start. With
     * offsetY 20 and distance 0 this gives 6; at distance 175 it gives (1 - 0.5) * 20 * 0.3 = 3;
     * at 350 or more it gives 0, so the window stops following.
     */
    private int computeDragOffset(float offsetY, float offsetY1) {
        float distance = window.getAttributes().y - startWindowY;
        float offset = 0;
        if (distance == 0) {
            offset = offsetY * 0.3f;
        } else if (Math.abs(distance) < 350f) {
            offset = (1 - Math.abs(distance) / 350f) * offsetY * 0.3f;
        }
        return (int) offset;
    }

    private void animateDismiss(int startY) {
        flingVelocity = 0;
        if (velocityTracker != null) {
            flingVelocity = (int) Math.abs(velocityTracker.getYVelocity());
        }
        float scaleVal3 = 1;
        // Speeds of 150 px/s or less count as no fling, so a slow release dismisses on the spring
        // alone.
        flingVelocity = flingVelocity > 150 ? flingVelocity : 0;

        // Faster flings lower stiffness and damping. At the 1500 px/s tracker cap, stiffness is
        // 300 - 0.1 * 50 = 295 and damping is 0.95 - 0.1 * 0.15 = 0.935.
        float newFrictionVal = 300 - ((scaleVal3 * Math.abs(flingVelocity))
                / 15000f) * 50;
        float scaleDampingVal = 0.95f - ((scaleVal3 * Math.abs(flingVelocity))
                / 15000f) * 0.15f;
        if (newFrictionVal < 160 && scaleDampingVal < 0.5) {
            newFrictionVal = 163;
            scaleDampingVal = 0.54f;
        }

        final float startDimAmount = window.getAttributes().dimAmount;
        final float maxDimAmount = 0;
        // Negative y under bottom gravity, the decor height plus 400 px, places the window fully
        // below the bottom edge.
        final int closeY = (-1) * (window.getDecorView().getHeight() + 400);
        FlingAnimator flingAnimator = new FlingAnimator(new EdgeDecor(closeY));
        flingAnimator.setStartValue(startY);
        SpringForce s = new SpringForce(closeY);
        s.setDampingRatio(scaleDampingVal);
        s.setStiffness(newFrictionVal);
        flingAnimator.setSpring(s);
        // Velocity is negated because a downward move lowers y under bottom gravity.
        flingAnimator.setStartVelocity(-flingVelocity);
        flingAnimator.addUpdateListener(new DynamicAnimation.UpdateListener() {
            @Override
            public void onAnimationUpdate(DynamicAnimation dynamicAnimation, float val, float velocity) {
                // Fades the dim linearly with the distance covered. With startY 0, closeY -1400,
                // val -700 and a starting dim of 0.3, the coefficient is 0.5 and the dim is 0.15.
                final float maxTranslationDistance = startY - closeY;
                float current = (startY - val);
                float coefficient = current / maxTranslationDistance;
                float dimOffset = (maxDimAmount - startDimAmount) * coefficient;
                float dimAmount1 = startDimAmount + dimOffset;
                if (layoutParams != null) {
                    layoutParams.y = (int) val;
                    layoutParams.dimAmount = dimAmount1;
                    window.setAttributes(layoutParams);
                }
            }
        });
        flingAnimator.addEndListener(new DynamicAnimation.EndListener() {
            @Override
            public void onAnimationEnd(DynamicAnimation dynamicAnimation, boolean p1, float p2, float p3) {
                // Cancels first, then puts back y and dim on the shared layoutParams so the dialog
                // opens in place if shown again.
                dialog.cancel();
                if (layoutParams != null && dimRestorable) {
                    layoutParams.y = openY;
                    layoutParams.dimAmount = initialDimAmount;
                    window.setAttributes(layoutParams);
                }
            }
        });
        flingAnimator.start();
        animStartTime = System.currentTimeMillis();
    }

    /**
     * 移动窗口到指定Y值，非UI线程时通过Handler转发
     *
     * @param curY 窗口Y值
     */
    private void moveWindowTo(int curY) {
        // Applies the y directly on the Handler's looper thread; otherwise it posts the value in
        // arg1 so setWindowY runs there. Both paths do nothing while disabled.
        if (Looper.myLooper() == handler.getLooper()) {
            if (layoutParams != null && enabled) {
                layoutParams.y = curY;
                this.window.setAttributes(layoutParams);
            }
        } else {
            VLogUtils.d(TAG, "post doFrameCallback to UI thread");
            Message message = Message.obtain();
            message.arg1 = curY;
            handler.sendMessage(message);
        }
    }

    /**
     * 利用Handler 通过Message::arg1传递Y值
     */
    private static class SlideHandler extends Handler {
        /**
         * Weak reference, so a queued message does not keep the helper and its window alive.
         */
        private WeakReference owner;

        public SlideHandler(DialogSlideHelper win) {
            owner = new WeakReference(win);
        }

        @Override
        public void handleMessage(Message msg) {
            DialogSlideHelper helper = (DialogSlideHelper) owner.get();

            if (helper == null) {
                return;
            }
            helper.setWindowY(msg.arg1);
            super.handleMessage(msg);
        }
    }

    /**
     * 设置window Y值
     */
    public void setWindowY(int curY) {
        if (layoutParams != null && enabled) {
            layoutParams.y = curY;
            this.window.setAttributes(layoutParams);
        }
    }

    /**
     * 更新底部限制，窗口高度超过该限制时不允许向上拖拽
     */
    public void updateBottomLimit() {
        if (context == null) {
            return;
        }
        WindowManager windowManager = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        DisplayMetrics metric = new DisplayMetrics();
        windowManager.getDefaultDisplay().getMetrics(metric);
        // Display height less 50 dp. onDragMove ignores upward moves for windows taller than this.
        this.bottomLimit = metric.heightPixels - VPixelUtils.dp2Px(50f);
    }

    /**
     * init helper
     */
    public void init() {
        layoutParams = window.getAttributes();
        openY = layoutParams.y;
        initialDimAmount = layoutParams.dimAmount;
        if (choreographer == null) {
            choreographer = Choreographer.getInstance();
        }
        // The Handler binds to the looper of the thread that calls init, which moveWindowTo treats
        // as the UI thread.
        handler = new SlideHandler(this);
    }

    /**
     * 判断是点击的窗口还是窗口外部
     *
     * @param event 窗口点击触摸事件
     */
    private boolean isOutsideTap(MotionEvent event) {
        return context != null && window != null && event.getAction() == MotionEvent.ACTION_DOWN
                && !isTouchOutside(context, event);
    }

    /**
     * 判断是否点击了窗口外部区域
     */
    public boolean isTouchOutside(Context context, MotionEvent event) {
        boolean isOutside = false;
        long timeout = System.currentTimeMillis() - lastShowTime;
        // Within 550 ms of showing, every touch counts as inside.
        if (timeout < 550) {
            return isOutside;
        }

        int x = (int) event.getX();
        int y = (int) event.getY();
        // Bounds are widened by the window touch slop on all sides. Event coordinates are relative
        // to the window, so the decor size is the box.
        int slop = ViewConfiguration.get(context).getScaledWindowTouchSlop();
        View decorView = window.getDecorView();
        isOutside =
                (x < -slop) || (y < -slop) || (x > (decorView.getWidth() + slop)) || (y > (decorView
                        .getHeight() + slop));
        return isOutside;
    }

    /**
     * 判断是否点击了传入的View区域外部
     */
    public boolean isTouchOutsideView(Context context, MotionEvent event, View view) {
        boolean isOutside = false;
        long timeout = System.currentTimeMillis() - lastShowTime;
        if (timeout < 550) {
            return isOutside;
        }

        int x = (int) event.getX();
        int y = (int) event.getY();
        int slop = ViewConfiguration.get(context).getScaledWindowTouchSlop();
        // Turns the view's position into window coordinates so it can be compared with the event's
        // window-relative x and y.
        view.getLocationInWindow(locationBuffer);
        isOutside =
                (x < locationBuffer[0] - slop) || (y < locationBuffer[1] - slop) || (x > (locationBuffer[0]
                        + view.getWidth() + slop)) ||
                        (y > (locationBuffer[1] + view.getHeight() + slop));
        return isOutside;
    }

    /**
     * Check if current environment is Split screen navigation.
     */
    private boolean isSplitScreenNavigation() {
        // Multi-window is detected from the Configuration string, using different markers from API
        // 33.
        String cfgString = context.getResources().getConfiguration().toString();
        boolean inMultiWindow = false;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            inMultiWindow = cfgString.contains("multi-window");
        } else {
            inMultiWindow = cfgString.contains("split-screen-primary") || cfgString.contains(
                    "split-screen-secondary");
        }

        int result = 1;
        try {
            // If reading the setting throws, the default 1 stays, so only a stored 0 counts on its
            // own.
            result = Settings.Secure.getInt(context.getContentResolver(),
                    "navigation_gesture_on", 1);
        } catch (Exception e) {
            VLogUtils.e(TAG, "error = " + e.toString());
        }

        // Outside multi-window, or when ImmersiveHelper says to ignore split navigation, the
        // answer is false whatever the setting says.
        if (!inMultiWindow || ImmersiveHelper.isSplitNavigationIgnored(context)) {
            return false;
        }

        if (result == 0 || ImmersiveHelper.hasSplitNavigation(context) || ImmersiveHelper.hasNavigationBar(context)) {
            return true;
        } else {
            return false;
        }
    }

    /**
     * 判断当前状态是否允许侧滑返回
     *
     * @return true Yes False No
     */
    private boolean canSlideBack() {
        if (this.window == null || this.context == null) {
            return false;
        }
        // Only exact Gravity.BOTTOM windows qualify; combined gravities such as BOTTOM with
        // CENTER_HORIZONTAL fail this test.
        if (this.window.getAttributes().gravity != Gravity.BOTTOM) {
            return false;
        }

        //软键盘显示时不响应
        if (this.window.getDecorView().getRootWindowInsets() != null && this.window.getDecorView()
                .getRootWindowInsets().isVisible(WindowInsets.Type.ime())) {
            return false;
        }

        // Slide-back is refused in split-screen navigation mode.
        return !isSplitScreenNavigation();
    }

    private boolean moved = false;

    /**
     * Reports whether a drag move happened since the last reset and clears the flag only on UP or
     * CANCEL, so a caller can tell a drag release from a tap.
     */
    public boolean consumeMoved(MotionEvent event) {
        boolean temp = moved;
        if (event.getAction() == MotionEvent.ACTION_UP || event.getAction() == MotionEvent.ACTION_CANCEL) {
            moved = false;
        }
        return temp;
    }

    /**
     * Turns on position writes through moveWindowTo and setWindowY; drag moves and the dismiss
     * animation write attributes whatever this flag is.
     */
    public void enable() {
        this.enabled = true;
    }

    private void onDragEnd(MotionEvent ev) {
        int windowFrom = window.getAttributes().y;
        if (VLogUtils.sIsDebugOn) {
            VLogUtils.d(TAG, "onBackDownAnimator windowFrom: " + windowFrom + " windowTo:" + openY);
        }
        // A window released exactly at openY needs no animation.
        if (windowFrom == openY) {
            return;
        } else if (windowFrom - openY < -200 && !isTouchOutside(context,
                ev) && allowFling && allowDismiss && allowSlideBack) {
            animateDismiss(windowFrom);
            return;
        }
        animateTo(windowFrom, openY);
    }

    public void disable() {
        this.enabled = false;
    }

    private void onDragMove(MotionEvent ev) {
        float offsetFromStartY = ev.getRawY() - downRawY;
        // Upward moves are dropped for windows taller than bottomLimit, so a near full-height
        // dialog cannot be raised.
        if (offsetFromStartY < 0 && bottomLimit > 0 && this.window.getDecorView()
                .getHeight() > bottomLimit) {
            return;
        }

        float offsetY = ev.getRawY() - lastRawY;
        moved = true;

        // More than 10 px of upward travel from the down point marks the gesture as having gone
        // up.
        if (offsetFromStartY < -10) {
            swipedDown = true;
        }
        WindowManager.LayoutParams attributes = window.getAttributes();

        // Negated, so a finger moving down lowers y. With offsetY 20 at the start position,
        // dragOffset is -6.
        int dragOffset = computeDragOffset(offsetY, offsetFromStartY) * (-1);
        int maybeY = attributes.y + dragOffset;

        // Above the start (finger moving up), the window follows with the damped offset.
        if (maybeY > startWindowY) {
            attributes.y = maybeY;
        } else if (fastDrag) {
            // With fling off and free drag or a navigation bar present, the damped offset is used
            // below the start as well.
            if (!allowFling && (ImmersiveHelper.isFreeDragEnabled(context)
                    || ImmersiveHelper.hasNavigationBar(context))) {
                attributes.y = maybeY;
            } else if (swipedDown) {
                // After an upward excursion, the window follows each move 1:1 from where it is.
                attributes.y = (int) (attributes.y - offsetY);
            } else {
                // Otherwise y is set from the total travel since down, so it tracks the finger
                // exactly from startWindowY.
                attributes.y = (int) (startWindowY - offsetFromStartY);
            }
            lastRawY = ev.getRawY();
            // FLAG_LAYOUT_NO_LIMITS
            this.window.setFlags(512, 512);

        } else {
            // Before fastDrag is set, the window cannot go below where the drag began.
            attributes.y = startWindowY;
        }
        window.setAttributes(attributes);

        final boolean drag = dragOffset != 0;
        // lastRawY advances only when the window actually moved and the finger went up by more
        // than 3.5 px or down at all. Smaller upward deltas keep building against the old
        // reference.
        final boolean overscroll = offsetY < -3.5F || offsetY > 0;
        if (drag && overscroll) {
            lastRawY = ev.getRawY();
        }
    }
}
