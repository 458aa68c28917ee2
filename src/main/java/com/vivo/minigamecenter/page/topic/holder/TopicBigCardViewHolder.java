/*
 * Binds a large topic card that shows only the first TopicCardBean of a module or of a "more"
 * item. bindData takes the card list and module id from either a TopModuleItem or a MoreItem. It
 * then sets the title, loads the card picture with rounded corners, and attaches click listeners
 * built from this holder, the item, the card and the module id. It uses the views found in
 * initView and null-checks each one. The static getters expose the bound item, the more icon and
 * the root view to the listener and data-provider classes.
 */
package com.vivo.minigamecenter.page.topic.holder;

import android.support.annotation.NonNull;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import lib.app.core.common.util.ResourceUtils;
import lib.app.core.page.top.item.TopModuleItem;
import lib.app.core.page.topic.item.MoreItem;
import lib.app.core.page.topic.listener.BigCardClickListener;
import lib.app.core.page.topic.listener.BigCardDataProvider;
import lib.app.core.page.topic.listener.BigCardMoreClickListener;
import lib.app.core.util.image.ImageLoader;
import lib.app.core.widget.recycler.ViewItem;
import lib.app.core.widget.recycler.util.CollectionUtils;

import com.vivo.ic.VLog;
import com.vivo.minigamecenter.R;
import com.vivo.minigamecenter.exposure.widget.ExposureRelativeLayout;
import com.vivo.minigamecenter.page.top.bean.TopModuleBean;
import com.vivo.minigamecenter.page.topic.bean.TopicCardBean;
import com.vivo.minigamecenter.widgets.recycler.BaseViewHolder;

import java.util.List;

public class TopicBigCardViewHolder extends BaseViewHolder<ViewItem> {
    private static final String TAG = "TopicBigCardViewHolder";
    /**
     * Set right after the null check, so it keeps the new item even when binding later stops
     * early.
     */
    public ViewItem bindItem;
    public ImageView contentImage;
    public ImageView contentMaskImage;
    public ImageView moreImage;
    public TextView titleText;

    public TopicBigCardViewHolder(@NonNull ViewGroup viewGroup, int layoutId) {
        super(viewGroup, layoutId);
    }

    public static ViewItem getBindItem(TopicBigCardViewHolder holder) {
        return holder.bindItem;
    }

    public static ImageView getMoreImage(TopicBigCardViewHolder holder) {
        return holder.moreImage;
    }

    public static View getRootView(TopicBigCardViewHolder holder) {
        return holder.rootView;
    }

    /**
     * Returns the same rootView as getRootView.
     */
    public static View getItemRootView(TopicBigCardViewHolder holder) {
        return holder.rootView;
    }

    @Override
    public void bindData(ViewItem viewItem, int position) {
        String moduleId;
        List<TopicCardBean> list;
        if (viewItem == null) {
            VLog.e(TAG, "bind data failed, item error");
            return;
        }
        this.bindItem = viewItem;
        if (viewItem instanceof TopModuleItem) {
            TopModuleBean topModuleBean = ((TopModuleItem) viewItem).getTopModuleBean();
            if (topModuleBean != null) {
                List<TopicCardBean> topicComponent = topModuleBean.getTopicComponent();
                moduleId = String.valueOf(topModuleBean.getModuleId());
                // Only module rows clear the item padding; MoreItem rows keep whatever padding
                // they have.
                this.itemView.setPadding(0, 0, 0, 0);
                list = topicComponent;
            } else {
                VLog.e(TAG, "bind data failed, item number error");
                return;
            }
        } else if (viewItem instanceof MoreItem) {
            // Only MoreItem rows make the more icon visible here; module rows leave its visibility
            // as it was.
            ImageView imageView = this.moreImage;
            if (imageView != null) {
                imageView.setVisibility(0);
            }
            MoreItem moreItem = (MoreItem) viewItem;
            list = moreItem.getTopicCards();
            moduleId = moreItem.getModuleId();
        } else {
            // Any other item type leaves list and moduleId null and goes on to the emptiness check
            // below.
            list = null;
            moduleId = null;
        }
        if (CollectionUtils.isEmpty(list)) {
            VLog.e(TAG, "bind data failed, item number error");
            return;
        }
        // Only the first card is used, so a module with five cards shows card 0 alone.
        TopicCardBean topicCardBean = list.get(0);
        TextView textView = this.titleText;
        if (textView != null) {
            // The title is set before the null-card check, so it still updates when the first card
            // is null. For module rows it re-reads getTopModuleBean, which was already checked
            // non-null above.
            if (viewItem instanceof TopModuleItem) {
                textView.setText(((TopModuleItem) viewItem).getTopModuleBean().getTitle());
            } else {
                textView.setText(R.string.mini_topic_more);
            }
        }
        if (topicCardBean == null) {
            VLog.e(TAG, "topicCardBean is null");
            return;
        }
        String outerCard = topicCardBean.getOuterCard();
        ImageView contentView = this.contentImage;
        if (contentView != null) {
            // The corner radius is 12dp converted to pixels for this view's context, and
            // R.drawable.g8 is passed as the placeholder resource.
            ImageLoader.loadRoundedImage(contentView.getContext(), this.contentImage, outerCard, R.drawable.g8, ResourceUtils.dp2px(this.contentImage.getContext(), 12.0f));
        }
        ImageView maskView = this.contentMaskImage;
        if (maskView != null) {
            // The mask image takes the card click, and its listener gets the item, the first card
            // and the module id.
            maskView.setOnClickListener(new BigCardClickListener(this, viewItem, topicCardBean, moduleId));
        }
        ImageView moreView = this.moreImage;
        if (moreView != null) {
            moreView.setOnClickListener(new BigCardMoreClickListener(this, moduleId));
        }
    }

    @Override
    public void initView(@NonNull View view) {
        this.titleText = (TextView) view.findViewById(R.id.tv_title);
        this.moreImage = (ImageView) view.findViewById(R.id.iv_more);
        this.contentImage = (ImageView) view.findViewById(R.id.iv_content);
        this.contentMaskImage = (ImageView) view.findViewById(R.id.iv_content_mask);
        // Only an ExposureRelativeLayout root gets a BigCardDataProvider built on this holder.
        if (view instanceof ExposureRelativeLayout) {
            ((ExposureRelativeLayout) view).setDataProvider(new BigCardDataProvider(this));
        }
    }
}
