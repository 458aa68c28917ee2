package com.vivo.hybrid.game.runtime.hapjs.bridge;

import android.content.Context;
import android.content.SharedPreferences;
import android.net.Uri;

import com.vivo.hybrid.game.runtime.hapjs.cache.Cache;
import com.vivo.hybrid.game.runtime.hapjs.cache.CacheStorage;
import com.vivo.hybrid.game.runtime.hapjs.model.AppInfo;

import java.io.File;
import java.io.IOException;

/**
 * One game's view of storage: its files live under app/<package> in the host's files and cache
 * folders, and the script names them by internal:// URIs (internal://files/..., internal://cache/...,
 * internal://tmp/...).
 */
public class ApplicationContext {
    public static final String INTERNAL_PREFIX = "internal://";
    private static final String FILES = "files";
    private static final String CACHE = "cache";
    private static final String TMP = "tmp";

    protected final Context mContext;
    protected final String mPackage;

    public ApplicationContext(Context context, String pkg) {
        mContext = context;
        mPackage = pkg;
    }

    public Context getContext() {
        return mContext;
    }

    public String getPackage() {
        return mPackage;
    }

    public String getPackageName() {
        return mPackage;
    }

    /** The game's own name and icon, from its installed package; null when it isn't installed. */
    public String getName() {
        // Name and icon come from the package's cache entry in CacheStorage, and getIcon likewise
        // answers null when there is no entry.
        Cache cache = CacheStorage.getInstance(mContext).getCache(mPackage);
        AppInfo info = cache == null ? null : cache.getAppInfo();
        return info == null ? null : info.getName();
    }

    public Uri getIcon() {
        Cache cache = CacheStorage.getInstance(mContext).getCache(mPackage);
        return cache == null ? null : cache.getIconUri();
    }

    public SharedPreferences getSharedPreference() {
        // Preferences are kept in a file named after the package, so each game's preferences are
        // separate from other games'.
        return mContext.getSharedPreferences(mPackage, Context.MODE_PRIVATE);
    }

    private static File dir(File base, String pkg) {
        File dir = new File(base, "app" + File.separator + pkg);
        // The mkdirs result is ignored, so a folder that cannot be made is still returned and
        // fails only when it is used.
        dir.mkdirs();
        return dir;
    }

    public File getFilesDir() {
        return dir(mContext.getFilesDir(), mPackage);
    }

    public File getCacheDir() {
        return dir(mContext.getCacheDir(), mPackage);
    }

    /** The game's own databases live apart from the host's, under app/<package>. */
    public File getDatabasePath(String name) {
        // Example: for name "a.db" the file is <host database folder>/app/<pkg>/a.db.
        File dir = new File(mContext.getDatabasePath(name).getParentFile(), "app" + File.separator + mPackage);
        dir.mkdirs();
        return new File(dir, name);
    }

    private File getTmpDir() {
        // Tmp sits inside the game's cache folder, so a tmp file is also under the cache root.
        File dir = new File(getCacheDir(), TMP);
        dir.mkdirs();
        return dir;
    }

    /** internal://files/a/b gives <files>/app/<pkg>/a/b; a path that leaves its root gives null. */
    public File getUnderlyingFile(String internalUri) {
        if (internalUri == null || !internalUri.startsWith(INTERNAL_PREFIX)) {
            return null;
        }
        String rest = internalUri.substring(INTERNAL_PREFIX.length());
        int slash = rest.indexOf('/');
        String root = slash < 0 ? rest : rest.substring(0, slash);
        String path = slash < 0 ? "" : rest.substring(slash + 1);
        File base = FILES.equals(root) ? getFilesDir() : CACHE.equals(root) ? getCacheDir()
                : TMP.equals(root) ? getTmpDir() : null;
        if (base == null) {
            return null;
        }
        File file = path.isEmpty() ? base : new File(base, path);
        try {
            String canonical = file.getCanonicalPath();
            String baseCanonical = base.getCanonicalPath();
            return canonical.equals(baseCanonical) || canonical.startsWith(baseCanonical + File.separator) ? file : null;
        } catch (IOException e) {
            return null;
        }
    }

    public Uri getUnderlyingUri(String internalUri) {
        File file = getUnderlyingFile(internalUri);
        return file == null ? null : Uri.fromFile(file);
    }

    /** The internal:// URI of a file under one of the game's roots; other files get a tmp copy's URI. */
    public String getInternalUri(File file) {
        if (file == null) {
            return null;
        }
        String path = file.getAbsolutePath();
        String[][] roots = {{TMP, getTmpDir().getAbsolutePath()}, {FILES, getFilesDir().getAbsolutePath()},
                {CACHE, getCacheDir().getAbsolutePath()}};
        for (String[] root : roots) {
            if (path.equals(root[1]) || path.startsWith(root[1] + File.separator)) {
                return INTERNAL_PREFIX + root[0] + path.substring(root[1].length());
            }
        }
        File copy;
        try (java.io.InputStream in = new java.io.FileInputStream(file)) {
            // Each copy gets its own new folder whose name starts with "pick", so two picked files
            // with the same name never overwrite each other.
            copy = new File(java.nio.file.Files.createTempDirectory(getTmpDir().toPath(), "pick").toFile(),
                    file.getName());
            java.nio.file.Files.copy(in, copy.toPath(), java.nio.file.StandardCopyOption.REPLACE_EXISTING);
        } catch (IOException e) {
            return null;
        }
        return INTERNAL_PREFIX + TMP + "/" + copy.getParentFile().getName() + "/" + copy.getName();
    }

    /** A content or file URI picked by the user: copied into tmp and named by its internal URI. */
    public String getInternalUri(Uri uri) {
        if (uri == null) {
            return null;
        }
        if ("file".equals(uri.getScheme()) && uri.getPath() != null) {
            return getInternalUri(new File(uri.getPath()));
        }
        // A URI without a path segment gets a name made from the current time in milliseconds.
        String name = uri.getLastPathSegment() == null ? "tmp" + System.currentTimeMillis() : uri.getLastPathSegment();
        File copy;
        try (java.io.InputStream in = mContext.getContentResolver().openInputStream(uri)) {
            if (in == null) {
                return null;
            }
            copy = new File(java.nio.file.Files.createTempDirectory(getTmpDir().toPath(), "pick").toFile(),
                    new File(name).getName());
            java.nio.file.Files.copy(in, copy.toPath(), java.nio.file.StandardCopyOption.REPLACE_EXISTING);
        } catch (IOException | SecurityException e) {
            return null;
        }
        return INTERNAL_PREFIX + TMP + "/" + copy.getParentFile().getName() + "/" + copy.getName();
    }
}
