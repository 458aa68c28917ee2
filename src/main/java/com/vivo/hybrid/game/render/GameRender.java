/*
 * Drives each GL frame of the Cocos2d-x native renderer: it throttles to the target frame interval
 * when that is longer than 1/60 s, measures fps and skipped frames, and detects the first visibly
 * drawn frame. onSurfaceCreated initializes the native side and sets the timing baselines that
 * onDrawFrame then measures against. Until a small square at the screen center shows a pixel that
 * is neither transparent nor opaque black, every frame reads it back; the first hit reports the
 * first frame to the runtime. When mNeedTakeSnapshot is set, the next frame reads the screen into
 * a Bitmap for the SnapshotCallback.
 */
package com.vivo.hybrid.game.render;

import android.app.ActivityManager;
import android.content.Context;
import android.graphics.Bitmap;
import android.opengl.GLSurfaceView;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.util.DisplayMetrics;
import android.view.Display;
import android.view.WindowManager;

import com.vivo.hybrid.game.debug.DebugManager;
import com.vivo.hybrid.game.jsruntime.GameRuntime;
import com.vivo.hybrid.game.runtime.analytics.GameRuntimeReportHelper;

import util.Logger;
import sdk.game.engine.core.js.JsExecutor;
import base.hybrid.game.engine.monitor.FrameStatsMonitor;
import base.hybrid.game.engine.render.SnapshotTask;
import base.hybrid.game.engine.render.RenderWatchdogTask;
import base.hybrid.game.engine.frame.FrameTicker;

import java.nio.IntBuffer;

import javax.microedition.khronos.egl.EGLConfig;
import javax.microedition.khronos.opengles.GL10;

import org.cocos2dx.lib.Cocos2dxRenderer;

public class GameRender implements GLSurfaceView.Renderer {

    public static final long NANOSECONDSPERSECOND = 1000000000L;

    public static final String TAG = "GameRender";

    /**
     * Target frame length in nanoseconds, shared by all renderers and defaulting to 1/60 s;
     * GameGLSurfaceView also derives its touch timeout from it.
     */
    public static long sAnimationInterval = 16666666L;

    public static long sDefaultAnimationInterval = 16666666L;

    public static final String DEVICE_ORIENTATION_LANDSCAPE = "landscape";

    public Context mContext;

    public boolean mIsGameShow;

    public IntBuffer mSampleBuffer;

    public int[] mSamplePixels;

    public SnapshotCallback mSnapshotCallback;

    /**
     * Starts true, so frame counting and fps reports run from the first frame.
     */
    public boolean mNeedShowFPS = true;

    public int mScreenHeight;

    public int mScreenWidth;

    public long mFrameCount = 0L;

    public boolean mNeedTakeSnapshot;

    public Handler mHandler;

    public String mOrientation;

    public int mSampleHeight;

    public int mSampleWidth;

    public long mLastTickInNanoSeconds;

    /**
     * Zero turns the skipped-frame check off; a positive value is the number of dropped frames
     * that triggers the warning.
     */
    public int mSkippedFrameWarningLimit = 0;

    public long mOldNanoTime = 0L;

    public boolean mNativeInitCompleted = false;

    public static final long INTERVAL_60_FPS = NANOSECONDSPERSECOND / 60;

    public static final long NANOSECONDSPERMICROSECOND = 1000000L;

    public int mRectLen = 20;

    public long mNextNanoTime = 0L;

    public GameRender(Context context, String orientation, SnapshotCallback callback) {
        mContext = context;
        mOrientation = orientation;
        mSnapshotCallback = callback;
        // The screen size starts as the display's real size, including system bars, until
        // setScreenSize replaces it with the view size.
        final WindowManager windowManager = (WindowManager) mContext.getSystemService(
            Context.WINDOW_SERVICE);
        final Display display = windowManager.getDefaultDisplay();
        DisplayMetrics realMetrics = new DisplayMetrics();
        display.getRealMetrics(realMetrics);
        mScreenWidth = realMetrics.widthPixels;
        mScreenHeight = realMetrics.heightPixels;
        // Main-looper handler, used only by foolProof.
        mHandler = new Handler(Looper.getMainLooper());
    }

