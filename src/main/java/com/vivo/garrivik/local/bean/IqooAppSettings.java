/*
 * Serializable limit setting for one package: package name, app name, a limit time that starts at
 * -1, and never-limit and limit switches. toString prints every field except appName and labels
 * limitTime as values.
 */
package com.vivo.garrivik.local.bean;

import java.io.Serializable;

public class IqooAppSettings implements Serializable {

	public String packageName;
	
	private String appName;
	
	/**
	 * The long literal -1l makes a time that was never set differ from 0 and from any positive
	 * time.
	 */
	public long limitTime = -1l;
	
	public boolean neverLimitSwitchOpened;
	
	public boolean limitSwitchOpened;

	public String getPackageName() {
		return packageName;
	}

	public void setPackageName(String packageName) {
		this.packageName = packageName;
	}

	public String getAppName() {
		return appName;
	}

	public void setAppName(String appname) {
		this.appName = appname;
	}
	
	public long getLimitTime() {
		return limitTime;
	}

	public void setLimitTime(long limittime) {
		this.limitTime = limittime;
	}

	public boolean isNeverLimitSwitchOpened() {
		return neverLimitSwitchOpened;
	}

	public void setNeverLimitSwitchOpened(boolean neverlimitSwitchOpened) {
		this.neverLimitSwitchOpened = neverlimitSwitchOpened;
	}

	public boolean isLimitSwitchOpened() {
		return limitSwitchOpened;
	}

	public void setLimitSwitchOpened(boolean limitswitchOpened) {
		this.limitSwitchOpened = limitswitchOpened;
	}
	@Override
	public String toString() {
	    // appName is not printed, so two settings that differ only in appName print the same.
	    return "packageName=" + packageName + " neverLimitSwitchOpened=" + neverLimitSwitchOpened + " limitSwitchOpened=" + limitSwitchOpened + " values=" + limitTime;
    }
}
