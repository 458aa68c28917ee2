/*
 * Shows the favorite games row at the top of the page. bindData removes repeated package names
 * from the bean's favorites list, turns up to 15 of them into MySubSingleLineItem entries for a
 * horizontal RecyclerView, and flags the entries whose positions fall within the recent favorites
 * count. Each bind also sets the "more" listener, may show a bubble that a delayed task later
 * hides, and posts a RefreshTask. initView must run first, because it builds the adapter, layout
 * manager and exposure provider that bindData relies on. Listeners and providers receive this
 * holder and read its public fields.
 */
package com.vivo.minigamecenter.page.top.holder;

import android.os.Handler;
import android.support.annotation.NonNull;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import app.core.shared.common.util.ThreadUtils;
import app.core.shared.page.top.callback.BubbleHideTask;
import app.core.shared.page.top.callback.MyGameExposureProvider;
import app.core.shared.page.top.callback.MyGameItemClickListener;
import app.core.shared.page.top.callback.MyGameMoreListener;
import app.core.shared.page.top.callback.RefreshTask;
import app.core.shared.page.top.report.ItemClickEvent;
import app.core.shared.page.top.model.MyGameBean;
import app.core.shared.helper.AppSettings;
import app.core.shared.helper.EventReporter;

import com.vivo.minigamecenter.R;
import com.vivo.minigamecenter.exposure.widget.ExposureRelativeLayout;
import com.vivo.minigamecenter.page.mygame.data.FavoriteBean;
import com.vivo.minigamecenter.page.mygame.decoration.HorizontalListDecoration;
import com.vivo.minigamecenter.page.top.TopFragment;
import com.vivo.minigamecenter.page.top.myminigame.MyGameTopListAdapter;
import com.vivo.minigamecenter.page.top.myminigame.MySubSingleLineItem;
import com.vivo.minigamecenter.widgets.recycler.BaseViewHolder;
import com.vivo.minigamecenter.widgets.recycler.SuperLinearLayoutManager;

import java.util.ArrayList;
import java.util.List;

public class MyGameOnTopViewHolder extends BaseViewHolder<MyGameBean> {
    public RecyclerView recyclerView;
    public MyGameTopListAdapter adapter;
    public ImageView moreIcon;
    public ImageView bubbleIcon;
    public MyGameBean myGameBean;
    /**
     * Created along with the holder, so it uses the looper of the constructing thread; it only
     * runs the delayed BubbleHideTask.
     */
    public Handler handler = new Handler();

    public MyGameOnTopViewHolder(@NonNull ViewGroup rootView, int layoutId) {
        super(rootView, layoutId);
    }

    @Override
    public void initView(@NonNull View rootView) {
        moreIcon = rootView.findViewById(R.id.mini_my_mini_game_more_top);
        bubbleIcon = rootView.findViewById(R.id.mini_bubble_on_top);
        recyclerView = rootView.findViewById(R.id.mini_my_game_recycler_top);
        // The bubble starts hidden, and only bindData can reveal it.
        bubbleIcon.setVisibility(View.GONE);
        adapter = new MyGameTopListAdapter();
        // Load-more and the empty view are switched off because the row shows one fixed list.
        adapter.enableLoadMore(false).setEmptyEnabled(false);
        LinearLayoutManager mLayoutManager = new SuperLinearLayoutManager(this.rootView.getContext());
        mLayoutManager.setOrientation(RecyclerView.HORIZONTAL);
        recyclerView.setLayoutManager(mLayoutManager);
        recyclerView.addItemDecoration(new HorizontalListDecoration());
        recyclerView.setAdapter(adapter);
        if (rootView instanceof ExposureRelativeLayout) {
            ExposureRelativeLayout layout = (ExposureRelativeLayout) rootView;
            layout.bindDataProvider(new MyGameExposureProvider(this), true);
        }
    }

    @Override
    public void bindData(MyGameBean data, int position) {
        moreIcon.setOnClickListener(new MyGameMoreListener(this));
        BubbleHideTask bubbleHideTask = new BubbleHideTask(this);
        // When the favorite page flag is off, the bubble is not touched. It stays hidden after
        // initView, or in whatever state an earlier bind left it.
        if (TopFragment.favoritePageEnabled) {
            if (!AppSettings.isBubbleHidden()) {
                bubbleIcon.setVisibility(View.VISIBLE);
                // The bubble is shown now, and BubbleHideTask runs 3000 ms later on the holder's
                // handler.
                handler.postDelayed(bubbleHideTask, 3000);
            } else {
                bubbleIcon.setVisibility(View.GONE);
            }
        }
        ThreadUtils.post(new RefreshTask(this));
        // The bean is stored before the null check. When favorites is null, listeners still see
        // the new bean, but the adapter keeps its previous items.
        myGameBean = data;
        List<MySubSingleLineItem> items = new ArrayList<>();
        if (data.getFavorites() == null) {
            return;
        }
        // Without recent favorites the count stays 0, so no item is flagged as favorite.
        int recentCount = 0;
        if (data.getRecentFavorites() != null) {
            recentCount = data.getRecentFavorites().getItems().size();
        }
        // Drop later entries that share a package name with an earlier one
        for (int i = 0; i < data.getFavorites().size(); i++) {
            FavoriteBean current = data.getFavorites().get(i);
            for (int j = i + 1; j < data.getFavorites().size(); j++) {
                if (current.getPkgName().equals(data.getFavorites().get(j).getPkgName())) {
                    // Removal happens in place on the bean's own list. The j-- re-checks the index
                    // that the next element has shifted into. For example, packages a, b, a, a, c
                    // become a, b, c, and each first occurrence keeps its position.
                    data.getFavorites().remove(j);
                    j--;
                }
            }
        }
        // Only 15 favorites are shown. With 20 favorites and recentCount 4, items 0 to 3 are
        // flagged and items 4 to 14 are not. With recentCount 15 or more, all 15 are flagged.
        if (data.getFavorites().size() > 15) {
            for (int i = 0; i < 15; i++) {
                MySubSingleLineItem item = new MySubSingleLineItem(data.getFavorites().get(i));
                if (recentCount >= 15) {
                    item.setFavorite(true);
                } else if (i < recentCount) {
                    item.setFavorite(true);
                } else {
                    item.setFavorite(false);
                }
                items.add(item);
            }
        } else {
            // With 6 favorites and recentCount 10, all six items are flagged, because each index
            // is below 10.
            for (int i = 0; i < data.getFavorites().size(); i++) {
                MySubSingleLineItem item = new MySubSingleLineItem(data.getFavorites().get(i));
                if (i < recentCount) {
                    item.setFavorite(true);
                } else {
                    item.setFavorite(false);
                }
                items.add(item);
            }
        }
        // The listener gets the bean whose list was deduplicated above, so its indices line up
        // with the adapter items built in the same order.
        adapter.setItemClickListener(new MyGameItemClickListener(this, data));
        adapter.setData(items);
    }

    public final void reportItemClickEvent(final MyGameBean data, final Object holder, final View itemView, final int track, final int position) {
        // track indexes the deduplicated favorites list to find the package. The module id is sent
        // as the string "-4", and the position is this holder's own adapter position, not the
        // clicked item's.
        ItemClickEvent clickEvent = new ItemClickEvent(data.getFavorites().get(track).getPkgName(), String.valueOf(-4), getAdapterPosition(), track);
        clickEvent.setModuleName("m_mycollection");
        EventReporter.report(rootView.getContext(), clickEvent);
    }
}
