package com.vivo.garrivik.local.bean;

import java.io.Serializable;

/**
 * One chart node of a shared device's usage: the interval id and its used time.
 */
public class UsageStatsIntervalBean implements Serializable {
    private int id;
    private long value;

    public int getId() {
        return id;
    }

    public long getValue() {
        return value;
    }
}
