package sensor;

import android.content.Context;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;

import com.vivo.garrivik.local.CommonAppFeature;

/**
 * The latest gravity vector (m/s^2 on the device axes), kept up to date from the gravity sensor
 * once the instance is first asked for, and the screen's tilt from horizontal in degrees
 * (mCurrentGravity: 0 lying flat face up, 90 upright). All stay 0 on a device without the sensor.
 */
public final class GravitySensorData implements SensorEventListener {
    private static volatile GravitySensorData instance;

    public volatile float mCurrentGravityX;
    public volatile float mCurrentGravityY;
    public volatile float mCurrentGravityZ;
    public volatile float mCurrentGravity;

    private GravitySensorData(Context context) {
        SensorManager sensorManager = (SensorManager) context.getSystemService(Context.SENSOR_SERVICE);
        if (sensorManager != null) {
            Sensor sensor = sensorManager.getDefaultSensor(Sensor.TYPE_GRAVITY);
            if (sensor != null) {
                sensorManager.registerListener(this, sensor, SensorManager.SENSOR_DELAY_NORMAL);
            }
        }
    }

    public static GravitySensorData getInstance() {
        if (instance == null) {
            synchronized (GravitySensorData.class) {
                if (instance == null) {
                    instance = new GravitySensorData(CommonAppFeature.getInstance());
                }
            }
        }
        return instance;
    }

    @Override
    public void onSensorChanged(SensorEvent event) {
        mCurrentGravityX = event.values[0];
        mCurrentGravityY = event.values[1];
        mCurrentGravityZ = event.values[2];
        double norm = Math.sqrt(mCurrentGravityX * mCurrentGravityX + mCurrentGravityY * mCurrentGravityY
                + mCurrentGravityZ * mCurrentGravityZ);
        if (norm > 0) {
            mCurrentGravity = (float) Math.toDegrees(Math.acos(Math.max(-1.0, Math.min(1.0, mCurrentGravityZ / norm))));
        }
    }

    @Override
    public void onAccuracyChanged(Sensor sensor, int accuracy) {
    }
}
