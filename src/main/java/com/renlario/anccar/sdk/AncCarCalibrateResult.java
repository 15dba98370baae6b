/*
 * Same layout as the attention result: a status code with pitch, yaw and roll angles, set from raw
 * values or copied, printed as name:value pairs.
 */
package com.renlario.anccar.sdk;

public class AncCarCalibrateResult {
    public int ret;
    public float pitch;
    public float yaw;
    public float roll;

    public AncCarCalibrateResult() {
        this.copyFrom(0, 0.0f, 0.0f, 0.0f);
    }

    public AncCarCalibrateResult(final int ret, final float pitch, final float yaw, final float roll) {
        this.copyFrom(ret, pitch, yaw, roll);
    }

    public void copyFrom(final int ret, final float pitch, final float yaw, final float roll) {
        this.ret = ret;
        this.pitch = pitch;
        this.yaw = yaw;
        this.roll = roll;
    }

    /**
     * Takes an AncCarAttentionResult, not a calibrate result, and copies its four fields one to
     * one.
     */
    public void copyFrom(final AncCarAttentionResult result) {
        this.ret = result.ret;
        this.pitch = result.pitch;
        this.yaw = result.yaw;
        this.roll = result.roll;
    }

    @Override
    public final String toString() {
        return "ret:" + ret + ",pitch:" + pitch + ",yaw:" + yaw + ",roll:" + roll;
    }
}
