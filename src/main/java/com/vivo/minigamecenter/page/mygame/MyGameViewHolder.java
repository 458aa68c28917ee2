/*
 * Shows one favorite game as a rounded icon and its name in the favorites grid. When the root view
 * is an ExposureRelativeLayout, it also gives the layout an exposure provider. That provider reads
 * the bound FavoriteBean through the static accessor.
 */
package com.vivo.minigamecenter.page.mygame;

import android.support.annotation.NonNull;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import app.minigame.base.core.util.ResourceUtils;
import app.minigame.base.page.mygame.GameExposureProvider;
import app.minigame.base.service.image.ImageLoader;

import com.vivo.minigamecenter.R;
import com.vivo.minigamecenter.exposure.widget.ExposureRelativeLayout;
import com.vivo.minigamecenter.page.mygame.data.FavoriteBean;
import com.vivo.minigamecenter.page.mygame.data.SingleFavoriteItem;
import com.vivo.minigamecenter.widgets.recycler.BaseViewHolder;

public class MyGameViewHolder extends BaseViewHolder<SingleFavoriteItem> {
    public ImageView iconView;
    public TextView gameNameView;
    public FavoriteBean favoriteBean;

    public MyGameViewHolder(ViewGroup parent, int layout) {
        super(parent, layout);
    }

    // Accessor used by the exposure provider class
    public static FavoriteBean getFavoriteBean(MyGameViewHolder holder) {
        return holder.favoriteBean;
    }

    @Override
    public void initView(@NonNull View itemView) {
        iconView = (ImageView) itemView.findViewById(R.id.iv_icon);
        gameNameView = (TextView) itemView.findViewById(R.id.tv_game_name);
        if (itemView instanceof ExposureRelativeLayout) {
            ((ExposureRelativeLayout) itemView).setDataProvider(new GameExposureProvider(this));
        }
    }

    @Override
    public void bindData(SingleFavoriteItem data, int position) {
        if (data == null) {
            return;
        }
        // Stored before the views are filled, so the exposure provider always reads the bean of
        // the item currently shown.
        favoriteBean = data.getFavoriteBean();
        // The corner radius comes from the mini_widgets_base_size_12 dimension, converted to
        // pixels.
        ImageLoader.loadRounded(iconView.getContext(), iconView, data.getFavoriteBean().getIcon(),
                R.drawable.ex, ResourceUtils.getDimensionPixelSize(R.dimen.mini_widgets_base_size_12));
        gameNameView.setText(data.getFavoriteBean().getGameName());
    }
}
