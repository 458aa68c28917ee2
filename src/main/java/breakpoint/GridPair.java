/*
 * Per-view placement settings: span, offset, order and a fixed-width flag, with chained setters
 * for the first three.
 */
package breakpoint;

/**
 * description $参数设置$
 */

public class GridPair {
    public float span;
    public int offset;
    public int order;
    /**
     * Has no setter, so it stays false unless written directly; when it is true, the listener uses
     * span unchanged as the width.
     */
    public boolean fixedWidth;

    public GridPair() {
    }

    public int getOffset() {
        return offset;
    }

    public int getOrder() {
        return order;
    }

    public float getSpan() {
        return span;
    }

    public boolean isFixedWidth() {
        return fixedWidth;
    }

    public GridPair setOffset(final int offset) {
        this.offset = offset;
        return this;
    }

    public GridPair setOrder(final int order) {
        this.order = order;
        return this;
    }

    public GridPair setSpan(final float span) {
        this.span = span;
        return this;
    }

    @Override
    public String toString() {
        return "GridPair{, span=" + span + ", offset=" + offset + ", order=" + order + ", isFixedWidth=" + fixedWidth + '}';
    }

}
