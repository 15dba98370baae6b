package app.sensor;

import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;
import android.os.Handler;
import android.os.Looper;

import com.vivo.garrivik.local.CommonAppFeature;
import com.vivo.garrivik.local.utils.GarriVikLog;

import scene.SceneDetectionUtils;
import sensor.GazeData;

/**
 * Feeds the proximity sensor into the distance check of the too-close reminder (type 20): each
 * reading goes into GazeData, and SceneDetectionUtils.dealDistanceRemind decides on the reminder,
 * checked again every second while the face stays near.
 */
public class DistanceSensorManager {
    private static final String TAG = "FCDistanceSensor";
    private static final long CHECK_INTERVAL = 1000L;
    private static final DistanceSensorManager INSTANCE = new DistanceSensorManager();

    private final Handler handler = new Handler(Looper.getMainLooper());
    private boolean registered;

    private final Runnable checkRunnable = new Runnable() {
        @Override
        public void run() {
            SceneDetectionUtils.dealDistanceRemind(System.currentTimeMillis());
            if (GazeData.getInstance().isDistanceCheckOn()) {
                handler.postDelayed(this, CHECK_INTERVAL);
            }
        }
    };

    private final SensorEventListener listener = new SensorEventListener() {
        @Override
        public void onSensorChanged(SensorEvent event) {
            float distance = event.values[0];
            onDistance(distance < event.sensor.getMaximumRange() && distance < 5f);
        }

        @Override
        public void onAccuracyChanged(Sensor sensor, int accuracy) {
        }
    };

    private DistanceSensorManager() {
    }

    public static DistanceSensorManager getInstance() {
        return INSTANCE;
    }

    private void onDistance(boolean near) {
        GazeData.getInstance().setDistanceNear(near);
        handler.removeCallbacks(checkRunnable);
        checkRunnable.run();
    }

    public synchronized void registerDistanceSensor() {
        if (registered) {
            return;
        }
        SensorManager sensorManager = CommonAppFeature.getInstance().getSystemService(SensorManager.class);
        Sensor sensor = sensorManager == null ? null : sensorManager.getDefaultSensor(Sensor.TYPE_PROXIMITY);
        if (sensor == null) {
            GarriVikLog.verbose(TAG, "no proximity sensor");
            return;
        }
        // The check starts from a normal reading, so its 10-second window begins now.
        onDistance(false);
        registered = sensorManager.registerListener(listener, sensor, SensorManager.SENSOR_DELAY_NORMAL, handler);
    }

    public synchronized void unregisterDistanceSensor() {
        if (!registered) {
            return;
        }
        SensorManager sensorManager = CommonAppFeature.getInstance().getSystemService(SensorManager.class);
        if (sensorManager != null) {
            sensorManager.unregisterListener(listener);
        }
        registered = false;
        handler.removeCallbacks(checkRunnable);
        GazeData.getInstance().setDistanceNear(false);
    }
}
