/*
 * Requests Android runtime permissions for a game runtime and reports the outcome to a
 * GamePermissionCallbackAdapter. requestPermissions first drops permissions already held, counting
 * a mapped alternative as held, and accepts at once if none remain. Otherwise it asks the platform
 * through the runtime's activity under a fresh request code. A lifecycle listener then matches the
 * result by that code, removes itself, and accepts only when every returned permission was
 * granted.
 */
package com.vivo.hybrid.game.jsruntime.permission;

import android.app.Activity;
import android.content.Context;

import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import com.vivo.hybrid.game.card.GameCardHookActivity;
import com.vivo.hybrid.game.jsruntime.GameRuntime;
import com.vivo.hybrid.game.runtime.hapjs.bridge.AbstractHybridFeature;
import com.vivo.hybrid.game.runtime.hapjs.bridge.LifecycleListener;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.atomic.AtomicInteger;

public class GameSystemPermissionManager implements PermissionManager {
    /**
     * Maps a permission to another whose grant also counts as held; checkPermission consults it
     * only when the primary check fails.
     */
    public static final Map<String, String> PERMISSION_ALTERNATIVES = new HashMap<>();
    /**
     * The first request gets code 32101 from incrementAndGet, and each later one gets a distinct
     * code, even across threads.
     */
    public static final AtomicInteger sRequestCodeGenerator = new AtomicInteger(32100);
    public static final GameSystemPermissionManager sInstance = new GameSystemPermissionManager();

    static {
        PERMISSION_ALTERNATIVES.put("android.permission.READ_PHONE_STATE", "android.permission.READ_PRIVILEGED_PHONE_STATE");
    }

    /**
     * For example, READ_PHONE_STATE denied but READ_PRIVILEGED_PHONE_STATE granted gives true.
     */
    private boolean checkPermission(Context context, String permission) {
        if (isPermissionGranted(context, permission)) {
            return true;
        }
        String alternativePermission = PERMISSION_ALTERNATIVES.get(permission);
        return alternativePermission != null ? isPermissionGranted(context, alternativePermission) : false;
    }

    /**
     * Keeps the names whose result is 0 (PERMISSION_GRANTED), pairing the arrays by index, so
     * strArr must be at least as long as iArr; null results or no grants yield null rather than an
     * empty array.
     */
    private String[] filterGrantedPermissions(String[] strArr, int[] iArr) {
        if (iArr == null) {
            return null;
        }
        List arrayList = new ArrayList();
        for (int i = 0; i < iArr.length; i++) {
            if (iArr[i] == 0) {
                arrayList.add(strArr[i]);
            }
        }
        return arrayList.isEmpty() ? null : (String[]) arrayList.toArray(new String[arrayList.size()]);
    }

    /**
     * Returns null, not an empty array, when every permission is already held.
     */
    private String[] filterUngrantedPermissions(GameRuntime gameRuntime, String[] strArr) {
        Activity activity = gameRuntime.getActivity();
        List arrayList = new ArrayList();
        for (String str : strArr) {
            if (!checkPermission(activity, str)) {
                arrayList.add(str);
            }
        }
        return arrayList.isEmpty() ? null : (String[]) arrayList.toArray(new String[arrayList.size()]);
    }

    public static GameSystemPermissionManager getDefault() {
        return sInstance;
    }

    /**
     * Null counts as not granted, while an empty array counts as all granted.
     */
    private boolean isAllResultsGranted(int[] iArr) {
        if (iArr == null) {
            return false;
        }
        for (int i : iArr) {
            if (i != 0) {
                return false;
            }
        }
        return true;
    }

    private boolean isPermissionGranted(Context context, String permission) {
        // 0 is PackageManager.PERMISSION_GRANTED.
        return ContextCompat.checkSelfPermission(context, permission) == 0;
    }

    @Override
    public void requestPermissions(GameRuntime mRuntime, String[] permissions, GamePermissionCallbackAdapter callback) {
        final String[] ungrantedPermissions = filterUngrantedPermissions(mRuntime, permissions);
        if (ungrantedPermissions == null || ungrantedPermissions.length == 0) {
            // Nothing needs asking, so this accepts with null permissions and a false flag, unlike
            // the true passed after a real request.
            callback.onPermissionAccept(mRuntime, null, false);
            return;
        }
        // The code is taken before the host check, so an application-hosted call also uses one up.
        final int requestCode = sRequestCodeGenerator.incrementAndGet();
        if (AbstractHybridFeature.isHostContextApplication()) {
            // The platform is not asked here; the callback accepts the full requested list.
            callback.onPermissionAccept(mRuntime, permissions, true);
        } else {
            Activity activity = mRuntime.getActivity();
            // With no activity, nothing is requested and the callback is never invoked.
            if (activity != null) {
                // A card hook activity requests through the activity it wraps.
                if (activity instanceof GameCardHookActivity) {
                    Context context = ((GameCardHookActivity) activity).getActivityContext();
                    if (context instanceof Activity) {
                        activity = (Activity) context;
                    }
                }
                ActivityCompat.requestPermissions(activity, permissions, requestCode);
                final GameRuntime gameRuntime = mRuntime;
                final GamePermissionCallbackAdapter gamePermissionCallbackAdapter = callback;
                // Added after the request is sent; it stays registered until a result carrying the
                // matching code arrives.
                mRuntime.addLifecycleListener(new LifecycleListener() {
                    @Override
                    public void onRequestPermissionsResult(int resultCode, String[] permissions, int[] grantResults) {
                        // Results for other requests also reach this listener, so the code
                        // comparison ties it to its own request.
                        if (requestCode == resultCode) {
                            gameRuntime.removeLifecycleListener(this);
                            String[] permsRequest = filterGrantedPermissions(permissions, grantResults);
                            // Rejects when none or only some were granted; for example, 2
                            // requested with 1 granted gives length 1, not 2, so it rejects with
                            // the one granted name.
                            if (permsRequest == null || permsRequest.length != permissions.length) {
                                gamePermissionCallbackAdapter.onPermissionReject(gameRuntime, permsRequest);
                            } else {
                                gamePermissionCallbackAdapter.onPermissionAccept(gameRuntime, permsRequest, true);
                            }
                        }
                    }
                });
            }
        }
    }
}
