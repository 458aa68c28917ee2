package spring;

import android.content.Context;
import android.view.Choreographer;
import android.widget.OverScroller;

/**
 * Stand-in for the vendor dynamic-effect library's spring scroller: android.widget.OverScroller
 * moves the value toward its end, and start() calls the listener's update() each frame, then stop().
 */
public class SpringEffect {
    private final OverScroller scroller;

    public SpringEffect(Context context) {
        scroller = new OverScroller(context);
    }

    public void setFriction(float friction) {
        scroller.setFriction(friction);
    }

    /** The platform scroller has no spring range to set. */
    public void setRange(float min, float max) {
    }

    public void flingX(int start, int end, int velocity) {
        scroller.fling(start, 0, velocity, 0, end, end, 0, 0);
    }

    public void flingY(int start, int end, int velocity) {
        scroller.fling(0, start, 0, velocity, 0, 0, end, end);
    }

    public void springBackX(int start, int end, int velocity) {
        scroller.springBack(start, 0, end, end, 0, 0);
    }

    public void springBackY(int start, int end) {
        scroller.springBack(0, start, 0, 0, end, end);
    }

    public int getCurrX() {
        return scroller.getCurrX();
    }

    public int getCurrY() {
        return scroller.getCurrY();
    }

    public boolean isFinished() {
        return scroller.isFinished();
    }

    public void abortAnimation() {
        scroller.abortAnimation();
    }

    public void start(EdgeEffect listener) {
        Choreographer.getInstance().postFrameCallback(new Choreographer.FrameCallback() {
            @Override
            public void doFrame(long frameTimeNanos) {
                if (scroller.computeScrollOffset()) {
                    listener.update();
                    Choreographer.getInstance().postFrameCallback(this);
                } else {
                    listener.stop();
                }
            }
        });
    }
}
