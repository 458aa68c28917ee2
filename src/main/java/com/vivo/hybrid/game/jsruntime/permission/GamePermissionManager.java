/*
 * Coordinates permission requests for a game. The system-level request runs first, and its result
 * decides whether the runtime-level prompt is also shown. Callers get one accept or reject through
 * GamePermissionCallback. PermissionCallbackAdapterImpl stores permissions for the app's package
 * before passing the result on.
 */
package com.vivo.hybrid.game.jsruntime.permission;

import android.os.AsyncTask;

import com.vivo.hybrid.game.jsruntime.GameRuntime;
import com.vivo.hybrid.game.runtime.hapjs.common.utils.GameCardUtils;

public class GamePermissionManager {
    /**
     * Eagerly created single instance, returned by getDefault.
     */
    public static final GamePermissionManager sInstance = new GamePermissionManager();

    public static GamePermissionManager getDefault() {
        return sInstance;
    }

    /**
     * Delegates to GameRuntimePermissionManager, so the description is registered with the
     * runtime-level manager.
     */
    public static void addPermissionDescription(String permission,
            int description) {
        GameRuntimePermissionManager.addPermissionDescription(permission, description);
    }

    /**
     * A system grant stores the permissions and accepts, whatever the app. Without a system grant,
     * the outcome depends on whether the app is a game card. Rejections pass to the adapter's
     * onPermissionReject unchanged.
     */
    public void requestPermissions(final GameRuntime gameRuntime, final String[] permissions,
            final GamePermissionCallback callback) {
        GameSystemPermissionManager.getDefault().requestPermissions(gameRuntime, permissions,
                new PermissionCallbackAdapterImpl(callback) {
                    @Override
                    public void onPermissionAccept(final GameRuntime gameRuntime, final String[] acceptedPermissions,
                            final boolean systemPermissionGranted) {
                        // A game card (judged by its app id) that lacks the system grant still
                        // gets an accept, with nothing stored and no runtime prompt.
                        if (GameCardUtils.isGameCard(gameRuntime.getAppId())) {
                            if (systemPermissionGranted) {
                                super.onPermissionAccept(gameRuntime, acceptedPermissions, systemPermissionGranted);
                            } else {
                                // The callback then runs on an AsyncTask pool thread, not on the
                                // thread that delivered the system result.
                                AsyncTask.THREAD_POOL_EXECUTOR.execute(new Runnable() {
                                    @Override
                                    public void run() {
                                        callback.onPermissionAccept();
                                    }
                                });
                            }
                        } else {
                            if (systemPermissionGranted) {
                                super.onPermissionAccept(gameRuntime, acceptedPermissions, systemPermissionGranted);
                            } else {
                                AsyncTask.THREAD_POOL_EXECUTOR.execute(new Runnable() {
                                    @Override
                                    public void run() {
                                        // The runtime prompt receives the originally requested
                                        // array, not acceptedPermissions. A fresh adapter sends
                                        // its answer to the same callback.
                                        GameRuntimePermissionManager.getDefault().requestPermissions(gameRuntime,
                                                permissions, new PermissionCallbackAdapterImpl(callback));
                                    }
                                });
                            }
                        }
                    }
                });
    }

    private static class PermissionCallbackAdapterImpl implements GamePermissionCallbackAdapter {
        public GamePermissionCallback callback;

        public PermissionCallbackAdapterImpl(GamePermissionCallback callback) {
            this.callback = callback;
        }

        /**
         * Grants are stored under the package of the runtime's application context.
         */
        private void grantPermissions(GameRuntime gameRuntime, final String[] permissions) {
            final String packageName = gameRuntime.getApplicationContext().getPackage();
            GameRuntimePermissionManager.getDefault().grantPermissions(packageName, permissions);
        }

        @Override
        public void onPermissionAccept(final GameRuntime gameRuntime, final String[] permissions, final boolean systemPermissionGranted) {
            // Permissions are stored only when the system granted them, but the callback hears
            // accept either way.
            if (systemPermissionGranted) {
                grantPermissions(gameRuntime, permissions);
            }
            callback.onPermissionAccept();
        }

        @Override
        public void onPermissionReject(final GameRuntime gameRuntime, final String[] permissions) {
            grantPermissions(gameRuntime, permissions);
            callback.onPermissionReject();
        }
    }
}
