/*
 * Hosts a game renderer on a GLES 2.0 texture view: it picks an EGL config, turns Android touches
 * into engine events queued through queueEvent, and passes surface callbacks to the base view.
 * When the watchdog is on, surface destroy and size change are timed on a shared background
 * thread, and the process is killed if the base call has not returned within watchdogTimeout. With
 * optimizeTouch set, each move drops rendering to on-demand, and a delayed switcher restores
 * continuous rendering once moves stop. setGameRender or onResume marks a renderer as live, and
 * pauseRendering clears that mark.
 */
package com.vivo.hybrid.game.render;

import android.content.Context;
import android.graphics.SurfaceTexture;
import android.opengl.EGL14;
import android.opengl.GLSurfaceView;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Process;
import android.util.AttributeSet;
import android.view.MotionEvent;

import com.vivo.hybrid.game.egl.GLTextureView;

import util.Logger;
import core.hybrid.game.base.util.DeviceUtils;
import sdk.game.engine.core.js.GameViewHost;
import core.hybrid.game.engine.render.GameSurfaceRenderer;
import base.hybrid.game.engine.render.PointerDownEvent2;
import base.hybrid.game.engine.render.PointerUpEvent2;
import base.hybrid.game.engine.render.TouchCancelEvent2;
import base.hybrid.game.engine.render.TouchDownEvent2;
import base.hybrid.game.engine.render.TouchMoveEvent2;
import base.hybrid.game.engine.render.TouchUpEvent2;

import javax.microedition.khronos.egl.EGL10;
import javax.microedition.khronos.egl.EGLConfig;
import javax.microedition.khronos.egl.EGLDisplay;

public class GameCardGLTextureView extends GLTextureView implements GameViewHost {
    public GameSurfaceRenderer gameRender;
    public int[] eglConfigAttribs;
    public boolean touchDisabled;
    public boolean hasRenderer;
    /**
     * Set by RenderModeSwitcher: true when a later move arrived before the switcher ran, false
     * when it restored continuous rendering.
     */
    public boolean needsRender = false;
    public boolean optimizeTouch = false;
    /**
     * Event time of the latest move while optimizeTouch is on; each RenderModeSwitcher compares
     * its own timestamp against it.
     */
    public long lastTouchTime;
    public volatile boolean useWatchdog = true;
    /**
     * Milliseconds; a negative value means unset, and the first watched surface callback replaces
     * it with 4000.
     */
    public volatile int watchdogTimeout = -1;
    public boolean skipWatchdog;

    private class SizeChangeWatchdog implements Runnable {
        @Override
        public void run() {
            if (!sizeChangeDone) {
                Process.killProcess(Process.myPid());
            }
        }
    }

    private class DestroyWatchdog implements Runnable {
        @Override
        public void run() {
            if (!surfaceDestroyDone) {
                Process.killProcess(Process.myPid());
            }
        }
    }

    /**
     * Volatile because they are written on the callback thread and read on the timer thread by the
     * watchdogs.
     */
    public volatile boolean sizeChangeDone;
    public volatile boolean surfaceDestroyDone;

    public SizeChangeWatchdog sizeChangeWatchdog = new SizeChangeWatchdog();
    public DestroyWatchdog destroyWatchdog = new DestroyWatchdog();
    public Handler timerHandler;
    private static HandlerThread sTimerThread;

    public GameCardGLTextureView(Context context) {
        this(context, null);
    }

    public GameCardGLTextureView(Context context, AttributeSet attrs) {
        super(context, attrs);
        touchDisabled = false;
        eglConfigAttribs = null;

        // The attribute order below is red, green, blue, alpha, depth, stencil, matching how
        // EglConfigChooser and ConfigCandidate index it.
        setEGLContextClientVersion(2);
        setFocusableInTouchMode(true); // Make sure it can receive touch event.
        // 最后 8，表示默认EGL配置的设定深度 24, 8(Stencil)
        eglConfigAttribs = new int[]{8, 8, 8, 8, 24, 8};
        setEGLConfigChooser(new EglConfigChooser(eglConfigAttribs));

        skipWatchdog = DeviceUtils.isWatchdogDisabled(context);
        if (!skipWatchdog) {
            // Only built when the watchdog is enabled, so timerHandler stays null otherwise. The
            // timer thread is shared by all views.
            synchronized (GameCardGLTextureView.class) {
                if (sTimerThread == null) {
                    sTimerThread = new HandlerThread("gamegl-timer", Process.THREAD_PRIORITY_BACKGROUND);
                    sTimerThread.start();
                }
            }
            timerHandler = new Handler(sTimerThread.getLooper());
        }
    }

