/*
 * Supplies the RecyclerView adapter for topic content by registering nine view types. Each type is
 * a numeric key tied through ViewHolderInfo to a holder class and the layout that holder inflates.
 * TopicHorizontalListViewHolder creates one of these adapters for its inner horizontal list and
 * fills it with TopicCardItem rows.
 */
package com.vivo.minigamecenter.page.topic.adapter;

import lib.app.core.widget.recycler.ViewHolderInfo;

import com.vivo.minigamecenter.R;
import com.vivo.minigamecenter.page.gamelist.holder.SingleLineViewHolder;
import com.vivo.minigamecenter.page.topic.holder.TopicBigCardViewHolder;
import com.vivo.minigamecenter.page.topic.holder.TopicExplodeViewHolder;
import com.vivo.minigamecenter.page.topic.holder.TopicHorizontalListViewHolder;
import com.vivo.minigamecenter.page.topic.holder.TopicListItemViewHolder;
import com.vivo.minigamecenter.page.topic.holder.TopicMediumCardViewHolder;
import com.vivo.minigamecenter.page.topic.holder.TopicSmallCardViewHolder;
import com.vivo.minigamecenter.page.topic.holder.TopicTopTitleViewHolder;
import com.vivo.minigamecenter.page.topic.holder.UnknownViewHolder;
import com.vivo.minigamecenter.widgets.recycler.SuperRecyclerAdapter;

public class TopicAdapter extends SuperRecyclerAdapter {
    public TopicAdapter() {
        // Key 100 maps to UnknownViewHolder, and every other key maps to a topic-specific holder
        // or to the shared single-line game holder.
        registerViewHolderFactory(100, new ViewHolderInfo(UnknownViewHolder.class, R.layout.au));
        registerViewHolderFactory(103, new ViewHolderInfo(TopicTopTitleViewHolder.class, R.layout.bc));
        registerViewHolderFactory(101, new ViewHolderInfo(TopicExplodeViewHolder.class, R.layout.b8));
        registerViewHolderFactory(102, new ViewHolderInfo(TopicListItemViewHolder.class, R.layout.aw));
        // Key 21 uses the same holder and layout that TopicGameListAdapter registers for 21, so
        // single-line game rows render the same way in both adapters.
        registerViewHolderFactory(21, new ViewHolderInfo(SingleLineViewHolder.class, R.layout.ba));
        registerViewHolderFactory(24, new ViewHolderInfo(TopicBigCardViewHolder.class, R.layout.b7));
        registerViewHolderFactory(25, new ViewHolderInfo(TopicMediumCardViewHolder.class, R.layout.b9));
        registerViewHolderFactory(26, new ViewHolderInfo(TopicSmallCardViewHolder.class, R.layout.bb));
        registerViewHolderFactory(23, new ViewHolderInfo(TopicHorizontalListViewHolder.class, R.layout.b_));
    }
}
