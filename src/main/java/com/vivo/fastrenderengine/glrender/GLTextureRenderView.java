/*
 * A GLTextureView that acts as its own renderer. The constructor passes the view to
 * RestrictInstallUtils.initTextureView, then requests an OpenGL ES 3 context and registers this
 * object for the surface callbacks. Each callback is empty apart from onDrawFrame, which reports
 * true every time.
 */
package com.vivo.fastrenderengine.glrender;

import android.content.Context;
import android.util.AttributeSet;

import javax.microedition.khronos.egl.EGLConfig;
import javax.microedition.khronos.opengles.GL10;

import adapter.AppUsageAdapter;

import utils.RestrictInstallUtils;

public class GLTextureRenderView extends GLTextureView implements GLTextureView.Renderer {
    private boolean flag=false;

    public void setRender(AppUsageAdapter appUsageAdapter) {
    }
    public GLTextureRenderView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initRenderer();
    }

    private void initRenderer() {
        RestrictInstallUtils.initTextureView(this);
        // The client version is set before the renderer is attached, in the same order as
        // GLRenderView.initRenderer.
        this.setEGLContextClientVersion(3);
        this.setRenderer(this);
        // render only on request
        this.setRenderMode(0);
        this.setPreserveEGLContextOnPause(false);
    }

    @Override
    public void onSurfaceCreated(GL10 gl, EGLConfig config) {

    }

    @Override
    public void onSurfaceChanged(GL10 gl, int width, int height) {

    }

    @Override
    public boolean onDrawFrame(GL10 gl) {
        // The boolean goes back to GLTextureView. This renderer reports true for every frame
        // without issuing any GL calls.
        return true;
    }

    @Override
    public void onSurfaceDestroyed() {

    }

}
