package com.vivo.familycare.local.notification.model;

/**
 * The accessibility descriptions of an island notification (sent as JSON): whether they are read
 * out on their own, the countdown description (JSON) and the overall text.
 */
public class SuperXContentDescriptions {
    private boolean autoBroadcast;
    private String chronometerDescription;
    private String overallDescription;

    public void setAutoBroadcast(boolean autoBroadcast) {
        this.autoBroadcast = autoBroadcast;
    }

    public void setChronometerDescription(String chronometerDescription) {
        this.chronometerDescription = chronometerDescription;
    }

    public void setOverallDescription(String overallDescription) {
        this.overallDescription = overallDescription;
    }
}
