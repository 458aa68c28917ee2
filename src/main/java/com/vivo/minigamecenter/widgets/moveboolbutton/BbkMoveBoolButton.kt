/*
 * Implements an on/off switch as an ImageView that swaps between on and off drawables and keeps a
 * thumb offset, 0 when checked and mMaxOffset when unchecked. A tap flips the state and starts a
 * timed, interpolated slide run by Handler message 0. A drag past a widened touch slop moves the
 * offset directly, and on release settleToNearest picks a state and closes the remaining distance
 * by halves every 20 ms through message 1. The animation paths finish in endAnimationState, which
 * clears mAnimating and the touch state; touches are ignored while animating or loading. A nonzero
 * hand max width selects disabled drawables and delay-only animations, and message 3 advances
 * loading progress and alpha fades that status reports.
 */
package com.vivo.minigamecenter.widgets.moveboolbutton

import android.animation.ValueAnimator
import android.annotation.SuppressLint
import android.content.Context
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.graphics.drawable.Drawable
import android.os.Handler
import android.os.Message
import android.os.SystemClock
import android.text.TextUtils
import android.util.AttributeSet
import android.view.MotionEvent
import android.view.SoundEffectConstants
import android.view.View
import android.view.ViewConfiguration
import android.view.accessibility.AccessibilityEvent
import android.view.accessibility.AccessibilityNodeInfo
import android.view.animation.AnimationUtils
import android.view.animation.PathInterpolator
import android.widget.Checkable
import android.widget.ImageView
import android.widget.Switch
import app.resources.R.color as ColorRes
import app.resources.R.styleable as MiniWidgetsStyleables
import java.util.Locale
import kotlin.math.abs
import kotlin.math.max
import kotlin.math.min

