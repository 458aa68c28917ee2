/*
 * Binds a single topic card in a recycler list. bindData loads the card's outer image into the
 * content view and sets a click listener on the overlaid mask view. initView gives an
 * exposure-capable root a data provider built from this holder.
 */
package com.vivo.minigamecenter.page.topic.holder;

import android.support.annotation.NonNull;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import gamecenter.core.lib.common.util.ResourceUtils;
import gamecenter.core.lib.page.topic.holder.SmallCardClickListener;
import gamecenter.core.lib.page.topic.holder.SmallCardDataProvider;
import gamecenter.core.lib.page.topic.item.TopicSmallItem;
import gamecenter.core.lib.service.image.ImageLoader;

import com.vivo.ic.VLog;
import com.vivo.minigamecenter.R;
import com.vivo.minigamecenter.exposure.widget.ExposureRelativeLayout;
import com.vivo.minigamecenter.page.topic.bean.TopicCardBean;
import com.vivo.minigamecenter.widgets.recycler.BaseViewHolder;

public class TopicSmallCardViewHolder extends BaseViewHolder<TopicSmallItem> {
    public ImageView mContentImage;
    public ImageView mContentMask;

    public TopicSmallCardViewHolder(@NonNull ViewGroup parent, int layoutId) {
        super(parent, layoutId);
    }

    @Override
    public void initView(@NonNull View itemView) {
        mContentImage = itemView.findViewById(R.id.iv_content);
        mContentMask = itemView.findViewById(R.id.iv_content_mask);

        if (itemView instanceof ExposureRelativeLayout) {
            ((ExposureRelativeLayout) itemView).setDataProvider(new SmallCardDataProvider(this));
        }
    }

    @Override
    public void bindData(TopicSmallItem data, int position) {
        // A missing item or missing card stops the bind and leaves the views as they were last
        // bound.
        if (data == null || data.getTopicCard() == null) {
            VLog.e("TopicSmallCardViewHolder", "bind data failed, item error");
            return;
        }

        TopicCardBean content = data.getTopicCard();
        String pictureUrl = content.getOuterCard();

        //图片
        if (mContentImage != null) {
            // Rounded load with a 5dp corner radius and the gf placeholder.
            ImageLoader.loadRoundImage(mContentImage.getContext(), mContentImage, pictureUrl,
                    R.drawable.gf, ResourceUtils.dp2px(5f));
        }

        //监听内容
        if (mContentMask != null) {
            // The listener receives this holder, the item and its card, so click handling lives
            // outside this class.
            mContentMask.setOnClickListener(new SmallCardClickListener(this, data, content));
        }

    }
}