    /**
     * Drops to on-demand rendering, then pauses the renderer and the view only when hasRenderer is
     * set, so a second call does not pause them twice; onResume sets the flag again.
     */
    public void pauseRendering() {
        setRenderMode(GLSurfaceView.RENDERMODE_WHEN_DIRTY);
        if (hasRenderer) {
            gameRender.onPause();
            onPause();
        }
        hasRenderer = false;
    }

    public static class EglConfigChooser implements GLTextureView.EGLConfigChooser {
        public int[] attribs;

        public EglConfigChooser(int[] attributes) {
            this.attribs = attributes;
        }

        @Override
        public EGLConfig chooseConfig(EGL10 egl, EGLDisplay display) {
            // EGL treats these sizes as minimums, so any config with at least the requested bits
            // can match.
            final int eglAttribList[] = {
                    EGL10.EGL_RED_SIZE, attribs[0],
                    EGL10.EGL_GREEN_SIZE, attribs[1],
                    EGL10.EGL_BLUE_SIZE, attribs[2],
                    EGL10.EGL_ALPHA_SIZE, attribs[3],
                    EGL10.EGL_DEPTH_SIZE, attribs[4],
                    EGL10.EGL_STENCIL_SIZE, attribs[5],
                    EGL10.EGL_RENDERABLE_TYPE, EGL14.EGL_OPENGL_ES2_BIT, // Only GLES2.0
                    EGL10.EGL_NONE,
            };
            EGLConfig[] eglConfigs = new EGLConfig[1];
            int[] numConfigs = new int[1];
            // Asks for one config; if none meets every minimum, falls back to ranking all GLES2
            // configs by score.
            if (egl.eglChooseConfig(display, eglAttribList, eglConfigs, 1, numConfigs) && numConfigs[0] > 0) {
                return eglConfigs[0];
            }

            final int eglSoftwareAttribList[] = {
                    EGL10.EGL_RENDERABLE_TYPE, EGL14.EGL_OPENGL_ES2_BIT, // Only GLES2.0
                    EGL10.EGL_NONE,
            };
            // With a null array and size 0, eglChooseConfig only reports how many configs match,
            // which sizes the arrays filled by the second call.
            if (egl.eglChooseConfig(display, eglSoftwareAttribList, null, 0, numConfigs) && numConfigs[0] > 0) {
                int configsCount = numConfigs[0];
                ConfigCandidate[] cc = new ConfigCandidate[configsCount];
                EGLConfig[] softwareConfigs = new EGLConfig[configsCount];
                egl.eglChooseConfig(display, eglSoftwareAttribList, softwareConfigs, configsCount, numConfigs);
                for (int i = 0; i < configsCount; ++i) {
                    cc[i] = new ConfigCandidate(egl, display, softwareConfigs[i]);
                }
                java.util.Arrays.sort(cc);
                ConfigCandidate criteria = new ConfigCandidate(this.attribs);
                // Binary search over the score-sorted candidates: lowIdx ends at the last
                // candidate whose score is not above the request's, or stays at 0 when every
                // candidate scores higher, since index 0 is never tested.
                int lowIdx = 0, upIdx = configsCount;
                while (lowIdx < upIdx - 1) {
                    int mIdx = (lowIdx + upIdx) / 2;
                    if (criteria.compareTo(cc[mIdx]) < 0) {
                        upIdx = mIdx;
                    } else {
                        lowIdx = mIdx;
                    }
                }
                // Steps to the next candidate, the first one scoring above the request, when its
                // score is nearer the request. With a single config the loop never runs and index 0
                // is kept.
                if (lowIdx != (configsCount - 1)
                        && Math.abs((long) cc[lowIdx + 1].score - criteria.score)
                        < Math.abs((long) cc[lowIdx].score - criteria.score)) {
                    ++lowIdx;
                }
                // Reached only when the exact-minimum query failed, so the chosen config is the
                // nearest by score, not a full match.
                Logger.warn("GameEGLConfigChooser", "Can't find EGLConfig match: " + criteria + ", instead of closest one:" + cc[lowIdx]);
                return cc[lowIdx].config;
            } else {
                Logger.error("GameEGLConfigChooser", "Can not select an EGLConfig for rendering.");
                return null;
            }
        }

        /**
         * Returns defValue when the attribute query fails; the candidates pass 0, which
         * computeScore treats as absent.
         */
        public final int queryConfigAttrib(EGL10 egl, EGLDisplay display, EGLConfig config, int attrib, int defValue) {
            int[] value = new int[1];
            if (egl.eglGetConfigAttrib(display, config, attrib, value)) {
                return value[0];
            }

            return defValue;
        }

        /**
         * Ranks configs by a single int score so they can be sorted and compared with the
         * requested attributes; compareTo looks only at the score.
         */
        class ConfigCandidate implements Comparable<ConfigCandidate> {
            public EGLConfig config;
            public int attribValues[];
            public int score;

