/*
 * Keeps DNS host records in a concurrent in-memory map mirrored to a database, with all database
 * work queued on one worker thread. The constructor opens the store under a process-specific
 * suffix, then init starts the executor and queues a load task that deletes expired rows, copies
 * the remaining rows into the map and drops rows that fail the error-IP filter. putRecord and
 * deleteRecord change the map at once and queue the matching database write. While the load is
 * pending, their keys are noted so that loaded rows never overwrite newer in-memory changes.
 */
package app.cache;

import android.content.Context;
import android.text.TextUtils;

import app.dns3.HttpDnsEnvironment;
import app.dns3.NamedRunnable;
import app.device.CommonUtil;
import app.device.ProcessInfo;
import app.device.VersionUtil;
import app.httpdns.config.HttpDnsConfig;

import util.Logger;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.ThreadFactory;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

public class DnsCacheRepository {

  public final boolean enabled = true;
  /**
   * Read without the lock; writers that must line up with the initial load take loadLock.
   */
  public final ConcurrentHashMap<String, HostRecord> cache = new ConcurrentHashMap<>();

  private final Object loadLock = new Object();
  // keys put or deleted in memory before the database load finished
  private final Set<String> changedBeforeLoad = new HashSet<>();
  /**
   * Set once, by cleanExpired under loadLock; until then puts and deletes record their keys in
   * changedBeforeLoad.
   */
  private boolean loaded;

  public final HostDbHelper store;  // database helper

  /**
   * One thread and one FIFO queue, so saves and deletes run in call order. The load task queued by
   * init is ahead of every later task.
   */
  public ThreadPoolExecutor executor; // single thread operation database

  public DnsCacheRepository(Context context, String processName, HttpDnsEnvironment httpDnsEnvironment) {
    ProcessInfo processInfo = httpDnsEnvironment.getExecutor();
    processName = VersionUtil.toSafeName(context, processName);
    String suffix = CommonUtil.buildSuffix(processInfo.getProcessSuffix(), processName);
    // The store must exist before init, because the queued load task uses it.
    store = new HostDbHelper(context, suffix);
    init(httpDnsEnvironment.getCache().getConfig());
  }

  public HostRecord getRecord(String key) {
    if (TextUtils.isEmpty(key)) {
      return null;
    }
    return cache.get(key);
  }

  public void putRecord(String key, HostRecord record) {
    if (key == null || record == null) {
      return;
    }
    HostRecord old;
    synchronized (loadLock) {
      old = cache.put(key, record);
      if (!loaded) {
        changedBeforeLoad.add(key);
      }
    }
    if (old != null) {
      // keep the id of the replaced record
      record.setId(old.getId());
    }
    // Queued after setId, so the saved row reuses the replaced record's id.
    executor.execute(new NamedRunnable("v-save-database") {
      @Override
      public void execute() {
        store.saveRecord(record);
      }
    });
  }

  public void deleteRecord(String key, HostRecord record) {
    if (key == null || record == null) {
      return;
    }
    // The map entry is removed by the record's own cache key, not by the key argument. With a null
    // cache key the map is untouched, but the database delete is still queued.
    if (record.getCacheKey() != null) {
      synchronized (loadLock) {
        cache.remove(record.getCacheKey());
        if (!loaded) {
          changedBeforeLoad.add(record.getCacheKey());
        }
      }
    }
    executor.execute(new NamedRunnable("v-save-database") {
      @Override
      public void execute() {
        List<HostRecord> list = new ArrayList<>();
        list.add(record);
        store.deleteRecords(list);
      }
    });
  }

  public final void init(HttpDnsConfig config) {
    LinkedBlockingQueue<Runnable> workQueue = new LinkedBlockingQueue<Runnable>();
    // One core thread, one maximum thread and an unbounded queue, so tasks wait rather than run in
    // parallel. With core timeout allowed, an idle thread exits after 60 s and a new one starts
    // for the next task.
    executor = new ThreadPoolExecutor(1, 1, 60L, TimeUnit.SECONDS,
            workQueue, new ThreadFactory() {
      @Override public Thread newThread(Runnable runnable) {
        Thread thread = new Thread(runnable, "v-db-work");
        thread.setDaemon(true);
        return thread;
      }
    });
    executor.allowCoreThreadTimeOut(true);
    executor.execute(new NamedRunnable("v-load-database") {
      @Override
      public void execute() {
        cleanExpired(config);
      }
    });
  }

  public final void cleanExpired(HttpDnsConfig config) {
    int count = store.deleteExpired(config);
    if (Logger.isDebug) {
      Logger.debug("DnsCacheRepo", "delete expired data size:" + count);
    }

    // all data in the database
    List<HostRecord> list = store.loadAll();
    // cache
    synchronized (loadLock) {
      for (HostRecord record : list) {
        // Memory wins over disk here. For example, if "a.com" was put before the load finished,
        // the older stored row for "a.com" is not loaded over it.
        if (record.getCacheKey() != null && !changedBeforeLoad.contains(record.getCacheKey())) {
          cache.put(record.getCacheKey(), record);
        }
      }
      loaded = true;
      changedBeforeLoad.clear();
    }

    // filter error data
    List<HostRecord> errIp = new ArrayList<HostRecord>();
    for (HostRecord record : list) {
      if (!CommonUtil.filterDomains(record, config.getErrorIpsOrRegexes())) {
        errIp.add(record);
      }
    }
    if (errIp.size() > 0) {
      for (HostRecord record : errIp) {
        if (record.getCacheKey() != null) {
          // The two-argument remove deletes only when the map still holds this loaded record, so a
          // newer put for the same key survives. The database rows are still deleted.
          cache.remove(record.getCacheKey(), record);
        }
      }
      store.deleteRecords(errIp);
    }
    if (Logger.isDebug) {
      Logger.debug("DnsCacheRepo", "number of remaining data size:" + cache.size());
    }
  }
}
