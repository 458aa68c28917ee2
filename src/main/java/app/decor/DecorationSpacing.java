package app.decor;

import androidx.recyclerview.widget.RecyclerView;

/**
 * Convenient abstracted interface of top bottom spacing
 */
public interface DecorationSpacing {

    /**
     * Get the top spacing
     */
    int getTopSpacing();

    /**
     * Get the bottom spacing
     */
    int getBottomSpacing();


    /**
     * Set the top spacing
     */
    void setTopSpacing(int topSpacing);

    /**
     * Set the bottom spacing
     */
    void setBottomSpacing(int bottomSpacing);

    /**
     * Takes an adapter position; true gives that item the top spacing.
     */
    boolean isFirstRow(RecyclerView.LayoutManager lm, int position);

    /**
     * Takes an adapter position; true gives that item the bottom spacing in a non-reversed layout.
     */
    boolean isLastRow(RecyclerView.LayoutManager lm, int position);

}
