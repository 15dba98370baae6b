// Stand-in for the native face-detection engine of the SDK (com.renlario.anccar.sdk.jni, not served;
// a camera/face hardware library). The engine is absent: no handle is made (0), every operation
// answers Lite.MG_UNLOCK_NO_ABILITY, nothing is detected, no feature is stored (count 0) and there
// is no version (null).
package com.renlario.anccar.sdk.jni;

import com.renlario.anccar.sdk.Lite;

public class LiteApi {
    public static long nativeInitHandle(String path) {
        return 0;
    }

    public static long nativeInitV2Handle() {
        return 0;
    }

    public static long nativeInitAll(long handle, String paramNet, String config, byte[] model) {
        return Lite.MG_UNLOCK_NO_ABILITY;
    }

    public static long nativeInitAllWithPath(long handle, String paramNet, String config, String modelPath) {
        return Lite.MG_UNLOCK_NO_ABILITY;
    }

    public static long nativeInitDetect(long handle, byte[] model) {
        return Lite.MG_UNLOCK_NO_ABILITY;
    }

    public static long nativeInitDetectWithPath(long handle, String modelPath) {
        return Lite.MG_UNLOCK_NO_ABILITY;
    }

    public static long nativeReleaseDetect(long handle) {
        return Lite.MG_UNLOCK_NO_ABILITY;
    }

    public static long nativeInitLive(long handle, String paramNet, String model) {
        return Lite.MG_UNLOCK_NO_ABILITY;
    }

    public static long nativeReleaseLive(long handle) {
        return Lite.MG_UNLOCK_NO_ABILITY;
    }

    public static int nativeCompareFeatures(long handle, byte[] image, float[] anchorFeatures, int size, boolean compareSingle) {
        return Lite.MG_UNLOCK_NO_ABILITY;
    }

    public static int nativeSetConfigV2(long handle, Lite.LiteConfig config) {
        return Lite.MG_UNLOCK_NO_ABILITY;
    }

    public static void nativeGetConfig(long handle, Lite.LiteConfig config) {
    }

    public static int nativePrepare(long handle, int mode) {
        return Lite.MG_UNLOCK_NO_ABILITY;
    }

    public static int nativeReset(long handle) {
        return Lite.MG_UNLOCK_NO_ABILITY;
    }

    public static void nativeRelease(long handle) {
    }

    public static int nativeSetDetectArea(long handle, int left, int top, int right, int bottom) {
        return Lite.MG_UNLOCK_NO_ABILITY;
    }

    public static long nativeSetLogLevel(int logLevel) {
        return Lite.MG_UNLOCK_NO_ABILITY;
    }

    public static String nativeGetVersion(long handle) {
        return null;
    }

    public static int nativeClearPerclos(long handle, int type) {
        return Lite.MG_UNLOCK_NO_ABILITY;
    }

    public static int nativeClearFatigue(long handle, int type) {
        return Lite.MG_UNLOCK_NO_ABILITY;
    }

    public static int nativeGetFeature(long handle, byte[] image, int width, int height, int angle, byte[] feature) {
        return Lite.MG_UNLOCK_NO_ABILITY;
    }

    public static int nativeUpdateFeature(long handle, byte[] image, int width, int height, int angle, int isEnrolled, byte[] feature, byte[] thumb, int index) {
        return Lite.MG_UNLOCK_NO_ABILITY;
    }

    public static int nativeSaveFeature(long handle, byte[] image, int width, int height, int angle, int applyCompare, byte[] feature, byte[] thumb, int[] result) {
        return Lite.MG_UNLOCK_NO_ABILITY;
    }

    public static int nativeSaveFeatureMultiImages(long handle, Lite.ANCULKImage[] images, byte[] feature, byte[] thumb, int[] result) {
        return Lite.MG_UNLOCK_NO_ABILITY;
    }

    public static int nativeCompareMultiImages(long handle, Lite.ANCULKImage[] images, int[] result) {
        return Lite.MG_UNLOCK_NO_ABILITY;
    }

    public static int nativeCheckFeatureValid(long handle, int userId) {
        return Lite.MG_UNLOCK_NO_ABILITY;
    }

    public static int nativeGetFeatureCount() {
        return 0;
    }

    public static int nativeDeleteFeature(long handle, int userId) {
        return Lite.MG_UNLOCK_NO_ABILITY;
    }

    public static int nativeCompare(long handle, byte[] image, int width, int height, int angle, int[] result) {
        return Lite.MG_UNLOCK_NO_ABILITY;
    }

    public static int nativeCalibratePose(long handle) {
        return Lite.MG_UNLOCK_NO_ABILITY;
    }

    public static int nativeStopCalibratePose(long handle, float[] result) {
        return Lite.MG_UNLOCK_NO_ABILITY;
    }

    public static int nativeDetectBestFace(long handle, byte[] image, int width, int height, int angle, float[] result) {
        return Lite.MG_UNLOCK_NO_ABILITY;
    }

    public static int nativeDetectExpression(long handle, float[] result) {
        return Lite.MG_UNLOCK_NO_ABILITY;
    }

    public static int nativeDetectGesture(long handle, byte[] image, int width, int height, int angle, int[] result) {
        return Lite.MG_UNLOCK_NO_ABILITY;
    }

    public static int nativeGetKeypoint(long handle, float[] data) {
        return Lite.MG_UNLOCK_NO_ABILITY;
    }

    public static int nativeGetFaceDistance(long handle, byte[] image, int width, int height, int angle, float[] result) {
        return Lite.MG_UNLOCK_NO_ABILITY;
    }

    public static int nativeDetectNodShake(long handle, int[] result) {
        return Lite.MG_UNLOCK_NO_ABILITY;
    }

    public static int nativeDetectEyeOcclusion(long handle, int[] result) {
        return Lite.MG_UNLOCK_NO_ABILITY;
    }

    public static int nativeDetectMouthOcclusion(long handle, int[] result) {
        return Lite.MG_UNLOCK_NO_ABILITY;
    }

    public static int nativeDetectDriverStatus(long handle, int[] result) {
        return Lite.MG_UNLOCK_NO_ABILITY;
    }

    public static int nativeDetectAttention(long handle, float[] result) {
        return Lite.MG_UNLOCK_NO_ABILITY;
    }

    public static int nativeDetectAgeGender(long handle, float[] result) {
        return Lite.MG_UNLOCK_NO_ABILITY;
    }

    public static int nativeDetectEyeGaze(long handle, float[] result) {
        return Lite.MG_UNLOCK_NO_ABILITY;
    }

    public static int nativeDetectFatigue(long handle, float[] result) {
        return Lite.MG_UNLOCK_NO_ABILITY;
    }

    public static int nativeDetectPerclos(long handle, float[] result) {
        return Lite.MG_UNLOCK_NO_ABILITY;
    }

    public static long nativeInitEyeGazeWithPath(long handle, String modelPath) {
        return Lite.MG_UNLOCK_NO_ABILITY;
    }

    public static long nativeInitDriverStatusWithPath(long handle, String modelPath) {
        return Lite.MG_UNLOCK_NO_ABILITY;
    }

    public static long nativeInitGestureWithPath(long handle, String modelPath) {
        return Lite.MG_UNLOCK_NO_ABILITY;
    }
}
