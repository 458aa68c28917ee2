/*
 * Adds a gameps string to a wrapped game.
 */
package com.vivo.minigamecenter.page.top.bean;

public class GameRecommend extends GameBeanWrapper {
    public String gameps;

    public String getGameps() {
        return gameps;
    }

    public void setGameps(String gameps) {
        this.gameps = gameps;
    }
}
