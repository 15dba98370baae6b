/*
 * Wraps a native driver-monitoring and face-unlock engine behind one lazily created instance that
 * holds a native handle, passed into almost every LiteApi call. The expected order is initHandle
 * to obtain the handle, then the initAll/initDetect/initLive family to load models, then
 * optionally getConfig, edit and setConfig, then per-frame compare, saveFeature or the cabin
 * detectors, and finally release, which frees the handle and sets it back to 0. After a successful
 * save, the feature-saving methods also pass the thumbnail to FeatureRestoreHelper under mPath,
 * and deleteFeature removes it, so restoreFeature can rebuild enrolled features. The cabin
 * detectors reuse preallocated arrays that native code fills, then wrap them in result objects.
 * Static helpers convert a Camera2 YUV Image to NV21 and turn numeric error codes into names.
 */
package com.renlario.anccar.sdk;

import android.annotation.TargetApi;
import android.media.Image;

import com.renlario.anccar.sdk.jni.LiteApi;

import java.nio.ByteBuffer;

/**
 * 驾驶员状态检测库
 */
public class Lite {

    /**
     * 全局单例
     */
    private static Lite sInstance;

    /**
     * Model path from the first initHandle(String) call that ran with no handle and a non-null
     * path. It is also the key that every save, delete and restore call passes to
     * FeatureRestoreHelper. initHandle() leaves it unchanged, so after only that call it stays
     * null.
     */
    private String mPath;

    /**
     * Minimum length of a thumb buffer; updateFeature and both result-taking saveFeature overloads
     * return 1 (MG_UNLOCK_INVALID_ARGUMENT) before any native call if thumb is shorter.
     */
    public static final int IMAGE_SIZE = 40000;//Image Size in bytes/图片数据大小
    /**
     * Minimum length of a feature buffer; getFeature, updateFeature and the saveFeature overloads
     * return 1 without calling native code when the buffer is shorter.
     */
    public static final int FEATURE_SIZE = 10000;//Feature Size in bytes/特征大小
    /**
     * Minimum length that compare, compareMultiImages and several detectors require of a result
     * array, and the length of each preallocated report buffer below; the best-face buffer is 50
     * times this, 1000 floats.
     */
    public static final int RESULT_SIZE = 20;//Result Size, 详看说明/结构大小, 特别说明,不同的结构对应不同的含义
    public static final int RESULT_LMK_SIZE = 1000; //关键点的结果大小
    public static final int RESULT_LMK_SIZE_PST = 100; //位置姿态的结果大小


    public static final int MG_DRIVER_NORMAL = 0;
    public static final int MG_DRIVER_SMOKE = 1;
    public static final int MG_DRIVER_CALL = 2;
    public static final int MG_DRIVER_INVALID = 3;


    /**
     * Status codes returned by the native calls; the Java-side argument checks in this class
     * return the literal 1, which equals MG_UNLOCK_INVALID_ARGUMENT. Some names share a value, so
     * a switch on these codes can name only one of each pair.
     */
    public static final int MG_UNLOCK_TOO_MANY_ENROLLED_FACE = -1;
    public static final int MG_UNLOCK_OK = 0;
    public static final int MG_UNLOCK_INVALID_ARGUMENT = 1; ///< 无效参数(存入特征时会有这个返回值)
    public static final int MG_UNLOCK_INVALID_HANDLE = 2; ///< 无效句柄  (没有初始化所有资源)
    public static final int MG_UNLOCK_FAILED = 3; ///< 失败         (没初始化所有资源，所以返回了)
    public static final int MG_UNLOCK_FACE_BAD_QUALITY = 4; ///< 人脸质量差
    /**
     * Same value as MG_UNLOCK_FACE_BAD_QUALITY (4); errorCode2HumanLanguage reports 4 as
     * MG_UNLOCK_FACE_BAD_QUALITY.
     */
    public static final int MG_UNLOCK_FACE_QUALITY = 4;
    public static final int MG_UNLOCK_FACE_NOT_FOUND = 5; ///< 图像目标不是人脸
    public static final int MG_UNLOCK_FACE_SCALE_TOO_SMALL = 6; ///< 人脸太小
    public static final int MG_UNLOCK_FACE_SCALE_TOO_LARGE = 7; ///< 人脸太大
    public static final int MG_UNLOCK_FACE_OFFSET_LEFT = 8; ///< 人脸偏左
    public static final int MG_UNLOCK_FACE_OFFSET_TOP = 9; ///< 人脸偏上
    public static final int MG_UNLOCK_FACE_OFFSET_RIGHT = 10; ///< 人脸偏右
    public static final int MG_UNLOCK_FACE_OFFSET_BOTTOM = 11; ///< 人脸偏下
    public static final int MG_UNLOCK_COMPARE_FAILURE = 12; ///< 比对失败, 不是同一个人 (isSame = false)
    public static final int MG_UNLOCK_LIVENESS_WARNING = 13; ///< 活体检测警告(this is deprecated flag)
    public static final int MG_UNLOCK_LIVENESS_FAILURE = 14; ///< 活体检测失败(不是活体)
    public static final int MG_UNLOCK_FACE_ROTATED_LEFT = 15; ///< 人脸旋转导致旋转度过大，向左
    public static final int MG_UNLOCK_FACE_RISE = 16; ///< 人脸仰头 ,向上仰头(有图像,有人脸)
    public static final int MG_UNLOCK_FACE_ROTATED_RIGHT = 17; ///< 人脸旋转导致旋转度过大，向右
    public static final int MG_UNLOCK_FACE_DOWN = 18; ///< 人脸低头  , 向下低头(有图像,有人脸)
    /**
     * Code 19; errorCode2HumanLanguage maps it to the name MG_UNLOCK_KEEP.
     */
    public static final int MG_UNLOCK_KEEP = 19; ///< 虚警 保活(the last frame has the same face as the current frame)

    public static final int MG_UNLOCK_ATTR_BLUR = 20; ///< 图像模糊
    public static final int MG_UNLOCK_ATTR_EYE_OCCLUSION = 21; ///< 眼睛遮挡
    public static final int MG_UNLOCK_ATTR_EYE_CLOSE = 22; ///< 闭眼
    public static final int MG_UNLOCK_ATTR_MOUTH_OCCLUSION = 23; ///< 嘴巴遮挡
    /**
     * These four repeat the values 20 to 23 of the MG_UNLOCK_ATTR_* constants above, so either
     * spelling matches the same native result.
     */
    public static final int MG_ATTR_BLUR = 20;
    public static final int MG_ATTR_EYE_OCCLUSION = 21;
    public static final int MG_ATTR_EYE_CLOSE = 22;
    public static final int MG_ATTR_MOUTH_OCCLUSION = 23;
    public static final int MG_UNLOCK_FEATURE_MISS = 24; ///< 特征缺失
    public static final int MG_UNLOCK_NEED_RESTORE_FEATURE = 25; ///<需要恢复所有特征
    /**
     * Shares value 25 with MG_UNLOCK_NEED_RESTORE_FEATURE, so errorCode2HumanLanguage reports both
     * as MG_UNLOCK_NEED_RESTORE_FEATURE.
     */
    public static final int MG_UNLOCK_FEATURE_VERSION_ERROR = 25;
    public static final int MG_UNLOCK_BAD_LIGHT = 26;
    public static final int MG_UNLOCK_FACE_MULTI = 27;
    public static final int MG_UNLOCK_FACE_BLUR = 28;
    public static final int MG_UNLOCK_FACE_NOT_COMPLETE = 29;
    public static final int MG_UNLOCK_DARKLIGHT = 30;
    public static final int MG_UNLOCK_HIGHLIGHT = 31;
    public static final int MG_UNLOCK_HALF_SHADOW = 32;
    public static final int MG_UNLOCK_SAME_FACE = 33;
    public static final int MG_UNLOCK_NO_ABILITY = 34;
    /**
     * No case in errorCode2HumanLanguage handles this code, so it falls to the default and comes
     * back as the string "1000".
     */
    public static final int MG_UNLOCK_CONFIG_ERROR = 1000;//SDK 配置错误，重新检查assets目录中配置是否正确，或者新增的算法配置未开启

