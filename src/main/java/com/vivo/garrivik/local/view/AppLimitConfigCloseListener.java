/*
 * Dialog button listener that, whatever button was pressed, queues an ApplyLimitTask on the shared
 * thread pool and then closes the owning activity.
 */
package com.vivo.garrivik.local.view;

import android.content.DialogInterface;

import com.vivo.garrivik.local.utils.ThreadUtils;

/**
 * 设置应用限制页面关闭按钮监听类
 */
class AppLimitConfigCloseListener implements DialogInterface.OnClickListener {

    final AppLimitConfigActivity activity;

    AppLimitConfigCloseListener(AppLimitConfigActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        ThreadUtils.getThreadPool().execute(new ApplyLimitTask(this)
        );
        // The task is only queued and not awaited, so the activity finishes while it may still be
        // running.
        activity.finish();
    }
}