    private void checkPixels(int startX, int startY, int w, int h, GL10 gl) {
        // The buffers are allocated once and reused on every frame until onFirstFrameRender nulls
        // them, so w and h must not change between calls.
        if (mSampleBuffer == null) {
            mSamplePixels = new int[w * h];
            mSampleBuffer = IntBuffer.wrap(mSamplePixels);
        }
        mSampleBuffer.position(0);
        gl.glReadPixels(startX, startY, w, h, GL10.GL_RGBA, GL10.GL_UNSIGNED_BYTE, mSampleBuffer);
        // the first pixel that is neither transparent nor opaque black marks the first frame
        for (int mSamplePixel : mSamplePixels) {
            if (mSamplePixel != 0 && mSamplePixel != -16777216) {
                onFirstFrameRender();
                break;
            }
        }
    }

    private void createSnapshot(int x, int y, int w, int h, GL10 gl) {
        try {
            final int screenshotSize = w * h;
            int pixelsBuffer[] = new int[screenshotSize];
            int bitmapBuffer[] = new int[screenshotSize];
            IntBuffer intBuffer = IntBuffer.wrap(pixelsBuffer);
            intBuffer.position(0);
            gl.glReadPixels(x, y, w, y + h, GL10.GL_RGBA, GL10.GL_UNSIGNED_BYTE, intBuffer);
            // flip vertically and swap the red and blue channels
            int offset1, offset2;
            for (int i = 0; i < h; i++) {
                offset1 = i * w;
                offset2 = (h - i - 1) * w;
                for (int j = 0; j < w; j++) {
                    int texturePixel = pixelsBuffer[offset1 + j];
                    // Example: on a little-endian device the RGBA bytes of opaque red read as
                    // 0xFF0000FF and become 0xFFFF0000, the ARGB order Bitmap takes.
                    int blue = (texturePixel >> 16) & 0xFF;
                    int red = (texturePixel << 16) & 0xFFFF0000;
                    int pixel = (texturePixel & 0xFF00FF00) | red | blue;
                    bitmapBuffer[offset2 + j] = pixel;
                }
            }
            final Bitmap bitmap = Bitmap.createBitmap(bitmapBuffer, w, h, Bitmap.Config.RGB_565);
            if (mSnapshotCallback != null) {
                mSnapshotCallback.getSnapshot(bitmap);
            }
        } catch (Exception e) {
            Logger.debug(TAG, "create snapshot error :" + e.getMessage());
        }
    }

    public final boolean isLowMemory() {
        // Android 6.0 (API 23) and older always count as low memory; without a context the answer
        // is false.
        if (Build.VERSION.SDK_INT <= Build.VERSION_CODES.M) {
            return true;
        }
        if (mContext == null) {
            return false;
        }
        ActivityManager activityManager = (ActivityManager) mContext.getSystemService(
            Context.ACTIVITY_SERVICE);
        ActivityManager.MemoryInfo memoryInfo = new ActivityManager.MemoryInfo();
        activityManager.getMemoryInfo(memoryInfo);
        return memoryInfo.lowMemory;
    }

    public final void onFirstFrameRender() {
        mIsGameShow = true;
        GameRuntime.getInstance().onFirstFrameRender();
        // With mIsGameShow set, checkPixels is no longer called, so the buffers can be dropped.
        mSamplePixels = null;
        mSampleBuffer = null;
    }

    public static void setPreferredFramesPerSecond(int fps) {
        // Example: 30 fps gives 1/30 * 1000000000 = 33333333 ns.
        sAnimationInterval = (long) (1.0 / fps * NANOSECONDSPERSECOND);
    }

    public void foolProof() {
        mHandler.postDelayed(new RenderWatchdogTask(this), 3000);
    }

