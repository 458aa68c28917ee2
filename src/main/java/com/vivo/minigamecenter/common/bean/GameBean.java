/*
 * Holds one mini game entry, with a nested sub-type record, and lets both be passed between
 * Android components through a Parcel. Most string getters turn a null field into an empty string.
 * writeToParcel goes through those getters and writes a fixed sequence of ints, strings and a
 * sub-type array. The Parcel constructor reads the same sequence back in the same order, so any
 * field added to one side must be added at the same position on the other. getLabel picks a
 * display label from the first sub type and falls back to a string resource.
 */
package com.vivo.minigamecenter.common.bean;

import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;

import com.vivo.minigamecenter.core.utils.NotProguard;

import app.mini.game.common.R;
import app.mini.game.core.utils.ResourceUtils;

import java.util.ArrayList;
import java.util.List;

@NotProguard
public class GameBean implements Parcelable {
    /**
     * Android locates this creator by its public static CREATOR name when it rebuilds a GameBean
     * from a Parcel, and newArray gives the typed array used when beans travel as an array.
     */
    public static final Parcelable.Creator<GameBean> CREATOR = new Parcelable.Creator<GameBean>() {
        @Override // android.os.Parcelable.Creator
        public GameBean createFromParcel(Parcel source) {
            return new GameBean(source);
        }

        @Override // android.os.Parcelable.Creator
        public GameBean[] newArray(int size) {
            return new GameBean[size];
        }
    };
    public String editorRecommend;
    public String gameName;
    public int gameType;
    public String gameVersion;
    public String gameVersionCode;
    public String gameps;
    public String h5Url;
    public String icon;
    public int id;
    /**
     * Has no Parcel boolean form here, so writeToParcel sends it as 1 or 0 and the Parcel
     * constructor reads it back.
     */
    public boolean newGame;
    public String pkgName;
    public int platformVersion;
    public int playCount;
    public String playCountDesc;
    public int screenOrient;
    public List<SubType> subTypes;
    public int typeId;
    public String typeName;

    @Override // android.os.Parcelable
    public int describeContents() {
        return 0;
    }

    public int getId() {
        return this.id;
    }

    /**
     * Turns null into "", so a bean whose pkgName was never set still gives callers a non-null
     * value; the other string getters do the same except getSubTypes and SubType.getSubTypeName.
     */
    public String getPkgName() {
        String str = this.pkgName;
        return str == null ? "" : str;
    }

    public String getGameName() {
        String str = this.gameName;
        return str == null ? "" : str;
    }

    public String getIcon() {
        String str = this.icon;
        return str == null ? "" : str;
    }

    public String getGameVersion() {
        String str = this.gameVersion;
        return str == null ? "" : str;
    }

    public String getGameVersionCode() {
        String str = this.gameVersionCode;
        return str == null ? "" : str;
    }

    public int getPlatformVersion() {
        return this.platformVersion;
    }

    public int getScreenOrient() {
        return this.screenOrient;
    }

    public int getPlayCount() {
        return this.playCount;
    }

    public String getPlayCountDesc() {
        String str = this.playCountDesc;
        return str == null ? "" : str;
    }

    public boolean isNewGame() {
        return this.newGame;
    }

    public String getEditorRecommend() {
        String str = this.editorRecommend;
        return str == null ? "" : str;
    }

    public void setId(int id) {
        this.id = id;
    }

    public void setPkgName(String pkgName) {
        this.pkgName = pkgName;
    }

    public void setGameName(String gameName) {
        this.gameName = gameName;
    }

    public void setIcon(String icon) {
        this.icon = icon;
    }

    public void setGameVersion(String gameVersion) {
        this.gameVersion = gameVersion;
    }

    public void setGameVersionCode(String gameVersionCode) {
        this.gameVersionCode = gameVersionCode;
    }

    public void setPlatformVersion(int platformVersion) {
        this.platformVersion = platformVersion;
    }

    public void setScreenOrient(int screenOrient) {
        this.screenOrient = screenOrient;
    }

    public void setPlayCount(int playCount) {
        this.playCount = playCount;
    }

    public void setPlayCountDesc(String playCountDesc) {
        this.playCountDesc = playCountDesc;
    }

    public void setNewGame(boolean newGame) {
        this.newGame = newGame;
    }

    public void setEditorRecommend(String editorRecommend) {
        this.editorRecommend = editorRecommend;
    }

    public int getTypeId() {
        return this.typeId;
    }

    public String getTypeName() {
        String str = this.typeName;
        return str == null ? "" : str;
    }

    /**
     * Unlike the string getters, this can return null, so callers must check before iterating.
     */
    public List<SubType> getSubTypes() {
        return this.subTypes;
    }

    /** Name of the first sub type, or the default label when there is none. */
    public String getLabel() {
        SubType subType;
        List<SubType> list = this.subTypes;
        String name = null;
        // The name stays null when the list is null, the list is empty, or its first entry is
        // null; only the first sub type is ever looked at, so a list like [null, "Puzzle"] still
        // falls back to the default.
        if (!(list == null || list.size() <= 0 || (subType = this.subTypes.get(0)) == null)) {
            name = subType.getSubTypeName();
        }
        // isEmpty catches both a missing name and an empty one; for example, a first sub type with
        // subTypeName "" gives the resource label, not "".
        if (TextUtils.isEmpty(name)) {
            return ResourceUtils.INSTANCE.getString(R.mini_common_default_game_label);
        }
        return name;
    }

