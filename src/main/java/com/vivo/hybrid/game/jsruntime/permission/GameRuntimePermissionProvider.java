package com.vivo.hybrid.game.jsruntime.permission;

/** The store of each game's own answers to permission prompts ("game_permission" provider). */
public interface GameRuntimePermissionProvider {
    int[] checkPermissions(String packageName, String[] permissions);

    void rejectPermissions(String packageName, String[] permissions, boolean neverAsk);

    void grantPermissions(String packageName, String[] permissions);

    int getPermissionFlag(String packageName, String permission);
}
