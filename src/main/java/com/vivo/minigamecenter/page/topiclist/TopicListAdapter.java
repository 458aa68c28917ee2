/*
 * Recycler adapter for the topic list that maps view type 101 to SingleTopicViewHolder, inflated
 * from layout c4.
 */
package com.vivo.minigamecenter.page.topiclist;

import gamecenter.core.lib.widget.recycler.ViewHolderInfo;

import com.vivo.minigamecenter.R;
import com.vivo.minigamecenter.page.topiclist.holder.SingleTopicViewHolder;
import com.vivo.minigamecenter.widgets.recycler.SuperRecyclerAdapter;

/**
 * <p>查看更多的专题列表
 */
public class TopicListAdapter extends SuperRecyclerAdapter {

    public TopicListAdapter() {
        super();

        ViewHolderInfo singleTopicInfo = new ViewHolderInfo(SingleTopicViewHolder.class, R.layout.c4);
        addConfig(101, singleTopicInfo);
    }

}
