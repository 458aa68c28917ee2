/*
 * Plain holder for two version name and code pairs, one for the package and one for the platform,
 * filled in through setters.
 */
package com.vivo.apf.sdk.hybrid;

/**
 * 联壁包信息
 */
public class HybridPlatformInfo {

    /**
     * Until set, the names are null and the codes are 0.
     */
    private String mPkgVersionName;
    private int mPkgVersionCode;
    private String mPlatformVersionName;
    private int mPlatformVersionCode;

    public int getPkgVersionCode() {
        return mPkgVersionCode;
    }

    public String getPkgVersionName() {
        return mPkgVersionName;
    }

    public int getPlatformVersionCode() {
        return mPlatformVersionCode;
    }

    public String getPlatformVersionName() {
        return mPlatformVersionName;
    }

    public void setPkgVersionCode(int pkgVersionCode) {
        this.mPkgVersionCode = pkgVersionCode;
    }

    public void setPkgVersionName(String pkgVersionName) {
        this.mPkgVersionName = pkgVersionName;
    }

    public void setPlatformVersionCode(int platformVersionCode) {
        this.mPlatformVersionCode = platformVersionCode;
    }

    public void setPlatformVersionName(String platformVersionName) {
        this.mPlatformVersionName = platformVersionName;
    }
}
