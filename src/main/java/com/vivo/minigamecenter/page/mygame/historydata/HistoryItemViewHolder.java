/*
 * Shows one history game in a recycler row as an icon and a name. initView looks up the two views.
 * When the row root is an ExposureRelativeLayout, it also gives the root an ExposureDataProvider
 * built around this holder. bindData stores the bound game record, and the static getHistoryBean
 * returns that record for a given holder.
 */
package com.vivo.minigamecenter.page.mygame.historydata;

import android.support.annotation.NonNull;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import lib.game.center.core.utils.ResourceUtils;
import lib.game.center.image.loader.ImageLoader;
import lib.game.center.page.mygame.history.ExposureDataProvider;

import com.vivo.minigamecenter.R;
import com.vivo.minigamecenter.bean.GameBean;
import com.vivo.minigamecenter.exposure.widget.ExposureRelativeLayout;
import com.vivo.minigamecenter.page.mygame.data.SingleHistoryItem;
import com.vivo.minigamecenter.widgets.recycler.BaseViewHolder;

public class HistoryItemViewHolder extends BaseViewHolder<SingleHistoryItem> {

    public ImageView iconView;
    public TextView nameView;

    /**
     * Replaced on each non-null bind and null until the first one.
     */
    public GameBean gameBean;

    public HistoryItemViewHolder(ViewGroup parent, int layoutId) {
        super(parent, layoutId);
    }

    @Override
    public void initView(@NonNull View view) {
        iconView = itemView.findViewById(R.id.iv_icon);
        nameView = itemView.findViewById(R.id.tv_game_name);
        // Only rows whose root is an exposure layout get a data provider; other layouts bind
        // without one.
        if (view instanceof ExposureRelativeLayout) {
            ((ExposureRelativeLayout) view).setDataProvider(new ExposureDataProvider(this));
        }
    }

    @Override
    public void bindData(SingleHistoryItem item, int position) {
        // A null item leaves the views and gameBean as the previous bind left them.
        if (item == null) {
            return;
        }
        gameBean = item.getHistoryBean();
        // Only the item is null-checked, so a null history bean inside it throws here.
        ImageLoader.load(iconView.getContext(),iconView,item.getHistoryBean().getIcon(),R.drawable.ex,ResourceUtils.getDimensionPixelSize(R.dimen.mini_widgets_base_size_12));
        nameView.setText(item.getHistoryBean().getGameName());
    }

    public static GameBean getHistoryBean(HistoryItemViewHolder viewHolder) {
        return viewHolder.gameBean;
    }
}
