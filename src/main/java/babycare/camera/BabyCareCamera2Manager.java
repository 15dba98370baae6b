/*
 * Runs a front-camera monitoring loop. After a delayed start it picks the first front-facing (or
 * unknown-facing) camera, then polls HAL data on a Handler and opens the camera only when
 * SceneDetectionUtils judges a reading not normal. Once the camera is open, frames from a 640x480
 * YUV reader go to a worker executor and feed distance, posture, fatigue and face checks, each
 * rate-limited by its own timestamp. Open, session setup and HAL polling run on the Handler's
 * looper, while closing and SDK release run on the worker executor. cameraBusy and cameraDevice
 * together keep the HAL poll from reopening a camera that is open or still opening.
 */
package babycare.camera;

import android.Manifest;
import android.content.Context;
import android.content.pm.PackageManager;
import android.graphics.ImageFormat;
import android.hardware.camera2.CameraCaptureSession;
import android.hardware.camera2.CameraCharacteristics;
import android.hardware.camera2.CameraDevice;
import android.hardware.camera2.CameraManager;
import android.hardware.camera2.CaptureRequest;
import android.hardware.camera2.params.StreamConfigurationMap;
import android.media.ImageReader;
import android.os.Handler;
import android.os.Looper;
import android.provider.Settings;
import android.text.TextUtils;
import android.util.Range;

import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;

import app.remind.RemindManager;
import app.tracking.HealthRemindManager;

import com.renlario.anccar.sdk.AncCarImage;
import com.renlario.anccar.sdk.Lite;
import com.vivo.garrivik.local.detection.BabyCareCameraService;
import com.vivo.familycare.local.gaze.AppGazeMonitor;
import com.vivo.garrivik.local.jigan.JiGanAppDetectionManager;
import com.vivo.garrivik.local.jigan.JiGanHalDetectionManager;
import com.vivo.garrivik.local.utils.DeviceUtils;
import com.vivo.garrivik.local.utils.FaqConfigProvider;
import com.vivo.garrivik.local.utils.GarriVikLog;
import com.vivo.garrivik.local.utils.ThreadUtils;
import com.vivo.garrivik.local.utils.TimeManagerUtils;

import java.util.Arrays;

import scene.CameraUtils;
import scene.SceneDetectionUtils;

/**
 * 使用前置摄像头采集画面，进行距离、坐姿、疲劳和人脸相关检测
 */
public class BabyCareCamera2Manager {

    private static final String TAG = "JG.BabyCareCamera2Manager";
    private static final int PREVIEW_WIDTH = 640;
    private static final int PREVIEW_HEIGHT = 480;
    /**
     * Id of the first qualifying camera found by setUpCamera; while it is null or empty,
     * openCamera does nothing.
     */
    private String cameraId;
    private CameraManager cameraManager;
    private CameraDevice cameraDevice;
    private CaptureRequest.Builder captureRequestBuilder;
    private CameraCaptureSession captureSession;
    private ImageReader imageReader;
    private Handler handler;
    /**
     * Set once openCamera has issued its asynchronous request and cleared by onOpened,
     * onDisconnected or onError; releaseCamera also sets it.
     */
    private boolean cameraBusy = false;

    /**
     * Sensor rotation in degrees read in setUpCamera; processFrame passes it to
     * CameraUtils.getCameraDegree to get the orientation handed to every detector.
     */
    int sensorOrientation = 0;

    /**
     * Only stores the context and schedules the delayed start; the camera is looked up ten seconds
     * later on this thread's looper.
     */
    public BabyCareCamera2Manager(Context context) {
        GarriVikLog.verbose(TAG, "init");
        this.context = context;
        initHandler();
    }

