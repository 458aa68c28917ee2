/*
 * Runs a JavaScript game inside an Android activity through one shared instance. setup wires up
 * the JS executor, file loader, feature manager, phone-state helper and load reporting, and the
 * static native* methods pass engine events (inited, created, recreated, destroyed, first frame)
 * on to that instance. Scripts and function calls that arrive before the JS runtime exists are
 * queued under sJsThreadLock and replayed in onGameRuntimeCreated, which is where
 * mJsRuntimeCreated becomes true. Calls must come in order: setup, then nativeGameRuntimeInited
 * (which builds the GameJsRegister), then nativeGameRuntimeCreated, and for non-card games
 * creation waits until setLaunchState(true). Activity callbacks are forwarded to the registered
 * LifecycleListeners, and load and unload statistics are reported in start/stop pairs.
 */
package com.vivo.hybrid.game.jsruntime;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.os.Process;
import android.text.TextUtils;
import android.util.Pair;

import com.cocos.game.CocosGameHandle;
import com.cocos.game.utils.CustomPhoneStateUtil;
import com.cocos.game.utils.GameLoadSubpackageUtil;
import com.vivo.hybrid.game.GameRootView;
import com.vivo.hybrid.game.card.GameCardHookActivity;
import com.vivo.hybrid.game.debug.DebugManager;
import com.vivo.hybrid.game.feature.GameFeatureSet;
import com.vivo.hybrid.game.feature.GameLifecycleListener;
import com.vivo.hybrid.game.feature.ad.config.AdConfigManager;
import com.vivo.hybrid.game.jsruntime.permission.GameRuntimePermissionProviderImpl;
import com.vivo.hybrid.game.runtime.analytics.GameLauncherReportHelper;
import com.vivo.hybrid.game.runtime.analytics.GameRuntimeReportHelper;
import com.vivo.hybrid.game.runtime.apps.GameAppManager;
import com.vivo.hybrid.game.runtime.hapjs.bridge.ApplicationContext;
import com.vivo.hybrid.game.runtime.hapjs.bridge.FeatureManager;
import com.vivo.hybrid.game.runtime.hapjs.bridge.FeatureMap;
import com.vivo.hybrid.game.runtime.hapjs.bridge.LifecycleListener;
import com.vivo.hybrid.game.runtime.hapjs.bridge.NativeInterface;
import com.vivo.hybrid.game.runtime.hapjs.bridge.Response;
import com.vivo.hybrid.game.runtime.hapjs.common.utils.GameCardUtils;
import com.vivo.hybrid.game.runtime.hapjs.model.AppInfo;
import com.vivo.hybrid.game.runtime.hapjs.runtime.GameProviderManager;
import com.vivo.hybrid.game.runtime.hapjs.statistics.Source;
import com.vivo.hybrid.game.runtime.realname.RealNameManager;

import util.Logger;
import sdk.game.engine.core.js.BlackTimeRecordTask;
import sdk.game.engine.core.js.ChannelInfoCallback;
import sdk.game.engine.core.js.CreateApplicationTask;
import sdk.game.engine.core.js.DestroyTask;
import sdk.game.engine.core.js.ExceptionDialogHelper;
import sdk.game.engine.core.js.ExitGameTask;
import sdk.game.engine.core.js.FileLoader;
import sdk.game.engine.core.js.FirstFrameRenderTask;
import sdk.game.engine.core.js.FirstFrameReportTask;
import sdk.game.engine.core.js.GameApplicationContext;
import sdk.game.engine.core.js.GameViewHost;
import sdk.game.engine.core.js.JsExceptionTask;
import sdk.game.engine.core.js.JsExecutor;
import sdk.game.engine.core.js.JsRuntimeCallback;
import sdk.game.engine.core.js.LoadingProcessTask;
import sdk.game.engine.core.js.subpackage.SubpackageLoadListener;
import sdk.game.engine.core.offscreen.OffscreenView;
import sdk.game.engine.core.service.GameStatReporter;
import sdk.game.engine.core.service.client.OffscreenMessage;
import sdk.game.engine.core.service.client.OffscreenRuntimeListener;
import vendor.hybrid.platform.event.EventDispatcher;
import vendor.hybrid.platform.event.EventParams;

import java.io.File;
import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.CopyOnWriteArraySet;
import java.util.concurrent.atomic.AtomicBoolean;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * The task objects built here, such as CreateApplicationTask, DestroyTask and
 * FirstFrameReportTask, are handed this instance, so its public fields form the state they share.
 */
public class GameRuntime implements NativeInterface {
    public static final String TAG = "GameRuntime";

