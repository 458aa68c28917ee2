/*
 * Embeds a game card in a host app's view hierarchy: the static create methods wrap the host
 * context in a GameCardHookActivity, broadcast a release intent to other instances, and build the
 * view from the game's manifest.json in the card cache directory. Creation adds a GL texture view,
 * gives the native engine audio settings, the APK or OBB path and per-game file paths, then hands
 * the view to the shared GameRuntime singleton, to which most lifecycle and JavaScript calls are
 * forwarded. Focus and resume flags decide when rendering and the JS resume task run. Runtime
 * events are relayed to the host's listener object by reflection, and onRelease tears everything
 * down once.
 */
package com.vivo.hybrid.game;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.res.AssetManager;
import android.media.AudioManager;
import android.os.Environment;
import android.os.Process;
import android.text.TextUtils;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.cocos.game.JNI;
import com.vivo.hybrid.game.card.GameCardHookActivity;
import com.vivo.hybrid.game.debug.DebugManager;
import com.vivo.hybrid.game.feature.privately.jovi.GameJoviStatusManager;
import com.vivo.hybrid.game.jsruntime.GameRuntime;
import com.vivo.hybrid.game.render.GameCardGLTextureView;
import com.vivo.hybrid.game.runtime.hapjs.cache.GameCardCacheDir;
import com.vivo.hybrid.game.runtime.hapjs.common.utils.GameCardUtils;
import com.vivo.hybrid.game.runtime.hapjs.model.AppInfo;

import util.Logger;
import lib.hybrid.game.common.report.CardLaunchReporter;
import lib.hybrid.game.view.client.GameClientInfo;
import lib.hybrid.game.view.OnResumeTask;
import lib.hybrid.game.view.OnPauseTask;
import lib.hybrid.game.view.OnAttachTask;
import lib.hybrid.game.view.UpdateCheckCallback;
import lib.hybrid.game.view.HybridAppCallback;
import lib.hybrid.game.view.RenderCallback;
import lib.hybrid.game.view.ReleaseReceiver;
import lib.hybrid.game.view.render.GamePaths;
import lib.hybrid.game.view.render.GameSurfaceRenderer;
import vendor.hybrid.platform.event.EventDispatcher;
import vendor.hybrid.platform.event.EventParams;

import java.io.File;
import java.lang.reflect.Method;

import org.cocos2dx.lib.Cocos2dxHelper;
import org.cocos2dx.lib.Cocos2dxReflectionHelper;

/**
 * 视图类
 */
public class GameCardView extends GameRootView implements GameRootView.GameRuntimeListener {
    public static final String TAG = "GameCardView";
    /**
     * Action used both for the broadcast sent on creation and for the filter of each instance's
     * release receiver.
     */
    public final static String ACTION_RELEASE = "android.intent.action.GAME_RELEASE";
    /**
     * Class looked up in the host package's class loader; the three method names below are invoked
     * on it without arguments.
     */
    public static final String HOST_LISTENER_CLASS_NAME = "com.vivo.hybrid.game.cardsdk.GameCardRuntimeListener";
    public static final String HOST_LISTENER_METHOD_CRASH = "onRuntimeCrashed";
    public static final String HOST_LISTENER_METHOD_CREATE = "onRuntimeCreated";
    public static final String HOST_LISTENER_METHOD_DESTORY = "onRuntimeDestoryed";

    /**
     * Created and registered during onCardRootViewCreate and unregistered on failed creation or in
     * onRelease.
     */
    public BroadcastReceiver mReleaseReceiver;

    public GameSurfaceRenderer mGameRender;
    public AppInfo mAppInfo;

    /**
     * 游戏ID (理论上 应该为游戏包名)
     */
    public String mAppId;
    /**
     * mIsOnResume is set by onActivityResume and cleared by onActivityPause; resumeIfHasFocus only
     * resumes rendering and JS while it is true.
     */
    public boolean mHasFocus, mIsOnResume;
    /**
     * Set by onPause and cleared by onResume; onAttachedToWindow posts OnAttachTask only while it
     * is true.
     */
    public boolean mIsGamePause;
    public boolean mIsExit = false;
    public AssetManager mAssetManager;
    /**
     * Cached once non-empty, so getAssetsPath resolves the OBB or APK path only on its first
     * successful call per view.
     */
    public String sAssetsPath = "";
    // js 异常只通知一次
    public boolean mIsJsExcptionEnable = true;
    public GameCardGLTextureView mGameGlTextureView;
    public ImageView mSnapshotImageView;
    public Object mGameCardRuntimeListener;
    public GameCardHookActivity mHookActivity;
    /**
     * Guards onRelease so a second call returns at once.
     */
    public boolean mDestoryed = false;
    public String mHostPkgName;