    /**
     * Receives device events on handler, which openCamera passes as the callback handler.
     */
    private CameraDevice.StateCallback stateCallback = new CameraDevice.StateCallback() {
        @Override
        public void onOpened(@NonNull CameraDevice camera) {
            GarriVikLog.verbose(TAG, "onOpened");
            // If the service is no longer wanted, the service stops and the opened device is closed
            // instead of being stored or configured.
            if (!HealthRemindManager.getInstance().cameraServiceStarted) {
                GarriVikLog.verbose(TAG, "onOpened isCameraServiceStarted = false");
                camera.close();
                if (context instanceof BabyCareCameraService) {
                    GarriVikLog.verbose(TAG, "onOpened stopSelf");
                    ((BabyCareCameraService) context).stopSelf();
                }
                return;
            }
            FaqConfigProvider.getInstance().setPadJiGanState(JiGanAppDetectionManager.isInitJiGanSdk, true);
            // Storing the device makes openCamera return early and keeps dealHalDetection backing
            // off until closeCameraRunnable nulls it again.
            cameraDevice = camera;
            cameraOpenedConfig();
            takePreview();
        }

        @Override
        public void onDisconnected(@NonNull CameraDevice camera) {
            GarriVikLog.verbose(TAG, "onDisconnected");
            // Both cameraBusy and cameraDevice must be clear before dealHalDetection resumes
            // polling, so this alone is not enough until the queued close runs.
            cameraBusy = false;
            closeCamera();
        }

        @Override
        public void onError(@NonNull CameraDevice camera, int error) {
            GarriVikLog.verbose(TAG, "onError");
            cameraBusy = false;
            closeCamera();
        }

        @Override
        public void onClosed(CameraDevice camera) {
            super.onClosed(camera);
            GarriVikLog.verbose(TAG, "onClosed");
            // Runs only after the device has really closed, so the pad state and detection state
            // are reset then, not when closeCamera is requested.
            FaqConfigProvider.getInstance().setPadJiGanState(JiGanAppDetectionManager.isInitJiGanSdk, false);
            JiGanAppDetectionManager.resetState();
        }
    };
    /**
     * Each dealHalDetection run re-posts this same runnable, which forms the polling loop;
     * clearing the handler in releaseCamera ends it.
     */
    private Runnable dealHalRunnable = new Runnable() {
        @Override
        public void run() {
            dealHalDetection();
        }
    };
    /**
     * Fires ten seconds after construction; the first HAL poll follows five seconds after the
     * camera lookup and open attempt.
     */
    private Runnable initCameraRunnable = new Runnable() {
        @Override
        public void run() {
            GarriVikLog.verbose(TAG, "Runnable initCameraRunnable");
            initCameraConfig();
            handler.postDelayed(dealHalRunnable, 5000);
        }
    };
    /**
     * Runs on the worker executor; until isInitJiGanSdk is true, the image listener drops every
     * frame.
     */
    private Runnable initSdkRunnable = new Runnable() {
        @Override
        public void run() {
            if (!JiGanAppDetectionManager.isInitJiGanSdk)  {
                GarriVikLog.verbose(TAG, "cameraOpenedConfig initJiGanSdk");
                JiGanAppDetectionManager.initJiGanSdk(context);
                Lite.getInstance().prepare(Lite.ANCULKPowerMode.MG_UNLOCK_POWER_LOW);
            }
        }
    };
    /**
     * Runs on the worker executor rather than on handler, so it still executes after releaseCamera
     * empties the handler queue. The SDK is released even when no device is held, for example
     * after a failed open.
     */
    private Runnable closeCameraRunnable = new Runnable() {
        @Override
        public void run() {
            if (cameraDevice != null) {
                GarriVikLog.verbose(TAG, "closeCamera CameraDevice not null");
                setGarriVikUseCameraFlag(false);
                cameraDevice.close();
                cameraDevice = null;
            }
            releaseJigan();
        }
    };
    private Context context;

    /**
     * Opens asynchronously; the device is only usable from stateCallback.onOpened. Skips when a
     * device is already held, the screen is off, the permission is missing, no camera id was found
     * or the process is not running for the current user; only the first two cases are logged.
     */
    private void openCamera() {
        GarriVikLog.verbose(TAG, "openCamera");
        if (cameraDevice != null) {
            GarriVikLog.verbose(TAG, "openCamera mCameraDevice != null");
            return;
        }
        if (!TimeManagerUtils.isScreenOn(context)) {
            GarriVikLog.verbose(TAG, "openCamera screen is off ");
            return;
        }
        try {
            if (ContextCompat.checkSelfPermission(context, Manifest.permission.CAMERA) == PackageManager.PERMISSION_GRANTED) {
                if (!TextUtils.isEmpty(cameraId) && DeviceUtils.isRunInCurrentUser()) {
                    cameraManager.openCamera(cameraId, stateCallback, handler);
                    // Set after the call returns, so an exception thrown by openCamera leaves
                    // cameraBusy unchanged.
                    cameraBusy = true;
                }
            }
        } catch (Exception e) {
            GarriVikLog.verbose(TAG, "openCamera CameraAccessException");
            closeCamera();
        }
    }

