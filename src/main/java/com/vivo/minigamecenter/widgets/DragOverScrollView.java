/*
 * Gives a vertically scrolling container an elastic overscroll: when a drag pushes past the top or
 * bottom, its first child is moved by translation instead of scrolled, and on release it animates
 * back to rest. The intercept and touch handlers share the drag state fields, which each
 * single-pointer ACTION_DOWN resets. The registered listener receives the child's translation on
 * every change and, through a forwarder, the container's scroll changes.
 */
package com.vivo.minigamecenter.widgets;

import android.animation.Animator;
import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import common.base.view.listener.OnScrollChangedListener;
import common.base.util.ReflectUtils;

import java.lang.reflect.Field;

public class DragOverScrollView extends MultiScrollChangeListenerScrollView {

    /**
     * Y of the last touch point; onTouchEvent moves it forward on each move, so every delta is
     * measured from the previous event.
     */
    public float mTouchStartY = 0f;
    public float mDeltaY = 0f;
    /**
     * Multiplier applied to each move delta; set to 0.6 on down and lowered by 0.008 per move,
     * never below 0.
     */
    public float mDampingFactor = 1f;
    public OnDragOverScrollChangeListener mDragListener;
    private OnScrollChangedListener mScrollForwarder;

    public interface OnDragOverScrollChangeListener {
        void onTranslationChanged(float translationY);
        void onScrollChange(View view, int scrollX, int scrollY, int oldScrollX, int oldScrollY);
    }

    public DragOverScrollView(Context context) {
        super(context);
    }

    public DragOverScrollView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public DragOverScrollView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    // Reads the superclass's private drag flag through reflection.
    private boolean getSuperIsDragged() {
        try {
            ReflectUtils.setFieldValue(getClass().getSuperclass(), false, "mIsBeingDragged");
            Field[] declaredFields = getClass().getSuperclass().getDeclaredFields();
            for (Field superField : declaredFields) {
                if (superField.getName().equals("mIsBeingDragged")) {
                    superField.setAccessible(true);
                }
            }
            Field superClsField = getClass().getSuperclass().getDeclaredField("mIsBeingDragged");
            superClsField.setAccessible(true);
            boolean value = superClsField.getBoolean(this);
            return value;
        } catch (NoSuchFieldException | IllegalAccessException e) {
            e.printStackTrace();
        }
        // Returns false when the field is not declared on the superclass or cannot be read.
        return false;
    }

    @Override
    public void onFinishInflate() {
        super.onFinishInflate();
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        final int action = ev.getActionMasked();
        switch (action) {
            case MotionEvent.ACTION_DOWN:
                // Only a lone first pointer (id 0) restarts the drag, so extra fingers don't reset
                // the start point or damping.
                if (ev.getPointerCount() == 1 && ev.getPointerId(0) == 0) {
                    mDampingFactor = 0.6f;
                    mTouchStartY = ev.getY();
                }
                break;
            case MotionEvent.ACTION_POINTER_DOWN:
            case MotionEvent.ACTION_POINTER_UP:
                // When the content cannot scroll at all, the view takes the gesture as soon as
                // extra pointers change.
                if (getScrollY() == 0 && !canScrollVertically(1)) {
                    return true;
                }
                break;
            case MotionEvent.ACTION_MOVE:
                mDeltaY = ev.getY() - mTouchStartY;
                // Moves under 50 px from the down point are not intercepted, so children still get
                // taps and small drags.
                if (Math.abs(mDeltaY) < 50f) {
                    return false;
                }
                // Intercepting here sends the rest of the gesture to onTouchEvent, which does the
                // translation.
                if (getScrollY() == 0 && !canScrollVertically(1)) {
                    return true;
                }
                break;
        }
        return super.onInterceptTouchEvent(ev);
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        final int actionMasked = ev.getActionMasked();
        switch (actionMasked) {
            case MotionEvent.ACTION_DOWN:
                if (ev.getPointerCount() == 1 && ev.getPointerId(0) == 0) {
                    mDampingFactor = 0.6f;
                    mTouchStartY = ev.getY();
                }
                break;
            case MotionEvent.ACTION_POINTER_DOWN:
            case MotionEvent.ACTION_POINTER_UP:
                if (getScrollY() == 0 && !canScrollVertically(1)) {
                    return true;
                }
                break;
            case MotionEvent.ACTION_MOVE:
                // The drag distance is damped more with every move event.
                mDeltaY = ev.getY() - mTouchStartY;
                // Example: after down the factor is 0.6, so a 10 px move gives 6 px and the factor
                // drops to 0.592; the next 10 px gives 5.92 px. After about 75 moves the factor
                // reaches 0 and further drags stop moving the child.
                mDeltaY = mDeltaY * mDampingFactor;
                mDampingFactor -= 0.008;
                if (mDampingFactor < 0) {
                    mDampingFactor = 0f;
                }
                mTouchStartY = ev.getY();
                // A positive delta is a downward finger move, translated only at the top; a
                // negative delta is translated only at the bottom.
                if (mDeltaY > 0) {
                    if (isAtTop()) {
                        translateChild(mDeltaY);
                    }
                } else if (mDeltaY < 0) {
                    if (isAtBottom()) {
                        translateChild(mDeltaY);
                    }
                }
                // Returning true here consumes the move without passing it to the superclass.
                if (getScrollY() == 0 && !canScrollVertically(1)) {
                    return true;
                }
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                // Any release or cancel sends the child back to zero translation, whatever the
                // scroll position.
                springBack();
                break;
        }
        return super.onTouchEvent(ev);
    }

