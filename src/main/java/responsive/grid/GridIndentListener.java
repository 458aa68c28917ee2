/*
 * Callback given a direction and axis; returns whether indentation should apply.
 */
package responsive.grid;

public interface GridIndentListener {
    boolean shouldIndent(int direction, boolean isHorizontal);
}