            public ConfigCandidate(int[] attribs) {
                this.config = null;
                this.attribValues = null;
                this.score = 0;
                this.attribValues = attribs;
                computeScore();
            }

            public ConfigCandidate(EGL10 egl, EGLDisplay display, EGLConfig config) {
                this.config = config;
                this.score = 0;
                this.attribValues = new int[6];
                int i = 0;
                this.attribValues[i++] = queryConfigAttrib(egl, display, config, EGL10.EGL_RED_SIZE, 0);
                this.attribValues[i++] = queryConfigAttrib(egl, display, config, EGL10.EGL_GREEN_SIZE, 0);
                this.attribValues[i++] = queryConfigAttrib(egl, display, config, EGL10.EGL_BLUE_SIZE, 0);
                this.attribValues[i++] = queryConfigAttrib(egl, display, config, EGL10.EGL_ALPHA_SIZE, 0);
                this.attribValues[i++] = queryConfigAttrib(egl, display, config, EGL10.EGL_DEPTH_SIZE, 0);
                this.attribValues[i++] = queryConfigAttrib(egl, display, config, EGL10.EGL_STENCIL_SIZE, 0);
                computeScore();
            }

            /**
             * Flags weigh most: alpha present (bit 30) above depth present (bit 29) above stencil
             * present (bit 28), then alpha, green, blue and red values, then depth and stencil
             * values. For the request {8,8,8,8,24,8}: 0x48000000 + 0x20000600 + 0x10000008 +
             * 0x800000 + 0x80000 + 0x8000 = 0x78888608. Every field is reduced modulo 16 or 64, so
             * the largest total is 0x7FFFFFFF and the int never overflows; a 16-bit channel adds 0
             * beyond its flag.
             */
            public final void computeScore() {
                int i = 0;
                // Level[0]: depth bits
                if (this.attribValues[i + 4] > 0) {
                    // Depth flag plus (depth%64) placed from bit 6
                    this.score += 0x20000000 + ((this.attribValues[i + 4] % 64) << 6);
                }
                if (this.attribValues[i + 5] > 0) {
                    // Stencil flag plus (stencil%64) in the lowest bits
                    this.score += 0x10000000 + (this.attribValues[i + 5] % 64);
                }
                // Level[1]: alpha bits
                if (this.attribValues[i + 3] > 0) {
                    // Alpha flag plus (alpha%16) placed from bit 24
                    this.score += 0x40000000 + ((this.attribValues[i + 3] % 16) << 24);
                }
                // Level[2]: green bits
                if (this.attribValues[i + 1] > 0) {
                    // (green%16) placed from bit 20
                    this.score += (this.attribValues[i + 1] % 16) << 20;
                }
                // Level[3]: blue bits
                if (this.attribValues[i + 2] > 0) {
                    // (blue%16) placed from bit 16
                    this.score += (this.attribValues[i + 2] % 16) << 16;
                }
                // Level[4]: red bits
                if (this.attribValues[i] > 0) {
                    // (red%16) placed from bit 12
                    this.score += (this.attribValues[i] % 16) << 12;
                }
            }

            @Override
            public String toString() {
                // Values are joined without separators in alpha, blue, green, red order, so all-8
                // channels print as 8888.
                return "{ color: " + this.attribValues[3] + this.attribValues[2] + this.attribValues[1] + this.attribValues[0] +
                        "; depth: " + this.attribValues[4] + "; stencil: " + this.attribValues[5] + ";}";
            }

            @Override
            public int compareTo(ConfigCandidate another) {
                if (this.score < another.score) {
                    return -1;
                } else if (this.score > another.score) {
                    return 1;
                } else {
                    return 0;
                }
            }
        }
    }