    public Activity mActivity;
    public String mAppId;
    public String mExtInfo;
    public String mChannelInfo;
    public boolean mKeepLive;
    public ApplicationContext mApplicationContext;
    public Source mStartSource;
    public String mUserAgent;
    public JsExecutor mJsExecutor;
    public FileLoader mFileLoader;
    public JsRuntimeCallback mJsRuntimeCallback2;
    public GameJsRegister mGameJsRegister;
    public FeatureManager mFM;
    public AppInfo mAppInfo;
    /**
     * A copy-on-write set ignores duplicate listeners and lets a listener add or remove listeners
     * while a callback loop is iterating, without a ConcurrentModificationException.
     */
    public Set<LifecycleListener> mListeners = new CopyOnWriteArraySet<>();
    public GameRootView mGameRootView;
    public boolean mRunningInBackground;
    public CustomPhoneStateUtil mPhoneStateListener;
    public GameLoadSubpackageUtil mGameLoadSubpackageHandle;
    /**
     * True after a type 0 (load) report has been sent and before the matching type 1 (unload)
     * report; sendData uses it so each report alternates instead of repeating.
     */
    public boolean mIsLoaded = false;
    public int mHostHeight;
    public int mHostWidth;
    public boolean mIsOpenMenu = true;
    public String mApplicationId;


    public long mGameStartTimestamp;

    /**
     * Starts as an empty reference so that get() returns null on the first subpackage request;
     * onJNILoadSubpackage then creates the listener lazily.
     */
    public WeakReference<CocosGameHandle.GameLoadSubpackageListener> mGameLoadSubpackageListener = new WeakReference<CocosGameHandle.GameLoadSubpackageListener>(null);

    /**
     * Static lock that guards the three pending queues and the switch of mJsRuntimeCreated to
     * true, so that no script is queued after the queues have been drained.
     */
    public static final Object sJsThreadLock = new Object();
    /**
     * Raw scripts queued by evaluateVoidJavascript before the runtime exists; they are replayed in
     * order by onGameRuntimeCreated.
     */
    public List<String> mPendingJavascriptCommands = new ArrayList<>();
    public HashMap<Object, String> mPendingJavascriptInterfaces = new HashMap<Object, String>();
    /**
     * Function calls queued by executeJavascriptFunction before the runtime exists; each pair
     * holds the function name and the parameters object passed to it.
     */
    public List<Pair<String, String[]>> mPendingJsFunctions = new ArrayList<Pair<String, String[]>>();

    /**
     * Becomes true only inside onGameRuntimeCreated, after every pending queue has been replayed;
     * until then callers queue their work rather than evaluate it.
     */
    public boolean mJsRuntimeCreated;

    public GameRootView.LoadingProcessListener mLoadingProcessListener;

    public void setGameRuntimeListener(GameRootView.GameRuntimeListener listener) {
        this.mGameRuntimeListener = listener;
    }

    public GameRootView.GameRuntimeListener mGameRuntimeListener;

    /**
     * Lazily created singleton, returned by getInstance and read directly by the static entry
     * points.
     */
    public static GameRuntime sGameRuntime;
    /**
     * Set once to true by onGameRuntimeDestoryed; after that, non-card games stop evaluating
     * scripts and ignore further destroy notices.
     */
    public AtomicBoolean mIsFinishing = new AtomicBoolean(false);
    /**
     * Set from outside through setLaunchState; while it is false, onGameRuntimeCreated defers
     * creation for non-card games.
     */
    public AtomicBoolean mLaunchState = new AtomicBoolean(false);
    /**
     * True when a creation attempt was deferred, which lets nativeGameRuntimeRecreated know it
     * should run onGameRuntimeCreated again.
     */
    public AtomicBoolean mRuntimeState = new AtomicBoolean(false);

    /**
     * Volatile because runOnJsThread reads it from other threads to decide between queuing a
     * runnable and posting it to the JS executor.
     */
    public volatile boolean mSurfaceViewCreated;

    /**
     * Ensures the first-frame report and startDebug run once per session for regular games; game
     * cards clear it on every frame so they report each time.
     */
    public boolean isFirstFrameShow = false;
    /**
     * Set only by nativeFirstFrameRender and exposed through getFirstFrameState.
     */
    public boolean mIsNativeFirstFrameShow = false;

    public boolean isOffscreenRenderMode = false;
    /**
     * Holds runnables given to runOnJsThread before the surface view exists, for non-card games
     * that do not render offscreen.
     */
    public List<Runnable> mPendingRunables = new ArrayList<>();

    public OffscreenView mOfsView;
    public OffscreenRuntimeListener mOffscreenRuntimeListener;
    /**
     * A main-looper handler, created only by the setup overload that takes a GameRootView; when it
     * is null the black-time task is not scheduled.
     */
    public Handler mHandler;


    /**
     * Synchronized lazy creation, so concurrent first calls still share one instance.
     */
    public static synchronized GameRuntime getInstance() {
        if (sGameRuntime == null) {
            sGameRuntime = new GameRuntime();
        }
        return sGameRuntime;
    }

