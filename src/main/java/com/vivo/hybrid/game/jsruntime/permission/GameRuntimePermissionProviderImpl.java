/*
 * Gives a game runtime a permission provider that hands check, reject and grant calls for a
 * package to GamePermission, using whatever context is stored at the time. The constructor keeps
 * the application context and whether forbidden flags may be reported. initActivityContext swaps
 * in the given context, turns the forbidden flag off and registers description strings for the
 * permissions it lists with HapPermissionManager. After that call getPermissionFlag returns 0 for
 * every permission.
 */
package com.vivo.hybrid.game.jsruntime.permission;

import android.Manifest;
import android.content.Context;

import com.vivo.hybrid.game.runtime.R;
import com.vivo.hybrid.game.runtime.hapjs.bridge.permission.HapPermissionManager;

public class GameRuntimePermissionProviderImpl implements GameRuntimePermissionProvider {
    public Context mContext;
    public boolean mEnableForbidden = false;

    public GameRuntimePermissionProviderImpl(Context context, boolean enableForbidden) {
        // The application context is stored, not the caller's, until initActivityContext replaces
        // it.
        mContext = context.getApplicationContext();
        mEnableForbidden = enableForbidden;
    }

    @Override
    public int[] checkPermissions(String packageName, String[] permissions) {
        return GamePermission.checkPermissions(mContext, packageName, permissions);
    }

    @Override
    public void rejectPermissions(String packageName, String[] permissions, boolean neverAsk) {
        GamePermission.rejectPermissions(mContext, packageName, permissions, neverAsk);
    }

    @Override
    public void grantPermissions(String packageName, String[] permissions) {
        GamePermission.grantPermissions(mContext, packageName, permissions);
    }

    @Override
    public int getPermissionFlag(String packageName, String permission) {
        // The result is 1 only when forbidden reporting is on and GamePermission says to show it
        // as forbidden. Every other case falls through to 0.
        if (mEnableForbidden) {
            if (GamePermission.shouldShowForbidden(mContext, packageName, permission)) {
                return 1;
            }
        }
        return 0;
    }

    public void initActivityContext(Context context) {
        // This context is stored as given, without taking its application context, and the
        // forbidden flag is cleared at the same time.
        mContext = context;
        mEnableForbidden = false;
        HapPermissionManager.addPermissionDescription(Manifest.permission.ACCESS_FINE_LOCATION,
                R.string.permission_desc_location);
        HapPermissionManager.addPermissionDescription(Manifest.permission.RECORD_AUDIO,
                R.string.permission_desc_microphone);
        HapPermissionManager.addPermissionDescription(Manifest.permission.READ_PHONE_STATE,
                R.string.permission_desc_read_phone_state);
        HapPermissionManager.addPermissionDescription(Manifest.permission.WRITE_CALENDAR,
                R.string.permission_desc_write_calendar);
        HapPermissionManager.addPermissionDescription(Manifest.permission.CAMERA,
                R.string.permission_desc_camera);
        HapPermissionManager.addPermissionDescription(Manifest.permission.READ_EXTERNAL_STORAGE,
                R.string.permission_desc_storage);
        // Both storage permissions map to the same description string.
        HapPermissionManager.addPermissionDescription(Manifest.permission.WRITE_EXTERNAL_STORAGE,
                R.string.permission_desc_storage);
    }
}
