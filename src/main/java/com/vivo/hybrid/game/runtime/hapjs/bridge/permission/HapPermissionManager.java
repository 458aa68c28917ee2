package com.vivo.hybrid.game.runtime.hapjs.bridge.permission;

/** Told the text (a string resource) of each Android permission's prompt; no prompt in this build reads it. */
public final class HapPermissionManager {
    private HapPermissionManager() {
    }

    public static void addPermissionDescription(String permission, int description) {
    }
}