    /**
     * Set by initHandle(String, UnlockEncryptor); the same object is handed to
     * mFeatureRestoreHelper there.
     */
    private UnlockEncryptor mEncryptor;
    /**
     * Created together with the instance, so it already exists before any initHandle call. After a
     * successful save it receives the thumbnail, keyed by mPath and the user index or id, and
     * restoreFeature asks it to rebuild all features.
     */
    private FeatureRestoreHelper mFeatureRestoreHelper = new FeatureRestoreHelper();

    /**
     * errCode转换，将errcode 转成人能看懂的语言，提供给开发者debug;
     */
    private enum errorCodeEnum {
        /**
         * Only the constant names are used, through toString in errorCode2HumanLanguage. The
         * declaration order does not follow the numeric codes: MG_UNLOCK_ATTR_BLUR has ordinal 12
         * but code 20, so ordinal() must never be treated as an error code.
         */
        MG_UNLOCK_OK,
        MG_UNLOCK_INVALID_ARGUMENT,
        MG_UNLOCK_INVALID_HANDLE,
        MG_UNLOCK_FAILED,
        MG_UNLOCK_FACE_BAD_QUALITY,
        MG_UNLOCK_FACE_NOT_FOUND,
        MG_UNLOCK_FACE_SCALE_TOO_SMALL,
        MG_UNLOCK_FACE_SCALE_TOO_LARGE,
        MG_UNLOCK_FACE_OFFSET_LEFT,
        MG_UNLOCK_FACE_OFFSET_TOP,
        MG_UNLOCK_FACE_OFFSET_RIGHT,
        MG_UNLOCK_FACE_OFFSET_BOTTOM,
        MG_UNLOCK_ATTR_BLUR,
        MG_UNLOCK_ATTR_EYE_CLOSE,
        MG_UNLOCK_FACE_NOT_COMPLETE,
        /**
         * errorCode2HumanLanguage never returns this name, because code 13 shares a case with 14
         * and reports MG_UNLOCK_LIVENESS_FAILURE.
         */
        MG_UNLOCK_LIVENESS_WARNING,
        MG_UNLOCK_LIVENESS_FAILURE,
        MG_UNLOCK_KEEP,
        MG_UNLOCK_DARKLIGHT,
        MG_UNLOCK_ATTR_EYE_OCCLUSION,
        MG_UNLOCK_ATTR_MOUTH_OCCLUSION,
        MG_UNLOCK_FACE_ROTATED_LEFT,
        MG_UNLOCK_FACE_RISE,
        MG_UNLOCK_FACE_ROTATED_RIGHT,
        MG_UNLOCK_FACE_DOWN,
        MG_UNLOCK_FACE_MULTI,
        MG_UNLOCK_FACE_BLUR,
        MG_UNLOCK_HIGHLIGHT,
        MG_UNLOCK_HALF_SHADOW,
        MG_UNLOCK_COMPARE_FAILURE,
        MG_UNLOCK_NEED_RESTORE_FEATURE,
        MG_UNLOCK_FEATURE_MISS,
        MG_UNLOCK_BAD_LIGHT,
        /**
         * This is the name returned for code 33, so the string carries an INTERNAL_ prefix that
         * the int constant MG_UNLOCK_SAME_FACE does not have.
         */
        INTERNAL_MG_UNLOCK_SAME_FACE,
        MG_UNLOCK_NO_ABILITY
    }

    /**
     * The eye/mouth pair goes to clearFatigueRemind and the perclos pair to clearPerclosRemind.
     * Both pairs use the values 1 and 2, so a value only has meaning together with the method that
     * receives it.
     */
    public static final int MG_CLEAR_EYE_FATIGUE_STATUS = 1; /*清除眼睛疲劳状态*/
    public static final int MG_CLEAR_MOUTH_FATIGUE_STATUS = 2; /*清除打哈欠状态*/
    public static final int MG_CLEAR_ALL_PERCLOS_STATUS = 1; /*清空五分钟perclos状态*/
    public static final int MG_CLEAR_PERCLOS_ONE_MINUTE_STATUS = 2; /*清空一分钟perclos状态*/



    /**
     * 缓冲数组，避免初始化安卓空间
     */
    private float[] mReportFatigue = new float[RESULT_SIZE];
    /**
     * Only element 0 is read, by detectDriverStatus(). Like the other report arrays, it is reused
     * and overwritten by every call to its detector.
     */
    private int[] mReportDriverStatus = new int[RESULT_SIZE];
    private float[] mReportGaze = new float[RESULT_SIZE];
    /**
     * RESULT_SIZE * 50 = 1000 floats. The whole array goes to the native detectBestFace and then
     * to AncCarBestFaceResult.
     */
    private float[] mReportBestFace = new float[RESULT_SIZE * 50];
    /**
     * detectAttention() reads elements 0 to 2 after the native call.
     */
    private float[] mReportAttention = new float[RESULT_SIZE];
    /**
     * detectAgeGender() reads elements 0 to 3.
     */
    private float[] mReportAgeGender = new float[RESULT_SIZE];
    private float[] mReportExpression = new float[RESULT_SIZE];
    /**
     * detectNodShake() reads element 0 only.
     */
    private int[] mReportNodShake = new int[RESULT_SIZE];
    /**
     * detectEyeOcclusion() reads elements 0 and 1, one per eye according to the deprecated
     * overload's javadoc.
     */
    private int[] mReportEyeOcclusion = new int[RESULT_SIZE];
    /**
     * detectMouthOcclusion() reads element 0 only.
     */
    private int[] mReportMouthOcclusion = new int[RESULT_SIZE];
    private int[] mReportGuesture = new int[RESULT_SIZE];
    /**
     * Package-private, unlike its siblings. stopCalibratePose() reads elements 0 to 2 after the
     * native call fills it.
     */
    float[] mReportCalibratePose = new float[RESULT_SIZE];
    private float[] mReportPerclos = new float[RESULT_SIZE];

    /**
     * 句柄
     */
    private long handle = 0;

    /**
     * Private, so getInstance is the only way to obtain a Lite, and the handle and report buffers
     * belong to that one object.
     */
    private Lite() {
    }

    /**
     * Creates the instance on the first call and returns the same object on every later call.
     */
    public static final Lite getInstance() {
        if (sInstance == null) {
            sInstance = new Lite();
        }
        return sInstance;
    }


    /**
     * @param mPath 模型路径
     */
    public void initHandle(String mPath) {
        // Acts only while no handle exists and the path is non-null. A second call with another
        // path does nothing and mPath keeps the first value. A null path leaves handle at 0 with
        // no error reported.
        if (handle == 0 && mPath != null) {
            handle = LiteApi.nativeInitHandle(mPath);
            this.mPath = mPath;
        }
    }

    /**
     * Delegates to initHandle(mPath) first, but stores the encryptor even if that call did nothing
     * because a handle already existed or the path was null.
     */
    public void initHandle(String mPath, UnlockEncryptor encryptor) {
        initHandle(mPath);
        mEncryptor = encryptor;
        mFeatureRestoreHelper.setUnlockEncryptor(encryptor);
    }

