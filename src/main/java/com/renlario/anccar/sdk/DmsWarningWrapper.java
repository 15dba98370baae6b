/*
 * Turns per-frame driver-monitoring results from the Lite singleton into debounced warning
 * callbacks. detect runs face, attention, fatigue and driver-status detection on one image, then
 * hands each result to an update method that fans out to per-warning checks. Each check keeps its
 * own begin time, last-warn time and in-status flag across frames. A condition must therefore
 * persist for its threshold, and after a warning that check is suppressed for its freeze time.
 * Thresholds come from a WarningWrapperConfig, which also carries the Lite configuration that
 * initModel and setWarningConfig push into Lite.
 */
package com.renlario.anccar.sdk;

import android.util.Log;

/**
 * All warning state lives on the one shared instance, so every detect call continues the timing
 * left by the previous ones.
 */
public class DmsWarningWrapper {
    private static final String TAG = "DmsWarningLite";

    /**
     * Created on the first getInstance call and returned on every later call.
     */
    private static DmsWarningWrapper sInstance = null;

    /**
     * Null until getWarningConfig, setWarningConfig or an initModel call creates or sets it; every
     * check reads its threshold and freeze time from here.
     */
    private WarningWrapperConfig mWarnConfig;
    /**
     * Output buffers that Lite fills on each detect call and that are reused afterwards; the
     * checks read attention indices 0 and 1 and fatigue indices 0, 2, 5 and 6.
     */
    private float[] reportAttention = new float[20];
    private float[] reportFatigue = new float[20];
    /**
     * Holds the single driver-status value: 1 drives the smoke check and 2 drives the call check,
     * so at most one of them can advance per frame.
     */
    private int[] reportDriverStatus = new int[1];
    private IWarningCallback mWarningCallback;

    /**
     * Each warning keeps this triple: the begin time of the current episode, the time of the last
     * warning, and whether an episode is open; -1 means never warned, which the "<= 0" test treats
     * as no freeze.
     */
    private long mEyeCloseBeginTime = -1;
    private long mEyeCloseWarnTime = -1;
    private boolean mIsInEyeCloseStatus = false;

    private long mEyeNotFrontBeginTime = -1;
    private long mEyeNotFrontWarnTime = -1;
    private boolean mIsInEyeNotFrontStatus = false;

    private long mEyeOcclusionBeginTime = -1;
    private long mEyeOcclusionWarnTime = -1;
    private boolean mIsInEyeOcclusionStatus = false;

    private long mNoDriverBeginTime = -1;
    private long mNoDriverWarnTime = -1;
    private boolean mIsInNoDriverStatus = false;

    private long mSmokeBegintTime = -1;
    private long mSmokeWarnTime = -1;
    private boolean mIsInSmokeStatus = false;

    private long mCallBeginTime = -1;
    private long mCallWarnTime = -1;
    private boolean mIsInCallStatus = false;

    private long mFatigueBeginTime = -1;
    private long mFatigueWarnTime = -1;
    private boolean mIsInFatigueStatus = false;
    /**
     * Combined fatigue score of the latest frame, updated even when no warning fires.
     */
    private float mFatigueValue = 0;
    /**
     * Cut points compared with strict "greater than": above 0.8 is heavy, above 0.4 middle, above
     * 0.2 light, and anything else sends no callback.
     */
    private static final float FATIGUE_MIDDLE_THRESH = 0.8f;
    private static final float FATIGUE_LIGHT_THRESH = 0.4f;
    private static final float FATIGUE_NONE_THRESH = 0.2f;
    /**
     * Values of reportDriverStatus[0] that select the smoke and call checks.
     */
    private static final int SMOKE_WARN = 1;
    private static final int CALL_WARN = 2;
    private static final int CLEAR_WARN = 1;

    public enum FatigueExtent {
        FATIGUE_NONE,
        FATIGUE_LIGHT,
        FATIGUE_MIDDLE,
        FATIGUE_HEAVY
    }