    public static final String GAME_UPDATE_CHECK_FAILED = "2";

    /**
     * The context must be a GameCardHookActivity, since it is cast and kept as mHookActivity;
     * asset lookups use that context's AssetManager.
     */
    public GameCardView(Context hook, String pkgName, Object runtimeListener) {
        super(hook, null, 0);
        mHostPkgName = pkgName;
        mHookActivity = (GameCardHookActivity) hook;
        mGameCardRuntimeListener = runtimeListener;
        mDestoryed = false;
        mAssetManager = hook.getAssets();
    }

    /**
     * Asks the host side, through the event dispatcher, to check for an update of this card under
     * its full card name; called from onRuntimeCreated.
     */
    private void checkUpdate() {
        EventParams eventParams = new EventParams("checkUpdateForGameCard");
        eventParams.put("packageName", GameCardUtils.getGameCardFullName(mAppInfo.getPackage()));
        EventDispatcher.dispatch(getContext(), eventParams, new UpdateCheckCallback(this));
    }

    /**
     * 创建view 方法
     */
    public static GameCardView create(String pkg, Context activity, Context appContext,
                                      String appId, Object runtimeListener, int apiLevel) {
        // Same steps as the Activity overload below; Java picks that overload when the caller's
        // static type is Activity. Returns null when the game is not installed or setup throws.
        Logger.debug(TAG, "host is Context hostPkgName " + pkg + "creatCard pid " + Process.myPid() + " appid " + appId + " apiVersion " + apiLevel);
        GameCardHookActivity hostActivity = new GameCardHookActivity(activity, appContext);
        GameCardView gameCardView = new GameCardView(hostActivity, pkg, runtimeListener);
        // Sent before this new view registers its own receiver, so it reaches instances that
        // registered earlier; the extra carries the new view's hash code.
        sendReleaseBroadcast(activity, gameCardView);

        boolean result = gameCardView.onCardRootViewCreate(appId);

        return result ? gameCardView : null;

    }

    public static GameCardView create(String pkg, Activity activity, Context appContext,
                                      String appId, Object runtimeListener, int apiLevel) {
        Logger.debug(TAG, "host is Activity hostPkgName " + pkg + "creatCard pid " + Process.myPid() + " appid " + appId + " apiVersion " + apiLevel);
        GameCardHookActivity hostActivity = new GameCardHookActivity(activity, appContext);
        GameCardView gameCardView = new GameCardView(hostActivity, pkg, runtimeListener);
        sendReleaseBroadcast(activity, gameCardView);

        boolean result = gameCardView.onCardRootViewCreate(appId);

        return result ? gameCardView : null;
    }

    /**
     * No-op until mAppInfo is loaded; otherwise asks the host for the hybrid app record of this
     * package and handles the answer in HybridAppCallback.
     */
    public final void getTouchOptimize() {
        if (mAppInfo == null) {
            return;
        }

        EventParams eventParams = new EventParams("getHybridApp");
        eventParams.put("packageName", mAppInfo.getPackage());
        EventDispatcher.dispatch(getContext(), eventParams, new HybridAppCallback(this));
    }

    /**
     * 发送自销毁广播，实现多实例销毁
     */
    public static void sendReleaseBroadcast(Context activty, GameCardView view) {
        Logger.debug(TAG, "intent-------sendReleaseBroadcast : " + view.hashCode());
        Intent intent = new Intent(ACTION_RELEASE);
        intent.putExtra("GameCardView_KEY", view.hashCode());
        // Restricting the intent to the host's own package keeps the release broadcast inside that
        // app.
        intent.setPackage(activty.getPackageName());
        activty.sendBroadcast(intent);
    }

    private void unRegisterReleaseReceiver() {
        Logger.debug(TAG, "intent-------unRegisterReleaseReceiver : " + this.hashCode());
        // Errors are caught because this can run after a failed registration or a second time; a
        // failure here is only logged.
        try {
            mHookActivity.unregisterReceiver(mReleaseReceiver);
        } catch (Throwable e) {
            Logger.error(TAG, "intent-------unRegisterReleaseReceiver error", e);
        }
    }