    /**
     * Tears down the SDK and marks it uninitialised, so frames are dropped until initSdkRunnable
     * runs again after the next open. A remind view is dismissed only for a non-negative current
     * type other than 10.
     */
    private void releaseJigan() {
        GarriVikLog.verbose(TAG, "releaseJigan");
        Lite.getInstance().reset();
        Lite.getInstance().release();
        JiGanAppDetectionManager.isInitJiGanSdk = false;
        int showType = RemindManager.getInstance().getCurrentRemindType();
        GarriVikLog.verbose(TAG, "closeCamera currentShowType ： " + showType);
        if (showType > -1) {
            if (showType != 10) {
                SceneDetectionUtils.dismissRemindView(showType);
            }
        }
        GarriVikLog.verbose(TAG, "releaseJigan over");
    }

    private void setUpCamera() {
        GarriVikLog.verbose(TAG, "setUpCamera");
        cameraManager = (CameraManager) context.getSystemService(Context.CAMERA_SERVICE);
        // These fields are static, so the special-pad cadence (five HAL indices, 200 ms interval)
        // persists for any later instance in the process.
        if (DeviceUtils.isSpecialPad()) {
            detectionCycle = 4;
            detectIntervalMs = 200;
        }
        try {
            for (String cameraId : cameraManager.getCameraIdList()) {
                CameraCharacteristics characteristics = cameraManager.getCameraCharacteristics(cameraId);
                Integer facing = characteristics.get(CameraCharacteristics.LENS_FACING);
                // A camera whose facing is null is accepted along with front ones; the loop stops
                // at the first one that also has a stream configuration map.
                if (facing != null && facing != CameraCharacteristics.LENS_FACING_FRONT) {
                    continue;
                }
                StreamConfigurationMap map = characteristics.get(CameraCharacteristics.SCALER_STREAM_CONFIGURATION_MAP);
                if (map == null) {
                    GarriVikLog.error(TAG, "mCameraId not found mCameraId = " + this.cameraId);
                    continue;
                }
                // The reader exists before the id is stored, so takePreview can target its surface
                // once a camera is chosen.
                setupImageReader();
                this.cameraId = cameraId;
                try {
                    CameraCharacteristics characteristics2 = cameraManager.getCameraCharacteristics(cameraId);
                    // A missing orientation value fails unboxing and lands in the catch below,
                    // which schedules closeCamera while cameraId stays set.
                    sensorOrientation = characteristics2.get(CameraCharacteristics.SENSOR_ORIENTATION);
                    GarriVikLog.verbose(TAG, " sensorOrientation = " + sensorOrientation);
                    // takePreview uses the first entry; if this stays null, fpsRanges[0] throws
                    // inside takePreview and its catch closes the camera.
                    fpsRanges = characteristics2.get(CameraCharacteristics.CONTROL_AE_AVAILABLE_TARGET_FPS_RANGES);
                    GarriVikLog.verbose(TAG, "SYNC_MAX_LATENCY_PER_FRAME_CONTROL: " + Arrays.toString(fpsRanges));
                } catch (Exception e) {
                    GarriVikLog.error(TAG, "fpsRanges get error ");
                    closeCamera();
                }
                GarriVikLog.verbose(TAG, "mCameraId = " + this.cameraId);
                break;
            }
        } catch (Exception e) {
            GarriVikLog.verbose(TAG, "setUpCamera CameraAccessException");
            closeCamera();
        }
    }

    private void setupImageReader() {
        GarriVikLog.verbose(TAG, "setupImageReader");
        // With maxImages of 1 the reader holds at most one acquired image at a time.
        imageReader = ImageReader.newInstance(PREVIEW_WIDTH, PREVIEW_HEIGHT, ImageFormat.YUV_420_888, 1);
        imageReader.setOnImageAvailableListener(new ImageReader.OnImageAvailableListener() {
            @Override
            public void onImageAvailable(ImageReader reader) {
                // Conversion and detection run on the worker executor, off the handler thread that
                // also drives the HAL poll.
                ThreadUtils.getWorkExecutor().execute(new Runnable() {
                    @Override
                    public void run() {
                        // The image is acquired and converted before the screen and SDK checks, so
                        // frames that are then dropped are still taken off the reader.
                        byte[] data = CameraUtils.imageToYuv(reader.acquireNextImage(), 2);
                        boolean isScreenOn = TimeManagerUtils.isScreenOn(context);
                        if (!isScreenOn) {
                            GarriVikLog.verbose(TAG, "isScreenOn = " + isScreenOn);
                            if (context instanceof BabyCareCameraService) {
                                GarriVikLog.verbose(TAG, "setupImageReader stopSelf");
                                ((BabyCareCameraService) context).stopSelf();
                            }
                            return;
                        }

                        if (!JiGanAppDetectionManager.isInitJiGanSdk) {
                            GarriVikLog.verbose(TAG, "isInitJiGanSdk = " + JiGanAppDetectionManager.isInitJiGanSdk);
                            return;
                        }

                        // Wall-clock milliseconds; every rate limit in the detection methods
                        // compares against this value.
                        long timeStamp = System.currentTimeMillis();
                        processFrame(data, timeStamp);
                    }
                });
            }
        }, handler);
    }

