/*
 * Hosts the game's GL surface: it chooses an EGL config, turns touch input into event objects
 * queued onto the GL thread, and guards surface changes with a watchdog that ends the process.
 * onTouchEvent converts each MotionEvent into one of six event types and hands it to queueEvent,
 * which is the same path runOnJsThread uses. surfaceChanged and surfaceDestroyed arm a kill task
 * on a shared timer thread before calling the superclass and disarm it afterwards, so a superclass
 * call that blocks past the timeout ends the process. setGameRender must be called before
 * onSizeChanged or onPause run, because both use mGameRender without a null check.
 */
package com.vivo.hybrid.game.render;

import android.content.Context;
import android.opengl.GLSurfaceView;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Process;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.SurfaceHolder;

import java.util.Arrays;

import com.vivo.hybrid.game.jsruntime.GameRuntime;

import util.Logger;
import sdk.game.engine.core.js.GameViewHost;
import base.hybrid.game.engine.render.PointerDownEvent2;
import base.hybrid.game.engine.render.TouchDownEvent2;
import base.hybrid.game.engine.render.TouchMoveEvent2;
import base.hybrid.game.engine.render.PointerUpEvent2;
import base.hybrid.game.engine.render.TouchUpEvent2;
import base.hybrid.game.engine.render.TouchCancelEvent2;

import javax.microedition.khronos.egl.EGL10;
import javax.microedition.khronos.egl.EGLConfig;
import javax.microedition.khronos.egl.EGLDisplay;

public class GameGLSurfaceView extends GLSurfaceView implements GameViewHost {

    /**
     * Used whenever mGltimeoutinmillisecs is still negative when surfaceChanged or
     * surfaceDestroyed runs.
     */
    public static final int DEFAULT_GL_TIMEOUT_IN_MILLISECS = 4000;

    public static final String TAG = "GameGLSurfaceView";

    public static final int TOUCH_MODE_RENDER = 2;

    public static final int TOUCH_MODE_RESPONSE = 1;

    /**
     * Armed on mHandler only while super.surfaceChanged runs.
     */
    public SurfaceChangedKillTask mDestroyTaskOnSurfaceChanged;

    public SurfaceDestroyedKillTask mDestroyTaskOnSurfaceDestroyed;

    /**
     * Bound to the shared timer looper, not the UI looper, and used only for the two kill tasks.
     */
    public Handler mHandler;

    /**
     * True from setGameRender or onResume until onPause, so only the first onPause in a row takes
     * a snapshot.
     */
    public boolean mIsGameResume;

    public boolean mIsMove;

    /**
     * Event time of the latest ACTION_MOVE; each TouchTimeoutTask compares the time it captured
     * against this to tell whether a later move arrived.
     */
    public long mCurrentTouchTime;

    public GameRender mGameRender;

    /**
     * Negative means unset; each surface callback replaces a negative value with the default
     * before arming its task.
     */
    public volatile int mGltimeoutinmillisecs;

    /**
     * When false, the surface callbacks call the superclass with no watchdog at all.
     */
    public volatile boolean mGltimeouton;

    public int[] mGLContextAttrs;

    /**
     * Written by the thread running surfaceChanged and read by the kill task on the timer thread,
     * hence volatile; it is false only while super.surfaceChanged runs.
     */
    public volatile boolean mSurfaceChangedFinished;

    public volatile boolean mSurfaceDestroyedFinished;

    /**
     * When set, each ACTION_MOVE pauses continuous rendering until moves stop for two frame
     * intervals.
     */
    public boolean mShouldOptimizeTouch;
    /**
     * When set, only new touches (ACTION_DOWN, ACTION_POINTER_DOWN) are swallowed; moves, ups and
     * cancels are still forwarded.
     */
    public boolean mStopHandleTouchAndKeyEvents;

    private static HandlerThread sTimerThread;

    public boolean isShouldOptimizeTouch() {
        return mShouldOptimizeTouch;
    }

    @Override
    public void onPause() {
        // Only the render mode drops to on-demand here; if the game was showing, one extra frame
        // is requested right after the snapshot request.
        setRenderMode(RENDERMODE_WHEN_DIRTY);
        if (mIsGameResume) {
            mGameRender.takeSnapshot();
            requestRender();
        }
        mIsGameResume = false;
    }

