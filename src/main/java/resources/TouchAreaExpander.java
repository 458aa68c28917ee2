/*
 * Widens where taps reach a target view by giving its parent a TouchDelegate built from the
 * target's hit rectangle, stretched vertically around an anchor view, with the work posted so
 * sizes are read later rather than at call time.
 */
package resources;

import android.graphics.Rect;
import android.view.TouchDelegate;
import android.view.View;
import android.view.ViewGroup;

public class TouchAreaExpander {

    public static void expandTouchArea(final ViewGroup parent, final View target, final View anchor) {
        target.post(new Runnable() {
            @Override
            public void run() {
                Rect bounds = new Rect();
                target.getHitRect(bounds);

                // Stretch the touch area from the parent's top down past the anchor's bottom.
                bounds.top = 0;
                // Adds half the height difference between parent and anchor; e.g. anchor bottom
                // 120, parent height 200, anchor height 40 gives 120 + 80 = 200.
                bounds.bottom = anchor.getBottom() + (parent.getHeight() - anchor.getHeight()) / 2;

                // Skips an empty rectangle, such as before layout, and leaves any existing
                // delegate in place.
                if (bounds.width() > 0 && bounds.height() > 0) {
                    TouchDelegate touchDelegate = new TouchDelegate(bounds, target);
                    // A view holds one touch delegate, so this replaces any earlier one on the
                    // parent.
                    parent.setTouchDelegate(touchDelegate);
                }
            }
        });
    }
}
