// Stand-in for the game engine's GLTextureView (a GLSurfaceView on a TextureView; the engine is not in
// this build): it runs queued events on the main thread and draws nothing, since no GL thread is
// started.
package com.vivo.hybrid.game.egl;

import android.content.Context;
import android.graphics.SurfaceTexture;
import android.opengl.GLSurfaceView;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;
import android.view.TextureView;

import javax.microedition.khronos.egl.EGL10;
import javax.microedition.khronos.egl.EGLConfig;
import javax.microedition.khronos.egl.EGLDisplay;

public class GLTextureView extends TextureView implements TextureView.SurfaceTextureListener {
    public interface EGLConfigChooser {
        EGLConfig chooseConfig(EGL10 egl, EGLDisplay display);
    }

    private final Handler handler = new Handler(Looper.getMainLooper());

    public GLTextureView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setSurfaceTextureListener(this);
    }

    public void setEGLContextClientVersion(int version) {
    }

    public void setEGLConfigChooser(EGLConfigChooser chooser) {
    }

    public void setRenderer(GLSurfaceView.Renderer renderer) {
    }

    public void setRenderMode(int renderMode) {
    }

    public void queueEvent(Runnable r) {
        handler.post(r);
    }

    public void onResume() {
    }

    public void onPause() {
    }

    public void onFocusWithoutResume() {
    }

    public void onDestroy() {
    }

    @Override
    public void onSurfaceTextureAvailable(SurfaceTexture surface, int width, int height) {
    }

    @Override
    public void onSurfaceTextureSizeChanged(SurfaceTexture surface, int width, int height) {
    }

    @Override
    public boolean onSurfaceTextureDestroyed(SurfaceTexture surface) {
        return true;
    }

    @Override
    public void onSurfaceTextureUpdated(SurfaceTexture surface) {
    }
}
