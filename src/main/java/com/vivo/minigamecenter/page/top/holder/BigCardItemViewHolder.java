/*
 * Renders one top-page module as a big card: a module title, background image and recommendation
 * text, plus the module's quick game with its icon, name and play count. initView caches every
 * child view and, on an ExposureRelativeLayout root, registers a BigCardExposureProvider for this
 * holder. bindData stores the module in a public field, reads its BigCardGameBean and that bean's
 * game, and fills the views. It then installs two click listeners, one on the whole card and one
 * on the fast-open button, and each gets this holder and the game.
 */
package com.vivo.minigamecenter.page.top.holder;

import android.content.Context;
import android.support.annotation.NonNull;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import core.mini.game.common.utils.ResourceUtils;
import core.mini.game.page.top.holder.BigCardClickListener;
import core.mini.game.page.top.holder.BigCardExposureProvider;
import core.mini.game.page.top.holder.FastOpenClickListener;
import core.mini.game.page.top.item.TopModuleItem;
import core.mini.game.support.image.ImageLoader;
import core.mini.game.support.image.ImageOptions;

import com.vivo.minigamecenter.R;
import com.vivo.minigamecenter.bean.GameBean;
import com.vivo.minigamecenter.exposure.widget.ExposureRelativeLayout;
import com.vivo.minigamecenter.page.top.bean.BigCardGameBean;
import com.vivo.minigamecenter.page.top.bean.TopModuleBean;
import com.vivo.minigamecenter.widgets.recycler.BaseViewHolder;

/**
 * 单行大卡片样式
 */
public class BigCardItemViewHolder extends BaseViewHolder<TopModuleItem> {

    public RelativeLayout container;
    public TextView titleView;
    public ImageView bgView;
    public ImageView iconView;
    public TextView gameNameView;
    public TextView playCountView;
    public TextView recommendView;
    public TextView fastOpenView;
    /**
     * Set on every bind and public, so code holding this holder can read the module it currently
     * shows.
     */
    public TopModuleBean module;

    public BigCardItemViewHolder(@NonNull ViewGroup parent, int layoutRes) {
        super(parent, layoutRes);
    }

    @Override
    public void initView(@NonNull View itemView) {
        container = itemView.findViewById(R.id.rl_container);
        titleView = itemView.findViewById(R.id.tv_title);
        bgView = itemView.findViewById(R.id.iv_bg);
        iconView = itemView.findViewById(R.id.iv_icon);
        gameNameView = itemView.findViewById(R.id.tv_game_name);
        playCountView = itemView.findViewById(R.id.tv_play_count);
        recommendView = itemView.findViewById(R.id.tv_recommend);
        fastOpenView = itemView.findViewById(R.id.tv_fast_open);
        if (itemView instanceof ExposureRelativeLayout) {
            ((ExposureRelativeLayout) itemView).setDataProvider(new BigCardExposureProvider(this));
        }
    }

    @Override
    public void bindData(TopModuleItem topModuleItem, int position) {
        // The module, its big card bean and that bean's game are used without checks, so each must
        // be non-null.
        module = topModuleItem.getModule();
        BigCardGameBean model = module.getBigCardComponent();
        GameBean game = model.getQuickgame();
        titleView.setText(module.getTitle());
        recommendView.setText(model.getRecommend());
        Context context = rootView.getContext();
        // 14dp converted to pixels fills the first two ImageOptions values and 0 fills the last
        // two. These options go only to the background load.
        ImageOptions options = new ImageOptions(ResourceUtils.dpToPx(context, 14),
                ResourceUtils.dpToPx(context, 14), 0, 0);
        ImageLoader.load(rootView.getContext(), bgView, model.getBigCard(),
                R.drawable.ew, options);
        // The icon load takes iconView's own context, the ex drawable and 11dp in pixels as its
        // last argument. The other loads use rootView's context.
        ImageLoader.load(iconView.getContext(), iconView, game.getIcon(),
                R.drawable.ex, ResourceUtils.dpToPx(rootView.getContext(), 11));
        gameNameView.setText(game.getGameName());
        // The text is the mini_play_num format string filled with the game's play count
        // description.
        playCountView.setText(rootView.getResources()
                .getString(R.string.mini_play_num, game.getPlayCountDesc()));
        // New listeners are made on each bind, replacing the ones from a recycled holder's earlier
        // binding.
        container.setOnClickListener(new BigCardClickListener(this, game));
        fastOpenView.setOnClickListener(new FastOpenClickListener(this, game));
    }

}
