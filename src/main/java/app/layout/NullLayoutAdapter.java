/*
 * Layout adapter returning null for every value and breakpoint, so no grid spec is produced.
 */
package app.layout;

import breakpoint.BreakPoint;
import responsive.grid.GridLayoutSpec;

public class NullLayoutAdapter implements LayoutAdapter {
    @Override
    public GridLayoutSpec createLayoutParams(int value, BreakPoint spec) {
        return null;
    }
}
