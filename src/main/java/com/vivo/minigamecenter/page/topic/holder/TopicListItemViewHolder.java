/*
 * Binds a block with the fixed mini_topic_title_hot title above an inner RecyclerView of games.
 * bindData wraps each GameBean of a GameListItem as a SingleLineItem tagged with the item's topic
 * id and the game's position. It passes the rows to a TopicGameListAdapter along with click and
 * long-click listeners built on this holder. A click comes back through handleItemClick to
 * reportItemClick, which sends a statistics event and launches the game. initView sets up the list
 * once and hides the more icon.
 */
package com.vivo.minigamecenter.page.topic.holder;

import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import lib.app.core.common.util.ResourceUtils;
import lib.app.core.page.topic.item.GameListItem;
import lib.app.core.page.topic.listener.ListItemClickListener;
import lib.app.core.page.topic.listener.ListItemDataProvider;
import lib.app.core.page.topic.listener.ListItemLongClickListener;
import lib.app.core.report.info.GameOrderInfo;
import lib.app.core.report.info.module.TopicInfo;
import lib.app.core.util.GameLauncher;
import lib.app.core.util.stat.StatisticsReporter;

import com.vivo.minigamecenter.R;
import com.vivo.minigamecenter.bean.GameBean;
import com.vivo.minigamecenter.exposure.widget.ExposureRelativeLayout;
import com.vivo.minigamecenter.page.gamelist.data.SingleLineItem;
import com.vivo.minigamecenter.page.topic.adapter.TopicGameListAdapter;
import com.vivo.minigamecenter.widgets.recycler.BaseViewHolder;
import com.vivo.minigamecenter.widgets.recycler.SuperLinearLayoutManager;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class TopicListItemViewHolder extends BaseViewHolder<GameListItem> {
    /**
     * Holds the GameListItem from the last non-null bind, whose topic id goes into every row's
     * TopicInfo.
     */
    public GameListItem bindItem;
    public RecyclerView gameList;
    public TopicGameListAdapter gameListAdapter;
    public ImageView moreImage;
    public TextView titleText;

    public TopicListItemViewHolder(@NonNull ViewGroup viewGroup, int layoutId) {
        super(viewGroup, layoutId);
    }

    public static RecyclerView getGameList(TopicListItemViewHolder holder) {
        return holder.gameList;
    }

    public static GameListItem getBindItem(TopicListItemViewHolder holder) {
        return holder.bindItem;
    }

    public static void handleItemClick(TopicListItemViewHolder holder, Object data, int viewType) {
        holder.reportItemClick(data, viewType);
    }

    public final void reportItemClick(Object data, int viewType) {
        // 21 is the only view type TopicGameListAdapter registers, so this matches its single-line
        // rows; any other type or data class is ignored.
        if (viewType == 21 && (data instanceof SingleLineItem)) {
            // Keys are added only for the info objects present. Rows built in bindData carry both
            // objects, so their map gets all four keys.
            HashMap<String, String> hashMap = new HashMap<>();
            SingleLineItem singleLineItem = (SingleLineItem) data;
            if (singleLineItem.getModuleInfo() instanceof TopicInfo) {
                hashMap.put("topic_id", ((TopicInfo) singleLineItem.getModuleInfo()).getTopicId());
            }
            if (singleLineItem.getGameInfo() instanceof GameOrderInfo) {
                hashMap.put("package", ((GameOrderInfo) singleLineItem.getGameInfo()).getPackageName());
                hashMap.put("order", ((GameOrderInfo) singleLineItem.getGameInfo()).getOrder());
                hashMap.put("is_hot", ((GameOrderInfo) singleLineItem.getGameInfo()).getIsHot());
            }
            StatisticsReporter.reportEvent("007|002|01|113", 2, hashMap);
            // Uses the row's own package name with the same "topic_detail" source as
            // TopicExplodeViewHolder.
            GameLauncher.launchGame(this.rootView.getContext(), singleLineItem.getPkgName(), "topic_detail", null);
        }
    }

    @Override
    public void bindData(GameListItem gameListItem, int position) {
        if (gameListItem != null) {
            this.bindItem = gameListItem;
            this.titleText.setText(R.string.mini_topic_title_hot);
            List<GameBean> games = gameListItem.getGames();
            // A null game list leaves the adapter with its earlier rows and listeners.
            if (games != null) {
                ArrayList arrayList = new ArrayList();
                for (GameBean gameBean : games) {
                    SingleLineItem singleLineItem = new SingleLineItem(gameBean);
                    TopicInfo topicInfo = new TopicInfo(this.bindItem.getTopicId());
                    // The order is the game's indexOf position, so games A, B, C get "0", "1",
                    // "2". indexOf returns the first equal element, so a repeated game gets the
                    // index of its first occurrence. The third argument is "0" for every row.
                    GameOrderInfo gameOrderInfo = new GameOrderInfo(gameBean.getPkgName(), String.valueOf(games.indexOf(gameBean)), "0");
                    singleLineItem.setModuleInfo(topicInfo);
                    singleLineItem.setGameInfo(gameOrderInfo);
                    singleLineItem.markClicked();
                    arrayList.add(singleLineItem);
                }
                // Both listeners are replaced on every bind with new ones built on this holder.
                this.gameListAdapter.setItemClickListener(new ListItemClickListener(this));
                this.gameListAdapter.setItemLongClickListener(new ListItemLongClickListener(this));
                this.gameListAdapter.setData(arrayList);
            }
        }
    }

    @Override
    public void initView(@NonNull View view) {
        this.titleText = (TextView) view.findViewById(R.id.tv_title);
        this.moreImage = (ImageView) view.findViewById(R.id.iv_more);
        // The more icon is hidden here, and bindData never shows it again.
        this.moreImage.setVisibility(8);
        this.gameList = (RecyclerView) view.findViewById(R.id.rv_game_list);
        this.gameList.setLayoutManager(new SuperLinearLayoutManager(view.getContext()));
        this.gameListAdapter = new TopicGameListAdapter();
        this.gameListAdapter.enableLoadMore(false).setEmptyEnabled(false);
        this.gameList.setAdapter(this.gameListAdapter);
        // The cast requires the list's parent to be a RelativeLayout, otherwise it throws
        // ClassCastException. All three margins end up 0, with the bottom one given as dp2px of 0.
        RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) this.gameList.getLayoutParams();
        layoutParams.bottomMargin = ResourceUtils.dp2px(this.rootView.getContext(), 0.0f);
        layoutParams.leftMargin = 0;
        layoutParams.rightMargin = 0;
        if (view instanceof ExposureRelativeLayout) {
            ((ExposureRelativeLayout) view).setDataProvider(new ListItemDataProvider(this));
        }
    }
}
