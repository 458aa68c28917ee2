package touch

import android.view.View
import widgetutil.expandTouchArea

/**
 * Grows the view's touch area by [slop] pixels on each side through its parent's TouchDelegate;
 * 0 leaves the area as it is.
 */
fun View.expandedTouchSlop(slop: Int) = expandTouchArea(this, slop > 0, slop.toFloat(), slop.toFloat())
