/*
 * Shared static state that turns per-frame sensor and face-angle readings into health reminders.
 * Callers set lastTime and feed readings to the detection methods. Each method keeps normal and
 * abnormal timestamps plus hit counters, and fires once a condition has lasted past a time window
 * and been counted enough times. Showing a reminder resets every timer and counter through
 * resetTimers, and UI work is posted to the main handler.
 */
package scene;

import android.content.Context;
import android.text.TextUtils;

import babycare2.BabyCareHelper;
import app.childmode.KeepUtils;
import app.remind.RemindManager;
import sensor.GazeData;
import sensor.GravitySensorData;
import app.tracking.HealthRemindManager;

import com.renlario.anccar.sdk.Lite;
import com.vivo.familycare.local.gaze.AppGazeMonitor;
import com.vivo.garrivik.local.utils.DeviceUtils;
import com.vivo.garrivik.local.utils.GarriVikLog;
import com.vivo.garrivik.local.utils.ThreadUtils;

public class SceneDetectionUtils {
	static int yawnCount;
	public static int postureCount;
	private static long lastDevoteTime = 0;
	private static long lastYieldHeadTime = 0;
	private static long lastWryneckTime = 0;
	private static long lastRaiseHeadTime = 0;
	private static long lastLieLowTime = 0;
	public static long lastDistanceNormalTime = 0;
	public static long lastPostureTime = 0;
	public static long lastDistanceTime = 0;
	public static long lastTiredTime = 0;
	private static long lastTiredStartTime = 0;
	public static long lastNormalTime = 0;
	public static long lastTime = 0;
	private static int lieLowCount = 0;
	private static int devoteCount = 0;
	public static int distanceCount = 0;
	/**
	 * Latch: after one devoteDeal(true), no other is sent until an off-angle stretch sends
	 * devoteDeal(false) and sets this back.
	 */
	private static boolean devoteRemindAllowed = true;
	private static boolean tiredRemindAllowed = true;
	public static boolean isTired = false;
	/**
	 * -1 means unread. isDeviceAngleValid reads the rotation only then, while detectionPosture
	 * refreshes it on every call.
	 */
	private static int screenAngle = -1;
	
	/**
	 * Returns false off pad ROMs and while reminder type 20 is current. It also runs
	 * dealDistanceRemind with lastTime as a side effect.
	 */
	public static boolean isTiredDetectionOn() {
	    if (!DeviceUtils.isPadRom()) {
	        return false;
	    }
		dealDistanceRemind(lastTime);
		if (RemindManager.getInstance().getCurrentRemindType() == 20) {
			return false;
		}
		return HealthRemindManager.getInstance().isLyingRemindOn() || HealthRemindManager.getInstance().isSittingRemindOn();
	}
	
	/**
	 * Number of counted calls a condition needs before it can fire: 8 when isTired is set, 40
	 * otherwise.
	 */
	private static int getPostureThreshold() {
		if (isTired) {
			return 8;
		} else {
			return 40;
		}
	}
	
	/**
	 * Returns false on special pads and while a reminder other than type 20 is showing. With the
	 * distance check off, the normal time keeps moving and type 20 is hidden if the deviate flag
	 * is set. With it on, type 20 shows once more than 10 s pass, e.g. normal at 1000 and now
	 * 11001. The reset in showRemindView then blocks another firing for 10 s.
	 */
	public static boolean dealDistanceRemind(long nowTime) {
        // pad不提醒
        if (DeviceUtils.isSpecialPad()) {
            return false;
        }

		if (RemindManager.getInstance().getCurrentRemindType() != 20 && RemindManager.getInstance().getCurrentRemindType() > 0) {
			GarriVikLog.verbose("JG.SceneDetectionUtils", "dealDistanceRemind return false");
			return false;
		}
		if (!GazeData.getInstance().isDistanceCheckOn()) {
			lastDistanceNormalTime = nowTime;
			if (GazeData.getInstance().isDistanceCheckDeviate()) {
				dismissRemindView(20);
			}
		} else {
			if (nowTime - lastDistanceNormalTime > 10000L) {
				showRemindView(20);
				return true;
			}
		}
		return false;
	}
	
	public static boolean isWithinWindow(long nowTime, long theTime) {
		return nowTime - theTime < 180000L;
	}

	public static boolean isOverTenSeconds(long nowTime, long theTime) {
		return nowTime - theTime > 10000L;
	}
	
