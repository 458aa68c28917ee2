/*
 * Holds one favorite game tile in the horizontal strip. initView looks up the icon and name views
 * once and, when the root is an ExposureRelativeLayout, attaches a FavoriteDataProvider built from
 * this holder. bindData then stores the item in a public field and fills both views.
 */
package com.vivo.minigamecenter.page.top.favorite;

import android.support.annotation.NonNull;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import core.mini.game.page.top.favorite.FavoriteDataProvider;
import core.mini.game.support.image.ImageLoader;

import com.vivo.minigamecenter.R;
import com.vivo.minigamecenter.exposure.widget.ExposureRelativeLayout;
import com.vivo.minigamecenter.widgets.recycler.BaseViewHolder;

/**
 * 游戏单条favoriteViewHolder
 */
public class SingleLineFavoriteViewHolder extends BaseViewHolder<SingleFavoriteLineItem> {

    public TextView gameNameView;
    public ImageView iconView;
    public SingleFavoriteLineItem item;
    public SingleLineFavoriteViewHolder(@NonNull ViewGroup parent, int layoutRes) {
        super(parent, layoutRes);
    }

    @Override
    public void initView(@NonNull View itemView) {
        iconView = itemView.findViewById(R.id.iv_icon);
        gameNameView = itemView.findViewById(R.id.tv_game_name);
        if (itemView instanceof ExposureRelativeLayout) {
            ((ExposureRelativeLayout) itemView).setDataProvider(new FavoriteDataProvider(this));
        }
    }

    @Override
    public void bindData(SingleFavoriteLineItem detail, int position) {
        // A null item returns early, so the views and the item field keep showing the previous
        // binding.
        if (detail == null) {
            return;
        }
        item = detail;
        gameNameView.setText(item.getGameName());
        // The icon is loaded with the ex drawable, and 21 is passed through unchanged as the last
        // argument.
        ImageLoader.load(rootView.getContext(), iconView, item.getIcon(),
                R.drawable.ex, 21);

    }

}
