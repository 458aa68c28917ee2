/*
 * Holds the payload of a big-card module: a card string, the GameBean it features under quickgame,
 * and a recommend string.
 */
package com.vivo.minigamecenter.page.top.bean;

import lib.app.common.bean.BaseBean;

import com.vivo.minigamecenter.bean.GameBean;

public class BigCardGameBean extends BaseBean {
    public String bigCard;
    /**
     * A single game, unlike the list-valued components of TopModuleBean.
     */
    public GameBean quickgame;
    public String recommend;

    public String getBigCard() {
        return bigCard;
    }

    public GameBean getQuickgame() {
        return quickgame;
    }

    public String getRecommend() {
        return recommend;
    }

    public void setBigCard(String bigCard) {
        this.bigCard = bigCard;
    }

    public void setQuickgame(GameBean quickgame) {
        this.quickgame = quickgame;
    }

    public void setRecommend(String recommend) {
        this.recommend = recommend;
    }
}