    /**
     * Builds a preview request whose only output is the reader surface and starts it repeating,
     * with no capture callback, once the session is configured; each failure path goes through
     * closeCamera.
     */
    private void takePreview() {
        GarriVikLog.verbose(TAG, "takePreview");
        try {
            captureRequestBuilder = cameraDevice.createCaptureRequest(CameraDevice.TEMPLATE_PREVIEW);
            captureRequestBuilder.set(CaptureRequest.CONTROL_AE_TARGET_FPS_RANGE, fpsRanges[0]);
            captureRequestBuilder.addTarget(imageReader.getSurface());
            cameraDevice.createCaptureSession(Arrays.asList(imageReader.getSurface()), new CameraCaptureSession.StateCallback() {
                @Override
                public void onConfigured(@NonNull CameraCaptureSession session) {
                    GarriVikLog.verbose(TAG, "onConfigured");
                    try {
                        CaptureRequest captureRequest = captureRequestBuilder.build();
                        captureSession = session;
                        captureSession.setRepeatingRequest(captureRequest, null, handler);
                    } catch (Exception e) {
                        GarriVikLog.error(TAG, "setRepeatingRequest error" + e.getMessage());
                        closeCamera();
                    }
                }

                @Override
                public void onConfigureFailed(@NonNull CameraCaptureSession session) {
                    GarriVikLog.verbose(TAG, "onConfigureFailed");
                    closeCamera();
                }
            }, handler);
        } catch (Exception e) {
            GarriVikLog.error(TAG, "createCaptureSession error" + e.getMessage());
            closeCamera();
        }
    }

    /**
     * Resetting the posture, fatigue and face timestamps to now makes each first run wait for its
     * own interval; lastDistanceTime keeps its old value, so after a long gap the first frame runs
     * the distance check at once. Clearing cameraBusy leaves cameraDevice as the only bar to the
     * HAL poll while the camera is open.
     */
    private void cameraOpenedConfig() {
        GarriVikLog.verbose(TAG, "cameraOpenedConfig");
        ThreadUtils.getWorkExecutor().execute(initSdkRunnable);
        long currentTime = System.currentTimeMillis();
        lastTiredTime = currentTime;
        lastPostureTime = currentTime;
        lastFaceTime = currentTime;
        faceCheckCount = 0;
        cameraBusy = false;
        setGarriVikUseCameraFlag(true);
    }

    /**
     * Only queues the close; cameraDevice stays non-null until closeCameraRunnable runs on the
     * worker executor.
     */
    private void closeCamera() {
        GarriVikLog.verbose(TAG, "closeCamera");
        ThreadUtils.getWorkExecutor().execute(closeCameraRunnable);
    }

    /**
     * Public teardown: drops the reader and session, queues the device close, then empties and
     * drops the handler so neither the delayed start nor the HAL poll runs again. closeCamera is
     * queued on the worker executor, which removeCallbacksAndMessages does not touch.
     */
    public void releaseCamera() {
        GarriVikLog.verbose(TAG, "releaseCamera");
        if (captureRequestBuilder != null) {
            captureRequestBuilder.removeTarget(imageReader.getSurface());
            captureRequestBuilder = null;
        }

        if (imageReader != null) {
            if (imageReader.getSurface() != null) {
                imageReader.getSurface().release();
            }
            imageReader.close();
            imageReader = null;
        }
        if (captureSession != null) {
            try {
                if (captureSession.isReprocessable()) {
                    captureSession.stopRepeating();
                    captureSession.abortCaptures();
                }
            } catch (Exception e) {
                GarriVikLog.error(TAG, "release mCameraCaptureSession error");
            }
            captureSession = null;
        }

        cameraBusy = true;
        closeCamera();

        if (handler != null) {
            handler.removeCallbacksAndMessages(null);
            handler = null;
        }
        cameraManager = null;
        stateCallback = null;
        GarriVikLog.verbose(TAG, "releaseCamera over");
    }

