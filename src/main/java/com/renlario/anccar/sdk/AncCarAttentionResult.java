/*
 * Stores a status code with pitch, yaw and roll angles as public mutable fields, set from four raw
 * values or by copying another instance; toString prints them as name:value pairs.
 */
package com.renlario.anccar.sdk;

public class AncCarAttentionResult {
    public int ret;
    public float pitch;
    public float yaw;
    public float roll;

    /**
     * Delegates to the four-value copyFrom with zeros, giving ret 0 and all angles 0.
     */
    public AncCarAttentionResult() {
        this.copyFrom(0, 0.0f, 0.0f, 0.0f);
    }

    public AncCarAttentionResult(final int ret, final float pitch, final float yaw, final float roll) {
        this.copyFrom(ret, pitch, yaw, roll);
    }

    public void copyFrom(final int ret, final float pitch, final float yaw, final float roll) {
        this.ret = ret;
        this.pitch = pitch;
        this.yaw = yaw;
        this.roll = roll;
    }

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