    /**
     * 封装检测参数性配置
     */
    public class WarningParamsConfig {
        //检测到睁眼闭眼状态的时间后如果一直保持该状态超时则认为一直睁眼/闭眼状态成立,单位是毫秒
        public long eyeCloseWarnTimeThreshold = 2000;
        //睁眼/闭眼状态被确立以后多长时间不在重复报警
        public long eyeCloseWarnFreezeTime = 5000;
        //失神超时判断阈值
        public long eyeNotFrontWarnTimeThreshold = 5000;
        //失神冷却时间
        public long eyeNotFrontWarnFreezeTime = 5000;
        //眼睛遮挡超时判断阈值
        public long eyeOcclusionWarnTimeThreshold = 5000;
        //眼睛遮挡报警冷却时间
        public long eyeOcclusionWarnFreezeTime = 30000;
        //脱岗超时判断阈值
        public long noDriverWarnTimeThreshold = 5000;
        //脱岗报警冷却时间
        public long noDriverWarnFreezeTime = 30000;
        //抽烟超时判断阈值
        public long smokeWarnTimeThreshold = 1000;
        //抽烟报警冷却时间
        public long smokeWarnFreezeTime = 30000;
        //打电话超时判断阈值
        public long callWarnTimeThreshold = 2000;
        //打电话报警冷却时间
        public long callWarnFreezeTime = 30000;
        //疲劳报警冷却时间
        public long fatigueWarnFreezeTime = 5000;
        //疲劳判断时间窗口
        public long fatigueStatUnitTime  = 60000;
    }

    /**
     * Non-static inner class, so instances need an enclosing DmsWarningWrapper; inside this class,
     * new WarningWrapperConfig() binds to the current instance.
     */
    public class WarningWrapperConfig {
        public WarningParamsConfig paramsConfig;
        public Lite.LiteConfig liteConfig;

        public WarningWrapperConfig() {
            this.paramsConfig = new WarningParamsConfig();
            // Starts from Lite's current configuration, so settings already applied to Lite carry
            // over into this wrapper config.
            this.liteConfig = Lite.getInstance().getConfig();
        }
    }

    /**
     * Methods run on the thread that calls detect, inside that call, once for each warning that
     * fires in the frame.
     */
    public interface IWarningCallback {
        //失神报警回调，包括闭眼、不看前方
        void onEyeCloseWarning();
        void onEyeNotFrontWarning();
        //遮挡报警回调
        void onEyeOcclusionWarning();
        //脱岗报警回调
        void onNoDriverWarning();
        //抽烟报警回调
        void onSmokeWarning();
        //打电话报警回调
        void onCallingWarning();
        //疲劳等级报警回调
        void onFatigueWarning(FatigueExtent fatigueExtent);
        //摄像头遮挡报警回调
        void onCameraOcclusionWarning();
    }

    /**
     * 打电话报警，先检测电话状态是否满足，在检测上一次检测报警收否超过了冷却时间，再检测是否超过了检测阈值
     * 三者都满足才报警
     *
     * @param retDriver 检测到的状态值
     * <ul>
     * <li>1 smoking</li>
     * <li>2 calling</li>
     * <ul>
     */
    private void callWarning(int[] retDriver) {
        // While the freeze window since the last call warning is open, frames are ignored
        // entirely. Once it has passed, the first frame with status 2 starts the timer, and a
        // later one at least callWarnTimeThreshold ms on fires. With the defaults 2000/30000,
        // status 2 at t=0 and t=2100 fires at 2100, and nothing is checked again until after
        // t=32100.
        if (mCallWarnTime <= 0 || (System.currentTimeMillis() - mCallWarnTime) > mWarnConfig.paramsConfig.callWarnFreezeTime) {
            if (retDriver[0] == CALL_WARN) {
                if (!mIsInCallStatus) {
                    mCallBeginTime = System.currentTimeMillis();
                    mIsInCallStatus = true;
                } else {
                    if ((System.currentTimeMillis() - mCallBeginTime) >= mWarnConfig.paramsConfig.callWarnTimeThreshold) {
                        mCallWarnTime = System.currentTimeMillis();
                        // Clearing the flag makes the next episode start a fresh timer after the
                        // freeze, instead of firing at once from the old begin time.
                        mIsInCallStatus = false;
                        if (mWarningCallback != null) {
                            mWarningCallback.onCallingWarning();
                        }
                    }
                }
            } else {
                // Any frame without status 2 ends the episode, so the status must hold on every
                // sampled frame until the threshold is reached.
                mIsInCallStatus = false;
            }

        }
    }

