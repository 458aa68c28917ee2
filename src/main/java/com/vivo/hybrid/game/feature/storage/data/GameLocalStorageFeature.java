/*
 * Gives games a key-value storage API, with async actions that answer through the request callback
 * and sync actions that return a Response directly. invokeInner dispatches on the action name.
 * Every keyed action parses the raw JSON params, rejects a missing or empty key with code 202, and
 * updates mCache before touching the GameLocalStorage that GameStorageFactory builds for the
 * request's application context. The sync set, delete and clear actions update the cache at once
 * and queue the storage change on the single-thread EXECUTOR, so they return before the write
 * lands. Sync get checks the cache first and on a miss reads through the same executor; the async
 * actions call storage directly on the calling thread.
 */
package com.vivo.hybrid.game.feature.storage.data;

import android.database.Cursor;
import android.text.TextUtils;

import com.vivo.hybrid.game.bridge.Extension;
import com.vivo.hybrid.game.bridge.annotation.ActionAnnotation;
import com.vivo.hybrid.game.bridge.annotation.FeatureAnnotation;
import com.vivo.hybrid.game.feature.storage.data.internal.GameLocalStorage;
import com.vivo.hybrid.game.feature.storage.data.internal.GameStorageFactory;
import com.vivo.hybrid.game.runtime.hapjs.bridge.AbstractHybridFeature;
import com.vivo.hybrid.game.runtime.hapjs.bridge.Request;
import com.vivo.hybrid.game.runtime.hapjs.bridge.Response;

import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.Callable;
import java.util.concurrent.ExecutionException;
import java.util.concurrent.Executor;
import java.util.concurrent.Executors;
import java.util.concurrent.FutureTask;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Registers five operations under game.storage, each as an ASYNC action and a SYNC action whose
 * name ends in Sync; these names must match the ACTION_ constants compared in invokeInner.
 */
@FeatureAnnotation(actions = {@ActionAnnotation(mode = Extension.Mode.ASYNC, name = "setStorage"), @ActionAnnotation(mode = Extension.Mode.SYNC, name = "setStorageSync"), @ActionAnnotation(mode = Extension.Mode.ASYNC, name = "getStorage"), @ActionAnnotation(mode = Extension.Mode.SYNC, name = "getStorageSync"), @ActionAnnotation(mode = Extension.Mode.ASYNC, name = "deleteStorage"), @ActionAnnotation(mode = Extension.Mode.SYNC, name = "deleteStorageSync"), @ActionAnnotation(mode = Extension.Mode.ASYNC, name = "clearStorage"), @ActionAnnotation(mode = Extension.Mode.SYNC, name = "clearStorageSync"), @ActionAnnotation(mode = Extension.Mode.ASYNC, name = "getStorageInfo"), @ActionAnnotation(mode = Extension.Mode.SYNC, name = "getStorageInfoSync")}, name = "game.storage")
public class GameLocalStorageFeature extends AbstractHybridFeature {

    public static final String ACTION_CLEAR = "clearStorage";

    public static final String ACTION_CLEAR_SYNC = "clearStorageSync";

    public static final String ACTION_DELETE = "deleteStorage";

    public static final String ACTION_DELETE_SYNC = "deleteStorageSync";

    public static final String ACTION_GET = "getStorage";

    public static final String ACTION_GET_INFO = "getStorageInfo";

    public static final String ACTION_GET_INFO_SYNC = "getStorageInfoSync";

    public static final String ACTION_GET_SYNC = "getStorageSync";

    public static final String ACTION_SET = "setStorage";

    public static final String ACTION_SET_SYNC = "setStorageSync";

    public static final String FEATURE_NAME = "game.storage";

    // getInfo reports this same figure, 1000, as limitSize.
    public static final int KEY_LIMIT_SIZE = 1000;

    // Optional param that get actions return when storage holds no non-empty value; when it is
    // absent, optString gives an empty string.
    public static final String PARAMS_DEFAULT = "default";

    public static final String PARAMS_KEY = "key";

    public static final String PARAMS_VALUE = "value";

