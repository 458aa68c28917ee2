package com.vivo.hybrid.game.runtime;

import android.content.Context;
import android.content.Intent;

import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Starts the platform's per-process Activities: each client names its classes by slot (…0 to …4,
 * one process each). A package keeps its slot while it has one; a new package takes a free slot or
 * else the one launched longest ago. Services in those processes mark themselves active or
 * inactive here.
 */
public final class LauncherManager {
    public static final int SLOT_COUNT = 5;

    public interface LauncherClient {
        String getClassName(int target);

        String getPackage(Intent intent);

        void launch(Context context, Intent intent);

        boolean respond(Intent intent);
    }

    private static final List<LauncherClient> CLIENTS = new CopyOnWriteArrayList<>();
    private static final String[] SLOT_PACKAGES = new String[SLOT_COUNT];
    private static final long[] SLOT_TIMES = new long[SLOT_COUNT];
    private static final Map<String, Integer> ACTIVE = new ConcurrentHashMap<>();
    private static long sLaunchCount;

    private LauncherManager() {
    }

    public static void addClient(LauncherClient client) {
        CLIENTS.add(client);
    }

    /** Intents that no client takes are left alone. */
    public static void launch(Context context, Intent intent) {
        for (LauncherClient client : CLIENTS) {
            if (client.respond(intent)) {
                int target = slotFor(client.getPackage(intent));
                intent.setClassName(context, client.getClassName(target));
                client.launch(context, intent);
                return;
            }
        }
    }

    /** The slot that a package's Activities take now. */
    public static synchronized int slotFor(String pkg) {
        int target = 0;
        for (int i = 0; i < SLOT_COUNT; i++) {
            if (pkg != null && pkg.equals(SLOT_PACKAGES[i])) {
                target = i;
                break;
            }
            if (SLOT_TIMES[i] < SLOT_TIMES[target]) {
                target = i;
            }
        }
        SLOT_PACKAGES[target] = pkg;
        SLOT_TIMES[target] = ++sLaunchCount;
        return target;
    }

    public static void active(Context context, String key, int state) {
        ACTIVE.put(key, state);
    }

    public static void inactive(Context context, String key) {
        ACTIVE.remove(key);
    }
}