    /**
     * Creates a handle without a model path and leaves mPath as it was, so later save, delete and
     * restore calls pass that value on to FeatureRestoreHelper.
     */
    public void initHandle() {
        if (handle == 0) {
            handle = LiteApi.nativeInitV2Handle();
        }
    }

    /**
     * lite sdk resource init, must invoke before call lite sdk api or init detect
     *
     * @param param_net      param_net is model swap space value
     * @param config         config for lite to enable/disable sub feature
     * @param model_embedded model_embedded is embedded model config buffer
     * @return error code, 0 is ok other is error
     */
    public int initAll(String param_net, String config, byte[] model_embedded) {
        // The native result is narrowed from long to int. 0 means success, as with the other init
        // calls.
        return (int) LiteApi.nativeInitAll(handle, param_net, config, model_embedded);
    }

    /**
     * Same as initAll, but the model is loaded from a file path instead of an in-memory buffer.
     */
    public int initAllWithPath(String param_net, String config, String model_path) {
        return (int) LiteApi.nativeInitAllWithPath(handle, param_net, config, model_path);
    }

    /**
     * detections resource init, sub feature model
     *
     * @param model_embedded embedded model buffer
     * @return error code, 0 is ok other is error
     */
    public int initDetect(byte[] model_embedded) {
        // Loads the detection model from memory into the handle; releaseDetect undoes it.
        return (int) LiteApi.nativeInitDetect(handle, model_embedded);
    }

    /**
     * Path-based form of initDetect.
     */
    public int initDetectWithPath(String model_path) {
        return (int) LiteApi.nativeInitDetectWithPath(handle, model_path);
    }

    /**
     * detections resource release
     *
     * @return error code, 0 is ok other is error
     */
    public int releaseDetect() {
        return (int) LiteApi.nativeReleaseDetect(handle);
    }

    /**
     * live resource init, anti-spoofing model
     *
     * @param param_net model swap space value
     * @param model     model
     * @return error code, 0 is ok other is error
     */
    public int initLive(String param_net, String model) {
        // Loads the liveness model; releaseLive releases it.
        return (int) LiteApi.nativeInitLive(handle, param_net, model);
    }

    /**
     * live resource release
     *
     * @return error code, 0 is ok other is error
     */
    public int releaseLive() {
        return (int) LiteApi.nativeReleaseLive(handle);
    }


    /**
     * 本地比对，
     *
     * @param image           RGB数据
     * @param anchor_features 注册的多脸特征，需要外部存储
     * @param size            注册的多脸数量
     * @param compareSingle   是否进行单张比对，false为全量比对
     * @return 返回的错误码 MG_UNLOCK_OK表示同意
     */
    public int compareFeatures(byte[] image, float[] anchor_features, int size, boolean compareSingle) {
        // No Java-side checks: image, anchor_features and size go to native code as given, and the
        // native code is trusted to match size to the feature array.
        return LiteApi.nativeCompareFeatures(handle, image, anchor_features, size, compareSingle);
    }

    /**
     * runtime parameter switch
     *
     * @param parameter switch name
     * @return error code (0 is ok; -1 when parameter is null)
     */
    public int setConfig(LiteConfig parameter) {
        // A null config returns -1, which is not one of the MG_UNLOCK codes and collides with
        // MG_UNLOCK_TOO_MANY_ENROLLED_FACE.
        if (parameter == null) {
            return -1;
        }
        return LiteApi.nativeSetConfigV2(handle, parameter);
    }

    /**
     * 获取当前设置参数
     *
     * @return param indicated parameter config
     */
    public LiteConfig getConfig() {
        // A fresh LiteConfig is filled by native code on each call. isInvalidN21Size calls this
        // when a size does not match, so that check costs native round trips.
        LiteConfig config = new LiteConfig();
        LiteApi.nativeGetConfig(handle, config);
        return config;
    }

    public enum ANCULKPowerMode {
        MG_UNLOCK_POWER_NONE,
        MG_UNLOCK_POWER_LOW,
        MG_UNLOCK_POWER_HIGH
    }

    public int prepare(ANCULKPowerMode mode) {
        // NONE keeps the default 0, LOW becomes 1 and HIGH becomes 2. A null mode throws
        // NullPointerException at the switch.
        int m = 0;
        switch (mode) {
            case MG_UNLOCK_POWER_LOW:
                m = 1;
                break;
            case MG_UNLOCK_POWER_HIGH:
                m = 2;
                break;
        }
        return LiteApi.nativePrepare(handle, m);
    }

    /**
     * 重置状态
     *
     * @return ok is 0
     */
    public int reset() {
        // Returns the native code, 0 on success.
        return LiteApi.nativeReset(handle);
    }

    /**
     * 释放句柄
     */
    public void release() {
        // Setting handle back to 0 lets a later initHandle create a new native handle, because
        // initHandle only acts while handle is 0.
        LiteApi.nativeRelease(handle);
        handle = 0;
    }


    /**
     * 设置关键点检测阈值
     *
     * @param left   左边阈值, 单位:像素
     * @param top    上面阈值, 单位:像素
     * @param right  右面阈值, 单位:像素
     * @param bottom 底部阈值, 单位:像素
     * @return 阈值越大，表示可启动以及比对的范围越大
     */
    public int setDetectArea(int left, int top, int right, int bottom) {
        // Forwards the four pixel margins unchanged to native code.
        return LiteApi.nativeSetDetectArea(handle, left, top, right, bottom);
    }

    /**
     * 配置sdk日志等级
     *
     * @param logLevel 设置等级
     */
    public long setLogLevel(int logLevel) {
        // A global native setting: no handle is passed, so it can be called before initHandle.
        return LiteApi.nativeSetLogLevel(logLevel);
    }

    /**
     * 获取sdk的版本号
     */
    public String getVersion() {
        return LiteApi.nativeGetVersion(handle);
    }

    /**
     * 清空perclos状态
     *
     * @param type 需要清空的状态，
     *             1：代表清空全部状态
     *             2：代表清空一分钟perclos状态
     */
    public int clearPerclosRemind(int type) {
        // type is MG_CLEAR_ALL_PERCLOS_STATUS (1) or MG_CLEAR_PERCLOS_ONE_MINUTE_STATUS (2),
        // forwarded unchecked.
        return LiteApi.nativeClearPerclos(handle, type);
    }


    /**
     * 清空疲劳驾驶状态
     *
     * @param type 需要清空的状态，
     *             1：代表清空眼睛状态
     *             2：代表清空嘴巴状态
     */
    public int clearFatigueRemind(int type) {
        // type is MG_CLEAR_EYE_FATIGUE_STATUS (1) or MG_CLEAR_MOUTH_FATIGUE_STATUS (2), forwarded
        // unchecked.
        return LiteApi.nativeClearFatigue(handle, type);
    }

    /**
     * 图片内存转换为nv21格式
     *
     * @param image 需要转换的图片
     * @param data  转换之后的数组存储
     */
    @TargetApi(value = 21)
    public static void image2NV21(Image image, byte[] data) {
        // Two passes. The first copies the Y plane, then the U plane, then the V plane back to
        // back. The second rewrites the chroma part into interleaved V,U pairs. data must hold
        // width*height*3/2 bytes, for example 460800 for 640x480.
        readImageIntoBuffer(image, data);
        revertHalf(data);
    }

