/*
 * Watches the ambient light sensor and raises a low-light (70) or high-light (71) remind once the
 * reading has stayed outside the normal band for about ten seconds. The sensor listener moves
 * between the normal state and one active state, stamps the start time and schedules lightRunnable
 * on the main-looper handler. The runnable checks the elapsed time and asks RemindManager to show
 * the remind, retrying every ten seconds if that fails. Returning to the normal band, or
 * unregistering, cancels the pending runnable, clears the start time and hides the matching
 * remind.
 */
package app.sensor;

import android.content.Context;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;
import android.os.Handler;
import android.os.Looper;

import app.remind.RemindManager;
import app.tracking.HealthRemindManager;
import com.vivo.garrivik.local.utils.CommonUtils;
import com.vivo.garrivik.local.utils.GarriVikLog;

public class LightSensorManager {

    private final String TAG = "FCDeviceSensorManager";
    private Context context;
    private SensorManager sensorManager;
    private Handler handler;
    private boolean pendingFlag = false;
    /**
     * Start of the current out-of-band period in epoch milliseconds, or 0 when there is none; the
     * low and high cases share it.
     */
    private long lowLuxStartTime = 0;
    private boolean registered = false;

    // 0: normal, 1: low lux, 2: high lux
    private int lightState = 0;
    /**
     * True while a low or high period is in progress; it blocks a second start until the reading
     * returns to the normal band.
     */
    private boolean luxActive = false;
    private float lastLux = 0f;
    private boolean isPad;

    public LightSensorManager(Context context) {
        this.context = context.getApplicationContext();
        this.sensorManager = (SensorManager) this.context.getSystemService(Context.SENSOR_SERVICE);
        // A main-looper handler, so the delayed runnable and its remind calls run on the main
        // thread.
        this.handler = new Handler(Looper.getMainLooper());
        this.isPad = CommonUtils.isPadRom();
    }



    private Runnable lightRunnable = new Runnable() {

        public void run() {
            // lowLuxStartTime is set only when it is 0, so a retry posted by showRemind still
            // measures from the original start.
            long period = (System.currentTimeMillis() - lowLuxStartTime);
            GarriVikLog.verbose(TAG, "lightRunnable run period = " + period);
            // Example: a start at time t and a run at t+10000 give a period of 10000, which passes
            // this check with 200 ms to spare.
            if (period >= 9800) {
                // 70: low light remind, 71: high light remind
                if (lightState == 1) {
                    showRemind(70);
                } else {
                    showRemind(71);
                }
            }
        }
    };

    private void dismissRemind(int type) {
        GarriVikLog.verbose(TAG, "dismissRemind type:" + type);
        // Hides only when the displayed remind is this type, so a different remind on screen is
        // left alone.
        if (RemindManager.getInstance().getCurrentRemindType() == type) {
            GarriVikLog.verbose(TAG, "dismissFloatingWindow type:" + type);
            RemindManager.getInstance().hideRemindView(type);
        }
    }

    private void showRemind(int type) {
        int remindType = RemindManager.getInstance().getCurrentRemindType();
        // Skips only when the same remind is already visible; a different visible remind does not
        // block the call.
        if (remindType != -1 && remindType == type) {
            GarriVikLog.verbose(TAG, "want to showFloatingWindow " + type + " but some reminder flowing window is showing reminde type is = " + remindType);
            return;
        } else {
            boolean result = RemindManager.getInstance().showRemindView(type, false);
            GarriVikLog.verbose(TAG, "showSmallRemind type:" + type + ",result = " + result);
            // A failed show reposts the runnable, so it retries every ten seconds until a show
            // succeeds or the period ends.
            if (!result)
                handler.postDelayed(lightRunnable, 10000);
        }
    }

    private SensorEventListener lightListener = new SensorEventListener() {
        public void onAccuracyChanged(Sensor sensor, int accuracy) {
            GarriVikLog.verbose(TAG, "onAccuracyChanged");
        }

        @Override
        public void onSensorChanged(SensorEvent event) {
            float lux = event.values[0];
            if (!HealthRemindManager.getInstance().isLightRemindOn()) {
                unregisterLightListener();
                return;
            }
            // Logs only jumps of more than 5 lux from the previous reading, and never a zero
            // reading.
            if (Math.abs(lux - lastLux) > 5f && lux != 0f) {
                GarriVikLog.verbose(TAG, "lux : " + lux);
            }
            lastLux = lux;
            // A zero reading never starts a low period. Example: the readings 3, 4 and 50 start a
            // low period at 3, are ignored at 4 and end it at 50.
            if (!luxActive && lux != 0 && lux < 6.0f) {
                GarriVikLog.verbose(TAG, "start low lux=" + lux);
                luxActive = true;
                lightState = 1;
                if (lowLuxStartTime == 0)
                    lowLuxStartTime = System.currentTimeMillis();
                handler.postDelayed(lightRunnable, 10000);
            } else if (!luxActive && lux > 10240.0f) {
                GarriVikLog.verbose(TAG, "start high lux=" + lux);
                luxActive = true;
                lightState = 2;
                if (lowLuxStartTime == 0)
                    lowLuxStartTime = System.currentTimeMillis();
                handler.postDelayed(lightRunnable, 10000);
            } else if (luxActive && 6.0f <= lux && lux <= 10240.0f) {
                GarriVikLog.verbose(TAG, "dismiss low lux=" + lux);
                handler.removeCallbacks(lightRunnable);
                lowLuxStartTime = 0;
                if (lightState == 1) {
                    dismissRemind(70);
                } else {
                    dismissRemind(71);
                }
                lightState = 0;
                luxActive = false;
            }
        }
    };

    public void registerLightListener() {
        if (!registered) {
            // registered takes the registration result, so a failed registration leaves later
            // calls free to try again.
            registered = sensorManager.registerListener(lightListener, sensorManager.getDefaultSensor(Sensor.TYPE_LIGHT),
                    SensorManager.SENSOR_DELAY_NORMAL);
            GarriVikLog.verbose(TAG, "registerLightListener " + registered);
        }
    }

    public void unregisterLightListener() {
        if (registered) {
            GarriVikLog.verbose(TAG, "unregister light sensor");
            try {
                sensorManager.unregisterListener(lightListener);
                if (handler != null)
                    handler.removeCallbacks(lightRunnable);
                lowLuxStartTime = 0;
                // When no period is active, lightState is 0 and this asks to hide 71, which acts
                // only if 71 is on screen.
                if (lightState == 1) {
                    dismissRemind(70);
                } else {
                    dismissRemind(71);
                }
                lightState = 0;
                luxActive = false;
            } catch (Exception e) {

            }
            // Cleared even when an exception was swallowed above, so the next register call tries
            // again.
            registered = false;
        }
    }
}