    /**
     * Reads the launch source as JSON from the "runtime.source" system property. If that yields
     * nothing, it builds a Source with the activity's package name and, for game-card activities,
     * the launcher scene taken from the host activity's intent.
     */
    private void parseStartSource() {
        mStartSource = Source.fromJson(System.getProperty("runtime.source"));
        if (mStartSource == null) {
            mStartSource = new Source();
            mStartSource.setPackageName(mActivity.getPackageName());
            Intent intent = null;
            // The launcher scene extra is looked up only when the card wrapper's host context is a
            // real Activity; otherwise the type is left unset.
            if (getActivity() instanceof GameCardHookActivity) {
                if (((GameCardHookActivity) getActivity()).getActivityContext() instanceof Activity) {
                    intent = ((Activity) ((GameCardHookActivity) getActivity()).getActivityContext()).getIntent();
                }
            }
            if (intent != null) {
                mStartSource.setType(intent.getStringExtra("extra_launcher_scene"));
            }

        }
    }

    public Source getStartSource() {
        return mStartSource;
    }

    public void setStartSource(Source source) {
        this.mStartSource = source;
    }

    private void requestGameConfigs() {
        if (mActivity != null && !mActivity.isFinishing() && mActivity.isDestroyed()) {
        }
    }

    private void setGameLoadSubpackageListener(CocosGameHandle.GameLoadSubpackageListener listener) {
        mGameLoadSubpackageListener = new WeakReference<>(listener);
    }

    /**
     * Handles a subpackage request. The listener is held only weakly, so after garbage collection
     * a fresh SubpackageLoadListener is built: an offscreen variant without a root view, or one
     * tied to mGameRootView. The shared handle is re-rooted to the requested path before the
     * listener is called.
     */
    public void onJNILoadSubpackage(String path, String loadDoneCb) {
        CocosGameHandle.GameLoadSubpackageListener listener = mGameLoadSubpackageListener.get();
        if (listener == null) {
            if (isOffscreenRenderMode) {
                listener = new SubpackageLoadListener(mAppInfo, mActivity, true);
            } else {
                listener = new SubpackageLoadListener(mAppInfo, mActivity, mGameRootView);
            }
            setGameLoadSubpackageListener(listener);
        }
        // setRoot must run before onLoadSubpackage so that the handle the listener receives
        // already points at this request's path.
        mGameLoadSubpackageHandle.setRoot(path);
        listener.onLoadSubpackage(mGameLoadSubpackageHandle, path, loadDoneCb);
    }

    public void setOffscreenRuntimeListener(OffscreenRuntimeListener offscreenRuntimeListener) {
        this.mOffscreenRuntimeListener = offscreenRuntimeListener;
    }

    /**
     * Needs setOffscreenRuntimeListener to have been called first; the call is passed straight to
     * that listener.
     */
    public void onSendToOffScreenClient(String type, String serviceId, String msg, OffscreenMessage offscreenMessage) {
        this.mOffscreenRuntimeListener.sendToClient(type, serviceId, msg, offscreenMessage);
    }

    public OffscreenView getOfsView() {
        return mOfsView;
    }

    public void setOfsView(OffscreenView ofsView) {
        this.mOfsView = ofsView;
    }

    /**
     * Setup for a host that provides a GameRootView. Channel info is requested with the raw
     * package name, and the card-qualified name is used for every later component. This overload
     * also records the start timestamp, parses the start source and creates the main-looper
     * handler.
     */
    public void setup(Activity activity, GameViewHost gameViewHost, AppInfo appInfo, GameRootView gameRootView, String UserAgent) {
        mActivity = activity;
        mAppId = appInfo.getPackage();
        initGameChannelInfo(mActivity, mAppId);
        // isGameCard depends on mActivity, which is why mActivity is assigned first.
        if (isGameCard()) {
            mAppId = GameCardUtils.getGameCardFullName(mAppId);
        }
        mAppInfo = appInfo;
        // Runs after mAppInfo is assigned because sendData does nothing while mAppInfo is null;
        // this sends the first load report.
        sendData(0);
        mApplicationContext = new GameApplicationContext(mActivity, mAppId);
        mGameRootView = gameRootView;
        mUserAgent = UserAgent;
        mJsExecutor = new JsExecutor(gameViewHost);
        mFileLoader = new FileLoader(activity, mAppId);
        FeatureMap.setFeatureMap(GameFeatureSet.getInstance().getFeatureMap());
        mFM = new FeatureManager(mActivity.getClassLoader());
        mPhoneStateListener = new CustomPhoneStateUtil(activity);
        GameProviderManager.getDefault().addProvider("game_permission", new GameRuntimePermissionProviderImpl(mActivity.getApplicationContext(),
                false));
        mGameLoadSubpackageHandle = new GameLoadSubpackageUtil();
        // The timestamp, start source and handler are set only by this overload; the other setup
        // leaves mHandler null and mStartSource unset.
        mGameStartTimestamp = System.currentTimeMillis();
        parseStartSource();
        RealNameManager.getInstance().init(mActivity);

        mHandler = new Handler(Looper.getMainLooper());
    }

