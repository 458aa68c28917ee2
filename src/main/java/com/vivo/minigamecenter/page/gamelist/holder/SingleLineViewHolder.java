/*
 * Binds one game row, filling either a detailed layout or a single-title layout for each item.
 * initView looks up the child views once and, when the root is an ExposureRelativeLayout, gives it
 * a SingleLineExposureProvider that reads the bound item back through itemOf. bindData stores the
 * item, loads its icon and picks the layout, then sets the play count's visibility from the item's
 * clicked state.
 */
package com.vivo.minigamecenter.page.gamelist.holder;

import android.support.annotation.NonNull;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import lib.minigame.app.common.image.ImageLoader;
import lib.minigame.app.core.util.ResourceUtils;
import lib.minigame.app.page.gamelist.holder.SingleLineExposureProvider;

import com.vivo.minigamecenter.R;
import com.vivo.minigamecenter.exposure.widget.ExposureRelativeLayout;
import com.vivo.minigamecenter.page.gamelist.data.SingleLineItem;
import com.vivo.minigamecenter.widgets.recycler.BaseViewHolder;

public class SingleLineViewHolder extends BaseViewHolder<SingleLineItem> {
    public View gameInfoLayout;
    public TextView descView;
    public TextView fastOpenView;
    public ImageView iconView;
    public TextView labelView;
    /**
     * The last non-null item given to bindData; null until then.
     */
    public SingleLineItem item;
    public TextView singleTitleView;
    public TextView playCountView;
    public TextView titleView;

    public SingleLineViewHolder(@NonNull ViewGroup parent, int itemLayoutId) {
        super(parent, itemLayoutId);
    }

    // Accessor used by the exposure data provider.
    public static SingleLineItem itemOf(SingleLineViewHolder holder) {
        return holder.item;
    }

    @Override
    public void initView(@NonNull View rootView) {
        this.gameInfoLayout = rootView.findViewById(R.id.layout_game_info);
        this.iconView = (ImageView) rootView.findViewById(R.id.iv_game_icon);
        this.titleView = (TextView) rootView.findViewById(R.id.tv_title);
        this.labelView = (TextView) rootView.findViewById(R.id.tv_label);
        this.playCountView = (TextView) rootView.findViewById(R.id.tv_play_count);
        this.descView = (TextView) rootView.findViewById(R.id.tv_desc);
        this.singleTitleView = (TextView) rootView.findViewById(R.id.tv_title_single);
        this.fastOpenView = (TextView) rootView.findViewById(R.id.tv_fast_open);
        addExtraView(this.fastOpenView);
        // Only this root type receives an exposure provider, so rows inflated from other layouts
        // report no exposure data.
        if (rootView instanceof ExposureRelativeLayout) {
            ((ExposureRelativeLayout) rootView).setDataProvider(new SingleLineExposureProvider(this));
        }
    }

    @Override
    public void bindData(SingleLineItem item, int position) {
        // A null item leaves the views and the stored item as they were, so a recycled row keeps
        // its previous content.
        if (item != null) {
            this.item = item;
            ImageLoader.loadImage(this.iconView.getContext(), this.iconView, item.getIcon(), R.drawable.ex, ResourceUtils.getDimen(R.dimen.mini_widgets_base_size_14));
            // An empty play-count description hides the detailed block (8 is View.GONE) and shows
            // only the name; with a description such as a non-empty count, the detailed block is
            // shown (0 is View.VISIBLE) with name, count, recommendation and label.
            if (TextUtils.isEmpty(item.getPlayCountDesc())) {
                this.gameInfoLayout.setVisibility(8);
                this.singleTitleView.setVisibility(0);
                this.singleTitleView.setText(item.getGameName());
            } else {
                this.gameInfoLayout.setVisibility(0);
                this.singleTitleView.setVisibility(8);
                this.titleView.setText(item.getGameName());
                // The description is inserted into the mini_play_num format string rather than
                // shown raw.
                this.playCountView.setText(String.format(ResourceUtils.getString(R.string.mini_play_num), item.getPlayCountDesc()));
                this.descView.setText(item.getEditorRecommend());
                this.labelView.setText(item.getLabel());
            }
            // Clicked items hide the play count with 4, View.INVISIBLE, which keeps its space in
            // the layout; this runs in both branches, even when the detailed block is gone.
            if (this.item.isClicked()) {
                TextView textView = this.playCountView;
                if (textView != null) {
                    textView.setVisibility(4);
                }
            } else if (this.playCountView != null) {
                this.playCountView.setVisibility(0);
            }
        }
    }
}
