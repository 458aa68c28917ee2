/*
 * Binds a two-image topic card in a recycler list and opens a topic's detail page on click.
 * bindData takes the cards and module id from either a TopicMediumItem's module or a
 * TopicGroupItem. It then loads the first two card images and wires the title, the more button and
 * both image masks to listener objects that receive this holder. initView gives an
 * exposure-capable root a data provider and registers a pre-draw listener on the image container.
 * resizeImage sizes one image from the container's width, and openTopicWithReport can log a click
 * before starting TopicDetailActivity.
 */
package com.vivo.minigamecenter.page.topic.holder;

import android.support.annotation.NonNull;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import gamecenter.core.lib.common.util.ResourceUtils;
import gamecenter.core.lib.page.feed.item.TopicMediumItem;
import gamecenter.core.lib.page.topic.holder.MediumCardDataProvider;
import gamecenter.core.lib.page.topic.holder.MediumCardPreDrawListener;
import gamecenter.core.lib.page.topic.holder.MoreClickListener;
import gamecenter.core.lib.page.topic.holder.TopicImage1ClickListener;
import gamecenter.core.lib.page.topic.holder.TopicImage2ClickListener;
import gamecenter.core.lib.page.topic.item.TopicGroupItem;
import gamecenter.core.lib.service.image.ImageLoader;
import gamecenter.core.lib.service.report.StatisticsReporter;
import gamecenter.core.lib.widget.recycler.ViewItem;

import com.vivo.ic.VLog;
import com.vivo.minigamecenter.R;
import com.vivo.minigamecenter.exposure.widget.ExposureRelativeLayout;
import com.vivo.minigamecenter.page.topic.TopicDetailActivity;
import com.vivo.minigamecenter.page.topic.bean.TopicCardBean;
import com.vivo.minigamecenter.widgets.recycler.BaseViewHolder;

import java.util.HashMap;
import java.util.List;

/**
 * <p>专题中卡的UI管理
 */
public class TopicMediumCardViewHolder extends BaseViewHolder<ViewItem> {
    /**
     * Last item passed to bindData; only a non-null item replaces it, so a null bind keeps the
     * previous one.
     */
    public ViewItem mItem;

    public TextView mTitle;
    public ImageView mMoreButton;

    public ImageView mContentImage1;
    public ImageView mContentImage2;
    public ImageView mContentMask1;
    public ImageView mContentMask2;
    public RelativeLayout mImageRl;

    public TopicMediumCardViewHolder(@NonNull ViewGroup parent, int layoutId) {
        super(parent, layoutId);
    }

    @Override
    public void initView(@NonNull View itemView) {
        mTitle = itemView.findViewById(R.id.tv_title);
        mMoreButton = itemView.findViewById(R.id.iv_more);
        mContentImage1 = itemView.findViewById(R.id.iv_topic_1);
        mContentImage2 = itemView.findViewById(R.id.iv_topic_2);
        mContentMask1 = itemView.findViewById(R.id.iv_topic_1_mask);
        mContentMask2 = itemView.findViewById(R.id.iv_topic_2_mask);
        mImageRl = itemView.findViewById(R.id.rl_image_container);

        // The exposure data provider is set only when the root layout is an
        // ExposureRelativeLayout.
        if (itemView instanceof ExposureRelativeLayout) {
            ((ExposureRelativeLayout) itemView).setDataProvider(new MediumCardDataProvider(this));
        }

        if (mImageRl != null) {
            mImageRl.getViewTreeObserver().addOnPreDrawListener(new MediumCardPreDrawListener(this));
        }
    }

    /**
     * Splits the container's measured width, less 7dp, into two image widths and derives the
     * height from that, so it only gives useful sizes after mImageRl has been measured. Example:
     * 327px minus 14px gives 313; the width is 313 / 2 = 156 by integer division, while the height
     * is (int)(156.5 * 0.41358024 + 0.5) = 65.
     */
    public final void resizeImage(View imageView) {
        if (mImageRl == null || imageView == null) {
            return;
        }
        int width = mImageRl.getMeasuredWidth() - ResourceUtils.dp2px(7f);
        ViewGroup.LayoutParams layoutParams = imageView.getLayoutParams();
        layoutParams.width = width / 2;
        // height follows the fixed aspect ratio of the card image
        layoutParams.height = (int) (((float) width / 2) * 0.41358024f + 0.5f);
        imageView.setLayoutParams(layoutParams);
    }

