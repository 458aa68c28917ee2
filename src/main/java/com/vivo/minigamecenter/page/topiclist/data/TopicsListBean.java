/*
 * Holds one page of a topic list: its page number, whether another page follows, a module id and
 * the TopicsBean entries on that page, all exposed as public fields with plain accessors.
 */
package com.vivo.minigamecenter.page.topiclist.data;

import com.vivo.minigamecenter.core.utils.NotProguard;

import java.util.List;

@NotProguard
public class TopicsListBean {
    public int currentPage;
    public boolean hasNext;
    public int moduleId;
    /**
     * Null until setTopics or a direct assignment sets it; the setter stores the given list
     * reference, so later changes to that list show through here.
     */
    public List<TopicsBean> topics;

    public int getCurrentPage() {
        return this.currentPage;
    }

    public int getModuleId() {
        return this.moduleId;
    }

    public List<TopicsBean> getTopics() {
        return this.topics;
    }

    public boolean isHasNext() {
        return this.hasNext;
    }

    public void setCurrentPage(int i) {
        this.currentPage = i;
    }

    public void setHasNext(boolean hasNext) {
        this.hasNext = hasNext;
    }

    public void setModuleId(int i) {
        this.moduleId = i;
    }

    public void setTopics(List<TopicsBean> list) {
        this.topics = list;
    }
}
