/*
 * Adds left and right gaps around each card from its adapter position: 17dp before the first card,
 * 7dp before each later one, and 17dp after the last, with no top or bottom inset.
 */
package com.vivo.minigamecenter.page.topic.decoration;

import android.graphics.Rect;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import app.util4.ResourceUtils;

public class TopicSmallCardListDecoration extends RecyclerView.ItemDecoration {
    @Override
    public void getItemOffsets(Rect rect, View view, RecyclerView recyclerView, RecyclerView.State state) {
        super.getItemOffsets(rect, view, recyclerView, state);
        // A one-item list takes only this branch, so its single card also gets the trailing 17dp here.
        if (recyclerView.getChildAdapterPosition(view) == 0) {
            rect.set(ResourceUtils.INSTANCE.dpToPx(17.0f), 0, recyclerView.getAdapter().getItemCount() == 1 ? ResourceUtils.INSTANCE.dpToPx(17.0f) : 0, 0);
        } else if (recyclerView.getChildAdapterPosition(view) == recyclerView.getAdapter().getItemCount() - 1) {
            // With five items, position 4 lands here, taking the 7dp lead-in plus the 17dp end
            // margin.
            rect.set(ResourceUtils.INSTANCE.dpToPx(7.0f), 0, ResourceUtils.INSTANCE.dpToPx(17.0f), 0);
        } else {
            // Middle cards set only a left inset, so neighbouring cards sit exactly 7dp apart.
            rect.set(ResourceUtils.INSTANCE.dpToPx(7.0f), 0, 0, 0);
        }
    }
}
