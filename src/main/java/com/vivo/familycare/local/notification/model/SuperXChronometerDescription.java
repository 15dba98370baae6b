package com.vivo.familycare.local.notification.model;

/**
 * The spoken countdown of an island notification (sent as JSON): its base time
 * (elapsedRealtime), whether it counts down, and the text read with it.
 */
public class SuperXChronometerDescription {
    private long base;
    private boolean countDown;
    private String chronometerDescription;

    public void setBase(long base) {
        this.base = base;
    }

    public void setCountDown(boolean countDown) {
        this.countDown = countDown;
    }

    public void setChronometerDescription(String chronometerDescription) {
        this.chronometerDescription = chronometerDescription;
    }
}
