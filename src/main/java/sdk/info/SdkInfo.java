/*
 * Holds one SDK client's settings as mutable fields with getters and setters, plus a SecurityKey
 * built during construction. Setting the package name or the SDK version rebuilds shortPackageName
 * from the current packageName, so the short name follows later package changes. Flags are packed
 * into one int and read back a byte at a time through getFlagByte.
 */
package sdk.info;

import android.content.Context;
import android.text.TextUtils;

import com.vivo.seckeysdk.platform.utils.SecurityKeyProxy;

import security.SecurityKey;

public class SdkInfo {

    public String appName;
    public String packageName;
    public String shortPackageName;
    public String sdkVersion;
    public String key;
    public String token;
    public int bitFlags;
    public long lastUpdateTime;
    /**
     * deadline starts at Long.MAX_VALUE and type at 2 until their setters are called.
     */
    public long deadline = Long.MAX_VALUE;
    public int type = 2;

    public int pollInterval;
    public int retryCount;

    public Context context;
    public SecurityKey securityKeyProxy;

    public SdkInfo() {
        // createSecurityKeyProxy is public and overridable and runs inside the constructor, so an
        // override executes before a subclass's own field initializers have run.
        this.securityKeyProxy = createSecurityKeyProxy();
    }

    public long getLastUpdateTime() {
        return this.lastUpdateTime;
    }

    public String getKey() {
        return this.key;
    }

    /**
     * Each call returns a new SecurityKeyProxy; only the one made in the constructor is stored and
     * returned by getSecurityKeyProxy.
     */
    public SecurityKey createSecurityKeyProxy() {
        return new SecurityKeyProxy();
    }

    public void setType(int type) {
        this.type = type;
    }

    public void setDeadline(long deadline) {
        this.deadline = deadline;
    }

    public void setContext(Context context) {
        this.context = context;
    }

    public void setPackageName(String packageName) {
        this.packageName = packageName;
        this.updateShortName(packageName);
    }

    // Returns one byte of the packed flags: 1 = lowest byte, 2 = second, 4 = third.
    public int getFlagByte(int index) {
        int value = 0;
        // Any index other than 1, 2 or 4 leaves value at 0; for example, bitFlags 0x00123456 with
        // index 2 shifts to 0x1234 and masks to 0x34.
        switch (index) {
            case 1:
                value = this.bitFlags;
                break;
            case 2:
                value = this.bitFlags >> 8;
                break;
            case 4:
                value = this.bitFlags >> 16;
        }

        // The mask keeps only the low eight bits, so sign bits that >> copies in for a negative
        // bitFlags never reach the result.
        return value & 255;
    }

    public SecurityKey getSecurityKeyProxy() {
        return this.securityKeyProxy;
    }

    public void setLastUpdateTime(long lastUpdateTime) {
        this.lastUpdateTime = lastUpdateTime;
    }

    public void setAppName(String appName) {
        this.appName = appName;
    }

    public String getPackageName() {
        return this.packageName;
    }

    public void setBitFlags(int bitFlags) {
        this.bitFlags = bitFlags;
    }

    public void setSdkVersion(String sdkVersion) {
        this.sdkVersion = sdkVersion;
        // shortPackageName is rebuilt from the current package name.
        this.updateShortName(this.packageName);
    }

    public Context getContext() {
        return this.context;
    }

    public void setRetryCount(int retryCount) {
        this.retryCount = retryCount;
    }

    public void setToken(String token) {
        this.token = token;
    }

    public int getType() {
        return this.type;
    }

    public void setPollInterval(int pollInterval) {
        this.pollInterval = pollInterval;
    }

    public void setKey(String key) {
        this.key = key;
    }

    public String getAppName() {
        return this.appName;
    }

    /**
     * For null or empty input the short name is "unknown"; otherwise it is the text after the last
     * dot.
     */
    public final void updateShortName(String name) {
        this.shortPackageName = name;
        if (name != null && !TextUtils.isEmpty(name)) {
            int dotIndex = name.lastIndexOf('.');
            // A name with no dot keeps the whole name assigned above.
            if (dotIndex != -1) {
                this.shortPackageName = name.substring(dotIndex + 1);
            }
        } else {
            this.shortPackageName = "unknown";
        }

        // Names of 16 characters or fewer are kept, and longer ones are cut to their first 15;
        // "com.example.verylongmodulename" gives "verylongmodulename" (18 characters), then
        // "verylongmodulen".
        if (this.shortPackageName.length() > 16) {
            this.shortPackageName = this.shortPackageName.substring(0, 15);
        }

    }

    public String getSdkVersion() {
        return this.sdkVersion;
    }

    public String getShortPackageName() {
        return this.shortPackageName;
    }

    public String getToken() {
        return this.token;
    }

    public int getRetryCount() {
        return this.retryCount;
    }

    public int getPollInterval() {
        return this.pollInterval;
    }

    public long getDeadline() {
        return this.deadline;
    }
}
