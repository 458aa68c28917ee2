/*
 * Shows one HotGameBean as a row with an icon and a name. bindData reads the gameIcon and gameName
 * fields that initView fills by id lookups, so initView must have run on the row before any
 * bindData call.
 */
package com.vivo.minigamecenter.page.search.holder;

import android.support.annotation.NonNull;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import lib.game.center.core.res.ResourceUtils;
import lib.game.center.service.image.ImageLoader;

import com.vivo.minigamecenter.R;
import com.vivo.minigamecenter.search.data.HotGameBean;
import com.vivo.minigamecenter.widgets.recycler.BaseViewHolder;

public class HotGameViewHolder extends BaseViewHolder<HotGameBean> {
    public ImageView gameIcon;
    public TextView gameName;

    public HotGameViewHolder(@NonNull ViewGroup viewGroup, int viewType) {
        super(viewGroup, viewType);
    }

    @Override
    public void bindData(HotGameBean hotGameBean, int position) {
        // Loads the icon URL into the image view with the default game icon as fallback, passing a
        // dimension read from resources as the last argument.
        ImageLoader.load(this.gameIcon.getContext(), this.gameIcon, hotGameBean.getIcon(), R.drawable.default_game_icon, ResourceUtils.getDimen(R.dimen.mini_widgets_base_size_14));
        this.gameName.setText(hotGameBean.getGameName());
    }

    @Override
    public void initView(@NonNull View view) {
        this.gameIcon = (ImageView) view.findViewById(R.id.game_icon);
        this.gameName = (TextView) view.findViewById(R.id.game_name);
    }
}
