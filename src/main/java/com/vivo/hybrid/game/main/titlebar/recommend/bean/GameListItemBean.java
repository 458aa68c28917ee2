/*
 * Data holder for one game entry in a list: name, version strings, icon, package name, play
 * counts, screen orientation, type id and name, and a list of SubTypeBean entries. Each value is a
 * public field, and the getters and setters read and write it with no checks or conversion. Counts
 * and version codes therefore stay strings exactly as supplied, and nested lists are shared with
 * whoever set them.
 */
package com.vivo.hybrid.game.main.titlebar.recommend.bean;

import com.vivo.hybrid.game.runtime.model.BaseEntity;

import java.util.List;

public class GameListItemBean extends BaseEntity {
    public String editorRecommend;
    public String gameName;
    public String gameVersion;
    public String gameVersionCode;
    /**
     * Read and written through getGameps and setGameps; no accessor pair carries this field's own
     * name.
     */
    public String gameProperties;
    public String icon;
    public int id;
    public boolean newGame;
    public String pkgName;
    public String platformVersion;
    /**
     * Kept as a String next to playCountDesc, so no numeric parsing happens here.
     */
    public String playCount;
    public String playCountDesc;
    public String screenOrient;
    public List<SubTypeBean> subTypes;
    public int typeId;
    public String typeName;

    public String getEditorRecommend() {
        return this.editorRecommend;
    }

    public String getGameName() {
        return this.gameName;
    }

    public String getGameVersion() {
        return this.gameVersion;
    }

    public String getGameVersionCode() {
        return this.gameVersionCode;
    }

    /**
     * Returns gameProperties, despite the shorter name.
     */
    public String getGameps() {
        return this.gameProperties;
    }

    public String getIcon() {
        return this.icon;
    }

    public int getId() {
        return this.id;
    }

    public String getPkgName() {
        return this.pkgName;
    }

    public String getPlatformVersion() {
        return this.platformVersion;
    }

    public String getPlayCount() {
        return this.playCount;
    }

    public String getPlayCountDesc() {
        return this.playCountDesc;
    }

    public String getScreenOrient() {
        return this.screenOrient;
    }

    public List<SubTypeBean> getSubTypes() {
        return this.subTypes;
    }

    public int getTypeId() {
        return this.typeId;
    }

    public String getTypeName() {
        return this.typeName;
    }

    public boolean isNewGame() {
        return this.newGame;
    }

    public void setEditorRecommend(String editorRecommend) {
        this.editorRecommend = editorRecommend;
    }

    public void setGameName(String gameName) {
        this.gameName = gameName;
    }

    public void setGameVersion(String gameVersion) {
        this.gameVersion = gameVersion;
    }

    public void setGameVersionCode(String gameVersionCode) {
        this.gameVersionCode = gameVersionCode;
    }

    /**
     * Writes gameProperties; pairs with getGameps.
     */
    public void setGameps(String gameProperties) {
        this.gameProperties = gameProperties;
    }

    public void setIcon(String icon) {
        this.icon = icon;
    }

    public void setId(int i) {
        this.id = i;
    }

    public void setNewGame(boolean newGame) {
        this.newGame = newGame;
    }

    public void setPkgName(String pkgName) {
        this.pkgName = pkgName;
    }

    public void setPlatformVersion(String platformVersion) {
        this.platformVersion = platformVersion;
    }

    public void setPlayCount(String playCount) {
        this.playCount = playCount;
    }

    public void setPlayCountDesc(String playCountDesc) {
        this.playCountDesc = playCountDesc;
    }

    public void setScreenOrient(String screenOrient) {
        this.screenOrient = screenOrient;
    }

    /**
     * Keeps the caller's list reference, so later edits to that list show up here.
     */
    public void setSubTypes(List<SubTypeBean> list) {
        this.subTypes = list;
    }

    public void setTypeId(int i) {
        this.typeId = i;
    }

    public void setTypeName(String typeName) {
        this.typeName = typeName;
    }
}