    // Every access is synchronized on the map itself. Set paths never store an empty value, and
    // get paths cache only non-empty values found in storage.
    public final Map<String, String> mCache = new HashMap<>();

    @Override // com.vivo.hybrid.game.runtime.hapjs.bridge.AbstractHybridFeature
    public String getName() {
        return FEATURE_NAME;
    }

    @Override // com.vivo.hybrid.game.runtime.hapjs.bridge.AbstractHybridFeature
    public Executor getExecutor(Request request) {
        // Every request shares one static single-thread executor, and the sync actions queue their
        // storage work on it, which orders their writes against later sync reads.
        return EXECUTOR.INSTANCE;
    }

    @Override // com.vivo.hybrid.game.runtime.hapjs.bridge.AbstractHybridFeature
    public Response invokeInner(final Request request) throws JSONException {
        if (TextUtils.equals(request.getAction(), ACTION_SET)) {
            invokeSet(request);
        } else if (TextUtils.equals(request.getAction(), ACTION_GET)) {
            invokeGet(request);
        } else if (TextUtils.equals(request.getAction(), ACTION_DELETE)) {
            invokeDelete(request);
        } else if (TextUtils.equals(request.getAction(), ACTION_CLEAR)) {
            invokeClear(request);
        } else if (TextUtils.equals(request.getAction(), ACTION_GET_INFO)) {
            invokeGetStorageInfo(request);
        } else if (TextUtils.equals(request.getAction(), ACTION_GET_INFO_SYNC)) {
            return invokeGetStorageInfoSync(request);
        } else {
            if (TextUtils.equals(request.getAction(), ACTION_SET_SYNC)) {
                return invokeSetSync(request);
            }
            if (TextUtils.equals(request.getAction(), ACTION_GET_SYNC)) {
                return invokeGetSync(request);
            }
            if (TextUtils.equals(request.getAction(), ACTION_DELETE_SYNC)) {
                return invokeDeleteSync(request);
            } else if (TextUtils.equals(request.getAction(), ACTION_CLEAR_SYNC)) {
                return invokeClearSync(request);
            }
        }
        return Response.SUCCESS;
    }

    private final Response invokeDeleteSync(final Request request) throws JSONException {
        JSONObject jSONObject = new JSONObject(request.getRawParams());
        // A missing key becomes "" and is rejected below with code 202 "key not define"; every
        // keyed action uses the same check.
        String key = jSONObject.has(PARAMS_KEY) ? jSONObject.optString(PARAMS_KEY) : "";
        if (TextUtils.isEmpty(key)) {
            return new Response(202, "key not define");
        }
        // The cache entry is dropped before the delete is queued, so a getStorageSync made right
        // after misses the cache and reads storage only after the queued delete has run.
        synchronized (this.mCache) {
            this.mCache.remove(key);
        }
        getExecutor(request).execute(new Runnable() {
            @Override // java.lang.Runnable
            public final void run() {
                GameLocalStorageFeature.this.delete(request, key);
            }
        });
        return Response.SUCCESS;
    }

    private final Response invokeClearSync(final Request request) {
        synchronized (this.mCache) {
            this.mCache.clear();
        }
        // The cache is emptied at once while the storage clear waits its turn on the executor
        // behind any earlier queued writes.
        getExecutor(request).execute(new Runnable() {
            @Override // java.lang.Runnable
            public final void run() {
                GameLocalStorageFeature.this.clean(request);
            }
        });
        return Response.SUCCESS;
    }

    private final void invokeSet(Request request) throws JSONException {
        JSONObject jSONObject = new JSONObject(request.getRawParams());
        String key = jSONObject.has(PARAMS_KEY) ? jSONObject.optString(PARAMS_KEY) : "";
        if (TextUtils.isEmpty(key)) {
            request.getCallback().callback(new Response(202, "key not define"));
            return;
        }
        // A missing value reads as "", which removes the key from the cache, yet setValue still
        // writes that empty value to storage.
        String value = jSONObject.optString(PARAMS_VALUE);
        synchronized (this.mCache) {
            if (TextUtils.isEmpty(value)) {
                this.mCache.remove(key);
            } else {
                this.mCache.put(key, value);
            }
        }
        // Writes storage on the current thread before the callback fires, whereas invokeSetSync
        // queues the same write.
        setValue(request, key, value);
        request.getCallback().callback(Response.SUCCESS);
    }

