/*
 * Binds one leaderboard row for a single game: its rank number, title, label, editor
 * recommendation and icon. initView looks up the views, hands the fast-open text to addExtraView
 * and, for an exposure root layout, attaches an exposure provider built from this holder. bindData
 * then stores the item and fills the views, and getData returns that stored item or null before
 * the first non-null bind.
 */
package com.vivo.minigamecenter.page.leaderboard.holder;

import android.graphics.Typeface;
import android.support.annotation.NonNull;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import common.app.core.util.resource.ResourceUtils;
import common.app.core.page.leaderboard.model.SingleNewOtherData;
import common.app.core.page.leaderboard.listener.SingleNewExposureProvider;
import common.app.core.image.loader.ImageLoader;

import com.vivo.minigamecenter.R;
import com.vivo.minigamecenter.exposure.widget.ExposureRelativeLayout;
import com.vivo.minigamecenter.widgets.recycler.BaseViewHolder;

public class SingleNewOtherHolder extends BaseViewHolder<SingleNewOtherData> {
    public SingleNewOtherData data;

    public TextView number;

    public TextView gameTitle;

    public TextView gameType;

    public TextView gameDescribe;

    public ImageView gameIcon;
    public TextView fastOpen;

    public SingleNewOtherHolder(@NonNull ViewGroup parent, int layoutId) {
        super(parent, layoutId);
    }

    public static SingleNewOtherData getData(SingleNewOtherHolder holder) {
        return holder.data;
    }

    @Override
    public void initView(@NonNull View view) {
        number = view.findViewById(R.id.mini_board_item_number);
        gameTitle = view.findViewById(R.id.mini_board_item_game_title);
        gameType = view.findViewById(R.id.mini_board_item_game_type);
        gameDescribe = view.findViewById(R.id.mini_board_item_game_describe);
        gameIcon = view.findViewById(R.id.mini_board_item_game_icon);
        fastOpen = view.findViewById(R.id.tv_fast_open);
        addExtraView(fastOpen);
        // Other root view types get no exposure provider.
        if (view instanceof ExposureRelativeLayout) {
            ((ExposureRelativeLayout) view).setDataProvider(new SingleNewExposureProvider(this));
        }
    }

    @Override
    public void bindData(SingleNewOtherData data, int position) {
        // A null item is skipped, so the previously stored data and view contents stay as they
        // were.
        if (data == null) {
            return;
        }
        this.data = data;
        // The shown rank is the adapter position plus three; position 1, for example, displays
        // "4".
        number.setText(String.valueOf(position + 3));
        // The typeface is created from the font file in the app assets on each bind.
        number.setTypeface(Typeface.createFromAsset(rootView.getContext().getAssets(), "fonts/rom9-medium.ttf"));
        // All text and the icon come from data.getGame(), so a bound item must carry a game.
        gameTitle.setText(data.getGame().getGameName());
        gameType.setText(data.getGame().getLabel());
        gameDescribe.setText(data.getGame().getEditorRecommend());
        ImageLoader.load(rootView.getContext(), gameIcon, data.getGame().getIcon(), R.drawable.ex, ResourceUtils.getDimen(R.dimen.mini_widgets_base_size_14));
    }

}
