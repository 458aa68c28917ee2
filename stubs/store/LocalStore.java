// Stand-in for the vendor HTTP-DNS SDK's local store: the app details stamped on DNS events.
package store;

import session.SessionInfo;

public class LocalStore extends SessionInfo {
    public LocalStore(String appName, String appVersion, String sdkVersion, String uid) {
        super(appName, appVersion, sdkVersion, uid);
    }
}