    private final Response invokeSetSync(final Request request) throws JSONException {
        JSONObject jSONObject = new JSONObject(request.getRawParams());
        String key = jSONObject.has(PARAMS_KEY) ? jSONObject.optString(PARAMS_KEY) : "";
        if (TextUtils.isEmpty(key)) {
            return new Response(202, "key not define");
        }
        String value = jSONObject.optString(PARAMS_VALUE);
        synchronized (this.mCache) {
            if (TextUtils.isEmpty(value)) {
                this.mCache.remove(key);
            } else {
                this.mCache.put(key, value);
            }
        }
        // The response returns before this write runs, but the cache already holds any non-empty
        // value, so getStorageSync sees it at once.
        getExecutor(request).execute(new Runnable() {
            @Override // java.lang.Runnable
            public final void run() {
                GameLocalStorageFeature.this.setValue(request, key, value);
            }
        });
        return Response.SUCCESS;
    }

    private final void invokeGet(Request request) throws JSONException {
        JSONObject jSONObject = new JSONObject(request.getRawParams());
        String key = jSONObject.has(PARAMS_KEY) ? jSONObject.optString(PARAMS_KEY) : "";
        if (TextUtils.isEmpty(key)) {
            request.getCallback().callback(new Response(202, "key not define"));
            return;
        }
        // Reads storage directly, not the cache. Only a non-empty stored value is cached; when
        // storage holds nothing non-empty the caller's default is returned without caching it.
        String storedValue = getValue(request, key, "");
        if (!TextUtils.isEmpty(storedValue)) {
            synchronized (this.mCache) {
                this.mCache.put(key, storedValue);
            }
        }
        // For params {"key":"lvl","default":"1"} with nothing non-empty stored, storedValue is "",
        // so the response is "1" and the cache is left unchanged.
        String valueFromRequest = TextUtils.isEmpty(storedValue) ? jSONObject.optString(PARAMS_DEFAULT) : storedValue;
        request.getCallback().callback(new Response(valueFromRequest));
    }

    private final Response invokeGetSync(Request request) throws JSONException {
        JSONObject jSONObject = new JSONObject(request.getRawParams());
        String key = jSONObject.has(PARAMS_KEY) ? jSONObject.optString(PARAMS_KEY) : "";
        if (TextUtils.isEmpty(key)) {
            return new Response(202, "key not define");
        }
        String cachedValue;
        synchronized (this.mCache) {
            cachedValue = this.mCache.get(key);
        }
        // An empty cached value counts as a miss and falls back to storage, read on the executor so
        // that queued storage changes are applied first.
        if (!TextUtils.isEmpty(cachedValue)) {
            return new Response(cachedValue);
        }
        // Wrapping the read in a FutureTask on the single-thread executor makes it run after every
        // write queued earlier by the sync setters.
        FutureTask<String> readTask = new FutureTask<>(new Callable<String>() {
            @Override // java.util.concurrent.Callable
            public final String call() {
                return GameLocalStorageFeature.this.getValue(request, key, "");
            }
        });
        getExecutor(request).execute(readTask);
        String storedValue;
        try {
            // Blocks the calling thread until the executor reaches this read.
            storedValue = readTask.get();
        } catch (InterruptedException e) {
            // Restores the interrupt status and reads storage directly on this thread instead, so
            // the result may not yet reflect writes still queued.
            Thread.currentThread().interrupt();
            storedValue = getValue(request, key, "");
        } catch (ExecutionException e) {
            // A failure inside getValue resurfaces unchecked, carrying its original cause.
            throw new RuntimeException(e.getCause());
        }
        if (!TextUtils.isEmpty(storedValue)) {
            synchronized (this.mCache) {
                this.mCache.put(key, storedValue);
            }
        }
        // With {"key":"a","default":"0"}, a stored "7" gives "7" and caches it, while an empty or
        // missing entry gives "0" and caches nothing.
        return new Response(TextUtils.isEmpty(storedValue) ? jSONObject.optString(PARAMS_DEFAULT) : storedValue);
    }

