/*
 * Reads the content and skip_content string extras after checkCallerIsSystemApp. When skip_content
 * is present, it passes that value to PushMessageReceiver.startTimeManagerActivity and finishes.
 * Without skip_content the activity stays open and sets no layout.
 */
package com.vivo.familycare.local.view;

import android.content.Intent;
import android.os.Bundle;

import com.vivo.garrivik.local.common.BaseReportActivity;
import com.vivo.familycare.local.receiver.PushMessageReceiver;
import com.vivo.garrivik.local.utils.GarriVikLog;

public class SysNotiMsgWrapperActivity extends BaseReportActivity {

    private final static String TAG = "SysNotiMsgWrapperActivitySysNotiMsgWrapperActivity";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Intent intent = getIntent();
        GarriVikLog.verbose(TAG, "onCreate=");

        checkCallerIsSystemApp();

        if (intent != null) {
            String content = null;
            String skipContent = null;
            // If reading the extras throws, the error is logged and both values stay null, so no
            // redirect happens.
            try {
                content = intent.getStringExtra("content");
                skipContent = intent.getStringExtra("skip_content");
            } catch (Exception e) {
                GarriVikLog.error(TAG, "getStringExtra e:" + e);
            }
            GarriVikLog.verbose(TAG, "content" + content + "skip_content" + skipContent);
            if (skipContent != null) {
                PushMessageReceiver.startTimeManagerActivity(this, skipContent);
                finish();
            }
        }
    }

}
