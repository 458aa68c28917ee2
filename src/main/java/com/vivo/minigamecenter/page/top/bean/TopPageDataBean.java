/*
 * Top-level payload of the top page: a list of banners and a list of module descriptions, with
 * plain getters and setters. Either list can be null, because nothing here sets a default.
 */
package com.vivo.minigamecenter.page.top.bean;

import lib.app.common.bean.BaseBean;

import java.util.List;

public class TopPageDataBean extends BaseBean {
    public List<BannerBean> banners;
    public List<TopModuleBean> topModules;

    public List<BannerBean> getBanners() {
        return banners;
    }

    public List<TopModuleBean> getTopModules() {
        return topModules;
    }

    public void setBanners(List<BannerBean> banners) {
        this.banners = banners;
    }

    public void setTopModules(List<TopModuleBean> topModules) {
        this.topModules = topModules;
    }
}
