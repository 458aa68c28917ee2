// Stand-in for the platform's launch recorder: it keeps, per game, the last launch that the game
// process told of (its time and process id).
package lib.hybrid.runtime.remote.launch;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public final class AppLaunchRecorder {
    private static final AppLaunchRecorder INSTANCE = new AppLaunchRecorder();
    private final Map<String, LaunchRecord> mRecords = new ConcurrentHashMap<>();

    private AppLaunchRecorder() {
    }

    public static AppLaunchRecorder getInstance() {
        return INSTANCE;
    }

    public void record(String packageName, long launchTime, int pid) {
        mRecords.put(packageName, new LaunchRecord(packageName, launchTime, pid));
    }

    /** The game's last launch, or null when it wasn't launched. */
    public LaunchRecord getAppItem(String packageName) {
        return mRecords.get(packageName);
    }

    /** Every game's last launch. */
    public java.util.Collection<LaunchRecord> getRecords() {
        return mRecords.values();
    }

    public static class LaunchRecord {
        public final String packageName;
        public final long launchTime;
        public final int pid;

        LaunchRecord(String packageName, long launchTime, int pid) {
            this.packageName = packageName;
            this.launchTime = launchTime;
            this.pid = pid;
        }
    }
}
