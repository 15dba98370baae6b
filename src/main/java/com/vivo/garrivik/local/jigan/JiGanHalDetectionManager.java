/*
 * Reads face, posture, fatigue, gaze and distance results from a system camera manager reached
 * only through reflection, and feeds them into the reminder logic in SceneDetectionUtils,
 * AppGazeMonitor and RemindManager. The singleton resolves the manager and its five result getters
 * once. getInfo(type) then calls the matching getter, which returns a colon-separated string, and
 * parseStringByType splits that string into SDK result objects. Face results set the instance flag
 * isDetectionFace, and posture, gaze, fatigue and distance results are forwarded only while it is
 * true, so gating reflects the most recent face query. setValue and setSensor2M write tagged
 * integer values back to the manager.
 */
package com.vivo.garrivik.local.jigan;

import android.annotation.SuppressLint;
import android.text.TextUtils;

import com.renlario.anccar.sdk.AncCarAttentionResult;
import com.renlario.anccar.sdk.AncCarBestFaceResult;
import com.renlario.anccar.sdk.AncCarEyeGazeResult;
import com.renlario.anccar.sdk.AncCarFatigueResult;
import com.vivo.familycare.local.gaze.AppGazeMonitor;
import com.vivo.garrivik.local.utils.CommonUtils;
import com.vivo.garrivik.local.utils.GarriVikLog;

import babycare2.BabyCareHelper;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;

import app.remind.RemindManager;
import scene.AttentionResult;
import scene.GravityData;
import scene.SceneDetectionUtils;

public class JiGanHalDetectionManager {
    private static final String TAG = "JiGanHalDetectionManager";
    /**
     * Type codes accepted by getInfo. Any other value reads the best-face getter, but
     * parseStringByType does not parse it and only runs its no-face check.
     */
    public static final int TYPE_FACE_DETECTION = 0;
    public static final int TYPE_POSTURE_DETECTION = 1;
    public static final int TYPE_TIRED_DETECTION = 2;
    public static final int TYPE_DEVOTE_DETECTION = 3;
    public static final int TYPE_DISTANCE_DETECTION = 4;
    /**
     * Class looked up by name at runtime. If it is absent, every getter stays null and getInfo
     * returns an empty string.
     */
    private static final String NAME_VIVO_CAMERA_SERVICE = "android.hardware.vivocamera.VivoCameraManager";
    private static final String METHOD_GET_EYE_GAZE_RESULT = "getEyeGazeResult";
    private static final String METHOD_GET_BEST_FACE_RESULT = "getBestFaceResult";
    private static final String METHOD_GET_FATIGUE_RESULT = "getFatigueResult";
    private static final String METHOD_GET_ATTENTION_RESULT = "getAttentionResult";
    private static final String METHOD_GET_DISTANCE_RESULT = "getDistanceResult";