    /**
     * 检测到双眼闭合后需要持续超过阈值才识别为闭眼，在上次报警时间和当前时间超过了冷却时间才报警
     *
     * @param fatigueInfo 检测回来的fatigue数据，5、6 为左右眼状态
     */
    private void eyeCloseWarning(float[] fatigueInfo) {
        // Same debounce as the call check, keyed on both eye states being 1. With the defaults
        // 2000/5000, closed frames at t=0 and t=2000 warn at 2000. The next closed frame after
        // t=7000 starts a new timer, so the earliest repeat is about t=9000.
        if (mEyeCloseWarnTime <= 0 || (System.currentTimeMillis() - mEyeCloseWarnTime) > mWarnConfig.paramsConfig.eyeCloseWarnFreezeTime) {
            // The cast truncates the float states before comparing them to whole numbers.
            int leftEyeClose = (int)fatigueInfo[5];
            int rightEyeClose = (int)fatigueInfo[6];
            if (leftEyeClose == 1 && rightEyeClose == 1) {
                if (!mIsInEyeCloseStatus) {
                    mEyeCloseBeginTime = System.currentTimeMillis();
                    mIsInEyeCloseStatus = true;
                } else {
                    if ((System.currentTimeMillis() - mEyeCloseBeginTime) >= mWarnConfig.paramsConfig.eyeCloseWarnTimeThreshold) {
                        mEyeCloseWarnTime = System.currentTimeMillis();
                        mIsInEyeCloseStatus = false;
                        if (mWarningCallback != null) {
                            mWarningCallback.onEyeCloseWarning();
                        }
                    }
                }
            } else {
                mIsInEyeCloseStatus = false;
            }
        }
    }

    /**
     * 检测失神，只有失神持续一定时间才报警
     *
     * @param attentionInfo 检测回来的attention数据
     * <ul>
     * <li>0: pitch</li>
     * <li>1: yaw</li>
     * <li>2: roll</li>
     * <ul>
     */
    private void eyeNotFrontWarning(float[] attentionInfo) {
        if (mEyeNotFrontWarnTime <= 0 || (System.currentTimeMillis() - mEyeNotFrontWarnTime) > mWarnConfig.paramsConfig.eyeNotFrontWarnFreezeTime) {
            float pitch = attentionInfo[0];
            float yaw = attentionInfo[1];

            // The episode opens when |pitch| exceeds 30 or |yaw| exceeds 50, in the units Lite
            // reports; roll is not checked.
            if (Math.abs(pitch) > 30 || Math.abs(yaw) > 50) {
                if (!mIsInEyeNotFrontStatus) {
                    mEyeNotFrontBeginTime = System.currentTimeMillis();
                    mIsInEyeNotFrontStatus = true;
                } else {
                    if ((System.currentTimeMillis() - mEyeNotFrontBeginTime) >= mWarnConfig.paramsConfig.eyeNotFrontWarnTimeThreshold) {
                        mEyeNotFrontWarnTime = System.currentTimeMillis();
                        mIsInEyeNotFrontStatus = false;
                        if (mWarningCallback != null) {
                            mWarningCallback.onEyeNotFrontWarning();
                        }
                    }
                }
            } else {
                mIsInEyeNotFrontStatus = false;
            }
        }
    }

    /**
     * 检测到遮挡后需要持续超过阈值才判断为遮挡，在上次报警时间和当前时间超过了冷却时间才报警
     *
     * @param fatigueInfo 检测回来的fatigue数据，5、6 为左右眼状态
     */
    private void eyeOcclusionWarning(float[] fatigueInfo) {
        if (mEyeOcclusionWarnTime <= 0 || (System.currentTimeMillis() - mEyeOcclusionWarnTime) > mWarnConfig.paramsConfig.eyeOcclusionWarnFreezeTime) {
            int leftEyeClose = (int)fatigueInfo[5];
            int rightEyeClose = (int)fatigueInfo[6];
            // Occlusion needs state 2 on both eyes, so one frame cannot count toward both closing
            // and occlusion; the two checks keep separate timers and freeze windows.
            if (leftEyeClose == 2 && rightEyeClose == 2) {
                if (!mIsInEyeOcclusionStatus) {
                    mEyeOcclusionBeginTime = System.currentTimeMillis();
                    mIsInEyeOcclusionStatus = true;
                } else {
                    if ((System.currentTimeMillis() - mEyeOcclusionBeginTime) >= mWarnConfig.paramsConfig.eyeOcclusionWarnTimeThreshold) {
                        mEyeOcclusionWarnTime = System.currentTimeMillis();
                        mIsInEyeOcclusionStatus = false;
                        if (mWarningCallback != null) {
                            mWarningCallback.onEyeOcclusionWarning();
                        }
                    }
                }
            } else {
                mIsInEyeOcclusionStatus = false;
            }
        }
    }

