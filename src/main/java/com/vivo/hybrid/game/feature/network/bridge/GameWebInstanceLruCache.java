/*
 * An Android LruCache that calls release() on any IInstance value that leaves it, whether evicted,
 * removed, replaced by a put or cleared by evictAll.
 */
package com.vivo.hybrid.game.feature.network.bridge;

import android.util.LruCache;

public class GameWebInstanceLruCache<K, V> extends LruCache<K, V> {

    public GameWebInstanceLruCache(int size) {
        super(size);
    }

    @Override
    public void entryRemoved(boolean evicted, K key, V oldValue, V newValue) {
        super.entryRemoved(evicted, key, oldValue, newValue);
        if (oldValue != null && (oldValue instanceof GameWebInstanceManager.IInstance)) {
            ((GameWebInstanceManager.IInstance)oldValue).release();
        }
    }
}
