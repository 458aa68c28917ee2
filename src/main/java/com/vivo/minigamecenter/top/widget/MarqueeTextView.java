/*
 * Scrolls a single line of text horizontally in a loop when the text is wider than the view. Two
 * identical bold TextViews sit in a RelativeLayout, and setText measures the text against the
 * cached measured width. When the text is wider, an endlessly repeating ValueAnimator shifts both
 * copies left on every frame and moves whichever copy leaves the view to just behind the other.
 * The offsets live in shared fields and are pushed to the views in onDraw, while attach and detach
 * resume and pause the animator.
 */
package com.vivo.minigamecenter.top.widget;

import android.animation.ValueAnimator;
import android.annotation.SuppressLint;
import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Typeface;
import android.text.method.LinkMovementMethod;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.MotionEvent;
import android.widget.FrameLayout;
import android.widget.HorizontalScrollView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.vivo.minigamecenter.top.R;

public class MarqueeTextView extends HorizontalScrollView {

    public CharSequence text;
    public int textSize;
    public int textColor;
    public TextView primaryText;
    public TextView secondaryText;
    public ValueAnimator animator;
    public ValueAnimator.AnimatorUpdateListener updateListener = new ValueAnimator.AnimatorUpdateListener() {
        @Override
        public void onAnimationUpdate(ValueAnimator animation) {
            // The animated value is ignored; each frame moves both copies left by speed pixels, so
            // the animator only acts as a frame tick.
            firstOffset -= speed;
            secondOffset -= speed;

            // Once a copy has scrolled fully out of view, move it behind the other one.
            if (firstOffset + textLength < 0) {
                // Example: with textLength 300, spacing 100 and speed 1, the copies start at 0 and
                // 400; after 301 frames they sit at -301 and 99, so the first jumps to 99 + 300 +
                // 100 = 499, keeping a 100 px gap.
                firstOffset = secondOffset + textLength + spacing;
            }
            if (secondOffset + textLength < 0) {
                secondOffset = firstOffset + textLength + spacing;
            }

            invalidate();
        }
    };
    /**
     * Cached in onMeasure; it stays 0 until the first measure, so text set before then always
     * starts scrolling, and onSizeChanged checks again later.
     */
    public int measuredWidth;
    /**
     * Pixel width of the text as drawn by the primary copy's paint; set by setText.
     */
    public int textLength;
    public int firstOffset = 0;
    public int secondOffset = 0;
    public int spacing = 100;
    public int speed = 1;

    public MarqueeTextView(Context context) {
        this(context, null);
    }