    /**
     * 检测疲劳，只有在报警冷却后再没有疲劳报警才进行检测报警
     *
     * @param fatigueInfo 检测回来的fatigue数据
     * <ul>
     * <li>fatigueInfo[0]: fatigue level</li>
     * <li>fatigueInfo[2]: fatigue result. the bigger the more fatigue</li>
     * <ul>
     */
    private void fatigueWarning(float[] fatigueInfo) {
        int fatigueLevel = (int)fatigueInfo[0];
        // Adds 0.2 per level to fatigueInfo[2], and the next line caps the sum at 1. Example:
        // level 2 with result 0.3 gives 0.7, which is above 0.4 but not above 0.8, so
        // FATIGUE_MIDDLE is reported.
        mFatigueValue = fatigueLevel * 0.2f + fatigueInfo[2];
        mFatigueValue = mFatigueValue > 1 ? 1 : mFatigueValue;

        // There is no persistence timer here: the first frame above 0.2 after the freeze window
        // warns at once, while a score of 0.2 or less leaves mFatigueWarnTime unchanged.
        if (mFatigueWarnTime <= 0 || (System.currentTimeMillis() - mFatigueWarnTime) > mWarnConfig.paramsConfig.fatigueWarnFreezeTime) {
            if (mFatigueValue > FATIGUE_NONE_THRESH) {
                if (mFatigueValue > FATIGUE_LIGHT_THRESH) {
                    if (mFatigueValue > FATIGUE_MIDDLE_THRESH) {
                        mFatigueWarnTime = System.currentTimeMillis();
                        if (mWarningCallback != null) {
                            mWarningCallback.onFatigueWarning(FatigueExtent.FATIGUE_HEAVY);
                        }
                    } else {
                        mFatigueWarnTime = System.currentTimeMillis();
                        if (mWarningCallback != null) {
                            mWarningCallback.onFatigueWarning(FatigueExtent.FATIGUE_MIDDLE);
                        }
                    }
                } else {
                    mFatigueWarnTime = System.currentTimeMillis();
                    if (mWarningCallback != null) {
                        mWarningCallback.onFatigueWarning(FatigueExtent.FATIGUE_LIGHT);
                    }
                }
            }
        }
    }

    public static final DmsWarningWrapper getInstance() {
        if (sInstance == null) {
            sInstance = new DmsWarningWrapper();
        }

        return sInstance;
    }

    /**
     * @param liteModelPath lite 算法模型路径
     * @param driverModelPath lite driver status 算法模型路径
     * @param openclCachePath
     * @return
     */
    private int handleInit(String liteModelPath, String driverModelPath, String openclCachePath) {
        int ret = 0;
        Lite lite = Lite.getInstance();
        if (mWarnConfig == null) {
            mWarnConfig = new WarningWrapperConfig();
        }
        Lite.LiteConfig liteConfig = mWarnConfig.liteConfig;
        // The cache path is written only for these settings; otherwise liteConfig keeps whatever
        // openclCachePath it already had.
        if (liteConfig.extractUseOpencl || liteConfig.compDeviceType == 3) {
            liteConfig.openclCachePath = openclCachePath;
        }
        // Both Lite statistics windows follow fatigueStatUnitTime. The three-argument initModel does not copy it.
        liteConfig.yawnCountTime = mWarnConfig.paramsConfig.fatigueStatUnitTime;
        liteConfig.eyeStatusTime = mWarnConfig.paramsConfig.fatigueStatUnitTime;

        // The edited config has to reach Lite before either model loads, so setConfig comes before
        // both init calls.
        lite.setConfig(liteConfig);
        ret = lite.initDetectWithPath(liteModelPath);
        // Returns the first non-zero code: the driver-status model loads only if the detection
        // model returned 0.
        if (ret == 0) {
            ret = lite.initDriverStatusWithPath(driverModelPath);
        }

        Log.d(TAG, "handleInit()...result:" + ret);
        return ret;
    }

