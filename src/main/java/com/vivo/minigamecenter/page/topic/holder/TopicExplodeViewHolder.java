/*
 * Binds one game entry from a SingleGameItem, showing a rounded icon, a shortened name, the editor
 * recommendation and the label. It also sets click handlers on the fast-open text and on the
 * container, and both listeners are built with this holder. openDetail lets other classes run
 * reportAndOpenDetail. That method reports a statistics event built from the bound item's topic
 * and order info, then launches the game by package name. bindItem is the state that binding and
 * these click paths share.
 */
package com.vivo.minigamecenter.page.topic.holder;

import android.support.annotation.NonNull;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import lib.app.core.common.util.ResourceUtils;
import lib.app.core.page.topic.item.SingleGameItem;
import lib.app.core.page.topic.listener.ContainerClickListener;
import lib.app.core.page.topic.listener.ExplodeDataProvider;
import lib.app.core.page.topic.listener.FastOpenClickListener;
import lib.app.core.report.info.GameOrderInfo;
import lib.app.core.report.info.module.TopicInfo;
import lib.app.core.util.GameLauncher;
import lib.app.core.util.image.ImageLoader;
import lib.app.core.util.stat.StatisticsReporter;

import com.vivo.minigamecenter.R;
import com.vivo.minigamecenter.bean.GameBean;
import com.vivo.minigamecenter.exposure.widget.ExposureRelativeLayout;
import com.vivo.minigamecenter.widgets.recycler.BaseViewHolder;

import java.util.HashMap;

public class TopicExplodeViewHolder extends BaseViewHolder<SingleGameItem> {
    /**
     * Set only when both the item and its GameBean are non-null, so a skipped bind keeps the
     * previous item.
     */
    public SingleGameItem bindItem;
    public View containerLayout;
    public TextView descText;
    public TextView fastOpenText;
    public ImageView gameIconImage;
    public View gameInfoLayout;
    public TextView labelText;
    public TextView titleText;

    public TopicExplodeViewHolder(@NonNull ViewGroup viewGroup, int layoutId) {
        super(viewGroup, layoutId);
    }

    public static SingleGameItem getBindItem(TopicExplodeViewHolder holder) {
        return holder.bindItem;
    }

    public static void openDetail(TopicExplodeViewHolder holder) {
        holder.reportAndOpenDetail();
    }

    /**
     * Does nothing before a successful bind. Keys are added only for the info types present, so
     * the map holds zero, one, three or four entries.
     */
    public final void reportAndOpenDetail() {
        if (this.bindItem != null) {
            HashMap<String, String> hashMap = new HashMap<>();
            if (this.bindItem.getModuleInfo() instanceof TopicInfo) {
                hashMap.put("topic_id", ((TopicInfo) this.bindItem.getModuleInfo()).getTopicId());
            }
            if (this.bindItem.getGameInfo() instanceof GameOrderInfo) {
                hashMap.put("package", ((GameOrderInfo) this.bindItem.getGameInfo()).getPackageName());
                hashMap.put("order", ((GameOrderInfo) this.bindItem.getGameInfo()).getOrder());
                hashMap.put("is_hot", ((GameOrderInfo) this.bindItem.getGameInfo()).getIsHot());
            }
            // The report is sent before the launch call below.
            StatisticsReporter.reportEvent("007|002|01|113", 2, hashMap);
            // Uses the launch source "topic_detail", the same string TopicListItemViewHolder
            // passes.
            GameLauncher.launchGame(this.rootView.getContext(), this.bindItem.getGameBean().getPkgName(), "topic_detail", null);
        }
    }

    @Override
    public void bindData(SingleGameItem singleGameItem, int position) {
        // A null item or null GameBean skips the whole bind, so the views keep what the last bind
        // set.
        if (singleGameItem != null && singleGameItem.getGameBean() != null) {
            this.bindItem = singleGameItem;
            GameBean gameBean = singleGameItem.getGameBean();
            // The corner size comes from the mini_widgets_base_size_14 dimension, and
            // R.drawable.ex is the placeholder.
            ImageLoader.loadRoundedImage(this.gameIconImage.getContext(), this.gameIconImage, gameBean.getIcon(), R.drawable.ex, ResourceUtils.getDimensionPixelSize(R.dimen.mini_widgets_base_size_14));
            if (TextUtils.isEmpty(gameBean.getGameName())) {
                // With an empty name the info block is GONE and its texts are not updated, so they
                // keep the values from an earlier bind.
                this.gameInfoLayout.setVisibility(8);
            } else {
                this.gameInfoLayout.setVisibility(0);
                int length = gameBean.getGameName().length();
                String gameName = gameBean.getGameName();
                // Names longer than six characters are cut and given an ellipsis
                if (length > 6) {
                    View view = this.rootView;
                    // For example, a ten-character name keeps its first six characters followed by
                    // the mini_topic_ellipsis string, while a name of exactly six characters stays
                    // whole.
                    gameName = gameBean.getGameName().substring(0, 6) + view.getResources().getString(R.string.mini_topic_ellipsis);
                }
                this.titleText.setText(gameName);
                this.descText.setText(gameBean.getEditorRecommend());
                this.labelText.setText(gameBean.getLabel());
            }
            TextView textView = this.fastOpenText;
            if (textView != null) {
                // A new listener is created on every bind, each holding this holder.
                textView.setOnClickListener(new FastOpenClickListener(this));
            }
            View container = this.containerLayout;
            if (container != null) {
                container.setOnClickListener(new ContainerClickListener(this));
            }
        }
    }

    @Override
    public void initView(@NonNull View view) {
        this.containerLayout = view.findViewById(R.id.rl_topic_explode_container);
        this.gameInfoLayout = view.findViewById(R.id.layout_game_info);
        this.gameIconImage = (ImageView) view.findViewById(R.id.iv_game_icon);
        this.titleText = (TextView) view.findViewById(R.id.tv_title);
        this.labelText = (TextView) view.findViewById(R.id.tv_label);
        this.descText = (TextView) view.findViewById(R.id.tv_desc);
        this.fastOpenText = (TextView) view.findViewById(R.id.tv_fast_open);
        if (view instanceof ExposureRelativeLayout) {
            ((ExposureRelativeLayout) view).setDataProvider(new ExplodeDataProvider(this));
        }
    }
}
