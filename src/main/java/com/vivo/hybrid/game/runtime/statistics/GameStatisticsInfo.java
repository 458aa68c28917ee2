/*
 * Holds one game statistics record: a play duration plus Wi-Fi and mobile traffic counters,
 * optionally tagged with a date string. The JSONField annotations fix the serialized key names, so
 * renaming the Java fields does not change the JSON output, but changing the annotation names
 * does.
 */
package com.vivo.hybrid.game.runtime.statistics;

import com.vivo.hybrid.game.runtime.model.BaseEntity;

import com.alibaba.fastjson.annotation.JSONField;

/**
 * Game statistics data information.
 */
public class GameStatisticsInfo extends BaseEntity {
    @JSONField(name = "date")
    public String mDate;
    @JSONField(name = "duration")
    public long mDuration;
    @JSONField(name = "wifiFlow")
    public long mWifiFlow;
    @JSONField(name = "mobileFlow")
    public long mMobileFlow;

    public GameStatisticsInfo(String date, long duration, long wifiFlow, long mobileFlow) {
        mDate = date;
        mDuration = duration;
        mWifiFlow = wifiFlow;
        mMobileFlow = mobileFlow;
    }

    /**
     * GameStatisticsModel uses this form for summed totals, where no single day applies, so mDate
     * stays null.
     */
    public GameStatisticsInfo(long duration, long wifiFlow, long mobileFlow) {
        mDuration = duration;
        mWifiFlow = wifiFlow;
        mMobileFlow = mobileFlow;
    }

    public String getDate() {
        return mDate;
    }

    public long getDuration() {
        return mDuration;
    }

    public long getMobileFlow() {
        return mMobileFlow;
    }

    public long getWifiFlow() {
        return mWifiFlow;
    }

    public void setDate(String date) {
        mDate = date;
    }

    public void setDuration(long duration) {
        mDuration = duration;
    }

    public void setMobileFlow(long mobileFlow) {
        mMobileFlow = mobileFlow;
    }

    public void setWifiFlow(long wifiFlow) {
        mWifiFlow = wifiFlow;
    }
}
