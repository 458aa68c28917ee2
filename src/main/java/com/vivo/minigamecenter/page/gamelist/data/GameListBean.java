/*
 * Holds one page of a game list result: the page number, whether another page follows, and the
 * games on that page, each with a plain getter and setter.
 */
package com.vivo.minigamecenter.page.gamelist.data;

import com.vivo.minigamecenter.bean.GameBean;
import com.vivo.minigamecenter.core.utils.NotProguard;

import java.util.List;

@NotProguard
public class GameListBean {
    public int currentPage;
    public boolean hasNext;
    /**
     * May be null if never set; the getter returns it as is.
     */
    public List<GameBean> quickgames;

    public int getCurrentPage() {
        return this.currentPage;
    }

    public List<GameBean> getQuickgames() {
        return this.quickgames;
    }

    public boolean isHasNext() {
        return this.hasNext;
    }

    public void setCurrentPage(int currentPage) {
        this.currentPage = currentPage;
    }

    public void setHasNext(boolean hasNext) {
        this.hasNext = hasNext;
    }

    public void setQuickgames(List<GameBean> quickgames) {
        this.quickgames = quickgames;
    }
}
