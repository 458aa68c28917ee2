/*
 * Holder that only inflates the given layout through the base class. initView and bindData are
 * empty, so the row shows that layout unchanged whatever item is bound.
 */
package com.vivo.minigamecenter.page.top.holder;

import android.support.annotation.NonNull;
import android.view.View;
import android.view.ViewGroup;

import app.core.shared.widget.recycler.RecyclerItem;

import com.vivo.minigamecenter.widgets.recycler.BaseViewHolder;

/**
 * Extends the raw BaseViewHolder type, so bindData takes a plain RecyclerItem.
 */
public class UnDefinedViewHolder extends BaseViewHolder {
    public UnDefinedViewHolder(@NonNull ViewGroup rootView, int layoutId) {
        super(rootView, layoutId);
    }

    @Override
    public void initView(@NonNull View rootView) {

    }

    @Override
    public void bindData(RecyclerItem data, int position) {

    }
}