	/**
	 * Each call counts one hit even when the time test fails, so the counter climbs on every
	 * frame. Firing needs both more than 10 s and the threshold, e.g. 40 calls when not tired. The
	 * sibling checks below follow the same rule with 10, 13 and 11 s windows.
	 */
	public static boolean isLieLowRemind(long nowTime, long theTime) {
		lieLowCount++;
		return nowTime - theTime > 10000L && lieLowCount >= getPostureThreshold();
	}

	
	public static boolean isDevoteRemind(long nowTime, long theTime) {
		devoteCount++;
		return nowTime - theTime > 10000L && devoteCount >= getPostureThreshold();
	}
	
	
	public static boolean isDistanceRemind(long nowTime, long theTime) {
		distanceCount++;
		return nowTime - theTime > 13000L && distanceCount >= getPostureThreshold();
	}
	
	public static boolean isPostureRemind(long nowTime, long theTime) {
		postureCount++;
		return nowTime - theTime > 11000L && postureCount >= getPostureThreshold();
	}
	
	/**
	 * Uses lastTime rather than a passed time. An off-angle reading stamps lastNormalTime and,
	 * once the lie-low rule holds against lastDevoteTime, zeroes lieLowCount, re-arms the latch
	 * and sends devoteDeal(false). An on-angle reading counts against lastNormalTime. Each success
	 * moves lastDevoteTime, but devoteDeal(true) is sent only while the latch is armed.
	 */
	public static void devoteDetectionRemind(Context context, GravityData gravityData) {
		if (!isDeviceAngleValid(gravityData)) {
			GarriVikLog.verbose("JG.SceneDetectionUtils", "devoteDetectionRemind no devote");
			lastNormalTime = lastTime;
			if (isLieLowRemind(lastNormalTime, lastDevoteTime)) {
				GarriVikLog.verbose("JG.SceneDetectionUtils", "devoteDetectionRemind no devote than 10s");
				lieLowCount = 0;
				devoteRemindAllowed = true;
				AppGazeMonitor.getInstance().devoteDeal(false, lastTime);
			}
		} else {
			GarriVikLog.verbose("JG.SceneDetectionUtils", "devoteDetectionRemind devote");
			if (isDevoteRemind(lastTime, lastNormalTime)) {
				if (devoteCount != 0 && devoteRemindAllowed) {
					GarriVikLog.verbose("JG.SceneDetectionUtils", "devoteDetectionRemind devote than 10s");
					devoteCount = 0;
					devoteRemindAllowed = false;
					AppGazeMonitor.getInstance().devoteDeal(true, lastTime);
				}
				lastDevoteTime = lastTime;
			}
		}
	}
	
	/**
	 * Converts radians to whole degrees by dividing by 6.28 and scaling by 360, truncating, so
	 * attitude 0.4 gives 22. In rotations 90 and 270 the limits are 23 for attitude and 35 for
	 * roll; otherwise the limits swap. Readings within both limits count as valid.
	 */
	private static boolean isDeviceAngleValid(GravityData gravityData) {//数据角度有效
		if (screenAngle == -1) {
			screenAngle = KeepUtils.getScreenRotation(BabyCareHelper.getInstance().context);
		}
		int degreeA = (int) ((Math.abs(gravityData.attitude) / 6.28) * 360);
		int degreeB = (int) ((Math.abs(gravityData.roll) / 6.28) * 360);
		if (screenAngle == 90 || screenAngle == 270) {
			if (degreeA <= 23 && degreeB <= 35) {
				return true;
			}
		} else {
			if (degreeA <= 35 && degreeB <= 23) {
				return true;
			}
		}
		return false;
	}
	
	/**
	 * Runs only when the distance reminder is on. Any value below 26 except 0 is close: it stamps
	 * lastDistanceTime and counts toward type 20 over a 13 s window. 0 and 26 to 28 change
	 * nothing. Above 28 resets the streak and hides the reminder, but only after 2 s with no close
	 * reading.
	 */
	public static void distanceDetectionRemind(int distance, long nowTime) {
		if (HealthRemindManager.getInstance().isDistanceRemindOn()) {
			if (distance == 0 || distance >= 26) {
				if (distance > 28 && nowTime - lastDistanceTime > 2000L) {
					GarriVikLog.verbose("JG.SceneDetectionUtils", "distanceDetectionRemind  lastDistanceNormalTime = " + lastDistanceNormalTime);
					distanceCount = 0;
					lastDistanceNormalTime = nowTime;
					dismissRemindView(20);
				}
			} else {
				GarriVikLog.verbose("JG.SceneDetectionUtils", "distanceDetectionRemind  distance = " + distance);
				lastDistanceTime = nowTime;
				if (isDistanceRemind(nowTime, lastDistanceNormalTime)) {
					showRemindView(20);
				}
			}
		}
	}
	
