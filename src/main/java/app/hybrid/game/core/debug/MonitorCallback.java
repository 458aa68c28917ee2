package app.hybrid.game.core.debug;

import com.vivo.hybrid.game.debug.DebugManager;

import util.Logger;

/** Receives the monitor thread's samples for the debug manager's activity. */
public class MonitorCallback {
    private final DebugManager mManager;

    public MonitorCallback(DebugManager manager) {
        mManager = manager;
    }

    public void onSample(long usedMemoryKb) {
        Logger.debug("DebugManager", DebugManager.getActivityName(mManager) + " memory " + usedMemoryKb + " KB");
    }
}
