/*
 * Renders game output into a GL texture view that can hold a caller-supplied Surface, and turns
 * touch input into engine events queued onto the GL thread. Destroy and size-change callbacks are
 * guarded by watchdogs posted to one background HandlerThread shared by all instances; if a
 * callback has not returned within the timeout, the process is killed. With optimizeTouch on, move
 * events switch to on-demand rendering, and a delayed task restores continuous rendering once the
 * moves stop. rendererSet records whether pauseRender may call onPause.
 */
package com.vivo.hybrid.game.plugin.offscreen.view;

import android.content.Context;
import android.graphics.SurfaceTexture;
import android.opengl.GLSurfaceView;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Process;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.Surface;

import com.vivo.hybrid.game.egl.GLTextureView;
import com.vivo.hybrid.game.render.GameCardGLTextureView.EglConfigChooser;
import com.vivo.hybrid.game.render.GameRender;

import base.hybrid.game.engine.render.PointerDownEvent2;
import base.hybrid.game.engine.render.PointerUpEvent2;
import base.hybrid.game.engine.render.TouchCancelEvent2;
import base.hybrid.game.engine.render.TouchDownEvent2;
import base.hybrid.game.engine.render.TouchMoveEvent2;
import base.hybrid.game.engine.render.TouchUpEvent2;

import sdk.game.engine.core.js.GameViewHost;
import lib.hybrid.game.plugin.offscreen.preview.gl.OffscreenRenderer;

public class OffscreenGLTextureView extends GLTextureView implements GameViewHost {
    public OffscreenRenderer gameRenderer;
    public Surface surface;
    /**
     * Set by setGameRender and onResume. pauseRender calls onPause only while this is true and
     * then clears it, so two pauses in a row pause only once.
     */
    public boolean rendererSet;
    /**
     * While true, down and pointer-down events are swallowed, but moves, ups and cancels still
     * reach the engine.
     */
    public boolean touchBlocked = false;
    /**
     * Set by RenderModeResetTask: true when a newer move arrived before that task ran.
     */
    public boolean touchPending = false;
    public boolean optimizeTouch = false;
    /**
     * Event time of the latest move, which each RenderModeResetTask compares against to tell
     * whether it is still the newest.
     */
    public long lastEventTime;

    public volatile boolean surfaceSizeDone; // surface size变化
    public volatile boolean surfaceDestroyDone; //surface销毁
    public volatile boolean watchdogEnabled = true;
    /**
     * A negative value means unset; the first guarded surface callback replaces it with 4000 ms.
     */
    public volatile int watchdogTimeout = -1;
    public Handler watchdogHandler;
    private static HandlerThread sWatchdogThread;

    public OffscreenGLTextureView(Surface surface, Context context) {
        this(context, null);
        this.surface = surface;
    }

