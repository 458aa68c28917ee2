/*
 * Holds the data for one game entry, with its nested sub-type list, and moves it through an
 * Android Parcel. writeToParcel and the Parcel constructor are mirror images: they write and read
 * the same fields in the same fixed order, and both must change together. The sub-types travel as
 * a Parcelable array of the nested SubType class, which has its own two-field layout. getLabel
 * derives a display label from the first sub-type and falls back to a string resource when there
 * is none.
 */
package com.vivo.minigamecenter.bean;

import android.os.Parcel;
import android.os.Parcelable;
import android.support.annotation.NonNull;
import android.text.TextUtils;

import app.minigame.common.bean.GameBeanCreator;
import app.minigame.common.bean.SubTypeCreator;
import app.minigame.common.core.utils.ResourceUtils;

import com.vivo.minigamecenter.R;
import com.vivo.minigamecenter.core.utils.NotProguard;

import java.util.ArrayList;
import java.util.List;

@NotProguard
public class GameBean implements Parcelable {

    /**
     * Android's Parcel machinery looks up this static field by name to rebuild instances, so it
     * must stay public, static and named CREATOR.
     */
    public static final Parcelable.Creator<GameBean> CREATOR = new GameBeanCreator();
    public String editorRecommend;
    public String gameName;
    public int gameType;
    public String gameVersion;
    public String gameVersionCode;
    public String gameps;
    public String h5Url;
    public String icon;
    public int id;
    public boolean newGame;
    public String pkgName;
    public int platformVersion;
    public int playCount;
    public String playCountDesc;
    public int screenOrient;
    public List<SubType> subTypes;
    public int typeId;
    public String typeName;

    public GameBean() {}

    /**
     * Reads fields in exactly the order writeToParcel writes them. Parcel values carry no names,
     * so a single mismatch shifts every later read onto the wrong value.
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
        // The boolean travels as an int, so any value other than 1 reads as false.
        setNewGame(in.readInt() == 1);
        setEditorRecommend(in.readString());
        setTypeId(in.readInt());
        setTypeName(in.readString());
        // The SubType class loader is passed so the array elements can be resolved back to SubType
        // instances.
        Parcelable[] parcelables = in.readParcelableArray(SubType.class.getClassLoader());
        // writeToParcel always writes an array, never null, so after a round trip subTypes is a
        // list, possibly empty. It stays null only if the incoming parcel holds a null array.
        if (parcelables != null) {
            List<SubType> subTypes = new ArrayList<>();
            for (Parcelable parcelable : parcelables) {
                // Elements that are not SubType are silently dropped rather than failing the read.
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
     * The creator argument is ignored; this only delegates to the single-argument constructor.
     */
    public GameBean(Parcel in, GameBeanCreator creator) {
        this(in);
    }

    @Override
    public int describeContents() {
        // Zero means the written data holds no file descriptors.
        return 0;
    }

