/*
 * Answers scroll-direction queries with the attached ScrollChecker when one is set, and otherwise
 * with ScrollUtils and the current touchPoint.
 */
package ui.touch;

import android.graphics.PointF;
import android.view.View;

import app.refresh.ScrollChecker;

import w5.ScrollUtils;

/** 触摸驱动的滚动能力过滤：优先使用外部 ScrollChecker，否则基于触点做检查。 */
public class TouchScrollFilter implements ScrollChecker {

    public ScrollChecker delegate;

    public boolean slopEnabled = true;

    public PointF touchPoint;


    @Override
    public boolean canScrollUp(View view) {
        if (delegate != null)
            return delegate.canScrollUp(view);
        else
            return ScrollUtils.canScrollUp(view, touchPoint);
    }


    @Override
    public boolean canScrollDown(View view) {
        if (delegate != null)
            return delegate.canScrollDown(view);

        else {
            // slopEnabled, true by default, is passed only to the downward check; the upward check
            // ignores it.
            return ScrollUtils.canScrollDown(view, touchPoint, slopEnabled);
        }
    }
}
