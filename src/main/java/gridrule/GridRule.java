/*
 * Describes a grid rule and builds it. Builder fills a GridRule's fields and grid operations, one
 * per breakpoint level. build() then writes per-level column, gutter and margin values into each
 * operation's BreakPoint and returns the same rule instance. The listener list only grows, and
 * nothing here calls the listeners.
 */
package gridrule;

import breakpoint.BreakPoint;
import breakpoint.BreakPointChangeListener;
import breakpoint.GridOp;
import java.util.ArrayList;
import java.util.List;

/**
 * A named grid rule: the breakpoint level it applies from, its column count and reference, and the
 * grid operations (one per breakpoint) with the listeners told of them.
 */
public class GridRule {
    private String name = "";
    private int level;
    private String reference = "";
    private int column;
    private Object adapter;
    private final List<GridOp> ops = new ArrayList<>();
    private final List<BreakPointChangeListener> listeners = new ArrayList<>();

    public String getName() { return name; }
    public int getLevel() { return level; }
    public String getReference() { return reference; }
    public int getColumn() { return column; }
    public Object getAdapter() { return adapter; }
    public List<GridOp> getOps() { return ops; }
    /**
     * Returns the same live list as getOps, so callers that modify it change the rule.
     */
    public List<GridOp> getGridOps() { return ops; }
    public List<BreakPointChangeListener> getListeners() { return listeners; }

    public GridRule setLevel(int level) { this.level = level; return this; }
    public GridRule setReference(String reference) { this.reference = reference; return this; }
    public GridRule setColumn(int column) { this.column = column; return this; }
    public GridRule setAdapter(Object adapter) { this.adapter = adapter; return this; }
    /**
     * Null and already-registered listeners are ignored, so each listener appears once.
     */
    public void addBreakPointListener(BreakPointChangeListener l) { if (l != null && !listeners.contains(l)) listeners.add(l); }
    public void addListener(BreakPointChangeListener l) { addBreakPointListener(l); }

    public static class Builder {
        /**
         * The builder writes the rule's private fields directly, and build returns this same
         * object, so builder calls made after build still change it.
         */
        private final GridRule rule = new GridRule();

        public Builder setName(String name) { rule.name = name; return this; }
        public Builder setLevel(int level) { rule.level = level; return this; }
        public Builder setReference(String reference) { rule.reference = reference; return this; }
        public Builder setColumn(int column) { rule.column = column; return this; }
        public Builder addOp(GridOp op) { if (op != null) rule.ops.add(op); return this; }
        /** Grid adapter: "spring", "permut" or "indent". */
        public Builder setPattern(String pattern) { rule.adapter = pattern; return this; }

        // One op a breakpoint level (1 min, 2 small, 4 medium, 8 large, 16 max, as in
        // BreakPointPresets): the span in columns, then the offset and the order (GridPair).
        public Builder setMin(int span, int... offsetOrder) { return op(1, span, offsetOrder); }
        public Builder setSmall(int span, int... offsetOrder) { return op(2, span, offsetOrder); }
        public Builder setMedium(int span, int... offsetOrder) { return op(4, span, offsetOrder); }
        public Builder setLarge(int span, int... offsetOrder) { return op(8, span, offsetOrder); }
        public Builder setMax(int span, int... offsetOrder) { return op(16, span, offsetOrder); }

        /**
         * Example: setSmall(6) adds an op at level 2 with span 6, offset 0 and order 0.
         * setSmall(6, 1, 2) gives offset 1 and order 2. Values past the second are ignored.
         */
        private Builder op(int level, int span, int[] offsetOrder) {
            return addOp(new GridOp.GridOpBuilder(level).span(span).offset(offsetOrder.length > 0 ? offsetOrder[0] : 0)
                    .order(offsetOrder.length > 1 ? offsetOrder[1] : 0).build());
        }

        private int[] columns, gutters, margins;

        /** Five values for levels 1, 2, 4, 8, 16; three for the spaced classes 2, 4 and 8 (16 as 8). */
        public Builder setColumns(int... columns) { this.columns = columns; return this; }
        public Builder setGutters(int... gutters) { this.gutters = gutters; return this; }
        public Builder setMargins(int... margins) { this.margins = margins; return this; }

        /**
         * Maps a level to its array slot through its power of two. With five values the slots are
         * 1→0, 2→1, 4→2, 8→3 and 16→4. Any other length has no slot for level 1 (null) and uses
         * the index minus one capped at 2, so 2→0, 4→1, and 8 and 16→2.
         */
        private static Integer valueFor(int[] values, int level) {
            int index = Integer.numberOfTrailingZeros(level);
            if (values == null || values.length != 5 && index == 0) return null;
            return values.length == 5 ? values[index] : values[Math.min(index - 1, 2)];
        }

        public GridRule build() {
            // Values are applied only here, and only to ops already added. A null slot leaves that
            // BreakPoint's own value. Example: setColumns(4, 8, 12) gives a level-16 op 12
            // columns.
            for (GridOp op : rule.ops) {
                BreakPoint bp = op.getBreakPoint();
                Integer column = valueFor(columns, bp.getLevel()), gutter = valueFor(gutters, bp.getLevel()), margin = valueFor(margins, bp.getLevel());
                if (column != null) bp.setColumn(column);
                if (gutter != null) bp.setGutter(gutter);
                if (margin != null) bp.setMargin(margin);
            }
            return rule;
        }
    }
}
