/*
 * Declares how a game runtime asks for permissions, with the outcome sent to the callback adapter.
 */
package com.vivo.hybrid.game.jsruntime.permission;

import com.vivo.hybrid.game.jsruntime.GameRuntime;

public interface PermissionManager {
    void requestPermissions(GameRuntime runtime, String[] permissions, GamePermissionCallbackAdapter callback);
}
