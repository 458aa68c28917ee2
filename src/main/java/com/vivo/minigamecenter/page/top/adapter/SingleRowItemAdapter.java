/*
 * Reuses FourItemAdapter's binding, item cap, colour cycling and click handling, and differs only
 * by inflating another row layout.
 */
package com.vivo.minigamecenter.page.top.adapter;

import android.content.Context;
import android.support.annotation.NonNull;
import android.view.View;
import android.view.ViewGroup;

import com.vivo.minigamecenter.R;
import com.vivo.minigamecenter.page.top.bean.GameBeanWrapper;

import java.util.List;

public class SingleRowItemAdapter extends FourItemAdapter {
    public SingleRowItemAdapter(Context context, List<GameBeanWrapper> list, int itemLimit) {
        super(context, list, itemLimit);
    }

    @NonNull
    @Override
    public GameItemViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // Same null-parent inflation as the parent class, with the bm layout instead of bk.
        View view = inflater.inflate(R.layout.bm, null);
        GameItemViewHolder viewHolder = new GameItemViewHolder(view);
        return viewHolder;
    }
}