	/**
	 * In rotations 90 and 270, an absolute Y gravity above 6.5 with Z below 0 is not level. In
	 * rotations 0 and 180, an absolute X above 7 with Z below 2 is not level.
	 */
	private static boolean isPostureLevel() {
		if (screenAngle == 90 || screenAngle == 270) {
			if ((Math.abs(GravitySensorData.getInstance().mCurrentGravityY) > 6.5) && GravitySensorData.getInstance().mCurrentGravityZ < 0) {
				GarriVikLog.verbose("JG.SceneDetectionUtils", " mCurrentGravityX = " + GravitySensorData.getInstance().mCurrentGravityX + " mCurrentGravityY = " + GravitySensorData.getInstance().mCurrentGravityY + " currentScreenAngle = " + screenAngle);
				return false;
			}
		}
		if ((Math.abs(GravitySensorData.getInstance().mCurrentGravityX) > 7) && GravitySensorData.getInstance().mCurrentGravityZ < 2) {
			if (screenAngle == 0 || screenAngle == 180) {
				GarriVikLog.verbose("JG.SceneDetectionUtils", " mCurrentGravityX = " + GravitySensorData.getInstance().mCurrentGravityX + " mCurrentGravityY = " + GravitySensorData.getInstance().mCurrentGravityY + " currentScreenAngle = " + screenAngle);
				return false;
			}
		}
		return true;
	}
	
	/**
	 * Runs the lying check and then three sitting checks, returning right after any reminder is
	 * shown so later checks wait for the next call. All checks share postureCount and
	 * lastPostureTime. Each abnormal check adds one hit, and any abnormal reading within 2 s
	 * blocks every check's reset branch.
	 */
	public static void detectionPosture(AttentionResult attentionResult, long nowTime) {
		screenAngle = KeepUtils.getScreenRotation(BabyCareHelper.getInstance().context);
		if (HealthRemindManager.getInstance().isLyingRemindOn()) {
			// Z below -5 or a non-level reading counts, and the reminder is type 30.
			if (GravitySensorData.getInstance().mCurrentGravityZ < -5.0f || !isPostureLevel()) {
				GarriVikLog.verbose("JG.SceneDetectionUtils", "detectionPosture  mCurrentGravityZ = " + GravitySensorData.getInstance().mCurrentGravityZ);
				lastPostureTime = nowTime;
				if (isPostureRemind(nowTime, lastLieLowTime)) {
					showRemindView(30);
					return;
				}
			} else {
				if (nowTime - lastPostureTime > 2000L) {
					GarriVikLog.verbose("JG.SceneDetectionUtils", "detectionPosture  lastLieLowNormalTime = " + lastLieLowTime);
					postureCount = 0;
					lastLieLowTime = nowTime;
					dismissRemindView(30);
				}
			}
		}
		
		if (HealthRemindManager.getInstance().isSittingRemindOn()) {
			// The pitch limit is 20, or 50 in rotation 270. mCurrentGravity above 25 with a larger
			// pitch gives type 42.
			int pitchAngle = 20;
			if (screenAngle == 270) {
				pitchAngle = 50;
			}
			if (GravitySensorData.getInstance().mCurrentGravity > 25 && attentionResult.pitch > pitchAngle) {
				GarriVikLog.verbose("JG.SceneDetectionUtils", "detectionPosture RaiseHead  attentionResult.pitch = " + attentionResult.pitch + "currentScreenAngle : " + screenAngle);
				lastPostureTime = nowTime;
				if (isPostureRemind(nowTime, lastRaiseHeadTime)) {
					showRemindView(42);
					return;
				}
			} else {
				if (nowTime - lastPostureTime > 2000L) {
					GarriVikLog.verbose("JG.SceneDetectionUtils", "detectionPosture RaiseHead lastRaiseHeadNormalTime = " + lastRaiseHeadTime);
					postureCount = 0;
					lastRaiseHeadTime = nowTime;
					dismissRemindView(42);
				}
			}
			
			// mCurrentGravity below 5 with pitch strictly between 0 and 15 gives type 40.
			if (GravitySensorData.getInstance().mCurrentGravity < 5.0 && 0 < attentionResult.pitch && attentionResult.pitch < 15) {
				GarriVikLog.verbose("JG.SceneDetectionUtils", "detectionPosture  YieldHead attentionResult.pitch = " + attentionResult.pitch );
				lastPostureTime = nowTime;
				if (isPostureRemind(nowTime, lastYieldHeadTime)) {
					showRemindView(40);
					return;
				}
			} else {
				if (nowTime - lastPostureTime > 2000L) {
					GarriVikLog.verbose("JG.SceneDetectionUtils", "detectionPosture YieldHead lastYieldNormalTime = " + lastYieldHeadTime);
					postureCount = 0;
					lastYieldHeadTime = nowTime;
					dismissRemindView(40);
				}
			}
			
			// An absolute roll strictly between 20 and 70 gives type 41.
			if (Math.abs(attentionResult.roll) > 20 && Math.abs(attentionResult.roll) < 70) {
				GarriVikLog.verbose("JG.SceneDetectionUtils", "detectionPosture  attentionResult.roll = " + attentionResult.roll);
				lastPostureTime = nowTime;
				if (isPostureRemind(nowTime, lastWryneckTime)) {
					showRemindView(41);
					return;
				}
			} else {
				if (nowTime - lastPostureTime > 2000L) {
					GarriVikLog.verbose("JG.SceneDetectionUtils", "detectionPosture  lastWryneckNormalTime = " + lastWryneckTime);
					postureCount = 0;
					lastWryneckTime = nowTime;
					dismissRemindView(41);
				}
			}
		}
	}
	