    @TargetApi(value = 21)
    private static void readImageIntoBuffer(Image image, byte[] data) {
        int width = image.getWidth();
        int height = image.getHeight();
        Image.Plane[] planes = image.getPlanes();
        int offset = 0;
        for (int i = 0; i < planes.length; i++) {
            ByteBuffer buffer = planes[i].getBuffer();
            int rowStride = planes[i].getRowStride();
            int pixelStride = planes[i].getPixelStride();
            // Plane 0 is full size and the chroma planes are half size in each direction: for
            // 640x480, Y is 640x480 and U and V are 320x240 each.
            int w = i == 0 ? width : width / 2;
            int h = i == 0 ? height : height / 2;
            // Fast path: when samples are packed with no gaps or row padding, the whole plane is
            // copied in one bulk get, e.g. 320*240 = 76800 bytes for a chroma plane.
            if (pixelStride == 1 && rowStride == w) {
                int length = w * h;
                buffer.get(data, offset, length);
                offset += length;
            } else {
                // Slow path: each row is read in full with its padding, then every pixelStride-th
                // byte is kept. With pixelStride 2 and w 320, that picks row[0], row[2] up to
                // row[638].
                byte[] row = new byte[rowStride];
                // Stops one row short, because the last row in the buffer may be shorter than
                // rowStride, and a full rowStride read there would underflow the buffer.
                for (int row_i = 0; row_i < h - 1; ++row_i) {
                    buffer.get(row, 0, rowStride);
                    for (int col_i = 0; col_i < w; ++col_i) {
                        data[offset++] = row[col_i * pixelStride];
                    }
                }
                // The last row reads only what remains, at most rowStride bytes, and then picks w
                // samples as before.
                buffer.get(row, 0, Math.min(rowStride, buffer.remaining()));
                for (int col_i = 0; col_i < w; ++col_i) {
                    data[offset++] = row[col_i * pixelStride];
                }
            }
        }
    }

    /**
     * 将后三分之一的U、V分量交错重排为NV21的VU顺序
     */
    private static void revertHalf(byte[] yuv) {
        // Assumes the layout from readImageIntoBuffer: Y fills the first 2/3, U the next 1/6 and V
        // the last 1/6. temp_yuv gets the combined chroma size and front_height one chroma plane's
        // size.
        byte[] temp_yuv = new byte[yuv.length / 3];
        int front_height = yuv.length / 6;
        // front, 2*temp_yuv.length, is the Y size, i.e. where chroma starts. tmp1 = 4/6 of the
        // length points to U and tmp2 = 5/6 points to V. For 460800 bytes: temp 153600, U at
        // 307200, V at 384000.
        int front = 2 * temp_yuv.length;
        int tmp1 = 4 * front_height;
        int tmp2 = 5 * front_height;
        // Builds the pairs V then U, taking one byte from each plane per step, which is the NV21
        // VU order.
        for (int i = 0; i < temp_yuv.length - 1; i += 2) {
            temp_yuv[i] = yuv[tmp2];
            temp_yuv[i + 1] = yuv[tmp1];
            tmp1++;
            tmp2++;
        }
        // Writes the interleaved chroma back over the planar U and V bytes, starting right after
        // Y; the Y bytes are not touched.
        for (int i = 2 * temp_yuv.length; i < yuv.length; i++) {
            yuv[i] = temp_yuv[i - front];
        }
    }

    /**
     * 利用模型从SD卡导入的图片或者bitmap获取特征(SD卡的图可以是宽高!=1:1)
     *
     * @param image   RGB数据
     * @param width   RGB宽度
     * @param height  RGB高度
     * @param angle   RGB旋转角度
     * @param feature 提取的特征结果
     */
    public int getFeature(byte[] image, int width, int height, int angle, byte[] feature) {
        // Only the feature buffer size is checked; image, width, height and angle go to native
        // code unchecked. A null feature throws NullPointerException here.
        if (feature.length < FEATURE_SIZE) {
            return 1;
        }
        return LiteApi.nativeGetFeature(handle, image, width, height, angle, feature);
    }


    /**
     * 保存特征
     *
     * @param image       RGB数据
     * @param width       RGB宽度
     * @param height      RGB高度
     * @param angle       RGB旋转角度
     * @param is_enrolled 是否入库, true需要进行一次比对,否则直接入库.
     * @param feature     提取的特征结果
     * @param thumb       缩略图.
     * @param index       提取的特征结果存储位置
     */
    public int updateFeature(byte[] image, int width, int height, int angle, boolean is_enrolled, byte[] feature, byte[] thumb, int index) {
        // Both buffers are checked before the native call. A short one returns 1 and nothing is
        // stored.
        if (thumb.length < IMAGE_SIZE || feature.length < FEATURE_SIZE) {
            return 1;
        }
        int ret = LiteApi.nativeUpdateFeature(handle, image, width, height, angle, is_enrolled ? 1 : 0, feature, thumb, index);
        // The restore thumbnail is written only on success, at the same index as the native
        // feature. Any other code leaves FeatureRestoreHelper untouched.
        if (ret == MG_UNLOCK_OK) {
            mFeatureRestoreHelper.saveRestoreImage(thumb, mPath, index);
        }
        return ret;
    }

    /**
     * 保存特征(默认是进行了一次比对. 该方法调用了updateFeature方法, 通过index==0, 所以只存在一个人的特征, 多个特征需要通过index来存储)
     *
     * @param image   RGB数据
     * @param width   RGB宽度
     * @param height  RGB高度
     * @param angle   RGB旋转角度
     * @param feature 提取的特征结果
     * @param thumb   缩略图.
     */
    public int saveFeature(byte[] image, int width, int height, int angle, byte[] feature, byte[] thumb) {
        // Fixes index 0 and is_enrolled true, so repeated calls overwrite slot 0.
        return updateFeature(image, width, height, angle, true, feature, thumb, 0);
    }

    /**
     * 保存特征到index 0, 是否比对由调用方决定
     *
     * @param image            RGB数据
     * @param width            RGB宽度
     * @param height           RGB高度
     * @param angle            RGB旋转角度
     * @param is_apply_compare 是否进行一次比对
     * @param feature          提取的特征结果
     * @param thumb            缩略图.
     */
    public int saveFeature(byte[] image, int width, int height, int angle, boolean is_apply_compare, byte[] feature, byte[] thumb) {
        // Also fixes index 0; only the compare flag is left to the caller.
        return updateFeature(image, width, height, angle, is_apply_compare, feature, thumb, 0);
    }

    /**
     * 保存特征(默认是进行了一次比对)
     *
     * @param image   RGB数据
     * @param width   RGB宽度
     * @param height  RGB高度
     * @param angle   RGB旋转角度
     * @param feature 提取的特征结果
     * @param thumb   缩略图.
     * @param result  检测结果, result[0]为用户id
     */
    public int saveFeature(byte[] image, int width, int height, int angle, byte[] feature, byte[] thumb, int[] result) {
        // Unlike updateFeature, the native side picks the slot and writes the user id into
        // result[0]. result must have at least one element, because result[0] is read after a
        // success.
        if (thumb.length < IMAGE_SIZE || feature.length < FEATURE_SIZE) {
            return 1;
        }
        // The compare flag is fixed to 1 here, the same as passing is_apply_compare true to the
        // next overload.
        int ret = LiteApi.nativeSaveFeature(handle, image, width, height, angle, 1, feature, thumb, result);
        if (ret == MG_UNLOCK_OK) {
            mFeatureRestoreHelper.saveRestoreImage(thumb, mPath, result[0]);
        }
        return ret;
    }

    /**
     * 保存特征，可以多张注册
     *
     * @param image            RGB数据
     * @param width            RGB宽度
     * @param height           RGB高度
     * @param angle            RGB旋转角度
     * @param is_apply_compare 是否进行一次比对, 如果不需要,直接入库传入false
     * @param feature          提取的特征结果
     * @param thumb            缩略图.
     * @param result           检测结果
     * @return 注册结果
     */

