/*
 * Holds three process-wide static flags with plain getters and setters; active means running or
 * paused, and blocked is tracked apart from both.
 */
package com.vivo.garrivik.local;

public class AppStateFlags {

    public static boolean running = false;
    public static boolean paused = false;
    public static boolean blocked = false;

    public static boolean isRunning() {
        return running;
    }

    public static boolean isPaused() {
        return paused;
    }

    public static void setBlocked(boolean blocked) {
        AppStateFlags.blocked = blocked;
    }

    public static boolean isBlocked() {
        return blocked;
    }

    public static void setRunning(boolean running) {
        AppStateFlags.running = running;
    }

    public static void setPaused(boolean paused) {
        AppStateFlags.paused = paused;
    }

    /**
     * True for running alone, paused alone, or both; blocked never counts.
     */
    public static boolean isActive() {
        return running || paused;
    }
}
