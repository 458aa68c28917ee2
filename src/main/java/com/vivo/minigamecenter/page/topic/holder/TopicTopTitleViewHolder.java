/*
 * Binds a topic page header from a TopicTitleItem: a plain, unrounded image with the ew
 * placeholder and an optional recommendation text.
 */
package com.vivo.minigamecenter.page.topic.holder;

import android.support.annotation.NonNull;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import gamecenter.core.lib.page.topic.item.TopicTitleItem;
import gamecenter.core.lib.service.image.ImageLoader;

import com.vivo.ic.VLog;
import com.vivo.minigamecenter.R;
import com.vivo.minigamecenter.widgets.recycler.BaseViewHolder;

public class TopicTopTitleViewHolder extends BaseViewHolder<TopicTitleItem> {

    public ImageView image;
    public TextView recommendText;


    public TopicTopTitleViewHolder(@NonNull ViewGroup parent, int layoutId) {
        super(parent, layoutId);
    }

    @Override
    public void initView(@NonNull View itemView) {
        image = itemView.findViewById(R.id.iv_content);
        recommendText = itemView.findViewById(R.id.tv_recommend);

    }

    @Override
    public void bindData(TopicTitleItem data, int position) {
        // A null item is only logged; the views keep their earlier content.
        if (data == null) {
            VLog.e("TopicTopTitleViewHolder", "bind data failed, item error");
            return;
        }

        if (image != null) {
            ImageLoader.loadImage(image.getContext(), image, data.getImageUrl(), R.drawable.ew);

        }
        // Text is set only when it is non-null, so a null recommendation leaves whatever the view
        // already shows, for example from an earlier binding of a recycled view.
        if (recommendText != null && data.getRecommendText() != null) {
            recommendText.setText(data.getRecommendText());
        }
    }
}
