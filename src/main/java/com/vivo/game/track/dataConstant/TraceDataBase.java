/*
 * Carries tracking data: an origin id, optional key/value params, and event, download and exposure
 * ids, and copies the params into request maps. The setters for the origin, event and download ids
 * ignore null or empty input, and the param map is created only on the first add. generateParams
 * copies the map and then adds the origin under "origin", while generateTraceParams copies the map
 * alone. Instances travel either as Serializable or through a Parcel, where the Parcel constructor
 * reads fields in the same order writeToParcel writes them.
 */
package com.vivo.game.track.dataConstant;

import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;

import java.io.Serializable;
import java.util.HashMap;

/**
 * 所有TraceData的基类
 */
public class TraceDataBase implements Serializable, Parcelable {
    protected String mTraceId = "";
    /**
     * Stays null until a param is added or a Parcel supplies one, so every reader checks for null
     * first.
     */
    protected HashMap<String, String> mTraceMap = null;
    protected String eventId = "";
    protected String downloadId="";
    protected String exposureEventId = "";

    public TraceDataBase() {
    }

    public String getTraceId() {
        return mTraceId;
    }

    public void setTraceId(String traceId) {
        if (!TextUtils.isEmpty(traceId)) {
            mTraceId = traceId;
        }
    }

    public HashMap<String, String> getTraceMap() {
        return mTraceMap;
    }

    public String getKeyValue(String key) {
        if (mTraceMap == null) {
            return null;
        }
        return mTraceMap.get(key);
    }

    /**
     * Falls back to downloadId when eventId is empty: with eventId "" and downloadId "d1", this
     * returns "d1".
     */
    public String getEventId() {
        if (!TextUtils.isEmpty(eventId)) {
            return eventId;
        }
        return downloadId;
    }

    public String getExposureEventId() {
        return exposureEventId;
    }

    /**
     * Unlike the other id setters, this one stores null or empty values as given.
     */
    public void setExposureEventId(String eventId) {
        this.exposureEventId = eventId;
    }

    public void setEventId(String eventId) {
        if (!TextUtils.isEmpty(eventId)) {
            this.eventId = eventId;
        }
    }

    public void setDownloadId(String downloadId) {
        if (!TextUtils.isEmpty(downloadId)) {
            this.downloadId = downloadId;
        }
    }

    public String getDownloadId() {
        return downloadId;
    }

    public void addTraceParam(String key, String value) {
        if (mTraceMap == null) {
            mTraceMap = new HashMap<>();
        }
        mTraceMap.put(key, value);
    }

    public void addTraceMap(HashMap<String, String> map) {
        if (map == null) {
            return;
        }
        if (mTraceMap == null) {
            mTraceMap = new HashMap<>();
        }
        mTraceMap.putAll(map);
    }

    public void generateParams(HashMap<String, String> params) {
        if (null != mTraceMap) {
            params.putAll(mTraceMap);
        }
        // Put after the map is copied, so an "origin" entry from the map is overwritten by
        // mTraceId.
        params.put("origin", String.valueOf(mTraceId));
    }

    public void generateTraceParams(HashMap<String, String> params) {
        if (null != mTraceMap) {
            params.putAll(mTraceMap);
        }
    }


    public static final Creator<TraceDataBase> CREATOR = new Creator<TraceDataBase>() {
        @Override
        public TraceDataBase createFromParcel(Parcel in) {
            return new TraceDataBase(in);
        }

        @Override
        public TraceDataBase[] newArray(int size) {
            return new TraceDataBase[size];
        }
    };

    /**
     * Reads fields in exactly the order writeToParcel writes them; changing one side alone
     * misaligns every later field.
     */
    public TraceDataBase(Parcel in) {
        mTraceId = in.readString();
        mTraceMap = (HashMap<String, String>) in.readSerializable();
        eventId = in.readString();
        downloadId = in.readString();
        exposureEventId = in.readString();
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(mTraceId);
        dest.writeSerializable(mTraceMap);
        dest.writeString(eventId);
        dest.writeString(downloadId);
        dest.writeString(exposureEventId);
    }
}
