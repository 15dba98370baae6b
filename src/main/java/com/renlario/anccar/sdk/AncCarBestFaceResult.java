/*
 * Holds a face box (left, top, right, bottom) and an optional landmark array, parsed from a flat
 * float array or copied from another instance. The landmark block is read only when the input
 * array is longer than 100 entries; otherwise lmkSize is 0 and lmk is null, the same state clean()
 * sets. Both copy methods allocate a new lmk array, so each instance gets its own landmark
 * storage.
 */
package com.renlario.anccar.sdk;

public class AncCarBestFaceResult {
    public int ret;
    public float left;
    public float top;
    public float right;
    public float bottom;
    /**
     * Landmark point count stored as a float; lmk holds twice this many values as x/y pairs.
     */
    public float lmkSize;
    public float[] lmk;

    public AncCarBestFaceResult() {
        this.clean();
    }

    public void clean() {
        this.ret = 0;
        this.left = 0.0f;
        this.top = 0.0f;
        this.right = 0.0f;
        this.bottom = 0.0f;
        this.lmkSize = 0.0f;
        this.lmk = null;
    }

    public void copyFrom(final AncCarBestFaceResult src) {
        this.ret = src.ret;
        this.left = src.left;
        this.top = src.top;
        this.right = src.right;
        this.bottom = src.bottom;
        this.lmkSize = src.lmkSize;
        // Sizes the new array from src.lmk.length rather than from lmkSize; a zero or negative
        // count takes the else branch and clears the landmarks.
        if (this.lmkSize > 0) {
            this.lmk = new float[src.lmk.length];
            System.arraycopy(src.lmk, 0, this.lmk, 0, src.lmk.length);
        } else {
            this.lmkSize = 0;
            this.lmk = null;
        }
    }

    @Override
    public final String toString() {
        return "ret:" + ret + ",left:" + left + ",top:" + top + ",right:" + right + ",bottom:" + bottom + ",lmkSize:" + lmkSize + ",lmk:" + lmk;
    }

    /**
     * Keeps only the status code, with box and landmarks left as clean() sets them.
     */
    public AncCarBestFaceResult(final int ret) {
        this.clean();
        this.ret = ret;
    }

    public AncCarBestFaceResult(final int ret, final float[] value) {
        this.copyFrom(ret, value);
    }

    public void copyFrom(final int ret, final float[] value) {
        this.ret = ret;
        this.left = value[0];
        this.top = value[1];
        this.right = value[2];
        this.bottom = value[3];
        // landmark count sits at index 100, followed by its x/y pairs
        if (value.length > 100) {
            this.lmkSize = value[100];
            // The count is truncated to int; for example value[100] = 5.0 copies indices 101 to
            // 110 into a 10-entry lmk.
            this.lmk = new float[(int) lmkSize * 2];
            System.arraycopy(value, 101, this.lmk, 0, (int) lmkSize * 2);
        } else {
            this.lmkSize = 0;
            this.lmk = null;
        }
    }
}