    /**
     * Reports load (type 0) and unload (type 1) statistics in strict alternation, and never for
     * game cards. For example: start sends 0 and sets mIsLoaded; a second start sends nothing;
     * stop sends 1 and clears the flag; the next start sends 0 again.
     */
    private void sendData(int type) {
        if (mAppInfo != null && !isGameCard()) {
            if (mIsLoaded && type == 1) {
                GameStatReporter.report(mActivity, mAppInfo, 1);
                mIsLoaded = false;
            }
            if (!mIsLoaded && type == 0) {
                GameStatReporter.report(mActivity, mAppInfo, 0);
                mIsLoaded = true;
            }
        }
    }

    /**
     * Setup for a callback-based host with an explicit appId. Unlike the other overload it does
     * not convert a card name, does not parse the start source and does not create mHandler.
     */
    public void setup(Activity activity, GameViewHost gameViewHost, String appId, AppInfo appInfo, JsRuntimeCallback jsRuntimeCallback2, String UserAgent) {
        mActivity = activity;
        mAppId = appId;
        initGameChannelInfo(mActivity, mAppId);
        mAppInfo = appInfo;
        sendData(0);
        mApplicationContext = new GameApplicationContext(mActivity, mAppId);
        mJsRuntimeCallback2 = jsRuntimeCallback2;
        mUserAgent = UserAgent;
        mJsExecutor = new JsExecutor(gameViewHost);
        mFileLoader = new FileLoader(activity, mAppId);
        FeatureMap.setFeatureMap(GameFeatureSet.getInstance().getFeatureMap());
        mFM = new FeatureManager(mActivity.getClassLoader());
        mPhoneStateListener = new CustomPhoneStateUtil(activity);
        GameProviderManager.getDefault().addProvider("game_permission", new GameRuntimePermissionProviderImpl(mActivity.getApplicationContext(),
                false));
        mGameLoadSubpackageHandle = new GameLoadSubpackageUtil();
        requestGameConfigs();
        RealNameManager.getInstance().init(mActivity);
    }

    /**
     * Intentionally does nothing.
     *
     * @param javascriptObject 需要添加的js接口
     * @param interfaceName    interface名字
     */
    public void addJavascriptInterface(Object javascriptObject, String interfaceName) {
    }

    /**
     * 执行javascript,主要用来传递数据到javascript中
     *
     * @param script 传给javascript的数据
     */
    public void evaluateVoidJavascript(String script) {
        // Once destroy has begun, regular games drop scripts silently, while game cards keep
        // evaluating them.
        if (!sGameRuntime.isGameCard() && (sGameRuntime == null || sGameRuntime.isFinishing())) {
            return;
        }
        // The fast path runs without the lock once the runtime exists; the second check inside the
        // lock covers a creation that finishes between the two checks.
        if (mJsRuntimeCreated) {

            mJsExecutor.evaluate(script);
        } else {
            synchronized (sJsThreadLock) {
                if (mJsRuntimeCreated) {

                    mJsExecutor.evaluate(script);
                } else {
                    // The script is queued under the same lock that onGameRuntimeCreated holds
                    // while it replays and then sets the flag, so a queued script cannot be
                    // missed.
                    mPendingJavascriptCommands.add(script);
                }
            }
        }
    }

    public void jsCallback(final Response response, String jsonStr) {
        // Responses go back through the shared JS bridge held by GameJsRegister, not through
        // mJsExecutor.
        GameJsRegister.getJsBridge().callback(response, jsonStr);
    }

    /**
     * 直接调用某个javascript函数
     *
     * @param func        javascript函数名称
     * @param paramString 需要传给javascript函数的参数
     */
    public void executeJavascriptFunction(String func, String... paramString) {
        // String arguments are wrapped in a ParamsObject so that both overloads share the same
        // queuing logic.
        ParamsObject dataObj = new ParamsObject();
        dataObj.setDataString(paramString);
        executeJavascriptFunction(func, dataObj);
    }

    /**
     * 直接调用某个javascript函数
     *
     * @param func      javascript函数名称
     * @param paramsObj 需要传给javascript函数的参数
     */
    public void executeJavascriptFunction(String func, ParamsObject paramsObj) {
        // Uses the same finishing guard and double-checked queuing as evaluateVoidJavascript.
        if (!sGameRuntime.isGameCard() && (sGameRuntime == null || sGameRuntime.isFinishing())) {
            return;
        }
        if (mJsRuntimeCreated) {

            mJsExecutor.executeFunction(func, paramsObj);
        } else {
            synchronized (sJsThreadLock) {
                if (mJsRuntimeCreated) {

                    mJsExecutor.executeFunction(func, paramsObj);
                } else {
                    // The stored pair's second element is the ParamsObject, and
                    // onGameRuntimeCreated casts it back to ParamsObject when replaying.
                    mPendingJsFunctions.add(new Pair(func, paramsObj));
                }
            }
        }
    }


    private boolean isFinishing() {
        return mIsFinishing.get();
    }