    public MarqueeTextView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public MarqueeTextView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);

        // These defaults must be set before readAttributes, which uses them as fallbacks, and
        // createViews must follow it because each new TextView reads the final color and size.
        textSize = 14;
        textColor = Color.BLACK;

        readAttributes(context, attrs);
        createViews();
        initAnimator();
    }

    public static int pxToSp(Context context, float pxValue) {
        final float fontScale = context.getResources().getDisplayMetrics().scaledDensity;
        // Example: 42 px with a scaledDensity of 3 gives 14 + 0.5, which truncates to 14 sp.
        return (int) (pxValue / fontScale + 0.5f);
    }

    public final TextView createTextView() {
        TextView tv = new TextView(getContext());
        tv.setPadding(0, 0, 0, 0);
        tv.setSingleLine();
        tv.setTextColor(textColor);
        tv.setTextSize(TypedValue.COMPLEX_UNIT_SP, textSize);
        tv.setLayoutParams(new FrameLayout.LayoutParams(
                FrameLayout.LayoutParams.WRAP_CONTENT, FrameLayout.LayoutParams.MATCH_PARENT));
        tv.setGravity(Gravity.CENTER_VERTICAL);
        tv.setMovementMethod(LinkMovementMethod.getInstance());
        tv.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));
        return tv;
    }

    public final void initAnimator() {
        // textLength is still 0 when the constructor gets here; the range does not matter because
        // the update listener never reads the animated value.
        animator = ValueAnimator.ofFloat(0, textLength);
        animator.addUpdateListener(updateListener);
        animator.setRepeatCount(ValueAnimator.INFINITE);
        animator.setRepeatMode(ValueAnimator.RESTART);
    }

    public final void readAttributes(Context context, AttributeSet attrs) {
        TypedArray array = context.obtainStyledAttributes(attrs, R.styleable.mini_top_widgets_MarqueeView);

        textColor = array.getColor(R.styleable.mini_top_widgets_MarqueeView_mini_top_widgets_textColor, textColor);
        if (array.hasValue(R.styleable.mini_top_widgets_MarqueeView_mini_top_widgets_textSize)) {
            textSize = (int) array.getDimension(R.styleable.mini_top_widgets_MarqueeView_mini_top_widgets_textSize, textSize);
            // The attribute is read in pixels but createTextView applies the size in sp, hence the
            // conversion; spacing stays in pixels.
            textSize = pxToSp(context, textSize);
        }
        if (array.hasValue(R.styleable.mini_top_widgets_MarqueeView_mini_top_widgets_spacing)) {
            spacing = (int) array.getDimension(R.styleable.mini_top_widgets_MarqueeView_mini_top_widgets_spacing, spacing);
        }
        if (array.hasValue(R.styleable.mini_top_widgets_MarqueeView_mini_top_widgets_speed)) {
            speed = array.getInteger(R.styleable.mini_top_widgets_MarqueeView_mini_top_widgets_speed, 2);
        }
        array.recycle();
    }

    public final void createViews() {
        RelativeLayout root = new RelativeLayout(getContext());
        root.setLayoutParams(new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT));
        addView(root);

        primaryText = createTextView();
        secondaryText = createTextView();

        root.addView(primaryText);
        root.addView(secondaryText);
    }

    public final void resetPositions() {
        firstOffset = 0;
        secondOffset = textLength + spacing;
        // Only the second copy is moved here; the first picks up offset 0 from the next onDraw.
        secondaryText.setX(secondOffset);
        invalidate();
    }

    @Override
    public void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (primaryText != null && secondaryText != null) {
            // Offsets changed by the update listener reach the views only here, through the
            // invalidate that the listener calls.
            primaryText.setX(firstOffset);
            secondaryText.setX(secondOffset);
        }
    }

    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        measuredWidth = this.getMeasuredWidth();
    }

    @Override
    public void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        if (textLength > measuredWidth) {
            startScroll();
        } else {
            stopScroll();
        }
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // Only a scroll that the detach paused goes on; a stopped one stays stopped.
        animator.resume();
    }

    @Override
    protected void onDetachedFromWindow() {
        animator.pause();
        super.onDetachedFromWindow();
    }

    @SuppressLint("ClickableViewAccessibility")
    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        // Consuming every touch keeps the user from dragging the scroll view, so the position
        // comes only from the offsets.
        return true;
    }

    public void startScroll() {
        // With infinite repeats the duration only sets the period of each cycle; stopping first
        // cancels any running cycle and puts both copies back at their start positions.
        animator.setDuration(textLength);
        stopScroll();
        animator.start();
    }

    public void stopScroll() {
        animator.cancel();
        resetPositions();
    }

    public void setSpacing(int spacing) {
        // A new gap only takes effect at the next wrap or reset.
        this.spacing = spacing;
    }

    public void setSpeed(int speed) {
        this.speed = speed;
    }

    public void setText(CharSequence text) {
        this.text = text;
        primaryText.setText(text);
        secondaryText.setText(this.text);

        Paint paint = primaryText.getPaint();
        this.textLength = (int) paint.measureText(text, 0, text.length());
        resetPositions();

        if (textLength > measuredWidth) {
            startScroll();
        } else {
            stopScroll();
        }
    }
}
