/*
 * GridHelper matches a view's grid rule against the current width class. The window width is used
 * for rule type -1 and the view's own width for -2. The first op whose breakpoint level equals
 * that class gets a GridLayoutSpec built from the breakpoint's values, then every listener on the
 * rule is told. A rule must be set with setGridRule before any call can match.
 */
package responsive.rule;

import android.content.Context;
import android.content.res.Configuration;
import android.util.AttributeSet;
import android.view.View;

import breakpoint.BreakPoint;
import breakpoint.BreakPointChangeListener;
import breakpoint.GridOp;
import gridrule.GridRule;
import responsive.grid.GridLayoutSpec;
import responsive.grid.GridSystemFactory;
import responsive.grid.ResponsiveState;

/**
 * Applies a view's grid rule: picks the op whose breakpoint level is the width class
 * (GridSystemFactory) of the window (rule type -1) or of the view itself (-2, "component"), gives
 * it the grid of that breakpoint and tells the rule's listeners.
 */
public class GridHelper {
    private final View view;
    private GridRule gridRule;

    public GridHelper(View view, Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        this.view = view;
    }

    public GridRule getGridRule() {
        return gridRule;
    }

    public void setGridRule(GridRule gridRule) {
        this.gridRule = gridRule;
    }

    public boolean applyGridRule(int ruleType, Configuration configuration, ResponsiveState rs, Object extData) {
        // Rule type -2 reads the view's width, so it can run without a ResponsiveState; every
        // other type needs one.
        if (gridRule == null || ruleType != -2 && rs == null) {
            return false;
        }
        int width = ruleType == -2 ? view.getWidth() : rs.getWindowWidth();
        // Only the width class of a grid built from this width is kept, as the level to match.
        int level = GridSystemFactory.getInstance().createGridSpec(width, false).getLayout();
        for (int i = 0; i < gridRule.getOps().size(); i++) {
            GridOp op = gridRule.getOps().get(i);
            BreakPoint bp = op.getBreakPoint();
            if (bp.getLevel() == level) {
                // The first matching op wins, and ops later in the list with the same level are
                // never applied.
                op.setPositionAndLayout(i, new GridLayoutSpec(width, level, bp.getValue(), bp.getColumn(), bp.getGutter(), bp.getMargin(), bp.getWidth()));
                for (BreakPointChangeListener listener : gridRule.getListeners()) {
                    listener.onBreakPointChange(op);
                }
                return true;
            }
        }
        return false;
    }

    public boolean dispatchConfigurationChange(int ruleType, Configuration configuration, ResponsiveState rs, Object data, boolean resetToDefault) {
        // The result is true only when an op matched and its listeners were told.
        return applyGridRule(ruleType, configuration, rs, data);
    }
}