    @Override
    public void bindData(ViewItem item, int position) {
        if (item == null) {
            VLog.e("TopicMediumCardViewHolder", "bind data failed, item error");
            return;
        }
        mItem = item;

        List<TopicCardBean> cardBeans = null;
        boolean hasTitle = item instanceof TopicMediumItem;
        String moduleId = null;
        // A medium item with a module supplies its topic components and its numeric module id, and
        // has its padding cleared; a group item supplies its topic list and module id as they are.
        // Any other item, or a medium item without a module, leaves cardBeans null.
        if (hasTitle && ((TopicMediumItem) item).getModule() != null) {
            TopicMediumItem mediumItem = (TopicMediumItem) item;
            cardBeans = mediumItem.getModule().getTopicComponent();
            moduleId = String.valueOf(mediumItem.getModule().getModuleId());
            itemView.setPadding(0, 0, 0, 0);
        } else if (item instanceof TopicGroupItem) {
            TopicGroupItem groupItem = (TopicGroupItem) item;
            cardBeans = groupItem.getTopicList();
            moduleId = groupItem.getModuleId();
        }

        // Both slots need a card, so fewer than two stops the bind; cards past the second are
        // ignored.
        if (cardBeans == null || cardBeans.size() < 2) {
            VLog.e("TopicMediumCardViewHolder", "bind data failed, item number error");
            return;
        }

        //两张图片
        TopicCardBean card1 = cardBeans.get(0);
        TopicCardBean card2 = cardBeans.get(1);

        //标题
        if (mTitle != null) {
            // hasTitle being true here implies a non-null module, because a null module would have
            // ended the bind earlier; other items show a fixed string resource.
            if (hasTitle) {
                mTitle.setText(((TopicMediumItem) item).getModule().getTitle());
            } else {
                mTitle.setText(R.string.mini_topic_more);
            }
        }

        //更多按钮
        if (mMoreButton != null) {
            mMoreButton.setVisibility(View.VISIBLE);
            mMoreButton.setOnClickListener(new MoreClickListener(this, moduleId));
        }

        //图片1
        if (mContentImage1 != null && card1 != null) {
            // Images are rounded with a 6dp radius and the gc placeholder; clicks go to the mask
            // views, not the images.
            ImageLoader.loadRoundImage(mContentImage1.getContext(), mContentImage1, card1.getOuterCard(),
                    R.drawable.gc, ResourceUtils.dp2px(6f));
        }
        if (mContentMask1 != null && card1 != null) {
            mContentMask1.setOnClickListener(new TopicImage1ClickListener(this, item, moduleId, card1));
        }

        //图片2
        if (mContentImage2 != null && card2 != null) {
            ImageLoader.loadRoundImage(mContentImage2.getContext(), mContentImage2, card2.getOuterCard(),
                    R.drawable.gc, ResourceUtils.dp2px(6f));
        }
        if (mContentMask2 != null && card2 != null) {
            mContentMask2.setOnClickListener(new TopicImage2ClickListener(this, item, moduleId, card2));
        }
    }

    /**
     * Only when report is true does it send a click event, with is_default "1" for a title click
     * and "0" otherwise; String.valueOf turns a null topicId into "null". The detail activity
     * starts either way.
     */
    public final void openTopicWithReport(String moduleId, String topicId, boolean isTitle, boolean report) {
        if (report) {
            HashMap<String, String> params = new HashMap<>();
            params.put("is_default", isTitle ? "1" : "0");
            params.put("topic_id", String.valueOf(topicId));
            StatisticsReporter.reportClick("007|003|01|113", 2, params);
        }

        TopicDetailActivity.start(rootView.getContext(), moduleId, topicId);
    }
}
