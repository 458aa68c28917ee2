/*
 * Holds one topic's data as public fields with matching getters and setters. The fields are its
 * title, edit recommendation text, inner card string, hot state, a hasNext flag, the topic's games
 * and further recommended topics. Setters store the given reference as is, so lists may be null
 * and are shared with whoever passed them in.
 */
package com.vivo.minigamecenter.page.topic.bean;

import lib.app.core.bean.BaseBean;

import com.vivo.minigamecenter.bean.GameBean;

import java.util.List;

public class TopicBean extends BaseBean {
    /**
     * A named constant holding the value 1, declared alongside the int hotState field.
     */
    public static final int HAS_HOT = 1;
    public String editRecommend;
    public boolean hasNext;
    public int hotState;
    public String innerCard;
    /**
     * Holds GameBean entries, the same type that TopicListItemViewHolder turns into single-line
     * rows.
     */
    public List<GameBean> quickgames;
    public List<TopicCardBean> recommendTopics;
    public String title;

    public String getEditRecommend() {
        return this.editRecommend;
    }

    public boolean getHasNext() {
        return this.hasNext;
    }

    public int getHotState() {
        return this.hotState;
    }

    public String getInnerCard() {
        return this.innerCard;
    }

    public List<GameBean> getQuickgames() {
        return this.quickgames;
    }

    public List<TopicCardBean> getRecommendTopics() {
        return this.recommendTopics;
    }

    public String getTitle() {
        return this.title;
    }

    public void setEditRecommend(String editRecommend) {
        this.editRecommend = editRecommend;
    }

    public void setHasNext(boolean hasNext) {
        this.hasNext = hasNext;
    }

    public void setHotState(int hotState) {
        this.hotState = hotState;
    }

    public void setInnerCard(String innerCard) {
        this.innerCard = innerCard;
    }

    public void setQuickgames(List<GameBean> quickgames) {
        this.quickgames = quickgames;
    }

    public void setRecommendTopics(List<TopicCardBean> recommendTopics) {
        this.recommendTopics = recommendTopics;
    }

    public void setTitle(String title) {
        this.title = title;
    }
}