    /**
     * The field order here defines the wire layout that the Parcel constructor reads back.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(getId());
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
        List<SubType> subTypes = getSubTypes();
        // Null and empty lists are both written as a zero-length array. A bean sent with null
        // subTypes therefore arrives with an empty list instead of null.
        if (subTypes != null && subTypes.size() > 0) {
            dest.writeParcelableArray(subTypes.toArray(new SubType[subTypes.size()]), flags);
        } else {
            dest.writeParcelableArray(new SubType[0], flags);
        }
        dest.writeInt(getGameType());
        dest.writeString(getH5Url());
        dest.writeString(getGameps());
    }

    public String getEditorRecommend() {
        return editorRecommend;
    }

    public void setEditorRecommend(String editorRecommend) {
        this.editorRecommend = editorRecommend;
    }

    public String getGameName() {
        return gameName;
    }

    public void setGameName(String gameName) {
        this.gameName = gameName;
    }

    public int getGameType() {
        return gameType;
    }

    public void setGameType(int gameType) {
        this.gameType = gameType;
    }

    public String getGameVersion() {
        return gameVersion;
    }

    public void setGameVersion(String gameVersion) {
        this.gameVersion = gameVersion;
    }

    public String getGameVersionCode() {
        return gameVersionCode;
    }

    public void setGameVersionCode(String gameVersionCode) {
        this.gameVersionCode = gameVersionCode;
    }

    public String getGameps() {
        return gameps;
    }

    public void setGameps(String gameps) {
        this.gameps = gameps;
    }

    public String getH5Url() {
        return h5Url;
    }

    public void setH5Url(String h5Url) {
        this.h5Url = h5Url;
    }

    public String getIcon() {
        return icon;
    }

    public void setIcon(String icon) {
        this.icon = icon;
    }

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public boolean isNewGame() {
        return newGame;
    }

    public void setNewGame(boolean newGame) {
        this.newGame = newGame;
    }

    public String getPkgName() {
        return pkgName;
    }

    public void setPkgName(String pkgName) {
        this.pkgName = pkgName;
    }

    public int getPlatformVersion() {
        return platformVersion;
    }

    public void setPlatformVersion(int platformVersion) {
        this.platformVersion = platformVersion;
    }

    public int getPlayCount() {
        return playCount;
    }

    public void setPlayCount(int playCount) {
        this.playCount = playCount;
    }

    public String getPlayCountDesc() {
        return playCountDesc;
    }

    public void setPlayCountDesc(String playCountDesc) {
        this.playCountDesc = playCountDesc;
    }

    public int getScreenOrient() {
        return screenOrient;
    }

    public void setScreenOrient(int screenOrient) {
        this.screenOrient = screenOrient;
    }

    public List<SubType> getSubTypes() {
        return subTypes;
    }

    /**
     * Never returns null or an empty string. For example, if the first sub-type is named "Puzzle",
     * the result is "Puzzle". If that name is empty, the first element is null, or the list is
     * null or empty, the result is the default label resource. Only index 0 is checked; later
     * sub-types are never consulted.
     */
    @NonNull
    public String getLabel() {
        String label = null;
        if (subTypes != null && subTypes.size() > 0) {
            SubType subType = subTypes.get(0);
            if (subType != null) {
                label = subType.getSubTypeName();
            }
        }

        if (TextUtils.isEmpty(label)) {
            // ResourceUtils.getString must be able to resolve resources when this runs, because
            // the fallback path calls it.
            label = ResourceUtils.getString(R.string.mini_default_game_label);
        }
        return label;
    }

    public void setSubTypes(List<SubType> subTypes) {
        this.subTypes = subTypes;
    }

    public int getTypeId() {
        return typeId;
    }

    public void setTypeId(int typeId) {
        this.typeId = typeId;
    }

    public String getTypeName() {
        return typeName;
    }

    public void setTypeName(String typeName) {
        this.typeName = typeName;
    }


    @NotProguard
    public static class SubType implements Parcelable {

        /**
         * The parent's Parcel constructor needs this creator to rebuild each element of the
         * sub-type array.
         */
        public static final Parcelable.Creator<SubType> CREATOR = new SubTypeCreator();
        public int subTypeId;
        public String subTypeName;

        public SubType() {
        }

        /**
         * Reads the id and then the name, matching the order used by this class's writeToParcel.
         */
        public SubType(Parcel in) {
            subTypeId = in.readInt();
            subTypeName = in.readString();
        }

        /**
         * As in the outer class, the creator argument is unused and this only delegates.
         */
        public SubType(Parcel in, GameBeanCreator creator) {
            this(in);
        }

        @Override
        public int describeContents() {
            return 0;
        }

        /**
         * Field order must match the SubType Parcel constructor: the int id first, then the name.
         */
        @Override
        public void writeToParcel(Parcel dest, int flags) {
            dest.writeInt(subTypeId);
            dest.writeString(subTypeName);
        }

        public int getSubTypeId() {
            return subTypeId;
        }

        public void setSubTypeId(int subTypeId) {
            this.subTypeId = subTypeId;
        }

        public String getSubTypeName() {
            return subTypeName;
        }

        public void setSubTypeName(String subTypeName) {
            this.subTypeName = subTypeName;
        }
    }

}