    public void onGameRuntimeInited() {
        try {
            // The manifest is re-parsed only when the cached resource directory holds both
            // manifest.json and a game.js or main.js entry; otherwise the AppInfo given to setup
            // is kept.
            if (getCacheReady()) {
                String jsonString = mFileLoader.readText("manifest.json");
                if (!TextUtils.isEmpty(jsonString)) {
                    mAppInfo = AppInfo.parse(new JSONObject(jsonString));
                    // runningInBackground defaults to false when the manifest's config does not
                    // set it.
                    mRunningInBackground = mAppInfo.getConfigInfo().getBoolean("runningInBackground", false);
                }
            }
            Logger.debug(TAG, "init gameJsRegister start");
            // The register has to exist before nativeGameRuntimeCreated runs, because
            // onGameRuntimeRegister calls registerModules on it.
            mGameJsRegister = new GameJsRegister(mActivity.getApplicationContext(), mJsExecutor, mAppInfo);
            mGameJsRegister.registerGlobal(mUserAgent);
            Logger.debug(TAG, "init gameJsRegister end");
        } catch (JSONException e) {
            Logger.error(TAG, "onGameRuntimeInited", e);
        }

    }


    public void onGameRuntimeRegister() {
        Logger.debug(TAG, "onGameRuntimeRegister");
        // Throws a NullPointerException if nativeGameRuntimeInited has not run first to create
        // mGameJsRegister.
        mGameJsRegister.registerModules();
    }

    public void onGameRuntimeCreated() {
        Logger.debug(TAG, "onGameRuntimeCreated");

        // 同步启动，确保在销毁的时候不执行任何脚本
        synchronized (sJsThreadLock) {
            // For a regular game that has not been launched yet, creation is recorded as pending
            // and skipped; nativeGameRuntimeRecreated retries it once mRuntimeState is true.
            if (!mLaunchState.get() && !isGameCard()) {
                mRuntimeState.set(true);
                return;
            }
            // The pending mark is cleared before the attempt, so a later recreate call will not
            // run creation a second time.
            mRuntimeState.set(false);
            try {
                // The manifest is read again if the current AppInfo has no config section, for
                // instance when the cache check in onGameRuntimeInited failed.
                if (mAppInfo.getConfigInfo() == null && mFileLoader != null) {
                    String jsonString = mFileLoader.readText("manifest.json");
                    if (!TextUtils.isEmpty(jsonString)) {
                        try {
                            mAppInfo = AppInfo.parse(new JSONObject(jsonString));
                            mRunningInBackground = mAppInfo.getConfigInfo().getBoolean("runningInBackground", false);
                        } catch (JSONException e) {
                            Logger.error(TAG, "onGameRuntimeCreated", e);
                        }
                    }
                }

                // If a dependency is missing it returns quietly, leaving mJsRuntimeCreated false,
                // so later scripts keep being queued.
                if (mGameJsRegister == null || mFileLoader == null || mJsExecutor == null || mPendingJavascriptInterfaces == null) {
                    return;
                }

                Logger.info(TAG, "gameContent createApplication game.js");
                DebugManager.getInstance().updateActivityName();
                // main.js is used as the entry script when it exists, and game.js otherwise.
                String entryScript = mFileLoader.readText(mFileLoader.hasMainJs() ? "main.js" : "game.js");
                // The UI-side CreateApplicationTask is posted asynchronously, while
                // _createApplication runs right away on the calling thread with the app id and the
                // entry script text.
                runOnUiThread(new CreateApplicationTask(this));
                mJsExecutor.callFunction("_createApplication", mAppId, entryScript);

                for (Map.Entry<Object, String> entry : mPendingJavascriptInterfaces.entrySet()) {
                    addJavascriptInterface(entry.getKey(), entry.getValue());
                }

                // Queued scripts are all replayed before queued function calls, so the original
                // order between the two kinds is not kept.
                for (String pendingJs : mPendingJavascriptCommands) {
                    mJsExecutor.evaluate(pendingJs);
                }
                for (Pair pendingJsFunc : mPendingJsFunctions) {
                    mJsExecutor.executeFunction((String) pendingJsFunc.first, (ParamsObject) pendingJsFunc.second);
                }

                // The queues are cleared before the flag is set, while the lock is still held, so
                // each queued item runs exactly once.
                mPendingJavascriptInterfaces.clear();
                mPendingJsFunctions.clear();
                mPendingJavascriptCommands.clear();

                mJsRuntimeCreated = true;

                DebugManager.getInstance().recordBlackTimeStart();
                Logger.info(TAG, "recordBlackTime start");

                // foolProof is called on success and again on the failure path, so the root view
                // gets it either way.
                if (null != mGameRootView) {
                    mGameRootView.foolProof();
                }
                if (null != mHandler) {
                    // After five seconds BlackTimeRecordTask runs on the main looper, paired with
                    // the recordBlackTimeStart call above.
                    mHandler.postDelayed(new BlackTimeRecordTask(this), 5000);
                }
            } catch (Exception e) {
                Logger.error(TAG, "onGameRuntimeCreated failed!");
                e.printStackTrace();
                if (null != mGameRootView) {
                    mGameRootView.foolProof();
                }
            }

        }
    }

