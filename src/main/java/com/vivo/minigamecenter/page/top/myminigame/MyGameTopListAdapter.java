/*
 * Adapter that maps view type 102, the value MySubSingleLineItem returns, to
 * MyGameSubItemViewHolder inflated from item_my_game_sub.
 */
package com.vivo.minigamecenter.page.top.myminigame;

import app.game.common.recycler.item.ViewHolderInfo;

import com.vivo.minigamecenter.R;
import com.vivo.minigamecenter.widgets.recycler.SuperRecyclerAdapter;

public class MyGameTopListAdapter extends SuperRecyclerAdapter {

    public MyGameTopListAdapter() {
        super();
        registerViewHolderFactory(102,
                new ViewHolderInfo(MyGameSubItemViewHolder.class, R.layout.item_my_game_sub));
    }
}
