/*
 * Describes one installed game as a value record that can cross process boundaries through
 * Android's Parcel mechanism. writeToParcel writes the seven fields and the Parcel constructor
 * reads them back in the same fixed order. equals and hashCode both cover all seven fields, so two
 * records match only when every value is identical.
 */
package com.vivo.apf.hybrid.common.data;

import android.os.Parcel;
import android.os.Parcelable;

import com.vivo.minigamecenter.core.utils.NotProguard;

import java.util.Objects;

/**
 * Every field except lastUpdateTime is public and mutable, so changing one after an instance is
 * used as a hash key changes its hashCode.
 */
@NotProguard
public final class InstalledGame implements Parcelable {

    public static final int MODE_APP_COPY_APK = 0x0;

    public static final int MODE_APP_USE_OUTSIDE_APK = 0x1;

    public String packageName;

    public int appMode;

    public int flag;

    public int appId;

    public int versionCode;

    public String versionName;

    public final long lastUpdateTime;

    /**
     * The argument order puts versionName before versionCode, unlike the parcel layout, so
     * positional callers must follow this signature.
     */
    public InstalledGame(String packageName, int appMode, int flag, int appId,
        String versionName, int versionCode, long lastUpdateTime) {
        this.packageName = packageName;
        this.appMode = appMode;
        this.flag = flag;
        this.appId = appId;
        this.versionName = versionName;
        this.versionCode = versionCode;
        this.lastUpdateTime = lastUpdateTime;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Creator<InstalledGame> CREATOR = new Creator<InstalledGame>() {
        @Override
        public InstalledGame createFromParcel(Parcel source) {
            return new InstalledGame(source);
        }

        @Override
        public InstalledGame[] newArray(int size) {
            return new InstalledGame[size];
        }
    };

    @Override
    public boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }

        // Compares exact classes rather than using instanceof; because the class is final, the two
        // give the same result here.
        if (obj != null && InstalledGame.class == obj.getClass()) {
            InstalledGame installedGame = (InstalledGame) obj;
            return this.appMode == installedGame.appMode
                && this.flag == installedGame.flag
                && this.appId == installedGame.appId
                && this.versionCode == installedGame.versionCode
                && Objects.equals(this.versionName, installedGame.versionName)
                && Objects.equals(this.packageName, installedGame.packageName)
                && this.lastUpdateTime == installedGame.lastUpdateTime;
        }

        return false;
    }

    @Override
    public int hashCode() {
        return Objects.hash(appMode, flag, appId, versionName, versionCode, packageName,
            lastUpdateTime);
    }

    @Override
    public String toString() {
        return super.toString();
    }

    /**
     * This order is the wire format: packageName, appMode, flag, appId, versionCode, versionName,
     * lastUpdateTime. Any reordering must be mirrored in the Parcel constructor, or values land in
     * the wrong fields.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(packageName);
        dest.writeInt(appMode);
        dest.writeInt(flag);
        dest.writeInt(appId);
        dest.writeInt(versionCode);
        dest.writeString(versionName);
        dest.writeLong(lastUpdateTime);
    }

    /**
     * Reads fields in exactly the order writeToParcel wrote them; CREATOR calls this when
     * unparcelling.
     */
    public InstalledGame(Parcel source) {
        packageName = source.readString();
        appMode = source.readInt();
        flag = source.readInt();
        appId = source.readInt();
        versionCode = source.readInt();
        versionName = source.readString();
        lastUpdateTime = source.readLong();
    }
}
