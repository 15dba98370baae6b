/*
 * Holds an eye gaze estimate: gaze yaw and pitch, one box per eye and one pupil point per eye,
 * with a status code. A flat float array of at least 14 entries fills the fields in a fixed order,
 * or another instance is copied field by field; clean() zeroes all of them.
 */
package com.renlario.anccar.sdk;

public class AncCarEyeGazeResult {
    public int ret;
    public float yaw;
    public float pitch;
    public float leftEyeLeft;
    public float leftEyeTop;
    public float leftEyeRight;
    public float leftEyeBottom;
    public float rightEyeLeft;
    public float rightEyeTop;
    public float rightEyeRight;
    public float rightEyeBottom;
    public float leftPupilX;
    public float leftPupilY;
    public float rightPupilX;
    public float rightPupilY;

    /**
     * Begins zeroed through clean().
     */
    public AncCarEyeGazeResult() {
        this.clean();
    }

    public AncCarEyeGazeResult(final int ret, final float[] value) {
        this.copyFrom(ret, value);
    }


    /**
     * Index layout: 0 yaw, 1 pitch, 2 to 5 the left eye box as left, top, right, bottom, 6 to 9
     * the right eye box in the same order, 10 and 11 the left pupil x and y, 12 and 13 the right
     * pupil x and y. Entries past 13 are ignored; fewer than 14 throw
     * ArrayIndexOutOfBoundsException after the earlier fields are written.
     */
    public void copyFrom(final int ret, final float[] value) {
        this.ret = ret;
        this.yaw = value[0];
        this.pitch = value[1];
        this.leftEyeLeft = value[2];
        this.leftEyeTop = value[3];
        this.leftEyeRight = value[4];
        this.leftEyeBottom = value[5];
        this.rightEyeLeft = value[6];
        this.rightEyeTop = value[7];
        this.rightEyeRight = value[8];
        this.rightEyeBottom = value[9];
        this.leftPupilX = value[10];
        this.leftPupilY = value[11];
        this.rightPupilX = value[12];
        this.rightPupilY = value[13];
    }

    public void clean() {
        this.ret = 0;
        this.yaw = 0.0f;
        this.pitch = 0.0f;
        this.leftEyeLeft = 0.0f;
        this.leftEyeTop = 0.0f;
        this.leftEyeRight = 0.0f;
        this.leftEyeBottom = 0.0f;
        this.rightEyeLeft = 0.0f;
        this.rightEyeTop = 0.0f;
        this.rightEyeRight = 0.0f;
        this.rightEyeBottom = 0.0f;
        this.leftPupilX = 0.0f;
        this.leftPupilY = 0.0f;
        this.rightPupilX = 0.0f;
        this.rightPupilY = 0.0f;
    }

    /**
     * Every field is a primitive, so after the copy the two objects share no state.
     */
    public void copyFrom(final AncCarEyeGazeResult src) {
        this.ret = src.ret;
        this.yaw = src.yaw;
        this.pitch = src.pitch;
        this.leftEyeLeft = src.leftEyeLeft;
        this.leftEyeTop = src.leftEyeTop;
        this.leftEyeRight = src.leftEyeRight;
        this.leftEyeBottom = src.leftEyeBottom;
        this.rightEyeLeft = src.rightEyeLeft;
        this.rightEyeTop = src.rightEyeTop;
        this.rightEyeRight = src.rightEyeRight;
        this.rightEyeBottom = src.rightEyeBottom;
        this.leftPupilX = src.leftPupilX;
        this.leftPupilY = src.leftPupilY;
        this.rightPupilX = src.rightPupilX;
        this.rightPupilY = src.rightPupilY;
    }

    @Override
    public final String toString() {
        return "ret:" + ret + ",yaw:" + yaw + ",pitch:" + pitch + ",leftEyeLeft:" + leftEyeLeft + ",leftEyeTop:" + leftEyeTop + ",leftEyeRight:" + leftEyeRight + ",leftEyeBottom:" + leftEyeBottom + ",rightEyeLeft:" + rightEyeLeft + ",rightEyeTop:" + rightEyeTop + ",rightEyeRight:" + rightEyeRight + ",rightEyeBottom:" + rightEyeBottom + ",leftPupilX:" + leftPupilX + ",leftPupilY:" + leftPupilY + ",rightPupilX:" + rightPupilX + ",rightPupilY:" + rightPupilY;
    }
}
