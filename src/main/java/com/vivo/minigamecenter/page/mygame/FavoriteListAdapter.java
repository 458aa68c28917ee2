/*
 * Recycler adapter for the favorites grid, registering MyGameViewHolder with layout R.layout.bp
 * under view type 101.
 */
package com.vivo.minigamecenter.page.mygame;

import app.minigame.base.recycler.adapter.ViewHolderInfo;

import com.vivo.minigamecenter.R;
import com.vivo.minigamecenter.widgets.recycler.SuperRecyclerAdapter;

public class FavoriteListAdapter extends SuperRecyclerAdapter {
    public FavoriteListAdapter() {
        registerViewHolderFactory(101,
                new ViewHolderInfo(MyGameViewHolder.class, R.layout.bp));
    }
}
