/*
 * Keeps one SleepTime reference from the constructor and offers no getter.
 */
package app.model2;

import com.vivo.garrivik.local.bean.SleepTime;

public class SleepTimeHolder {
    private SleepTime sleepTime;
    public SleepTimeHolder(SleepTime sleepTime) {
        this.sleepTime = sleepTime ;
    }
}
