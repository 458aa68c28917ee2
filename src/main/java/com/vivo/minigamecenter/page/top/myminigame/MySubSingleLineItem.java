/*
 * Recycler item for a favorite game. It copies a FavoriteBean's fields into itself and adds a
 * favorite flag, which the view holder uses to show a badge. getItemViewType returns 102, which
 * must match the key MyGameTopListAdapter registers.
 */
package com.vivo.minigamecenter.page.top.myminigame;

import app.game.common.recycler.item.RecyclerItem;

import com.vivo.minigamecenter.bean.GameBean;
import com.vivo.minigamecenter.page.mygame.data.FavoriteBean;

import java.util.ArrayList;
import java.util.List;

public class MySubSingleLineItem extends FavoriteBean implements RecyclerItem {

    /**
     * Not copied from the bean; it stays false until setFavorite is called.
     */
    public boolean favorite;

    public MySubSingleLineItem(FavoriteBean bean) {
        super();
        copyFrom(bean);
    }

    /**
     * A null bean leaves every field at its default. Sub-types are rebuilt as new SubType objects
     * with null entries skipped, so changing this item's sub-type objects leaves the source bean's
     * untouched. A null source list leaves sub-types unset.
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
        if (subTypes != null) {
            List<GameBean.SubType> subTypeList = new ArrayList<>();
            for (GameBean.SubType subType : subTypes) {
                if (subType == null) continue;
                GameBean.SubType clone = new GameBean.SubType();
                clone.setSubTypeId(subType.getSubTypeId());
                clone.setSubTypeName(subType.getSubTypeName());
                subTypeList.add(clone);
            }
            setSubTypes(subTypeList);
        }
    }

    public boolean isFavorite() {
        return favorite;
    }

    public void setFavorite(boolean favorite) {
        this.favorite = favorite;
    }

    @Override
    public int getItemViewType() {
        return 102;
    }
}
