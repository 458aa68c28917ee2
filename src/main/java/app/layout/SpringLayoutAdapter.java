/*
 * Builds a grid spec that keeps the breakpoint's width, column count, gutter, margin and type, but
 * replaces two fields with the given value converted from dp to pixels; the inputs are logged
 * first.
 */
package app.layout;

import android.content.res.Resources;

import com.torviria.core.utils.VPixelUtils;

import breakpoint.BreakPoint;
import responsive.grid.GridLayoutSpec;
import com.torviria.core.utils.VLogUtils;

public class SpringLayoutAdapter implements LayoutAdapter {
    @Override
    public GridLayoutSpec createLayoutParams(int value, BreakPoint spec) {
        // Density is only logged here; the conversion itself is done by dp2Px.
        float density = Resources.getSystem().getDisplayMetrics().density;
        float dpValue = value;
        VLogUtils.d("SpringLayoutAdapter",density+",value=" + value +","+ VPixelUtils.dp2Px(dpValue) + ",getMargin=" + spec.getMargin() + ",getGutter=" + spec.getGutter() + ",getColumn=" + spec.getColumn() +","+ spec.getMargin());
        return new GridLayoutSpec(VPixelUtils.dp2Px(dpValue),
                spec.getWidth(),
                VPixelUtils.dp2Px(dpValue),
                spec.getColumn(),
                spec.getGutter(),
                spec.getMargin(),
                spec.getType());
    }
}
