/*
 * Mutable holder of one package's time-control state: remaining, used and delayed time, limit
 * switch, delay count, start time and default limit and delay values, plus a toString for logging.
 * The fields are public and unsynchronised.
 */
package com.vivo.garrivik.local.timecontrol;

public class TimeAppEntry {
    public String pkgName;
    public int state;
    public int msgWhat = 0;
    public long remainingTime;
    public int limitSwitch;
    public long lastDelayedUsedTime;
    public long delayTimeAvailable;
    public long usedTime = 0;
    public int delayTimes;
    /**
     * Both defaults are 60*1000 = 60000, which is one minute if read as milliseconds.
     */
    public long defaultDelayTime = 60*1000;
    public long defaultLimitTime = 60*1000;
    public long startTime = 0;;

    public long getRemainingTime() {
        return remainingTime;
    }

    /**
     * The fields not set here keep their defaults: usedTime and startTime 0, both defaults 60000,
     * and the other numeric fields 0.
     */
    public TimeAppEntry(String pkgName, int state, long remainingTime, int msgWhat) {
        this.pkgName = pkgName;
        this.state = state;
        this.remainingTime = remainingTime;
        this.msgWhat = msgWhat;
    }

    /**
     * Leaves pkgName null and every other field at its declared default.
     */
    public TimeAppEntry() {

    }

    @Override
    public String toString() {
        return "TimeAppEntry{" +
                "pkgName='" + pkgName + '\'' +
                ", state='" + state + '\'' +
                ", remainingTime=" + remainingTime +
                ", limitSwitch=" + limitSwitch +
                ", lastDelayedusedTime=" + lastDelayedUsedTime +
                ", delayTimeAvailable=" + delayTimeAvailable +
                ", msgWhat=" + msgWhat +
                ", usedTime=" + usedTime +
                ", delayTimes=" + delayTimes +
                ", defalutDelayTime=" + defaultDelayTime +
                ", defalutLimitTime=" + defaultLimitTime +
                ", startTime=" + startTime +
                '}';
    }
}
