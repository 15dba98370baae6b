/*
 * Loads a native library when the class initializes and exposes two static native entry points; a
 * load failure is only logged, so a later native call would throw UnsatisfiedLinkError.
 */
package com.vivo.familycare.local;

import com.vivo.garrivik.local.utils.GarriVikLog;

public class VIBRATION {
    static {
        try {
            System.loadLibrary("babycare_shake");
        } catch (UnsatisfiedLinkError e) {
            GarriVikLog.verbose("VIBRATION", "cant load so libbabycare_shake");
        }
    }

    public static native void jniInital();
    public static native int jniUpdate(int index, float[] acc, long ts);
}
