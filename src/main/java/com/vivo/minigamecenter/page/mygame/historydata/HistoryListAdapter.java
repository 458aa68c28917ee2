/*
 * Recycler adapter for the played-games list: it maps view type 102 to HistoryItemViewHolder,
 * inflated from layout R.layout.bp.
 */
package com.vivo.minigamecenter.page.mygame.historydata;

import lib.game.center.widgets.recycler.ViewHolderInfo;

import com.vivo.minigamecenter.R;
import com.vivo.minigamecenter.widgets.recycler.SuperRecyclerAdapter;

public class HistoryListAdapter extends SuperRecyclerAdapter {
    public HistoryListAdapter() {
        registerViewHolderFactory(102, new ViewHolderInfo(HistoryItemViewHolder.class,
                R.layout.bp));
    }
}
