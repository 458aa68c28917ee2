/*
 * Wraps one played-game record as a recycler list item with view type 102. The exposure and module
 * objects are set after construction. HistoryItemViewHolder reads the game record from this item
 * when it binds a row.
 */
package com.vivo.minigamecenter.page.mygame.data;

import lib.game.center.exposure.item.BaseExposureItem;
import lib.game.center.exposure.item.BaseModuleItem;
import lib.game.center.widgets.recycler.ListItem;

import com.vivo.minigamecenter.bean.GameBean;
import com.vivo.minigamecenter.core.utils.NotProguard;

@NotProguard
public class SingleHistoryItem implements ListItem {

    public BaseExposureItem mBaseExposureItem;

    public BaseModuleItem mBaseModuleItem;

    public GameBean mHistoryBean;

    public static final String TAG = "SingleFavoriteItem";

    public SingleHistoryItem(GameBean historyBean) {
        mHistoryBean = historyBean;
    }

    @Override
    public int getItemViewType() {
        // Matches the 102 key under which HistoryListAdapter registers HistoryItemViewHolder, so
        // items of this type resolve to that holder.
        return 102;
    }

    public BaseExposureItem getBaseExposureItem() {
        return mBaseExposureItem;
    }

    public BaseModuleItem getBaseModuleItem() {
        return mBaseModuleItem;
    }

    public GameBean getHistoryBean() {
        return mHistoryBean;
    }

    public void setBaseExposureItem(BaseExposureItem baseExposureItem) {
        mBaseExposureItem = baseExposureItem;
    }

    public void setBaseModuleItem(BaseModuleItem baseModuleItem) {
        mBaseModuleItem = baseModuleItem;
    }

    public void setHistoryBean(GameBean historyBean) {
        mHistoryBean = historyBean;
    }
}
