/*
 * Describes one module of the top page: its id, title, an integer template, a hasNext flag, and
 * four component fields for different content shapes. These are one big card, a list of wrapped
 * games, a list of small cards and a list of topic cards. This class does not decide which
 * component is filled or tie the template to a component, and it enforces nothing about them. Any
 * of the four can be left null.
 */
package com.vivo.minigamecenter.page.top.bean;

import lib.app.common.bean.BaseBean;

import com.vivo.minigamecenter.page.topic.bean.TopicCardBean;

import java.util.List;

public class TopModuleBean extends BaseBean {
    public int moduleId;
    public String title;
    /**
     * Stored as a raw int. This class does not map it to a view type or check its value.
     */
    public int template;
    /**
     * Only stored and returned here, and nothing in this class reads it.
     */
    public boolean hasNext;

    public BigCardGameBean bigCardComponent;
    /**
     * The same List<GameBeanWrapper> type that FourItemAdapter and SingleRowItemAdapter take as
     * their items.
     */
    public List<GameBeanWrapper> gameComponent;
    public List<SmallCardGameBean> smallCardComponent;
    public List<TopicCardBean> topicComponent;

    public int getModuleId() {
        return moduleId;
    }

    public String getTitle() {
        return title;
    }

    public int getTemplate() {
        return template;
    }

    public boolean isHasNext() {
        return hasNext;
    }

    public BigCardGameBean getBigCardComponent() {
        return bigCardComponent;
    }

    public List<GameBeanWrapper> getGameComponent() {
        return gameComponent;
    }

    public List<SmallCardGameBean> getSmallCardComponent() {
        return smallCardComponent;
    }

    public List<TopicCardBean> getTopicComponent() {
        return topicComponent;
    }


    public void setModuleId(int moduleId) {
        this.moduleId = moduleId;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setTemplate(int template) {
        this.template = template;
    }

    public void setHasNext(boolean hasNext) {
        this.hasNext = hasNext;
    }

    public void setBigCardComponent(BigCardGameBean bigCardComponent) {
        this.bigCardComponent = bigCardComponent;
    }

    public void setGameComponent(List<GameBeanWrapper> gameComponent) {
        this.gameComponent = gameComponent;
    }

    public void setSmallCardComponent(List<SmallCardGameBean> smallCardComponent) {
        this.smallCardComponent = smallCardComponent;
    }

    public void setTopicComponent(List<TopicCardBean> topicComponent) {
        this.topicComponent = topicComponent;
    }
}
