/*
 * Turns a FavoriteBean into a list item of view type 101 by copying its fields into a new
 * instance, so the favorites adapter can bind it with SingleLineFavoriteViewHolder. The
 * constructor delegates to copyFrom, which copies the plain fields one by one and rebuilds the
 * subtype list element by element.
 */
package com.vivo.minigamecenter.page.top.favorite;

import core.mini.game.list.adapter.MultiItemType;

import com.vivo.minigamecenter.bean.GameBean;
import com.vivo.minigamecenter.page.mygame.data.FavoriteBean;

import java.util.ArrayList;
import java.util.List;

/**
 * 单条favoriteItem
 */
public class SingleFavoriteLineItem extends FavoriteBean implements MultiItemType {

    public SingleFavoriteLineItem(FavoriteBean bean) {
        copyFrom(bean);
    }
    /**
     * A null bean returns at once and leaves every field at its default. The method is final, so
     * no subclass can override it while the constructor is calling it.
     */
    public final void copyFrom(FavoriteBean bean) {
        if (bean == null) {
            return;
        }
        setGameName(bean.getGameName());
        setGameVersion(bean.getGameVersion());
        setGameVersionCode(bean.getGameVersionCode());
        setIcon(bean.getIcon());
        setId(bean.getId());
        setPkgName(bean.getPkgName());
        setEditorRecommend(bean.getEditorRecommend());
        setPlayCount(bean.getPlayCount());
        setTypeName(bean.getTypeName());
        setTypeId(bean.getTypeId());
        setPlayCountDesc(bean.getPlayCountDesc());
        setScreenOrient(bean.getScreenOrient());
        setPlatformVersion(bean.getPlatformVersion());
        setNewGame(bean.isNewGame());
        List<GameBean.SubType> subTypes = bean.getSubTypes();
        // A null source list leaves subTypes as it was rather than setting an empty list.
        if (subTypes != null) {
            List<GameBean.SubType> subTypeList = new ArrayList<>();
            for (GameBean.SubType subType : subTypes) {
                // Null entries are dropped, so the copy can be shorter than the source: [a, null,
                // b] becomes a two-item list.
                if (subType == null) {
                    continue;
                }
                // Each subtype is a new object, so later edits to the copy's subtypes don't reach
                // the source bean's entries.
                GameBean.SubType subTypeItem = new GameBean.SubType();
                subTypeItem.setSubTypeId(subType.getSubTypeId());
                subTypeItem.setSubTypeName(subType.getSubTypeName());
                subTypeList.add(subTypeItem);
            }
            setSubTypes(subTypeList);
        }
    }
    @Override
    public int getItemViewType() {
        return 101;
    }
}