    @Override
    public void onResume() {
        super.onResume();
        mIsGameResume = true;
        setRenderMode(RENDERMODE_CONTINUOUSLY);
    }

    @Override
    public void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        // Skipped in layout-editor previews; GameRender.setScreenSize itself ignores zero or
        // negative sizes.
        if (!isInEditMode()) {
            mGameRender.setScreenSize(w, h);
        }
    }

    @Override
    public boolean onTouchEvent(final MotionEvent event) {
        // Every pointer is copied up front, because the framework recycles the MotionEvent after
        // this returns, while the queued events run later on the GL thread.
        final int pointerNumber = event.getPointerCount();
        final int[] ids = new int[pointerNumber];
        final float[] xs = new float[pointerNumber];
        final float[] ys = new float[pointerNumber];
        for (int i = 0; i < pointerNumber; i++) {
            ids[i] = event.getPointerId(i);
            xs[i] = event.getX(i);
            ys[i] = event.getY(i);
        }

        // getAction packs the action into the low byte and, for pointer up and down, the index of
        // the pointer that changed into the byte above it.
        final int index = event.getAction();
        switch (index & MotionEvent.ACTION_MASK) {
            case MotionEvent.ACTION_DOWN:
                if (mStopHandleTouchAndKeyEvents) {
                    return true;
                }

                // An ACTION_DOWN carries a single pointer, at index 0.
                int mainId = event.getPointerId(0);
                float x = xs[0];
                float y = ys[0];

                queueEvent(new TouchDownEvent2(this, mainId, x, y));
                break;
            case MotionEvent.ACTION_MOVE:
                if (mShouldOptimizeTouch) {
                    // With the default interval of 16666666 ns the delay is 33333332 / 1000000 =
                    // 33 ms; each move posts its own timeout task, and only the task of the last
                    // move finds its time still current and restores continuous rendering.
                    setRenderMode(RENDERMODE_WHEN_DIRTY);
                    // two frame intervals, in milliseconds
                    final long millis = GameRender.sAnimationInterval * 2 / 1000000;
                    mCurrentTouchTime = event.getEventTime();
                    postDelayed(new TouchTimeoutTask(event.getEventTime()), millis);
                }

                queueEvent(new TouchMoveEvent2(this, ids, xs, ys));
                break;
            case MotionEvent.ACTION_CANCEL:
                queueEvent(new TouchCancelEvent2(this, ids, xs, ys));
                break;
            case MotionEvent.ACTION_UP:
                int id = event.getPointerId(0);
                x = xs[0];
                y = ys[0];
                queueEvent(new TouchUpEvent2(this, id, x, y));
                break;
            case MotionEvent.ACTION_POINTER_UP:
                // Example: action 0x0106 masks to ACTION_POINTER_UP and shifts to pointer index 1.
                final int idDown = index >> MotionEvent.ACTION_POINTER_ID_SHIFT;
                final int pointerId = event.getPointerId(idDown);
                x = event.getX(idDown);
                y = event.getY(idDown);

                queueEvent(new PointerUpEvent2(this, pointerId, x, y));
                break;
            case MotionEvent.ACTION_POINTER_DOWN:
                if (mStopHandleTouchAndKeyEvents) {
                    return true;
                }
                final int idDown2 = index >> MotionEvent.ACTION_POINTER_ID_SHIFT;
                final int pointerId2 = event.getPointerId(idDown2);
                x = event.getX(idDown2);
                y = event.getY(idDown2);

                queueEvent(new PointerDownEvent2(this, pointerId2, x, y));
                break;
            default:
                break;
        }

        // The event is always consumed, including swallowed touches and unhandled actions, so the
        // view keeps receiving the rest of the gesture.
        return true;
    }

    @Override
    public void runOnJsThread(Runnable r) {
        // JS work shares the GL event queue, so it runs in order with the queued touch events.
        queueEvent(r);
    }

    public void setGameRender(GameRender renderer) {
        // Marking the game as resumed lets an onPause that comes before any onResume still take a
        // snapshot.
        mIsGameResume = true;
        setRenderer(renderer);
        this.mGameRender = renderer;
    }

    public void setShouldOptimizeTouch(final boolean shouldOptimizeTouch) {
        mShouldOptimizeTouch = shouldOptimizeTouch;
    }

    @Override
    public void surfaceChanged(SurfaceHolder holder, int format, int w, int h) {
        // The default is filled in lazily, so a timeout that is negative when this runs becomes
        // 4000 ms.
        if (mGltimeoutinmillisecs < 0) {
            mGltimeoutinmillisecs = DEFAULT_GL_TIMEOUT_IN_MILLISECS;
        }
        if (mGltimeouton) {
            // The flag is cleared before the timer is armed, so the task can't see a stale true
            // from the previous call; if super.surfaceChanged is still blocked when the timeout
            // ends, the task kills the process, and otherwise the callback is removed and the flag
            // is set.
            mSurfaceChangedFinished = false;
            mHandler.postDelayed(mDestroyTaskOnSurfaceChanged, mGltimeoutinmillisecs);
            super.surfaceChanged(holder, format, w, h);
            mHandler.removeCallbacks(mDestroyTaskOnSurfaceChanged);
            mSurfaceChangedFinished = true;
        } else {
            super.surfaceChanged(holder, format, w, h);
        }
    }

    @Override
    public void surfaceCreated(SurfaceHolder holder) {
        super.surfaceCreated(holder);
        // The runtime's created flag is set before its pending runnables are handed to its JS
        // thread in iteration order, and the list is cleared afterwards.
        GameRuntime.getInstance().mSurfaceViewCreated = true;
        if (GameRuntime.getInstance().getPendingRunables().size() > 0) {
            for (Runnable mPendingRunable : GameRuntime.getInstance().getPendingRunables()) {
                GameRuntime.getInstance().runOnJsThread(mPendingRunable);
            }
            GameRuntime.getInstance().getPendingRunables().clear();
        }
    }

    @Override
    public void surfaceDestroyed(SurfaceHolder holder) {
        if (mGltimeoutinmillisecs < 0) {
            mGltimeoutinmillisecs = DEFAULT_GL_TIMEOUT_IN_MILLISECS;
        }
        if (mGltimeouton) {
            // The watchdog works as in surfaceChanged but uses its own task and flag, so the two
            // callbacks never disarm each other.
            mSurfaceDestroyedFinished = false;
            mHandler.postDelayed(mDestroyTaskOnSurfaceDestroyed, mGltimeoutinmillisecs);
            super.surfaceDestroyed(holder);
            mHandler.removeCallbacks(mDestroyTaskOnSurfaceDestroyed);
            mSurfaceDestroyedFinished = true;
        } else {
            super.surfaceDestroyed(holder);
        }
    }

    public GameGLSurfaceView(Context context) {
        this(context, null);
    }

    public GameGLSurfaceView(Context context, AttributeSet attrs) {
        // The watchdog starts on with the timeout unset, and an OpenGL ES 2 context is requested.
        super(context, attrs);
        mStopHandleTouchAndKeyEvents = false;
        mGLContextAttrs = null;
        mIsMove = false;
        mShouldOptimizeTouch = false;
        mGltimeouton = true;
        mGltimeoutinmillisecs = -1;
        mDestroyTaskOnSurfaceChanged = new SurfaceChangedKillTask();
        mDestroyTaskOnSurfaceDestroyed = new SurfaceDestroyedKillTask();
        setEGLContextClientVersion(2);

        setFocusableInTouchMode(true);
        // Six sizes that ConfigChooser reads in index order: toString labels indices 3 to 0 as
        // color, 4 as depth and 5 as stencil, giving 8-bit color channels, 24-bit depth and 8-bit
        // stencil.
        mGLContextAttrs = new int[]{
            8,
            8,
            8,
            8,
            24,
            8
        };
        setEGLConfigChooser(new ConfigChooser(mGLContextAttrs));

        // A separate looper, shared by all views, keeps the kill timers independent of the UI
        // thread they guard.
        synchronized (GameGLSurfaceView.class) {
            // Done under the class lock, so the timer thread is created only once even if views
            // are built on several threads.
            if (sTimerThread == null) {
                HandlerThread localHandlerThread = new HandlerThread("gamegl-timer", 10);
                localHandlerThread.start();
                sTimerThread = localHandlerThread;
            }
        }
        mHandler = new Handler(sTimerThread.getLooper());
    }

    /**
     * Asks EGL for an exact match to the six requested sizes first, then falls back to the
     * available config whose score is nearest the score of the request.
     */
    public class ConfigChooser implements GLSurfaceView.EGLConfigChooser {

        public int[] attributes;

        public ConfigChooser(int[] attributesIn) {
            attributes = attributesIn;
        }

        @Override
        public EGLConfig chooseConfig(EGL10 egl, EGLDisplay display) {
            // Pairs of attribute code and requested value, closed by the list terminator;
            // ConfigInfo reads the same six codes back, and the final pair, with value 4, also
            // appears in the fallback query.
            int[] configAttribs = new int[]{
                12324,
                attributes[0],
                12323,
                attributes[1],
                12322,
                attributes[2],
                12321,
                attributes[3],
                12325,
                attributes[4],
                12326,
                attributes[5],
                12352,
                4,
                12344
            };
            EGLConfig[] configs = new EGLConfig[1];
            int[] numConfigs = new int[1];
            // At most one config is requested; a successful call that reports zero matches still
            // falls through to the fallback.
            if ((egl.eglChooseConfig(display, configAttribs, configs, 1, numConfigs))
                && (numConfigs[0] > 0)) {
                return configs[0];
            }
            int[] configAttribs2 = new int[]{
                12352,
                4,
                12344
            };
            // The first call passes a null array to learn only the count, and the second fills an
            // array of that size.
            if ((egl.eglChooseConfig(display, configAttribs2, null, 0, numConfigs)) && (
                numConfigs[0] > 0)) {
                int numConfigs2 = numConfigs[0];
                ConfigInfo[] configInfos = new ConfigInfo[numConfigs2];

                EGLConfig[] configs2 = new EGLConfig[numConfigs2];
                egl.eglChooseConfig(display, configAttribs2, configs2, numConfigs2, numConfigs);
                for (int i = 0; i < numConfigs2; i++) {
                    configInfos[i] = new ConfigInfo(egl, display, configs2[i]);
                }
                ConfigInfo analyzeConfigInfo = new ConfigInfo(attributes);
                // Sorted by score in ascending order through compareTo, as the search below
                // requires.
                Arrays.sort(configInfos);
                // binary search for the closest config by score, on the configs sorted by score
                int left = 0;
                int right = numConfigs2;
                // Example: with scores [10, 20, 30] and a request scoring 25, middle 1 (20 not
                // above 25) sets left to 1, middle 2 (30 above 25) sets right to 2, and the loop
                // ends with left at 1.
                while (left < right - 1) {
                    int middle = (left + right) / 2;
                    if (analyzeConfigInfo.compareTo(configInfos[middle]) < 0) {
                        right = middle;
                    } else {
                        left = middle;
                    }
                }
                // The pick is whichever of the last entry not scoring above the request and the
                // entry after it has the score nearest the request.
                if (left != numConfigs2 - 1
                    && Math.abs((long) configInfos[left + 1].score - analyzeConfigInfo.score)
                    < Math.abs((long) configInfos[left].score - analyzeConfigInfo.score)) {
                    right = left + 1;
                } else {
                    right = left;
                }
                // In the example, |30 - 25| = 5 is not below |20 - 25| = 5, so index 1 is chosen;
                // a request scoring below every entry leaves left at 0.
                int configInx = right;

                Logger.warn("GameEGLConfigChooser", "Can't find EGLConfig match: "
                    + analyzeConfigInfo + ", instead of closest one:" + configInfos[configInx]);
                return configInfos[configInx].config;
            }
            // Reached when the fallback query fails or reports zero configs.
            Logger.error("GameEGLConfigChooser", "Can not select an EGLConfig for rendering.");
            return null;
        }

        public final int getConfigAttrib(EGL10 egl, EGLDisplay display, EGLConfig config, int attribute,
            int defaultValue) {
            int[] value = new int[1];
            // A failed query returns defaultValue, which ConfigInfo passes as 0, so a failed read
            // counts as an absent attribute in the score.
            if (egl.eglGetConfigAttrib(display, config, attribute, value)) {
                return value[0];
            }
            return defaultValue;
        }

        /**
         * Pairs a config, which is null for the request itself, with its six sizes and a score
         * that orders configs for the nearest-match search.
         */
        class ConfigInfo implements Comparable<ConfigInfo> {

            public EGLConfig config = null;

            public int[] attributes = null;

            public int score = 0;

            public ConfigInfo(int[] attributesIn) {
                attributes = attributesIn;
                computeScore();
            }

            public ConfigInfo(EGL10 egl, EGLDisplay display, EGLConfig configIn) {
                config = configIn;
                // Sizes are read back in the same index order as mGLContextAttrs.
                attributes = new int[6];

                attributes[0] = getConfigAttrib(egl, display, config, 12324, 0);
                attributes[1] = getConfigAttrib(egl, display, config, 12323, 0);

                attributes[2] = getConfigAttrib(egl, display, config, 12322, 0);
                attributes[3] = getConfigAttrib(egl, display, config, 12321, 0);

                attributes[4] = getConfigAttrib(egl, display, config, 12325, 0);
                attributes[5] = getConfigAttrib(egl, display, config, 12326, 0);
                computeScore();
            }

            // alpha, depth and stencil weigh most, then the color channels
            public final void computeScore() {
                // Each present attribute adds a fixed high bit, so presence of index 3 outweighs
                // depth, which outweighs stencil, and sizes modulo 16 or 64 fill the lower bits;
                // for the request {8,8,8,8,24,8} the score is 2022213128, and the largest possible
                // sum is exactly Integer.MAX_VALUE. It adds to score, so it must run once per
                // instance.
                if (attributes[4] > 0) score += 536870912 + ((attributes[4] % 64) << 6);
                if (attributes[5] > 0) score += 268435456 + attributes[5] % 64;
                if (attributes[3] > 0) score += 1073741824 + ((attributes[3] % 16) << 24);
                if (attributes[1] > 0) score += (attributes[1] % 16) << 20;
                if (attributes[2] > 0) score += (attributes[2] % 16) << 16;
                if (attributes[0] > 0) score += (attributes[0] % 16) << 12;
            }

            @Override
            public int compareTo(ConfigInfo another) {
                // Scores are compared rather than subtracted, because a subtraction could overflow
                // near Integer.MAX_VALUE.
                if (score < another.score) return -1;
                if (score > another.score) return 1;
                return 0;
            }

            @Override
            public String toString() {
                // The four color sizes are joined with no separator, so 8,8,8,8 prints as 8888.
                return "{ color: " + attributes[3] + attributes[2] + attributes[1] + attributes[0]
                    + "; depth: " + attributes[4] + "; stencil: " + attributes[5] + ";}";
            }
        }
    }

    /**
     * Posted with View.postDelayed, so it runs on the UI thread, the same thread that writes
     * mCurrentTouchTime.
     */
    private class TouchTimeoutTask implements Runnable {

        public long touchTime;

        public TouchTimeoutTask(final long time) {
            touchTime = time;
        }

        @Override
        public void run() {
            // A later move has replaced mCurrentTouchTime, so rendering stays on demand and the
            // task of that move decides.
            if (mCurrentTouchTime != touchTime) {
                mIsMove = true;
                return;
            }
            mIsMove = false;
            setRenderMode(RENDERMODE_CONTINUOUSLY);
        }
    }

    // kills the process if surfaceChanged did not finish in time
    private class SurfaceChangedKillTask implements Runnable {

        @Override
        public void run() {
            // The flag is checked as well as removed, because the task may already be running when
            // the surface callback returns.
            if (!mSurfaceChangedFinished) {
                Process.killProcess(Process.myPid());
            }
        }
    }

    // kills the process if surfaceDestroyed did not finish in time
    private class SurfaceDestroyedKillTask implements Runnable {

        @Override
        public void run() {
            if (!mSurfaceDestroyedFinished) {
                Process.killProcess(Process.myPid());
            }
        }
    }
}
