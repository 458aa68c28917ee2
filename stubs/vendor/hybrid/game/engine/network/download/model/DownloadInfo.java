// Stand-in for the game engine's download library: one download's key, target file and state
// (1 running, 3 done, 4 failed, 5 cancelled).
package vendor.hybrid.game.engine.network.download.model;

public class DownloadInfo {
    public static final int STATE_RUNNING = 1;
    public static final int STATE_SUCCESS = 3;
    public static final int STATE_FAILED = 4;
    public static final int STATE_CANCELLED = 5;

    private final String mDownloadKey;
    private final String mFilePath;
    private volatile int mState;

    public DownloadInfo(String downloadKey, String filePath) {
        mDownloadKey = downloadKey;
        mFilePath = filePath;
    }

    public String getDownloadKey() {
        return mDownloadKey;
    }

    public String getFilePath() {
        return mFilePath;
    }

    public int getState() {
        return mState;
    }

    public void setState(int state) {
        mState = state;
    }
}
