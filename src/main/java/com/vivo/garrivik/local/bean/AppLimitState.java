package com.vivo.garrivik.local.bean;

/**
 * The values 1 and 2 are the numbers AppLimitSetData tests getmType() against for app and type
 * entries.
 */
public class AppLimitState {
    /**
     * to limit App
     */
    public static final int STATE_LIMIT_SET_APP = 1;

    /**
     * to limit App Type
     */
    public static final int STATE_LIMIT_SET_TYPE = 2;

    /**
     * to limit All App
     */
    public static final int STATE_ALL_APP = 3;

}
