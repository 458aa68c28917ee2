package gridrule;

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
    public List<GridOp> getGridOps() { return ops; }
    public List<BreakPointChangeListener> getListeners() { return listeners; }

    public GridRule setLevel(int level) { this.level = level; return this; }
    public GridRule setReference(String reference) { this.reference = reference; return this; }
    public GridRule setColumn(int column) { this.column = column; return this; }
    public GridRule setAdapter(Object adapter) { this.adapter = adapter; return this; }
    public void addBreakPointListener(BreakPointChangeListener l) { if (l != null && !listeners.contains(l)) listeners.add(l); }
    public void addListener(BreakPointChangeListener l) { addBreakPointListener(l); }

    public static class Builder {
        private final GridRule rule = new GridRule();

        public Builder setName(String name) { rule.name = name; return this; }
        public Builder setLevel(int level) { rule.level = level; return this; }
        public Builder setReference(String reference) { rule.reference = reference; return this; }
        public Builder setColumn(int column) { rule.column = column; return this; }
        public Builder addOp(GridOp op) { if (op != null) rule.ops.add(op); return this; }
        public GridRule build() { return rule; }
    }
}