    /**
     * Must run after setupView, because it reads mGameRender and mGameGlTextureView, and before
     * GameRuntime setup, which receives the configured texture view.
     */
    private void initCocos() {
        Context sContext = getContext();
        boolean isSupportsLowLatency = getContext().getPackageManager().hasSystemFeature(PackageManager.FEATURE_AUDIO_LOW_LATENCY);
        AudioManager mAudioManager = (AudioManager) getContext().getSystemService(Context.AUDIO_SERVICE);
        // The audio properties are read through the reflection helper, with the property keys
        // taken as constants of AudioManager.
        String sampleRate = (String) Cocos2dxReflectionHelper.invokeInstanceMethod(mAudioManager, "getProperty", new Class[]{String.class}, new Object[]{Cocos2dxReflectionHelper.getConstantValue(AudioManager.class, "PROPERTY_OUTPUT_SAMPLE_RATE")});
        String framesPerBuffer = (String) Cocos2dxReflectionHelper.invokeInstanceMethod(mAudioManager, "getProperty", new Class[]{String.class}, new Object[]{Cocos2dxReflectionHelper.getConstantValue(AudioManager.class, "PROPERTY_OUTPUT_FRAMES_PER_BUFFER")});
        int nSampleRate = Integer.parseInt(sampleRate);
        int nFramesPerBuffer = Integer.parseInt(framesPerBuffer);
        // A reported value of 0 falls back to defaults: e.g. "48000" and "240" give 48000 Hz and
        // 240 frames, while "0" and "0" give 44100 Hz and 192 frames.
        int defaultSR = nSampleRate != 0 ? nSampleRate : 44100;
        int defaultBuffSize = nFramesPerBuffer != 0 ? nFramesPerBuffer : 192;
        Cocos2dxHelper.nativeSetAudioDeviceInfo(isSupportsLowLatency, defaultSR, defaultBuffSize);

        // The path is the OBB file when one exists for the host version, otherwise the host APK
        // source dir; see getAssetsPath.
        Cocos2dxHelper.nativeSetApkPath(getAssetsPath((GameCardHookActivity) sContext));

        Cocos2dxHelper.nativeSetContext((Context) sContext, mAssetManager);

        // Same directory that onCardRootViewCreate checked for manifest.json.
        String installPath = new File(GameCardCacheDir.getResourceRootDir(sContext), mAppId).getAbsolutePath();
        String tPath = GamePaths.getTempPath(sContext);
        String dPath = GamePaths.getDataPath(sContext, mAppId);
        String filesPath = GamePaths.getFilesPath(sContext, mAppId);
        String cachePath = GamePaths.getCachePath(sContext, mAppId);
        String corePath = GamePaths.getCorePath(sContext);

        // The engine's file directory is the same filesPath that is passed below as the user data
        // path.
        Cocos2dxHelper.sFileDirectory = filesPath;

        Logger.debug(TAG, "installPath:" + installPath + "\ncachePath:" + cachePath + "\ncorePath:" + corePath + "\ntPath:" + tPath + "\ndPath:" + dPath + "\nfilesPath:" + filesPath);
        // Flat key/value pairs; the key "_rt_core_js_path_array" appears three times, once per
        // core script. Paths starting with "@assets/" refer to bundled assets, while the app
        // package, temp and data paths point into per-game directories. The loading start time is
        // taken at this moment.
        String[] gameParams = new String[]{
                "_rt_vivo_game_mode", "launch_game_card",
                "_rt_core_js_path_array", "@assets/default/_jsb-builtin.js",
                "_rt_core_js_path_array", "@assets/default/_jsb-runtime.js",
                "_rt_core_js_path_array", "@assets/game_native.js",
                "_rt_file_core_package_path", "@assets/",
                "_rt_file_app_package_path", installPath,
                "_rt_file_user_temp_path", cachePath,
                "_rt_file_user_data_path", filesPath,
                "_rt_core_cert_path", "@assets/cacert.pem",
                "_rt_game_loading_start_time", Long.toString(System.currentTimeMillis())
        };
        // The array returned by DebugManager, not gameParams itself, is what the native side
        // receives.
        String[] manifest = DebugManager.getInstance().prepareArgs(gameParams, sContext);
        JNI.nativeSetAppEnv(manifest);

        mGameGlTextureView.setGameRender(mGameRender);

        Logger.debug(TAG, "setupView mGameGlSurfaceView " + mGameGlTextureView + " mGameRender " + mGameRender + " classLoader " + getContext().getClassLoader());
    }

