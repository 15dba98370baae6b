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

/**
 * Watches the proximity sensor for the too-close reminder (type 20): when the face stays nearer
 * than the sensor's near range for 10 seconds the reminder is shown, and it goes when the face
 * moves away.
 */
public class DistanceSensorManager {
    private static final String TAG = "FCDistanceSensor";
    private static final int REMIND_TYPE = 20;
    private static final long NEAR_DURATION = 10000L;
    private static final DistanceSensorManager INSTANCE = new DistanceSensorManager();

    private final Handler handler = new Handler(Looper.getMainLooper());
    private boolean registered;
    private boolean near;

    private final Runnable nearRunnable = new Runnable() {
        @Override
        public void run() {
            if (near && RemindManager.getInstance().getCurrentRemindType() != REMIND_TYPE) {
                boolean result = RemindManager.getInstance().showRemindView(REMIND_TYPE, false);
                GarriVikLog.verbose(TAG, "show distance remind result = " + result);
            }
        }
    };

    private final SensorEventListener listener = new SensorEventListener() {
        @Override
        public void onSensorChanged(SensorEvent event) {
            float distance = event.values[0];
            boolean isNear = distance < event.sensor.getMaximumRange() && distance < 5f;
            if (isNear && !near) {
                near = true;
                handler.postDelayed(nearRunnable, NEAR_DURATION);
            } else if (!isNear && near) {
                near = false;
                handler.removeCallbacks(nearRunnable);
                if (RemindManager.getInstance().getCurrentRemindType() == REMIND_TYPE) {
                    RemindManager.getInstance().hideRemindView(REMIND_TYPE);
                }
            }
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
        near = false;
        handler.removeCallbacks(nearRunnable);
    }
}
