/*
 * Counts image-load requests and failures, keyed by the throwable's simple class name, in a
 * process-wide singleton. Both counting methods return without counting unless setEnabled(true)
 * was called and ImageLoader reports that it is not disabled. Counts are held only in the
 * concurrent map and survive for the life of the process.
 */
package vgame.imagetrack;

import android.content.SharedPreferences;

import app.image2.ImageLoader;
import com.vivo.game.util.AppUtils;
import log.LogHelper;

import java.util.concurrent.ConcurrentHashMap;

public class ImageLoadTracker {

    public SharedPreferences preferences = openPreferences();
    /**
     * Keys are each counted throwable's simple class name plus the fixed key "request_count".
     */
    public final ConcurrentHashMap<String, Integer> counters = new ConcurrentHashMap<>();
    /**
     * False by default, so nothing is counted until setEnabled(true) is called.
     */
    public boolean enabled;

    /**
     * The JVM creates INSTANCE once, on the first getInstance call, which also opens the
     * preferences at that point.
     */
    public static class SingletonHolder {
        public static final ImageLoadTracker INSTANCE = new ImageLoadTracker();
    }

    public static ImageLoadTracker getInstance() {
        return SingletonHolder.INSTANCE;
    }

    public final SharedPreferences openPreferences() {
        return AppUtils.getApp().getSharedPreferences("com.vivo.game.IMAGE_MONITOR", 0);
    }

    public void setEnabled(boolean enabled) {
        this.enabled = enabled;
    }

    public void countException(Throwable throwable) {
        if (!enabled) {
            return;
        }
        if (ImageLoader.getInstance().isDisabled()) {
            return;
        }
        if (throwable == null) {
            return;
        }
        try {
            String name = throwable.getClass().getSimpleName();
            // merge inserts 1 for a new key or adds 1 atomically; for example, two IOExceptions
            // leave "IOException" mapped to 2.
            counters.merge(name, 1, Integer::sum);
        } catch (Exception e) {
            LogHelper.debug("VGameImageLoaderTrack", e.toString());
        }
    }

    public void countRequest() {
        if (!enabled) {
            return;
        }
        if (ImageLoader.getInstance().isDisabled()) {
            return;
        }
        try {
            counters.merge("request_count", 1, Integer::sum);
        } catch (Exception e) {
            LogHelper.debug("VGameImageLoaderTrack", e.toString());
        }
    }

}
