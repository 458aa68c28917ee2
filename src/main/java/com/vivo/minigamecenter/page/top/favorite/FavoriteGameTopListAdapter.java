/*
 * Adapter for the horizontal favorites strip that maps view type 101 to
 * SingleLineFavoriteViewHolder inflated from the bo layout.
 */
package com.vivo.minigamecenter.page.top.favorite;

import core.mini.game.list.adapter.ViewHolderInfo;

import com.vivo.minigamecenter.R;
import com.vivo.minigamecenter.widgets.recycler.SuperRecyclerAdapter;

/**
 * 收藏列表Adapter
 */
public class FavoriteGameTopListAdapter extends SuperRecyclerAdapter {

    public FavoriteGameTopListAdapter() {
        // The key 101 matches the value SingleFavoriteLineItem returns from getItemViewType.
        registerViewHolderFactory(101,
                new ViewHolderInfo(SingleLineFavoriteViewHolder.class, R.layout.bo));
    }
}
