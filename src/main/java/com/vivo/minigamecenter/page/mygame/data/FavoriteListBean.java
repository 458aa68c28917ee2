/*
 * Holds the list of favorite game records in a public field, which a plain getter reads and a
 * setter replaces.
 */
package com.vivo.minigamecenter.page.mygame.data;

import com.vivo.minigamecenter.core.utils.NotProguard;

import java.util.List;

@NotProguard
public class FavoriteListBean {

    public List<FavoriteBean> quickgames;

    public List<FavoriteBean> getQuickgames() {
        return quickgames;
    }

    public void setQuickgames(List<FavoriteBean> quickgames) {
        this.quickgames = quickgames;
    }
}
