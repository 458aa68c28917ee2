/*
 * Carries the details shown for a package preview: package id, name, icon, orientation, game flag,
 * rpk URL and short description. It can be passed as an Android Parcelable or written to a small
 * JSON string. writeToParcel and the Parcel constructor must handle the seven values in the same
 * order, because a Parcel stores values by position, not by name. CREATOR rebuilds instances
 * through that constructor.
 */
package com.vivo.hybrid.game.runtime.model;

import android.os.Parcel;
import android.os.Parcelable;

import org.json.JSONException;
import org.json.JSONObject;

public class PreviewInfo implements Parcelable {
    /**
     * The framework uses this creator to rebuild parcelled instances; newArray returns an array
     * whose entries are all null.
     */
    public static final Parcelable.Creator<PreviewInfo> CREATOR = new Parcelable.Creator<PreviewInfo>() {
        @Override
        public PreviewInfo createFromParcel(Parcel source) {
            return new PreviewInfo(source);
        }

        @Override
        public PreviewInfo[] newArray(int size) {
            return new PreviewInfo[size];
        }
    };
    public static final String KEY_DEVICE_ORIENTATION = "deviceOrientation";
    public static final String KEY_ICON = "icon";
    public static final String KEY_NAME = "name";
    public static final String KEY_PACKAGE = "package";
    public static final String KEY_TYPE = "type";
    public static final String TYPE_GAME = "game";
    public String mDevOrientation;
    public String mIconUrl;
    public String mId;
    public boolean mIsGame = false;
    public String mName;
    public String mRpkUrl;
    public String mSimpleDesc;

    public String getDevOrientation() {
        return this.mDevOrientation;
    }

    public String getIconUrl() {
        return this.mIconUrl;
    }

    public String getId() {
        return this.mId;
    }

    public String getName() {
        return this.mName;
    }

    public String getRpkUrl() {
        return this.mRpkUrl;
    }

    public String getSimpleDesc() {
        return this.mSimpleDesc;
    }

    public boolean isGame() {
        return this.mIsGame;
    }

    public void setDevOrientation(String devOrientation) {
        this.mDevOrientation = devOrientation;
    }

    public void setIconUrl(String iconUrl) {
        this.mIconUrl = iconUrl;
    }

    public void setId(String id) {
        this.mId = id;
    }

    public void setIsGame(boolean isGame) {
        this.mIsGame = isGame;
    }

    public void setName(String name) {
        this.mName = name;
    }

    public void setRpkUrl(String rpkUrl) {
        this.mRpkUrl = rpkUrl;
    }

    public void setSimpleDesc(String simpleDesc) {
        this.mSimpleDesc = simpleDesc;
    }

    /**
     * The JSON holds only the package, name, icon and orientation, plus a fixed type. The id is
     * written under "package", and the rpk URL, description and mIsGame flag are left out.
     */
    public String toJson() throws JSONException {
        JSONObject infoObj = new JSONObject();
        infoObj.put(KEY_PACKAGE, this.mId);
        infoObj.put(KEY_NAME, this.mName);
        infoObj.put(KEY_ICON, this.mIconUrl);
        infoObj.put(KEY_DEVICE_ORIENTATION, this.mDevOrientation);
        // The type is always "game", whatever mIsGame holds.
        infoObj.put("type", TYPE_GAME);

        return infoObj.toString();
    }

    @Override
    public String toString() {
        return "PreviewInfo(mId=" + this.mId + ", mName=" + this.mName
                + ", mIconUrl=" + this.mIconUrl + ",mRpkUrl=" + this.mRpkUrl
                + ",mDevOrientation=" + this.mDevOrientation + ",mSimpleDesc" + this.mSimpleDesc + ")";
    }

    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.mId);
        dest.writeString(this.mName);
        dest.writeString(this.mIconUrl);
        dest.writeString(this.mDevOrientation);
        // Written as 1 or 0; the Parcel constructor treats only 1 as true.
        dest.writeInt(this.mIsGame ? 1 : 0);
        dest.writeString(this.mRpkUrl);
        dest.writeString(this.mSimpleDesc);
    }

    public PreviewInfo() {
    }

    /**
     * Reads the values in the order writeToParcel wrote them; changing one order without the other
     * shifts every later field into the wrong member.
     */
    public PreviewInfo(Parcel in) {
        this.mId = in.readString();
        this.mName = in.readString();
        this.mIconUrl = in.readString();
        this.mDevOrientation = in.readString();
        boolean isGame = true;
        if (in.readInt() != 1) {
            isGame = false;
        }
        this.mIsGame = isGame;
        this.mRpkUrl = in.readString();
        this.mSimpleDesc = in.readString();
    }
}
