/*
 * SubpackageDownloader is a singleton. download records the subpackage's URL and then queues fetch
 * on one worker thread, which reports back through the listener. downloadFromList replays a
 * recorded URL with fetch on the caller's thread, with no listener, into the game's archive file.
 * fetch streams the zip to disk, unpacks it under the resource root at <game>/<subRoot> and always
 * deletes the zip. isSubpackageReady needs both the game's cache entry and that unpacked folder.
 */
package shared.hybrid.game.service.install.rpk;

import android.content.Context;
import android.text.TextUtils;

import com.vivo.hybrid.game.runtime.RuntimeApplicationDelegate;
import com.vivo.hybrid.game.runtime.hapjs.cache.Cache;
import com.vivo.hybrid.game.runtime.hapjs.cache.CacheStorage;
import com.vivo.hybrid.game.runtime.hapjs.cache.ZipExtractor;

import util.Logger;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.URL;
import java.net.URLConnection;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Fetches a game's subpackage (a zip) and unpacks it into the folder of its root inside the installed
 * game's resources. The URLs it has fetched from make its download list.
 */
public class SubpackageDownloader {
    private static final String TAG = "SubpackageDownloader";
    private static final SubpackageDownloader INSTANCE = new SubpackageDownloader();
    /**
     * Keys join the game package and the subpackage name with "/", for example "game.a" and "sub1"
     * give "game.a/sub1". A repeated download overwrites the older URL.
     */
    private final Map<String, String> mDownloadList = new ConcurrentHashMap<>();
    /**
     * With a single thread, queued downloads run one at a time in the order download was called.
     */
    private final ExecutorService mExecutor = Executors.newSingleThreadExecutor();

    public interface DownloadListener {
        void onFail();

        void onSuccess();

        void progress(long progress, long max);
    }

    public static SubpackageDownloader getInstance() {
        return INSTANCE;
    }

    private static Context context() {
        return RuntimeApplicationDelegate.getInstance().getContext();
    }

    /**
     * A null or empty subRootName resolves to the game's own resource folder rather than a
     * subfolder.
     */
    private static File getSubpackageDir(String rpkPkgName, String subRootName) {
        File dir = new File(Cache.getResourceRootDir(context()), rpkPkgName);
        return TextUtils.isEmpty(subRootName) ? dir : new File(dir, subRootName);
    }

    /** The game is installed and its subpackage's root folder is unpacked. */
    public boolean isSubpackageReady(String rpkPkgName, String subPkgName, String subRootName) {
        return CacheStorage.getInstance(context()).getCache(rpkPkgName) != null
                && getSubpackageDir(rpkPkgName, subRootName).isDirectory();
    }

    /** Fetches the subpackage again from the URL it was last downloaded from; false when there is none. */
    public boolean downloadFromList(String rpkPkgName, String subPkgName, String subRootName) {
        // This is the key that download writes. With nothing recorded, the method returns false
        // without any network access.
        String url = mDownloadList.get(rpkPkgName + "/" + subPkgName);
        return url != null && fetch(rpkPkgName, subRootName, url,
                Cache.getArchiveFile(context(), rpkPkgName).getAbsolutePath(), null);
    }

    public void download(final String rpkPkgName, final String subPkgName, final String subRootName,
                         final String downloadUrl, final String targetPath, final DownloadListener listener) {
        // The URL is recorded before the fetch runs, so downloadFromList can retry it even if this
        // download fails.
        mDownloadList.put(rpkPkgName + "/" + subPkgName, downloadUrl);
        mExecutor.execute(new Runnable() {
            @Override
            public void run() {
                if (fetch(rpkPkgName, subRootName, downloadUrl, targetPath, listener)) {
                    listener.onSuccess();
                } else {
                    listener.onFail();
                }
            }
        });
    }

    /** The download goes to targetPath, is unpacked and then removed; true when the root folder is there. */
    private boolean fetch(String rpkPkgName, String subRootName, String downloadUrl, String targetPath,
                          DownloadListener listener) {
        File file = new File(targetPath);
        try {
            URLConnection connection = new URL(downloadUrl).openConnection();
            // URLConnection returns -1 here when the server sends no length, and progress then
            // receives max as -1.
            long total = connection.getContentLengthLong();
            try (InputStream in = connection.getInputStream(); OutputStream out = new FileOutputStream(file)) {
                byte[] buffer = new byte[8192];
                long written = 0;
                for (int n; (n = in.read(buffer)) > 0; ) {
                    out.write(buffer, 0, n);
                    written += n;
                    if (listener != null) {
                        listener.progress(written, total);
                    }
                }
            }
            // The zip is unpacked into the same folder that isSubpackageReady checks, so the two
            // agree on what "ready" means.
            File dir = getSubpackageDir(rpkPkgName, subRootName);
            ZipExtractor.create(file).extract(dir);
            // Success is judged only by whether that folder exists after extraction.
            return dir.isDirectory();
        } catch (IOException e) {
            // An IOException from connecting, copying or unpacking is logged with the URL and
            // turned into false.
            Logger.error(TAG, "subpackage download failed: " + downloadUrl, e);
            return false;
        } finally {
            // The archive is deleted on success and on failure alike, so targetPath only ever
            // holds a temporary file.
            file.delete();
        }
    }
}
