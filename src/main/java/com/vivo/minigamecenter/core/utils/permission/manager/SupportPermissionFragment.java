/*
 * Fragment that requests runtime permissions for a caller. Permissions placed in
 * pendingPermissions are requested when the fragment attaches and then cleared, so a later attach
 * does not request them again. The result passes only the permission names to permissionCallback.
 */
package com.vivo.minigamecenter.core.utils.permission.manager;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.v4.app.Fragment;

import app.minigame.common.core.utils.permission.manager.PermissionCallback;
import app.minigame.common.core.utils.permission.manager.PermissionRequester;

public class SupportPermissionFragment extends Fragment implements PermissionRequester {

    public PermissionCallback permissionCallback;

    public String[] pendingPermissions;

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);

        // apply pending permissions if any
        if (pendingPermissions != null) {
            // The result handler ignores requestCode, so this value is never checked when the
            // answer comes back.
            requestPermissions(pendingPermissions, 10009);
            pendingPermissions = null;
        }
    }
    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        if (permissionCallback != null) {
            permissionCallback.onPermissionsResult(permissions);
        }
    }
}
