/*
 * Turns linear-acceleration readings into a shake remind (type 60) using the native VIBRATION
 * classifier. Each sensor event goes to jniUpdate, and only a change in its result matters. A
 * change cancels whatever is pending on the handler and schedules shakeRunnable, which shows the
 * remind after ten seconds for result 2 and hides it after two seconds for any other result.
 * showTipType carries that decision from the listener to the runnable. The class is a lazily
 * created singleton whose constructor reads its context from BabyCareHelper, so that helper must
 * hold a context before the first getInstance call.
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
import babycare2.BabyCareHelper;
import com.vivo.familycare.local.VIBRATION;
import com.vivo.garrivik.local.utils.GarriVikLog;

public class LinearAccelSensorManager {

    private String tag = "LinearSensorManager";
    private SensorManager sensorManager;
    private Sensor linearSensor;
    private Handler handler;
    /**
     * 1 means the next shakeRunnable run should show the remind; 0 means it should hide it.
     */
    private int showTipType = 0;
    /**
     * Last classifier result acted on; -1 makes the first real result count as a change.
     */
    private int lastResult = -1;
    private boolean registered = false;
    private LinearAccelSensorManager() {
        sensorManager = (SensorManager)BabyCareHelper.getInstance().context.getSystemService(Context.SENSOR_SERVICE);
        linearSensor = sensorManager.getDefaultSensor(Sensor.TYPE_LINEAR_ACCELERATION);
        handler = new Handler(Looper.getMainLooper());
    }

    /**
     * volatile, together with the second null check inside the lock, keeps two threads from
     * creating separate instances.
     */
    private static volatile LinearAccelSensorManager instance = null;
    public static LinearAccelSensorManager getInstance() {
        if (null == instance) {
            synchronized (LinearAccelSensorManager.class) {
                if (null == instance) {
                    instance = new LinearAccelSensorManager();
                }
            }
        }
        return instance;
    }

    public void registerLinearSensor() {
        GarriVikLog.verbose(tag, "registerLinearSensor isRegisterSensor = "+ registered);
        if (!registered) {
            try {
                // Native setup runs before each fresh registration; a failure is only logged, and
                // the listener is still registered.
                VIBRATION.jniInital();
            } catch (Exception e) {
                GarriVikLog.error(tag, e.getMessage());
            }catch (UnsatisfiedLinkError error){
                GarriVikLog.error(tag, "Failed to load the native library："+ error.getMessage());
            }
            registered = sensorManager.registerListener(linearListener, linearSensor, SensorManager.SENSOR_DELAY_NORMAL);
        }
    }

    public void unregisterLinearSensor() {
        GarriVikLog.verbose(tag, "unregisterLinearSensor isRegisterSensor = "+ registered);
        if (registered) {
            sensorManager.unregisterListener(linearListener, linearSensor);
            registered = false;
            // Resetting lastResult lets the first result after re-registering trigger scheduling
            // again.
            lastResult = -1;
            // 60: shake remind
            if (RemindManager.getInstance().getCurrentRemindType() == 60) {
                RemindManager.getInstance().hideRemindView(60);
            }
            // Clears every pending callback on this handler, which only ever holds shakeRunnable,
            // so no show or hide fires after unregistering.
            handler.removeCallbacksAndMessages(null);
        }
    }

    private Runnable shakeRunnable = new Runnable() {
        public void run() {
            GarriVikLog.verbose(tag, " shakeRunable showTipType : "+showTipType);
            if (showTipType == 0) {
                if (RemindManager.getInstance().getCurrentRemindType() == 60) {
                    RemindManager.getInstance().hideRemindView(60);
                }
            } else if (showTipType == 1) {
                // Skips when the shake remind is already displayed; a failed show retries every
                // ten seconds while showTipType stays 1.
                if (RemindManager.getInstance().getCurrentRemindType() != 60) {
                    boolean result = RemindManager.getInstance().showRemindView(60, false);
                    GarriVikLog.verbose(tag, "shakeRunable showRemindView REMIND_TYPE_SHAKE result : "+result);
                    if (!result) {
                        handler.postDelayed(shakeRunnable, 10000);
                    }
                }
            }
        }
    };

    private SensorEventListener linearListener = new SensorEventListener() {
        @Override
        public void onSensorChanged(SensorEvent event) {
            long now = System.currentTimeMillis();
            int result = -1;
            try {
                result = VIBRATION.jniUpdate(1, event.values, now);
                // A -1 result drops the event without touching any state. If the native call
                // throws instead, result stays -1 and still goes through the change check below.
                if (result == -1) {
                    return;
                }
            } catch (Exception e) {
                GarriVikLog.error(tag, "onSensorChanged error :"+e.getMessage());
            }catch (UnsatisfiedLinkError error){
            	GarriVikLog.error(tag, "jniUpdate Failed to load the native library："+ error.getMessage());
            }
            // Debounce example: the results 2, 2 and 0 schedule a show ten seconds later, ignore
            // the repeat, then cancel that show and schedule a hide two seconds later.
            if (lastResult != result) {
                GarriVikLog.verbose(tag, "result :"+result+ " lastResult : "+lastResult + " showTipType : " + showTipType);
                lastResult = result;
                // Removing all callbacks first keeps at most one shakeRunnable pending.
                handler.removeCallbacksAndMessages(null);
                if (result == 2) {
                    showTipType = 1;
                    handler.postDelayed(shakeRunnable, 10000);
                } else {
                    showTipType = 0;
                    handler.postDelayed(shakeRunnable, 2000);
                }
            }
        }

        @Override
        public void onAccuracyChanged(Sensor sensor, int accuracy) {
            GarriVikLog.verbose(tag, "Linear acceleration sensor：onAccuracyChanged -- accuracy: " + accuracy);
        }
    };


}