    @Override
    public void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        if (!isInEditMode() && gameRender != null) {
            gameRender.onViewSizeChanged(w, h);
        }
    }

    @Override
    public boolean onSurfaceTextureDestroyed(SurfaceTexture texture) {
        if (skipWatchdog) {
            return super.onSurfaceTextureDestroyed(texture);
        }
        if (watchdogTimeout < 0) {
            watchdogTimeout = 4000;
        }
        boolean result;
        if (useWatchdog) {
            surfaceDestroyDone = false;
            timerHandler.postDelayed(destroyWatchdog, watchdogTimeout);
            result = super.onSurfaceTextureDestroyed(texture);
            timerHandler.removeCallbacks(destroyWatchdog);
            surfaceDestroyDone = true;
        } else {
            result = super.onSurfaceTextureDestroyed(texture);
        }
        return result;
    }

    @Override
    public void onSurfaceTextureSizeChanged(SurfaceTexture texture, int width, int height) {
        if (skipWatchdog) {
            super.onSurfaceTextureSizeChanged(texture, width, height);
            return;
        }
        if (watchdogTimeout < 0) {
            watchdogTimeout = 4000;
        }
        if (useWatchdog) {
            sizeChangeDone = false;
            timerHandler.postDelayed(sizeChangeWatchdog, watchdogTimeout);
            super.onSurfaceTextureSizeChanged(texture, width, height);
            timerHandler.removeCallbacks(sizeChangeWatchdog);
            sizeChangeDone = true;
        } else {
            super.onSurfaceTextureSizeChanged(texture, width, height);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        int ids[] = new int[event.getPointerCount()];
        float xs[] = new float[event.getPointerCount()];
        float ys[] = new float[event.getPointerCount()];
        for (int i = 0; i < ids.length; ++i) {
            ids[i] = event.getPointerId(i);
            xs[i] = event.getX(i);
            ys[i] = event.getY(i);
        }
        switch (event.getAction() & MotionEvent.ACTION_MASK) {
            case MotionEvent.ACTION_POINTER_UP:
                // The acting pointer index sits in the action's upper bits; shifting by
                // ACTION_POINTER_INDEX_SHIFT extracts it, e.g. a second finger lifting gives index
                // 1.
                int pid = event.getPointerId(event.getAction() >> MotionEvent.ACTION_POINTER_INDEX_SHIFT);
                float x = event.getX(event.getAction() >> MotionEvent.ACTION_POINTER_INDEX_SHIFT);
                float y = event.getY(event.getAction() >> MotionEvent.ACTION_POINTER_INDEX_SHIFT);
                queueEvent(new PointerUpEvent2(this, pid, x, y));
                break;
            case MotionEvent.ACTION_POINTER_DOWN:
                // touchDisabled blocks only new presses; ups, moves and cancels still pass, so
                // pointers already down can finish.
                if (touchDisabled) {
                    break;
                }
                pid = event.getPointerId(event.getAction() >> MotionEvent.ACTION_POINTER_INDEX_SHIFT);
                x = event.getX(event.getAction() >> MotionEvent.ACTION_POINTER_INDEX_SHIFT);
                y = event.getY(event.getAction() >> MotionEvent.ACTION_POINTER_INDEX_SHIFT);
                queueEvent(new PointerDownEvent2(this, pid, x, y));
                break;
            case MotionEvent.ACTION_DOWN:
                if (touchDisabled) {
                    break;
                }
                pid = event.getPointerId(0);
                x = xs[0];
                y = ys[0];
                queueEvent(new TouchDownEvent2(this, pid, x, y));
                break;
            case MotionEvent.ACTION_UP:
                pid = event.getPointerId(0);
                x = xs[0];
                y = ys[0];
                queueEvent(new TouchUpEvent2(this, pid, x, y));
                break;
            case MotionEvent.ACTION_CANCEL:
                queueEvent(new TouchCancelEvent2(this, ids, xs, ys));
                break;
            case MotionEvent.ACTION_MOVE:
                if (optimizeTouch) {
                    setRenderMode(GLSurfaceView.RENDERMODE_WHEN_DIRTY);
                    // Delay is twice the animation interval divided by 1,000,000 and used as
                    // milliseconds; an interval of 16,666,666 gives 33 ms.
                    long duration = GameRender.sAnimationInterval * 2L / 1000000;
                    lastTouchTime = event.getEventTime();
                    postDelayed(new RenderModeSwitcher(lastTouchTime), duration);
                }
                queueEvent(new TouchMoveEvent2(this, ids, xs, ys));
                break;
        }
        return true;
    }

    /**
     * Restores continuous rendering only when no move has arrived since this switcher was posted.
     * Otherwise it sets needsRender and leaves the mode to the switcher posted by the later move.
     */
    private class RenderModeSwitcher implements Runnable {
        public long timestamp;

        public RenderModeSwitcher(long timestamp) {
            this.timestamp = timestamp;
        }

        @Override
        public void run() {
            if (lastTouchTime != timestamp) {
                needsRender = true;
            } else {
                needsRender = false;
                setRenderMode(GLSurfaceView.RENDERMODE_CONTINUOUSLY);
            }
        }
    }

    @Override
    public void runOnJsThread(Runnable runnable) {
        queueEvent(runnable);
    }

    @Override
    public void onResume() {
        // Marks the renderer live again so a later pauseRendering will pause it, and resumes
        // continuous rendering.
        super.onResume();
        hasRenderer = true;
        setRenderMode(GLSurfaceView.RENDERMODE_CONTINUOUSLY);
    }

    public void setShouldOptimizeTouch(boolean optimize) {
        optimizeTouch = optimize;
    }

    /**
     * Sets hasRenderer so pauseRendering will pause this renderer; gameRender is stored only after
     * setRenderer returns, and onSizeChanged skips the renderer while the field is still null.
     */
    public void setGameRender(final GameSurfaceRenderer render) {
        this.hasRenderer = true;
        this.setRenderer(render);
        this.gameRender = render;
    }
}
