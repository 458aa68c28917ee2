/*
 * Fills a BreakPoint's threshold value, column count, width, margin and gutter from a fixed table
 * keyed by level. Levels 2, 4, 8 and 16 take their width and margin from the GridSystemFactory
 * spacing constants. It is called from the BreakPoint constructor, so any later setter call wins
 * over these values.
 */
package breakpoint;

import responsive.grid.GridSystemFactory;

/**
 * description $应用断点配置$
 */

public class BreakPointPresets {

    /**
     * Levels 8 and 16 get identical values. Level 1 uses a fixed 8 for width and margin instead of
     * GridSystemFactory. Any other level returns without touching the breakpoint.
     */
    public static void applyPreset(final BreakPoint breakPoint) {
        // Each case chains setters on the same instance; for example, level 4 becomes value 920, 8
        // columns and gutter 8, with the large-spacing width and margin.
        switch (breakPoint.getLevel()) {
            case 8: {
                breakPoint.setValue(2000).setColumn(12).setWidth(GridSystemFactory.GridXLargeSpacing.cardMargins).setMargin(GridSystemFactory.GridXLargeSpacing.margins).setGutter(8);
                return;
            }
            case 16: {
                breakPoint.setValue(2000).setColumn(12).setWidth(GridSystemFactory.GridXLargeSpacing.cardMargins).setMargin(GridSystemFactory.GridXLargeSpacing.margins).setGutter(8);
                return;
            }
            case 4: {
                breakPoint.setValue(920).setColumn(8).setWidth(GridSystemFactory.GridLargeSpacing.cardMargins).setMargin(GridSystemFactory.GridLargeSpacing.margins).setGutter(8);
                return;
            }
            case 2: {
                breakPoint.setValue(480).setColumn(4).setWidth(GridSystemFactory.GridMediumSpacing.cardMargins).setMargin(GridSystemFactory.GridMediumSpacing.margins).setGutter(8);
                return;
            }
            case 1: {
                breakPoint.setValue(200).setColumn(2).setWidth(8).setMargin(8).setGutter(8);
            }
        }
    }

}
