/*
 * Registers view type 101, the type HotGameBean reports, so those entries are shown by
 * HotGameViewHolder inflated from the item_hot_game layout.
 */
package com.vivo.minigamecenter.page.search.adapter;

import lib.game.center.widget.recycler.ViewHolderInfo;

import com.vivo.minigamecenter.R;
import com.vivo.minigamecenter.page.search.holder.HotGameViewHolder;
import com.vivo.minigamecenter.widgets.recycler.SuperRecyclerAdapter;

public class HotGameAdapter extends SuperRecyclerAdapter {
    public HotGameAdapter() {
        registerViewHolderFactory(101, new ViewHolderInfo(HotGameViewHolder.class, R.layout.item_hot_game));
    }
}
