/*
 * Data holder for one guide entry, made of a string id, an integer type, a name, an optional
 * nested BannerBean and a list of GameListItemBean entries. All members are public fields with
 * plain getters and setters, so their values are stored and returned exactly as given.
 */
package com.vivo.hybrid.game.main.titlebar.recommend.bean;

import com.vivo.hybrid.game.runtime.model.BaseEntity;

import java.util.List;

public class ExitGuideBean extends BaseEntity {
    public BannerBean banner;
    public List<GameListItemBean> gamelist;
    public String guideid;
    public int guidetype;
    public String name;

    public BannerBean getBanner() {
        return this.banner;
    }

    public List<GameListItemBean> getGamelist() {
        return this.gamelist;
    }

    public String getGuideid() {
        return this.guideid;
    }

    public int getGuidetype() {
        return this.guidetype;
    }

    public String getName() {
        return this.name;
    }

    public void setBanner(BannerBean bannerBean) {
        this.banner = bannerBean;
    }

    /**
     * Stores the caller's list reference itself, so later changes made through either reference
     * are seen by both.
     */
    public void setGamelist(List<GameListItemBean> list) {
        this.gamelist = list;
    }

    public void setGuideid(String guideid) {
        this.guideid = guideid;
    }

    public void setGuidetype(int i) {
        this.guidetype = i;
    }

    public void setName(String name) {
        this.name = name;
    }
}
