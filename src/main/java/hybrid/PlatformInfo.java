/*
 * Plain holder filled by HybridManager.getPlatformInfo. versionCode and versionName come from the
 * platform package, platformVersion and its name come from that package's meta-data, and every
 * field stays 0 or null when the package cannot be read.
 */
package hybrid;

public class PlatformInfo {
    public int versionCode;
    public String versionName;
    public int platformVersion;
    public String platformVersionName;

    public int getVersionCode() {
        return versionCode;
    }

    public String getVersionName() {
        return versionName;
    }

    public int getPlatformVersion() {
        return platformVersion;
    }

    public String getPlatformVersionName() {
        return platformVersionName;
    }

    public void setVersionCode(int versionCode) {
        this.versionCode = versionCode;
    }

    public void setVersionName(String versionName) {
        this.versionName = versionName;
    }

    public void setPlatformVersion(int platformVersion) {
        this.platformVersion = platformVersion;
    }

    public void setPlatformVersionName(String platformVersionName) {
        this.platformVersionName = platformVersionName;
    }
}
