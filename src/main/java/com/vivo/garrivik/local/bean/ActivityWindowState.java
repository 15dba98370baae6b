package com.vivo.garrivik.local.bean;

/**
 * 窗口状态
 */
public enum ActivityWindowState {
    //window mode landscape 1/3 size
    LANDSCAPE_ONE_THIRD,
    //window mode landscape 1/2 size
    LANDSCAPE_ONE_SECOND,
    //window mode landscape 2/3 size
    LANDSCAPE_TWO_THIRDS,
    //window mode landscape full screen
    LANDSCAPE_FULL_SCREEN,
    //window mode portrait 1/3 size
    PORTRAIT_ONE_THIRD,
    //window mode portrait 1/2 size
    PORTRAIT_ONE_SECOND,
    //window mode portrait 2/3 size
    PORTRAIT_TWO_THIRDS,
    //window mode portrait full screen
    PORTRAIT_FULL_SCREEN,
    //small window
    SMALL_WINDOW

}
