package com.vivo.garrivik.local.utils;

/**
 * The time manager's common checks under their other name ({@link TimeManageCommonUtils}).
 */
public class TimeManagerCommonUtils extends TimeManageCommonUtils {
}
