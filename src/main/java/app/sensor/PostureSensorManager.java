package app.sensor;

import android.content.Context;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;
import android.os.Handler;
import android.os.Looper;

import com.vivo.garrivik.local.CommonAppFeature;
import com.vivo.garrivik.local.utils.GarriVikLog;

import app.remind.RemindManager;
import app.tracking.HealthRemindManager;

/**
 * Watches the posture sensors for the lying reminder (type 30: the screen faces down, as when the
 * phone is held above the face, for 10 seconds) and the walking reminder (type 50: more than ten
 * steps within 10 seconds).
 */
public class PostureSensorManager {
    private static final String TAG = "FCPostureSensor";
    private static final int TYPE_LYING = 30;
    private static final int TYPE_WALK = 50;
    private static final long HOLD_DURATION = 10000L;
    private static final int WALK_STEPS = 10;
    private static final PostureSensorManager INSTANCE = new PostureSensorManager();

    private final Handler handler = new Handler(Looper.getMainLooper());
    private boolean registered;
    private boolean lying;
    private final long[] stepTimes = new long[WALK_STEPS];
    private int stepIndex;

    private final Runnable lyingRunnable = new Runnable() {
        @Override
        public void run() {
            if (lying) {
                show(TYPE_LYING);
            }
        }
    };

    private final SensorEventListener listener = new SensorEventListener() {
        @Override
        public void onSensorChanged(SensorEvent event) {
            if (event.sensor.getType() == Sensor.TYPE_ACCELEROMETER) {
                onGravity(event.values[2]);
            } else if (event.sensor.getType() == Sensor.TYPE_STEP_DETECTOR) {
                onStep(System.currentTimeMillis());
            }
        }

        @Override
        public void onAccuracyChanged(Sensor sensor, int accuracy) {
        }
    };

    private PostureSensorManager() {
    }

    public static PostureSensorManager getInstance() {
        return INSTANCE;
    }

    private void onGravity(float z) {
        boolean isLying = z < -7f && HealthRemindManager.getInstance().isLyingRemindOn();
        if (isLying && !lying) {
            lying = true;
            handler.postDelayed(lyingRunnable, HOLD_DURATION);
        } else if (!isLying && lying) {
            lying = false;
            handler.removeCallbacks(lyingRunnable);
            hide(TYPE_LYING);
        }
    }

    private void onStep(long time) {
        if (!HealthRemindManager.getInstance().isWalkRemindOn()) {
            return;
        }
        stepTimes[stepIndex] = time;
        stepIndex = (stepIndex + 1) % WALK_STEPS;
        // The slot now at stepIndex holds the oldest of the last WALK_STEPS steps.
        long oldest = stepTimes[stepIndex];
        if (oldest > 0 && time - oldest <= HOLD_DURATION) {
            show(TYPE_WALK);
        }
    }

    private void show(int type) {
        if (RemindManager.getInstance().getCurrentRemindType() != type) {
            boolean result = RemindManager.getInstance().showRemindView(type, false);
            GarriVikLog.verbose(TAG, "show remind " + type + " result = " + result);
        }
    }

    private void hide(int type) {
        if (RemindManager.getInstance().getCurrentRemindType() == type) {
            RemindManager.getInstance().hideRemindView(type);
        }
    }

    public synchronized void registerPostureSensor() {
        if (registered) {
            return;
        }
        SensorManager sensorManager = CommonAppFeature.getInstance().getSystemService(SensorManager.class);
        if (sensorManager == null) {
            return;
        }
        Sensor accelerometer = sensorManager.getDefaultSensor(Sensor.TYPE_ACCELEROMETER);
        Sensor stepDetector = sensorManager.getDefaultSensor(Sensor.TYPE_STEP_DETECTOR);
        if (accelerometer != null) {
            registered |= sensorManager.registerListener(listener, accelerometer, SensorManager.SENSOR_DELAY_NORMAL, handler);
        }
        if (stepDetector != null) {
            registered |= sensorManager.registerListener(listener, stepDetector, SensorManager.SENSOR_DELAY_NORMAL, handler);
        }
    }

    public synchronized void unregisterPostureSensor() {
        if (!registered) {
            return;
        }
        SensorManager sensorManager = CommonAppFeature.getInstance().getSystemService(SensorManager.class);
        if (sensorManager != null) {
            sensorManager.unregisterListener(listener);
        }
        registered = false;
        lying = false;
        handler.removeCallbacks(lyingRunnable);
        java.util.Arrays.fill(stepTimes, 0L);
    }
}
