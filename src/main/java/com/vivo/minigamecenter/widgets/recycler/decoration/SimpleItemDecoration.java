package com.vivo.minigamecenter.widgets.recycler.decoration;

import android.graphics.Rect;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.View;

/**
 * Item decoration that applies a fixed offset on each side of every item
 */
public class SimpleItemDecoration extends RecyclerView.ItemDecoration {
    public int offsetTop;    // top
    public int offsetBottom; // bottom
    public int offsetLeft;   // left
    public int offsetRight;  // right

    @Override
    public void getItemOffsets(@NonNull Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        // Every item gets the same offsets, so neighbours' gaps add up: bottom 8 plus top 8 gives
        // 16 pixels between items.
        outRect.top = offsetTop;
        outRect.left = offsetLeft;
        outRect.right = offsetRight;
        outRect.bottom = offsetBottom;
    }
}
