/*
 * Shows a top-page module as a titled vertical game list nested inside one outer item. initView
 * builds a GameListAdapter with load-more and the empty view turned off, attaches it to an inner
 * RecyclerView and, on an ExposureRelativeLayout root, registers a CommonListExposureProvider.
 * bindData turns each GameBeanWrapper into a SingleLineItem in the same order, with none skipped,
 * so index i in the nested list always matches wrapper i in the list given to the click listeners.
 * reportItemClick builds a click report from the module and those positions.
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
import core.mini.game.page.top.holder.CommonListChildClickListener;
import core.mini.game.page.top.holder.CommonListExposureProvider;
import core.mini.game.page.top.holder.CommonListItemClickListener;
import core.mini.game.page.top.report.ClickReport;
import core.mini.game.page.top.item.TopModuleItem;
import core.mini.game.support.ReportUtils;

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

/**
 * 游戏列表样式
 */
public class CommonListItemViewHolder extends BaseViewHolder<TopModuleItem> {

    public TextView titleView;
    public ImageView moreView;
    public RecyclerView recycler;
    public GameListAdapter adapter;
    public TopModuleBean module;

    public CommonListItemViewHolder(@NonNull ViewGroup parent, int layoutRes) {
        super(parent, layoutRes);
    }

    @Override
    public void initView(@NonNull View itemView) {
        titleView = itemView.findViewById(R.id.tv_title);
        moreView = itemView.findViewById(R.id.iv_more);
        // The more arrow is hidden for this style, and nothing in this class shows it again.
        moreView.setVisibility(View.GONE);
        recycler = itemView.findViewById(R.id.rv_game_list);
        recycler.setLayoutManager(new SuperLinearLayoutManager(itemView.getContext()));
        // The adapter is created once and kept in a field, so bindData only swaps the data and its
        // listeners.
        adapter = new GameListAdapter();
        adapter.enableLoadMore(false).setEmptyEnabled(false);
        recycler.setAdapter(adapter);
        // The recycler's parent must be a RelativeLayout or this cast throws. All three margins
        // end up at zero.
        RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) recycler.getLayoutParams();
        params.bottomMargin = ResourceUtils.dpToPx(rootView.getContext(), 0);
        params.leftMargin = 0;
        params.rightMargin = 0;
        if (itemView instanceof ExposureRelativeLayout) {
            ((ExposureRelativeLayout) itemView).setDataProvider(new CommonListExposureProvider(this));
        }
    }

    @Override
    public void bindData(TopModuleItem topModuleItem, int position) {
        module = topModuleItem.getModule();
        titleView.setText(module.getTitle());
        List<GameBeanWrapper> data = module.getGameComponent();
        List<SingleLineItem> items = new ArrayList<>();
        // A null game component list throws here.
        for (GameBeanWrapper wrapper : data) {
            SingleLineItem item = new SingleLineItem(wrapper.getQuickgame());
            items.add(item);
        }
        adapter.setItemClickListener(new CommonListItemClickListener(this, data));
        adapter.setChildClickListener(new CommonListChildClickListener(this, data));
        adapter.setData(items);
    }

    /**
     * Reports the wrapper at childPosition: its package name, the module id as a string, this
     * holder's adapter position and childPosition, with the source set to m_longlist. module must
     * already be set by bindData. For example, a tap on the third game of module 7 at adapter
     * position 4 reports "7", 4 and 2.
     */
    public final void reportItemClick(List<GameBeanWrapper> list, Object obj, View view, int childPosition, int viewId) {
        ClickReport clickReport = new ClickReport(list.get(childPosition).getQuickgame().getPkgName(),
                String.valueOf(module.getModuleId()), getAdapterPosition(), childPosition);
        clickReport.setSource("m_longlist");
        ReportUtils.report(rootView.getContext(), clickReport);
    }

}
