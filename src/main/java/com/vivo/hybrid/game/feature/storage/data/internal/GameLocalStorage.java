/*
 * Wraps a per-application key-value store as a string-keyed local storage, and on construction
 * moves any entries left in an older SQLite database file into that store. The constructor runs
 * this one-time migration while holding both the class-wide sLock monitor and an exclusive lock on
 * a marker file. Each public accessor is synchronized on the instance and delegates to
 * KeyValueStore. transferData reads the old database in pages of LIMIT_STEP rows and writes each
 * row through set.
 */
package com.vivo.hybrid.game.feature.storage.data.internal;

import com.vivo.hybrid.game.runtime.hapjs.bridge.ApplicationContext;
import com.vivo.hybrid.game.runtime.hapjs.common.utils.FileUtils;

import lib.core.game.storage.prefs.KeyValueStore;
import util.Logger;

import java.io.File;
import java.io.IOException;
import java.io.RandomAccessFile;
import java.nio.channels.FileLock;
import java.util.LinkedHashMap;
import java.util.Map;

public class GameLocalStorage {

    public static final String TAG = "LocalStorage";
    /**
     * Shared by all instances, so two storages built in one process never migrate at the same
     * time; the file lock taken in the constructor covers other processes.
     */
    public static final Object sLock = new Object();
    public static final String STORAGE_FILE_LOCK = "storage_file_lock.lock";

    /**
     * Page size for reading the old database; with 45 rows, transferData reads offsets 0, 20 and
     * 40, three pages in all.
     */
    public static final int LIMIT_STEP = 20;

    public ApplicationContext mApplicationContext;

    public GameLocalStorage(ApplicationContext context) {
        mApplicationContext = context;
        File dbFile = context.getDatabasePath("localStorage.db");
        // db文件不存在则无需迁移数据
        if (!dbFile.exists()) {
            return;
        }
        synchronized (sLock) {
            FileLock lock = null;
            RandomAccessFile lockFile = null;
            File marker = new File(context.getFilesDir(), GameLocalStorage.STORAGE_FILE_LOCK);
            try {
                lockFile = new RandomAccessFile(marker.getPath(), "rw");
                // Blocks until no other process holds the lock on the marker file.
                lock = lockFile.getChannel().lock();
                // 拿到文件锁后再次确认一下db是否存在
                if (dbFile.exists()){
                    GameSQLiteStorageHelper helper = new GameSQLiteStorageHelper(context);
                    // 假如sp不为空，直接删除db就好了
                    if (length() == 0){
                        try {
                            transferData(helper);
                        } catch (RuntimeException e) {
                            // 迁移未完成时关闭旧库并清空已写入的数据，下次启动重新迁移
                            helper.mDatabase.close();
                            clear();
                            // The rethrown exception reaches the outer catch and is only logged,
                            // so construction still completes; closeAndDelete is skipped, so the
                            // database file stays for a later attempt.
                            throw e;
                        }
                        Logger.debug(TAG, "data transfer complete, delete db file!");
                    }
                    // Reached when the store already held keys or the transfer finished; either
                    // way the old database is closed and removed.
                    helper.closeAndDelete(context);
                }
            } catch (Exception e) {
                Logger.warn(TAG, "create local storage fail! ", e);
            } finally {
                if (lock != null) {
                    try {
                        lock.release();
                    } catch (IOException e) {
                        Logger.warn(TAG, "Fail to release lock", e);
                    }
                }
                // Runs after the lock is released; the marker file itself is left on disk.
                FileUtils.closeQuietly(lockFile);
            }
        }
    }

    public synchronized String[] allKeys() {
        return KeyValueStore.getInstance(mApplicationContext).allKeys();
    }

    public synchronized boolean clear() {
        KeyValueStore.getInstance(mApplicationContext).clearAll();
        return true;
    }

    /**
     * Returns false without touching the store when the key is absent.
     */
    public synchronized boolean delete(String key) {
        if (KeyValueStore.getInstance(mApplicationContext).contains(key)) {
            KeyValueStore.getInstance(mApplicationContext).remove(key);
            return true;
        }
        return false;
    }

    public synchronized Map<String, String> entries() {
        Map<String, String> entries = new LinkedHashMap<String, String>();
        String[] keys = KeyValueStore.getInstance(mApplicationContext).allKeys();
        if (keys != null) {
            for (String key : keys) {
                // get takes this instance's monitor again, which Java allows because monitors are
                // reentrant.
                entries.put(key, get(key));
            }
        }
        return entries;
    }

    public synchronized String get(String key) {
        return KeyValueStore.getInstance(mApplicationContext).get(key);
    }

    public synchronized String key(int index) {
        String[] keys = KeyValueStore.getInstance(mApplicationContext).allKeys();
        // A null key array, or an index at or past the key count, yields null instead of an
        // exception.
        if (keys == null || index >= keys.length) {
            return null;
        }
        return keys[index];
    }

    public synchronized int length() {
        String[] keys = KeyValueStore.getInstance(mApplicationContext).allKeys();
        // A null key array counts as zero, which the constructor reads as an empty store that
        // needs migration.
        return keys != null ? keys.length : 0;
    }

    public synchronized boolean set(String key, String value) {
        return KeyValueStore.getInstance(mApplicationContext).put(key, value);
    }

    private void transferData(GameSQLiteStorageHelper helper) {
        int length = helper.length();
        for (int i = 0; i < length; i += LIMIT_STEP) {
            Map<String, String> entries =
                    helper.entries(String.format("%d, %d", i, LIMIT_STEP));
            for (Map.Entry<String, String> entry : entries.entrySet()) {
                set(entry.getKey(), entry.getValue());
            }
        }
    }
}
