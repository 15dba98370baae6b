/*
 * Holds fatigue measurements as eight floats plus a status code: yawn and eye-closure timings, a
 * perClos figure, a frame rate, and eye and mouth states. They are filled from a flat float array
 * in a fixed order, copied from another instance, or zeroed by clean().
 */
package com.renlario.anccar.sdk;

public class AncCarFatigueResult {
    public int ret;
    public float yawnCountTime;
    public float continuousEyeClosureDuration;
    public float perClos;
    public float fps;
    public float eyeStatusTime;
    public float leftEyeState;
    public float rightEyeState;
    public float mouthState;

    /**
     * Begins zeroed through clean().
     */
    public AncCarFatigueResult() {
        this.clean();
    }


    public AncCarFatigueResult(final int ret, final float[] value) {
        this.copyFrom(ret, value);
    }


    /**
     * Slots 0 to 7 map to yawnCountTime, continuousEyeClosureDuration, perClos, fps,
     * eyeStatusTime, leftEyeState, rightEyeState and mouthState in that order. The array needs at
     * least eight entries; a shorter one throws after ret and the earlier fields are written.
     */
    public void copyFrom(final int ret, final float[] value) {
        this.ret = ret;
        this.yawnCountTime = value[0];
        this.continuousEyeClosureDuration = value[1];
        this.perClos = value[2];
        this.fps = value[3];
        this.eyeStatusTime = value[4];
        this.leftEyeState = value[5];
        this.rightEyeState = value[6];
        this.mouthState = value[7];
    }

    public void clean() {
        this.ret = 0;
        this.yawnCountTime = 0.0f;
        this.continuousEyeClosureDuration = 0.0f;
        this.perClos = 0.0f;
        this.fps = 0.0f;
        this.eyeStatusTime = 0.0f;
        this.leftEyeState = 0.0f;
        this.rightEyeState = 0.0f;
        this.mouthState = 0.0f;
    }

    public void copyFrom(final AncCarFatigueResult src) {
        this.ret = src.ret;
        this.yawnCountTime = src.yawnCountTime;
        this.continuousEyeClosureDuration = src.continuousEyeClosureDuration;
        this.perClos = src.perClos;
        this.fps = src.fps;
        this.eyeStatusTime = src.eyeStatusTime;
        this.leftEyeState = src.leftEyeState;
        this.rightEyeState = src.rightEyeState;
        this.mouthState = src.mouthState;
    }

    @Override
    public final String toString() {
        return "ret" + ret + ",yawnCountTime:" + yawnCountTime + ",continuousEyeClosureDuration:" + continuousEyeClosureDuration + ",perClose:" + perClos + ",fps:" + fps + ",eyeStatusTime:" + eyeStatusTime + ",leftEyeState:" + leftEyeState + ",rightEyeState:" + rightEyeState + ",mouthState:" + mouthState;
    }
}
