/*
 * Carries a status code and one distance value taken from slot 0 of a float array; it has no copy
 * from another instance.
 */
package com.renlario.anccar.sdk;

public class AncCarFaceDistanceResult {
    public int ret;
    public float distance;

    public AncCarFaceDistanceResult() {
        this.clean();
    }


    public AncCarFaceDistanceResult(final int ret) {
        this.clean();
        this.ret = ret;
    }

    public AncCarFaceDistanceResult(final int ret, final float[] value) {
        this.copyFrom(ret, value);
    }


    /**
     * Reads only value[0]; an empty array throws ArrayIndexOutOfBoundsException after ret is set.
     */
    public void copyFrom(final int ret, final float[] value) {
        this.ret = ret;
        this.distance = value[0];
    }

    public void clean() {
        this.ret = 0;
        this.distance = 0.0f;
    }

    @Override
    public final String toString() {
        return "ret:" + ret + ",distance:" + distance;
    }

}
