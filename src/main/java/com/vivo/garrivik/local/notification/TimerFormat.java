/*
 * Public mutable holder for timer display settings: unit label, format strings, base time, count
 * direction, and a started flag that defaults to true.
 */
package com.vivo.garrivik.local.notification;

/**
 * Timer type format.
 */
public class TimerFormat {
    public String minUnit = "M";
    public String contentFormat;
    public String elapsedFormatMS;
    public String elapsedFormatHMS;
    public String elapsedFormatS;
    public long base;
    public boolean countDown;
    public boolean started = true;
}
