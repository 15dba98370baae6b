package com.vivo.garrivik.local.utils;

/**
 * What the system account app supports ({@link PackageUtils}).
 */
public class AccountUtils extends PackageUtils {
}
