/*
 * Pairs a time value with a public list of integer day entries.
 */
package com.vivo.garrivik.local.bean;

import java.util.List;

public class AvailableTimeBean {
    public long time;
    public List<Integer> date;

    public AvailableTimeBean(long time, List<Integer> date) {
        this.time = time;
        this.date = date;
    }
}
