/*
 * Holds a perclos value, a calibration status and three fatigue figures with a status code, filled
 * from a float array, copied from another instance, or zeroed by clean(). toString here is not
 * final and uses a braced name=value format.
 */
package com.renlario.anccar.sdk;

public class AncCarPerclosResult {
    public int ret;
    public float perclos;
    public float calibrationStatus;
    public float heavyFatigueInOneMinute;
    public float lightFatiguePerblink;
    public float heavyFatiguePerblink;

    public AncCarPerclosResult() {
        this.clean();
    }


    public AncCarPerclosResult(final int ret, final float[] value) {
        this.copyFrom(ret, value);
    }


    /**
     * Slots 0 and 1 hold perclos and calibrationStatus, but the rest differ from the declaration
     * order: slot 2 is lightFatiguePerblink, slot 3 heavyFatiguePerblink and slot 4
     * heavyFatigueInOneMinute. At least five entries are needed, or the call throws after the
     * earlier fields are written.
     */
    public void copyFrom(final int ret, final float[] value) {
        this.ret = ret;
        this.perclos = value[0];
        this.calibrationStatus = value[1];
        this.lightFatiguePerblink = value[2];
        this.heavyFatiguePerblink = value[3];
        this.heavyFatigueInOneMinute = value[4];
    }

    public void clean() {
        this.ret = 0;
        this.perclos = 0.0f;
        this.calibrationStatus = 0.0f;
        this.heavyFatigueInOneMinute = 0.0f;
        this.lightFatiguePerblink = 0.0f;
        this.heavyFatiguePerblink = 0.0f;
    }

    public void copyFrom(final AncCarPerclosResult src) {
        this.ret = src.ret;
        this.perclos = src.perclos;
        this.calibrationStatus = src.calibrationStatus;
        this.heavyFatigueInOneMinute = src.heavyFatigueInOneMinute;
        this.lightFatiguePerblink = src.lightFatiguePerblink;
        this.heavyFatiguePerblink = src.heavyFatiguePerblink;
    }

    @Override
    public String toString() {
        return "AncCarPerclosResult{" +
                "ret=" + ret +
                ", perclos=" + perclos +
                ", calibrationStatus=" + calibrationStatus +
                ", heavyFatigueInOneMinute=" + heavyFatigueInOneMinute +
                ", lightFatiguePerblink=" + lightFatiguePerblink +
                ", heavyFatiguePerblink=" + heavyFatiguePerblink +
                '}';
    }
}
