/*
 * Gives touch feedback on a LinearLayout: on finger down it animates its own scale, alpha,
 * background tint and outline stroke toward pressed values, and on up, cancel or outside it
 * animates them back. dispatchTouchEvent hands each event to handleTouchEvent, which calls
 * showAnimation or hideAnimation. Each of these cancels any running set and builds a fresh
 * AnimatorSet holding only the animators whose animType bit is set. Press listeners record the
 * reached scale, alpha, tint and stroke width in fields, and the release set starts from those
 * values, so a release continues from wherever the press stopped. onDraw paints the outline at the
 * width the stroke animator last wrote.
 */
package com.torviria.widget.button;

import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.content.Context;
import android.content.res.ColorStateList;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.os.Build;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.animation.AnimationUtils;
import android.view.animation.Interpolator;
import android.view.animation.LinearInterpolator;
import android.view.animation.PathInterpolator;
import android.widget.LinearLayout;

import com.torviria.core.utils.VDeviceUtils;
import com.torviria.core.utils.VPixelUtils;

import ui.resources.button.values.DrawableRes;
import ui.resources.button.values.StyleRes;
import ui.resources.button.values.Styleable;

@Deprecated
public class VAnimLinearLayout extends LinearLayout {
    /**
     * Start colour of the press tint animation and the colour the release animation returns the
     * tint to.
     */
    public static final int GRAY_COLOR = Color.parseColor("#B2B2B2");
    /*** 1 缩放 2 颜色渐变 4 透明 8 描边*/
    public int animType;
    /*** 缩放到X轴尺寸*/
    public float endScaleX = 0.95f;
    /*** 缩放到Y轴尺寸*/
    public float endScaleY = 0.95f;
    //按下时动画执行时间
    public int durationDown;
    //松开时动画回弹时间
    public int durationUp;
    //按下插值器
    public Interpolator interpolatorDown;
    //松开插值器
    public Interpolator interpolatorUp;

    //是否启用动效
    public boolean animEnable;
    /**
     * Set running for the current press; hideAnimation reads its play time to size the release,
     * and cancelAnimations stops it.
     */
    public AnimatorSet pressAnimator;
    //松开动画
    public AnimatorSet releaseAnimator;
    //记录动画开始时缩放的X值
    public float startScaleX;
    //记录动画开始时缩放的Y值
    public float startScaleY;
    //阴影临时颜色
    public int animatedColor;
    //alpha
    public float endAlpha = 0.3f;
    /**
     * Alpha the press animation last reached; the release set fades from it back to 1.0.
     */
    public float startAlpha;
    //阴影结束颜色
    public int shadowColorEnd;

    //描边动画
    //是否描边，默认关闭
    public boolean strokeEnable = false;
    /**
     * The stroke width animates only when this flag, strokeEnable and bit 8 of animType are all
     * set; otherwise the outline keeps its current width.
     */
    public boolean strokeAnimEnable = false;
    /**
     * Created on the first stroke draw and reused for every later draw.
     */
    public Paint strokePaint;
    //描边开始的宽度
    public int strokeWidth;
    //描边结束时的宽度
    public int strokeEndWidth;
    //画笔颜色
    public int strokeColor = 0xFF579CF8;
    //描边当前的宽度
    public float currentStrokeWidth;

    //圆角
    public int cornerRadius = 0;

    public boolean filletEnable = false;

    public int cornerFillet = 0;

    public VAnimLinearLayout(Context context) {
        this(context, null);
    }