    private static final String METHOD_SET_VALUE = "setValue";
    /**
     * Tag sent by setValue. It is not final because initCameraService replaces it when
     * CommonUtils.isSpecialPad is true.
     */
    private static int TagEnableExtremelySDK = 29;
    /**
     * Tag sent by setSensor2M, always with value 1.
     */
    private static final int TagReducePower = 18;
    /**
     * True while the latest parsed face result had ret 0. Every other parser checks it before
     * forwarding.
     */
    private  boolean isDetectionFace = false;
    private Object mVivoCameraManager;
    private Method mMethodGetEyeGaze;
    private Method mMethodGetAttention;
    private Method mMethodGetFatigue;
    private Method mMethodGetBestFace;
    private Method mMethodGetDistance;
    private Method mMethodSetValue;
    private static volatile JiGanHalDetectionManager sInstance;
    private JiGanHalDetectionManager(){
        initCameraService();
    }
    /**
     * Double-checked locking on the volatile field, so the constructor's reflection lookups run
     * once even under concurrent first calls.
     */
    public static JiGanHalDetectionManager getInstance() {
        if(sInstance == null) {
            synchronized (JiGanHalDetectionManager.class) {
                if(sInstance == null) {
                    sInstance = new JiGanHalDetectionManager();
                }
            }
        }
        return sInstance;
    }
    @SuppressLint("WrongConstant")
    private void initCameraService(){
        // Evaluated on every init, including the lazy retries made from getInfo, setValue and
        // setSensor2M.
        if(CommonUtils.isSpecialPad()){
            TagEnableExtremelySDK = 41;
        }
        try {
            Class<?> cameraManagerClass = Class.forName(NAME_VIVO_CAMERA_SERVICE);
            Method getInstanceMethod = cameraManagerClass.getMethod("getInstance");
            // Obtains the manager from its static no-argument getInstance. On any reflection
            // failure the field stays null and the error is only logged.
            mVivoCameraManager = getInstanceMethod.invoke(null);


        } catch (ClassNotFoundException| NoSuchMethodException | IllegalAccessException | InvocationTargetException e) {
            GarriVikLog.error(TAG,"initCameraService mVivoCameraManager ERROR");
        }
        try {
            GarriVikLog.verbose(TAG, "enter initCameraService ");
            if(mVivoCameraManager != null){
                GarriVikLog.verbose(TAG, "mVivoCameraManager != null");
                // Each getter is resolved separately through findMethod, so one missing getter
                // leaves only its own field null. setValue is looked up directly with two int
                // parameters, and if it is absent mMethodSetValue stays null.
                mMethodGetBestFace = findMethod(METHOD_GET_BEST_FACE_RESULT);
                mMethodGetEyeGaze = findMethod(METHOD_GET_EYE_GAZE_RESULT);
                mMethodGetFatigue = findMethod(METHOD_GET_FATIGUE_RESULT);
                mMethodGetAttention = findMethod(METHOD_GET_ATTENTION_RESULT);
                mMethodGetDistance = findMethod(METHOD_GET_DISTANCE_RESULT);
                mMethodSetValue = mVivoCameraManager.getClass().getMethod(METHOD_SET_VALUE,int.class, int.class);

            } else {
                GarriVikLog.error(TAG, "未找到VivoCameraManager");
            }
        } catch (NoSuchMethodException e) {
            GarriVikLog.error(TAG, "initCameraService Error");
        }
    }
    /**
     * Looks up a public no-argument method on the manager's runtime class and returns null instead
     * of throwing.
     */
    private Method findMethod(String name) {
        try {
            return mVivoCameraManager.getClass().getMethod(name);
        } catch (NoSuchMethodException e) {
            GarriVikLog.error(TAG, "initCameraService Error " + name);
            return null;
        }
    }
    /**
     * 人脸检测
     */
    private void parseDetectionFaceString(String faceDetectionStr,long currentTime) {
        AncCarBestFaceResult bestFaceResult = new AncCarBestFaceResult();
        // Expects at least five fields: ret, left, top, right and bottom. For example,
        // "0:10:20:110:140" marks a face. Shorter strings leave isDetectionFace and lastTime
        // unchanged. A non-numeric field throws NumberFormatException, which getInfo does not
        // catch.
        String[] strArray = faceDetectionStr.split(":");
        if (strArray.length < 5) {
            return;
        }
        bestFaceResult.ret = Integer.valueOf(strArray[0]);
        bestFaceResult.left = Float.valueOf(strArray[1]);
        bestFaceResult.top = Float.valueOf(strArray[2]);
        bestFaceResult.right = Float.valueOf(strArray[3]);
        bestFaceResult.bottom = Float.valueOf(strArray[4]);
        if (bestFaceResult.ret == 0) {
            isDetectionFace = true;
            // This stamp is what the no-face timeout in parseStringByType measures against.
            SceneDetectionUtils.lastTime = currentTime;
        } else {
            isDetectionFace = false;
        }

    }

    /**
     * 专注
     */
    private void parseDevoteString(String devoteDetection,long currentTime) {
        AncCarEyeGazeResult gazeResult = new AncCarEyeGazeResult();
        String[] strArray = devoteDetection.split(":");
        // Needs 15 fields. Note that yaw comes before pitch here; the eye boxes and pupil points
        // are parsed but not forwarded.
        if (strArray.length < 15) {
            return;
        }
        gazeResult.ret = Integer.valueOf(strArray[0]);
        gazeResult.yaw = Float.valueOf(strArray[1]);
        gazeResult.pitch = Float.valueOf(strArray[2]);
        gazeResult.leftEyeLeft = Float.valueOf(strArray[3]);
        gazeResult.leftEyeTop = Float.valueOf(strArray[4]);
        gazeResult.leftEyeRight = Float.valueOf(strArray[5]);
        gazeResult.leftEyeBottom = Float.valueOf(strArray[6]);
        gazeResult.rightEyeLeft = Float.valueOf(strArray[7]);
        gazeResult.rightEyeTop = Float.valueOf(strArray[8]);
        gazeResult.rightEyeRight = Float.valueOf(strArray[9]);
        gazeResult.rightEyeBottom = Float.valueOf(strArray[10]);
        gazeResult.leftPupilX = Float.valueOf(strArray[11]);
        gazeResult.leftPupilY = Float.valueOf(strArray[12]);
        gazeResult.rightPupilX = Float.valueOf(strArray[13]);
        gazeResult.rightPupilY = Float.valueOf(strArray[14]);
        if (gazeResult.ret == 0 && isDetectionFace) {
            GravityData gravityData = new GravityData();
            gravityData.attitude = gazeResult.pitch;
            gravityData.yaw = gazeResult.yaw;
            // Uses the context held by BabyCareHelper, since this path receives none from its
            // caller.
            SceneDetectionUtils.devoteDetectionRemind(BabyCareHelper.getInstance().context, gravityData);
        }
    }