    /**
     * Highest HAL index polled: cycleIndex runs through 0..detectionCycle inclusive, so 3 gives
     * four indices and the special-pad value 4 gives five.
     */
    private static int detectionCycle = 3;
    /**
     * Delay between HAL polls while readings stay normal.
     */
    private static long detectIntervalMs = 250;
    /**
     * True once setValue(1) has been sent; cleared when a not-normal reading triggers openCamera.
     */
    private boolean halRemindSent = false;
    private int cycleIndex = 0;
    /**
     * One step of the HAL polling loop, which always re-posts itself: after five minutes while a
     * camera is open or opening, after ten seconds right after sending setValue(1), after five
     * minutes once a not-normal reading triggers openCamera, and otherwise after detectIntervalMs.
     */
    private void dealHalDetection() {
        if (cameraBusy || cameraDevice != null) {
            GarriVikLog.verbose(TAG, "dealHalDetection OPEN_CAMERA_DURATION");
            handler.postDelayed(dealHalRunnable,OPEN_CAMERA_DURATION);
            return;
        }

        // setValue(1) goes out only while the foreground app needs reminding; otherwise the poll
        // goes straight to reading HAL data.
        boolean currentAppNeedRemind = !AppGazeMonitor.getInstance().currentAppNoNeedRemind();

        if (!halRemindSent && currentAppNeedRemind) {
            GarriVikLog.verbose(TAG, "dealHalDetection setValue(1) currentAppNeedRemind : " + currentAppNeedRemind);
            halRemindSent = true;
            JiGanHalDetectionManager.getInstance().setValue(1);
            handler.postDelayed(dealHalRunnable, 10000);
            return;
        }

        // With detectionCycle 3 and cycleIndex starting at 0, the indices read are 1, 2, 3, 0, 1
        // and so on, so the first poll never reads index 0.
        if (cycleIndex == detectionCycle) {
            cycleIndex = 0;
        }else{
            cycleIndex ++;
        }

        String hals = JiGanHalDetectionManager.getInstance().getInfo(cycleIndex);
        boolean isNormal = SceneDetectionUtils.isNormalHalData(hals);
        if (!isNormal) {
            GarriVikLog.verbose(TAG, "dealHalDetection reset");
            // openCamera sets cameraBusy once the asynchronous open request is made, and it stays
            // true until onOpened, onDisconnected or onError clears it. Until then the poll backs
            // off in 5-minute steps.
            openCamera();
            halRemindSent = false;
            // Clearing halRemindSent together with setValue(0) lets a later poll send setValue(1)
            // again.
            JiGanHalDetectionManager.getInstance().setValue(0);
            handler.postDelayed(dealHalRunnable, OPEN_CAMERA_DURATION);
        }else {
            handler.postDelayed(dealHalRunnable, detectIntervalMs);
        }
    }

    /**
     * Counts sampled face checks within a 300-sample cycle; reset to 0 each time the camera opens.
     */
    private int faceCheckCount = 0;
    private long lastDistanceTime = 0L;
    private long lastPostureTime = 0L;
    private long lastTiredTime = 0L;
    private long lastFaceTime = 0L;
    /**
     * Whether the current three-minute fatigue window is active; it flips at each window end and
     * is not reset when the camera reopens.
     */
    private boolean tiredFlag = true;

    /**
     * Runs all four checks on each delivered frame in a fixed order; each one decides from its own
     * timestamp whether to work. The distance check gets the raw bytes, while the others share one
     * AncCarImage.
     */
    private void processFrame(byte[] data, long timeStamp) {
        int orientation = CameraUtils.getCameraDegree(context, sensorOrientation);
        AncCarImage image = new AncCarImage(data, PREVIEW_WIDTH, PREVIEW_HEIGHT, orientation);
        distanceDetection(data, PREVIEW_WIDTH, PREVIEW_HEIGHT, orientation, timeStamp);
        checkPosture(image, timeStamp);
        checkTired(image, timeStamp);
        handleFaceDetection(image, timeStamp);
    }

    /**
     * Samples at most once per 200 ms. Samples 1 to 99 run face detection and, when a face is
     * found, devoteDetection; samples 100 to 300 only count. The next frame resets the count
     * without sampling, so each cycle lasts over 60 s, with detection during roughly its first 20
     * s.
     */
    private void handleFaceDetection(AncCarImage image, long timeStamp) {
        if (faceCheckCount < 300) {
            if (timeStamp - lastFaceTime > 200) {
                lastFaceTime = timeStamp;
                faceCheckCount++;
                if (faceCheckCount < 100 && JiGanAppDetectionManager.detectionFaceExist(context, image, timeStamp))
                    JiGanAppDetectionManager.devoteDetection(context);
            }
        } else {
            faceCheckCount = 0;
        }
    }

