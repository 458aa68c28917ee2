/*
 * RecyclerView decoration that keeps top and bottom spacing in mutable fields and delegates row
 * detection and offset math to DecorationUtils. getItemOffsets lets the base class fill outRect
 * first and then adds the edge spacing.
 */
package app.decor;

import android.graphics.Rect;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

/**
 * Top bottom spacing of recyclerview
 */
public class SpacingItemDecoration extends RecyclerView.ItemDecoration implements DecorationSpacing {
    /**
     * Spacing added at the list edges; 0 means none, since only positive values are applied.
     */
    public int topSpacing = 0;
    public int bottomSpacing = 0;

    @Override
    public boolean isFirstRow(RecyclerView.LayoutManager lm, int position) {
        return DecorationUtils.isFirstRowItem(this, lm, position);
    }

    @Override
    public void setBottomSpacing(int bottomSpacing) {
        this.bottomSpacing = bottomSpacing;
    }

    @Override
    public int getTopSpacing() {
        return topSpacing;
    }

    @Override
    public boolean isLastRow(RecyclerView.LayoutManager lm, int position) {
        return DecorationUtils.isLastRowItem(this, lm, position);
    }

    @Override
    public void setTopSpacing(int topSpacing) {
        this.topSpacing = topSpacing;
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        super.getItemOffsets(outRect, view, parent, state);
        computeOffsets(outRect, view, parent, state);
    }

    @Override
    public int getBottomSpacing() {
        return bottomSpacing;
    }

    /**
     * Adds edge spacing to outRect in place; getItemOffsets calls it after the base class has set
     * the offsets.
     */
    public void computeOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        DecorationUtils.applyItemOffsets(this, outRect, view, parent, state);
    }
}