    public int saveFeature(byte[] image, int width, int height, int angle, boolean is_apply_compare,
                           byte[] feature, byte[] thumb, int[] result) {

        // The strictest overload: it checks the NV21 size and then every buffer for null and
        // length before native code runs. Any failure returns 1.
        if (isInvalidN21Size(image, width, height)) return 1;

        if (thumb == null || thumb.length < IMAGE_SIZE || feature == null || feature.length < FEATURE_SIZE || result == null || result.length == 0) {
            return 1;
        }
        int ret = LiteApi.nativeSaveFeature(handle, image, width, height, angle, is_apply_compare ? 1 : 0, feature, thumb, result);

        // The id that native code wrote into result[0] becomes the key of the saved thumbnail.
        if (ret == MG_UNLOCK_OK) {
            mFeatureRestoreHelper.saveRestoreImage(thumb, mPath, result[0]);
        }
        return ret;
    }

    /**
     * 保存多帧图像特征，支持驾驶舱
     *
     * @param images     参数集合
     * @param feature    保存提取特征结果的存储位置
     * @param thumb      保存缩略图
     * @param user_reuslt 用户管理获取的结果
     * @return 错误码
     */

    public int saveFeatureMultiImages(ANCULKImage[] images, byte[] feature, byte[] thumb, int[] user_reuslt) {
        // No Java-side checks here. user_reuslt[0] must exist after a success, because it keys the
        // thumbnail that is saved.
        int ret = LiteApi.nativeSaveFeatureMultiImages(handle, images, feature, thumb, user_reuslt);
        if (ret == MG_UNLOCK_OK) {
            mFeatureRestoreHelper.saveRestoreImage(thumb, mPath, user_reuslt[0]);
        }
        return ret;
    }

    /**
     * multi image compare process
     *
     * @param images images image data collect from android camera
     * @param result result buf
     * @return error code
     */
    public int compareMultiImages(ANCULKImage[] images, int[] result) {
        // Only the result length is checked; the images go to native code as given.
        if (result.length < RESULT_SIZE) return 1;
        return LiteApi.nativeCompareMultiImages(handle, images, result);
    }


    /**
     * check if feature vector is valid
     *
     * @param user_id id of the feature to check
     * @return error code, 0 valid, other invalid
     */
    public int checkFeatureValid(int user_id) {
        return LiteApi.nativeCheckFeatureValid(handle, user_id);
    }

    /**
     * get saved feature count
     *
     * @return feature count
     */
    public int getFeatureCount() {
        // No handle is passed; the count comes from native state alone.
        return LiteApi.nativeGetFeatureCount();
    }

    /**
     * 删除指定特征
     *
     * @param user_id 要删除的特征id
     * @return 错误码
     */
    public int deleteFeature(int user_id) {
        // The restore thumbnail is deleted whatever the native result was, so it is removed even
        // when the native delete returns an error.
        int res = LiteApi.nativeDeleteFeature(handle, user_id);
        mFeatureRestoreHelper.deleteRestoreImage(mPath, user_id);
        return res;
    }

    /**
     * 删除id为0的特征
     *
     * @return 错误码
     */
    public int deleteFeature() {
        // Same as deleteFeature(0): removes slot 0, which the index-less saveFeature overloads
        // write.
        return deleteFeature(0);
    }

    /**
     * 恢复所有已保存的特征
     */
    public int restoreFeature() {
        // The result comes straight from FeatureRestoreHelper, using the same mPath that the saves
        // used.
        return mFeatureRestoreHelper.restoreAllFeature(mPath);
    }

    /**
     * 配置规则
     */
    public class LiteConfig {
        /**
         * Plain field holder that nativeGetConfig fills and nativeSetConfigV2 reads. Its
         * constructor is private and it is an inner class, so only Lite code can create one; here
         * that is getConfig. The usual flow is getConfig, change fields, then setConfig.
         */
        public static final int MG_UNLOCK_COMPARE_ALL = 0; // compare all enable
        public static final int MG_UNLOCK_COMPARE_LIVE = 1; // not do shake
        public int compareType = MG_UNLOCK_COMPARE_ALL;

        public static final int MG_UNLOCK_MODEL_DEVICE_CPU = 0; // model run with cpu
        public static final int MG_UNLOCK_MODEL_DEVICE_OPENCL = 1;
        public static final int MG_UNLOCK_MODEL_DEVICE_OPENCL_SEARCH = 2;
        public int modelDeviceType = MG_UNLOCK_MODEL_DEVICE_CPU;

        public static final int MG_UNLOCK_COMP_DEVICE_NONE = 0;
        public static final int MG_UNLOCK_COMP_DEVICE_CPU = 1; // comparison with cpu
        public static final int MG_UNLOCK_COMP_DEVICE_SNPE = 2;
        public static final int MG_UNLOCK_COMP_DEVICE_OPENCL = 3;
        /**
         * Takes one of the MG_UNLOCK_COMP_DEVICE_* values above.
         */
        public int compDeviceType;

        public boolean extractUseOpencl = false;
        public String openclCachePath;
        public boolean unUseModelToDetect3DPose;
        public boolean eyeOcclusion; // 遮眼开关
        public boolean mouthOcclusion;// 遮嘴开关
        public boolean eyeStatus;// 眼睛状态开关
        public boolean blurness;// 模糊检测开关
        public boolean light;
        public boolean useHandDetectModel;//手势检测模型
        public boolean useDetectModel; // 姿态模型
        public boolean faceIntact;
        public float yawLeftThreshold;
        public float yawRightThreshold;
        public float pitchTopThreshold;
        public float pitchDownThreshold;

        public float CompareYawLeftThreshold;
        public float CompareYawRightThreshold;
        public float ComparePitchTopThreshold;
        public float ComparePitchDownThreshold;

        public int silenceCalibFailurePeriod;

        public int rectLeft;// 图像左边框
        public int rectTop;// 图像上面框
        public int rectRight;// 图像右边框
        public int rectBottom;// 图像下面框

        public static final int MG_UNLOCK_STORE_DEBUG_IMAGE_NONE = 0;
        public static final int MG_UNLOCK_STORE_DEBUG_IMAGE_NV21 = 1;
        public static final int MG_UNLOCK_STORE_DEBUG_IMAGE_NV21_LANDMARK = 2;

        /**
         * Besides the 0 to 2 constants above, isInvalidN21Size treats 4 and 5 specially: in those
         * modes it does not check the NV21 size.
         */
        public int storeDebugImgMode; // store NV21 image
        public String saveImagePath;


        //驾驶舱参数
        public int calibratePoseTimeout;
        public float calibPoseThreshold;
        public boolean saveSameFace;
        public float gestureIntervalTime;//手势识别时间间隔
        public int gestureCacheSize;//手势识别缓存画面张数
        public float eyeStatusTime;//眼睛疲劳状态阈值
        public float nodAngleThresh;//点头角度阈值
        public float shakeAngleThresh;//摇头角度阈值
        public float openMouthThred;//张嘴角度阈值
        public float yawnTime;//打哈欠单次累积时间
        public float yawnCountTime;//打哈欠总累积时间阈值
        public int distractTimeInterval;//分心驾驶预热时间
        public int distractTriggerCount;//分心预热默认触发帧数
        public int calibrateMode;
        public int gaze3DposePitch;//上下偏离角度
        public int gaze3DposeRaw;//左右偏离角度
        public String saveCalibPosePath;//矫正参数储存路径
        public boolean useModelToDetectMouth; //用模型检测嘴巴开合
        public boolean useModelToCheck3dPose;
        private LiteConfig() {
        }

