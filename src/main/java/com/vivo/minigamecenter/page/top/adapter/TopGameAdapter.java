/*
 * Builds the adapter for the top page by mapping integer view types to a view-holder class and
 * layout pair, so SuperRecyclerAdapter can create the right holder for each item's type. All
 * mappings are registered in the constructor, which makes them available before any view is
 * created. Types 100 to 111 use holders from the top package, 21 uses a game-list holder, and 23
 * to 26 use topic holders. Showing a new kind of module needs another registration here with a
 * type id that is not already in use.
 */
package com.vivo.minigamecenter.page.top.adapter;

import lib.app.common.widget.recycler.ViewHolderInfo;

import com.vivo.minigamecenter.R;
import com.vivo.minigamecenter.page.gamelist.holder.SingleLineViewHolder;
import com.vivo.minigamecenter.page.top.holder.BannerItemViewHolder;
import com.vivo.minigamecenter.page.top.holder.BigCardItemViewHolder;
import com.vivo.minigamecenter.page.top.holder.CommonListItemViewHolder;
import com.vivo.minigamecenter.page.top.holder.FavoriteGameViewHolder;
import com.vivo.minigamecenter.page.top.holder.FourSingleRowItemViewHolder;
import com.vivo.minigamecenter.page.top.holder.FourTwoRowsItemViewHolder;
import com.vivo.minigamecenter.page.top.holder.HistoryItemViewHolder;
import com.vivo.minigamecenter.page.top.holder.MyGameOnTopViewHolder;
import com.vivo.minigamecenter.page.top.holder.SmallCardItemViewHolder;
import com.vivo.minigamecenter.page.top.holder.TenHorizontalListItemViewHolder;
import com.vivo.minigamecenter.page.top.holder.ThreeRowsItemViewHolder;
import com.vivo.minigamecenter.page.top.holder.UnDefinedViewHolder;
import com.vivo.minigamecenter.page.topic.holder.TopicBigCardViewHolder;
import com.vivo.minigamecenter.page.topic.holder.TopicHorizontalListViewHolder;
import com.vivo.minigamecenter.page.topic.holder.TopicMediumCardViewHolder;
import com.vivo.minigamecenter.page.topic.holder.TopicSmallCardViewHolder;
import com.vivo.minigamecenter.widgets.recycler.SuperRecyclerAdapter;

public class TopGameAdapter extends SuperRecyclerAdapter {

    public TopGameAdapter() {
        registerViewHolderFactory(100, new ViewHolderInfo(UnDefinedViewHolder.class, R.layout.au));
        registerViewHolderFactory(101, new ViewHolderInfo(HistoryItemViewHolder.class, R.layout.ay));
        registerViewHolderFactory(102, new ViewHolderInfo(BannerItemViewHolder.class, R.layout.as));
        registerViewHolderFactory(103, new ViewHolderInfo(BigCardItemViewHolder.class, R.layout.at));
        registerViewHolderFactory(104, new ViewHolderInfo(ThreeRowsItemViewHolder.class, R.layout.aw));
        // Types 104, 105, 106 and 108 all inflate the same aw layout and differ only in the holder
        // class that fills it.
        registerViewHolderFactory(105, new ViewHolderInfo(FourSingleRowItemViewHolder.class, R.layout.aw));
        registerViewHolderFactory(106, new ViewHolderInfo(CommonListItemViewHolder.class, R.layout.aw));
        registerViewHolderFactory(107, new ViewHolderInfo(SmallCardItemViewHolder.class, R.layout.b6));
        registerViewHolderFactory(108, new ViewHolderInfo(FourTwoRowsItemViewHolder.class, R.layout.aw));

        // The holder for this type comes from the game-list page package and is not specific to
        // the top page.
        registerViewHolderFactory(21, new ViewHolderInfo(SingleLineViewHolder.class, R.layout.b5));
    
        //topic
        registerViewHolderFactory(24, new ViewHolderInfo(TopicBigCardViewHolder.class, R.layout.b7));
        // The topic types are not registered in numeric order: 23 follows 24 to 26. The order does
        // not matter because each one is keyed by its own type id.
        registerViewHolderFactory(25, new ViewHolderInfo(TopicMediumCardViewHolder.class, R.layout.b9));
        registerViewHolderFactory(26, new ViewHolderInfo(TopicSmallCardViewHolder.class, R.layout.bb));
        registerViewHolderFactory(23, new ViewHolderInfo(TopicHorizontalListViewHolder.class, R.layout.b_));

        // Continues the top-page range after 108, with its own layouts.
        registerViewHolderFactory(109, new ViewHolderInfo(TenHorizontalListItemViewHolder.class, R.layout.b3));
        registerViewHolderFactory(110, new ViewHolderInfo(FavoriteGameViewHolder.class, R.layout.a7));
        registerViewHolderFactory(111, new ViewHolderInfo(MyGameOnTopViewHolder.class, R.layout.be));
    }
}
