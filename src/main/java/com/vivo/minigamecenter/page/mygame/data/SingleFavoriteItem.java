/*
 * Wraps one favorite game record as a recycler list item with view type 101. The exposure and
 * module objects start null and are filled by their setters after construction. getJSONObject
 * builds a small payload from the game's package name and the list position the caller passes in.
 */
package com.vivo.minigamecenter.page.mygame.data;

import lib.game.center.exposure.item.BaseExposureItem;
import lib.game.center.exposure.item.BaseModuleItem;
import lib.game.center.widgets.recycler.ListItem;

import com.vivo.ic.VLog;
import com.vivo.minigamecenter.core.utils.NotProguard;

import org.json.JSONException;
import org.json.JSONObject;

@NotProguard
public class SingleFavoriteItem implements ListItem {

    public BaseExposureItem mBaseExposureItem;

    public BaseModuleItem mBaseModuleItem;

    public FavoriteBean mFavoriteBean;

    public static final String TAG = "SingleFavoriteItem";

    public SingleFavoriteItem(FavoriteBean favoriteBean) {
        mFavoriteBean = favoriteBean;
    }

    @Override
    public int getItemViewType() {
        // View type 101 keeps favorite rows apart from history rows, which report 102.
        return 101;
    }

    public BaseExposureItem getBaseExposureItem() {
        return mBaseExposureItem;
    }

    public BaseModuleItem getBaseModuleItem() {
        return mBaseModuleItem;
    }

    public FavoriteBean getFavoriteBean() {
        return mFavoriteBean;
    }

    /**
     * Builds a new object on each call. If a put throws, the error is logged and the partly filled
     * object is still returned. A null favorite bean fails at getPkgName, which the catch does not
     * cover. Example: package p at position 3 yields {"package":"p","position":3}.
     */
    public JSONObject getJSONObject(int position) {
        JSONObject jo = new JSONObject();
        try {
            jo.put("package", mFavoriteBean.getPkgName());
            jo.put("position",position);
        } catch (JSONException e) {
            VLog.e(TAG, "JSONException: " + e.getMessage());
        }
        return jo;
    }

    public void setBaseExposureItem(BaseExposureItem baseExposureItem) {
        mBaseExposureItem = baseExposureItem;
    }

    public void setBaseModuleItem(BaseModuleItem baseModuleItem) {
        mBaseModuleItem = baseModuleItem;
    }

    public void setFavoriteBean(FavoriteBean favoriteBean) {
        mFavoriteBean = favoriteBean;
    }
}