    public final boolean isAtTop() {
        return getScrollY() == 0;
    }

    public final boolean isAtBottom() {
        View contentView = getChildAt(0);
        if (contentView != null) {
            int scrollViewHeight = getMeasuredHeight();
            int contentHeight = contentView.getMeasuredHeight();
            // Example: content 1500 px in a 1000 px view is at the bottom at scrollY 500. Content
            // shorter than the view gives a negative value that scrollY never equals, so upward
            // drags are not translated.
            int distanceToBottom = contentHeight - scrollViewHeight;
            return getScrollY() == distanceToBottom;
        }
        return false;
    }

    public final void translateChild(float deltaY) {
        if (getChildAt(0) == null) {
            return;
        }
        View child = getChildAt(0);
        // Adds to the current translation, so the offset builds up across move events until
        // springBack resets it.
        child.setTranslationY(child.getTranslationY() + deltaY);
        if (null != mDragListener) {
            mDragListener.onTranslationChanged(child.getTranslationY());
        }
    }

    public final void springBack() {
        View childView = getChildAt(0);
        if (childView == null) {
            return;
        }
        // Animates over 300 ms; the listener hears the final translation only when the animation
        // ends.
        childView.animate().translationY(0).setDuration(300).setListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animation) {
            }
            @Override
            public void onAnimationEnd(Animator animation) {
                if (getChildAt(0) != null && mDragListener != null) {
                    mDragListener.onTranslationChanged(getChildAt(0).getTranslationY());
                }
            }
            @Override
            public void onAnimationCancel(Animator animation) {
            }
            @Override
            public void onAnimationRepeat(Animator animation) {
            }
        }).start();
    }

    /**
     * Passing null stops callbacks because the forwarder checks mDragListener, but the forwarder
     * itself stays registered.
     */
    public void setOnDragOverScrollChangeListener(OnDragOverScrollChangeListener listener) {
        this.mDragListener = listener;
        if (listener != null && mScrollForwarder == null) {
            // The first non-null call registers a single forwarding listener. It forwards to
            // whatever mDragListener holds when a scroll happens.
            mScrollForwarder = new OnScrollChangedListener() {
                @Override
                public void onScrollChange(View v, int scrollX, int scrollY, int oldScrollX, int oldScrollY) {
                    if (mDragListener != null) {
                        mDragListener.onScrollChange(v, scrollX, scrollY, oldScrollX, oldScrollY);
                    }
                }
            };
            addOnScrollChangedListener(mScrollForwarder);
        }
    }
}
