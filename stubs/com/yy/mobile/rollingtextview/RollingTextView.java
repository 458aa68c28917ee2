// Stand-in for the RollingText library's view (not served by the registry): a TextView that takes
// the rolling settings and shows each new text at once, without the rolling animation.
package com.yy.mobile.rollingtextview;

import android.animation.Animator;
import android.content.Context;
import android.util.AttributeSet;
import android.view.animation.Interpolator;
import android.widget.TextView;
import java.util.ArrayList;
import java.util.List;

public class RollingTextView extends TextView {
    private long animationDuration = 750L;
    private Interpolator animationInterpolator;
    private final List<CharSequence> charOrders = new ArrayList<>();
    private final List<Animator.AnimatorListener> listeners = new ArrayList<>();

    public RollingTextView(Context context) { super(context); }

    public RollingTextView(Context context, AttributeSet attrs) { super(context, attrs); }

    public RollingTextView(Context context, AttributeSet attrs, int defStyleAttr) { super(context, attrs, defStyleAttr); }

    public long getAnimationDuration() { return animationDuration; }

    public void setAnimationDuration(long duration) { animationDuration = duration; }

    public Interpolator getAnimationInterpolator() { return animationInterpolator; }

    public void setAnimationInterpolator(Interpolator interpolator) { animationInterpolator = interpolator; }

    public void addCharOrder(CharSequence order) { charOrders.add(order); }

    public void addAnimatorListener(Animator.AnimatorListener listener) { listeners.add(listener); }

    public void setText(CharSequence text, boolean animate) { setText(text); }

    // Called after a text set without animation: redraws the view.
    public void i() { invalidate(); }
}
