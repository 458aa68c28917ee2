/*
 * Plain holder for a child's span, column and gutter; it has no setters, so its fields are written
 * directly and default to 0.
 */
package breakpoint;

/**
 * description $参数设置$
 */

public class GridChild {

    public float span;
    public float column;
    public int gutter;

    public GridChild() {
    }

    public float getColumn() {
        return column;
    }

    public int getGutter() {
        return gutter;
    }

    public float getSpan() {
        return span;
    }

    @Override
    public String toString() {
        return "GridChild{, childSpan=" + span + ", childColumn=" + column + ", childGutter=" + gutter + '}';
    }


}