        @Override
        public final String toString() {
            // Prints only some of the fields; the cabin parameters from calibratePoseTimeout
            // onward are not included, except gaze3DposePitch and gaze3DposeRaw.
            return "compDeviceType: " + compDeviceType +
                    "\n useModelToCheck3dPose:" + useModelToCheck3dPose +
                    "\n eyeOcclusion:" + eyeOcclusion +
                    "\n mouthOcclusion:" + mouthOcclusion +
                    "\n eyeStatus:" + eyeStatus +
                    "\n blurness:" + blurness +
                    " \n faceIntact:" + faceIntact +
                    "\n yawLeftThreshold:" + yawLeftThreshold +
                    "\n yawRightThreshold:" + yawRightThreshold +
                    "\n pitchTopThreshold:" + pitchTopThreshold +
                    "\n pitchDownThreshold:" + pitchDownThreshold +
                    "\n , CompareYawLeftThreshold=" + CompareYawLeftThreshold +
                    ", CompareYawRightThreshold=" + CompareYawRightThreshold +
                    ", ComparePitchTopThreshold=" + ComparePitchTopThreshold +
                    ", ComparePitchDownThreshold=" + ComparePitchDownThreshold +
                    "rectLeft:" + rectLeft +
                    "\n rectTop:" + rectTop +
                    "\n rectRight:" + rectRight +
                    "\n rectBottom:" + rectBottom +
                    "\n storeDebugImgMode:" + storeDebugImgMode +
                    "\n saveImagePath:" + saveImagePath +
                    "\n extractUseOpencl:" + extractUseOpencl +
                    "\n openclCachePath:" + openclCachePath +
                    "\n gaze3DposePitch:" + gaze3DposePitch +
                    "\n gaze3DposeRaw:" + gaze3DposeRaw;
        }

    }

    /**
     * 比对
     *
     * @param image  nv21数据
     * @param width  宽度
     * @param height 高度
     * @param angle  旋转角度
     * @param result 结果
     */
    public int compare(byte[] image, int width, int height, int angle, int[] result) {

        // Rejects a bad NV21 size, or a result that is null or shorter than RESULT_SIZE, by
        // returning 1 before native code fills result.
        if (isInvalidN21Size(image, width, height)) return 1;

        if (result == null || result.length < RESULT_SIZE) return 1;
        return LiteApi.nativeCompare(handle, image, width, height, angle, result);
    }

    /**
     * 判断nv21图片是否有效
     *
     * @param image
     * @param width
     * @param height
     * @return
     */
    public boolean isInvalidN21Size(byte[] image, int width, int height) {
        // A null image is always invalid, whatever the debug mode.
        if (image == null)
            return true;

        // NV21 needs width*height*1.5 bytes; 640x480 needs 460800. width*height is an int product
        // before the double multiply, and the cast truncates, so 3x3 expects 13. A mismatch is
        // accepted only in debug image modes 4 and 5, and each getConfig call here is a native
        // round trip.
        if (image.length != (int) (width * height * 1.5)) {
            // 存图模式4和5下不校验nv21大小
            if (getConfig().storeDebugImgMode != 4 &&
                    getConfig().storeDebugImgMode != 5)
                return true;
        }

        return false;
    }

    /**
     * 判断bgr图片是否有效
     *
     * @param image
     * @param width
     * @param height
     * @return
     */
    public boolean isInvalidRGB1Size(byte[] image, int width, int height) {
        // A BGR frame needs 3 bytes per pixel, 921600 for 640x480. A null image throws
        // NullPointerException here.
        if (image.length != width * height * 3) {
            return true;
        }
        return false;
    }

    // 驾驶舱API
    @Deprecated
    public int calibratePose(byte[] image, int width, int height, int angle) {
        // Only validates the frame; the native calibration call receives the handle alone, not the
        // image.
        if (isInvalidN21Size(image, width, height)) return 1;
        return LiteApi.nativeCalibratePose(handle);
    }

    @Deprecated
    public int calibratePose(AncCarImage image) {
        if (isInvalidN21Size(image.imageData, image.width, image.height)) return 1;
        return LiteApi.nativeCalibratePose(handle);
    }

    /**
     * Starts pose calibration on the handle alone; stopCalibratePose() then collects the result.
     */
    public int calibratePose() {
        return LiteApi.nativeCalibratePose(handle);
    }

    @Deprecated
    public int stopCalibratePose(float[] rst) {
        // rst must hold at least RESULT_SIZE floats, or 1 is returned without a native call.
        if (rst.length < RESULT_SIZE) return 1;
        return LiteApi.nativeStopCalibratePose(handle, rst);
    }

    /**
     * @param result {best_face.x,best_face.y,face_width,face_angle}
     */
    @Deprecated
    public int detectBestFace(byte[] image, int width, int height, int angle, float[] result) {
        // Checks the NV21 size, then requires RESULT_SIZE floats in result.
        if (isInvalidN21Size(image, width, height)) return 1;
        if (result.length < RESULT_SIZE) return 1;
        return LiteApi.nativeDetectBestFace(handle, image, width, height, angle, result);
    }

    /**
     * @param result {anger,disgust,fear,happy,neutral,sad,surprise}
     */
    @Deprecated
    public int detectExpression(float[] result) {
        // No length check; result goes to native code as given.
        return LiteApi.nativeDetectExpression(handle, result);
    }

    @Deprecated
    public int detectGesture(byte[] image, int width, int height, int angle, int[] result) {
        // Checks the frame size and the result length, then fills result natively.
        if (isInvalidN21Size(image, width, height)) return 1;
        if (result.length < RESULT_SIZE) return 1;
        return LiteApi.nativeDetectGesture(handle, image, width, height, angle, result);
    }


    /**
     * 关键点追踪
     *
     * @param data
     */
    public int detectKeyPoint(float[] data) {
        // Returns 1 if data is shorter than RESULT_SIZE; otherwise native code fills it.
        if (data.length < RESULT_SIZE) return 1;
        return LiteApi.nativeGetKeypoint(handle, data);
    }


    /**
     * @param rst：{upper head bound, lower head bound，upper_face_bound，l_face_bound，r_face_bound,l_eye_y,r_eye_y,center_x,center_y}
     */
    @Deprecated
    public int getFaceDistance(byte[] image, int width, int height, int angle, float[] rst) {
        // rst is not length-checked here, unlike result in detectBestFace.
        if (isInvalidN21Size(image, width, height)) return 1;
        return LiteApi.nativeGetFaceDistance(handle, image, width, height, angle, rst);
    }

    @Deprecated
    public int detectNodShake(byte[] image, int width, int height, int angle, int[] rst) {
        // The image arguments are ignored; native code works from the handle and writes into rst.
        return LiteApi.nativeDetectNodShake(handle, rst);
    }

    /**
     * 评估眼部遮挡
     *
     * @param result 0：左眼 1：右眼
     * @return 结果
     */
    @Deprecated
    public int detectEyeOcclusion(byte[] image, int width, int height, int angle, int[] result) {
        return LiteApi.nativeDetectEyeOcclusion(handle, result);
    }

    /**
     * 评估嘴部遮挡
     *
     * @param result 0：遮 1：没遮
     * @return 结果
     */
    @Deprecated
    public int detectMouthOcclusion(byte[] image, int width, int height, int angle, int[] result) {
        return LiteApi.nativeDetectMouthOcclusion(handle, result);
    }

    @Deprecated
    public int detectDriverStatus(int[] result) {
        return LiteApi.nativeDetectDriverStatus(handle, result);
    }

    @Deprecated
    public int detectAttention(float[] result) {
        if (result.length < RESULT_SIZE) return 1;
        return LiteApi.nativeDetectAttention(handle, result);
    }

    @Deprecated
    public int detectAgeGender(float[] result) {
        return LiteApi.nativeDetectAgeGender(handle, result);
    }

