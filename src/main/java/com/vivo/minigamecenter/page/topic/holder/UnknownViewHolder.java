/*
 * Holder that inflates the given layout but looks up no views and binds nothing, so any item bound
 * to it shows only that layout.
 */
package com.vivo.minigamecenter.page.topic.holder;

import android.support.annotation.NonNull;
import android.view.View;
import android.view.ViewGroup;

import gamecenter.core.lib.widget.recycler.ViewItem;

import com.vivo.minigamecenter.widgets.recycler.BaseViewHolder;

public class UnknownViewHolder extends BaseViewHolder {
    public UnknownViewHolder(@NonNull ViewGroup parent, int layoutId) {
        super(parent, layoutId);
    }

    @Override
    public void initView(@NonNull View itemView) {

    }

    @Override
    public void bindData(ViewItem data, int position) {

    }


}
