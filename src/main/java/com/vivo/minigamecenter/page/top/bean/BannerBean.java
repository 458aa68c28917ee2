/*
 * Holds one banner entry with an id, a title, an image, a link and an integer relateType, exposed
 * through plain getters and setters. The four constants assign the values 1 to 4 to types of
 * banner target.
 */
package com.vivo.minigamecenter.page.top.bean;

import lib.app.common.bean.BaseBean;

public class BannerBean extends BaseBean {

    public int id;
    public String title;
    public String image;
    public String relateLink;
    /**
     * Nothing in this class checks relateType against the BANNER_TYPE_ constants, so any integer
     * is stored and returned unchanged.
     */
    public int relateType;

    public static final int BANNER_TYPE_QUICK_GAME = 1;
    public static final int BANNER_TYPE_H5 = 2;
    public static final int BANNER_TYPE_SUB_LIST = 3;
    public static final int BANNER_TYPE_DEEPLINK = 4;

    public int getId() {
        return id;
    }

    public String getTitle() {
        return title;
    }

    public String getImage() {
        return image;
    }

    public String getRelateLink() {
        return relateLink;
    }

    public int getRelateType() {
        return relateType;
    }

    public void setId(int id) {
        this.id = id;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setImage(String image) {
        this.image = image;
    }

    public void setRelateLink(String relateLink) {
        this.relateLink = relateLink;
    }

    public void setRelateType(int relateType) {
        this.relateType = relateType;
    }
}