    @Deprecated
    public int detectEyeGaze(float[] result) {
        return LiteApi.nativeDetectEyeGaze(handle, result);
    }

    @Deprecated
    public int detectFatigue(float[] result) {
        if (result.length < RESULT_SIZE) return 1;
        return LiteApi.nativeDetectFatigue(handle, result);
    }

    @Deprecated
    public int detectPerclos(float[] result) {
        return LiteApi.nativeDetectPerclos(handle, result);
    }

    public int initEyeGazeWithPath(String model_path) {
        // A null path returns 1 before native code; initGestureWithPath below has no such check.
        if (model_path == null) return 1;
        return (int) LiteApi.nativeInitEyeGazeWithPath(handle, model_path);
    }

    public int initDriverStatusWithPath(String model_path) {
        if (model_path == null) return 1;
        return (int) LiteApi.nativeInitDriverStatusWithPath(handle, model_path);
    }

    public int initGestureWithPath(String model_path) {
        return (int) LiteApi.nativeInitGestureWithPath(handle, model_path);
    }


    /********************驾驶舱相关api*****************/
    public AncCarCalibrateResult stopCalibratePose() {
        // Elements 0 to 2 are read even when res reports failure, so they may hold values from an
        // earlier call.
        int res = LiteApi.nativeStopCalibratePose(handle, mReportCalibratePose);
        return new AncCarCalibrateResult(res, mReportCalibratePose[0], mReportCalibratePose[1], mReportCalibratePose[2]);
    }

    public AncCarBestFaceResult detectBestFace(AncCarImage image) {
        // An invalid frame gives a result with only the error code; no native call is made.
        if (isInvalidN21Size(image.imageData, image.width, image.height)) return new AncCarBestFaceResult(MG_UNLOCK_INVALID_ARGUMENT);
        // Native code fills the shared 1000-float buffer, and the result is built from the whole
        // array.
        int res = LiteApi.nativeDetectBestFace(handle, image.imageData, image.width, image.height, image.angle, mReportBestFace);
        return new AncCarBestFaceResult(res, mReportBestFace);
    }

    public AncCarGestureResult detectGesture(AncCarImage image) {
        if (isInvalidN21Size(image.imageData, image.width, image.height)) return new AncCarGestureResult(MG_UNLOCK_INVALID_ARGUMENT);
        // Uses the shared gesture buffer, passing the whole array to the result.
        int res = LiteApi.nativeDetectGesture(handle, image.imageData, image.width, image.height, image.angle, mReportGuesture);
        return new AncCarGestureResult(res, mReportGuesture);
    }

    public AncCarNodShakeResult detectNodShake() {
        // Returns the native code and element 0 of the shared buffer.
        int res = LiteApi.nativeDetectNodShake(handle, mReportNodShake);
        return new AncCarNodShakeResult(res, mReportNodShake[0]);
    }

    public AncCarEyeOcclusionResult detectEyeOcclusion() {
        // Reads two values, elements 0 and 1, from the shared eye buffer.
        int res = LiteApi.nativeDetectEyeOcclusion(handle, mReportEyeOcclusion);
        return new AncCarEyeOcclusionResult(res, mReportEyeOcclusion[0], mReportEyeOcclusion[1]);
    }

    public AncCarMouthOcclusionResult detectMouthOcclusion() {
        // Only element 0 is passed on.
        int res = LiteApi.nativeDetectMouthOcclusion(handle, mReportMouthOcclusion);
        return new AncCarMouthOcclusionResult(res, mReportMouthOcclusion[0]);
    }

    public AncCarDriverStatusResult detectDriverStatus() {
        // Only element 0 of the status buffer goes into the result.
        int result = LiteApi.nativeDetectDriverStatus(handle, mReportDriverStatus);
        return new AncCarDriverStatusResult(result, mReportDriverStatus[0]);
    }

    public AncCarAttentionResult detectAttention() {
        // Elements 0 to 2 go into the attention result.
        int result = LiteApi.nativeDetectAttention(handle, mReportAttention);
        return new AncCarAttentionResult(result, mReportAttention[0], mReportAttention[1], mReportAttention[2]);
    }

    public AncCarAgeGenderResult detectAgeGender() {
        // Four values, elements 0 to 3, are passed to the age/gender result.
        int result = LiteApi.nativeDetectAgeGender(handle, mReportAgeGender);
        return new AncCarAgeGenderResult(result, mReportAgeGender[0], mReportAgeGender[1], mReportAgeGender[2],
                mReportAgeGender[3]);
    }

    public AncCarEyeGazeResult detectEyeGaze() {
        // The whole gaze buffer goes to the result, not single elements.
        int result = LiteApi.nativeDetectEyeGaze(handle, mReportGaze);
        return new AncCarEyeGazeResult(result, mReportGaze);
    }

    public AncCarFatigueResult detectFatigue() {
        // The whole fatigue buffer goes to the result.
        int result = LiteApi.nativeDetectFatigue(handle, mReportFatigue);
        return new AncCarFatigueResult(result, mReportFatigue);
    }

    public AncCarPerclosResult detectPerclos() {
        // The whole perclos buffer goes to the result.
        int result = LiteApi.nativeDetectPerclos(handle, mReportPerclos);
        return new AncCarPerclosResult(result, mReportPerclos);
    }

    public AncCarExpressionResult detectExpression() {
        // The whole expression buffer goes to the result.
        int result = LiteApi.nativeDetectExpression(handle, mReportExpression);
        return new AncCarExpressionResult(result, mReportExpression);
    }

