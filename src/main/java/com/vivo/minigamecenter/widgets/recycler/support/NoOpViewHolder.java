/*
 * Supplies a view holder whose initView and bindData do nothing, leaving its item view exactly as
 * it was passed in.
 */
package com.vivo.minigamecenter.widgets.recycler.support;

import android.support.annotation.NonNull;
import android.view.View;

import app.core.widgets.recycler.model.ItemData;

import com.vivo.minigamecenter.widgets.recycler.BaseViewHolder;

public class NoOpViewHolder extends BaseViewHolder {
    public NoOpViewHolder(@NonNull View itemView) {
        super(itemView);
    }

    @Override
    public void initView(@NonNull View itemView) {
    }

    /**
     * The item data and position are ignored, so rebinding this holder never changes what its view
     * shows.
     */
    @Override
    public void bindData(ItemData itemData, int position) {
        //Empty
    }
}
