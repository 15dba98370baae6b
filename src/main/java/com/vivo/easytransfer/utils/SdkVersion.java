/*
 * Holds the SDK version as one fixed public string constant.
 */
package com.vivo.easytransfer.utils;

/**
 * @Desc SDK的版本号
 **/
public final class SdkVersion {
    public static final String sdkVersion = "1.2.3.1";
}
