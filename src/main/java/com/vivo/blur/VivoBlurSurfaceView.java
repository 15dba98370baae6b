/*
 * A SurfaceView subclass with a blur-oriented API. It defines BLUR_TYPE_WINDOW (1) and
 * BLUR_TYPE_VIEW (2) as values for setBlurType, plus setters for blur radius, corner radii, window
 * scale, buffer sample ratio and window refresh. The one-argument constructor passes a null
 * attribute set to the two-argument one. Drawing goes through SurfaceView.draw, while onDraw is
 * overridden with an empty body, so this class draws nothing in onDraw itself. Several lifecycle
 * hooks are final, so subclasses cannot override them, but onStart, onStop and onFrameComplete
 * remain open to overriding.
 */
package com.vivo.blur;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.SurfaceTexture;
import android.util.AttributeSet;
import android.view.SurfaceView;

public class VivoBlurSurfaceView extends SurfaceView {
    public static final int BLUR_TYPE_WINDOW = 1;
    public static final int BLUR_TYPE_VIEW = 2;

    public VivoBlurSurfaceView(Context context) {
        this(context, null);
    }

    public VivoBlurSurfaceView(Context context, AttributeSet attributeSet) {
        super(context, attributeSet);
    }

    private void setupBlurSession() {
    }

    private void releaseComposer() {
    }

    private void onStartWaitingForFirstFrame() {
    }

    private void onFinishWaitingForFirstFrame() {
    }

    private void initInternal() {
    }

    private void startInternal() {
    }

    public final void setBlurType(int n) {
    }

    public final void setBlurRadius(float f) {
    }

    public final void setCornerRadius(float f, float f2) {
    }

    public final void setWindowScale(float f) {
    }

    public final void setBufferSampleRatio(float f) {
    }

    public final void setEnableWindowRefresh(boolean bl) {
    }

    private void stopInternal() {
    }

    private void releaseInternal() {
    }

    private void frameAvailable() {
    }

    private void blockDrawing(int n) {
    }

    public final void onFrameAvailable(SurfaceTexture surfaceTexture) {
    }

    public final void onLayerUpdated() {
    }

    public final void onBlurSessionDied() {
    }

    public final void onFrameReplaced(SurfaceTexture surfaceTexture) {
    }

    protected final void onInit() {
    }

    private void unBlockDrawing(int n) {
    }

    public void onFrameComplete() {
    }

    protected void onStart() {
    }

    protected void onStop() {
    }

    protected final void onRelease() {
    }

    @Override
    protected final void onSizeChanged(int n, int n2, int n3, int n4) {
    }

    @Override
    public void draw(Canvas canvas) {
        super.draw(canvas);
    }

    @Override
    protected void onDraw(Canvas canvas) {
    }
}
