/*
 * Base for the minors-mode guide screens: shows a step progress bar and joins the guide flow when
 * started with the extra "from" equal to 1. In that flow it clears finishOnHome, registers with
 * the shared MinorsModeManager as a guide listener and applies its own full-screen edge-to-edge
 * setup. When the manager reports onGuideDone, it returns RESULT_OK and closes. onDestroy removes
 * the listener only when guideEnabled shows it was added.
 */
package com.vivo.garrivik.local.view.minors;

import android.app.Activity;
import android.os.Build;
import android.os.Bundle;
import android.view.View;

import com.vivo.garrivik.local.heath.R;
import com.vivo.garrivik.local.utils.CommonUtils;
import com.vivo.garrivik.local.utils.EdgeToEdgeUtils;
import com.vivo.garrivik.local.utils.GarriVikLog;
import com.vivo.garrivik.local.view.TimeManagerBaseActivity;
import com.vivo.garrivik.local.widget.MinorGuideProgressBar;

import babycare2.MinorsModeManager;

/***********************************************************
 * Description : 青少年管理开启引导界面基类，进度条
 **********************************************************/
public class MinorGuideBaseActivity extends TimeManagerBaseActivity implements MinorsModeManager.GuideListener {

    private MinorGuideProgressBar progressBar;
    public MinorsModeManager guideManager;
    public int fromSource = 0;
    public boolean guideEnabled = false;

    /**
     * Looks up the bar on every call, so it works only after the subclass has set a layout
     * containing time_manager_seekbar; for example, (3, 1) shows step one of three.
     */
    public void showProgress(int max, int progress) {
        progressBar = findViewById(R.id.time_manager_seekbar);
        progressBar.setVisibility(View.VISIBLE);
        progressBar.setProgressMax(max);
        progressBar.setProgress(progress);
    }

    protected boolean isGuideEnabled() {
        return guideEnabled;
    }

    @Override
    public void onGuideDone() {
        setResult(Activity.RESULT_OK);
        finish();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        guideManager = MinorsModeManager.getInstance();
        // 判断是否走首次引导流程
        if (getIntent() != null) {
            Bundle extras = getIntent().getExtras();
            if (extras != null) {
                // A missing intent, missing extras or a missing key all leave fromSource at 0,
                // which skips the guide flow.
                fromSource = extras.getInt("from", 0);
            }
        }
        if (fromSource == 1) {
            finishOnHome = false;
            guideEnabled = true;
            guideManager.addGuideListener(this);
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (guideEnabled) {
            guideManager.removeGuideListener(this);
        }
    }

    /**
     * 处理沉浸式
     */
    @Override
    protected void setupEdgeToEdge() {
        // In the guide flow, the system bar style is applied first; on API 30 and later,
        // full-screen flags and edge-to-edge (passing the inverse of immersiveEnabled) follow, and
        // a failure is only logged so creation continues. Outside the flow, the base class does
        // its own setup.
        if (guideEnabled) {
            CommonUtils.setSystemBarStyle(this);
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
                try {
                    CommonUtils.setFullScreenFlags(this);
                    EdgeToEdgeUtils.setupEdgeToEdge(this, !immersiveEnabled, false);
                } catch (Exception e) {
                    GarriVikLog.verbose("MinorGuideBaseActivity", "EdgeToEdgeUtils.setupEdgeToEdge failed, msg: " + e.getMessage());
                }
            }
        } else {
            super.setupEdgeToEdge();
        }
    }
}
