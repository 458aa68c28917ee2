/*
 * Collects startup timing and frame-rate diagnostics for a game session, and is active only when
 * the launching activity's intent sets GAME_ENABLE_DEBUG to true. The expected order is: initDebug
 * enables it and stamps the init time, attachView adds an overlay and creates the helper,
 * prepareArgs passes launch arguments through that helper, and startDebug computes the timings and
 * starts the monitor thread. The pause, resume and destroy callbacks then control that thread. One
 * shared instance from getInstance holds all of this state.
 */
package com.vivo.hybrid.game.debug;

import android.app.Activity;
import android.content.Context;
import android.os.HandlerThread;

import com.vivo.hybrid.game.GameRootView;
import com.vivo.hybrid.game.jsruntime.GameRuntime;
import com.vivo.hybrid.game.render.GameRender;
import com.vivo.hybrid.game.runtime.hapjs.bridge.LifecycleListener;

import util.Logger;
import app.hybrid.game.core.debug.DebugHelper;
import app.hybrid.game.core.debug.GameInfoListener;
import app.hybrid.game.core.debug.MonitorCallback;
import app.hybrid.game.core.debug.MonitorThread;
import app.hybrid.game.core.debug.OverlayView;

import java.util.concurrent.atomic.AtomicBoolean;

public class DebugManager extends LifecycleListener {
    /**
     * This is static, so one listener is shared process-wide, and each successful initDebug
     * replaces it.
     */
    public static OnGameInfoUpdatedListener gameInfoUpdatedListener;
    public String activityName;
    public Context context;
    /**
     * Every recording and setup method checks this flag, so they all do nothing until initDebug
     * sees the debug extra.
     */
    public AtomicBoolean enabled = new AtomicBoolean(false);
    public DebugHelper helper;
    public long blackTime;
    /**
     * This is set by recordBlackTimeStart and is the starting point from which recordEndTime
     * measures blackTime.
     */
    public long blackTimeStart;
    public MonitorThread monitorThread;
    public OverlayView overlayView;
    public GameRootView rootView;
    public GameRender render;
    public long endTime;
    public long initTime;
    public long startupTime;

    /**
     * These static accessors read the given manager's fields, which stay null or zero until the
     * matching setup step has run.
     */
    public static OverlayView getOverlayView(DebugManager manager) {
        return manager.overlayView;
    }

    public static GameRootView getRootView(DebugManager manager) {
        return manager.rootView;
    }

    public static long getStartupTime(DebugManager manager) {
        return manager.startupTime;
    }

    public static long getBlackTime(DebugManager manager) {
        return manager.blackTime;
    }

    public static String getActivityName(DebugManager manager) {
        return manager.activityName;
    }

    /**
     * When debugging is off or there is no activity, the previously stored name is kept.
     */
    public void updateActivityName() {
        if (this.enabled.get() && GameRuntime.getInstance().getActivity() != null) {
            this.activityName = MonitorThread.extractActivityName(GameRuntime.getInstance().getActivity());
        }
    }

    /**
     * The thread is created once and reused, and start is called before prepare.
     */
    public final void strokeMonitorThread() {
        if (this.monitorThread == null) {
            this.monitorThread = new MonitorThread(this.context, new MonitorCallback(this));
        }
        this.monitorThread.start();
        this.monitorThread.prepare();
    }

    public static DebugManager getInstance() {
        return InstanceHolder.getInstance();
    }

    public static void setOnGameInfoUpdatedListener(OnGameInfoUpdatedListener onGameInfoUpdatedListener) {
        gameInfoUpdatedListener = onGameInfoUpdatedListener;
    }

    public static OnGameInfoUpdatedListener getOnGameInfoUpdatedListener() {
        return gameInfoUpdatedListener;
    }

    /**
     * When disabled, the same array is returned untouched. Otherwise the helper first processes it
     * and then may build a new array. Before attachView the helper is null, so the arguments pass
     * through unchanged.
     */
    public String[] prepareArgs(String[] args, Context argsContext) {
        if (!this.enabled.get()) {
            return args;
        }
        return transformArgs(applyArgs(args), argsContext);
    }

    public boolean isEnabled() {
        return this.enabled.get();
    }

