/*
 * Maps the four integer view types of the leaderboard list to holder classes and their layout
 * resources, so the base adapter can build the right holder for each item type.
 */
package com.vivo.minigamecenter.page.leaderboard.adapter;

import common.app.core.widget.recycler.ViewHolderInfo;

import com.vivo.minigamecenter.R;
import com.vivo.minigamecenter.page.leaderboard.holder.NewBoardTopThreeHolder;
import com.vivo.minigamecenter.page.leaderboard.holder.SingleNewOtherHolder;
import com.vivo.minigamecenter.page.leaderboard.holder.SingleOtherBoardHolder;
import com.vivo.minigamecenter.page.leaderboard.holder.TopThreeBoardHolder;
import com.vivo.minigamecenter.widgets.recycler.SuperRecyclerAdapter;

public class LeaderBoardGameAdapter extends SuperRecyclerAdapter {

    public LeaderBoardGameAdapter() {
        registerViewHolderFactory(101, new ViewHolderInfo(TopThreeBoardHolder.class, R.layout.a6));
        registerViewHolderFactory(102, new ViewHolderInfo(SingleOtherBoardHolder.class, R.layout.bi));
        registerViewHolderFactory(103, new ViewHolderInfo(NewBoardTopThreeHolder.class, R.layout.bh));
        // Types 102 and 104 inflate the same layout resource but bind it through different holder
        // classes.
        registerViewHolderFactory(104, new ViewHolderInfo(SingleNewOtherHolder.class, R.layout.bi));
    }

}