    /**
     * 检测脱岗，只有在报警冷却时间后没有再报警才检测报警
     *
     * @param driverStatus attention 检测的返回码，5 表示驾驶员不在
     */
    private void noDriverWarning(int driverStatus) {
        // Same debounce as the other checks, but driven by the attention return code itself; code
        // 5 opens or continues the episode.
        if (mNoDriverWarnTime <= 0 || (System.currentTimeMillis() - mNoDriverWarnTime) > mWarnConfig.paramsConfig.noDriverWarnFreezeTime) {
            if (driverStatus == 5) {
                if (!mIsInNoDriverStatus) {
                    mNoDriverBeginTime = System.currentTimeMillis();
                    mIsInNoDriverStatus = true;
                } else {
                    if ((System.currentTimeMillis() - mNoDriverBeginTime) >= mWarnConfig.paramsConfig.noDriverWarnTimeThreshold) {
                        mNoDriverWarnTime = System.currentTimeMillis();
                        mIsInNoDriverStatus = false;
                        if (mWarningCallback != null) {
                            mWarningCallback.onNoDriverWarning();
                        }
                    }
                }
            } else {
                mIsInNoDriverStatus = false;
            }
        }
    }

    /**
     * 抽烟报警，先检测抽烟状态是否满足，在检测上一次检测报警收否超过了冷却时间，再检测是否超过了检测阈值
     * 三者都满足才报警
     *
     * @param retDriver 检测到的状态值
     * <ul>
     * <li>1 smoking</li>
     * <li>2 calling</li>
     * <ul>
     */
    private void smokeWarning(int[] retDriver) {
        // Same debounce with status 1. The defaults 1000/30000 mean two smoking frames at least a
        // second apart fire a warning, after which smoking is ignored for 30 seconds.
        if (mSmokeWarnTime <= 0 || (System.currentTimeMillis() - mSmokeWarnTime) > mWarnConfig.paramsConfig.smokeWarnFreezeTime) {
            if (retDriver[0] == SMOKE_WARN) {
                if (!mIsInSmokeStatus) {
                    mSmokeBegintTime = System.currentTimeMillis();
                    mIsInSmokeStatus = true;
                } else {
                    if ((System.currentTimeMillis() - mSmokeBegintTime) >= mWarnConfig.paramsConfig.smokeWarnTimeThreshold) {
                        mSmokeWarnTime = System.currentTimeMillis();
                        mIsInSmokeStatus = false;
                        if (mWarningCallback != null) {
                            mWarningCallback.onSmokeWarning();
                        }
                    }
                }
            } else {
                mIsInSmokeStatus = false;
            }
        }
    }

    private void updateAttentionWarning(int retAttention, float[] reportAttention) {
        // Runs before the error check because the no-driver signal arrives as a non-zero return
        // code; after the return it would never see code 5.
        noDriverWarning(retAttention);
        if(retAttention != 0) {
            Log.e(TAG, "attention detect failed, ret code: " + retAttention);
            return;
        }
        Log.d(TAG, "retAttention= " + retAttention + ", pitch= " + reportAttention[0] + ", yaw= " + reportAttention[1] + ", roll= " + reportAttention[2]);

        float pitch = reportAttention[0];
        float yaw = reportAttention[1];
        float roll = reportAttention[2];

        // Reached only with return code 0, so head angles are checked only on successful attention
        // results.
        eyeNotFrontWarning(reportAttention);
    }

    private void updateDriverStatusWarning(int retDriver, int[] reportDriverStatus) {
        // A failed detection skips both smoke and call checks, leaving their open episodes neither
        // advanced nor reset by this frame.
        if(retDriver != 0) {
            Log.e(TAG, "driver status detect failed, ret code: " + retDriver);
            return;
        }
        Log.d(TAG, "retDriver= " + retDriver + " , report= " + reportDriverStatus[0]);

        // Smoke is checked before call on the same value, and the two can't both advance because
        // the value is either 1 or 2.
        smokeWarning(this.reportDriverStatus);
        callWarning(this.reportDriverStatus);
    }

