/*
 * Shows a titled module of games in a four-column grid with a more button, built like
 * FourSingleRowItemViewHolder. initView sets four spans, a 78dp GridSpaceItemDecoration and a 22dp
 * bottom margin, and registers a TwoRowsExposureProvider on an ExposureRelativeLayout root. Each
 * bindData stores the module and installs a new FourItemAdapter with 8 as its count argument, plus
 * TwoRows more and item listeners that get this holder.
 */
package com.vivo.minigamecenter.page.top.holder;

import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import core.mini.game.common.utils.ResourceUtils;
import core.mini.game.page.top.holder.TwoRowsExposureProvider;
import core.mini.game.page.top.holder.TwoRowsItemClickListener;
import core.mini.game.page.top.holder.TwoRowsMoreClickListener;
import core.mini.game.page.top.item.TopModuleItem;

import com.vivo.minigamecenter.R;
import com.vivo.minigamecenter.exposure.widget.ExposureRelativeLayout;
import com.vivo.minigamecenter.page.top.adapter.FourItemAdapter;
import com.vivo.minigamecenter.page.top.bean.GameBeanWrapper;
import com.vivo.minigamecenter.page.top.bean.TopModuleBean;
import com.vivo.minigamecenter.page.top.view.GridSpaceItemDecoration;
import com.vivo.minigamecenter.widgets.recycler.BaseViewHolder;
import com.vivo.minigamecenter.widgets.recycler.SuperGridLayoutManager;

import java.util.List;

/**
 * 四列两行游戏的样式布局
 */
public class FourTwoRowsItemViewHolder extends BaseViewHolder<TopModuleItem> {

    public TextView titleView;
    public ImageView moreView;
    public RecyclerView recycler;
    public TopModuleBean module;

    public FourTwoRowsItemViewHolder(@NonNull ViewGroup parent, int layoutRes) {
        super(parent, layoutRes);
    }

    @Override
    public void initView(@NonNull View itemView) {
        titleView = itemView.findViewById(R.id.tv_title);
        moreView = itemView.findViewById(R.id.iv_more);
        recycler = itemView.findViewById(R.id.rv_game_list);
        recycler.setLayoutManager(new SuperGridLayoutManager(rootView.getContext(), 4));
        // Added in initView, not bindData, because each addItemDecoration call adds another
        // decoration and rebinds would stack them.
        recycler.addItemDecoration(new GridSpaceItemDecoration(ResourceUtils.dpToPx(rootView.getContext(), 78), 4));
        // The recycler's parent must be a RelativeLayout or this cast throws.
        RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) recycler.getLayoutParams();
        params.bottomMargin = ResourceUtils.dpToPx(rootView.getContext(), 22);
        if (itemView instanceof ExposureRelativeLayout) {
            ((ExposureRelativeLayout) itemView).setDataProvider(new TwoRowsExposureProvider(this));
        }
    }

    @Override
    public void bindData(TopModuleItem topModuleItem, int position) {
        // module is public and set on each bind, so code handed this holder can read the module it
        // currently shows.
        module = topModuleItem.getModule();
        List<GameBeanWrapper> data = module.getGameComponent();
        titleView.setText(module.getTitle());
        moreView.setOnClickListener(new TwoRowsMoreClickListener(this));
        // Apart from the listener and provider types, this 8, in place of 4, is the only
        // difference from FourSingleRowItemViewHolder. A new adapter replaces the old one on every
        // bind.
        FourItemAdapter adapter = new FourItemAdapter(rootView.getContext(), data, 8);
        adapter.setOnItemClickListener(new TwoRowsItemClickListener(this));
        recycler.setAdapter(adapter);
    }


}
