package com.vivo.minigamecenter.page.mygame.decoration;

import android.graphics.Rect;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import app.util4.ResourceUtils;

/**
 * 横向列表间距处理
 */
public class HorizontalListDecoration extends RecyclerView.ItemDecoration {

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        super.getItemOffsets(outRect, view, parent, state);
        // The first item gets a 15dp start margin and every later item an 11dp gap before it. The
        // last item also gets a 15dp end margin, a single item in the first branch too.
        if (parent.getChildAdapterPosition(view) == 0) {
            outRect.set(ResourceUtils.INSTANCE.dpToPx(15.0F), 0, parent.getAdapter().getItemCount() == 1 ? ResourceUtils.INSTANCE.dpToPx(15.0F) : 0, 0);
        } else {
            if (parent.getChildAdapterPosition(view) == parent.getAdapter().getItemCount() - 1) {
                outRect.set(ResourceUtils.INSTANCE.dpToPx(11.0F), 0, ResourceUtils.INSTANCE.dpToPx(15.0F), 0);
            } else {
                outRect.set(ResourceUtils.INSTANCE.dpToPx(11.0F), 0, 0, 0);
            }
        }
    }
}
