/*
 * Process-wide singleton that runs protection setup. init first runs a built-in default strategy
 * that records the application's base context, package name and a process context. It then runs
 * any strategies stored under keys 0 and 1, stopping at the first non-zero status.
 */
package app.protect;

import android.app.Application;
import android.content.Context;
import android.content.ContextWrapper;
import android.util.SparseArray;

import app.log2.AppLog;
import platform.DebugConfig;
import platform.SystemPropertiesHelper;
import process.ProcessUtil;

public class SuperSdk {

	
	 private Context baseContext;
	 private final String processName;
	 public static boolean debugMode;
	 private final boolean isSpsProcess;
	 private static String productModel;
	 private String packageName;
	 private Context processContext;
	 private final DefaultStrategy defaultStrategy;
	 private SparseArray<ProtectStrategy> strategies;




	private static class SingletonHolder {
		private static final SuperSdk instance = new SuperSdk();
	}

	static {
		// The constructor runs after this block and overwrites debugMode from DebugConfig.
		debugMode = false;
		productModel = SystemPropertiesHelper.getInstance().get("ro.vivo.product.model", "UNKNOWN");
	}

	public static SuperSdk getInstance() {
		return SingletonHolder.instance;
	}

	/**
	 * Status codes: 4 for a null application, 5 when a strategy is already enabled, and 3 when a
	 * strategy needs override but override is false. Otherwise it returns the first non-zero
	 * strategy result, or 0. The default strategy stays enabled even if a later strategy fails, so
	 * a retry returns 5.
	 */
	private int initInternal(boolean override, Application application) {
		if (application == null) {
			return 4;
		}
		if (defaultStrategy.isEnabled()) {
			return 5;
		}
		int result = defaultStrategy.init(isSpsProcess, application);
		if (result != 0) {
			return result;
		}
		for (int i = 0; i < 2; i++) {
			ProtectStrategy strategy = strategies.get(i);
			if (strategy != null) {
				if (strategy.isEnabled()) {
					return 5;
				}
				if (!override && strategy.isOverride()) {
					return 3;
				}
				result = strategy.init(isSpsProcess, application);
				if (result != 0) {
					return result;
				}
			}
		}
		return 0;
	}

	/**
	 * Returns packageName as set by default init, or null before that has run.
	 */
	public synchronized String getProcessName() {
		return packageName;
	}

	public ProtectRecordChecker getProtectChecker() {
		// baseContext is set at the start of default init, so it is non-null even when that init
		// went on to return 2.
		if (baseContext == null) {
			return null;
		}
		return ProtectManagerHolder.getInstance();
	}

	public int init(Application application) {
		return initInternal(false, application);
	}



	private SuperSdk() {
		strategies = new SparseArray<>();
		defaultStrategy = new DefaultStrategy();
		processName = ProcessUtil.getCurrentProcessName();
		isSpsProcess = "com.vivo.sps".equals(processName);
		AppLog.info("SuperSdk, curretnProcessName:" + processName);
		debugMode = DebugConfig.getInstance().isDebugEnabled();
	}




	private class DefaultStrategy extends ProtectStrategy {
		private DefaultStrategy() {
		}

		@Override
		public boolean isOverride() {
			return false;
		}

		@Override
		public int init(boolean isSpsProcess, Application application) {
			baseContext = application.getBaseContext();
			packageName = baseContext.getPackageName();
			if (isSpsProcess) {
				ContextWrapper spsApplication = ProcessUtil.getSpsApplication();
				if (spsApplication == null) {
					return 2;
				}
				processContext = spsApplication.getBaseContext();
			} else {
				processContext = baseContext;
			}
			enabled = true;
			return 0;
		}
	}


}