    public void onGameRuntimeDestoryed() {

        Logger.info(TAG, "onGameRuntimeDestoryed");

        // compareAndSet makes only the first destroy switch the flag; the JS entry points check it
        // to stop evaluating scripts.
        mIsFinishing.compareAndSet(false, true);

        // 同步销毁，确保在外部currentThread同队列执行完销毁
        synchronized (sJsThreadLock) {
            // Taking the lock makes the clear wait for any creation or queuing that is in progress
            // on another thread.
            mPendingJavascriptInterfaces.clear();
        }
        // The teardown itself runs later on the UI thread through DestroyTask.
        runOnUiThread(new DestroyTask(this));
    }

    public void onWindowFocusChanged(boolean hasFocus) {
        // Only listeners that are GameLifecycleListener receive focus changes; plain
        // LifecycleListeners have no such callback.
        for (LifecycleListener listener : mListeners) {
            if (listener instanceof GameLifecycleListener) {
                ((GameLifecycleListener) listener).onWindowFocusChanged(hasFocus);
            }
        }
    }

    public void runOnJsThread(Runnable runnable) {
        if (null == mJsExecutor) {
            return;
        }
        // Until the surface view exists, a regular on-screen game keeps the runnable in
        // mPendingRunables; game cards and offscreen mode post it straight to the JS executor.
        // Nothing is done if setup has not created the executor.
        if (!GameRuntime.getInstance().mSurfaceViewCreated && !GameRuntime.getInstance().isGameCard() && !GameRuntime.getInstance().isOffscreenRenderMode()) {
            Logger.debug(TAG, "Add Runable To List");
            GameRuntime.getInstance().addPendingRunable(runnable);
        } else {
            mJsExecutor.post(runnable);
        }
    }

    public void runOnUiThread(Runnable runnable) {
        // A null activity or runnable is ignored rather than failing.
        if (null != mActivity && null != runnable) {
            mActivity.runOnUiThread(runnable);
        }
    }

    public void onFirstFrameRender() {
        // The render task is posted on every frame callback; only the report and debug start below
        // are limited to once.
        runOnUiThread(new FirstFrameRenderTask(this));

        // Clearing the flag makes game cards go through the report path on every call.
        if (isGameCard()) {
            isFirstFrameShow = false;
        }

        if (isFirstFrameShow) {
            return;
        }
        isFirstFrameShow = true;

        Logger.debug(TAG, "onFirstFrameRender time:" + System.currentTimeMillis());
        runOnUiThread(new FirstFrameReportTask(this));
        DebugManager.getInstance().startDebug();
    }

