// Stand-in for the engine's frame-statistics monitor: it only records that it was started.
package base.hybrid.game.engine.monitor;

public final class FrameStatsMonitor {
    private static final FrameStatsMonitor INSTANCE = new FrameStatsMonitor();
    private volatile boolean mRunning;

    public static FrameStatsMonitor getInstance() {
        return INSTANCE;
    }

    public boolean isRunning() {
        return mRunning;
    }

    public void start() {
        mRunning = true;
    }
}