    /**
     * 距离
     */
    private void parseDistanceString(String distanceDetection,long currentTime) {
        String[] strArray = distanceDetection.split(":");
        if (strArray.length < 2) {
            return;
        }
        // Only the second field is read, and the first is not checked. For example, "0:42.7"
        // yields 42 after intValue truncation.
        Float distance = Float.valueOf(strArray[1]);


        if (isDetectionFace) {
            SceneDetectionUtils.distanceDetectionRemind(distance.intValue(), currentTime);
        }

    }

    /**
     * 姿态
     */
    private void parsePosTureString(String posTureDetection,long currentTime) {
        AncCarAttentionResult postureResult = new AncCarAttentionResult();
        String[] strArray = posTureDetection.split(":");
        // Field order is ret, pitch, yaw, roll. Unlike JiGanAppDetectionManager.postureDetection,
        // no roll folding or SDK reset happens here.
        if (strArray.length < 4) {
            return;
        }
        postureResult.ret = Integer.valueOf(strArray[0]);
        postureResult.pitch = Float.valueOf(strArray[1]);
        postureResult.yaw = Float.valueOf(strArray[2]);
        postureResult.roll = Float.valueOf(strArray[3]);
        if (postureResult.ret == 0 && isDetectionFace) {
            AttentionResult attentionResult = new AttentionResult();
            attentionResult.roll = postureResult.roll;
            attentionResult.yaw = postureResult.yaw;
            attentionResult.pitch = postureResult.pitch;
            SceneDetectionUtils.detectionPosture(attentionResult, currentTime);
        }


    }

    /**
     * 疲劳
     */
    private void parseTiredString(String tiredDetection,long currentTime) {
        AncCarFatigueResult fatigueResult = new AncCarFatigueResult();
        String[] strArray = tiredDetection.split(":");
        // Nine fields are required, but only yawnCountTime and continuousEyeClosureDuration reach
        // the reminder, packed into GravityData.pitch and roll.
        if (strArray.length < 9) {
            return;
        }
        fatigueResult.ret = Integer.valueOf(strArray[0]);
        fatigueResult.yawnCountTime = Float.valueOf(strArray[1]);
        fatigueResult.continuousEyeClosureDuration = Float.valueOf(strArray[2]);
        fatigueResult.perClos = Float.valueOf(strArray[3]);
        fatigueResult.fps = Float.valueOf(strArray[4]);
        fatigueResult.eyeStatusTime = Float.valueOf(strArray[5]);
        fatigueResult.leftEyeState = Float.valueOf(strArray[6]);
        fatigueResult.rightEyeState = Float.valueOf(strArray[7]);
        fatigueResult.mouthState = Float.valueOf(strArray[8]);
        if (fatigueResult.ret == 0 && isDetectionFace) {
            GravityData gravityData = new GravityData();
            gravityData.pitch = fatigueResult.yawnCountTime;
            gravityData.roll = fatigueResult.continuousEyeClosureDuration;
            SceneDetectionUtils.tiredDetectionRemind(BabyCareHelper.getInstance().context, gravityData);
        }


    }