    private final void invokeDelete(final Request request) throws JSONException {
        JSONObject jSONObject = new JSONObject(request.getRawParams());
        String key = jSONObject.has(PARAMS_KEY) ? jSONObject.optString(PARAMS_KEY) : "";
        if (TextUtils.isEmpty(key)) {
            request.getCallback().callback(new Response(202, "key not define"));
            return;
        }
        synchronized (this.mCache) {
            this.mCache.remove(key);
        }
        // Deletes from storage directly, so the callback fires only after storage has changed.
        delete(request, key);
        request.getCallback().callback(Response.SUCCESS);
    }

    private final void invokeClear(final Request request) {
        synchronized (this.mCache) {
            this.mCache.clear();
        }
        // Clears storage directly, so the callback reports success only after the clear has run.
        clean(request);
        request.getCallback().callback(Response.SUCCESS);
    }

    private final void invokeGetStorageInfo(final Request request) throws JSONException {
        String infoFromRequest = getInfo(request);
        request.getCallback().callback(new Response(infoFromRequest));
    }

    private final Response invokeGetStorageInfoSync(final Request request) throws JSONException {
        String infoFromRequest = getInfo(request);
        // Parses the JSON string back into an object for the sync response, whereas the async
        // variant answers with the string itself.
        return new Response(new JSONObject(infoFromRequest));
    }

    private final String getInfo(final Request request) throws JSONException {
        GameLocalStorage storage = getStorage(request);
        // For allKeys {"a", "", "b"} the result is keys ["a","b"], currentSize 3 and limitSize
        // 1000; a null array gives an empty keys array and currentSize 0.
        String[] allKeys = storage.allKeys();
        // currentSize counts every stored key, including empty ones left out of "keys"
        int length = allKeys != null ? allKeys.length : 0;
        JSONArray jSONArray = new JSONArray();
        if (allKeys != null) {
            for (String str : allKeys) {
                if (!TextUtils.isEmpty(str)) {
                    jSONArray.put(str);
                }
            }
        }
        JSONObject jSONObject = new JSONObject();
        jSONObject.put("keys", jSONArray);
        jSONObject.put("currentSize", length);
        jSONObject.put("limitSize", 1000);
        return jSONObject.toString();
    }

    private final GameLocalStorage getStorage(Request request) {
        // Each storage helper below obtains its storage through this call rather than holding a
        // reference of its own.
        return GameStorageFactory.getInstance().create(request.getApplicationContext());
    }

    // A null or empty stored value yields the caller's default, defaultValue.
    private final String getValue(final Request request, String key, String defaultValue) {
        GameLocalStorage storage = getStorage(request);
        String value = storage.get(key);
        return TextUtils.isEmpty(value) ? defaultValue : value;
    }

    private final void setValue(final Request request, String key, String value) {
        GameLocalStorage storage = getStorage(request);
        storage.set(key, value);
    }

    private final void delete(final Request request, String key) {
        GameLocalStorage storage = getStorage(request);
        storage.delete(key);
    }

    private final void clean(final Request request) {
        GameLocalStorage storage = getStorage(request);
        storage.clear();
    }

    // Returns the first column of the first row, or defaultValue when the cursor is null or has no rows;
    // the cursor is closed in every case.
    private final String handleCursor(Cursor cursor, String defaultValue) {
        if (cursor != null) {
            try {
                if (cursor.moveToFirst()) {
                    defaultValue = cursor.getString(0);
                }
            } finally {
                cursor.close();
            }
        }
        return defaultValue;
    }

    // Single background thread so storage writes run in order.
    private static final class EXECUTOR {
        /**
         * INSTANCE is created when this holder class is first used, on the first getExecutor call,
         * and is not shut down anywhere in this class.
         */
        public static final Executor INSTANCE = Executors.newSingleThreadExecutor();

        public EXECUTOR() {
        }
    }
}
