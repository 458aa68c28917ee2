package app.core.ui.event;

/** What the platform's events carry about the app that sends them: its version code. */
public class EventInfo {
    private final int versionCode;

    public EventInfo(int versionCode) {
        this.versionCode = versionCode;
    }

    public int getVersionCode() {
        return versionCode;
    }
}
