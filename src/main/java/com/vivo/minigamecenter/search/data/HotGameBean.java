/*
 * Holds one hot game from the search data as a TypedItem, so a typed list adapter can render it
 * under view type 101. Identity is the package name alone: equals and hashCode look only at
 * pkgName, so two beans with the same package count as the same game however their other fields
 * differ, and two beans with null package names are equal. getJSONObject turns the bean plus a
 * caller-given list position into a small object with the keys "package" and "position".
 */
package com.vivo.minigamecenter.search.data;

import app.grid.TypedItem;
import com.vivo.ic.VLog;
import com.vivo.minigamecenter.core.utils.NotProguard;

import java.util.List;
import java.util.Objects;

import org.json.JSONException;
import org.json.JSONObject;

@NotProguard
public class HotGameBean implements TypedItem {
    /**
     * Log tag used in getJSONObject's error message.
     */
    public static final String TAG = "HotGameBean";
    public String editorRecommend;
    public String gameName;
    public String gameVersion;
    public String gameVersionCode;
    public String icon;
    public int id;
    public boolean newGame;
    public String pkgName;
    public int platformVersion;
    public int playCount;
    public String playCountDesc;
    public int screenOrient;
    /**
     * The element type is not fixed; toString prints the list through the list's own toString.
     */
    public List<Object> subTypes;
    public int typeId;
    public String typeName;
    /**
     * The fields from here down have no accessors and are not in toString, so code reads and
     * writes them directly.
     */
    public String downloadUrl;
    public String rpkCompressInfo;
    public int rpkUrlType;
    public String gameps;
    public int gameType;
    public boolean hotTagSign;
    public boolean sortUpgradeSign;
    public int sortUpgrade;
    public String testStrategy;

    @Override
    public int getItemViewType() {
        // Must stay equal to the type registered in SearchDefaultAdapter.
        return 101;
    }

    @Override
    public boolean equals(Object obj) {
        // instanceof also accepts subclasses, so a subclass instance with the same pkgName is
        // equal too.
        return (obj instanceof HotGameBean) && Objects.equals(this.pkgName, ((HotGameBean) obj).pkgName);
    }

    @Override
    public int hashCode() {
        // Stays consistent with equals: a null pkgName hashes to 0, any other to the string's own
        // hash.
        return Objects.hashCode(this.pkgName);
    }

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

    public String getIcon() {
        return this.icon;
    }

    public int getId() {
        return this.id;
    }

    /**
     * The bean does not store the position; the caller passes the index it wants recorded. On a
     * JSONException the error is logged and the object comes back with whatever keys were set
     * before the failure.
     */
    public JSONObject getJSONObject(int position) {
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("package", this.pkgName);
            jsonObject.put("position", position);
        } catch (JSONException e) {
            VLog.e(TAG, "HotGameBean.toString JSONException: " + e.getMessage());
        }
        return jsonObject;
    }

    public String getPkgName() {
        return this.pkgName;
    }

    public int getPlatformVersion() {
        return this.platformVersion;
    }

    public int getPlayCount() {
        return this.playCount;
    }

    public String getPlayCountDesc() {
        return this.playCountDesc;
    }

    public int getScreenOrient() {
        return this.screenOrient;
    }

    public List<Object> getSubTypes() {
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

    public void setIcon(String icon) {
        this.icon = icon;
    }

    public void setId(int id) {
        this.id = id;
    }

    public void setNewGame(boolean newGame) {
        this.newGame = newGame;
    }

    public void setPkgName(String pkgName) {
        this.pkgName = pkgName;
    }

    public void setPlatformVersion(int platformVersion) {
        this.platformVersion = platformVersion;
    }

    public void setPlayCount(int playCount) {
        this.playCount = playCount;
    }

    public void setPlayCountDesc(String playCountDesc) {
        this.playCountDesc = playCountDesc;
    }

    public void setScreenOrient(int screenOrient) {
        this.screenOrient = screenOrient;
    }

    public void setSubTypes(List<Object> subTypes) {
        this.subTypes = subTypes;
    }

    public void setTypeId(int typeId) {
        this.typeId = typeId;
    }

    public void setTypeName(String typeName) {
        this.typeName = typeName;
    }

    @Override
    public String toString() {
        // Covers the fifteen fields that have accessors, in a fixed order.
        return "HotGameBean{id=" + this.id + ", pkgName='" + this.pkgName + "', gameName='" + this.gameName + "', icon='" + this.icon + "', gameVersion='" + this.gameVersion + "', gameVersionCode='" + this.gameVersionCode + "', platformVersion=" + this.platformVersion + ", screenOrient=" + this.screenOrient + ", playCount=" + this.playCount + ", playCountDesc='" + this.playCountDesc + "', newGame=" + this.newGame + ", editorRecommend='" + this.editorRecommend + "', typeId=" + this.typeId + ", typeName='" + this.typeName + "', subTypes=" + this.subTypes + '}';
    }
}
