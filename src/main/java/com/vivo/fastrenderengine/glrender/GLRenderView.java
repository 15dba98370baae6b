/*
 * A GLSurfaceView that acts as its own renderer. The constructor passes the view to
 * RestrictInstallUtils.initSurfaceView, then requests an OpenGL ES 3 context and on-demand
 * rendering. The three Renderer callbacks run on the GL thread and issue no GL calls, so a frame
 * is produced only after requestRender and draws nothing.
 */
package com.vivo.fastrenderengine.glrender;

import android.content.Context;
import android.opengl.GLSurfaceView;
import android.util.AttributeSet;

import javax.microedition.khronos.egl.EGLConfig;
import javax.microedition.khronos.opengles.GL10;

import adapter.AppUsageAdapter;

import utils.RestrictInstallUtils;

public class GLRenderView extends GLSurfaceView implements GLSurfaceView.Renderer {
    private boolean renderFlag = false;

    public void setRender(AppUsageAdapter appUsageAdapter) {
    }

    public GLRenderView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initRenderer();
    }

    private void initRenderer() {
        if (renderFlag) {
            RestrictInstallUtils.initSurfaceView(this);
        } else {
            RestrictInstallUtils.initSurfaceView(this);
        }
        // GLSurfaceView accepts the client version only before setRenderer, so this call must stay
        // ahead of the next line.
        this.setEGLContextClientVersion(3);
        this.setRenderer(this);
        // The render mode is forwarded to the GL thread that setRenderer starts, so this call must
        // come after setRenderer.
        this.setRenderMode(GLSurfaceView.RENDERMODE_WHEN_DIRTY);
        // With false, the EGL context may be released on pause, and onSurfaceCreated then runs
        // again on resume.
        this.setPreserveEGLContextOnPause(false);
    }

    @Override
    public void onSurfaceCreated(GL10 gl, EGLConfig config) {

    }

    @Override
    public void onSurfaceChanged(GL10 gl, int width, int height) {

    }

    @Override
    public void onDrawFrame(GL10 gl) {

    }
}
