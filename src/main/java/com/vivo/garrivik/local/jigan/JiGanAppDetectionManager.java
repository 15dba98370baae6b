/*
 * Runs the face-analysis SDK behind Lite on camera images and turns its results into reminders
 * through SceneDetectionUtils, AppGazeMonitor and RemindManager. initJiGanSdk must run first: it
 * configures the SDK, loads the face and gaze models, and on success sets the shared
 * isInitJiGanSdk flag that BabyCarePadServiceImpl reads. detectionFaceExist takes the image and
 * stamps SceneDetectionUtils.lastTime whenever a face is found. distanceDetection and
 * postureDetection then use that stamp as their timestamp. The gaze, fatigue and posture calls
 * read SDK results without passing an image, so they depend on a preceding detection. All state is
 * static and shared by every caller.
 */
package com.vivo.garrivik.local.jigan;

import android.content.Context;

import com.renlario.anccar.sdk.AncCarAttentionResult;
import com.renlario.anccar.sdk.AncCarBestFaceResult;
import com.renlario.anccar.sdk.AncCarEyeGazeResult;
import com.renlario.anccar.sdk.AncCarFatigueResult;
import com.renlario.anccar.sdk.AncCarImage;
import com.renlario.anccar.sdk.Lite;
import com.vivo.garrivik.R;
import com.vivo.garrivik.local.common.IBabyCarePadArouterService;
import com.vivo.familycare.local.gaze.AppGazeMonitor;
import com.vivo.garrivik.local.utils.GarriVikLog;

import java.io.File;

import app.remind.RemindManager;
import app.tracking.HealthRemindManager;
import scene.AttentionResult;
import scene.CameraUtils;
import scene.GravityData;
import scene.SceneDetectionUtils;
import router.RouterHelper;

/**
 * 急感 相机数据处理
 */
public class JiGanAppDetectionManager {
    /**
     * Set true only when initJiGanSdk succeeds. It is volatile because it is read from
     * BabyCarePadServiceImpl.startService.
     */
    public static volatile boolean isInitJiGanSdk = false;
    /**
     * Last reported face-present state. detectionFaceExist notifies AppGazeMonitor only when this
     * value flips.
     */
    private static boolean isDetecFaceExit = false;
    private static final String TAG = "JG." + JiGanAppDetectionManager.class.getSimpleName();
    /**
     * Starts at 0, so the first dealJiGanReset always passes the throttle.
     */
    private static long mLastResetJiGanTime = 0;
    /**
     * Counts failed init attempts. Because it is static, the count carries over across calls to
     * initJiGanSdk.
     */
    private static int retryInitTimes = 0;



    private static void dealJiGanReset(){
        GarriVikLog.verbose(TAG, "dealJiGanReset");
        long currentTime = System.currentTimeMillis();
        long span = currentTime - mLastResetJiGanTime;
        // 10分钟内只重置一次
        if(span > 10 *60 *1000){
            mLastResetJiGanTime = currentTime;
            resetState();
            Lite.getInstance().prepare(Lite.ANCULKPowerMode.MG_UNLOCK_POWER_LOW);
        }
    }

    /***
     * 人脸检测，返回是否检测到人脸
     */
    public static boolean detectionFaceExist(Context context, AncCarImage image, long time){
        // Same timestamp as the last frame with a face: the method reports a face without running
        // detection again.
        if (SceneDetectionUtils.lastTime == time) {
            return true;
        }
        AncCarBestFaceResult bestFaceResult = Lite.getInstance().detectBestFace(image);
        if (bestFaceResult.ret == 0) {
            // ret 0 means a face was found. The hadFace and devote notifications fire only on the
            // transition from no face to face, while lastTime is refreshed on every hit.
            if(!isDetecFaceExit){
                GarriVikLog.verbose(TAG, "detectionFaceExist detect had face");

                AppGazeMonitor.getInstance().setHadFace(true);
                if(HealthRemindManager.getInstance().isGazeDetectionOn() && AppGazeMonitor.getInstance().isDevoteOpen()) {
                    AppGazeMonitor.getInstance().devoteDeal(true, time);
                }
            }
            SceneDetectionUtils.lastTime = time;
            isDetecFaceExit = true;

            return true;
        } else {
            // A lost face is reported once, and only when a face was previously seen and
            // isOverTenSeconds holds between this frame and the last face time. It also hides the
            // current reminder if its type lies strictly between 10 and 50, that is 11 through 49.
            if(SceneDetectionUtils.isOverTenSeconds(time,SceneDetectionUtils.lastTime) && isDetecFaceExit){
                GarriVikLog.verbose(TAG, "detectionFaceExist detect no face");
                AppGazeMonitor.getInstance().setHadFace(false);
                if(HealthRemindManager.getInstance().isGazeDetectionOn() && AppGazeMonitor.getInstance().isDevoteOpen()) {
                    AppGazeMonitor.getInstance().devoteDeal(false, time);
                }
                int remindType =  RemindManager.getInstance().getCurrentRemindType();
                if (remindType > 10 && remindType < 50) {
                    RemindManager.getInstance().hideRemindView(remindType);
                }
                isDetecFaceExit = false;
            }
            return false;
        }

    }

    /**
     * 专注
     * @param context
     */
    public static void devoteDetection(Context context) {
        // Runs only when both the gaze switch and AppGazeMonitor's devote switch are on. Gaze
        // pitch travels as GravityData.attitude and yaw as yaw.
        if (!HealthRemindManager.getInstance().isGazeDetectionOn() || !AppGazeMonitor.getInstance().isDevoteOpen()) {
            return;
        }
        AncCarEyeGazeResult gazeResult = Lite.getInstance().detectEyeGaze();
        GravityData gravityData = new GravityData();
        gravityData.attitude = gazeResult.pitch;
        gravityData.yaw = gazeResult.yaw;
        SceneDetectionUtils.devoteDetectionRemind(context, gravityData);
    }

