/*
 * Turns a game bean into a list row item. The constructor copies every bean value it reads into
 * this subclass, and the item adds two attachment references, a one-way marked flag and a fixed
 * view type. toJsonWithPosition then builds a small JSON record of the package name and a
 * caller-supplied position.
 */
package com.vivo.minigamecenter.common.item;

import com.vivo.ic.VLog;
import com.vivo.minigamecenter.common.bean.GameBean;

import app.mini.game.core.utils.attach.model.SecondaryAttachment;
import app.mini.game.core.utils.attach.model.TypeAttachment;
import app.mini.game.widget.adapter.ViewTypeItem;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class SingleLineItem extends GameBean implements ViewTypeItem {
    public SecondaryAttachment secondaryAttachment;
    public TypeAttachment typeAttachment;
    /**
     * Starts false; mark sets it, and the class offers no way to clear it.
     */
    public boolean marked;

    @Override // app.mini.game.widget.adapter.ViewTypeItem
    public int getItemViewType() {
        return 21;
    }

    public SingleLineItem(GameBean gameBean) {
        // A null bean leaves every inherited field at its default, with strings null and subTypes
        // null.
        copyFromBean(gameBean);
    }

    /**
     * Being final, it cannot be overridden, so the constructor's call never reaches a subclass
     * version running before that subclass's fields are initialised.
     */
    public final void copyFromBean(GameBean gameBean) {
        if (gameBean != null) {
            setId(gameBean.getId());
            // Values pass through the source's getters, so null strings arrive here as empty
            // strings.
            setPkgName(gameBean.getPkgName());
            setGameName(gameBean.getGameName());
            setIcon(gameBean.getIcon());
            setGameVersion(gameBean.getGameVersion());
            setGameVersionCode(gameBean.getGameVersionCode());
            setPlatformVersion(gameBean.getPlatformVersion());
            setScreenOrient(gameBean.getScreenOrient());
            setPlayCount(gameBean.getPlayCount());
            setPlayCountDesc(gameBean.getPlayCountDesc());
            setNewGame(gameBean.isNewGame());
            setEditorRecommend(gameBean.getEditorRecommend());
            setTypeId(gameBean.getTypeId());
            setTypeName(gameBean.getTypeName());
            List<GameBean.SubType> subTypes = gameBean.getSubTypes();
            if (subTypes != null) {
                // Sub types are copied into new objects, so later edits to the source bean's list
                // or entries do not reach this item; null entries are skipped, and a null source
                // list leaves subTypes untouched.
                List<GameBean.SubType> arrayList = new ArrayList<>();
                for (GameBean.SubType subType : subTypes) {
                    if (subType != null) {
                        GameBean.SubType copy = new GameBean.SubType();
                        copy.setSubTypeId(subType.getSubTypeId());
                        copy.setSubTypeName(subType.getSubTypeName());
                        arrayList.add(copy);
                    }
                }
                setSubTypes(arrayList);
            }
            setGameType(gameBean.getGameType());
            setH5Url(gameBean.getH5Url());
        }
    }

    public SecondaryAttachment getSecondaryAttachment() {
        return this.secondaryAttachment;
    }

    public boolean isMarked() {
        return this.marked;
    }

    public void mark() {
        this.marked = true;
    }

    public void setSecondaryAttachment(SecondaryAttachment secondaryAttachment) {
        this.secondaryAttachment = secondaryAttachment;
    }

    public TypeAttachment getTypeAttachment() {
        return this.typeAttachment;
    }

    public void setTypeAttachment(TypeAttachment typeAttachment) {
        this.typeAttachment = typeAttachment;
    }

    /**
     * For position 3 and package "p" this yields {"package":"p","position":3}; a null package
     * becomes "" through the getter.
     */
    public JSONObject toJsonWithPosition(int position) {
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("package", getPkgName());
            jsonObject.put("position", position);
        } catch (JSONException e) {
            VLog.e("SingleLineItem", "JSONException: " + e.getMessage());
        }
        return jsonObject;
    }
}