    private void updateFatigueWarning(int retFatigue, float[] reportFatigue) {
        // On failure none of the eye or fatigue checks run, so their episodes keep their state
        // until the next frame.
        if(retFatigue != 0) {
            Log.e(TAG, "fatigue detect failed, ret code: " + retFatigue);
            return;
        }
        Log.d(TAG, "retFatigue= " + retFatigue + ", " + reportFatigue[0] + " , " + reportFatigue[1] + " , " + reportFatigue[2] + " , " + reportFatigue[3]);

        eyeCloseWarning(reportFatigue);
        eyeOcclusionWarning(reportFatigue);
        fatigueWarning(reportFatigue);
    }

    /**
     * 使用图片检测疲劳、失神等
     *
     * @param bgraImage 图片数据
     * @param imgW 图片宽
     * @param imgH 图片高
     * @param imageStride
     */
    public void detect(byte[] bgraImage, int imgW, int imgH, int imageStride) {
        // Landmark buffer for detectBestFace, allocated anew on every call.
        float[] landmark = new float[1000];

        // The three detections below take no image, so they work on what Lite keeps from this face
        // detection; face detection has to stay first.
        Lite.getInstance().detectBestFace(bgraImage, imgW, imgH, imageStride, landmark);

        int retAttention = Lite.getInstance().detectAttention(reportAttention);
        int retFatigue = Lite.getInstance().detectFatigue(reportFatigue);
        int retDriver = Lite.getInstance().detectDriverStatus(reportDriverStatus);

        // Attention, fatigue and driver-status warnings are handled in this order, so one frame's
        // callbacks arrive in that order; mWarnConfig must already be set because the checks read
        // it.
        updateAttentionWarning(retAttention, reportAttention);
        updateFatigueWarning(retFatigue, reportFatigue);
        updateDriverStatusWarning(retDriver, reportDriverStatus);
    }

    public WarningWrapperConfig getWarningConfig() {
        // Lazily creates the default config so callers can adjust thresholds before detect; the
        // returned object is the live one the checks read.
        if (mWarnConfig == null) {
            mWarnConfig = new WarningWrapperConfig();
        }
        return mWarnConfig;
    }

    /**
     * 初始化，由于是一个单例类，所以可以在后面的代码中使用
     */
    public void initHandle() {
        Lite.getInstance().initHandle();
        Lite.getInstance().setLogLevel(4);
    }

    /**
     * 加载模型
     *
     * @param liteModelPath Lite sdk model
     * @param driverModelPath Lite driver status model
     * @return 成功为0
     */
    public int initModel(String liteModelPath, String driverModelPath) {
        // Passes an empty cache path to handleInit.
        return handleInit(liteModelPath, driverModelPath, "");
    }

    /**
     * 设置功耗模式
     *
     * @param powerType
     * @return
     */
    public int prepare(Lite.ANCULKPowerMode powerType) {
        return Lite.getInstance().prepare(powerType);
    }

    public void release() {
        Lite.getInstance().release();
    }

    public int reset() {
        // Resets Lite only; the timers and flags held by this wrapper are kept.
        return Lite.getInstance().reset();
    }

    public void setWarningCallback(IWarningCallback cb) {
        // A null callback is allowed: every check tests for it before calling, while still
        // updating its timers.
        mWarningCallback = cb;
    }

    public void setWarningConfig(WarningWrapperConfig config) {
        // The config must not be null; its liteConfig goes to Lite at once, and its thresholds
        // apply from the next detect.
        mWarnConfig = config;
        Lite.getInstance().setConfig(mWarnConfig.liteConfig);
    }

    @Deprecated
    public int initModel(String modelPath, String driverModelPath, String cachePath) {
        int ret = 0;

        if (mWarnConfig == null) {
            mWarnConfig = new WarningWrapperConfig();
        }
        Lite.LiteConfig liteConfig = mWarnConfig.liteConfig;
        if (liteConfig.extractUseOpencl || liteConfig.compDeviceType == 3) {
            liteConfig.openclCachePath = cachePath;
        }

        Lite.getInstance().setConfig(liteConfig);
        ret = Lite.getInstance().initDetectWithPath(modelPath);
        if (ret == 0) {
            ret = Lite.getInstance().initDriverStatusWithPath(driverModelPath);
        }

        return ret;
    }

    @Deprecated
    public void initHandle(String liteModelPath) {
        // Passes the model path to Lite's handle creation, then sets the same log level as
        // initHandle().
        Lite.getInstance().initHandle(liteModelPath);
        Lite.getInstance().setLogLevel(4);
    }
}
