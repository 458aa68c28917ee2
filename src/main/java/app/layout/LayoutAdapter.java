/*
 * Builds a grid layout spec from an integer value and a breakpoint.
 */
package app.layout;

import breakpoint.BreakPoint;
import responsive.grid.GridLayoutSpec;

public interface LayoutAdapter {
    GridLayoutSpec createLayoutParams(int value, BreakPoint spec);
}
