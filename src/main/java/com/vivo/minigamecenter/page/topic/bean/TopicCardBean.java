/*
 * Describes one topic card with a title, an integer topicId and an outerCard string.
 * TopicBigCardViewHolder passes outerCard to the image loader as the card picture.
 * TopicHorizontalListViewHolder wraps each card in a TopicCardItem.
 */
package com.vivo.minigamecenter.page.topic.bean;

import lib.app.core.bean.BaseBean;

public class TopicCardBean extends BaseBean {
    public String outerCard;
    public String title;
    public int topicId;

    public String getOuterCard() {
        return this.outerCard;
    }

    public String getTitle() {
        return this.title;
    }

    public int getTopicId() {
        return this.topicId;
    }

    public void setOuterCard(String outerCard) {
        this.outerCard = outerCard;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setTopicId(int topicId) {
        this.topicId = topicId;
    }
}
