/*
 * Shows the user's favorites as a horizontal strip of at most 15 tiles, with a more button.
 * initView puts a FavoriteGameTopListAdapter on a horizontal linear layout with
 * HorizontalListDecoration and binds a FavoriteExposureProvider to an ExposureRelativeLayout root.
 * bindData refills a reused item list with SingleFavoriteLineItem copies of the component's beans,
 * then installs the more and item click listeners. reportItemClick sends a click report for the
 * tapped favorite.
 */
package com.vivo.minigamecenter.page.top.holder;

import android.support.annotation.NonNull;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import core.mini.game.page.top.favorite.FavoriteComponent;
import core.mini.game.page.top.holder.FavoriteExposureProvider;
import core.mini.game.page.top.holder.FavoriteItemClickListener;
import core.mini.game.page.top.holder.FavoriteMoreClickListener;
import core.mini.game.page.top.report.ClickReport;
import core.mini.game.support.ReportUtils;

import com.vivo.minigamecenter.R;
import com.vivo.minigamecenter.exposure.widget.ExposureRelativeLayout;
import com.vivo.minigamecenter.page.mygame.data.FavoriteBean;
import com.vivo.minigamecenter.page.mygame.decoration.HorizontalListDecoration;
import com.vivo.minigamecenter.page.top.favorite.FavoriteGameTopListAdapter;
import com.vivo.minigamecenter.page.top.favorite.SingleFavoriteLineItem;
import com.vivo.minigamecenter.widgets.recycler.BaseViewHolder;
import com.vivo.minigamecenter.widgets.recycler.SuperLinearLayoutManager;

import java.util.ArrayList;
import java.util.List;

/**
 * PageItem 我的收藏
 */
public class FavoriteGameViewHolder extends BaseViewHolder<FavoriteComponent> {

    public ImageView moreView;
    public RecyclerView recycler;
    public FavoriteGameTopListAdapter adapter;
    /**
     * Reused across binds, so the same list instance goes to the adapter each time.
     */
    public List<SingleFavoriteLineItem> items;

    public FavoriteGameViewHolder(@NonNull ViewGroup parent, int layoutRes) {
        super(parent, layoutRes);
    }

    @Override
    public void initView(@NonNull View itemView) {
        moreView = (ImageView) itemView.findViewById(R.id.mini_my_mini_game_more_favorite);
        recycler = (RecyclerView) itemView.findViewById(R.id.mini_favorite_recycler_top);
        adapter = new FavoriteGameTopListAdapter();
        // With load-more and the empty view off, the strip shows only what the component holds.
        adapter.enableLoadMore(false).setEmptyEnabled(false);


        LinearLayoutManager manager = new SuperLinearLayoutManager(rootView.getContext());
        manager.setOrientation(LinearLayoutManager.HORIZONTAL);
        recycler.setLayoutManager(manager);
        recycler.addItemDecoration(new HorizontalListDecoration());
        recycler.setAdapter(adapter);

        if (itemView instanceof ExposureRelativeLayout) {
            ((ExposureRelativeLayout) itemView).bindDataProvider(new FavoriteExposureProvider(this), true);
        }
    }

    @Override
    public void bindData(FavoriteComponent Model, int position) {
        moreView.setOnClickListener(new FavoriteMoreClickListener(this));
        // Created on the first bind and cleared on later ones instead of being replaced.
        if (items == null) {
            items = new ArrayList<>();
        } else {
            items.clear();
        }
        // Caps the strip at 15 tiles. With 20 favorites, only indexes 0 to 14 are copied. With 15
        // or fewer, all of them are copied in order.
        if (Model.getItems().size() > 15) {
            for (int i = 0; i < 15; i++) {
                SingleFavoriteLineItem singleFavoriteLineItem = new SingleFavoriteLineItem(Model.getItems().get(i));
                items.add(singleFavoriteLineItem);
            }
        } else {
            for (FavoriteBean favoriteBean : Model.getItems()) {
                SingleFavoriteLineItem singleFavoriteLineItem = new SingleFavoriteLineItem(favoriteBean);
                items.add(singleFavoriteLineItem);
            }
        }
        // The listener gets the whole component, not the capped list. Indexes still match because
        // the first 15 are copied in order.
        adapter.setItemClickListener(new FavoriteItemClickListener(this, Model));
        adapter.setData(items);
    }

    /**
     * Reports the component's bean at childPosition with module id -2 as a string, this holder's
     * adapter position and childPosition, with the source set to m_mycollection. For example, a
     * tap on the second tile at adapter position 1 reports that bean's package name, "-2", 1 and
     * 1.
     */
    public final void reportItemClick(FavoriteComponent Model, Object obj, View view, int childPosition, int viewId) {
        ClickReport clickReport = new ClickReport(Model.getItems().get(childPosition).getPkgName(),
                String.valueOf(-2), getAdapterPosition(), childPosition);
        clickReport.setSource("m_mycollection");
        ReportUtils.report(rootView.getContext(), clickReport);
    }
}
