/*
 * A parcelable cache entry that holds a string key, a string value and the time the entry was
 * created. Reading from a parcel takes the fields in the same order writeToParcel writes them, so
 * the two must change together.
 */
package com.evmerel.account.base.data;

import android.os.Parcel;
import android.os.Parcelable;
import android.os.SystemClock;

public class AccountInfoCacheBean implements Parcelable {
    public static final Parcelable.Creator<AccountInfoCacheBean> CREATOR = new Parcelable.Creator<AccountInfoCacheBean>() {
        @Override
        public AccountInfoCacheBean createFromParcel(Parcel source) {
            return new AccountInfoCacheBean(source);
        }

        @Override
        public AccountInfoCacheBean[] newArray(int size) {
            return new AccountInfoCacheBean[size];
        }
    };
    public String cacheKey;
    public String cacheValue;
    /**
     * Milliseconds since boot from SystemClock.elapsedRealtime, counting deep sleep; it is not
     * wall-clock time and restarts from zero after a reboot.
     */
    public long cacheTime;

    public AccountInfoCacheBean(Parcel parcel) {
        this.cacheKey = parcel.readString();
        this.cacheValue = parcel.readString();
        this.cacheTime = parcel.readLong();
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel parcel, int flags) {
        parcel.writeString(this.cacheKey);
        parcel.writeString(this.cacheValue);
        parcel.writeLong(this.cacheTime);
    }

    public AccountInfoCacheBean(String cacheKey, String cacheValue) {
        this.cacheKey = cacheKey;
        this.cacheValue = cacheValue;
        this.cacheTime = SystemClock.elapsedRealtime();
    }
}
