/*
 * Shows an install animation, then asks AppStore on a private background thread to install the APK
 * at a fixed path. onCreate creates the handler thread, and each onResume posts
 * startInstallRunnable to it with a one-second delay. The result callback parses a JSON reply, and
 * both outcomes switch to the UI thread. A result code of exactly 1 closes the task and launches
 * the installed app. Any other code, a parse error or a thrown exception opens the system
 * installer on the same file. onDestroy drops pending posts and ends the thread, and the install
 * and result steps check isDestroyed or isFinishing before acting.
 */
package com.vivo.familycare.local.view;

import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.HandlerThread;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import app.callback.ResultCallback;

import com.airbnb.lottie.LottieAnimationView;
import com.vivo.garrivik.local.CommonAppFeature;
import com.vivo.garrivik.local.common.BaseReportActivity;
import com.vivo.familycare.local.common.R;
import com.vivo.garrivik.local.utils.DeviceUtils;
import com.vivo.garrivik.local.utils.GarriVikLog;
import com.vivo.garrivik.local.utils.TimeManagerUtils;

import java.io.File;

import org.json.JSONArray;

import appstore.AppStore;

/**
 * Shows an install animation while the bundled GarriVik APK is installed silently. If that does
 * not succeed, it falls back to the system installer screen for the same file.
 */
public class SilentInstallAppActivity extends BaseReportActivity {

    private final String TAG = "FCL.SilentInstallAppActivity";
    /**
     * Relative path with no leading slash; it is used both for the silent request and, through
     * Uri.fromFile, for the fallback installer intent, so both act on the same file.
     */
    private final String apkPath = "system/custom/app/GarriVik/GarriVik.apk";
    private LottieAnimationView installAnim;
    private LinearLayout installAppLayout;
    /**
     * Created in startHandler and quit in onDestroy; its looper backs the handler below.
     */
    private HandlerThread handlerThread;
    /**
     * Runs startInstallRunnable off the UI thread and is also handed to requestInstall together
     * with the result callback.
     */
    private Handler handler;
    private TextView installTip;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        GarriVikLog.verbose(TAG, "onCreate");
        if (!DeviceUtils.isPadRom()) {
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        }
        setContentView(R.layout.activity_silent_install_app);
        initViews();
        // Must run before onResume, because onResume posts to handler without a null check.
        startHandler();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        GarriVikLog.verbose(TAG, "onDestroy");
        // Stops the animation started in initViews.
        installAnim.cancelAnimation();
        if (handler != null) {
            // Drops an install request that is still waiting out its one-second delay, then clears
            // anything else queued on the background thread.
            handler.removeCallbacks(startInstallRunnable);
            handler.removeCallbacksAndMessages(null);
        }
        if (handlerThread != null) {
            // quitSafely ends the looper; the field is nulled so a second pass through this block
            // skips it.
            handlerThread.quitSafely();
            handlerThread = null;
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        GarriVikLog.verbose(TAG, "onResume");
        installTip.setTextColor(TimeManagerUtils.getThemeColor(this));
        // Runs on the background thread after 1000 ms, so the animation is on screen before
        // installing starts; the post happens on every resume, not only the first.
        handler.postDelayed(startInstallRunnable, 1000);// 延迟一秒执行安装
    }


    private void initViews() {
        installAppLayout = findViewById(R.id.is_install_app_layout);
        installAnim = findViewById(R.id.install_anim);
        installAppLayout.setVisibility(View.VISIBLE);
        installAnim.playAnimation();
        installTip = findViewById(R.id.install_tip);
    }

    private void onInstallFailed() {
        GarriVikLog.verbose(TAG, "installAppFail");
        // The callback can arrive after the user has left, so nothing is shown on a finishing or
        // destroyed activity.
        if (isDestroyed() || isFinishing()) {
            return;
        }
        // Called from the background thread or the install callback, so UI work and startActivity
        // are moved to the main thread.
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                GarriVikLog.verbose(TAG, "installAppFail run");
                installAnim.cancelAnimation();
                // ACTION_VIEW with the package-archive MIME type opens the system installer on the
                // same APK; finishing afterwards leaves the installer on top.
                Uri uri = Uri.fromFile(new File(apkPath));
                Intent intent = new Intent(Intent.ACTION_VIEW);
                intent.setDataAndType(uri,
                        "application/vnd.android.package-archive");
                startActivity(intent);
                finish();
            }
        });
    }

    private void onInstallSucceeded() {
        GarriVikLog.verbose(TAG, "installAppSuccess");
        if (isDestroyed() || isFinishing()) {
            return;
        }
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                GarriVikLog.verbose(TAG, "installAppSuccess run");
                installAnim.cancelAnimation();
                // The task leaves recents before GarriVik starts. The launch uses the app-wide
                // instance instead of this finishing activity.
                finishAndRemoveTask();
                TimeManagerUtils.startGarriVik(CommonAppFeature.getInstance());
            }
        });
    }

    private void startHandler() {
        GarriVikLog.verbose(TAG, "startHandler");
        // The thread carries the log tag as its name.
        handlerThread = new HandlerThread(TAG);
        handlerThread.start();
        handler = new Handler(handlerThread.getLooper());
    }

    private final Runnable startInstallRunnable = new Runnable() {
        @Override
        public void run() {
            startInstallApp();
        }
    };

    private void startInstallApp() {
        GarriVikLog.verbose(TAG, "startInstallApp");
        // Checked again because the one-second delay gives the activity time to finish first.
        if (isDestroyed() || isFinishing()) {
            return;
        }
        try {
            AppStore.getInstance().requestInstall(apkPath, false,
                    null, handler, new ResultCallback() {
                        @Override
                        public void onSuccess(int resultCode, String data) {
                            // Sentinel that is not 1, so an empty reply counts as failure: data
                            // "[]" leaves it at -1000000 and calls onInstallFailed, while
                            // [{"result_code":1}] sets it to 1 and succeeds.
                            int installResult = -1000000;
                            try {
                                JSONArray jsonArray = new JSONArray(data);
                                int length = jsonArray.length();
                                if (length > 0) {
                                    // Only the first element of the array is read; any further
                                    // entries are ignored.
                                    installResult = jsonArray.getJSONObject(0).
                                            getInt("result_code");
                                }
                            } catch (Exception e) {
                                // Malformed JSON or a missing result_code key throws here and is
                                // handled like any other failed install.
                                GarriVikLog.error(TAG, "installApp failed, exception : " + e);
                                onInstallFailed();
                                return;
                            }
                            GarriVikLog.verbose(TAG, "installApp onDataResponse result:" + installResult);
                            // Only the exact value 1 counts as success; every other code goes to
                            // the installer fallback.
                            if (installResult == 1) {
                                onInstallSucceeded();
                            } else {
                                onInstallFailed();
                            }
                        }
                    });
        } catch (Exception e) {
            // Covers exceptions thrown by requestInstall itself, before any callback arrives.
            GarriVikLog.error(TAG, "installApp failed, exception : " + e);
            onInstallFailed();
        }
    }
}
