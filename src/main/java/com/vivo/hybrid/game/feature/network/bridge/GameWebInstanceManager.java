/*
 * Keeps one process-wide registry of live IInstance objects keyed by increasing numeric ids.
 * createInstance takes the next id, stores the instance in a 200-entry LRU cache and returns a
 * serialized descriptor carrying the feature name, the id and the INSTANCE native-type ordinal,
 * and getInstance(long) finds the object again later. removeInstance, clear and LRU eviction all
 * drop entries through GameWebInstanceLruCache, which calls release() on each instance it drops.
 */
package com.vivo.hybrid.game.feature.network.bridge;

import com.vivo.hybrid.game.bridge.Extension;
import com.vivo.hybrid.game.runtime.hapjs.render.jsruntime.serialize.JavaSerializeObject;

import util.Logger;

import java.util.concurrent.atomic.AtomicLong;

public class GameWebInstanceManager {
    public static final String TAG = "WebInstanceManager";
    public static final String INST_ID = "instId";
    public static final String NAME = "name";
    public static final String NATIVE_TYPE = "_nativeType";

    /**
     * Ids start at 1 because incrementAndGet runs before the value is used, and they are never
     * handed out twice.
     */
    public AtomicLong mIndex = new AtomicLong(0);
    public GameWebInstanceLruCache<Long, IInstance> mCacheInstanceHap = new GameWebInstanceLruCache<>(200);

    /**
     * Holder idiom: the singleton is built on the first getInstance() call, and class
     * initialisation makes that thread-safe.
     */
    private static class Holder {
        public static final GameWebInstanceManager instance = new GameWebInstanceManager();
    }

    public interface IInstance {
        String getFeatureName();
        String WEB_PROGRESS_SEPARATOR = "_";
        void release();
    }

    private GameWebInstanceManager() {
    }

    public static GameWebInstanceManager getInstance() {
        return Holder.instance;
    }

    public void clear() {
        Logger.debug(TAG, "clear instances , current size is "+ mCacheInstanceHap.size());
        mCacheInstanceHap.evictAll();
    }

    public JavaSerializeObject createInstance(IInstance instance) {
        long instId = mIndex.incrementAndGet();
        final JavaSerializeObject result = createInstanceObject(instance.getFeatureName(), instId);
        mCacheInstanceHap.put(instId, instance);
        Logger.debug(TAG, "create instance , current size is "+ mCacheInstanceHap.size());
        return result;
    }

    public void removeInstance(long instId) {
        Logger.debug(TAG, "remove instance , id is " + instId +", current size is "+ mCacheInstanceHap.size());
        mCacheInstanceHap.remove(instId);
    }

    private JavaSerializeObject createInstanceObject(String name, long instId) {
        final JavaSerializeObject result = new JavaSerializeObject();
        result.put(NAME, name);
        result.put(INST_ID, instId);
        result.put(NATIVE_TYPE, Extension.NativeType.INSTANCE.ordinal());
        return result;
    }

    /**
     * Returns null for unknown, removed or evicted ids; a hit also marks the entry as most
     * recently used.
     */
    public IInstance getInstance(long instId) {
        return mCacheInstanceHap.get(instId);
    }
}
