/*
 * Adapter for the inner game list of TopicListItemViewHolder. It registers only view type 21,
 * which renders each row with SingleLineViewHolder and layout R.layout.ba.
 */
package com.vivo.minigamecenter.page.topic.adapter;

import lib.app.core.widget.recycler.ViewHolderInfo;

import com.vivo.minigamecenter.R;
import com.vivo.minigamecenter.page.gamelist.holder.SingleLineViewHolder;
import com.vivo.minigamecenter.widgets.recycler.SuperRecyclerAdapter;

public class TopicGameListAdapter extends SuperRecyclerAdapter {
    public TopicGameListAdapter() {
        registerViewHolderFactory(21, new ViewHolderInfo(SingleLineViewHolder.class, R.layout.ba));
    }
}
