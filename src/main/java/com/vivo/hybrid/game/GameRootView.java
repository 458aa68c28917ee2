/*
 * Hosts a game runtime inside a FrameLayout. create() posts a short-delayed setup that builds the
 * render views and passes audio, asset-path, directory and environment settings to the native
 * Cocos layer. It then hands the GL surface and listeners to the GameRuntime singleton. The
 * hosting Activity afterwards forwards its lifecycle, result, permission and back-press callbacks
 * here, and most go straight to GameRuntime. Rendering is resumed only when both the window-focus
 * and resume flags are set, while a snapshot overlay covers the game otherwise, and exception
 * dialogs are shown one at a time.
 */
package com.vivo.hybrid.game;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.res.AssetManager;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.media.AudioManager;
import android.os.Environment;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextPaint;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.text.style.URLSpan;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.view.SurfaceView;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.cocos.game.JNI;
import com.cocos.game.utils.GLTaskUtil;
import com.vivo.hybrid.game.debug.DebugManager;
import com.vivo.hybrid.game.jsruntime.GameRuntime;
import com.vivo.hybrid.game.render.GameGLSurfaceView;
import com.vivo.hybrid.game.render.GameRender;
import com.vivo.hybrid.game.runtime.R;
import com.vivo.hybrid.game.runtime.RuntimeApplicationDelegate;
import com.vivo.hybrid.game.runtime.hapjs.common.net.UserAgentHelper;
import com.vivo.hybrid.game.runtime.hapjs.model.AppInfo;
import com.vivo.hybrid.game.runtime.hapjs.runtime.CheckableAlertDialog;
import com.vivo.hybrid.game.runtime.hapjs.runtime.ExceptionActivity;
import com.vivo.hybrid.game.runtime.hapjs.runtime.GameExceptionDialog;

import vendor.nativeloader.core.NativeLibraryLoader;
import util.Logger;
import vendor.hybrid.game.runtime.core.config.CoreJsPathManager;
import vendor.hybrid.game.runtime.path.GamePathUtils;

import java.io.File;

import org.cocos2dx.lib.Cocos2dxHelper;
import org.cocos2dx.lib.Cocos2dxReflectionHelper;
import org.cocos2dx.lib.Cocos2dxRenderer;

/**
 * GameRuntime 渲染根节点
 */
public class GameRootView extends FrameLayout {
    public static final String TAG = "GameRootView";

    public AssetManager mAssetManager;
    public GameGLSurfaceView mGameGlSurfaceView;
    public GameRender mGameRender;

    /**
     * Overlay showing the last rendered frame while the game is not both focused and resumed; it
     * is added on top of the GL view and removed by resumeIfHasFocus.
     */
    public ImageView mSnapshotImageView;

    /**
     * This flag and mIsOnResume are combined: rendering resumes only when both are true, whichever
     * callback sets the second one.
     */
    public boolean mHasFocus;// 标识当前 View 是否获取焦点
    public boolean mIsOnResume;// 标识是否调用了 onResume
    /**
     * Kept so isExceptionDialogNotShowed can tell whether a dialog is already on screen.
     */
    public Dialog mDialog;

    public String mAppId;
    public AppInfo mAppInfo;

    /**
     * Cached for the whole process: set to empty by the static block, then filled by the first
     * getAssetsPath call and reused by every later call.
     */
    public static String sAssetsPath;//apk_ path or obb_ path

    public String[] mEnvArr;

    /**
     * Set by onWindowResize; once true, onStartGameRender no longer reports runtime creation.
     */
    public boolean mIsRestart = false;

    public interface GameRuntimeListener {
        void onRuntimeCreated();

        void onRuntimeDestoryed();

        void onRuntimeReady();

        void onBlackScreenFeedback();

        void onBlackScreenRecovery();
    }

    public interface LoadingProcessListener {
        void onLoadingProcess(int progress, boolean loadAllPackages);
    }

