/*
 * Holds one small-card entry: an integer label, a card string and the featured GameBean.
 */
package com.vivo.minigamecenter.page.top.bean;

import lib.app.common.bean.BaseBean;

import com.vivo.minigamecenter.bean.GameBean;

public class SmallCardGameBean extends BaseBean {

    /**
     * A plain int with no constants defined here, so any value is stored unchanged.
     */
    public int label;
    public String smallCard;
    public GameBean quickgame;

    public int getLabel() {
        return label;
    }

    public String getSmallCard() {
        return smallCard;
    }

    public GameBean getQuickgame() {
        return quickgame;
    }

    public void setLabel(int label) {
        this.label = label;
    }

    public void setSmallCard(String smallCard) {
        this.smallCard = smallCard;
    }

    public void setQuickgame(GameBean quickgame) {
        this.quickgame = quickgame;
    }

}
