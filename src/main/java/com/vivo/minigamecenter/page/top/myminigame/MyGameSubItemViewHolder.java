/*
 * Binds one favorite-game row. initView looks up the icon, favorite badge and name views once, and
 * bindData fills them from a MySubSingleLineItem on each bind. The bound item is kept in a public
 * field. When the root view is an ExposureRelativeLayout, a data provider wrapping this holder is
 * attached for exposure tracking.
 */
package com.vivo.minigamecenter.page.top.myminigame;

import android.support.annotation.NonNull;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import app.game.common.page.top.mygame.MyGameSubItemDataProvider;
import app.game.common.service.image.ImageLoader;

import com.vivo.minigamecenter.R;
import com.vivo.minigamecenter.exposure.widget.ExposureRelativeLayout;
import com.vivo.minigamecenter.widgets.recycler.BaseViewHolder;

public class MyGameSubItemViewHolder extends BaseViewHolder<MySubSingleLineItem> {
    public TextView gameName;
    public ImageView icon;
    public ImageView favoriteLabel;

    public MySubSingleLineItem item;

    public MyGameSubItemViewHolder(@NonNull ViewGroup parent, int layoutRes) {
        super(parent, layoutRes);
    }

    @Override
    public void initView(@NonNull View itemView) {
        icon = itemView.findViewById(R.id.iv_icon);
        favoriteLabel = itemView.findViewById(R.id.mini_favorite_label);
        gameName = itemView.findViewById(R.id.tv_game_name);

        if (itemView instanceof ExposureRelativeLayout) {
            ((ExposureRelativeLayout) itemView).setDataProvider(new MyGameSubItemDataProvider(this));
        }
    }

    @Override
    public void bindData(MySubSingleLineItem data, int position) {
        // A null item returns early: the views keep whatever the previous bind set, and item keeps
        // its old value.
        if (data == null) return;

        item = data;

        if (data.isFavorite()) {
            favoriteLabel.setVisibility(View.VISIBLE);
        } else {
            favoriteLabel.setVisibility(View.GONE);
        }
        gameName.setText(data.getGameName());
        ImageLoader.load(rootView.getContext(), icon, data.getIcon(), R.drawable.ic_game_icon_default, 34);
    }
}
