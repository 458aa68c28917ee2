/*
 * Shows a titled module as a list of game rows inside the card. initView creates one
 * GameListAdapter that is reused across binds. bindData maps each GameBeanWrapper, in order, to a
 * SingleLineItem, and hands the same source list to the click and long-click listeners, so a row's
 * position can index it. reportItemClickEvent builds an ItemClickEvent for the clicked package and
 * sends it through EventReporter.
 */
package com.vivo.minigamecenter.page.top.holder;

import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import app.core.shared.common.util.ResourceUtils;
import app.core.shared.page.top.callback.ThreeRowsExposureProvider;
import app.core.shared.page.top.callback.ThreeRowsItemClickListener;
import app.core.shared.page.top.callback.ThreeRowsLongClickListener;
import app.core.shared.page.top.callback.ThreeRowsMoreListener;
import app.core.shared.page.top.report.ItemClickEvent;
import app.core.shared.page.top.data.TopModuleWrapper;
import app.core.shared.helper.EventReporter;

import com.vivo.minigamecenter.R;
import com.vivo.minigamecenter.exposure.widget.ExposureRelativeLayout;
import com.vivo.minigamecenter.page.gamelist.GameListAdapter;
import com.vivo.minigamecenter.page.gamelist.data.SingleLineItem;
import com.vivo.minigamecenter.page.top.bean.GameBeanWrapper;
import com.vivo.minigamecenter.page.top.bean.TopModuleBean;
import com.vivo.minigamecenter.widgets.recycler.BaseViewHolder;
import com.vivo.minigamecenter.widgets.recycler.SuperLinearLayoutManager;

import java.util.ArrayList;
import java.util.List;

public class ThreeRowsItemViewHolder extends BaseViewHolder<TopModuleWrapper> {
    public RecyclerView gameRecycler;
    public TextView titleView;
    public ImageView moreIcon;
    public GameListAdapter gameAdapter;
    public TopModuleBean moduleBean;
    public ThreeRowsItemViewHolder(@NonNull ViewGroup rootView, int layoutId) {
        super(rootView, layoutId);
    }

    @Override
    public void initView(@NonNull View rootView) {
        titleView = rootView.findViewById(R.id.tv_title);
        moreIcon = rootView.findViewById(R.id.iv_more);
        gameRecycler = rootView.findViewById(R.id.rv_game_list);
        // Unlike the horizontal module holders, no orientation is set on this layout manager.
        gameRecycler.setLayoutManager(new SuperLinearLayoutManager(rootView.getContext()));
        gameAdapter = new GameListAdapter();
        // Load-more and the empty view are disabled because the module shows a fixed set of games.
        gameAdapter.enableLoadMore(false).setEmptyEnabled(false);
        gameRecycler.setAdapter(gameAdapter);
        // The cast requires a RelativeLayout parent. The margins set here are 5dp top and 12dp
        // bottom, and the side margins are forced to zero whatever the layout file specifies.
        RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) gameRecycler.getLayoutParams();
        layoutParams.topMargin = ResourceUtils.dpToPx(this.rootView.getContext(), 5.0F);
        layoutParams.bottomMargin = ResourceUtils.dpToPx(this.rootView.getContext(), 12.0F);
        layoutParams.leftMargin = 0;
        layoutParams.rightMargin = 0;
        if (rootView instanceof ExposureRelativeLayout) {
            ExposureRelativeLayout layout = (ExposureRelativeLayout) rootView;
            layout.setDataProvider(new ThreeRowsExposureProvider(this));
        }
    }

    @Override
    public void bindData(TopModuleWrapper data, int position) {
        moduleBean = data.getModule();
        titleView.setText(moduleBean.getTitle());
        moreIcon.setOnClickListener(new ThreeRowsMoreListener(this));
        List<GameBeanWrapper> list = moduleBean.getGameComponent();
        List<SingleLineItem> items = new ArrayList<>();
        // One item is made per wrapper, keeping the order, so item positions match indices in
        // list. An empty list gives an empty adapter.
        for (GameBeanWrapper wrapper : list) {
            items.add(new SingleLineItem(wrapper.getQuickgame()));
        }
        // The listeners are set before the new data, so the first clicks after a bind already use
        // the current list.
        gameAdapter.setItemClickListener(new ThreeRowsItemClickListener(this, list));
        gameAdapter.setItemLongClickListener(new ThreeRowsLongClickListener(this, list));
        gameAdapter.setData(items);
    }

    public final void reportItemClickEvent(final List<GameBeanWrapper> list, final Object holder, final View itemView, final int track, final int position) {
        // track indexes the module's game list to find the package. The module id is sent as a
        // string, and the position is this holder's own adapter position. "m_shupaisanhang" is the
        // module name attached to the event.
        ItemClickEvent clickEvent = new ItemClickEvent(list.get(track).getQuickgame().getPkgName(), String.valueOf(moduleBean.getModuleId()), getAdapterPosition(), track);
        clickEvent.setModuleName("m_shupaisanhang");
        EventReporter.report(rootView.getContext(), clickEvent);
    }
}
