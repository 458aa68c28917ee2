package com.vivo.hybrid.game.runtime.hapjs.bridge.permission;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/** The text (a string resource) that a permission prompt shows for each Android permission. */
public final class HapPermissionManager {
    private static final Map<String, Integer> DESCRIPTIONS = new ConcurrentHashMap<>();

    private HapPermissionManager() {
    }

    public static void addPermissionDescription(String permission, int description) {
        DESCRIPTIONS.put(permission, description);
    }

    public static int getPermissionDescription(String permission) {
        Integer description = DESCRIPTIONS.get(permission);
        return description == null ? 0 : description;
    }
}
