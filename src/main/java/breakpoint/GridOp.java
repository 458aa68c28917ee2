/*
 * Bundles what is needed to lay out one view at a breakpoint: the BreakPoint, a GridPair with
 * span, offset and order, a GridChild, and a GridLayoutSpec with a position. GridOpBuilder creates
 * a preset BreakPoint from a level plus an empty pair and child, and its chained methods write
 * into those objects. build passes them on without copying. The layout is attached afterwards with
 * setPositionAndLayout, which must happen before the op reaches ViewBreakPointChangeListener,
 * because that listener reads the layout without a null check.
 */
package breakpoint;

import responsive.grid.GridLayoutSpec;

public class GridOp {
    /**
     * Set only together with gridLayout through setPositionAndLayout; it defaults to 0.
     */
    public int position;
    public BreakPoint breakPoint;
    public GridPair gridPair;
    public GridChild gridChild;
    public GridLayoutSpec gridLayout;

    public GridOp(BreakPoint breakPoint, GridPair gridPair, GridChild gridChild) {
        this.breakPoint = breakPoint;
        this.gridPair = gridPair;
        this.gridChild = gridChild;
    }

    public BreakPoint getBreakPoint() {
        return breakPoint;
    }

    public GridChild getGridChild() {
        return gridChild;
    }

    public GridLayoutSpec getGridLayout() {
        return gridLayout;
    }

    public GridPair getGridPair() {
        return gridPair;
    }

    public int getPosition() {
        return position;
    }

    public void setBreakPoint(BreakPoint breakPoint) {
        this.breakPoint = breakPoint;
    }


    public GridOp setPositionAndLayout(int position, final GridLayoutSpec gridLayout) {
        this.position = position;
        this.gridLayout = gridLayout;
        return this;
    }

    @Override
    public String toString() {
        // Each part is printed only when it is non-null; gridChild and position are never
        // included.
        StringBuffer buffer = new StringBuffer("GridOp{");
        if (this.breakPoint != null) {
            buffer.append("BreakPoint=");
            buffer.append(this.breakPoint.toString());
            buffer.append("\n");
        }

        if (this.gridLayout != null) {
            buffer.append(", GridLayout=");
            buffer.append(this.gridLayout.toString());
            buffer.append("\n");
        }

        if (this.gridPair != null) {
            buffer.append(", GridPair=");
            buffer.append(this.gridPair.toString());
            buffer.append("\n");
        }
        buffer.append('}');
        return buffer.toString();
    }

    public GridOp(BreakPoint breakPoint, GridLayoutSpec gridLayout, GridPair gridPair, GridChild gridChild) {
        this.breakPoint = breakPoint;
        this.gridLayout = gridLayout;
        this.gridPair = gridPair;
        this.gridChild = gridChild;
    }

    public static class GridOpBuilder {
        public BreakPoint breakPoint;
        public GridPair gridPair;
        public GridChild gridChild;

        public GridOpBuilder(int level) {
            // The BreakPoint constructor applies the level's preset here, so later calls to
            // column, gutter or margin replace the preset values.
            this.breakPoint = new BreakPoint(level);
            this.gridPair = new GridPair();
            this.gridChild = new GridChild();
        }

        public GridOpBuilder adapter(String adapter) {
            this.breakPoint.setAdapter(adapter);
            return this;
        }

        public GridOp build() {
            // The built op shares the builder's objects, so builder calls made after build still
            // change that op.
            return new GridOp(this.breakPoint, this.gridPair, this.gridChild);
        }

        public GridOpBuilder column(int column) {
            this.breakPoint.setColumn(column);
            return this;
        }

        public GridOpBuilder gutter(int gutter) {
            this.breakPoint.setGutter(gutter);
            return this;
        }

        public GridOpBuilder margin(int margin) {
            this.breakPoint.setMargin(margin);
            return this;
        }

        public GridOpBuilder offset(int offset) {
            this.gridPair.setOffset(offset);
            return this;
        }

        public GridOpBuilder order(int order) {
            this.gridPair.setOrder(order);
            return this;
        }

        public GridOpBuilder reference(String reference) {
            this.breakPoint.setReference(reference);
            return this;
        }

        /**
         * Writes to the GridPair, not the GridChild; the builder never sets the child's own span.
         */
        public GridOpBuilder span(float span) {
            this.gridPair.setSpan(span);
            return this;
        }

    }

}