    public void setTypeId(int typeId) {
        this.typeId = typeId;
    }

    public void setTypeName(String typeName) {
        this.typeName = typeName;
    }

    public void setSubTypes(List<SubType> list) {
        this.subTypes = list;
    }

    public int getGameType() {
        return this.gameType;
    }

    public String getGameps() {
        String str = this.gameps;
        return str == null ? "" : str;
    }

    public String getH5Url() {
        String str = this.h5Url;
        return str == null ? "" : str;
    }

    public void setGameType(int gameType) {
        this.gameType = gameType;
    }

    public void setGameps(String gameps) {
        this.gameps = gameps;
    }

    public void setH5Url(String h5Url) {
        this.h5Url = h5Url;
    }

    @Override // android.os.Parcelable
    public void writeToParcel(Parcel dest, int flags) {
        // The order of these writes is the wire format: the Parcel constructor reads id, the
        // strings, the ints and the array in exactly this order.
        dest.writeInt(getId());
        // Writing through the getters means a null pkgName arrives on the other side as "", not
        // null.
        dest.writeString(getPkgName());
        dest.writeString(getGameName());
        dest.writeString(getIcon());
        dest.writeString(getGameVersion());
        dest.writeString(getGameVersionCode());
        dest.writeInt(getPlatformVersion());
        dest.writeInt(getScreenOrient());
        dest.writeInt(getPlayCount());
        dest.writeString(getPlayCountDesc());
        dest.writeInt(isNewGame() ? 1 : 0);
        dest.writeString(getEditorRecommend());
        dest.writeInt(getTypeId());
        dest.writeString(getTypeName());
        List<SubType> list = getSubTypes();
        // A null or empty list still writes an array so the reader stays aligned; a bean with
        // subTypes null therefore comes back with an empty list, not null.
        if (list == null || list.size() <= 0) {
            dest.writeParcelableArray(new SubType[0], flags);
        } else {
            dest.writeParcelableArray(list.toArray(new SubType[list.size()]), flags);
        }
        // These three fields follow the variable-length array, so the reader must consume the
        // array first.
        dest.writeInt(getGameType());
        dest.writeString(getH5Url());
        dest.writeString(getGameps());
    }

    /**
     * Leaves every field at its Java default (null, 0, false) for code that fills the bean through
     * setters or public fields.
     */
    public GameBean() {
    }

    /**
     * Must mirror writeToParcel field by field; reading one value out of order shifts every later
     * value.
     */
    public GameBean(Parcel in) {
        setId(in.readInt());
        setPkgName(in.readString());
        setGameName(in.readString());
        setIcon(in.readString());
        setGameVersion(in.readString());
        setGameVersionCode(in.readString());
        setPlatformVersion(in.readInt());
        setScreenOrient(in.readInt());
        setPlayCount(in.readInt());
        setPlayCountDesc(in.readString());
        // Only the exact value 1 means true; the writer never sends anything else.
        setNewGame(in.readInt() == 1);
        setEditorRecommend(in.readString());
        setTypeId(in.readInt());
        setTypeName(in.readString());
        // SubType's class loader is passed so the Parcel can find SubType.CREATOR for each
        // element; if a null array comes back, subTypes stays null.
        Parcelable[] subTypesInput = in.readParcelableArray(SubType.class.getClassLoader());
        if (subTypesInput != null) {
            List<SubType> subTypes = new ArrayList<>();
            for (Parcelable parcelable : subTypesInput) {
                // Entries that are not SubType instances are dropped, so the list can be shorter
                // than the array.
                if (parcelable instanceof SubType) {
                    subTypes.add((SubType) parcelable);
                }
            }
            setSubTypes(subTypes);
        }
        setGameType(in.readInt());
        setH5Url(in.readString());
        setGameps(in.readString());
    }

    /**
     * Holds one sub category as an id and a name, and is written and read as an int followed by a
     * string.
     */
    @NotProguard
    public static class SubType implements Parcelable {
        public static final Parcelable.Creator<SubType> CREATOR = new Parcelable.Creator<SubType>() {
            @Override // android.os.Parcelable.Creator
            public SubType createFromParcel(Parcel source) {
                return new SubType(source);
            }

            @Override // android.os.Parcelable.Creator
            public SubType[] newArray(int size) {
                return new SubType[size];
            }
        };
        public int subTypeId;
        public String subTypeName;

        @Override // android.os.Parcelable
        public int describeContents() {
            return 0;
        }

        public int getSubTypeId() {
            return this.subTypeId;
        }

        /**
         * Returns the raw field, which may be null; getLabel handles that through
         * TextUtils.isEmpty.
         */
        public String getSubTypeName() {
            return this.subTypeName;
        }

        public void setSubTypeId(int subTypeId) {
            this.subTypeId = subTypeId;
        }

        public void setSubTypeName(String subTypeName) {
            this.subTypeName = subTypeName;
        }

        @Override // android.os.Parcelable
        public void writeToParcel(Parcel dest, int flags) {
            // Id first, then name: this order must match the SubType Parcel constructor.
            dest.writeInt(this.subTypeId);
            dest.writeString(this.subTypeName);
        }

        public SubType() {
        }

        public SubType(Parcel in) {
            this.subTypeId = in.readInt();
            this.subTypeName = in.readString();
        }
    }
}
