/*
 * Spreads a row of equally wide items across the RecyclerView's width. Every item except the last
 * gets a right gap, the spare width is shared evenly, and remainder pixels go to the first items.
 */
package com.vivo.minigamecenter.page.search;

import android.graphics.Rect;
import android.support.v7.widget.RecyclerView;
import android.view.View;

public class SearchItemDecoration extends RecyclerView.ItemDecoration {

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        if (view == null) {
            return;
        }
        if (parent == null) {
            return ;
        }

        int parentWidth = parent.getMeasuredWidth();
        int itemCount = parent.getAdapter() == null?0:parent.getAdapter().getItemCount();

        if (itemCount <= 1) {
            //如果只有一个item，将不设置间距，不进行处理
            return ;
        }
        //虽然第一个item不设置margin，使其全部靠左显示，但是在计算间距时作为column放在一起计算，这样更加方便计算
        int column = itemCount - 1;
        // measure(0, 0) passes UNSPECIFIED specs, so this takes the item's natural width and
        // treats every item as that wide.
        view.measure(0, 0);
        int generalSpace = parentWidth - view.getMeasuredWidth() * itemCount;
        int spaceWidth = generalSpace / column;
        // A negative quotient means the items are wider than the row together, so no offset is
        // set.
        if (spaceWidth < 0) {
            return ;
        }
        // Example: a width of 1000 with four items 200 wide leaves 200 over 3 gaps, which is 66
        // each with remainder 2. Positions 0 and 1 get 67, position 2 gets 66, and position 3, the
        // last, gets 0.
        int pad = generalSpace % column;
        int viewPosition = parent.getChildLayoutPosition(view);

        if (pad != 0 && viewPosition < pad) {
            spaceWidth++;
        }

        if (viewPosition == column) {
            outRect.right = 0;
        } else {
            outRect.right = spaceWidth;
        }
    }
}
