/*
 * Process-wide list of trace ids plus a cache of per-trace parameter maps, reached through a
 * lazily built singleton. Ids are added, removed and checked against the last entry; the list is
 * handed to TraceStashUtil to add and to derive the current trace id. cloneTraceList hands out a
 * copy, while getTraceList exposes the live list.
 */
package com.vivo.analytics.trace;

import android.text.TextUtils;

import com.vivo.analytics.NoPorGuard;
import com.vivo.analytics.util.LogUtil;

import java.util.HashMap;
import java.util.LinkedList;
import java.util.Map;

@NoPorGuard
public class TraceStash {
    public static final String TAG = "TraceStash";
    public static LinkedList<String> traceList;
    /**
     * Static and shared. A second map for the same trace id replaces the first, and null maps are
     * skipped by cachePierceParams.
     */
    public static Map<String, Map<String, String>> pierceParamsCache = new HashMap<>();

    public TraceStash() {
        traceList = new LinkedList<>();
    }

    public static void cachePierceParams(String traceId, Map<String, String> params) {
        if (params == null) {
            return;
        }
        pierceParamsCache.put(traceId, params);
    }

    public static TraceStash getInstance() {
        return TraceStashHolder.get();
    }

    public static Map<String, Map<String, String>> getPierceParamCache() {
        return pierceParamsCache;
    }

    public synchronized void add(String traceId) {
        if (TextUtils.isEmpty(traceId)) {
            return;
        }
        LogUtil.i(TAG, "add: " + traceId);
        TraceStashUtil.add(traceList, traceId);
    }

    /**
     * A copy, so the caller can iterate or change it without touching the stash.
     */
    public LinkedList<String> cloneTraceList() {
        return new LinkedList<String>(traceList);
    }

    public String getTraceId() {
        return TraceStashUtil.getTraceId(traceList);
    }

    public LinkedList<String> getTraceList() {
        return traceList;
    }

    /**
     * True only when the list is non-empty and its last element equals traceId; a null traceId
     * throws once the list has items.
     */
    public boolean isLast(String traceId) {
        if (traceList.isEmpty()) {
            return false;
        }
        return traceId.equals(traceList.getLast());
    }

    /**
     * Removes only the first matching entry; an id not in the list is ignored.
     */
    public synchronized void remove(String traceId) {
        int index = traceList.indexOf(traceId);
        if (index < 0) {
            return;
        }
        traceList.remove(index);
    }

    private static final class TraceStashHolder {
        public static final TraceStash INSTANCE = new TraceStash();

        public TraceStashHolder() {
        }

        public static TraceStash get() {
            return INSTANCE;
        }
    }

}
