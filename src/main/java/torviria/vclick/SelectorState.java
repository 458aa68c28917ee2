/*
 * Base for a selector highlight tied to one owner drawable. It provides the draw, finish and
 * refresh hooks plus shared start time and ended flags.
 */
package torviria.vclick;

import android.graphics.Canvas;
import android.graphics.Paint;

public abstract class SelectorState {
    public DefaultBackgroundDrawable owner;
    public long startTime;
    /**
     * Set by subclasses, such as at the end of an exit animation.
     */
    public boolean ended;

    public abstract void draw(Canvas canvas, Paint paint);

    public abstract void drawRounded(Canvas canvas, Paint paint, int r, boolean leftTop, boolean rightTop, boolean leftBottom, boolean rightBottom);

    public abstract void finish();

    public abstract void requestRefresh();

    public SelectorState(DefaultBackgroundDrawable owner) {
        this.owner = owner;
    }

    public boolean isEnded() {
        return this.ended;
    }

    public final void refreshTarget() {
        // Clears the owner's refreshing flag; OpacitySelectorState calls this on every animated
        // alpha step.
        this.owner.setRefreshing(false);
    }

    public void reset() {
        // reset and release both route through requestRefresh.
        requestRefresh();
    }

    public final void release() {
        requestRefresh();
    }
}
