/*
 * Recycler row that shows one topic's cover image. initView finds the info layout, cover and mask
 * views, and registers the mask as an extra view with the base holder. When the row root is an
 * ExposureRelativeLayout, initView also gives it a TopicExposureProvider built from this holder.
 * bindData stores the bound TopicBean and loads its cover, and the static getTopic reads that
 * stored bean, which stays null until a non-null bean is bound.
 */
package com.vivo.minigamecenter.page.topiclist.holder;

import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import app.mini.game.core.util.ResourceUtils;
import app.mini.game.page.topic.exposure.TopicExposureProvider;
import app.mini.game.page.topic.model.TopicBean;
import app.mini.game.utils.image.ImageLoader;

import com.vivo.minigamecenter.R;
import com.vivo.minigamecenter.exposure.widget.ExposureRelativeLayout;
import com.vivo.minigamecenter.widgets.recycler.BaseViewHolder;

public class SingleTopicViewHolder extends BaseViewHolder<TopicBean> {
    public View layoutTopicInfo;
    public ImageView topicImage;
    public ImageView topicMask;
    public TopicBean topic;

    public SingleTopicViewHolder(ViewGroup viewGroup, int i) {
        super(viewGroup, i);
    }

    public static TopicBean getTopic(SingleTopicViewHolder singleTopicViewHolder) {
        return singleTopicViewHolder.topic;
    }

    @Override
    public void initView(View view) {
        this.layoutTopicInfo = this.itemView.findViewById(R.id.layout_topic_info);
        this.topicImage = (ImageView) this.itemView.findViewById(R.id.image_topic_item);
        this.topicMask = (ImageView) this.itemView.findViewById(R.id.iv_topic_list_item_mask);
        addExtraView(this.topicMask);
        View view2 = this.itemView;
        // The exposure provider is attached only when the inflated root has this type; any other
        // root gets no provider.
        if (view2 instanceof ExposureRelativeLayout) {
            ((ExposureRelativeLayout) view2).setDataProvider(new TopicExposureProvider(this));
        }
    }

    @Override
    public void bindData(TopicBean topicBean, int i) {
        // A null bean returns early and leaves the previous topic and image in place, so a
        // recycled row keeps its last content.
        if (topicBean == null) {
            return;
        }
        // The topic is stored before the image load starts, so anything reading getTopic sees the
        // new bean even while the cover is still loading.
        this.topic = topicBean;
        ImageLoader.loadImage(this.topicImage.getContext(), this.topicImage, topicBean.getCoverUrl(), R.drawable.g8, ResourceUtils.getDimension(R.dimen.mini_widgets_base_size_12));
    }
}
