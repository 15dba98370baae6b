/*
 * Shows a one-time dialog about setting the guard function shortly after this screen opens, and
 * closes the screen once the user acts on it or it is dismissed. onCreate posts showGuideDialog
 * 100 ms later on the handler; that method checks and sets the "face_guide" flag in the
 * TimeManagerValues preferences. One action opens TimeManagerActivity and the other only finishes,
 * and each reports the user's choice. Dismissing the dialog also finishes the screen, and
 * onDestroy drops the pending post and dismisses the dialog.
 */
package com.vivo.garrivik.local.view;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.RelativeLayout;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.vivo.blur.BlurUtils;
import com.vivo.garrivik.R;
import com.vivo.garrivik.local.utils.GarriVikLog;
import com.vivo.garrivik.local.utils.SharedPreferencesUtils;
import com.vivo.garrivik.local.utils.TimeManagerDataReportUtils;

@Route(path = "/babycare/FaceGuideActivity")
public class FaceGuideActivity extends TimeManagerBaseActivity {

    private Context context;
    private Dialog guideDialog;
    /**
     * Bound to the looper of the thread that builds the activity; onDestroy removes its pending
     * callbacks so the delayed show cannot run after destruction.
     */
    private Handler handler = new Handler();

    /**
     * Replaces the base edge-to-edge setup with no action.
     */
    @Override
    protected void setupEdgeToEdge() {
    }

    @Override
    public void finish() {
        super.finish();
        GarriVikLog.verbose("FCFaceGuideActivity", "finish");
    }

    private void showGuideDialog() {

        boolean hasView = SharedPreferencesUtils.getBoolean2(context,
                "face_guide", false, "TimeManagerValues");

        if (hasView) {
            //已经弹过了
            GarriVikLog.verbose("FCFaceGuideActivity", "showChildSpaceOpenHealth has Shown finish");
            finish();
        }

        // The flag is written before the dialog is built, so the guide counts as shown even if the
        // user never taps an action.
        SharedPreferencesUtils.putBoolean2(context, "face_guide",
                true, "TimeManagerValues");

        View view = LayoutInflater.from(context).inflate(R.layout.layout_child_space_health_open, null);
        RelativeLayout visionDialogLayout = view.findViewById(R.id.mVisionDialog);
        //compat blur
        if (BlurUtils.isSystemSupportBlur()) {
            visionDialogLayout.setBackgroundResource(R.color.transparent);
        }

        guideDialog = new com.torviria.widget.dialog.e_2(context, -2).z(R.string.setting_guard_function).B(view)
                .w(R.string.immediate_set_password, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // This action opens TimeManagerActivity, reports choice 2, and then
                        // dismisses the dialog and closes this screen.
                        Intent intent = new Intent();
                        intent.setClass(FaceGuideActivity.this, TimeManagerActivity.class);
                        startActivity(intent);
                        TimeManagerDataReportUtils.reportClickTypeB(2);
                        guideDialog.dismiss();
                        finish();
                    }
                }).q(R.string.future_setting_text, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        GarriVikLog.verbose("FCFaceGuideActivity", "DialogInterface");
                        // This action writes the same shown flag again, finishes the screen and
                        // reports choice 1.
                        SharedPreferencesUtils.putBoolean2(FaceGuideActivity.this, "face_guide",
                                true, "TimeManagerValues");
                        finish();
                        TimeManagerDataReportUtils.reportClickTypeB(1);
                    }
                }).c();
        // The dismiss listener and the show call are skipped when the activity is already
        // finishing, so no dialog appears on a closing window.
        if (!isFinishing()) {
            guideDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
                @Override
                public void onDismiss(DialogInterface dialog) {
                    // A dismiss that happens while the activity is finishing, such as the one in
                    // onDestroy, does not call finish again.
                    if (!isFinishing()) {
                        GarriVikLog.verbose("FCFaceGuideActivity", "onDismiss finish");
                        finish();
                    }
                }
            });

            TimeManagerDataReportUtils.reportExposureB();
            guideDialog.show();
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        GarriVikLog.verbose("FCFaceGuideActivity", "onCreate");
        context = this;
        // Showing is deferred 100 ms through the handler, so onDestroy can still cancel the show
        // if the screen closes first.
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                showGuideDialog();
            }
        }, 100);

        TimeManagerDataReportUtils.reportExposureI();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();

        // Passing null removes every callback and message on this handler, including the pending
        // show.
        handler.removeCallbacksAndMessages(null);
        if (guideDialog != null) {
            guideDialog.dismiss();
            guideDialog = null;
        }

        GarriVikLog.verbose("FCFaceGuideActivity", "onDestroy");
    }


    @Override
    protected void onResume() {
        super.onResume();

        GarriVikLog.verbose("FCFaceGuideActivity", "onResume");
    }
}
