/*
 * Holds one topic entry as a plain data object: an outer card string, a title and an integer topic
 * id, each readable and writable through public fields or matching getters and setters.
 */
package com.vivo.minigamecenter.page.topiclist.data;

import com.vivo.minigamecenter.core.utils.NotProguard;

@NotProguard
public class TopicsBean {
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

    public void setTopicId(int i) {
        this.topicId = i;
    }
}
