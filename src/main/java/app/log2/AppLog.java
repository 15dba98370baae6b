package app.log2;

import android.util.Log;

/**
 * Logging helper with a default tag; debug output is gated by a flag.
 */
public class AppLog {

	/**
	 * Read once when the class loads; only debug() checks it.
	 */
	static boolean debugOn = FeatureToggle.isSupported();
	static String	TAG		= "SuperProcessSdk";
	static boolean	verbose = FeatureToggle.isSupported();

	/**
	 * Logs detailed debug message with throwable.
	 */
	public static void debug(String tag, String msg, Throwable t) {
		// Only debug output is gated; error, info and warn always reach Log.
		if (!debugOn) {
			return;
		}
		Log.d(tag, msg, t);
	}

	/**
	 * Logs error message using default tag.
	 */
	public static void error(String msg) {
		Log.e(TAG, msg);
	}

	/**
	 * Logs error message with custom tag.
	 */
	public static void errorWithTag(String tag, String msg) {
		Log.e(tag, msg);
	}

	/**
	 * Logs error message with throwable using default tag.
	 */
	public static void errorWithThrowable(String msg, Throwable throwable) {
		Log.e(TAG, msg, throwable);
	}

	/**
	 * Logs informational message using default tag.
	 */
	public static void info(String msg) {
		Log.i(TAG, msg);
	}

	/**
	 * Logs informational message with custom tag.
	 */
	public static void infoWithTag(String tag, String msg) {
		Log.i(tag, msg);
	}

	/**
	 * Logs warning message with throwable using default tag.
	 */
	public static void warn(String msg, Throwable t) {
		Log.w(TAG, msg, t);
	}

}