    public GameRootView(Context context) {
        this(context, null);
    }

    public GameRootView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public GameRootView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        mAssetManager = context.getAssets();
    }

    static {
        // Runs once when the class loads, before any instance exists, so the native library is
        // loaded first; if the delegate context cannot be obtained or is null, the plain
        // System.loadLibrary path is used.
        Context context = null;
        try {
            context = RuntimeApplicationDelegate.getInstance().getContext();
        } catch (Exception e) {
            Logger.e(TAG, "plugin context is null and use System.loadLibrary");
        }
        if (context == null) {
            System.loadLibrary("magicsurface");
        } else {
            NativeLibraryLoader.loadLibrary(context, "magicsurface");
        }
        sAssetsPath = "";
    }

    public static GameRootView create(Activity activity, AppInfo appInfo, final GameRuntimeListener listener, final LoadingProcessListener loadingListener) {
        final GameRootView rootView = new GameRootView(activity);

        // Setup is deferred by 10 ms through the view's message queue, so the caller gets the view
        // back at once; until the Runnable runs, mAppInfo, mGameGlSurfaceView and mGameRender are
        // still null.
        rootView.postDelayed(new Runnable() {
            @Override
            public void run() {
                rootView.onRootViewCreate(appInfo, listener, loadingListener);
            }
        }, 10);

        return rootView;
    }

    /**
     * Order matters: setupView creates mGameGlSurfaceView and mGameRender, which initCocos
     * attaches to each other and GameRuntime.setup then receives. The view must be created with an
     * Activity, since getContext() is cast to one here.
     */
    private void onRootViewCreate(AppInfo appInfo, final GameRuntimeListener listener, final LoadingProcessListener loadingListener) {
        mAppId = appInfo.getPackage();
        mAppInfo = appInfo;
        //1、初始化View，包括游戏渲染相关的View
        setupView();
        //2、初始化Cocos引擎，包括配置游戏环境
        initCocos();
        //3、初始化游戏Runtime环境
        GameRuntime.getInstance().setup((Activity)getContext(), mGameGlSurfaceView, mAppInfo, this, UserAgentHelper.getFullHttpUserAgent());
        //4、设置游戏监听器
        GameRuntime.getInstance().setGameRuntimeListener(listener);
        //5、设置loading进度监听器
        GameRuntime.getInstance().setLoadingProcessListener(loadingListener);
    }

    /**
     *  获取Apk或Obb路径
     */
    public static String getAssetsPath(Activity activity) {
        // The OBB lookup runs only while sAssetsPath is empty. For package p with versionCode 3,
        // it checks <external storage>/Android/obb/p/main.3.p.obb and uses it if present,
        // otherwise the APK's sourceDir.
        String packageName = activity.getApplicationContext().getPackageName();
        if (TextUtils.isEmpty(sAssetsPath)) {
            // Stays 1 when the package lookup throws, so the OBB name would then use version 1.
            int version = 1;
            try {
                version = activity.getPackageManager().getPackageInfo(packageName, 0).versionCode;
            } catch (PackageManager.NameNotFoundException e) {
                e.printStackTrace();
            }
            String storage = Environment.getExternalStorageDirectory().getAbsolutePath();
            String obb_path = storage + "/Android/obb/" + packageName + "/main." + version + "." + packageName + ".obb";
            File obb = new File(obb_path);
            if (!obb.exists()) {
                sAssetsPath = activity.getApplicationInfo().sourceDir;
            } else {
                sAssetsPath = obb_path;
            }
        }
        return sAssetsPath;
    }

    private void initCocos() {
        Context context = getContext();
        // Low-latency audio support and the output sample rate and buffer size are read here. The
        // two AudioManager properties are looked up by reflection, and their values come back as
        // strings.
        boolean isAudioPro = getContext().getPackageManager().hasSystemFeature(PackageManager.FEATURE_AUDIO_LOW_LATENCY);
        AudioManager am = (AudioManager) getContext().getSystemService(Context.AUDIO_SERVICE);
        Object[] params = {Cocos2dxReflectionHelper.getConstantValue(AudioManager.class, "PROPERTY_OUTPUT_SAMPLE_RATE")}; // AudioManager.PROPERTY_OUTPUT_SAMPLE_RATE
        Class[] pareTyple = {String.class};
        String sampleRateStr = (String) Cocos2dxReflectionHelper.invokeInstanceMethod(am, "getProperty",  pareTyple, params);
        Object[] params2 = {Cocos2dxReflectionHelper.getConstantValue(AudioManager.class, "PROPERTY_OUTPUT_FRAMES_PER_BUFFER")}; // AudioManager.PROPERTY_OUTPUT_FRAMES_PER_BUFFER
        String bufferSizeStr = (String) Cocos2dxReflectionHelper.invokeInstanceMethod(am, "getProperty",  pareTyple, params2);
        int sampleRate = 0;
        try {
            // A null or non-numeric string throws NumberFormatException, which is logged and
            // leaves the value at 0.
            sampleRate = Integer.parseInt(sampleRateStr);
        } catch (NumberFormatException numberFormatException) {
            Logger.e(TAG, "parse sampleRate error", numberFormatException);
        }
        int bufferSizeInFrames = 0;
        try {
            bufferSizeInFrames = Integer.parseInt(bufferSizeStr);
        } catch (NumberFormatException numberFormatException) {
            Logger.e(TAG, "parse bufferSizeInFrames error", numberFormatException);
        }
        // A value of 0 means the property was unavailable, so defaults are used: an unparseable
        // rate becomes 44100 and an unparseable buffer size becomes 192 frames.
        Cocos2dxHelper.nativeSetAudioDeviceInfo(isAudioPro,
                sampleRate == 0 ? 44100 : sampleRate,
                bufferSizeInFrames == 0 ? 192 : bufferSizeInFrames);

        // The path comes from the static cache, so every GameRootView in the process passes the
        // same APK or OBB path to native code.
        String apkFilePath = getAssetsPath((Activity) context);
        Cocos2dxHelper.nativeSetApkPath(apkFilePath);

        Cocos2dxHelper.nativeSetContext(context, mAssetManager);

        String installPath = GamePathUtils.getInstallPath(context, mAppId);
        String tDir = GamePathUtils.getTPath(context);
        String dDir = GamePathUtils.getDPath(context, mAppId);
        String filesPath = GamePathUtils.getFilesPath(context, mAppId);
        String cachePath = GamePathUtils.getCachePath(context, mAppId);
        String corePath = GamePathUtils.getCorePath(context);
        // Per-game files directory handed to the Cocos helper; the same path is also passed below
        // as the user data path.
        Cocos2dxHelper.sFileDirectory = filesPath;

        Logger.d(TAG, "installPath:" + installPath + "\n" +
                "cachePath:" + cachePath + "\n" +
                "corePath:" + corePath + "\n" +
                "tPath:" + tDir + "\n" +
                "dPath:" + dDir + "\n" +
                "filesPath:" + filesPath);

        // A flat array of key/value pairs read two at a time. The key _rt_core_js_path_array
        // appears three times, once each for the runtime, engine and adapter core scripts, in that
        // order, and the loading start time is taken at this moment.
        String[] envArr = new String[] {
                "_rt_vivo_game_mode", "launch_game_app",
                "_rt_core_js_path_array", CoreJsPathManager.getInstance().getRuntimeCoreJsPath(),
                "_rt_core_js_path_array", CoreJsPathManager.getInstance().getEngineCoreJsPath(),
                "_rt_core_js_path_array", CoreJsPathManager.getInstance().getAdapterCoreJsPath(),
                "_rt_file_core_package_path", "@assets/",
                "_rt_file_app_package_path", installPath,
                "_rt_file_user_temp_path", cachePath,
                "_rt_file_user_data_path", filesPath,
                "_rt_core_cert_path", "@assets/cacert.pem",
                "_rt_game_loading_start_time", Long.toString(System.currentTimeMillis())
        };

        // The pairs pass through DebugManager.prepareArgs before reaching native code. The render
        // is attached to the GL view only after the environment has been set.
        JNI.nativeSetAppEnv(DebugManager.getInstance().prepareArgs(envArr, getContext()));
        mGameGlSurfaceView.setGameRender(mGameRender);
    }

    private void setupView() {
        //先add一个SurfaceView，宽高为0
        SurfaceView surfaceView = new SurfaceView(getContext());
        // Added as the first child; in a FrameLayout, later children draw on top of it.
        addView(surfaceView, new ViewGroup.LayoutParams(0, 0));
        //创建游戏渲染的View
        mGameGlSurfaceView = new GameGLSurfaceView(getContext());
        // Asks the surface view to keep its EGL context when paused, so GL resources need not be
        // rebuilt after onActivityPause.
        mGameGlSurfaceView.setPreserveEGLContextOnPause(true);
        addView(mGameGlSurfaceView, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));

        // The snapshot callback may arrive off the UI thread, so all view work is posted to the UI
        // thread through GameRuntime.
        mGameRender = new GameRender(getContext(), mAppInfo.getDeviceOrientation(), new GameRender.SnapshotCallback() {
            @Override
            public void getSnapshot(final Bitmap bitmap) {
                GameRuntime.getInstance().runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        if (mGameGlSurfaceView != null && bitmap != null) {
                            // If the game is focused and resumed it is visible, so no overlay is
                            // shown.
                            if (mHasFocus && mIsOnResume) {
                                return;
                            }

                            if (mSnapshotImageView == null) {
                                mSnapshotImageView = new ImageView(getContext());
                            }
                            // A view can have only one parent, and addView would throw if the
                            // overlay were still attached, so it is detached first.
                            if (mSnapshotImageView.getParent() != null) {
                                removeView(mSnapshotImageView);
                            }
                            mSnapshotImageView.setImageDrawable(new BitmapDrawable(getResources(), bitmap));
                            // Added last so it covers the GL view at full size.
                            addView(mSnapshotImageView, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                                    ViewGroup.LayoutParams.MATCH_PARENT));
                        }
                    }
                });
            }
        });

        DebugManager.getInstance().attachView(this, mGameRender);
    }

    /**
     * Dialogs are allowed only while the hosting Activity exists and is not finishing.
     */
    private boolean isDialogEnabled() {
        Activity activity = (Activity)getContext();

        return activity != null && !activity.isFinishing();
    }

    public GameGLSurfaceView getGameGlSurfaceView() {
        return mGameGlSurfaceView;
    }

    /**
     * Reports runtime creation only when GameRuntime's state is true and no resize restart has
     * happened since.
     */
    public void onStartGameRender() {
        if (GameRuntime.getInstance().getRuntimeState() && !mIsRestart) {
            GameRuntime.getInstance().onGameRuntimeCreated();
        }
    }

    /**
     * Called from both onActivityResume and onWindowFocusChanged, so whichever of the two arrives
     * last triggers the resume.
     */
    private void resumeIfHasFocus() {
        if (mHasFocus && mIsOnResume) {
            if (mGameGlSurfaceView != null) {
                // remove snap shot view
                if (mSnapshotImageView != null && mSnapshotImageView.getParent() != null) {
                    removeView(mSnapshotImageView);
                    // Clearing the drawable drops the overlay's reference to the snapshot bitmap.
                    mSnapshotImageView.setImageDrawable(null);
                }
                mGameGlSurfaceView.onResume();
            }

            // Native resume runs on the JS thread, while the GL view is resumed on the calling
            // thread.
            GameRuntime.getInstance().runOnJsThread(new Runnable() {
                @Override
                public void run() {
                    Cocos2dxRenderer.nativeOnResume();
                }
            });
            GLTaskUtil.getInstance().onResume();
        }
    }

    public void addJavascriptInterface(Object object, String name) {
        GameRuntime.getInstance().addJavascriptInterface(object, name);
    }

    public void evaluateVoidJavascript(String script) {
        GameRuntime.getInstance().evaluateVoidJavascript(script);
    }

    public void executeJavascriptFunction(String name, String... args) {
        GameRuntime.getInstance().executeJavascriptFunction(name, args);
    }

    public void onActivityStart() {
        GameRuntime.getInstance().onActivityStart();
    }

    /**
     * The flag is set before resumeIfHasFocus so the check there can see it.
     */
    public void onActivityResume() {
        mIsOnResume = true;
        resumeIfHasFocus();
        GameRuntime.getInstance().onActivityResume();
    }

    public void onWindowResize() {
        Activity activity = (Activity) getContext();
        // Returns early if setup has not yet created the GL view or the Activity is going away.
        if (mGameGlSurfaceView == null || activity == null || activity.isDestroyed() || activity.isFinishing()) {
            return;
        }

        // Starts from the resource display metrics; if real metrics can be read, they replace
        // them. Any exception while reading them leaves the resource values in place.
        DisplayMetrics metrics = new DisplayMetrics();
        metrics.setTo(activity.getResources().getDisplayMetrics());
        try {
            WindowManager manager = activity.getWindowManager();
            if (manager != null && manager.getDefaultDisplay() != null) {
                manager.getDefaultDisplay().getRealMetrics(metrics);
            }
        } catch (Exception e) {

        }
        // Restarts the native renderer at the new pixel size and marks the restart so
        // onStartGameRender stops reporting creation.
        Cocos2dxRenderer.nativeRestart(metrics.widthPixels, metrics.heightPixels);
        mIsRestart = true;
    }

    public void onActivityPause() {
        // Cleared first so that a snapshot delivered after this point is shown as an overlay
        // instead of being skipped.
        mIsOnResume = false;
        GameRuntime.getInstance().runOnJsThread(new Runnable() {
            @Override
            public void run() {
                Cocos2dxRenderer.nativeOnPause();
            }
        });
        if (mGameGlSurfaceView != null) {
            mGameGlSurfaceView.onPause();
        }
        GameRuntime.getInstance().onActivityPause();
        GLTaskUtil.getInstance().onPause();
    }

    public void onActivityStop() {
        GameRuntime.getInstance().onActivityStop();
    }

    public void onActivityDestroy() {
        GameRuntime.getInstance().onActivityDestroy();
    }

    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        GameRuntime.getInstance().onActivityResult(requestCode, resultCode, data);
    }

    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResult) {
        GameRuntime.getInstance().onActivityRequestPermissionsResult(requestCode, permissions, grantResult);
    }

    public boolean onActivityBackPressed() {
        return GameRuntime.getInstance().onActivityBackPressed();
    }

    @Override
    public void onWindowFocusChanged(boolean hasWindowFocus) {
        super.onWindowFocusChanged(hasWindowFocus);
        // Stored before resumeIfHasFocus, which needs both this flag and mIsOnResume to be true.
        mHasFocus = hasWindowFocus;
        resumeIfHasFocus();
        GameRuntime.getInstance().onWindowFocusChanged(hasWindowFocus);
    }

    public AppInfo getAppInfo() {
        return mAppInfo;
    }

    /**
     * Without debugging, a GameExceptionDialog built from orientation and package is used. With
     * debugging enabled, an alert shows the app name in its title and a linked message; its quit
     * button finishes the Activity, and its continue button has no listener.
     */
    private Dialog createExceptionDialog(Exception e) {
        final Context context = getContext();
        Dialog dialog;
        if (!DebugManager.getInstance().isEnabled()) {
            dialog = new GameExceptionDialog(context, mAppInfo.getDeviceOrientation(), mAppInfo.getPackage());
        } else {
            CheckableAlertDialog alertDialog = new CheckableAlertDialog(context);
            alertDialog.setTitle(context.getString(R.string.dlg_page_error_title, mAppInfo.getName()));
            alertDialog.setMessage(getExceptionMessage(e));
            alertDialog.setButton(DialogInterface.BUTTON_POSITIVE,
                    R.string.dlg_btn_quit,
                    new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            ((Activity) context).finish();
                        }
                    });
            alertDialog.setButton(DialogInterface.BUTTON_NEGATIVE,
                    R.string.dlg_btn_continue,
                    (DialogInterface.OnClickListener) null);

            // The message view exists only once the dialog is shown; a LinkMovementMethod is
            // needed for taps on the message's URL span to reach its onClick.
            alertDialog.setOnShowListener(new DialogInterface.OnShowListener() {
                @Override
                public void onShow(DialogInterface dialog) {
                    TextView messageView = ((Dialog) dialog).getWindow().findViewById(R.id.message);
                    if (messageView != null) {
                        messageView.setMovementMethod(LinkMovementMethod.getInstance());
                    }
                }
            });

            dialog = alertDialog;
        }
        return dialog;
    }

    /**
     * Shares the instance monitor with isExceptionDialogNotShowed, so two threads cannot both find
     * no dialog and show two. An exception reported while a dialog is showing produces no new
     * dialog.
     */
    public synchronized void showExceptionDialog(Exception e) {
        if (isExceptionDialogNotShowed()) {
            mDialog = createExceptionDialog(e);
            mDialog.show();
        }
    }

    /**
     * Nulling the field lets a later check treat the dialog as not shown.
     */
    private void dismissDialog() {
        if (mDialog != null) {
            mDialog.dismiss();
            mDialog = null;
        }
    }

    /**
     * The span covers the whole message, from index 0 to its length, so the entire text acts as
     * one link.
     */
    private CharSequence getExceptionMessage(Exception e) {
        Context context = getContext();
        String message = context.getString(R.string.dlg_page_error_message);
        SpannableString spannable = new SpannableString(message);
        int textLinkColor = context.getResources().getColor(R.color.link_text_light);
        spannable.setSpan(new ExceptionURLSpan(e, textLinkColor), 0, spannable.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        return spannable;
    }


    @SuppressLint("ParcelCreator")
    private static class ExceptionURLSpan extends URLSpan {
        private Exception exception;
        private int textLinkColor;

        public ExceptionURLSpan(Exception e, int textLinkColor) {
            super("");
            this.exception = e;
            this.textLinkColor = textLinkColor;
        }

        @Override
        public void onClick(View widget) {
            ExceptionActivity.startExceptionActivity(widget.getContext(), exception);
        }

        @Override
        public void updateDrawState(TextPaint ds) {
            // The shared paint's link color is swapped for this span's color only while the
            // superclass styles the text, then restored so other text keeps its color.
            int color = ds.linkColor;
            ds.linkColor = textLinkColor;
            super.updateDrawState(ds);
            ds.linkColor = color;
        }
    }

    /**
     * True only while the Activity is alive and no stored dialog is currently showing; a dismissed
     * dialog counts as not shown even if it is still stored.
     */
    public synchronized boolean isExceptionDialogNotShowed() {
        return isDialogEnabled() && (mDialog == null || !mDialog.isShowing());
    }

    public void exitGame() {
        GameRuntime.getInstance().exitGame();
    }

    public String getAppId() {
        return mAppId;
    }

    /**
     * 防呆
     */
    public void foolProof() {
        // mGameRender is created only by the deferred setup, so this call does nothing before
        // setup has run.
        if (mGameRender != null) {
            mGameRender.foolProof();
        }
    }

    /**
     * Returns the root view itself, so ad views are added as its children above the game.
     */
    public FrameLayout getAdContainer() {
        return this;
    }
}