    /**
     * Sends a queryGameChannelInfo event whose SQParams is a JSON string such as {"appId":
     * pkgName}; the reply is handled by ChannelInfoCallback.
     */
    private void initGameChannelInfo(Context context, String pkgName) {
        EventParams eventParams = new EventParams("gameSQHelper");
        eventParams.put("SQAction", "queryGameChannelInfo");
        JSONObject object = new JSONObject();
        try {
            object.put("appId", pkgName);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        eventParams.put("SQParams", object.toString());
        EventDispatcher.dispatch(context, eventParams, new ChannelInfoCallback(this));
    }

    /**
     * Shows the exception dialog only when a root view exists and has not shown it yet, then posts
     * JsExceptionTask on the UI thread when there is an activity. The exception is reported in
     * every case, even when the activity is null.
     */
    public static void javaScriptExceptionCallback(final String paramString) {
        GameRootView gameRootView = GameRuntime.getInstance().getGameRootView();
        if (gameRootView != null) {
            if (gameRootView.isExceptionDialogNotShowed()) {
                Logger.debug(TAG, "javaScriptExceptionCallback");
                ExceptionDialogHelper.show(GameRuntime.getInstance().getActivity(), GameRuntime.getInstance().getAppInfo(), paramString);
            }
        }
        Activity activity = GameRuntime.getInstance().getActivity();
        if (activity != null) {
            activity.runOnUiThread(new JsExceptionTask(paramString));
        }

        GameLauncherReportHelper.reportGameJsException(activity);
    }

    public static void nativeFirstFrameRender() {
        GameRuntime.getInstance().setNativeFirstFrameShow(true);
        GameRuntime.getInstance().onFirstFrameRender();
    }

    public static void nativeGameRuntimeCreated() {
        if (GameRuntime.getInstance().isOffscreenRenderMode) {
            // In offscreen mode it raises both the Linux thread priority (a lower nice value means
            // higher priority) and the Java priority, where NORM_PRIORITY 5 plus 5 gives
            // MAX_PRIORITY 10.
            Process.setThreadPriority(Process.myTid(), -2);
            Thread.currentThread().setPriority(Thread.NORM_PRIORITY + 5);
        }
        Logger.info(TAG, "nativeGameRuntimeCreated : " + Thread.currentThread().getPriority() + ", "
                + Process.getThreadPriority(Process.myTid()));
        // Modules are registered before creation so the entry script can use them when
        // _createApplication runs.
        GameRuntime.getInstance().onGameRuntimeRegister();
        GameRuntime.getInstance().onGameRuntimeCreated();
    }

    public static void nativeGameRuntimeDestoryed() {
        // A second destroy notice for a regular game is ignored once finishing has started; game
        // cards always go through onGameRuntimeDestoryed.
        if (!sGameRuntime.isGameCard()) {
            if (sGameRuntime != null && sGameRuntime.isFinishing()) {
                return;
            }
        }
        GameRuntime.getInstance().onGameRuntimeDestoryed();
    }

    public static void nativeGameRuntimeInited() {
        GameRuntime.getInstance().onGameRuntimeInited();

        // The ad block state is loaded after the JS register and global objects are set up.
        AdConfigManager.loadAdBlockState();
    }

    public static void nativeGameRuntimeRecreated() {
        // Runs creation again only when an earlier attempt was deferred because the game had not
        // been launched.
        if (GameRuntime.getInstance().getRuntimeState()) {
            GameRuntime.getInstance().onGameRuntimeCreated();
        }
    }

    private Boolean getCacheReady() {
        if (mActivity == null) {
            return false;
        }
        // Cached resources live under the app-private "resource" directory, in a subfolder named
        // after mAppId.
        File resourceFile = new File(mActivity.getDir("resource", Context.MODE_PRIVATE), mAppId);
        File manifestFile = new File(resourceFile, "manifest.json");
        File mainJSFile = new File(resourceFile, "game.js");
        File mainJSFile2 = new File(resourceFile, "main.js");

        return (mainJSFile.exists() || mainJSFile2.exists()) && manifestFile.exists();
    }

    /**
     * Add runtime lifecycle listener.
     *
     * @param listener lifecycle listener.
     */
    public void addLifecycleListener(LifecycleListener listener) {
        mListeners.add(listener);
    }

    public void removeLifecycleListener(LifecycleListener listener) {
        mListeners.remove(listener);
    }

    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        for (LifecycleListener listener : mListeners) {
            listener.onActivityResult(requestCode, resultCode, data);
        }
    }

    public void onActivityRequestPermissionsResult(int requestCode, String[] permissions,
                                                   int[] grantResults) {
        for (LifecycleListener listener : mListeners) {
            listener.onRequestPermissionsResult(requestCode, permissions, grantResults);
        }
    }

    public void onActivityResume() {
        for (LifecycleListener listener : mListeners) {
            listener.onResume();
        }
        if (mPhoneStateListener != null) {
            mPhoneStateListener.setIsEnterBackground(false);
        }

        if (isFirstFrameShow) {
            GameRuntimeReportHelper.getInstance().startRecordMemory(mActivity);
        }
    }

    public void onActivityPause() {
        for (LifecycleListener listener : mListeners) {
            listener.onPause();
        }
        if (mPhoneStateListener != null) {
            mPhoneStateListener.setIsEnterBackground(true);
        }
    }

    /**
     * Returns true as soon as one GameLifecycleListener consumes the back press; listeners after
     * it are not asked.
     */
    public boolean onActivityBackPressed() {
        for (LifecycleListener listener : mListeners) {
            if (listener instanceof GameLifecycleListener) {
                if (((GameLifecycleListener) listener).onBackPressed()) {
                    return true;
                }
            }
        }
        return false;
    }

    /**
     * Tell the runtime when the activity starts.
     */
    public void onActivityStart() {
        for (LifecycleListener listener : mListeners) {
            listener.onStart();
        }
        // Paired with sendData(1) in onActivityStop, so each start/stop cycle gives one load
        // report and one unload report.
        sendData(0);
    }

    /**
     * Tell the runtime to be stopped.
     */
    public void onActivityStop() {
        for (LifecycleListener listener : mListeners) {
            listener.onStop();
        }
        GameRuntimeReportHelper.getInstance().reportRuntimeEventWithGameStop(mActivity);
        sendData(1);
    }


    public void onActivityDestroy() {
        for (LifecycleListener listener : mListeners) {
            listener.onDestroy();
        }
        if (null != mPhoneStateListener) {
            // Unregisters the phone-state receiver after all listeners have been told about the
            // destroy.
            mPhoneStateListener.unregisterReceiver(getActivity());
        }
    }

    public String getChannelInfo() {
        return getChannelInfo(mAppId);
    }

    public void setChannelInfo(String channelInfo) {
        this.mChannelInfo = channelInfo;
    }

