/*
 * Plain data holder for a banner: an integer id, an image string, a link string and an integer
 * link type. Each is a public field that the getters return and the setters overwrite without
 * checks.
 */
package com.vivo.hybrid.game.main.titlebar.recommend.bean;

import com.vivo.hybrid.game.runtime.model.BaseEntity;

public class BannerBean extends BaseEntity {
    public int bannerId;
    public String image;
    public String relateLink;
    public int relateType;

    public int getBannerId() {
        return this.bannerId;
    }

    public String getImage() {
        return this.image;
    }

    public String getRelateLink() {
        return this.relateLink;
    }

    public int getRelateType() {
        return this.relateType;
    }

    public void setBannerId(int i) {
        this.bannerId = i;
    }

    public void setImage(String image) {
        this.image = image;
    }

    public void setRelateLink(String relateLink) {
        this.relateLink = relateLink;
    }

    public void setRelateType(int i) {
        this.relateType = i;
    }
}