    @Override
    public void onDrawFrame(GL10 gl) {
        long newNanotime, deltaNanotime;

        FrameTicker.tick();

        double fps = 0.0;
        newNanotime = 0L;
        // newNanotime stays 0 unless this block runs; the skipped-frame check below runs only when
        // it has run.
        if (mNeedShowFPS || (mSkippedFrameWarningLimit > 0)) {
            ++mFrameCount;
            newNanotime = System.nanoTime();
            deltaNanotime = newNanotime - mOldNanoTime;
            // Example: 61 frames over 1.01 s report about 60.4 fps, after which the count and the
            // window restart.
            if (deltaNanotime > NANOSECONDSPERSECOND) {
                fps = (double) mFrameCount * NANOSECONDSPERSECOND / deltaNanotime;
                final DebugManager.OnGameInfoUpdatedListener gameInfoUpdatedListener =
                    DebugManager.getOnGameInfoUpdatedListener();
                if (gameInfoUpdatedListener != null) {
                    gameInfoUpdatedListener.onFpsUpdated((float) fps);
                }
                GameRuntimeReportHelper.getInstance().calAvgFps(mFrameCount);
                mFrameCount = 0L;
                mOldNanoTime = System.nanoTime();
            }
        }

        // At 60 fps or faster the native render runs without a sleep; a slower target sleeps off
        // the rest of the interval.
        if (sAnimationInterval <= INTERVAL_60_FPS) {
            Cocos2dxRenderer.nativeRender();
        } else {
            long nowInNanoSeconds = System.nanoTime();
            deltaNanotime = nowInNanoSeconds - mLastTickInNanoSeconds;
            if (deltaNanotime < sAnimationInterval) {
                try {
                    // Example: a 33333333 ns target with 10000000 ns elapsed sleeps 23333333 /
                    // 1000000 = 23 ms; an interrupted sleep is ignored.
                    Thread.sleep((sAnimationInterval - deltaNanotime) / NANOSECONDSPERMICROSECOND);
                } catch (Exception e) {
                }
            }

            mLastTickInNanoSeconds = System.nanoTime();
            Cocos2dxRenderer.nativeRender();
        }

        if (mSkippedFrameWarningLimit > 0) {
            // diff is how far this frame lands past the time the previous frame predicted; being
            // 50 ms late at 16666666 ns counts 3 dropped frames.
            long diff = newNanotime - mNextNanoTime;
            if (diff >= sAnimationInterval) {
                long frameDrop = diff / sAnimationInterval;
                if (frameDrop >= mSkippedFrameWarningLimit) {
                    Logger.warn(TAG,
                        "Skipped " + frameDrop + " frames!  The application may be doing too much work on its main thread.");
                }
            }
            mNextNanoTime = newNanotime + sAnimationInterval;
        }

        if (mNeedTakeSnapshot) {
            mNeedTakeSnapshot = false;
            createSnapshot(0, 0, mScreenWidth, mScreenHeight, gl);
        }

        boolean canPrint = mIsGameShow;
        if (!canPrint) {
            // The sample corner is the lower-left of a centered mRectLen square, set in
            // onSurfaceCreated, and GL reads rows from the bottom.
            checkPixels(mSampleWidth, mSampleHeight, mRectLen, mRectLen, gl);
        }
        // The monitor starts on the first frame drawn outside game-card and offscreen modes, and
        // isRunning keeps it from being started twice.
        if (!GameRuntime.getInstance().isGameCard() && !GameRuntime.getInstance().isOffscreenRenderMode()) {
            FrameStatsMonitor mMonitor = FrameStatsMonitor.getInstance();
            if (!mMonitor.isRunning()) {
                mMonitor.start();
            }
        }

    }

    @Override
    public void onSurfaceChanged(GL10 gl, int width, int height) {
        Cocos2dxRenderer.nativeOnSurfaceChanged(width, height);
    }

    @Override
    public void onSurfaceCreated(GL10 gl, EGLConfig config) {
        JsExecutor.glSurfaceCreated = true;
        final int width = mScreenWidth;
        // Example: a 1080x2340 screen puts the corner of the 20-pixel square at (530, 1160).
        mSampleWidth = (width - mRectLen) >> 1;
        mSampleHeight = (mScreenHeight - mRectLen) >> 1;
        Logger.debug(TAG, "----onSurfaceCreated---- height=" + mScreenHeight + "  width=" +
            mScreenWidth);
        Cocos2dxRenderer.nativeInit(mScreenWidth, mScreenHeight, "");
        mNativeInitCompleted = true;

        // The baselines for fps, the skipped-frame prediction and throttling all start here, so
        // the first frame is measured from surface creation.
        mOldNanoTime = System.nanoTime();
        mNextNanoTime = mOldNanoTime + sAnimationInterval;
        mLastTickInNanoSeconds = System.nanoTime();
    }

    public void setScreenSize(int w, int h) {
        // Zero or negative sizes are ignored and the previous values are kept.
        if ((w > 0) && (h > 0)) {
            mScreenWidth = w;
            mScreenHeight = h;
        }
    }

    public void setSnapshotCallback(SnapshotCallback callback) {
        mSnapshotCallback = callback;
    }

    public void showFPS() {
        mNeedShowFPS = true;
    }

    public void takeSnapshot() {
        GameRuntime.getInstance().runOnJsThread(new SnapshotTask(this));
    }

    public interface SnapshotCallback {

        void getSnapshot(Bitmap bitmap);
    }
}