    /**
     * An empty package name gives "". With no activity, or with no cached channel info yet, the
     * value is looked up through GameAppManager; otherwise the cached mChannelInfo is returned
     * whatever package is asked for.
     */
    public String getChannelInfo(String pkgname) {
        if (TextUtils.isEmpty(pkgname)) {
            return "";
        }
        else if (mActivity == null) {
            return GameAppManager.getInstance().queryGameChannelInfo(pkgname);
        } else if (TextUtils.isEmpty(mChannelInfo)) {
            return GameAppManager.getInstance().queryGameChannelInfo(pkgname);
        }
        return mChannelInfo;
    }

    /**
     * Stores the shortcut settings together; they are read back through getChannelInfo,
     * getKeepLive, getApplicationId and getOffscreenIsOpenMenu.
     */
    public void setShortCutInfo(String channelInfo, boolean keepLive, String applicationId, boolean openMenu) {
        this.mChannelInfo = channelInfo;
        this.mKeepLive = keepLive;
        this.mIsOpenMenu = openMenu;
        this.mApplicationId = applicationId;
    }

    public String getApplicationId() {
        return mApplicationId;
    }

    public boolean getKeepLive() {
        return mKeepLive;
    }

    public boolean getOffscreenIsOpenMenu() {
        return mIsOpenMenu;
    }

    public String getExtInfo() {
        return mExtInfo;
    }

    public void setExtInfo(String extInfo) {
        this.mExtInfo = extInfo;
    }

    public String getAppId() {
        return mAppId;
    }

    public Activity getActivity() {
        return mActivity;
    }

    /**
     * 如果是小卡片游戏，则返回原始上下文
     */
    public Activity getOriginActivity() {
        // For game cards the activity is a GameCardHookActivity wrapper, and its host context is
        // returned when that context is an Activity; otherwise mActivity itself is returned.
        if (this.isGameCard()) {
            Context context = ((GameCardHookActivity) mActivity).getActivityContext();
            if (context instanceof Activity) {
                return (Activity) context;
            }
        }
        return mActivity;
    }

    /**
     * 是否是小卡片游戏
     */
    public boolean isGameCard() {
        return mActivity != null && mActivity instanceof GameCardHookActivity;
    }

    public AppInfo getAppInfo() {
        return mAppInfo;
    }

    public FeatureManager getFeatureManager() {
        return mFM;
    }

    public void setLaunchState(boolean state) {
        mLaunchState.set(state);
    }

    public boolean getRuntimeState() {
        return mRuntimeState.get();
    }

    public void exitGame() {
        runOnJsThread(new ExitGameTask(this));
    }

    public ApplicationContext getApplicationContext() {
        return mApplicationContext;
    }

    public JsRuntimeCallback getJsRuntimeCallback2() {
        return mJsRuntimeCallback2;
    }

    public GameRootView getGameRootView() {
        return mGameRootView;
    }

    private void setNativeFirstFrameShow(boolean firstFrame) {
        mIsNativeFirstFrameShow = firstFrame;
    }

    public boolean getFirstFrameState() {
        return mIsNativeFirstFrameShow;
    }

    public FileLoader getFileLoader() {
        return mFileLoader;
    }

        public long getGameStartTimestamp() {
        return mGameStartTimestamp;
    }

    public void startActivityForResult(Intent intent, int requestCode) {
        // Nothing happens when the activity is missing or destroyed, so no result will arrive in
        // onActivityResult.
        if (null != mActivity && !mActivity.isDestroyed()) {
            mActivity.startActivityForResult(intent, requestCode);
        }
    }

    public void requestPermissions(String[] permissions, int requestCode) {
        // Runtime permission requests need API 23 (M); on older versions and without a live
        // activity the call does nothing, and no callback follows.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            if (null != mActivity && !mActivity.isDestroyed()) {
                mActivity.requestPermissions(permissions, requestCode);
            }
        }
    }

    public void setLoadingProcess(final int progress) {
        runOnUiThread(new LoadingProcessTask(this, progress));
    }

    public void setLoadingProcessListener(GameRootView.LoadingProcessListener listener) {
        this.mLoadingProcessListener = listener;
    }

    public void setOffscreenRenderMode(boolean mode) {
        this.isOffscreenRenderMode = mode;
    }

    public boolean isOffscreenRenderMode() {
        return isOffscreenRenderMode;
    }

    /**
     * Not synchronized; runnables queued here are only run by whatever code drains
     * getPendingRunables.
     */
    public void addPendingRunable(Runnable runable) {
        mPendingRunables.add(runable);
    }

    public List<Runnable> getPendingRunables() {
        return mPendingRunables;
    }

    public boolean isFirstFrameShow() {
        return isFirstFrameShow;
    }

    /**
     * Despite the name, sets both the host width and height.
     */
    public void setHostWidth(int width, int height) {
        this.mHostWidth = width;
        this.mHostHeight = height;
    }

    public int getHostWidth() {
        return mHostWidth;
    }

    public int getHostHeigth() {
        return mHostHeight;
    }
}