    /**
     * 将error Code转换为英文字符串
     *
     * @param errorCode 错误码
     * @return error String 将error code转换为英文字符串 这是由于调试时需要显示能看懂的语言，而不是代码.
     */
    public static String errorCode2HumanLanguage(int errorCode) {
        // Starts from the decimal text, so any code without a case, such as 1000 or -1, comes back
        // as "1000" or "-1". Codes that share a value (4, 20 to 23, 25) give one name each.
        String errorStr = Integer.toString(errorCode);
        switch (errorCode) {
            case MG_UNLOCK_OK:
                errorStr = errorCodeEnum.MG_UNLOCK_OK.toString();
                break;
            case MG_UNLOCK_INVALID_ARGUMENT:
                errorStr = errorCodeEnum.MG_UNLOCK_INVALID_ARGUMENT.toString();
                break;
            case MG_UNLOCK_INVALID_HANDLE:
                errorStr = errorCodeEnum.MG_UNLOCK_INVALID_HANDLE.toString();
                break;
            case MG_UNLOCK_FAILED:
                errorStr = errorCodeEnum.MG_UNLOCK_FAILED.toString();
                break;
            case MG_UNLOCK_FACE_BAD_QUALITY:
                errorStr = errorCodeEnum.MG_UNLOCK_FACE_BAD_QUALITY.toString();
                break;
            case MG_UNLOCK_FACE_NOT_FOUND:
                errorStr = errorCodeEnum.MG_UNLOCK_FACE_NOT_FOUND.toString();
                break;
            case MG_UNLOCK_FACE_SCALE_TOO_SMALL:
                errorStr = errorCodeEnum.MG_UNLOCK_FACE_SCALE_TOO_SMALL.toString();
                break;
            case MG_UNLOCK_FACE_SCALE_TOO_LARGE:
                errorStr = errorCodeEnum.MG_UNLOCK_FACE_SCALE_TOO_LARGE.toString();
                break;
            case MG_UNLOCK_FACE_OFFSET_LEFT:
                errorStr = errorCodeEnum.MG_UNLOCK_FACE_OFFSET_LEFT.toString();
                break;
            case MG_UNLOCK_FACE_OFFSET_TOP:
                errorStr = errorCodeEnum.MG_UNLOCK_FACE_OFFSET_TOP.toString();
                break;
            case MG_UNLOCK_FACE_OFFSET_RIGHT:
                errorStr = errorCodeEnum.MG_UNLOCK_FACE_OFFSET_RIGHT.toString();
                break;
            case MG_UNLOCK_FACE_OFFSET_BOTTOM:
                errorStr = errorCodeEnum.MG_UNLOCK_FACE_OFFSET_BOTTOM.toString();
                break;
            case MG_UNLOCK_COMPARE_FAILURE:
                errorStr = errorCodeEnum.MG_UNLOCK_COMPARE_FAILURE.toString();
                break;
            // 13 and 14 fall through to the same name, so a liveness warning is reported as
            // MG_UNLOCK_LIVENESS_FAILURE.
            case MG_UNLOCK_LIVENESS_WARNING:
            case MG_UNLOCK_LIVENESS_FAILURE:
                errorStr = errorCodeEnum.MG_UNLOCK_LIVENESS_FAILURE.toString();
                break;
            case MG_UNLOCK_FACE_ROTATED_LEFT:
                errorStr = errorCodeEnum.MG_UNLOCK_FACE_ROTATED_LEFT.toString();
                break;
            case MG_UNLOCK_FACE_RISE:
                errorStr = errorCodeEnum.MG_UNLOCK_FACE_RISE.toString();
                break;
            case MG_UNLOCK_FACE_ROTATED_RIGHT:
                errorStr = errorCodeEnum.MG_UNLOCK_FACE_ROTATED_RIGHT.toString();
                break;
            case MG_UNLOCK_FACE_DOWN:
                errorStr = errorCodeEnum.MG_UNLOCK_FACE_DOWN.toString();
                break;
            case MG_UNLOCK_KEEP:
                errorStr = errorCodeEnum.MG_UNLOCK_KEEP.toString();
                break;
            case MG_UNLOCK_ATTR_BLUR:
                errorStr = errorCodeEnum.MG_UNLOCK_ATTR_BLUR.toString();
                break;
            case MG_UNLOCK_ATTR_EYE_OCCLUSION:
                errorStr = errorCodeEnum.MG_UNLOCK_ATTR_EYE_OCCLUSION.toString();
                break;
            case MG_UNLOCK_ATTR_EYE_CLOSE:
                errorStr = errorCodeEnum.MG_UNLOCK_ATTR_EYE_CLOSE.toString();
                break;
            case MG_UNLOCK_ATTR_MOUTH_OCCLUSION:
                errorStr = errorCodeEnum.MG_UNLOCK_ATTR_MOUTH_OCCLUSION.toString();
                break;
            case MG_UNLOCK_FEATURE_MISS:
                errorStr = errorCodeEnum.MG_UNLOCK_FEATURE_MISS.toString();
                break;
            case MG_UNLOCK_NEED_RESTORE_FEATURE:
                errorStr = errorCodeEnum.MG_UNLOCK_NEED_RESTORE_FEATURE.toString();
                break;
            case MG_UNLOCK_BAD_LIGHT:
                errorStr = errorCodeEnum.MG_UNLOCK_BAD_LIGHT.toString();
                break;
            case MG_UNLOCK_FACE_MULTI:
                errorStr = errorCodeEnum.MG_UNLOCK_FACE_MULTI.toString();
                break;
            case MG_UNLOCK_FACE_BLUR:
                errorStr = errorCodeEnum.MG_UNLOCK_FACE_BLUR.toString();
                break;
            case MG_UNLOCK_FACE_NOT_COMPLETE:
                errorStr = errorCodeEnum.MG_UNLOCK_FACE_NOT_COMPLETE.toString();
                break;
            case MG_UNLOCK_DARKLIGHT:
                errorStr = errorCodeEnum.MG_UNLOCK_DARKLIGHT.toString();
                break;
            case MG_UNLOCK_HIGHLIGHT:
                errorStr = errorCodeEnum.MG_UNLOCK_HIGHLIGHT.toString();
                break;
            case MG_UNLOCK_HALF_SHADOW:
                errorStr = errorCodeEnum.MG_UNLOCK_HALF_SHADOW.toString();
                break;
            // Code 33 returns "INTERNAL_MG_UNLOCK_SAME_FACE", not the constant's own name.
            case MG_UNLOCK_SAME_FACE:
                errorStr = errorCodeEnum.INTERNAL_MG_UNLOCK_SAME_FACE.toString();
                break;
            case MG_UNLOCK_NO_ABILITY:
                errorStr = errorCodeEnum.MG_UNLOCK_NO_ABILITY.toString();
                break;
            default:
                break;
        }
        return errorStr;
    }

    /**
     * 多帧图像参数
     */

    public static class ANCULKImage {
        /**
         * The image type codes are public static but not final, so any code could reassign them.
         * imageType holds one of them. The instance fields are package-private with no getters;
         * the arrays of these objects are passed to the native multi-image calls.
         */
        public static int MG_UNLOCK_IMG_NV21 = 0;
        public static int MG_UNLOCK_IMG_2PD = 1;
        public static int MG_UNLOCK_IMG_BGR = 2;
        public static int MG_UNLOCK_IMG_IR = 3;
        public static int MG_UNLOCK_IMG_IR_PATTERN = 4;
        public static int MG_UNLOCK_IMG_DEPTH = 5;

        int imageType;
        byte[] imageData;
        int imageSize; /** valid only for MG_UNLOCK_IMG_DEPTH*/
        int width;
        int height;
        int angle;

        /**
         * Stores the arguments as given with no validation; imageSize is only meaningful for depth
         * images.
         */
        public ANCULKImage(int imageType, byte[] imageData, int imageSize, int width, int height, int angle) {
            this.imageType = imageType;
            this.imageData = imageData;
            this.imageSize = imageSize;
            this.width = width;
            this.height = height;
            this.angle = angle;
        }
    }


    /**
     * The real hand types have ordinals 0 to 19, and MGTYPE_COUNT, placed last, has ordinal 20,
     * the number of types before it.
     */
    public enum handModelEnum {
        MGTYPE_OTHER,
        MGTYPE_FIST,
        MGTYPE_GOOD,
        MGTYPE_MUTE,
        MGTYPE_EIGHT,
        MGTYPE_EIGHT_BACK,
        MGTYPE_SIX,
        MGTYPE_SIX_BACK,
        MGTYPE_YE,
        MGTYPE_YE_BACK,
        MGTYPE_ROCK,
        MGTYPE_ROCK_BACK,
        MGTYPE_PALM_UP,
        MGTYPE_PALM_DOWN,
        MGTYPE_PALM_LEFT,
        MGTYPE_PALM_RIGHT,
        MGTYPE_PALM_BACK_UP,
        MGTYPE_PALM_BACK_DOWN,
        MGTYPE_PALM_BACK_LEFT,
        MGTYPE_PALM_BACK_RIGHT,
        MGTYPE_COUNT
    }

    /**
     * Thirteen gesture names with ordinals 0 to 12; not referenced elsewhere in this class.
     */
    public enum gestureEnum {
        MG_GESTURE_OTHER,
        MG_GESTURE_GOOD,
        MG_GESTURE_MUTE,
        MG_GESTURE_EIGHT,
        MG_GESTURE_SIX,
        MG_GESTURE_YE,
        MG_GESTURE_ROCK,
        MG_GESTURE_HAND_UP,
        MG_GESTURE_HAND_DOWN,
        MG_GESTURE_HAND_LEFT,
        MG_GESTURE_HAND_RIGHT,
        MG_GESTURE_FIST_TO_HAND,
        MG_GESTURE_HAND_TO_FIST
    }

}