@Suppress("MagicNumber")
@SuppressLint("AppCompatCustomView")
class BbkMoveBoolButton @SuppressLint("CustomViewStyleable") constructor(
    context: Context,
    attrs: AttributeSet?,
    defStyleAttr: Int,
    defStyleRes: Int
) : ImageView(context, attrs, defStyleAttr, defStyleRes), Checkable {
    /**
     * Only this animator's interpolator is read, by handler message 0; it is created lazily by
     * ensureAnimator on the first timed switch.
     */
    private var mAnimator: ValueAnimator? = null
    private var mHalfOnWidth: Int = 0
    /**
     * Thumb offset in pixels: 0 is the checked end and mMaxOffset the unchecked end. An RTL drag
     * is not clamped at 0, so the offset can go negative there.
     */
    private var mThumbPosition: Int = 0
    /**
     * Trails mThumbPosition during the timed switch, starting 0.27 of the run later;
     * endAnimationState copies the thumb into it so both agree at rest.
     */
    private var mSavedPosition: Int = 0
    /**
     * Length of the thumb's travel, computed once in initLayout from the drawable sizes.
     */
    private var mMaxOffset: Int = 0
    private var mCenterX: Int = 0
    private var mHandY: Int = 0
    private var mOnPosistionX: Int = 0
    private var mHorizontalPadding: Int = 0
    private var mPaddingEnd: Int = 0
    private var mPaddingTop: Int = 0
    private var mPaddingBottom: Int = 0
    private var mAnimStartPosition: Int = 0
    private var mAnimTargetPosition: Int = 0
    /**
     * Start time of the timed switch in elapsedRealtime milliseconds, set by startSwitch and read
     * by handler message 0.
     */
    var mStartTime: Long = 0
    /**
     * Nonzero selects the mode with disabled drawables and fixed-delay animations; initLayout caps
     * it at 10 dp.
     */
    private var mHandMaxWidth = 0
    /**
     * True from the start of any switch or settle until endAnimationState; while set, touches are
     * refused and setChecked returns at once.
     */
    private var mAnimating: Boolean = false
    private var mLoading: Boolean = false
    private var mProgress: Float = 0.toFloat()
    /**
     * Set when a hand-mode animation starts so the first handler message waits 400 ms (checked) or
     * 300 ms (unchecked) before the animation ends.
     */
    private var mFirstFrame: Boolean = false
    private var mFraction: Float = 0.toFloat()
    private var mFadeFraction: Float = 0.toFloat()
    private var mFadingIn: Boolean = false
    private var mFadingOut: Boolean = false
    private var paint: Paint? = null

    /**
     * Amount added to mProgress on each 16 ms loading tick of message 3.
     */
    private val speed = 4.27f
    private val CIRCLE_COLOR: Int
    // 0: idle, 1: drag possible, 2: swiping
    private var mTouchState: Int = 0
    /**
     * One and a half times the system touch slop, set in initLayout; horizontal travel beyond it
     * turns a press into a drag.
     */
    private var mTouchSlop: Int = 0
    private var mLastTouchX: Float = 0.toFloat()

    private var onDrawable: Drawable? = null
    private var offDrawable: Drawable? = null
    private var onIndicator: Drawable? = null
    private var handLeftDrawable: Drawable? = null
    private var handRightDrawable: Drawable? = null
    private var offIndicator: Drawable? = null
    private var handLeftDisabled: Drawable? = null
    private var handRightDisabled: Drawable? = null
    /**
     * Starts true, so a new button is checked and initLayout shows the on drawable.
     */
    private var isChecked = true
    /**
     * onHeight is the on drawable's height and offHeight the on indicator's height; their
     * difference is subtracted from the thumb travel in initLayout.
     */
    private var onHeight: Int = 0
    private var offHeight: Int = 0
    private var lastChecked: Boolean = false
    private val hostContext: Context
    private var onDisabledDrawable: Drawable? = null
    private var offDisabledDrawable: Drawable? = null
    private val mPathInterpolator: PathInterpolator

    /**
     * Runs for every constructor. The on drawable, the on indicator, the right hand drawable and a
     * PathInterpolator resource are required, because the code below dereferences them with !! and
     * casts the interpolator.
     */
    init {
        val a = context.obtainStyledAttributes(attrs, MiniWidgetsStyleables.mini_widgets_MoveBoolButton,
            defStyleAttr, defStyleRes)

        onIndicator = a.getDrawable(
            MiniWidgetsStyleables.mini_widgets_MoveBoolButton_mini_widgets_boolButtonOn)
        offIndicator = a.getDrawable(
            MiniWidgetsStyleables.mini_widgets_MoveBoolButton_mini_widgets_boolButtonOff)
        handLeftDrawable = a.getDrawable(
            MiniWidgetsStyleables.mini_widgets_MoveBoolButton_mini_widgets_boolButtonHandLeft)
        handRightDrawable = a.getDrawable(
            MiniWidgetsStyleables.mini_widgets_MoveBoolButton_mini_widgets_boolButtonHandRight)
        handLeftDisabled = a.getDrawable(
            MiniWidgetsStyleables.mini_widgets_MoveBoolButton_mini_widgets_boolButtonHandLeftDisabled)
        handRightDisabled = a.getDrawable(
            MiniWidgetsStyleables.mini_widgets_MoveBoolButton_mini_widgets_boolButtonHandRightDisabled)

        CIRCLE_COLOR = a.getColor(
            MiniWidgetsStyleables.mini_widgets_MoveBoolButton_mini_widgets_boolButtonCircleColor, Color.BLACK)

        mPaddingTop = a.getDimensionPixelSize(
            MiniWidgetsStyleables.mini_widgets_MoveBoolButton_mini_widgets_boolButtonPaddingTop,
            (10 * context.resources.displayMetrics.density).toInt())
        mPaddingBottom = a.getDimensionPixelSize(
            MiniWidgetsStyleables.mini_widgets_MoveBoolButton_mini_widgets_boolButtonPaddingBottom,
            (10 * context.resources.displayMetrics.density).toInt())
        mHandMaxWidth = a.getDimensionPixelSize(
            MiniWidgetsStyleables.mini_widgets_MoveBoolButton_mini_widgets_boolButtonHandMaxWidth, 0)

        // With a hand max width set, the disabled on and off drawables are also read; without one
        // they stay null and setBgImage falls back to the normal drawables.
        if (mHandMaxWidth != 0) {
            onDrawable = a.getDrawable(
                MiniWidgetsStyleables.mini_widgets_MoveBoolButton_mini_widgets_boolButtonOn)
            offDrawable = a.getDrawable(
                MiniWidgetsStyleables.mini_widgets_MoveBoolButton_mini_widgets_boolButtonOff)
            onDisabledDrawable = a.getDrawable(
                MiniWidgetsStyleables.mini_widgets_MoveBoolButton_mini_widgets_boolButtonOnDisable)
            offDisabledDrawable = a.getDrawable(
                MiniWidgetsStyleables.mini_widgets_MoveBoolButton_mini_widgets_boolButtonOffDisable)
        } else {
            onDrawable = a.getDrawable(
                MiniWidgetsStyleables.mini_widgets_MoveBoolButton_mini_widgets_boolButtonOn)
            offDrawable = a.getDrawable(
                MiniWidgetsStyleables.mini_widgets_MoveBoolButton_mini_widgets_boolButtonOff)
        }

        // The interpolator attribute must name a PathInterpolator resource, or the cast throws
        // during construction.
        mPathInterpolator = AnimationUtils.loadInterpolator(getContext(),
            a.getResourceId(MiniWidgetsStyleables.mini_widgets_MoveBoolButton_mini_widgets_pathInterpolator,
                0)) as PathInterpolator
        onHeight = onDrawable!!.intrinsicHeight
        offHeight = onIndicator!!.intrinsicHeight
        a.recycle()
        initLayout(context)
        // isChecked still holds its default true here, so lastChecked starts true.
        lastChecked = isChecked()
        hostContext = context
    }

    @JvmOverloads
    constructor(context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0) :
        this(context, attrs, defStyleAttr, 0)

    // 0: timed switch, 1: stepwise settle, 3: loading animation, 4: end of animation
    @SuppressLint("HandlerLeak")
    private val mHandler: Handler? = object : Handler() {
        // Runs on the main thread. Messages 0 and 1 drive the slides, 3 loops the loading effect
        // and 4 closes a timed switch; messages 0 and 1 return early in hand mode once their
        // delayed second frame ends the animation.
        override fun handleMessage(msg: Message) {
            when (msg.what) {
                0 -> {
                    if (mHandMaxWidth != 0) {
                        if (mFirstFrame) {
                            mFirstFrame = false
                            sendEmptyMessageDelayed(0,
                                if (isChecked) 400L else 300L)
                        } else {
                            endAnimationState()
                            invalidate()
                        }
                        return
                    }

                    // Fraction of the 330 ms run, unclamped; e.g. 165 ms after the start gives
                    // 0.5, so the thumb lands at start plus (target minus start) times the
                    // interpolated 0.5.
                    val runningTime = (SystemClock.elapsedRealtime() - mStartTime).toFloat() / 330
                    val runningFraction = max(min(runningTime, 1.0f), 0f)
                    var interpolation = mAnimator!!.interpolator.getInterpolation(runningFraction)
                    mThumbPosition = mAnimStartPosition + ((mAnimTargetPosition - mAnimStartPosition) *
                        interpolation).toInt()
                    // The saved position follows the same curve shifted by 0.27; at a running time
                    // of 0.5 it uses 0.23.
                    if (runningTime - 0.27f > 0) {
                        val savedfrac = max(min(runningTime - 0.27f, 1.0f), 0f)
                        interpolation = mAnimator!!.interpolator.getInterpolation(savedfrac)
                        mSavedPosition = mAnimStartPosition + ((mAnimTargetPosition - mAnimStartPosition) *
                            interpolation).toInt()
                    }
                    // The loop continues until the lagging position finishes, at a running time of
                    // 1.27 (about 419 ms); message 4 then ends the animation 20 ms later.
                    val more = runningTime - 0.27f < 1
                    invalidate()

                    if (more && mAnimating) {
                        // Sent without delay, so the next frame is computed as soon as the queue
                        // reaches it.
                        sendEmptyMessage(0)
                    } else {
                        sendEmptyMessageDelayed(4, 20)
                    }
                }
                1 -> {
                    if (mHandMaxWidth != 0) {
                        if (mFirstFrame) {
                            mFirstFrame = false
                            sendEmptyMessageDelayed(1, if (isChecked) 400L else 300L)
                        } else {
                            endAnimationState()
                            invalidate()
                        }
                        return
                    }
                    // Each 20 ms step moves half the remaining distance and snaps when 2 px or
                    // fewer remain; from 0 toward 40 the thumb goes 20, 30, 35, 37, 38, 40, and
                    // the next message ends the animation.
                    if (mAnimStartPosition != mAnimTargetPosition) {
                        var differ = mAnimTargetPosition - mAnimStartPosition
                        differ = if (abs(differ) <= 2) {
                            mAnimTargetPosition
                        } else {
                            mAnimStartPosition + differ / 2
                        }
                        mAnimStartPosition = differ
                        mThumbPosition = mAnimStartPosition
                        invalidate()
                        sendEmptyMessageDelayed(1, 20)
                    } else {
                        endAnimationState()
                        invalidate()
                    }
                }
                3 -> {
                    // The loop stops itself once loading is cleared or a switch animation starts,
                    // and the removeMessages call drops any queued duplicate.
                    if (!isLoading || mAnimating) {
                        removeMessages(3)
                        return
                    }
                    mProgress += speed
                    // Wraps the ever-growing progress back to 0 before it could overflow the float
                    // range.
                    if (mProgress >= Float.MAX_VALUE - speed) {
                        mProgress = 0f
                    }
                    // Fading out lowers alpha by 15 per tick and clears loading at 0; fading in
                    // raises it by 20 per tick and stops at 255, so a full fade-in from 0 takes 13
                    // ticks.
                    if (mFadingOut) {
                        val alpha = max(paint!!.alpha - 15, 0)
                        paint?.alpha = alpha
                        if (alpha == 0) {
                            mLoading = false
                            mFadingIn = false
                            mFadingOut = false
                        }
                    } else if (mFadingIn) {
                        val alpha = min(paint!!.alpha + 20, 255)
                        paint?.alpha = alpha
                        if (alpha == 255) {
                            mFadingIn = false
                            mFadingOut = false
                        }
                    }
                    postInvalidate()
                    sendEmptyMessageDelayed(3, 16)
                }
                4 -> {
                    endAnimationState()
                }
            }
        }
    }

    /**
     * Shows the disabled drawable for the current state only when state is false and both disabled
     * drawables exist; otherwise the normal one. The checked state is set to match either way.
     */
    private fun setBgImage(state: Boolean) {
        if (!state && onDisabledDrawable != null && offDisabledDrawable != null) {
            setImageDrawable(if (isChecked) onDisabledDrawable else offDisabledDrawable)
            setImageState(intArrayOf(if (isChecked) android.R.attr.state_checked else -android.R.attr.state_checked),
                true)
        } else {
            setImageDrawable(if (isChecked) onDrawable else offDrawable)
            setImageState(intArrayOf(if (isChecked) android.R.attr.state_checked else -android.R.attr.state_checked),
                true)
        }
    }

    private fun initLayout(context: Context) {
        val configuration = ViewConfiguration.get(context)
        // The slop is widened so small horizontal jitter during a tap is not taken as a drag.
        mTouchSlop = (1.5f * configuration.scaledTouchSlop).toInt()
        val density = getContext().resources.displayMetrics.density
        mHorizontalPadding = (8 * density).toInt()
        mPaddingEnd = 0
        setPadding(mHorizontalPadding, mPaddingTop, mPaddingEnd, mPaddingBottom)

        // The hand max width from attributes is capped at 10 dp; a zero stays zero, so the mode
        // choice is kept.
        mHandMaxWidth = min(mHandMaxWidth.toFloat(), 10 * density).toInt()
        mHalfOnWidth = onIndicator!!.intrinsicWidth / 2
        mCenterX = mHalfOnWidth + mHorizontalPadding + (1 * density).toInt()

        mOnPosistionX = onDrawable!!.intrinsicWidth + mHorizontalPadding - onIndicator!!.intrinsicWidth -
            (onHeight - offHeight) / 2
        mHandY = mOnPosistionX + onDrawable!!.intrinsicWidth - onIndicator!!.intrinsicWidth / 2 -
            handRightDrawable!!.intrinsicHeight / 2

        // Travel equals the on drawable width minus the indicator width and minus the height
        // difference. For a 100x40 on drawable and a 36x36 indicator: 100 - 36 - 4 = 60.
        mMaxOffset = onDrawable!!.intrinsicWidth - onIndicator!!.intrinsicWidth -
            (onHeight - offHeight)

        paint = Paint().apply { color = context.resources.getColor(ColorRes.mini_widgets_chat_main) }
        paint?.style = Paint.Style.FILL
        // The paint starts fully transparent; message 3 raises its alpha during a loading fade-in.
        paint?.alpha = 0
        paint?.isAntiAlias = true
        paint?.strokeWidth = 2F
        setImageDrawable(onDrawable)
        setImageState(intArrayOf(android.R.attr.state_checked), true)
        setBgImage(true)
    }

    val isLoading: Boolean
        get() = mLoading

    /**
     * Builds a snapshot: state 0 while fading in, 2 while fading out, 1 while loading, otherwise
     * 3. The fractions scale the fade fields by 1/256. Reading it also cancels queued loading
     * ticks.
     */
    val status: Status
        get() {
            val status = Status()
            status.progress = mProgress
            if (mFadingIn) {
                status.state = 0
                status.fraction = mFraction * 1.0f / 256
            } else if (mFadingOut) {
                status.state = 2
                status.fraction = 1 - mFadeFraction * 1.0f / 256
            } else if (mLoading) {
                status.state = 1
            } else {
                status.state = 3
            }
            this.cancelPendingMessages()
            return status
        }

    private fun ensureAnimator() {
        if (mAnimator == null) {
            createAnimator()
        }
    }

    /**
     * Common end of every switch or settle: it clears mAnimating, aligns the saved position with
     * the thumb and returns touch handling to idle.
     */
    private fun endAnimationState() {
        mAnimating = false
        mSavedPosition = mThumbPosition
        mTouchState = 0
    }

    /**
     * Reported as a Switch so accessibility services treat the button as a toggle.
     */
    override fun getAccessibilityClassName(): CharSequence {
        return Switch::class.java.name
    }

    override fun isChecked(): Boolean {
        return isChecked
    }

    override fun toggle() {
        setChecked(!isChecked)
    }

    /**
     * During a drag it settles to the nearer state; otherwise it flips the state, shows the
     * matching drawable and starts the timed switch. super.performClick then notifies the click
     * listener.
     */
    override fun performClick(): Boolean {
        if (mTouchState == 2) {
            settleToNearest()
        } else {
            isChecked = !isChecked
            if (isChecked) {
                setImageDrawable(onDrawable)
                setImageState(intArrayOf(android.R.attr.state_checked), true)
            } else {
                setImageDrawable(offDrawable)
                setImageState(intArrayOf(-android.R.attr.state_checked), true)
            }
            startSwitch(isChecked)
        }
        mTouchState = 0
        return super.performClick()
    }

    /**
     * The background is refreshed for the new enabled state only in hand mode, the only mode that
     * loads disabled drawables.
     */
    override fun setEnabled(enabled: Boolean) {
        super.setEnabled(enabled)
        if (mHandMaxWidth != 0) {
            setBgImage(enabled)
        }
    }

    /**
     * Removes queued loading ticks so the handler stops once the view leaves the window.
     */
    public override fun onDetachedFromWindow() {
        cancelPendingMessages()
        super.onDetachedFromWindow()
    }

    /**
     * In LTR, a checked button turns off once the thumb has moved at least 20% of the travel, and
     * an unchecked one turns on once it is at 80% or less. With a travel of 60, a checked thumb at
     * 12 turns off. RTL tests the negative offsets the same way.
     */
    private fun settleToNearest() {
        if (TextUtils.getLayoutDirectionFromLocale(Locale.getDefault()) == View.LAYOUT_DIRECTION_RTL) {
            if (isChecked && mThumbPosition < -mMaxOffset * 0.2) {
                animateTo(false)
            } else if (!isChecked && abs(mThumbPosition) <= mMaxOffset * 0.8) {
                animateTo(true)
            } else {
                animateTo(isChecked)
            }
        } else {
            if (isChecked && mThumbPosition >= mMaxOffset * 0.2) {
                animateTo(false)
            } else if (!isChecked && mThumbPosition <= mMaxOffset * 0.8) {
                animateTo(true)
            } else {
                animateTo(isChecked)
            }
        }
    }

    @SuppressLint("ClickableViewAccessibility")
    override fun onTouchEvent(ev: MotionEvent): Boolean {
        // Returning false while disabled, animating or loading leaves the events unconsumed, so a
        // running animation cannot be disturbed.
        if (!isEnabled || mAnimating || mLoading) {
            return false
        }
        var x: Float
        when (ev.actionMasked) {
            MotionEvent.ACTION_DOWN -> {
                x = ev.x
                if (isEnabled) {
                    mTouchState = 1
                    mLastTouchX = x
                }
                return true
            }
            MotionEvent.ACTION_MOVE -> when (mTouchState) {
                1 -> {
                    x = ev.x
                    // A move within the slop stays a possible tap and falls through to return
                    // true.
                    if (Math.abs(x - mLastTouchX) > mTouchSlop) {
                        mTouchState = 2
                        // Once dragging, the parent is asked not to intercept, so a scrolling
                        // container keeps delivering moves to the switch.
                        parent.requestDisallowInterceptTouchEvent(true)
                        mLastTouchX = x
                        return true
                    }
                }
                2 -> {
                    x = ev.x
                    // Moving the finger left gives a positive delta and pushes the thumb toward
                    // mMaxOffset, the unchecked end.
                    val deltaX = (mLastTouchX - x).toInt()
                    mLastTouchX = x
                    if (TextUtils.getLayoutDirectionFromLocale(Locale.getDefault()) == View.LAYOUT_DIRECTION_RTL) {
                        mThumbPosition = min(mThumbPosition + deltaX, mMaxOffset)

                        // The drawable flips to off at two thirds of the travel, computed in
                        // integers: with a travel of 60 this is -40 in RTL and 40 in LTR.
                        if (mThumbPosition <= -mMaxOffset * 2 / 3) {
                            setImageDrawable(offDrawable)
                            setImageState(intArrayOf(-android.R.attr.state_checked), true)
                        } else {
                            setImageDrawable(onDrawable)
                            setImageState(intArrayOf(android.R.attr.state_checked), true)
                        }
                    } else {
                        mThumbPosition = max(0, min(mThumbPosition + deltaX, mMaxOffset))

                        if (mThumbPosition >= mMaxOffset * 2 / 3) {
                            setImageDrawable(offDrawable)
                            setImageState(intArrayOf(-android.R.attr.state_checked), true)
                        } else {
                            setImageDrawable(onDrawable)
                            setImageState(intArrayOf(android.R.attr.state_checked), true)
                        }
                    }
                    invalidate()
                    return true
                }
            }
            MotionEvent.ACTION_UP -> {
                // After a drag, settleToNearest starts the settle; the touch state stays 2 until
                // that animation's endAnimationState resets it.
                if (mTouchState == 2) {
                    settleToNearest()
                    lastChecked = isChecked
                    return true
                } else {
                    isChecked = !isChecked
                    lastChecked = isChecked
                    if (isChecked) {
                        setImageDrawable(onDrawable)
                        setImageState(intArrayOf(android.R.attr.state_checked), true)
                    } else {
                        setImageDrawable(offDrawable)
                        setImageState(intArrayOf(-android.R.attr.state_checked), true)
                    }
                    startSwitch(isChecked)
                    // Calls the superclass directly because the override would toggle the state a
                    // second time.
                    super.performClick()
                }
                mTouchState = 0
            }
            MotionEvent.ACTION_CANCEL -> {
                if (mTouchState == 2) {
                    settleToNearest()
                    return true
                }
                mTouchState = 0
            }
        }
        return true
    }

    override fun onInitializeAccessibilityEvent(event: AccessibilityEvent) {
        super.onInitializeAccessibilityEvent(event)
        event.isChecked = isChecked
    }

    override fun onInitializeAccessibilityNodeInfo(info: AccessibilityNodeInfo) {
        super.onInitializeAccessibilityNodeInfo(info)
        info.isCheckable = true
        info.isChecked = isChecked
        info.className = Switch::class.java.name
    }

    public override fun onMeasure(
        widthMeasureSpec: Int,
        heightMeasureSpec: Int
    ) {
        // Size comes only from the on drawable plus padding; the parent's size limits are not
        // applied.
        val width = onDrawable!!.intrinsicWidth
        val height = onDrawable!!.intrinsicHeight
        val measuredWidth = width + mHorizontalPadding + mPaddingEnd
        var measuredHeight = height + mPaddingTop + mPaddingBottom
        measuredHeight = View.MeasureSpec.makeMeasureSpec(measuredHeight, View.MeasureSpec.getMode(heightMeasureSpec))
        setMeasuredDimension(measuredWidth, measuredHeight)
    }

    override fun onDraw(canvas: Canvas) {
        canvas.save()
        // Mirrors the canvas horizontally for RTL layouts so the drawable is drawn flipped.
        if (layoutDirection == View.LAYOUT_DIRECTION_RTL) {
            canvas.translate(width.toFloat(), 0f)
            canvas.scale(-1f, 1f)
        }
        super.onDraw(canvas)
        canvas.restore()
    }

    /**
     * Jumps straight to the end position without animating and is ignored while an animation runs.
     * In hand mode with the view disabled it shows the disabled drawable.
     */
    override fun setChecked(checked: Boolean) {
        if (mAnimating) {
            return
        }
        if (isChecked != checked) {
            isChecked = checked
            lastChecked = checked
            if (checked) {
                mSavedPosition = 0
                mThumbPosition = mSavedPosition
                if (mHandMaxWidth != 0 && !isEnabled) {
                    setImageDrawable(onDisabledDrawable)
                } else {
                    setImageDrawable(onDrawable)
                }
                setImageState(intArrayOf(android.R.attr.state_checked), true)
            } else {
                mSavedPosition = mMaxOffset
                mThumbPosition = mSavedPosition
                if (mHandMaxWidth != 0 && !isEnabled) {
                    setImageDrawable(offDisabledDrawable)
                } else {
                    setImageDrawable(offDrawable)
                }
                setImageState(intArrayOf(-android.R.attr.state_checked), true)
            }
            invalidate()
        }
    }

    private fun cancelPendingMessages() {
        mHandler?.removeMessages(3)
    }

    /**
     * Only sets the flags; fading and progress advance only while message 3 is running in the
     * handler.
     */
    fun setLoadingStatus(loading: Boolean) {
        mLoading = loading
        mFadingIn = loading
    }

    fun setOnCheckedChangeListener(listener: BbkMoveBoolButton.OnCheckedChangeListener?) {}

    fun setOnBBKCheckedChangeListener(listener: BbkMoveBoolButton.OnCheckedChangeListener?) {}

    interface OnCheckedChangeListener {}

    /**
     * Used only to settle after a drag. It commits the new state at once, then lets message 1 move
     * the thumb from where the finger left it. It does not change the drawable, which the drag
     * already chose.
     */
    private fun animateTo(checked: Boolean) {
        mFirstFrame = true
        isChecked = checked
        setImageState(intArrayOf(if (checked) android.R.attr.state_checked else -android.R.attr.state_checked), true)
        val newPos = if (checked) 0 else mMaxOffset
        playSoundEffect(SoundEffectConstants.CLICK)
        mAnimating = true
        mAnimStartPosition = mThumbPosition
        mAnimTargetPosition = newPos
        mHandler?.sendEmptyMessage(1)
    }

    private fun startSwitch(isChecked: Boolean) {
        // In hand mode the first call only arms the delay frame through message 0. If mFirstFrame
        // is already set, the call falls through and also records the timed-slide positions.
        if (mHandMaxWidth != 0 && !mFirstFrame) {
            mFirstFrame = true
            playSoundEffect(SoundEffectConstants.CLICK)
            mAnimating = true
            mHandler?.sendEmptyMessage(0)
            return
        }

        // The target is 0 for checked and mMaxOffset for unchecked; the slide starts from the
        // current thumb offset.
        val newPos = if (isChecked) 0 else mMaxOffset
        playSoundEffect(SoundEffectConstants.CLICK)
        mAnimating = true
        ensureAnimator()
        mAnimStartPosition = mThumbPosition
        mAnimTargetPosition = newPos
        mStartTime = SystemClock.elapsedRealtime()
        mHandler?.sendEmptyMessage(0)
    }

    /**
     * The animator is never started; its 330 ms duration matches the divisor message 0 uses to
     * turn elapsed time into a fraction.
     */
    private fun createAnimator() {
        val va = ValueAnimator.ofFloat(0.00f, 1.00f)
        va.interpolator = mPathInterpolator
        mAnimator = va
        mAnimator!!.duration = 330
    }

    /**
     * Value holder filled by status: state code, loading progress and fade fraction.
     */
    class Status {
        var state: Int = 0
        var progress: Float = 0.toFloat()
        var fraction: Float = 0.toFloat()

        companion object
    }

    companion object
}
