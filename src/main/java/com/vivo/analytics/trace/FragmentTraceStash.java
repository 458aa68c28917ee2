/*
 * Process-wide list of fragment trace ids, reached through a lazily built singleton. add skips
 * empty ids and hands the rest to TraceStashUtil, which also derives getTraceId. init replaces the
 * list with a copy of a given one, and clear empties it.
 */
package com.vivo.analytics.trace;

import android.text.TextUtils;

import com.vivo.analytics.NoPorGuard;

import java.util.LinkedList;

@NoPorGuard
public class FragmentTraceStash {
    /**
     * Static, so every instance shares it, and each constructor call resets it.
     */
    public static LinkedList<String> traceList;

    public FragmentTraceStash() {
        traceList = new LinkedList<>();
    }

    public static FragmentTraceStash getInstance() {
        return FragmentTraceStashHolder.get();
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

    public void init(LinkedList<String> stash) {
        // Copies the argument, so later changes to the caller's list do not reach this stash.
        traceList = new LinkedList<String>(stash);
    }

    public boolean isEmpty() {
        return traceList.isEmpty();
    }

    /**
     * INSTANCE is built when get is first called; class initialization makes sure it is created
     * once even with concurrent callers.
     */
    private static final class FragmentTraceStashHolder {
        public static final FragmentTraceStash INSTANCE = new FragmentTraceStash();

        public FragmentTraceStashHolder() {
        }

        public static FragmentTraceStash get() {
            return INSTANCE;
        }
    }

}