    private void parseStringByType(String resultStr,int type) {
        // A single wall-clock timestamp per result is shared by the parser and the no-face check.
        long currentTime = System.currentTimeMillis();
        if(TYPE_FACE_DETECTION == type){
            parseDetectionFaceString(resultStr,currentTime);
        } else if(TYPE_POSTURE_DETECTION == type){
            parsePosTureString(resultStr,currentTime);
        } else if(TYPE_TIRED_DETECTION == type){
            parseTiredString(resultStr,currentTime);
        } else if(TYPE_DEVOTE_DETECTION == type){
            parseDevoteString(resultStr,currentTime);
        } else if(TYPE_DISTANCE_DETECTION == type){
            parseDistanceString(resultStr,currentTime);
        }
        // Runs after every type, using the flag left by the last face query. While no face is
        // recognized and isOverTenSeconds holds, each call re-sends devoteDeal(false) and hides
        // reminders of types 11 through 49; no flag limits this to the transition.
        if(!isDetectionFace){
            if(SceneDetectionUtils.isOverTenSeconds(currentTime,SceneDetectionUtils.lastTime)){
                AppGazeMonitor.getInstance().devoteDeal(false, currentTime);
                GarriVikLog.verbose(TAG, "detectionFaceExist detec no face");
                int remindType =  RemindManager.getInstance().getCurrentRemindType();
                if (remindType > 10 && remindType < 50) {
                    RemindManager.getInstance().hideRemindView(remindType);
                }
            }
        }
    }
    public String getInfo(int type){
        String resultStr = "";
        try {
            // Retries the reflection lookup lazily each time the manager was not found before.
            if(mVivoCameraManager == null){
                initCameraService();
            }

            if(TYPE_TIRED_DETECTION == type){
                if(mMethodGetFatigue == null) {
                    GarriVikLog.error(TAG, "not find method GetFatigue ");
                } else {
                    resultStr =  (String)mMethodGetFatigue.invoke(mVivoCameraManager);
                }
            }else if(TYPE_DEVOTE_DETECTION == type){
                if(mMethodGetEyeGaze == null) {
                    GarriVikLog.error(TAG, "not find method GetEyeGaze ");
                } else {
                    resultStr =  (String)mMethodGetEyeGaze.invoke(mVivoCameraManager);
                }
            } else if(TYPE_POSTURE_DETECTION == type){
                if(mMethodGetAttention == null) {
                    GarriVikLog.error(TAG, "not find method GetAttention ");
                } else {
                    resultStr =  (String)mMethodGetAttention.invoke(mVivoCameraManager);
                }
            } else if(TYPE_DISTANCE_DETECTION == type){
                if(mMethodGetDistance == null) {
                    GarriVikLog.error(TAG, "not find method GetDistance ");
                } else {
                    resultStr =  (String)mMethodGetDistance.invoke(mVivoCameraManager);
                }
            } else {
                // Face type and any unrecognized type land here.
                if(mMethodGetBestFace == null) {
                    GarriVikLog.error(TAG, "not find method GetBestFace ");
                } else {
                    resultStr =  (String)mMethodGetBestFace.invoke(mVivoCameraManager);
                }
            }

            // Empty results from a missing getter skip parsing. The raw string, or "" when no
            // getter ran or the invocation failed, is returned either way.
            if(!TextUtils.isEmpty(resultStr)) {
                parseStringByType(resultStr, type);
            }

        } catch (IllegalAccessException | InvocationTargetException e) {
            GarriVikLog.error(TAG, "getInfo IllegalAccessException or InvocationTargetException type = " + type);
        }
        return resultStr;
    }
    public void setSensor2M(){
        try {
            GarriVikLog.error(TAG, "enter setSensor2M");
            // If the setter is missing, this call only retries the lookup and sends nothing; a
            // later call sends the value.
            if(mMethodSetValue == null) {
                initCameraService();
            } else {
                mMethodSetValue.invoke(mVivoCameraManager, TagReducePower,1);
            }

        } catch (IllegalAccessException | InvocationTargetException e) {
            GarriVikLog.error(TAG, "setValue IllegalAccessException or InvocationTargetException");
        }
    }

    public void setValue(int value){
        try {
            GarriVikLog.error(TAG, "enter setValue value = " + value);
            // As in setSensor2M, a missing setter means this call only retries the lookup without
            // sending the value.
            if(mMethodSetValue == null) {
                initCameraService();
            } else {
                mMethodSetValue.invoke(mVivoCameraManager, TagEnableExtremelySDK,value);
            }
            // isTired follows the value whether or not the setter ran: 0 clears it, and any other
            // value, such as 1 or −1, sets it. Timers restart in both cases.
            if(value == 0){
                SceneDetectionUtils.isTired = false;
            } else {
                SceneDetectionUtils.isTired = true;
            }
            SceneDetectionUtils.resetTimers();
        } catch (IllegalAccessException | InvocationTargetException e) {
            GarriVikLog.error(TAG, "setValue IllegalAccessException or InvocationTargetException");
        }
    }
}