    public void recordBlackTimeStart() {
        if (this.enabled.get()) {
            this.blackTimeStart = System.currentTimeMillis();
            Logger.debug("DebugManager", " GameLauncherActivity recordBlackTime time: " + this.blackTimeStart);
        }
    }

    /**
     * Example: with init 1000, blackTimeStart 1500 and end 4000, startupTime becomes 3000 and
     * blackTime 2500. If end is not after init, both keep their earlier values, which start at
     * zero. If recordBlackTimeStart never ran, blackTimeStart is 0 and blackTime equals end
     * itself.
     */
    public void recordEndTime() {
        if (this.enabled.get()) {
            this.endTime = System.currentTimeMillis();
            long end = this.endTime;
            long init = this.initTime;
            if (end > init) {
                this.startupTime = end - init;
                this.blackTime = end - this.blackTimeStart;
            }
            Logger.debug("DebugManager", " GameLauncherActivity recordEndTime mBlackTime: " + this.blackTime + " mStartupTime: " + this.startupTime);
        }
    }

    /**
     * A null activity, a null intent, or a missing or false extra leaves the manager disabled. The
     * activity is kept as the context that later builds the overlay and the monitor thread.
     */
    public void initDebug(Activity activity) {
        if (activity != null) {
            if (activity.getIntent() != null && activity.getIntent().getBooleanExtra("GAME_ENABLE_DEBUG", false)) {
                this.initTime = System.currentTimeMillis();
                Logger.debug("DebugManager", " DebugManager init time: " + this.initTime);
                this.enabled.set(true);
                this.context = activity;
                GameRuntime.getInstance().addLifecycleListener(this);
                setOnGameInfoUpdatedListener(new GameInfoListener(this));
            }
        }
    }

    /**
     * This needs initDebug first, because the overlay is built from the stored context. With a
     * null root view the overlay and helper are still created but never added to the screen.
     */
    public void attachView(GameRootView gameRootView, GameRender gameRender) {
        if (this.enabled.get()) {
            this.rootView = gameRootView;
            this.render = gameRender;
            this.overlayView = new OverlayView(this.context);
            this.helper = new DebugHelper(this.overlayView, this.render);
            if (gameRootView != null) {
                gameRootView.addView(this.overlayView);
            }
        }
    }

    public final String[] applyArgs(String[] args) {
        DebugHelper debugHelper = this.helper;
        if (debugHelper != null) {
            debugHelper.processArgs(args);
        }
        return args;
    }

    public final String[] transformArgs(String[] args, Context argsContext) {
        DebugHelper debugHelper = this.helper;
        return debugHelper != null ? debugHelper.buildArgs(args, argsContext) : args;
    }

    /**
     * render is used without a null check, so attachView must have set it before this runs.
     */
    public void startDebug() {
        if (this.enabled.get()) {
            recordEndTime();
            strokeMonitorThread();
            this.render.showFPS();
        }
    }

    /**
     * The field is cleared after quit, so a later strokeMonitorThread builds a fresh thread
     * instead of restarting the quit one.
     */
    @Override
    public void onDestroy() {
        GameRuntime.getInstance().removeLifecycleListener(this);
        HandlerThread thread = this.monitorThread;
        if (thread != null) {
            thread.quit();
            this.monitorThread = null;
        }
        super.onDestroy();
    }

    /**
     * Pause and resume do nothing before startDebug has created the thread or after onDestroy has
     * cleared it.
     */
    @Override
    public void onPause() {
        MonitorThread thread = this.monitorThread;
        if (thread != null) {
            thread.pauseMonitor();
        }
    }

    @Override
    public void onResume() {
        MonitorThread thread = this.monitorThread;
        if (thread != null) {
            thread.resumeMonitor();
        }
    }

    // Lazily created singleton holder.
    private static class InstanceHolder {
        /**
         * The instance is created when InstanceHolder is first initialized, which happens on the
         * first getInstance call.
         */
        public static final DebugManager instance = new DebugManager();

        public static DebugManager getInstance() {
            return instance;
        }
    }

    public interface OnGameInfoUpdatedListener {
        void onFpsUpdated(float fps);
    }
}
