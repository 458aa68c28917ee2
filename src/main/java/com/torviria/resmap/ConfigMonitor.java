package com.torviria.resmap;

import android.app.Dialog;

import java.util.Collections;
import java.util.Map;
import java.util.Set;
import java.util.WeakHashMap;

/** Keeps the kit's dialogs that builders have created, as long as they live. */
public final class ConfigMonitor {
    private static final ConfigMonitor INSTANCE = new ConfigMonitor();
    private final Set<Dialog> dialogs = Collections.newSetFromMap(new WeakHashMap<Dialog, Boolean>());

    public static ConfigMonitor get() { return INSTANCE; }

    /** Told that a builder created this dialog. */
    public synchronized void onDialogCreate(Dialog dialog) { dialogs.add(dialog); }
}
