// Stand-in for the platform's keep-alive manager: it keeps, per game, the process that asked to be
// kept alive; the platform's way of keeping that process alive is in no file.
package lib.hybrid.runtime.game.alive;

import android.content.Context;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public final class GameAliveManager {
    private static final GameAliveManager INSTANCE = new GameAliveManager();
    private final Map<String, AliveInfo> mAliveInfos = new ConcurrentHashMap<>();

    private GameAliveManager() {
    }

    public static GameAliveManager getInstance() {
        return INSTANCE;
    }

    public void register(Context context, String appId, AliveInfo info) {
        mAliveInfos.put(appId, info);
    }

    public void unregister(String appId) {
        mAliveInfos.remove(appId);
    }

    public static class AliveInfo {
        public final String appId;
        public final int pid;
        public final String processName;

        public AliveInfo(String appId, int pid, String processName) {
            this.appId = appId;
            this.pid = pid;
            this.processName = processName;
        }
    }
}
