/*
 * Renders the play history card by filling a horizontal LinearLayout with one inflated view per
 * game. bindData caps the list at 15 games and wires the "more" icon. initView looks the views up
 * once and, when the root is an ExposureRelativeLayout, gives it a HistoryExposureProvider built
 * on this holder. The listeners and the provider receive the holder itself, so they can read its
 * public fields, such as historyBean, after a bind.
 */
package com.vivo.minigamecenter.page.top.holder;

import android.support.annotation.NonNull;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import app.core.shared.common.util.ResourceUtils;
import app.core.shared.page.top.callback.HistoryExposureProvider;
import app.core.shared.page.top.callback.HistoryGameClickListener;
import app.core.shared.page.top.callback.HistoryMoreListener;
import app.core.shared.page.top.data.HistoryWrapper;
import app.core.shared.helper.image.ImageLoader;

import com.vivo.minigamecenter.R;
import com.vivo.minigamecenter.bean.GameBean;
import com.vivo.minigamecenter.exposure.widget.ExposureRelativeLayout;
import com.vivo.minigamecenter.widgets.recycler.BaseViewHolder;

import java.util.List;

public class HistoryItemViewHolder extends BaseViewHolder<HistoryWrapper> {
    public LayoutInflater mInflater;
    public HistoryWrapper historyBean;
    public LinearLayout listContainer;
    public ImageView moreIcon;

    public HistoryItemViewHolder(@NonNull ViewGroup parentView, int layoutId) {
        super(parentView, layoutId);
        mInflater = LayoutInflater.from(parentView.getContext());
    }

    @Override
    public void initView(@NonNull View rootView) {
        moreIcon = rootView.findViewById(R.id.mini_my_mini_game_more_history);
        listContainer = rootView.findViewById(R.id.ll_container);
        if (rootView instanceof ExposureRelativeLayout) {
            ExposureRelativeLayout layout = (ExposureRelativeLayout) rootView;
            layout.setDataProvider(new HistoryExposureProvider(this));
        }
    }

    @Override
    public void bindData(HistoryWrapper data, int position) {
        // A null item leaves the views and historyBean exactly as the previous bind left them.
        if (data == null) {
            return;
        }
        historyBean = data;
        // The holder is reused for other rows, so the old game views must go first; otherwise each
        // bind would append to the previous list.
        listContainer.removeAllViews();
        List<GameBean> list = data.getGames();
        // Only the first 15 games are shown. With 20 games, views are added for indices 0 to 14
        // and games 15 to 19 are dropped.
        if (list.size() > 15) {
            for (int i = 0; i < 15; i++) {
                addGameView(i, list.get(i));
            }
        } else {
            for (int i = 0; i < list.size(); i++) {
                addGameView(i, list.get(i));
            }
        }
        moreIcon.setOnClickListener(new HistoryMoreListener(this));
    }

    public final void addGameView(final int index, final GameBean gameBean) {
        // The view is inflated without a parent, so the layout's own root params are not applied;
        // the params built below take effect when it is added.
        View view = mInflater.inflate(R.layout.bl, null);
        // The listener gets the game and its index in the list, so a click can tell which slot was
        // tapped.
        view.setOnClickListener(new HistoryGameClickListener(this, gameBean, index));
        TextView textView = view.findViewById(R.id.tv_game_name);
        textView.setText(gameBean.getGameName());
        ImageView imageView = view.findViewById(R.id.iv_icon);
        ImageLoader.load(rootView.getContext(), imageView, gameBean.getIcon(), R.drawable.ex, 21);
        // Each item is a fixed 69dp wide, fills the container's height and has zero weight, so
        // items never stretch. The 11dp right margin spaces them apart and the 16dp bottom margin
        // keeps space under each item.
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(ResourceUtils.dpToPx(rootView.getContext(), 69.0F), ViewGroup.LayoutParams.MATCH_PARENT, 0);
        params.setMargins(0, 0, ResourceUtils.dpToPx(rootView.getContext(), 11.0F), ResourceUtils.dpToPx(rootView.getContext(), 16.0F));
        listContainer.addView(view, params);
    }
}
