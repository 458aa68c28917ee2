package breakpoint;

import responsive.grid.GridSpacings;

/**
 * description $应用断点配置$
 */

public class BreakPointPresets {

    /**
     * Levels 8 and 16 get identical values. Level 1 uses a fixed 8 for width and margin instead of
     * GridSpacings. Any other level returns without touching the breakpoint.
     */
    public static void applyPreset(final BreakPoint breakPoint) {
        switch (breakPoint.getLevel()) {
            case 8: {
                breakPoint.setValue(2000).setColumn(12).setWidth(GridSpacings.GridXLargeSpacing.cardMargins).setMargin(GridSpacings.GridXLargeSpacing.margins).setGutter(8);
                return;
            }
            case 16: {
                breakPoint.setValue(2000).setColumn(12).setWidth(GridSpacings.GridXLargeSpacing.cardMargins).setMargin(GridSpacings.GridXLargeSpacing.margins).setGutter(8);
                return;
            }
            case 4: {
                breakPoint.setValue(920).setColumn(8).setWidth(GridSpacings.GridLargeSpacing.cardMargins).setMargin(GridSpacings.GridLargeSpacing.margins).setGutter(8);
                return;
            }
            case 2: {
                breakPoint.setValue(480).setColumn(4).setWidth(GridSpacings.GridMediumSpacing.cardMargins).setMargin(GridSpacings.GridMediumSpacing.margins).setGutter(8);
                return;
            }
            case 1: {
                breakPoint.setValue(200).setColumn(2).setWidth(8).setMargin(8).setGutter(8);
            }
        }
    }

}