    /**
     * Builds the client user agent from the host app's package name and version name; any failure
     * is logged and does not stop creation.
     */
    private void initUserAgent() {
        try {
            if (mHookActivity == null || mHookActivity.getAppContext() == null) {
                return;
            }
            String hostPkgName = mHookActivity.getAppContext().getPackageName();
            PackageInfo pi = mHookActivity.getPackageManager().getPackageInfo(hostPkgName, 0);
            GameClientInfo.setUserAgent(hostPkgName, pi.versionName);
        } catch (Exception e) {
            Logger.error(TAG, "initUserAgent error ", e);
        }
    }

    private void joviRelease(String msg) {
        GameJoviStatusManager.release(msg);
    }

    /**
     * Returns true only when the card directory and its manifest load and every setup step
     * completes. The receiver is registered first and unregistered on each failure path, so a
     * failed view does not keep listening for release broadcasts.
     */
    private boolean onCardRootViewCreate(String gamePkg) {
        try {
            if (mHookActivity == null) {
                return false;
            }
            registerReleaseReceiver(this);
            // The package name is turned into the full card name, which is used as the install
            // directory name and as the app id everywhere else.
            mAppId = GameCardUtils.getGameCardFullName(gamePkg);
            File installDir = new File(GameCardCacheDir.getResourceRootDir(mHookActivity), mAppId);
            File gameFile = new File(installDir, "manifest.json");
            Logger.debug(TAG, "onCardRootViewCreate gameFile exist " + gameFile.exists());
            mAppInfo = AppInfo.fromFile(mHookActivity.getActivityContext(), gameFile);
            // Both the directory and a parsed AppInfo are required; setupView reads the device
            // orientation from mAppInfo.
            if (!installDir.exists() || mAppInfo == null) {
                unRegisterReleaseReceiver();
                return false;
            }
            Logger.debug(TAG, "onCardRootViewCreate mAppInfo" + mAppInfo.getName());
            setupView();
            initCocos();
            initUserAgent();
            // The hook activity is passed as the Activity, together with the texture view and this
            // view as the runtime's root view.
            GameRuntime.getInstance().setup((Activity) getContext(), mGameGlTextureView, mAppInfo, this, GameClientInfo.getClientInfo());
            // Registers this view for onRuntimeCreated, onRuntimeDestoryed and the other runtime
            // callbacks below.
            GameRuntime.getInstance().setGameRuntimeListener(this);

            CardLaunchReporter.report();
            return true;

        } catch (Exception e) {
            Logger.error(TAG, "onCardRootViewCreate ", e);
            unRegisterReleaseReceiver();
            return false;
        }
    }

    /**
     * The receiver gets this view twice, as owner and as the view to release.
     */
    private void registerReleaseReceiver(GameCardView gameCardView) {
        mReleaseReceiver = new ReleaseReceiver(this, gameCardView);
        IntentFilter intentFilter = new IntentFilter(ACTION_RELEASE);
        Logger.debug(TAG, "intent-------registerReleaseReceiver");
        mHookActivity.registerReceiver(mReleaseReceiver, intentFilter);
    }

    /**
     * Called on resume and on gaining window focus. Rendering and the JS OnResumeTask restart only
     * after onActivityResume has set mIsOnResume; focus alone only tells the texture view about
     * focus.
     */
    private void resumeIfHasFocus() {
        if (mIsOnResume) {
            if (mGameGlTextureView != null) {
                Logger.debug(TAG, "resumeIfHasFocus mGameGlTextureView.onResume() ");
                mGameGlTextureView.onResume();
            }
            Logger.debug(TAG, "resumeIfHasFocus GameRuntime.getInstance().runOnJsThread ");
            GameRuntime.getInstance().runOnJsThread(new OnResumeTask(this));
        } else {
            Logger.info(TAG, "resumeIfHasFocus mIsOnResume " + mIsOnResume);
            if (mGameGlTextureView != null) {
                mGameGlTextureView.onFocusWithoutResume();
            }
        }
    }

    /**
     * Creates the texture view filling this layout and a renderer bound to the game's device
     * orientation and this view's current size, whose callbacks go to RenderCallback.
     */
    private void setupView() {
        mGameGlTextureView = new GameCardGLTextureView(getContext());
        ViewGroup.LayoutParams layoutParams = new ViewGroup.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        addView(mGameGlTextureView, layoutParams);

        mGameRender = new GameSurfaceRenderer(getContext(), mAppInfo.getDeviceOrientation(),
                getWidth(), getHeight(), new RenderCallback(this));

    }

