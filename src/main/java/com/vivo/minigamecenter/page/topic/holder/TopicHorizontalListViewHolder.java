/*
 * Binds a titled row that holds a horizontal RecyclerView of topic cards. bindData takes the cards
 * and module id from a TopModuleItem or a MoreItem. It shows the more icon only when there is more
 * than one card, then wraps at most six cards as TopicCardItem rows tagged with the module id and
 * passes them to the inner TopicAdapter. initView builds that inner list once per holder: an
 * adapter with the empty view and load-more turned off, a horizontal layout manager, and
 * TopicSmallCardListDecoration for spacing.
 */
package com.vivo.minigamecenter.page.topic.holder;

import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import lib.app.core.page.top.item.TopModuleItem;
import lib.app.core.page.topic.item.MoreItem;
import lib.app.core.page.topic.item.TopicCardItem;
import lib.app.core.page.topic.listener.HorizontalDataProvider;
import lib.app.core.page.topic.listener.HorizontalMoreClickListener;
import lib.app.core.widget.recycler.ViewItem;

import com.vivo.minigamecenter.R;
import com.vivo.minigamecenter.exposure.widget.ExposureRelativeLayout;
import com.vivo.minigamecenter.page.top.bean.TopModuleBean;
import com.vivo.minigamecenter.page.topic.adapter.TopicAdapter;
import com.vivo.minigamecenter.page.topic.bean.TopicCardBean;
import com.vivo.minigamecenter.page.topic.decoration.TopicSmallCardListDecoration;
import com.vivo.minigamecenter.widgets.recycler.BaseViewHolder;
import com.vivo.minigamecenter.widgets.recycler.SuperLinearLayoutManager;

import java.util.ArrayList;
import java.util.List;

public class TopicHorizontalListViewHolder extends BaseViewHolder<ViewItem> {
    public ImageView moreImage;
    public RecyclerView topicList;
    public TopicAdapter topicAdapter;
    public TextView titleText;

    public TopicHorizontalListViewHolder(@NonNull ViewGroup viewGroup, int layoutId) {
        super(viewGroup, layoutId);
    }

    public static RecyclerView getTopicList(TopicHorizontalListViewHolder holder) {
        return holder.topicList;
    }

    public static View getRootView(TopicHorizontalListViewHolder holder) {
        return holder.rootView;
    }

    @Override
    public void bindData(ViewItem viewItem, int position) {
        String moduleId;
        List<TopicCardBean> list;
        if (viewItem != null) {
            if (viewItem instanceof TopModuleItem) {
                TopModuleBean topModuleBean = ((TopModuleItem) viewItem).getTopModuleBean();
                if (topModuleBean != null) {
                    TextView textView = this.titleText;
                    if (textView != null) {
                        textView.setText(topModuleBean.getTitle());
                    }
                    List<TopicCardBean> topicComponent = topModuleBean.getTopicComponent();
                    moduleId = String.valueOf(topModuleBean.getModuleId());
                    // Only module rows clear the item padding; MoreItem rows keep theirs.
                    this.itemView.setPadding(0, 0, 0, 0);
                    list = topicComponent;
                } else {
                    // A module item without its bean, or an item of any other type, leaves the row
                    // and the inner list as the previous bind left them.
                    return;
                }
            } else if (viewItem instanceof MoreItem) {
                MoreItem moreItem = (MoreItem) viewItem;
                List<TopicCardBean> topicCards = moreItem.getTopicCards();
                TextView moreTitleText = this.titleText;
                if (moreTitleText != null) {
                    // MoreItem rows always use the fixed mini_topic_more title.
                    moreTitleText.setText(R.string.mini_topic_more);
                }
                moduleId = moreItem.getModuleId();
                list = topicCards;
            } else {
                return;
            }
            // A null card list changes nothing, not even the more icon. An empty list hides the
            // icon and gives the inner adapter an empty data set.
            if (list != null) {
                ImageView imageView = this.moreImage;
                if (imageView != null) {
                    // For example, two cards show the icon and one card hides it; the click
                    // listener is attached either way.
                    if (list.size() > 1) {
                        this.moreImage.setVisibility(0);
                    } else {
                        this.moreImage.setVisibility(8);
                    }
                    imageView.setOnClickListener(new HorizontalMoreClickListener(this, moduleId));
                }
                ArrayList arrayList = new ArrayList();
                // Show at most six topic cards
                int count = 6;
                // For example, nine cards give six rows and four cards give four.
                if (list.size() < 6) {
                    count = list.size();
                }
                for (int index = 0; index < count; index++) {
                    TopicCardBean topicCardBean = list.get(index);
                    TopicCardItem topicCardItem = new TopicCardItem(topicCardBean);
                    // Every row gets the same module id that the more-icon listener received.
                    topicCardItem.setModuleId(moduleId);
                    arrayList.add(topicCardItem);
                }
                this.topicAdapter.setData(arrayList);
            }
        }
    }

    @Override
    public void initView(@NonNull View view) {
        this.titleText = (TextView) view.findViewById(R.id.tv_title);
        this.moreImage = (ImageView) view.findViewById(R.id.iv_more);
        this.topicList = (RecyclerView) view.findViewById(R.id.rv_game_list);
        // Each holder owns its own TopicAdapter, created once here and refilled on every bindData.
        this.topicAdapter = new TopicAdapter();
        this.topicAdapter.setEmptyEnabled(false);
        this.topicAdapter.enableLoadMore(false);
        // 0 is the horizontal orientation
        this.topicList.setLayoutManager(new SuperLinearLayoutManager(view.getContext(), 0, false));
        // The decoration adds 17dp at both ends of the list and 7dp between cards.
        this.topicList.addItemDecoration(new TopicSmallCardListDecoration());
        this.topicList.setAdapter(this.topicAdapter);
        if (view instanceof ExposureRelativeLayout) {
            ((ExposureRelativeLayout) view).setDataProvider(new HorizontalDataProvider(this));
        }
    }
}