    public OffscreenGLTextureView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Requests an OpenGL ES 2 context.
        setEGLContextClientVersion(2);
        setFocusableInTouchMode(true);
        setEGLConfigChooser(new EglConfigChooser(new int[]{8, 8, 8, 8, 24, 8}));
        // The watchdog runs on a background thread shared by all views, so it can fire while the
        // calling thread is still blocked inside a surface callback.
        synchronized (OffscreenGLTextureView.class) {
            if (sWatchdogThread == null) {
                sWatchdogThread = new HandlerThread("gamegl-timer", Process.THREAD_PRIORITY_BACKGROUND);
                sWatchdogThread.start();
            }
        }
        // Each view gets its own Handler on the shared looper, so removeCallbacks affects only
        // this view's watchdogs.
        watchdogHandler = new Handler(sWatchdogThread.getLooper());
    }

    public Object getSurface() {
        return surface;
    }

    @Override
    public void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        if (!isInEditMode() && gameRenderer != null) {

        }
    }

    @Override
    public boolean onSurfaceTextureDestroyed(SurfaceTexture surface) {
        if (watchdogTimeout < 0) {
            watchdogTimeout = 4000;
        }

        // The watchdog is posted before the blocking super call and removed after it. If super
        // takes longer than watchdogTimeout, for example more than 4000 ms, the watchdog finds
        // surfaceDestroyDone still false and kills the process.
        if (watchdogEnabled) {
            surfaceDestroyDone = false;
            watchdogHandler.postDelayed(destroyWatchdog, watchdogTimeout);
            boolean result = super.onSurfaceTextureDestroyed(surface);
            watchdogHandler.removeCallbacks(destroyWatchdog);
            surfaceDestroyDone = true;
            return result;
        } else {
            return super.onSurfaceTextureDestroyed(surface);
        }
    }

    @Override
    public void onSurfaceTextureSizeChanged(SurfaceTexture surface, int width, int height) {
        if (watchdogTimeout < 0) {
            watchdogTimeout = 4000;
        }

        if (watchdogEnabled) {
            surfaceSizeDone = false;
            // Same guard as for destroy: the process dies if the super call blocks past the
            // timeout.
            watchdogHandler.postDelayed(sizeWatchdog, watchdogTimeout);
            super.onSurfaceTextureSizeChanged(surface, width, height);
            watchdogHandler.removeCallbacks(sizeWatchdog);
            surfaceSizeDone = true;
        } else {
            super.onSurfaceTextureSizeChanged(surface, width, height);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Move and cancel events carry all pointers. Down and up use only index 0, and the pointer
        // events look up their own index.
        int pointerCount = event.getPointerCount();
        int[] trackingIds = new int[pointerCount];
        float[] x = new float[pointerCount];
        float[] y = new float[pointerCount];
        for (int i = 0; i < pointerCount; ++i) {
            trackingIds[i] = event.getPointerId(i);
            x[i] = event.getX(i);
            y[i] = event.getY(i);
        }
        switch (event.getAction() & MotionEvent.ACTION_MASK) {
            case MotionEvent.ACTION_DOWN:
                if (touchBlocked) {
                    return true;
                }
                queueEvent(
                        new TouchDownEvent2(this, event.getPointerId(0), x[0], y[0]));
                break;
            case MotionEvent.ACTION_POINTER_DOWN:
                if (touchBlocked) {
                    return true;
                }
                // Shifting by ACTION_POINTER_ID_SHIFT gives the index of the pointer that changed;
                // for example, action 0x0105 gives index 1, whose id is then read.
                int pointerIndex = (event.getAction() >> MotionEvent.ACTION_POINTER_ID_SHIFT);
                int trackingId = event.getPointerId(pointerIndex);
                float pointX = event.getX(pointerIndex);
                float pointY = event.getY(pointerIndex);
                queueEvent(new PointerDownEvent2(this, trackingId,
                        pointX, pointY));
                break;
            case MotionEvent.ACTION_MOVE:
                if (optimizeTouch) {
                    setRenderMode(GLSurfaceView.RENDERMODE_WHEN_DIRTY);
                    // sAnimationInterval is treated as nanoseconds, so twice it divided by 1000000
                    // is milliseconds; for example, 16666667 ns gives a 33 ms delay.
                    long resetTaskDelayMillis = GameRender.sAnimationInterval * 2L / 1000000L;
                    lastEventTime = event.getEventTime();
                    // Every move posts its own task tagged with its event time, and only the task
                    // whose time still matches lastEventTime restores continuous rendering.
                    postDelayed(new RenderModeResetTask(lastEventTime), resetTaskDelayMillis);
                }
                queueEvent(new TouchMoveEvent2(this, trackingIds, x, y));
                break;
            case MotionEvent.ACTION_UP:
                queueEvent(new TouchUpEvent2(this, event.getPointerId(0), x[0], y[0]));
                break;
            case MotionEvent.ACTION_POINTER_UP:
                int pIndex = (event.getAction() >> MotionEvent.ACTION_POINTER_ID_SHIFT);
                int tId = event.getPointerId(pIndex);
                float pX = event.getX(pIndex);
                float pY = event.getY(pIndex);
                queueEvent(new PointerUpEvent2(this, tId, pX, pY));
                break;
            case MotionEvent.ACTION_CANCEL:
                queueEvent(new TouchCancelEvent2(this, trackingIds, x, y));
                break;
        }
        // Every event is reported as consumed, including action types with no case here.
        return true;
    }


    @Override
    public void runOnJsThread(Runnable runnable) {
        // JS work goes through the same GL-thread queue as touch events, so the two keep their
        // relative order.
        queueEvent(runnable);
    }

    public void setGameRender(OffscreenRenderer engineRenderer) {
        rendererSet = true;
        setRenderer(engineRenderer);
        gameRenderer = engineRenderer;
    }

    @Override
    public void onResume() {
        super.onResume();
        rendererSet = true;
        // Forces continuous rendering, which overrides any on-demand mode left by touch
        // optimization.
        setRenderMode(GLSurfaceView.RENDERMODE_CONTINUOUSLY);
    }

    public void pauseRender() {
        // Switching to on-demand mode happens even when onPause is skipped because rendererSet is
        // already false.
        setRenderMode(GLSurfaceView.RENDERMODE_WHEN_DIRTY);
        if (rendererSet) {
            onPause();
        }
        rendererSet = false;
    }


    public void setShouldOptimizeTouch(boolean shouldOptimizeTouch) {
        optimizeTouch = shouldOptimizeTouch;
    }

    public void setSurface(Surface surface) {
        this.surface = surface;
    }

    // 若投递后没有新的移动事件，恢复连续渲染
    private class RenderModeResetTask implements Runnable {
        public long mLastEventTime;

        public RenderModeResetTask(long lastTimes) {
            mLastEventTime = lastTimes;
        }

        @Override
        public void run() {
            // A newer move has reset lastEventTime, so rendering stays on demand and that move's
            // own task decides later.
            if (lastEventTime != mLastEventTime) {
                touchPending = true;
            } else {
                touchPending = false;
                setRenderMode(GLSurfaceView.RENDERMODE_CONTINUOUSLY);
            }
        }
    }

    private class SurfaceDestroyWatchdog implements Runnable {
        @Override
        public void run() {
            // Runs only if removeCallbacks did not cancel it in time; a false flag means the
            // destroy callback is still blocked.
            if (!surfaceDestroyDone) {
                Process.killProcess(Process.myPid());
            }
        }
    }

    public SurfaceDestroyWatchdog destroyWatchdog = new SurfaceDestroyWatchdog();

    private class SizeChangeWatchdog implements Runnable {
        @Override
        public void run() {
            // Same check as the destroy watchdog, for a size-change callback that is still
            // blocked.
            if (!surfaceSizeDone) {
                Process.killProcess(Process.myPid());
            }
        }
    }

    public SizeChangeWatchdog sizeWatchdog = new SizeChangeWatchdog();
}