    /**
     * Calls a no-argument method on the host's listener object. The listener class is loaded from
     * the host package with code included and security ignored, without initializing it, so the
     * method is found in the class the host itself supplied. Missing arguments or any reflection
     * error only produce a log entry.
     */
    private void reflectHostListener(String methodName) {
        if (TextUtils.isEmpty(methodName) || mGameCardRuntimeListener == null || mHookActivity == null) {
            Logger.error(TAG, "reflectHostListener param is empty error");
            return;
        }
        try {
            Context context = mHookActivity.getActivityContext().createPackageContext(mHostPkgName, Context.CONTEXT_INCLUDE_CODE | Context.CONTEXT_IGNORE_SECURITY);
            if (context == null) {
                Logger.info(TAG, "reflectHostListener context == null !");
                return;
            }
            Logger.info(TAG, "reflectHostListener invoke begin " + mHostPkgName + " " + context
                    + " methodName " + methodName + " classloader " + context.getClassLoader());
            Class cls = Class.forName(HOST_LISTENER_CLASS_NAME, false, context.getClassLoader());
            Method method = cls.getDeclaredMethod(methodName);
            method.invoke(mGameCardRuntimeListener);
        } catch (Exception e) {
            Logger.error(TAG, "reflectHostListener error : " + methodName, e);
        }
    }

    /**
     * The JavaScript and exit methods below delegate directly to the GameRuntime singleton.
     */
    @Override
    public void addJavascriptInterface(Object object, String name) {
        GameRuntime.getInstance().addJavascriptInterface(object, name);
    }

    @Override
    public void evaluateVoidJavascript(String str) {
        GameRuntime.getInstance().evaluateVoidJavascript(str);
    }

    @Override
    public void executeJavascriptFunction(final String str, String... strArr) {
        GameRuntime.getInstance().executeJavascriptFunction(str, strArr);
    }

    @Override
    public void exitGame() {
        GameRuntime.getInstance().exitGame();
    }

    /**
     * Resets the renderer if setupView has created one.
     */
    @Override
    public void foolProof() {
        if (mGameRender != null)
            mGameRender.reset();
    }

    @Override
    public String getAppId() {
        return mAppId;
    }

    /**
     * The OBB path has the form external storage +
     * "/Android/obb/<pkg>/main.<versionCode>.<pkg>.obb"; e.g. package "a.b" at version 7 gives
     * ".../Android/obb/a.b/main.7.a.b.obb". Without that file the host APK's sourceDir is used. If
     * package info cannot be read, the cached value, possibly empty, is returned.
     */
    public String getAssetsPath(GameCardHookActivity activity) {
        String pkg = activity.getAppContext().getPackageName();
        PackageManager pm = activity.getPackageManager();
        PackageInfo pi = null;
        try {
            pi = pm.getPackageInfo(pkg, 0);
        } catch (PackageManager.NameNotFoundException e) {
            Logger.error(TAG, "getAssetsPath error ", e);
        }
        if (TextUtils.isEmpty(sAssetsPath) && pi != null) {
            // 如果有OBB包，则使用OBB包内的资源
            int versionCode = pi.versionCode;
            String obbFilePath = Environment.getExternalStorageDirectory().getAbsolutePath() + "/Android/obb/" + pkg + "/main." + versionCode + "." + pkg + ".obb";
            File obbFile = new File(obbFilePath);
            if (obbFile != null && obbFile.exists()) {
                sAssetsPath = obbFilePath;
            } else {
                if (pi.applicationInfo != null) {
                    sAssetsPath = pi.applicationInfo.sourceDir;
                }
            }
        }
        Logger.info(TAG, "nativeSetApkPath getAssetsPath: " + sAssetsPath);
        return sAssetsPath;
    }

    public GameCardGLTextureView getGameGlTextureView() {
        return mGameGlTextureView;
    }

    /**
     * Returns true only for the first caller; synchronized so that, among concurrent callers, just
     * one sees true.
     */
    @Override
    public synchronized boolean isExceptionDialogNotShowed() {
        if (mIsJsExcptionEnable) {
            mIsJsExcptionEnable = false;
            return true;
        }
        return false;
    }

    public boolean isExit() {
        return mIsExit;
    }

    @Override
    public boolean onActivityBackPressed() {
        return GameRuntime.getInstance().onActivityBackPressed();
    }

    @Override
    public void onActivityDestroy() {
        GameRuntime.getInstance().onActivityDestroy();
    }

