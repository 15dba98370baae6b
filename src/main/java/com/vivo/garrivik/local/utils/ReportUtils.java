package com.vivo.garrivik.local.utils;

/**
 * Reports the answer to an install (applyType 1) or uninstall (2) application.
 */
public final class ReportUtils {
    private ReportUtils() {
    }

    public static void reportApplyResult(int applyType, String packageName, int applyStatus, String installSource) {
        TimeManagerDataReportUtils.reportApplyAsync(applyType, packageName, applyStatus, installSource);
    }
}
