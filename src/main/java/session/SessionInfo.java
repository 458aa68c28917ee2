/*
 * Holds the app name, app version, SDK version and uid of a session as an immutable value; the
 * constructor stores each argument exactly as given, and each getter returns it unchanged.
 */
package session;

/** App and SDK details that BaseCollector stamps on every DNS event it sends. */
public class SessionInfo {
    /**
     * All four fields are final and are not checked, so a null passed to the constructor stays
     * null for the object's whole life.
     */
    private final String appName;
    private final String appVersion;
    private final String sdkVersion;
    private final String uid;

    public SessionInfo(String appName, String appVersion, String sdkVersion, String uid) {
        this.appName = appName;
        this.appVersion = appVersion;
        this.sdkVersion = sdkVersion;
        this.uid = uid;
    }

    public String getAppName() {
        return appName;
    }

    public String getAppVersion() {
        return appVersion;
    }

    public String getSdkVersion() {
        return sdkVersion;
    }

    public String getUid() {
        return uid;
    }
}
