/*
 * Process-wide list of view-pager trace ids, reached through a lazily built singleton. add skips
 * empty ids and hands the rest to TraceStashUtil, which also derives getTraceId. init replaces the
 * list with a copy of a given one, clear empties it, and isLast checks the last entry.
 */
package com.vivo.analytics.trace;

import android.text.TextUtils;

import com.vivo.analytics.NoPorGuard;

import java.util.LinkedList;

@NoPorGuard
public class ViewPagerTraceStash {
    /**
     * Static, so every instance shares it, and each constructor call resets it.
     */
    public static LinkedList<String> traceList;

    public ViewPagerTraceStash() {
        traceList = new LinkedList<>();
    }

    public static ViewPagerTraceStash getInstance() {
        return ViewPagerTraceStashHolder.get();
    }

    public synchronized void add(String traceId) {
        if (TextUtils.isEmpty(traceId)) {
            return;
        }
        TraceStashUtil.add(traceList, traceId);
    }

    public void clear() {
        traceList.clear();
    }

    public String getTraceId() {
        return TraceStashUtil.getTraceId(traceList);
    }

    /**
     * Copies the argument, so later changes to the caller's list do not reach this stash.
     */
    public void init(LinkedList<String> stash) {
        traceList = new LinkedList<String>(stash);
    }

    public boolean isEmpty() {
        return traceList.isEmpty();
    }

    /**
     * False on an empty list; otherwise compares traceId with the last element, throwing if
     * traceId is null.
     */
    public boolean isLast(String traceId) {
        if (traceList.isEmpty()) {
            return false;
        }
        return traceId.equals(traceList.getLast());
    }

    private static final class ViewPagerTraceStashHolder {
        public static final ViewPagerTraceStash INSTANCE = new ViewPagerTraceStash();

        public ViewPagerTraceStashHolder() {
        }

        public static ViewPagerTraceStash get() {
            return INSTANCE;
        }
    }

}
