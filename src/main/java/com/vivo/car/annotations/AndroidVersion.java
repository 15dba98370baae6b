/*
 * Maps each Android release constant to its platform SDK level, with ANDROID_NULL holding -1;
 * setSdkInt reassigns the level on the shared constant.
 */
package com.vivo.car.annotations;

/**
 * android版本注解类型枚举
 */
public enum AndroidVersion {
    ANDROID_NULL(-1),
    ANDROID_9(28),
    ANDROID_10(29),
    ANDROID_11(30),
    ANDROID_12(31);


    private int sdkInt;

    private AndroidVersion(int sdkInt) {
        this.sdkInt = sdkInt;
    }

    public int getSdkInt() {
        return sdkInt;
    }

    public AndroidVersion setSdkInt(int sdkInt) {
        this.sdkInt = sdkInt;
        return this;
    }

}