    public VAnimLinearLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public VAnimLinearLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        this(context, attrs, defStyleAttr, StyleRes.AnimLayout);
    }

    /**
     * Code defaults are a 3dp resting stroke, a 2dp pressed stroke, 200 ms durations and 0.95
     * scale; attributes from XML or from the AnimLayout default style override each of them.
     */
    public VAnimLinearLayout(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);

        strokeWidth = VPixelUtils.dp2Px(3.0f);
        strokeEndWidth = VPixelUtils.dp2Px(2.0f);

        TypedArray a = context.obtainStyledAttributes(attrs, Styleable.AnimLayout, defStyleAttr, defStyleRes);
        durationDown = a.getInteger(Styleable.AnimLayout_durationDown, 200);
        durationUp = a.getInteger(Styleable.AnimLayout_durationUp, 200);
        // Interpolators are loaded from resources on API 21 and up and are linear below that.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            int downInterpolatorId = a.getResourceId(Styleable.AnimLayout_interpolatorDown, DrawableRes.torviria_anim_touch_down_interpolator_rom13_0);
            interpolatorDown = (PathInterpolator) AnimationUtils.loadInterpolator(context, downInterpolatorId);
            int upInterpolatorId = a.getResourceId(Styleable.AnimLayout_interpolatorUp, DrawableRes.torviria_anim_touch_up_interpolator_rom13_0);
            interpolatorUp = (PathInterpolator) AnimationUtils.loadInterpolator(context, upInterpolatorId);
        } else {
            interpolatorDown = new LinearInterpolator();
            interpolatorUp = new LinearInterpolator();
        }
        endScaleX = a.getFloat(Styleable.AnimLayout_scaleX, 0.95f);
        endScaleY = a.getFloat(Styleable.AnimLayout_scaleY, 0.95f);

        // Feedback stays off unless this attribute or setAnimEnable turns it on.
        animEnable = a.getBoolean(Styleable.AnimLayout_enableAnim, false);
        endAlpha = a.getFloat(Styleable.AnimLayout_alpahEnd, endAlpha);
        shadowColorEnd = a.getColor(Styleable.AnimLayout_shadowColorEnd, Color.parseColor("#b2b2b2"));

        animType = a.getInt(Styleable.AnimLayout_animType, animType);
        strokeWidth = a.getDimensionPixelSize(Styleable.AnimLayout_strokeWidth, strokeWidth);
        strokeEndWidth = a.getDimensionPixelSize(Styleable.AnimLayout_strokeEndWidth, strokeEndWidth);
        strokeEnable = a.getBoolean(Styleable.AnimLayout_strokeEnable, strokeEnable);
        strokeAnimEnable = a.getBoolean(Styleable.AnimLayout_strokeAnimEnable, strokeAnimEnable);
        // Drawing starts at the resting width, so the outline shows at full width before any
        // press.
        currentStrokeWidth = strokeWidth;

        cornerRadius = a.getDimensionPixelSize(Styleable.AnimLayout_cornerRadius, cornerRadius);

        filletEnable = a.getBoolean(Styleable.AnimLayout_filletEnable, filletEnable);
        cornerFillet = a.getDimensionPixelSize(Styleable.AnimLayout_cornerFillet, cornerFillet);

        strokeColor = a.getColor(Styleable.AnimLayout_strokeColor, strokeColor);

        a.recycle();
        // A LinearLayout without a background skips onDraw, which draws the stroke.
        setWillNotDraw(false);
        initVivo12();
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        // This runs before super, so feedback plays whichever child consumes the event. The super
        // result is returned unchanged, so touch routing is not affected.
        handleTouchEvent(ev);
        return super.dispatchTouchEvent(ev);
    }

    /**
     * Holds the press set's play time at the moment release began, on API 26 and up. A positive
     * value becomes the release duration, so a short tap releases as quickly as it pressed.
     * Example: lifting 80 ms into a 200 ms press gives an 80 ms release.
     */
    public long savedPlayTime;

    /**
     * Each animType flag adds its animator to a single playTogether group. For example, animType 5
     * (1 scale plus 4 alpha) scales to endScaleX and endScaleY while fading to endAlpha. The
     * duration and interpolator set on the AnimatorSet apply to every child.
     */
    public AnimatorSet createShowAnimator() {
        AnimatorSet showAnimatorSet = new AnimatorSet();
        ValueAnimator shadowColorAnimator = null;
        int currentVersion = Build.VERSION.SDK_INT;
        if (currentVersion >= Build.VERSION_CODES.LOLLIPOP) {
            shadowColorAnimator = ValueAnimator.ofArgb(GRAY_COLOR, shadowColorEnd);
        }
        ValueAnimator pathAnimator = ValueAnimator.ofFloat(strokeWidth, strokeEndWidth);
        ObjectAnimator scaleXAnimator = ObjectAnimator.ofFloat(this, "scaleX", 1.0f, endScaleX);
        ObjectAnimator scaleYAnimator = ObjectAnimator.ofFloat(this, "scaleY", 1.0f, endScaleY);

        ObjectAnimator ofFloat = ObjectAnimator.ofFloat(this, "alpha", 1.0f, endAlpha);
        if ((animType & 0x001) != 0) {
            showAnimatorSet.playTogether(scaleXAnimator);
            showAnimatorSet.playTogether(scaleYAnimator);
        }
        if ((animType & 0x004) != 0) {
            showAnimatorSet.playTogether(ofFloat);
        }
        if ((animType & 0x002) != 0 && currentVersion >= 21) {
            showAnimatorSet.playTogether(shadowColorAnimator);
        }
        if ((animType & 0x008) != 0 && strokeEnable && strokeAnimEnable) {
            showAnimatorSet.playTogether(pathAnimator);
        }
        showAnimatorSet.setDuration(durationDown);
        showAnimatorSet.setInterpolator(interpolatorDown);
        // Stores each colour in animatedColor so the release can start from it, and applies that
        // colour as the background tint.
        shadowColorAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                animatedColor = (int) animation.getAnimatedValue();
                updateShadowColor(animatedColor);
            }
        });
        // invalidate is needed because the stroke is painted in onDraw, not through a view
        // property.
        pathAnimator.addUpdateListener(animation -> {
            currentStrokeWidth = (float) animation.getAnimatedValue();
            invalidate();
        });
        // The scale and alpha listeners only record the values reached, for createHideAnimator;
        // ObjectAnimator itself sets the view properties.
        scaleXAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                startScaleX = (float) animation.getAnimatedValue();
            }
        });
        scaleYAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                startScaleY = (float) animation.getAnimatedValue();
            }
        });
        ofFloat.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                startAlpha = (float) animation.getAnimatedValue();
            }
        });
        return showAnimatorSet;
    }

    /**
     * Builds the reverse of the press set from the recorded values, chosen by the same animType
     * bits: scale and alpha return to 1.0, tint to GRAY_COLOR and stroke to strokeWidth. Scale and
     * alpha get no listeners here, so startScaleX, startScaleY and startAlpha keep their press
     * values.
     */
    public AnimatorSet createHideAnimator() {
        AnimatorSet hideAnimatorSet = new AnimatorSet();
        ValueAnimator shadowColorAnimator = null;
        int currentVersion = Build.VERSION.SDK_INT;
        if (currentVersion >= Build.VERSION_CODES.LOLLIPOP) {
            shadowColorAnimator = ValueAnimator.ofArgb(animatedColor, GRAY_COLOR);
        }
        ValueAnimator pathAnimator = ValueAnimator.ofFloat(currentStrokeWidth, strokeWidth);
        ObjectAnimator scaleXAnimator = ObjectAnimator.ofFloat(this, "scaleX", startScaleX, 1.0f);
        ObjectAnimator scaleYAnimator = ObjectAnimator.ofFloat(this, "scaleY", startScaleY, 1.0f);
        ObjectAnimator ofFloat = ObjectAnimator.ofFloat(this, "alpha", startAlpha, 1.0f);

        if ((animType & 0x001) != 0) {
            hideAnimatorSet.playTogether(scaleXAnimator);
            hideAnimatorSet.playTogether(scaleYAnimator);
        }
        if ((animType & 0x004) != 0) {
            hideAnimatorSet.playTogether(ofFloat);
        }
        if ((animType & 0x002) != 0 && currentVersion >= 21) {
            hideAnimatorSet.playTogether(shadowColorAnimator);
        }
        if ((animType & 0x008) != 0 && strokeEnable && strokeAnimEnable) {
            hideAnimatorSet.playTogether(pathAnimator);
        }
        if (savedPlayTime > 0) {
            hideAnimatorSet.setDuration(savedPlayTime);
        } else {
            hideAnimatorSet.setDuration(durationUp);
        }
        hideAnimatorSet.setInterpolator(interpolatorUp);
        shadowColorAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                animatedColor = (int) animation.getAnimatedValue();
                updateShadowColor(animatedColor);
            }
        });
        pathAnimator.addUpdateListener(animation -> {
            currentStrokeWidth = (float) animation.getAnimatedValue();
            invalidate();
        });

        return hideAnimatorSet;
    }


    /*** 手指事件分发 */
    public final void handleTouchEvent(MotionEvent event) {
        // A disabled view or a cleared animEnable gives no feedback.
        if (!isEnabled() || !animEnable) {
            return;
        }
        // Only the low four bits are animation flags; if none is set there is nothing to play.
        if ((animType & 0xf) == 0) return;
        // getAction is compared unmasked, so only these actions match; moves and every other
        // action leave the current animation running.
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                showAnimation();
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
            case MotionEvent.ACTION_OUTSIDE:
                hideAnimation();
                break;
        }
    }

    public final void showAnimation() {
        // Both sets are cancelled first so a previous release cannot keep writing scale or alpha
        // while the press runs.
        cancelAnimations();
        pressAnimator = createShowAnimator();
        if (pressAnimator != null) {
            pressAnimator.start();
        }
    }

    public final void hideAnimation() {
        // The play time is read before cancelAnimations stops the press set.
        if (pressAnimator != null) {
            if (Build.VERSION.SDK_INT >= 26) {
                savedPlayTime = pressAnimator.getCurrentPlayTime();
            } else {
                savedPlayTime = 0;
            }
        } else {
            savedPlayTime = 0;
        }
        cancelAnimations();
        releaseAnimator = createHideAnimator();
        if (releaseAnimator != null) {
            releaseAnimator.start();
        }
    }

    /*** 更新view阴影颜色*/
    public void updateShadowColor(int val) {
        // A MULTIPLY tint darkens the background by the animated colour; below API 21 nothing
        // changes.
        if (Build.VERSION.SDK_INT >= 21) {
            setBackgroundTintList(ColorStateList.valueOf(val));
            setBackgroundTintMode(PorterDuff.Mode.MULTIPLY);
        }
    }

    public final void initVivo12() {
        if (VDeviceUtils.isVivoPhone() && getRomVersion() < 13.0f) {
        }
    }

    private float getRomVersion() {
        return 0.0f;
    }

    /**
     * Only running sets are cancelled; a null or finished set is left as it is.
     */
    public final void cancelAnimations() {
        if (pressAnimator != null && pressAnimator.isRunning()) {
            pressAnimator.cancel();
        }
        if (releaseAnimator != null && releaseAnimator.isRunning()) {
            releaseAnimator.cancel();
        }
    }

    @Override
    public void onDraw(Canvas canvas) {
        // The view framework calls onDraw before it draws the children, so children paint over the
        // stroke.
        super.onDraw(canvas);
        drawStroke(canvas);
    }

    /**
     * drawStroke reads this on each onDraw, so the new colour appears at the next redraw.
     */
    public void setStrokeColor(int strokeColor) {
        this.strokeColor = strokeColor;
    }

    public final void drawStroke(Canvas canvas) {
        if (strokeEnable) {
            if (strokePaint == null) {
                strokePaint = new Paint(Paint.ANTI_ALIAS_FLAG | Paint.FILTER_BITMAP_FLAG);
            }
            strokePaint.setStyle(Paint.Style.STROKE);
            // A disabled view draws the stroke at 30% of the colour's alpha; see changeAlpha.
            strokePaint.setColor(isEnabled() ? strokeColor : changeAlpha(strokeColor, 0.3f));
            strokePaint.setStrokeWidth(currentStrokeWidth);

            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                // Edges are inset by half the resting strokeWidth, not the animated width, so the
                // rectangle stays fixed while the stroke thickness changes. With strokeWidth at 9
                // px, integer division gives a 4 px inset.
                float x = strokeWidth / 2;
                float y = strokeWidth / 2;
                float right = getWidth() - strokeWidth / 2;
                float bottom = getHeight() - strokeWidth / 2;
                canvas.drawRoundRect(x, y, right, bottom, cornerRadius, cornerRadius, strokePaint);
            } else {
                canvas.drawRect(strokeWidth / 2, strokeWidth / 2, getWidth() - strokeWidth / 2, getHeight() - strokeWidth / 2, strokePaint);

            }
        }
    }

    /**
     * Scales only the alpha byte and keeps RGB. Example: 0xFF579CF8 with 0.3 gives 255 × 0.3 =
     * 76.5, truncated to 76 (0x4C), so the result is 0x4C579CF8.
     */
    public final int changeAlpha(int color, float alpha) {
        int alpha2 = (int) (alpha * Color.alpha(color));
        return (alpha2 << 24) | (color & 0xffffff);
    }

    /**
     * 设置是否启用动画，默认关闭
     */
    public void setAnimEnable(boolean animEnable) {
        // Read on every touch event, so a change takes effect from the next event.
        this.animEnable = animEnable;
    }

    public void setStrokeEnable(boolean strokeEnable) {
        this.strokeEnable = strokeEnable;
    }

    /**
     * Read when a set is built, so a change applies from the next press or release.
     */
    public void setAnimType(int animType) {
        this.animType = animType;
    }

    public void setStrokeAnimEnable(boolean strokeAnimEnable) {
        this.strokeAnimEnable = strokeAnimEnable;
    }
}
