/*
 * Holds a hand gesture result as integers: whether a hand is present, a type code, an integer box
 * and a frame rate, with a status code. It reads from an int array, where the float-based results
 * read floats.
 */
package com.renlario.anccar.sdk;

public class AncCarGestureResult {
    public int ret;
    public int haveHand;
    public int type;
    public int left;
    public int top;
    public int right;
    public int bottom;
    public int fps;

    public AncCarGestureResult() {
        this.clean();
    }

    /**
     * Sets only ret; every other field stays at the zero that clean() gives.
     */
    public AncCarGestureResult(final int ret) {
        this.clean();
        this.ret = ret;
    }

    public AncCarGestureResult(final int ret, final int[] value) {
        this.copyFrom(ret, value);
    }


    /**
     * Indices 0 to 6 map to haveHand, type, left, top, right, bottom and fps, so at least seven
     * entries are needed.
     */
    public void copyFrom(final int ret, final int[] value) {
        this.ret = ret;
        this.haveHand = value[0];
        this.type = value[1];
        this.left = value[2];
        this.top = value[3];
        this.right = value[4];
        this.bottom = value[5];
        this.fps = value[6];
    }

    public void clean() {
        this.ret = 0;
        this.haveHand = 0;
        this.type = 0;
        this.left = 0;
        this.top = 0;
        this.right = 0;
        this.bottom = 0;
        this.fps = 0;
    }

    public void copyFrom(final AncCarGestureResult src) {
        this.ret = src.ret;
        this.haveHand = src.haveHand;
        this.type = src.type;
        this.left = src.left;
        this.top = src.top;
        this.right = src.right;
        this.bottom = src.bottom;
        this.fps = src.fps;
    }

    @Override
    public final String toString() {
        return "ret:" + ret + ",haveHand:" + haveHand + ",type:" + type + ",left:" + left + ",top:" + top + ",right:" + right + ",bottom:" + bottom + ",fps:" + fps;
    }

}
