/*
 * Adapter for the game list that maps view type 21, the type every SingleLineItem reports, to
 * SingleLineViewHolder with its row layout.
 */
package com.vivo.minigamecenter.page.gamelist;

import android.content.Context;

import lib.minigame.app.recycler.item.ViewHolderInfo;

import com.vivo.minigamecenter.R;
import com.vivo.minigamecenter.page.gamelist.holder.SingleLineViewHolder;
import com.vivo.minigamecenter.widgets.recycler.SuperRecyclerAdapter;

public class GameListAdapter extends SuperRecyclerAdapter {
    public GameListAdapter() {
        registerViewHolderFactory(21, new ViewHolderInfo(SingleLineViewHolder.class, R.layout.b5));
    }

    /**
     * A null context is ignored, so the current one is kept.
     */
    public void setContext(Context context) {
        if (context != null) {
            this.context = context;
        }
    }
}
