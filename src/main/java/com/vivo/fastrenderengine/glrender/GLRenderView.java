/*
 * Sets up a GLSurfaceView that acts as its own renderer. Both constructors end in init, which
 * applies the configureSurfaceView helper, requests an OpenGL ES 3 context, registers itself and
 * draws only on request.
 */
package com.vivo.fastrenderengine.glrender;

import android.content.Context;
import android.opengl.GLSurfaceView;
import android.util.AttributeSet;

import renderer.AccountEventDispatcher;

import viewconfig.DownloadRequest;

import javax.microedition.khronos.egl.EGLConfig;
import javax.microedition.khronos.opengles.GL10;

public class GLRenderView extends GLSurfaceView
        implements GLSurfaceView.Renderer
{
    public boolean mDebugContext = false;

    public GLRenderView(Context context, AttributeSet attrs)
    {
        super(context, attrs);
        init();
    }

    public GLRenderView(Context context)
    {
        this(context, null);
    }

    public void setRender(AccountEventDispatcher imageHandler) {}

    public final void init()
    {
        if (mDebugContext)
        {
            DownloadRequest.configureSurfaceView(this);
        }
        else
        {
            DownloadRequest.configureSurfaceView(this);
        }
        // GLSurfaceView requires the client version to be set before setRenderer, and
        // setRenderMode to come after it, because the mode goes to the render thread that
        // setRenderer starts.
        setEGLContextClientVersion(3);
        setRenderer(this);
        setRenderMode(GLSurfaceView.RENDERMODE_WHEN_DIRTY);
        // With false, the EGL context may be released on pause, so GL resources have to be
        // recreated when onSurfaceCreated runs again.
        setPreserveEGLContextOnPause(false);
    }

    @Override
    public void onSurfaceCreated(GL10 gl, EGLConfig config)
    {
    }

    @Override
    public void onSurfaceChanged(GL10 gl, int width, int height)
    {
    }

    @Override
    public void onDrawFrame(GL10 gl)
    {
    }
}