    /**
     * Special pads only. Runs at most once per 200 ms while SceneDetectionUtils.distanceCount is
     * positive and at most once per 5 s otherwise; a fresh ten-element array is passed each time
     * and is not read here.
     */
    private void distanceDetection(byte[] data, int width, int height, int orientation, long timeStamp) {
        if (!DeviceUtils.isSpecialPad()) {
            return;
        }
        if (SceneDetectionUtils.distanceCount > 0) {
            if (timeStamp - lastDistanceTime > 200) {
                lastDistanceTime = timeStamp;
                JiGanAppDetectionManager.distanceDetection(data, width, height, orientation, new float[10]);
            }
        } else {
            if (timeStamp - lastDistanceTime > 5000) {
                lastDistanceTime = timeStamp;
                JiGanAppDetectionManager.distanceDetection(data, width, height, orientation, new float[10]);
            }
        }

    }

    /**
     * Same 200 ms or 5 s cadence as distance, keyed on postureCount, but on every device; posture
     * detection runs only when a face is found in this image.
     */
    private void checkPosture(AncCarImage image, long timeStamp) {
        if (SceneDetectionUtils.postureCount > 0) {
            if (timeStamp - lastPostureTime > 200) {
                lastPostureTime = timeStamp;
                if (JiGanAppDetectionManager.detectionFaceExist(context, image, timeStamp))
                    JiGanAppDetectionManager.postureDetection();
            }
        } else {
            if (timeStamp - lastPostureTime > 5000) {
                lastPostureTime = timeStamp;
                if (JiGanAppDetectionManager.detectionFaceExist(context, image, timeStamp))
                    JiGanAppDetectionManager.postureDetection();
            }
        }
    }

    /**
     * Alternates three-minute windows: in an active one every frame with a face runs tired
     * detection, with no per-frame rate limit, and in an inactive one nothing runs. The frame
     * ending a window only flips the flag and restarts the timer: opened at t=0 with tiredFlag
     * true, detection runs until 180 s, pauses until 360 s, then resumes.
     */
    private void checkTired(AncCarImage image, long timeStamp) {
        if (timeStamp - lastTiredTime < 180000) {
            if (tiredFlag && JiGanAppDetectionManager.detectionFaceExist(context, image, timeStamp)) {
                JiGanAppDetectionManager.tiredDetection(context);
            }
        } else {
            tiredFlag = !tiredFlag;
            lastTiredTime = timeStamp;
        }
    }

    /**
     * The lookup must come first, since openCamera needs cameraManager and cameraId from
     * setUpCamera.
     */
    private void initCameraConfig() {
        GarriVikLog.verbose(TAG, "initCameraConfig");
        setUpCamera();
        openCamera();
    }

    /**
     * Five minutes in milliseconds: the poll back-off used while a camera is open or opening and
     * right after a not-normal reading.
     */
    private static final int OPEN_CAMERA_DURATION = 5 * 60 * 1000;

    private void initHandler() {
        GarriVikLog.verbose(TAG, "initHandler");
        // Looper.myLooper() binds the delayed start, HAL polling, camera callbacks and
        // image-available events to the looper of the constructing thread.
        handler = new Handler(Looper.myLooper());
        handler.postDelayed(initCameraRunnable, 10000);
    }

    /**
     * Static, so it holds whatever the most recent setUpCamera read, across instances.
     */
    private static Range<Integer>[] fpsRanges;

    /**
     * Writes 1 or 0 to a Settings.Secure key; the previous value is read only for the log. Returns
     * the putInt result, or false if either call throws, in which case the logged previous value
     * may still be 0.
     */
    public boolean setGarriVikUseCameraFlag(boolean enable) {
        boolean result = false;
        int value = 0;
        try {
            value = Settings.Secure.getInt(context.getContentResolver(), "familt_care_use_camera_flag", 0);
            result = Settings.Secure.putInt(context.getContentResolver(), "familt_care_use_camera_flag", enable ? 1 : 0);
        } catch (Exception e) {
            GarriVikLog.error(TAG, "setGarriVikUseCameraFlag e " + e);
        }
        GarriVikLog.verbose(TAG, "setGarriVikUseCameraFlag“ value: " + value + ", enable:" + enable + " result:" + result);
        return result;
    }
}
