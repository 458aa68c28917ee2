/*
 * Hands out one monitor object per string key from a lazily created, double-checked singleton, so
 * callers that synchronize on the returned object serialize work on the same key.
 */
package com.vivo.mediacache;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * Utils class for get/put lock by key
 * 按key从池中获取或添加锁
 *
 */
public class KeyLockPool {
    public static volatile KeyLockPool instance;

    public static KeyLockPool getInstance() {
        if (instance == null) {
            synchronized (KeyLockPool.class) {
                if (instance == null) {
                    instance = new KeyLockPool();
                }
            }
        }
        return instance;
    }

    public Map<String, Object> locks = new ConcurrentHashMap<>();

    /**
     * Synchronized so that two first callers for one key cannot each store a different object;
     * getLock itself never removes entries.
     */
    public final synchronized Object getLock(String key) {
        Object lock;
        if ((lock = locks.get(key)) == null) {
            lock = new Object();
            locks.put(key, lock);
        }
        return lock;
    }

}