    /**
     * Clears mIsOnResume first so a focus change during pause does not restart rendering, then
     * pauses the view, queues the JS pause task and notifies the runtime.
     */
    @Override
    public void onActivityPause() {
        mIsOnResume = false;
        if (mGameGlTextureView != null)
            mGameGlTextureView.onPause();

        GameRuntime.getInstance().runOnJsThread(new OnPauseTask(this));
        GameRuntime.getInstance().onActivityPause();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent intent) {
        GameRuntime.getInstance().onActivityResult(requestCode, resultCode, intent);
    }

    /**
     * A snapshot image left over in the layout is removed and its drawable cleared before
     * resuming.
     */
    @Override
    public void onActivityResume() {
        mIsOnResume = true;
        if (mSnapshotImageView != null && mSnapshotImageView.getParent() != null) {
            removeView(mSnapshotImageView);
            mSnapshotImageView.setImageDrawable(null);
            Logger.info(TAG, "onActivityResume remove SnapshotImageView");
        }

        resumeIfHasFocus();
        GameRuntime.getInstance().onActivityResume();
    }

    @Override
    public void onActivityStart() {
        GameRuntime.getInstance().onActivityStart();
    }

    @Override
    public void onActivityStop() {
        GameRuntime.getInstance().onActivityStop();
    }

    @Override
    public void onAttachedToWindow() {
        super.onAttachedToWindow();
        // Only when the game was paused through onPause is the attach task queued on the JS
        // thread.
        if (mIsGamePause) {
            GameRuntime.getInstance().runOnJsThread(new OnAttachTask(this));
        }
    }

    @Override
    public void onDetachedFromWindow() {
        super.onDetachedFromWindow();
    }

    /**
     * Host-facing pause: marks the game paused, then runs the pause and stop steps in that order.
     */
    public void onPause() {
        Logger.info(TAG, "onPause");
        mIsGamePause = true;
        onActivityPause();
        onActivityStop();
    }

    /**
     * Tears down at most once. The hook activity is marked finished and the receiver unregistered
     * before the runtime destroy and exit calls, then the status manager is released.
     */
    public void onRelease() {
        Logger.info(TAG, "GameCardView " + this + " onRelease mDestoryed = " + mDestoryed);
        if (mDestoryed) {
            return;
        }
        mDestoryed = true;
        if (mHookActivity != null) {
            mHookActivity.markFinished();
            unRegisterReleaseReceiver();
        }
        Logger.info(TAG, "GameCardView onActivityDestroy");
        onActivityDestroy();
        exitGame();

        joviRelease("from gamecardview onRelease");

    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        GameRuntime.getInstance().onActivityRequestPermissionsResult(requestCode, permissions, grantResults);
    }

    /**
     * Host-facing resume: clears the paused flag, then runs start before resume, mirroring
     * onPause.
     */
    public void onResume() {
        Logger.info(TAG, "onResume");
        mIsGamePause = false;
        onActivityStart();
        onActivityResume();
    }

    /**
     * Relays creation to the host listener, then starts the update check.
     */
    @Override
    public void onRuntimeCreated() {
        Logger.info(TAG, HOST_LISTENER_METHOD_CREATE);
        reflectHostListener(HOST_LISTENER_METHOD_CREATE);
        checkUpdate();
    }

    /**
     * After this, mHookActivity and the listener are null, so later reflectHostListener calls
     * return early and onRelease skips the hook activity steps.
     */
    @Override
    public void onRuntimeDestoryed() {
        reflectHostListener(HOST_LISTENER_METHOD_DESTORY);
        if (mHookActivity != null) {
            mHookActivity.release();
            mHookActivity = null;
        }
        if (mGameGlTextureView != null) {
            mGameGlTextureView.onDestroy();
        }
        mGameCardRuntimeListener = null;
    }

    @Override
    public void onRuntimeReady() {
    }

    /**
     * The focus flag is stored and a gain of focus retries resumeIfHasFocus before the runtime is
     * told; a loss of focus only updates the flag and informs the runtime.
     */
    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
        mHasFocus = hasFocus;
        if (mHasFocus) {
            resumeIfHasFocus();
        }
        GameRuntime.getInstance().onWindowFocusChanged(hasFocus);
    }

    /**
     * No dialog is shown here; the crash is passed to the host listener's crash method instead.
     */
    @Override
    public void showExceptionDialog(Exception exception) {
        reflectHostListener(HOST_LISTENER_METHOD_CRASH);
    }

    @Override
    public void onBlackScreenFeedback() {

    }

    @Override
    public void onBlackScreenRecovery() {

    }
}
