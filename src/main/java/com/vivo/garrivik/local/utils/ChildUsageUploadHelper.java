package com.vivo.garrivik.local.utils;

/**
 * Key of the flag that says the child's usage still has to be uploaded today.
 */
public final class ChildUsageUploadHelper {
    public static final String KEY_UPLOAD_STATE = "child_usage_upload_state";

    private ChildUsageUploadHelper() {
    }
}