    /**
     * 距离
     */
    public static void distanceDetection(byte[] image, int w, int h, int format, float[] distance) {
        if (!HealthRemindManager.getInstance().isDistanceRemindOn()) {
            return;
        }
        // getFaceDistance fills the caller's array, and only element 0 is used, truncated to int.
        // For example, 35.8 becomes 35.
        Lite.getInstance().getFaceDistance(image,w,h,format,distance);
        // The timestamp is the time of the last frame with a face, not the current clock.
        long currentTime = SceneDetectionUtils.lastTime;
        SceneDetectionUtils.distanceDetectionRemind((int) distance[0], currentTime);

    }

    /**
     * 姿态
     */
    public static void postureDetection( ) {
        // Posture checks are gated by SceneDetectionUtils.isTiredDetectionOn, not by the gaze
        // switches.
        if (!SceneDetectionUtils.isTiredDetectionOn()) {
            return;
        }
        long currentTime = SceneDetectionUtils.lastTime;
        AncCarAttentionResult attentionResult = Lite.getInstance().detectAttention();
        AttentionResult posture = new AttentionResult();
        posture.roll = attentionResult.roll;
        posture.yaw = attentionResult.yaw;
        posture.pitch = attentionResult.pitch;
        // When |roll| is 70 or more, roll is folded to 90 − |roll|, so −80 becomes 10, and a
        // throttled SDK reset is triggered.
        if(Math.abs(posture.roll) >= 70.0f){
            posture.roll = 90.0f - Math.abs(posture.roll);
            dealJiGanReset();
        }
        SceneDetectionUtils.detectionPosture(posture, currentTime);

    }

    /**
     * 疲劳
     */
    public static void tiredDetection(Context context) {
        // Fatigue uses the same two switches as devoteDetection. yawnCountTime travels in
        // GravityData.pitch and continuousEyeClosureDuration in roll.
        if (!HealthRemindManager.getInstance().isGazeDetectionOn() || !AppGazeMonitor.getInstance().isDevoteOpen()) {
            return;
        }
        AncCarFatigueResult fatigueResult = Lite.getInstance().detectFatigue();
        GravityData gravityData = new GravityData();
        gravityData.pitch = fatigueResult.yawnCountTime;
        gravityData.roll = fatigueResult.continuousEyeClosureDuration;
        SceneDetectionUtils.tiredDetectionRemind(context,gravityData);
    }

    /**
     * 清除疲劳提醒并重置SDK状态
     */
    public static void resetState(){
        GarriVikLog.verbose(TAG, "resetState");
        // Called by dealJiGanReset before prepare. It clears fatigue reminder state first and then
        // resets the SDK.
        Lite.getInstance().clearFatigueRemind(3);
        Lite.getInstance().reset();

    }

    private static boolean initDetectionDevote(Context context) {
        GarriVikLog.verbose(TAG, "initDetectionDevote");
        // The SDK takes a model file path, so the raw resource is copied out first. Only this
        // model's return code decides whether init succeeds, and SceneDetectionUtils timers
        // restart either way.
        String modelPath = CameraUtils.copyRawResource(context, R.raw.gaze_model, "gaze_model");
        int ret = Lite.getInstance().initEyeGazeWithPath(modelPath);
        SceneDetectionUtils.resetTimers();
        return ret == 0;
    }
    private static void initDetectionFace(Context context) {
        GarriVikLog.verbose(TAG, "initDetectionFace");
        String modelPath = CameraUtils.copyRawResource(context, R.raw.detect_attr_model, "detect_attr_model");
        // The face model's init result is not checked.
        Lite.getInstance().initDetectWithPath(modelPath);
    }

    /**
     * 初始化急感sdk
     * @param context
     */
    public static void initJiGanSdk(Context context) {

        GarriVikLog.verbose(TAG, "init SDK");
        // Creates the anc folder under app-specific external storage if it is missing.
        File ancHome = context.getExternalFilesDir("anc");
        if (!ancHome.exists()) {
            ancHome.mkdirs();
        }
        Lite.getInstance().initHandle();
        Lite.LiteConfig config = Lite.getInstance().getConfig();
        // The config object from getConfig is edited and written back with setConfig before either
        // model is initialized.
        config.useDetectModel = false;
        config.yawnTime = 1000.0F;
        config.openMouthThred = 0.4F;
        config.distractTimeInterval = 500;
        config.distractTriggerCount = 3;
        Lite.getInstance().setConfig(config);
        initDetectionFace(context);
        boolean ret = initDetectionDevote(context);
        // On failure the whole init repeats recursively, including initHandle and both model
        // copies. Failures 1 and 2 retry; the third stops the camera service through the router
        // path served by BabyCarePadServiceImpl.
        if(ret){
            isInitJiGanSdk = true;
            GarriVikLog.verbose(TAG, "init SDK success");
        } else {
            retryInitTimes ++;
            if(retryInitTimes < 3){
                GarriVikLog.error(TAG, "init SDK fail  retry");
                initJiGanSdk(context);
                // Returning here skips the log-level step in this frame; the nested call reaches
                // that step itself.
                return;
            } else {
                IBabyCarePadArouterService service = (IBabyCarePadArouterService) RouterHelper.getInstance().build("/baby/care/pad/module/service").navigation();
                if(service != null) {
                    service.stopService(context);
                }
                GarriVikLog.error(TAG, "init SDK fail");
            }

        }
        // Reached on success and after the final failure. It silences SDK logging when app logging
        // is off.
        if(!GarriVikLog.isLogEnabled()){
            Lite.getInstance().setLogLevel(0);
        }
    }

}
