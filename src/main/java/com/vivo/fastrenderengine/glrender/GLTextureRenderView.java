/*
 * Mirrors GLRenderView on top of GLTextureView. Both constructors end in init, which applies the
 * configureTextureView helper, asks for EGL client version 3, registers this view as its own
 * renderer, sets render mode 0 and turns off preserving the EGL context on pause.
 */
package com.vivo.fastrenderengine.glrender;

import android.content.Context;
import android.util.AttributeSet;

import renderer.AccountEventDispatcher;

import viewconfig.DownloadRequest;

import javax.microedition.khronos.egl.EGLConfig;
import javax.microedition.khronos.opengles.GL10;

public class GLTextureRenderView extends GLTextureView
        implements GLTextureView.Renderer
{
    public boolean mInitialized = false;
    @Override
    public void onSurfaceDestroyed(){
    }

    public GLTextureRenderView(Context context, AttributeSet attrs)
    {
        super(context, attrs);
        init();

    }
    public void setRender(AccountEventDispatcher imageHandler) {}
    public GLTextureRenderView(Context context)
    {
        this(context, null);
    }

    /**
     * Follows the same call order as GLRenderView.init, with the client version set before the
     * renderer is registered.
     */
    public final void init()
    {
        DownloadRequest.configureTextureView(this);
        setEGLContextClientVersion(3);
        setRenderer(this);
        setRenderMode(0);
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
    public boolean onDrawFrame(GL10 gl)
    {
        return true;
    }


}
