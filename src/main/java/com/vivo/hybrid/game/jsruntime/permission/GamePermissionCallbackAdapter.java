package com.vivo.hybrid.game.jsruntime.permission;

import com.vivo.hybrid.game.jsruntime.GameRuntime;

/** Outcome of a permission request; the names are those granted, or null. */
public interface GamePermissionCallbackAdapter {
    void onPermissionAccept(GameRuntime gameRuntime, String[] permissions, boolean systemPermissionGranted);

    void onPermissionReject(GameRuntime gameRuntime, String[] permissions);
}
