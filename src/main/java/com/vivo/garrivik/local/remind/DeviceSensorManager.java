package com.vivo.garrivik.local.remind;

import android.content.Context;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;
import android.os.SystemClock;

import com.vivo.garrivik.local.utils.GarriVikLogger;
import com.vivo.garrivik.local.utils.ThreadUtils;

/**
 * Sensor side of the eye-care reminders. The light sensor raises the low-light remind (type 1)
 * once the light stays below LOW_LIGHT_LUX for LOW_LIGHT_DURATION_MS, and drops it when the light
 * is back above BRIGHT_LIGHT_LUX. The step detector raises the walk remind (type 2) after
 * WALK_STEPS steps within WALK_WINDOW_MS, and drops it after WALK_WINDOW_MS without a step.
 */
public class DeviceSensorManager {
    private static final String TAG = "DeviceSensorManager";
    private static final float LOW_LIGHT_LUX = 10f;
    private static final float BRIGHT_LIGHT_LUX = 30f;
    private static final long LOW_LIGHT_DURATION_MS = 5000L;
    private static final int WALK_STEPS = 10;
    private static final long WALK_WINDOW_MS = 10000L;

    private final SensorManager sensorManager;
    private boolean lightRegistered = false;
    private boolean walkRegistered = false;
    private long lowLightSince = 0;
    private long walkWindowStart = 0;
    private long lastStepTime = 0;
    private int walkSteps = 0;

    private final SensorEventListener lightListener = new SensorEventListener() {
        @Override
        public void onSensorChanged(SensorEvent event) {
            onLight(event.values[0]);
        }

        @Override
        public void onAccuracyChanged(Sensor sensor, int accuracy) {
        }
    };

    private final SensorEventListener walkListener = new SensorEventListener() {
        @Override
        public void onSensorChanged(SensorEvent event) {
            onStep();
        }

        @Override
        public void onAccuracyChanged(Sensor sensor, int accuracy) {
        }
    };

    /** Runs WALK_WINDOW_MS after the last step: the walk has ended, so its remind goes away. */
    private final Runnable walkEndCheck = new Runnable() {
        @Override
        public void run() {
            RemindManager.getInstance().dismissRemindActivity(2);
        }
    };

    public DeviceSensorManager(Context context) {
        this.sensorManager = (SensorManager) context.getSystemService(Context.SENSOR_SERVICE);
    }

    public void registerLightListener() {
        if (lightRegistered || sensorManager == null) {
            return;
        }
        Sensor sensor = sensorManager.getDefaultSensor(Sensor.TYPE_LIGHT);
        if (sensor == null) {
            GarriVikLogger.debug(TAG, "no light sensor");
            return;
        }
        lowLightSince = 0;
        lightRegistered = sensorManager.registerListener(lightListener, sensor, SensorManager.SENSOR_DELAY_NORMAL);
    }

    public void unregisterLightListener() {
        if (lightRegistered && sensorManager != null) {
            sensorManager.unregisterListener(lightListener);
        }
        lightRegistered = false;
        lowLightSince = 0;
    }

    public void registerWalkListener() {
        if (walkRegistered || sensorManager == null) {
            return;
        }
        Sensor sensor = sensorManager.getDefaultSensor(Sensor.TYPE_STEP_DETECTOR);
        if (sensor == null) {
            GarriVikLogger.debug(TAG, "no step detector");
            return;
        }
        walkSteps = 0;
        walkWindowStart = 0;
        walkRegistered = sensorManager.registerListener(walkListener, sensor, SensorManager.SENSOR_DELAY_NORMAL);
    }

    public void unregisterWalkListener() {
        if (walkRegistered && sensorManager != null) {
            sensorManager.unregisterListener(walkListener);
        }
        walkRegistered = false;
        walkSteps = 0;
    }

    void onLight(float lux) {
        RemindManager manager = RemindManager.getInstance();
        long now = SystemClock.elapsedRealtime();
        if (lux < LOW_LIGHT_LUX) {
            if (lowLightSince == 0) {
                lowLightSince = now;
            } else if (now - lowLightSince >= LOW_LIGHT_DURATION_MS && manager.getShowType() != 1) {
                GarriVikLogger.debug(TAG, "low light " + lux);
                manager.startRemindActivity(1);
            }
        } else {
            lowLightSince = 0;
            if (lux > BRIGHT_LIGHT_LUX && manager.getShowType() == 1) {
                manager.dismissRemindActivity(1);
            }
        }
    }

    void onStep() {
        RemindManager manager = RemindManager.getInstance();
        long now = SystemClock.elapsedRealtime();
        if (walkWindowStart == 0 || now - lastStepTime > WALK_WINDOW_MS) {
            // A pause longer than the window ends the walk: its remind goes away.
            if (manager.getShowType() == 2) {
                manager.dismissRemindActivity(2);
            }
            walkWindowStart = now;
            walkSteps = 0;
        }
        lastStepTime = now;
        ThreadUtils.getMainHandler().removeCallbacks(walkEndCheck);
        ThreadUtils.getMainHandler().postDelayed(walkEndCheck, WALK_WINDOW_MS);
        walkSteps++;
        if (walkSteps >= WALK_STEPS && now - walkWindowStart <= WALK_WINDOW_MS && manager.getShowType() != 2) {
            GarriVikLogger.debug(TAG, "walking, steps " + walkSteps);
            manager.startRemindActivity(2);
        }
        if (now - walkWindowStart > WALK_WINDOW_MS) {
            walkWindowStart = now;
            walkSteps = 0;
        }
    }
}
