/*
 * Uses the step counter to raise a walk remind (type 50) while steps keep arriving, and hides it
 * when they slow down. dealStepCountData compares the cumulative count against a baseline over
 * windows of 10 to 60 seconds. A gain of 15 to 49 steps shows the remind and starts stepRunnable,
 * which rechecks every five seconds and hides the remind once fewer than 8 new steps arrive.
 * lastCheckTime, lastStepCount and postPending are shared by these two paths, and postPending
 * stops the sensor path from judging windows while the runnable is polling. Tablets, detected at
 * construction, are excluded from registration and processing. Turning the walk remind off
 * unregisters the listener on the next poll.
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
import babycare2.BabyCareHelper;
import com.vivo.garrivik.local.utils.CommonUtils;
import com.vivo.garrivik.local.utils.GarriVikLog;

public class WalkSensorManager {

    private Context context;
    private SensorManager sensorManager;
    private Handler handler;
    /**
     * Set from the result of a show and cleared on any dismiss of type 50; it stops showWalkRemind
     * from showing twice.
     */
    private boolean stepRemindShowing = false;
    private int stepCount = 0;
    private int lastStepCount = 0;
    /**
     * Epoch milliseconds of the last baseline. After resetData it is 0, so the next event
     * re-baselines because its gap is far above 60 seconds.
     */
    private long lastCheckTime = 0;
    private boolean registered = false;
    /**
     * True while stepRunnable is polling after a successful show.
     */
    private boolean postPending = false;
    private boolean isPad;

    private WalkSensorManager() {
        // Reads the context from BabyCareHelper, so that helper must be set up before the first
        // getInstance call.
        this.context = BabyCareHelper.getInstance().context.getApplicationContext();
        this.sensorManager = (SensorManager) context.getSystemService(Context.SENSOR_SERVICE);
        this.handler = new Handler(Looper.getMainLooper());
        this.isPad = CommonUtils.isPadRom();
    }

    private static volatile WalkSensorManager instance = null;

    public static WalkSensorManager getInstance() {
        if (null == instance) {
            synchronized (WalkSensorManager.class) {
                if (null == instance) {
                    instance = new WalkSensorManager();
                }
            }
        }
        return instance;
    }

    private Runnable stepRunnable = new Runnable() {
        public void run() {
            if(isPad){
                GarriVikLog.verbose("FCWalkSensorManager","pad is not support walk");
                return;
            }
            if (!HealthRemindManager.getInstance().isWalkRemindOn()) {
                unregisterWalkListener();
                return;
            }
            // Compares against the count saved by the previous run, so each run measures roughly
            // the last five seconds.
            int diffStep = stepCount - lastStepCount;
            // Example: counts of 1030 and then 1040 five seconds later give 10, so polling
            // continues; 1040 and then 1045 give 5, so the remind is hidden.
            if (diffStep >= 8) {
                GarriVikLog.verbose("FCWalkSensorManager", "handler post diff : " + diffStep);
                handler.postDelayed(stepRunnable, 5000);
            } else {
                GarriVikLog.verbose("FCWalkSensorManager", "handler dismiss");
                postPending = false;
                // Restarting the window here means the sensor path waits at least ten more seconds
                // before it can show the remind again.
                lastCheckTime = System.currentTimeMillis();
                dismissRemind(50);
            }
            lastStepCount = stepCount;

        }
    };

    public void registerWalkListener() {
        // registered takes the registration result, so a failed registration leaves later calls
        // free to retry.
        if (!registered && !isPad) {
            registered = sensorManager.registerListener(stepListener, sensorManager.getDefaultSensor(Sensor.TYPE_STEP_COUNTER),
                    SensorManager.SENSOR_DELAY_NORMAL);
            GarriVikLog.verbose("FCWalkSensorManager", "registerWalkListener " + registered);
        }
    }

    public void unregisterWalkListener() {
        if (registered && !isPad) {
            GarriVikLog.verbose("FCWalkSensorManager", "DeviceSensorManager unregisterWalkListener");
            try {
                sensorManager.unregisterListener(stepListener);
                if (handler != null)
                    handler.removeCallbacks(stepRunnable);
                // Hides the remind and clears the baselines, so a later registration starts from a
                // fresh window.
                dismissRemind(50);
                resetData();
            } catch (Exception e) {

            }
            // Cleared even when an exception was swallowed above.
            registered = false;
        }
    }

    private void dealStepCountData(SensorEvent event, long now) {
        // TYPE_STEP_COUNTER reports a cumulative count in values[0], so the difference between two
        // readings is the number of steps taken between them.
        stepCount = (int) event.values[0];
        long diffStepTime = now - lastCheckTime;
        GarriVikLog.verbose("FCWalkSensorManager", "dealStepCountData diffStepTime : " + diffStepTime);
        // A gap of 60 seconds or more, including the first event after resetData, only
        // re-baselines and makes no remind decision.
        if (diffStepTime < 60000) {
            GarriVikLog.verbose("FCWalkSensorManager", "dealStepCountData mIsPost : " + postPending);
            // Events less than ten seconds after the baseline only update stepCount; the window is
            // judged on the first event past ten seconds.
            if (diffStepTime > 10000 && !postPending) {
                int diffStep = stepCount - lastStepCount;
                GarriVikLog.verbose("FCWalkSensorManager", "dealStepCountData over 10s diffStep : " + diffStep);
                lastCheckTime = now;
                // Example: a baseline of 1000 and a count of 1030 twelve seconds later give 30,
                // which shows the remind; a gain of 10 or 60 would dismiss it.
                if (diffStep < 50 && diffStep >= 15) {
                    GarriVikLog.verbose("FCWalkSensorManager", "dealStepCountData showRemind");
                    // Polling starts only if the show succeeded; otherwise postPending stays false
                    // and the next window tries again.
                    if (showWalkRemind()) {
                        handler.postDelayed(stepRunnable, 5000);
                        postPending = true;
                    }
                } else {
                    GarriVikLog.verbose("FCWalkSensorManager", "dealStepCountData dismissRemind");
                    dismissRemind(50);
                }
                lastStepCount = stepCount;
            }
        } else {
            lastCheckTime = now;
            lastStepCount = stepCount;
        }
    }

    private void resetData(){
        GarriVikLog.verbose("FCWalkSensorManager", "resetData");
        lastCheckTime = 0;
        lastStepCount = 0;
        postPending = false;
    }

    private SensorEventListener stepListener = new SensorEventListener() {
        @Override
        public void onAccuracyChanged(Sensor sensor, int accuracy) {
            GarriVikLog.verbose("FCWalkSensorManager", "onAccuracyChanged step event accuracy : " + accuracy + " sensor type : " + sensor.getType());
        }

        @Override
        public void onSensorChanged(SensorEvent event) {
            if(isPad){
                GarriVikLog.verbose("FCWalkSensorManager","pad is not support walk");
                return;
            }
            long now = System.currentTimeMillis();
            // Only step-counter events are handled; any other sensor type is ignored.
            switch (event.sensor.getType()) {
                case Sensor.TYPE_STEP_COUNTER:
                    dealStepCountData(event, now);
                    break;
                default:
                    break;
            }
        }
    };

    // 50: walk remind
    private void dismissRemind(int type) {
        GarriVikLog.verbose("FCWalkSensorManager", "dismissRemind type:" + type);
        if (RemindManager.getInstance().getCurrentRemindType() == type) {
            GarriVikLog.verbose("FCWalkSensorManager", "dismissFloatingWindow type:" + type);
            RemindManager.getInstance().hideRemindView(type);
        }
        // The flag is cleared even when a different remind is on screen and nothing was hidden.
        switch (type) {
            case 50:
                stepRemindShowing = false;
                break;
        }
    }

    private boolean showWalkRemind() {
        int remindType = RemindManager.getInstance().getCurrentRemindType();
        GarriVikLog.verbose("FCWalkSensorManager", "showFloatingWindow REMIND_TYPE_WALK mStepFlowingWindowStarted = " + stepRemindShowing);
        // Refuses when type 50 is already displayed or is still marked as showing.
        if (remindType != 50 && !stepRemindShowing) {
            boolean result = RemindManager.getInstance().showRemindView(50, false);
            GarriVikLog.verbose("FCWalkSensorManager", "showFloatingWindow REMIND_TYPE_WALK result = " + result);
            stepRemindShowing = result;
            return result;
        } else {
            GarriVikLog.verbose("FCWalkSensorManager", "want to showFloatingWindow REMIND_TYPE_WALK but some reminder flowing window is showing reminde type is = " + remindType);
            return false;
        }
    }
}
