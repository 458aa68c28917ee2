/*
 * Keeps process-wide ad state in one lazily created instance: whether rewarded ads hit a fill-rate
 * error, and how many times banner and interstitial ads were closed.
 */
package com.vivo.hybrid.game.feature.ad;

/**
 * 广告相关控制.
 */
public class AdManager {
    public static AdManager sInstance;

    public boolean mRewardedAdFillRateError = false;
    public int mBannerAdCloseTimes = 0;
    public int mInsertAdCloseTimes = 0;

    /**
     * The method is synchronized so that concurrent first calls still create only one instance.
     * The field accessors are not synchronized.
     */
    public static synchronized AdManager getInstance() {
        if (sInstance == null) {
            sInstance = new AdManager();
        }
        return sInstance;
    }

    public int getBannerAdCloseTimes() {
        return mBannerAdCloseTimes;
    }

    public int getInsertAdCloseTimes() {
        return mInsertAdCloseTimes;
    }

    public boolean isRewardedAdFillRateError() {
        return mRewardedAdFillRateError;
    }

    /**
     * Overwrites the count rather than adding to it, so callers must pass the new total.
     */
    public void setBannerAdCloseTimes(int closeTimes) {
        this.mBannerAdCloseTimes = closeTimes;
    }

    public void setInsertAdCloseTimes(int closeTimes) {
        this.mInsertAdCloseTimes = closeTimes;
    }

    public void setRewardedAdFillRateError(boolean mRewardedAdFillRateError) {
        this.mRewardedAdFillRateError = mRewardedAdFillRateError;
    }

}
