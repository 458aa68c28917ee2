/*
 * Stand-in for the vendor crash collector (not served by any registry). The real one uploads crash
 * reports to the vendor's server; this one only keeps its settings and uploads nothing.
 */
package com.vivo.ic.crashcollector;

import android.content.Context;

import com.vivo.ic.crashcollector.utils.Identifer;

import java.util.function.BooleanSupplier;

public final class CrashCollector {
    private static final CrashCollector INSTANCE = new CrashCollector();

    private Context context;
    private Identifer identifier;
    private boolean sendLog;

    private CrashCollector() {
    }

    public static CrashCollector getInstance() {
        return INSTANCE;
    }

    public void init(Context context, boolean debug, boolean collectNative, Identifer identifier) {
        this.context = context.getApplicationContext();
        this.identifier = identifier;
    }

    public void init(Context context, boolean debug, boolean collectNative, Identifer identifier, BooleanSupplier isDebug) {
        init(context, debug, collectNative, identifier);
    }

    public void setSendLog(boolean sendLog) {
        this.sendLog = sendLog;
    }
}