	/**
	 * Sets every timestamp, lastTime included, to the wall clock and zeroes all counters. The
	 * latches and isTired are left unchanged.
	 */
	public static void resetTimers() {
		lastTime = lastDevoteTime = lastTiredStartTime = lastYieldHeadTime = lastWryneckTime = lastRaiseHeadTime = lastLieLowTime = lastDistanceNormalTime = lastNormalTime = lastTiredTime = lastPostureTime = lastDistanceTime = System.currentTimeMillis();
		distanceCount = postureCount = lieLowCount = tiredCount = devoteCount = 0;
	}
	
	private static void clearFatigueRemind() {
		Lite.getInstance().clearFatigueRemind(22);
	}
	
	private static int tiredCount = 0;

	/**
	 * A yaw above 2 stamps lastTiredTime, zeroes yawnCount and clears the fatigue reminder. Within
	 * 3 minutes of the last start, it also re-arms the latch and sends devoteDeal(false). After
	 * more than 60 s without such a reading while armed, it disarms, stamps the start and sends
	 * devoteDeal(true).
	 */
	public static void tiredDetectionRemind(Context context, GravityData gravityData) {
		if (gravityData.yaw > 2) {
			lastTiredTime = lastTime;
			if (isWithinWindow(lastTiredTime, lastTiredStartTime)) {
				GarriVikLog.verbose("JG.SceneDetectionUtils", "tiredDetectionRemind is tired enter yawn");
				tiredRemindAllowed = true;
				AppGazeMonitor.getInstance().devoteDeal(false, lastTime);
			}
			yawnCount = 0;
			clearFatigueRemind();
		} else if (lastTime - lastTiredTime > 60000L && tiredRemindAllowed) {
			GarriVikLog.verbose("JG.SceneDetectionUtils", "tiredDetectionRemind is not tired than 60s");
			tiredRemindAllowed = false;
			lastTiredStartTime = lastTime;
			tiredCount = 0;
			AppGazeMonitor.getInstance().devoteDeal(true, lastTime);
			clearFatigueRemind();
		}
	}
	
	/**
	 * Timers reset on the calling thread before posting, so every window restarts at once. The
	 * show call itself runs later on the main thread.
	 */
	public static void showRemindView(final int type) {
		GarriVikLog.verbose("JG.SceneDetectionUtils", "showRemindView  type = " + type);
		resetTimers();
		ThreadUtils.getMainHandler().post(new Runnable() {
			
			@Override
			public void run() {
				RemindManager.getInstance().showRemindView(type, false);
			}
		});
	}
	
	public static void dismissRemindView(final int type) {
		// The type check runs on the calling thread, and hide is posted only when that type is
		// current at check time.
		if (RemindManager.getInstance().getCurrentRemindType() == type) {
			GarriVikLog.verbose("JG.SceneDetectionUtils", "dismissRemindView  type = " + type);
			ThreadUtils.getMainHandler().post(new Runnable() {
				
				@Override
				public void run() {
					RemindManager.getInstance().hideRemindView(type);
				}
			});
		}
	}
	
	/**
	 * Splits on colons. Empty input or fewer than two parts gives false, and a non-zero leading
	 * integer gives true. Otherwise the result is true if any later part is a non-zero float:
	 * "0:0:1.5" is true, "0:0:0" false and "3:0" true. A non-numeric part throws
	 * NumberFormatException.
	 */
	public static boolean isNormalHalData(String json) {
		if (TextUtils.isEmpty(json)) {
			return false;
		}
		String[] results = json.split(":");
		if(results.length < 2){
			GarriVikLog.verbose("JG.SceneDetectionUtils", "isNormarHalData results.length < 2, return");
			return false;
		}
		if (Integer.valueOf(results[0]) != 0) {
			GarriVikLog.verbose("JG.SceneDetectionUtils", "isNormarHalData Integer.valueOf(results[0]) != 0 return");
			return true;
		}
		boolean returnValue = false;
		for (int i = 1; i < results.length; i++) {
			if(Float.valueOf(results[i]) != 0)
				returnValue = true;
		}
		return returnValue;
	}
}
