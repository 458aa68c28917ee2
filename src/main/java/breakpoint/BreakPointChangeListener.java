package breakpoint;

/** Told the grid operation that applies when the window crosses a breakpoint. */
public interface BreakPointChangeListener {
    void onBreakPointChange(GridOp op);
}
