/*
 * Layout adapter that ignores its inputs and returns null, producing no spec.
 */
package app.layout;

import breakpoint.BreakPoint;
import responsive.grid.GridLayoutSpec;

public class EmptyLayoutAdapter implements LayoutAdapter {
    @Override
    public GridLayoutSpec createLayoutParams(int value, BreakPoint spec) {
        return null;
    }
}
