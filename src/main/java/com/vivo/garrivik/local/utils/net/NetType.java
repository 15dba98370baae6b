/*
 * Bare enum of connection kinds, with no codes or behavior attached.
 */
package com.vivo.garrivik.local.utils.net;

public enum  NetType {
    NONE, UNKNOW, WIFI, MOBILE_GPRS, MOBILE_EDGE, MOBILE_3G
}
