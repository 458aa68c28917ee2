/*
 * Wraps a GameBean as a list row of view type 21. It copies the bean's fields in and adds exposure
 * info, a clicked flag and a JSON form for reporting. The constructor copies from the given bean
 * through copyFrom, and the exposure infos are set afterwards through their setters.
 * SingleLineViewHolder reads the clicked flag when it binds the row.
 */
package com.vivo.minigamecenter.page.gamelist.data;

import lib.minigame.app.exposure.info.GameExposureInfo;
import lib.minigame.app.exposure.info.ModuleExposureInfo;
import lib.minigame.app.recycler.item.RecyclerItem;

import com.vivo.ic.VLog;
import com.vivo.minigamecenter.bean.GameBean;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class SingleLineItem extends GameBean implements RecyclerItem {
    public boolean clicked;
    public GameExposureInfo gameInfo;
    public ModuleExposureInfo moduleInfo;

    public SingleLineItem(GameBean gameBean) {
        copyFrom(gameBean);
    }

    /**
     * A null bean leaves every field at its default. Subtypes are copied into new SubType objects,
     * so later changes to the source bean's subtypes do not reach this item. Null entries are
     * dropped, so a source list [a, null, b] becomes copies of [a, b]. A null subtype list leaves
     * this item's subtypes unset.
     */
    public final void copyFrom(GameBean gameBean) {
        if (gameBean != null) {
            setId(gameBean.getId());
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
                ArrayList<GameBean.SubType> newSubTypes = new ArrayList<>();
                for (GameBean.SubType subType : subTypes) {
                    if (subType != null) {
                        GameBean.SubType newSubType = new GameBean.SubType();
                        newSubType.setSubTypeId(subType.getSubTypeId());
                        newSubType.setSubTypeName(subType.getSubTypeName());
                        newSubTypes.add(newSubType);
                    }
                }
                setSubTypes(newSubTypes);
            }
            setGameType(gameBean.getGameType());
            setH5Url(gameBean.getH5Url());
        }
    }

    public GameExposureInfo getGameInfo() {
        return this.gameInfo;
    }

    public ModuleExposureInfo getModuleInfo() {
        return this.moduleInfo;
    }

    public boolean isClicked() {
        return this.clicked;
    }

    public void markClicked() {
        this.clicked = true;
    }

    public void setGameInfo(GameExposureInfo gameInfo) {
        this.gameInfo = gameInfo;
    }

    public void setModuleInfo(ModuleExposureInfo moduleInfo) {
        this.moduleInfo = moduleInfo;
    }

    /**
     * Builds a report object holding the package and position. If put throws, the error is logged
     * and the object is returned with whatever keys were added before the failure.
     */
    public JSONObject toJson(int position) {
        JSONObject json = new JSONObject();
        try {
            json.put("package", getPkgName());
            json.put("position", position);
        } catch (JSONException e) {
            VLog.e("SingleLineItem", "JSONException: " + e.getMessage());
        }
        return json;
    }

    /**
     * Must match the type registered in GameListAdapter's constructor, or the adapter has no
     * holder for this item.
     */
    @Override
    public int getItemViewType() {
        return 21;
    }
}
