/*
 * Runs the child-side screen: permission prompts for location, activity recognition and camera, a
 * QR code built from a server-issued auth id, polling for bind notices, account binding and
 * password sync. The fragment given to the constructor is the view, and its permission results
 * must be passed back to onRequestPermissionsResult. startPermissionRequest asks the system
 * directly on its first call and shows a tappable top tip afterwards; a granted foreground
 * location leads to a separate background-location request. Polling runs on a WeakHandler:
 * scheduleNextPoll queues message 0x105, the handler calls fetchChildAuthNotify, and its result
 * handling queues the next one.
 */
package babycare;

import app.childmode.KeepUtils;
import app.monitor.AuthPrefs;
import app.monitor.LocationUploadManager;
import babycare3.BabyCareFragment;
import license.LicenseUpdateApi;

import android.Manifest;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.FragmentActivity;

import com.evmerel.account.base.AccountSDKRspCode;
import com.vivo.garrivik.R;
import com.vivo.garrivik.local.CommonAppFeature;
import com.vivo.garrivik.local.bean.AuthNotifyBean;
import com.vivo.garrivik.local.bean.GetParentListBean;
import com.vivo.garrivik.local.bean.GetQrcodeBean;
import com.vivo.garrivik.local.bean.HttpBaseBean;
import com.vivo.garrivik.local.bean.PasswordQuestionBean;
import com.vivo.garrivik.local.common.FfpmErrorReporter;
import com.vivo.garrivik.local.common.ImageUtil;
import com.vivo.garrivik.local.utils.ApiClient;
import com.vivo.garrivik.local.utils.DeviceUtils;
import com.vivo.garrivik.local.utils.GarriVikAccountManager;
import com.vivo.garrivik.local.utils.GarriVikLog;
import com.vivo.garrivik.local.utils.PackageUtils;
import com.vivo.garrivik.local.utils.PermissionStateHelper;
import com.vivo.garrivik.local.utils.ResultCallback;
import com.vivo.garrivik.local.utils.SharedPreferencesUtils;
import com.vivo.garrivik.local.utils.ThreadUtils;
import com.vivo.garrivik.local.utils.TimeManagerDataReportUtils;
import com.vivo.garrivik.local.utils.TimeManagerPrefs;
import com.vivo.garrivik.local.utils.TimeManagerUtils;
import com.vivo.garrivik.local.utils.ToastUtils;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 儿童端页面逻辑：权限请求、二维码、授权通知轮询
 */
public class BabyCarePresenter {

    /**
     * The fragment acting as view; every permission request and UI change in this class goes
     * through it.
     */
    private BabyCareFragment view;
    /**
     * Account singleton, fetched again in bindNickname if it is null.
     */
    private GarriVikAccountManager accountManager;
    /**
     * Host activity captured once in the constructor. It is the Context for prefs, strings, API
     * calls and permission checks, and its finishing state decides whether callbacks still act.
     */
    FragmentActivity activity;

    /**
     * Request codes, each a distinct value so that onRequestPermissionsResult can tell which
     * prompt a result belongs to and which description strings to show on denial.
     */
    private final int requestAllPermissions = 2100;
    private final int requestLocationAndActivity = 2101;
    private final int requestActivityPermission = 2102;

    private final int requestCoarseLocation = 2103;
    private final int requestCameraAndLocation = 2104;
    private final int requestBackgroundLocation = 2105;

    /**
     * Has its own denial branch in onRequestPermissionsResult, using the health description
     * strings.
     */
    private final int requestHealthAuthority = 2016;


    private final int requestLocationAndCamera = 2017;

    private final int requestCameraPermission = 2018;
    /**
     * Created on the first scheduleNotifyPoll or scheduleNextPoll. The no-argument Handler
     * constructor binds it to the calling thread's Looper, so the first caller must be a thread
     * that has one, such as the main thread.
     */
    private Handler handler;
    /**
     * Polls queued since the last cancelPendingMessage. scheduleNextPoll stops at 600, and at 3000
     * ms apart that is about 30 minutes of polling.
     */
    private int pollCount = 0;
    /**
     * Auth id of the latest QR response, empty until saveAuthId runs.
     */
    private String authId = "";
    /**
     * Set from the intent's "child" extra in handleIntent.
     */
    public boolean isChild = false;
    /**
     * Set when the launching URI carried a non-empty packagename parameter.
     */
    private boolean launchedFromPackage = false;
    /**
     * Ids of auth notices already handled, checked by hasMessageId to drop repeats. The list only
     * grows for the presenter's lifetime.
     */
    public List<String> messageIds = new ArrayList<>();
    /**
     * True until the first startPermissionRequest returns. It decides between asking the system
     * directly and showing a top tip.
     */
    private boolean firstPermissionRequest = true;
    /**
     * Last QR image built. The QR callbacks write it, and the view-update runnables they post to
     * the main thread read it.
     */
    public Bitmap qrBitmap = null;
    /**
     * Consecutive 1000003011 failures of initAccountAccess. It is volatile because the success
     * callback resets it and handleError, posted to the main thread, increments it.
     */
    private volatile int initRetryCount = 0;

    /**
     * Reads the activity from the fragment at construction, so the fragment must already be
     * attached. Fragment.getActivity() returns null before that, and most methods here dereference
     * activity.
     */
    public BabyCarePresenter(BabyCareFragment view) {
        this.view = view;
        activity = view.getActivity();
        accountManager = GarriVikAccountManager.getInstance();
    }

    /**
     * request permission again on pad
     */
    private void showFirstPermissionPrompt() {
        // Pad variant used after the first prompt. Each of the eight combinations of coarse
        // location, activity recognition and camera has exactly one branch, and each tip's click
        // handler asks for what is missing.
        if (!KeepUtils.hasPermission(activity, Manifest.permission.ACCESS_COARSE_LOCATION) && !KeepUtils.hasPermission(activity, Manifest.permission.CAMERA) && !KeepUtils.hasPermission(activity, Manifest.permission.ACTIVITY_RECOGNITION)) {
            view.showTopTips(activity.getString(R.string.power_text_pad), this::requestAllPermissionsPhone);
            return;
        }

        // Only location is missing, so the tip requests coarse and fine location, and a grant then
        // chains to background location.
        if (!KeepUtils.hasPermission(activity, Manifest.permission.ACCESS_COARSE_LOCATION) && KeepUtils.hasPermission(activity, Manifest.permission.ACTIVITY_RECOGNITION) && KeepUtils.hasPermission(activity, Manifest.permission.CAMERA)) {
            view.showTopTips(activity.getString(R.string.location_power_text_phone), this::requestCoarseLocationAction);
            return;
        } else if (!KeepUtils.hasPermission(activity, Manifest.permission.ACCESS_COARSE_LOCATION) && !KeepUtils.hasPermission(activity, Manifest.permission.ACTIVITY_RECOGNITION) && KeepUtils.hasPermission(activity, Manifest.permission.CAMERA)) {
            // Only camera is held. The click handler checks this same state again before asking.
            view.showTopTips(activity.getString(R.string.power_text_phone), this::requestLocationAndActivityAction);
            return;
        } else if (KeepUtils.hasPermission(activity, Manifest.permission.ACCESS_COARSE_LOCATION) && !KeepUtils.hasPermission(activity, Manifest.permission.ACTIVITY_RECOGNITION) && !KeepUtils.hasPermission(activity, Manifest.permission.CAMERA)) {
            //需要后台位置权限
            if (ContextCompat.checkSelfPermission(activity, Manifest.permission.ACCESS_BACKGROUND_LOCATION) == PackageManager.PERMISSION_GRANTED) {
                // Background location is already held, so only activity recognition and camera are
                // asked for. Otherwise the tip asks for the full pad set so that the location
                // grant can lead to the background request.
                view.showTopTips(activity.getString(R.string.location_and_camera_power_text_phone), this::requestActivityAndCameraAction);
            } else {
                view.showTopTips(activity.getString(R.string.power_text_pad), this::requestAllPermissionsPad);
            }
            return;
        } else if (KeepUtils.hasPermission(activity, Manifest.permission.ACCESS_COARSE_LOCATION) && KeepUtils.hasPermission(activity, Manifest.permission.ACTIVITY_RECOGNITION) && !KeepUtils.hasPermission(activity, Manifest.permission.CAMERA)) {
            //需要后台位置权限
            if (ContextCompat.checkSelfPermission(activity, Manifest.permission.ACCESS_BACKGROUND_LOCATION) == PackageManager.PERMISSION_GRANTED) {
                // Only camera is missing and background location is held, so camera alone is asked
                // for. Without background location, location is requested again together with the
                // camera.
                view.showTopTips(activity.getString(R.string.camera_power_text_phone), this::requestCameraAction);
            } else {
                view.showTopTips(activity.getString(R.string.need_camera_and_location_power_text_phone), this::requestLocationAndCameraPad);
            }
            return;
        } else if (KeepUtils.hasPermission(activity, Manifest.permission.ACCESS_COARSE_LOCATION) && !KeepUtils.hasPermission(activity, Manifest.permission.ACTIVITY_RECOGNITION) && KeepUtils.hasPermission(activity, Manifest.permission.CAMERA)) {
            if (ContextCompat.checkSelfPermission(activity, Manifest.permission.ACCESS_BACKGROUND_LOCATION) == PackageManager.PERMISSION_GRANTED) {
                // Only activity recognition is missing. Without background location the tip also
                // asks again for location, so that the grant chains into
                // requestBackgroundLocationIfNeeded.
                view.showTopTips(activity.getString(R.string.health_power_text_phone), this::requestActivityIfNeeded);
            } else {
                view.showTopTips(activity.getString(R.string.power_text_phone), this::requestLocationAndActivityPhone);
            }
            return;
        } else if (!KeepUtils.hasPermission(activity, Manifest.permission.ACCESS_COARSE_LOCATION) && KeepUtils.hasPermission(activity, Manifest.permission.ACTIVITY_RECOGNITION) && !KeepUtils.hasPermission(activity, Manifest.permission.CAMERA)) {
            view.showTopTips(activity.getString(R.string.need_camera_and_location_power_text_phone), this::requestCameraAndLocationAction);
            return;
        } else if (KeepUtils.hasPermission(activity, Manifest.permission.ACCESS_COARSE_LOCATION) && KeepUtils.hasPermission(activity, Manifest.permission.CAMERA) && KeepUtils.hasPermission(activity, Manifest.permission.ACTIVITY_RECOGNITION)) {
            // All three foreground permissions are held, so only background location can still be
            // missing.
            checkBackgroundLocation();
        }
    }

    /**
     * second request permission
     */
    private void showLaterPermissionPrompt() {
        // Phone variant used after the first prompt. Camera is not considered, so each of the four
        // combinations of coarse location and activity recognition picks one tip.
        if (!KeepUtils.hasPermission(activity, Manifest.permission.ACCESS_COARSE_LOCATION) && !KeepUtils.hasPermission(activity, Manifest.permission.ACTIVITY_RECOGNITION)) {
            view.showTopTips(activity.getString(R.string.power_text_phone), this::requestLocationAndActivityIfMissing);

        } else if (!KeepUtils.hasPermission(activity, Manifest.permission.ACCESS_COARSE_LOCATION) && KeepUtils.hasPermission(activity, Manifest.permission.ACTIVITY_RECOGNITION)) {
            view.showTopTips(activity.getString(R.string.location_power_text_phone), this::requestCoarseLocationIfMissing);

        } else if (KeepUtils.hasPermission(activity, Manifest.permission.ACCESS_COARSE_LOCATION) && !KeepUtils.hasPermission(activity, Manifest.permission.ACTIVITY_RECOGNITION)) {
            if (ContextCompat.checkSelfPermission(activity, Manifest.permission.ACCESS_BACKGROUND_LOCATION) == PackageManager.PERMISSION_GRANTED) {
                view.showTopTips(activity.getString(R.string.health_power_text_phone), this::requestActivityIfMissingAction);
            } else {
                // Background location is missing, so location is asked for again alongside
                // activity recognition. Its grant then leads to the background request.
                view.showTopTips(activity.getString(R.string.power_text_phone), this::requestLocationAndActivityForced);
            }

        } else if (KeepUtils.hasPermission(activity, Manifest.permission.ACCESS_COARSE_LOCATION) && KeepUtils.hasPermission(activity, Manifest.permission.ACTIVITY_RECOGNITION)) {
            checkBackgroundLocation();
        }
    }

    /**
     * Click handler of the tip from checkBackgroundLocation. From Android 11 (SDK above Q) the
     * platform only grants background location when it is requested on its own, after foreground
     * location.
     */
    private void requestBackgroundLocationAction(View v) {
        requestPermissions(new String[]{Manifest.permission.ACCESS_BACKGROUND_LOCATION}, requestBackgroundLocation);
    }

    /**
     * Checks again at click time that all three are still missing, so a tip left on screen after a
     * grant elsewhere does nothing. On SDK Q and below background location joins the same request;
     * above Q it is asked for separately after the foreground grant.
     */
    private void requestAllPermissionsPhone(View v) {
        if (!KeepUtils.hasPermission(activity, Manifest.permission.ACCESS_COARSE_LOCATION) && !KeepUtils.hasPermission(activity, Manifest.permission.ACTIVITY_RECOGNITION) && !KeepUtils.hasPermission(activity, Manifest.permission.CAMERA)) {
            if (Build.VERSION.SDK_INT > Build.VERSION_CODES.Q) {
                requestPermissions(new String[]{Manifest.permission.ACCESS_COARSE_LOCATION, Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACTIVITY_RECOGNITION, Manifest.permission.CAMERA}, requestAllPermissions);
            } else {
                requestPermissions(new String[]{Manifest.permission.ACCESS_COARSE_LOCATION, Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACTIVITY_RECOGNITION, Manifest.permission.CAMERA, Manifest.permission.ACCESS_BACKGROUND_LOCATION}, requestAllPermissions);
            }
        }
    }

    /**
     * Handler for the state where only activity recognition is held. It asks for location and
     * camera under requestCameraAndLocation, whose grant chains to background location.
     */
    private void requestCameraAndLocationAction(View v) {
        if (!KeepUtils.hasPermission(activity, Manifest.permission.ACCESS_COARSE_LOCATION) && KeepUtils.hasPermission(activity, Manifest.permission.ACTIVITY_RECOGNITION) && !KeepUtils.hasPermission(activity, Manifest.permission.CAMERA)) {
            if (Build.VERSION.SDK_INT > Build.VERSION_CODES.Q) {
                requestPermissions(new String[]{Manifest.permission.ACCESS_COARSE_LOCATION, Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.CAMERA}, requestCameraAndLocation);
            } else {
                requestPermissions(new String[]{Manifest.permission.ACCESS_COARSE_LOCATION, Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.CAMERA}, requestCameraAndLocation);
            }
        }

    }

    /**
     * Asks for coarse and fine location together under requestCoarseLocation. A grant of coarse
     * location, the first entry, chains to background location.
     */
    private void requestCoarseLocationAction(View v) {
        if (!KeepUtils.hasPermission(activity, Manifest.permission.ACCESS_COARSE_LOCATION)) {
            if (Build.VERSION.SDK_INT > Build.VERSION_CODES.Q) {
                requestPermissions(new String[]{Manifest.permission.ACCESS_COARSE_LOCATION, Manifest.permission.ACCESS_FINE_LOCATION}, requestCoarseLocation);
            } else {
                requestPermissions(new String[]{Manifest.permission.ACCESS_COARSE_LOCATION, Manifest.permission.ACCESS_FINE_LOCATION}, requestCoarseLocation);
            }
        }
    }

    /**
     * Only camera is held, so location and activity recognition are asked for. The result branch
     * checks coarse location, the first entry.
     */
    private void requestLocationAndActivityAction(View v) {
        if (!KeepUtils.hasPermission(activity, Manifest.permission.ACCESS_COARSE_LOCATION) && !KeepUtils.hasPermission(activity, Manifest.permission.ACTIVITY_RECOGNITION) && KeepUtils.hasPermission(activity, Manifest.permission.CAMERA)) {
            if (Build.VERSION.SDK_INT > Build.VERSION_CODES.Q) {
                requestPermissions(new String[]{Manifest.permission.ACCESS_COARSE_LOCATION, Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACTIVITY_RECOGNITION}, requestLocationAndActivity);
            } else {
                requestPermissions(new String[]{Manifest.permission.ACCESS_COARSE_LOCATION, Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACTIVITY_RECOGNITION}, requestLocationAndActivity);
            }
        }
    }

    /**
     * Only location is held. Its result branch handles denial only and never chains to background
     * location.
     */
    private void requestActivityAndCameraAction(View v) {
        if (KeepUtils.hasPermission(activity, Manifest.permission.ACCESS_COARSE_LOCATION) && !KeepUtils.hasPermission(activity, Manifest.permission.ACTIVITY_RECOGNITION) && !KeepUtils.hasPermission(activity, Manifest.permission.CAMERA)) {
            if (Build.VERSION.SDK_INT > Build.VERSION_CODES.Q) {
                requestPermissions(new String[]{Manifest.permission.ACTIVITY_RECOGNITION, Manifest.permission.CAMERA}, requestLocationAndCamera);
            } else {
                requestPermissions(new String[]{Manifest.permission.ACTIVITY_RECOGNITION, Manifest.permission.CAMERA}, requestLocationAndCamera);
            }
        }
    }

    /**
     * Not guarded by a state check. It is used when location is held but background location is
     * not, and asks for location again so that a grant reaches requestBackgroundLocationIfNeeded.
     */
    private void requestAllPermissionsPad(View v) {
        if (Build.VERSION.SDK_INT > Build.VERSION_CODES.Q) {
            requestPermissions(new String[]{Manifest.permission.ACCESS_COARSE_LOCATION, Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACTIVITY_RECOGNITION, Manifest.permission.CAMERA}, requestAllPermissions);
        } else {
            requestPermissions(new String[]{Manifest.permission.ACCESS_COARSE_LOCATION, Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_BACKGROUND_LOCATION, Manifest.permission.CAMERA}, requestLocationAndActivity);
        }
    }

    /**
     * Only camera is missing. It is asked for alone under requestCameraPermission, and no
     * background request follows.
     */
    private void requestCameraAction(View v) {
        if (KeepUtils.hasPermission(activity, Manifest.permission.ACCESS_COARSE_LOCATION) && KeepUtils.hasPermission(activity, Manifest.permission.ACTIVITY_RECOGNITION) && !KeepUtils.hasPermission(activity, Manifest.permission.CAMERA)) {
            if (Build.VERSION.SDK_INT > Build.VERSION_CODES.Q) {
                requestPermissions(new String[]{Manifest.permission.CAMERA}, requestCameraPermission);
            } else {
                requestPermissions(new String[]{Manifest.permission.CAMERA}, requestCameraPermission);
            }
        }

    }

    /**
     * Not guarded; used when camera and background location are missing. Both SDK branches report
     * under requestLocationAndActivity, so a location grant chains to background location.
     */
    private void requestLocationAndCameraPad(View v) {
        if (Build.VERSION.SDK_INT > Build.VERSION_CODES.Q) {
            requestPermissions(new String[]{Manifest.permission.ACCESS_COARSE_LOCATION, Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.CAMERA}, requestLocationAndActivity);
        } else {
            requestPermissions(new String[]{Manifest.permission.ACCESS_COARSE_LOCATION, Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_BACKGROUND_LOCATION, Manifest.permission.CAMERA}, requestLocationAndActivity);
        }
    }

    /**
     * Only activity recognition is missing and background location is held, so it is asked for
     * alone.
     */
    private void requestActivityIfNeeded(View v) {
        if (KeepUtils.hasPermission(activity, Manifest.permission.ACCESS_COARSE_LOCATION) && !KeepUtils.hasPermission(activity, Manifest.permission.ACTIVITY_RECOGNITION) && KeepUtils.hasPermission(activity, Manifest.permission.CAMERA)) {
            if (Build.VERSION.SDK_INT > Build.VERSION_CODES.Q) {
                requestPermissions(new String[]{Manifest.permission.ACTIVITY_RECOGNITION}, requestActivityPermission);
            } else {
                requestPermissions(new String[]{Manifest.permission.ACTIVITY_RECOGNITION}, requestActivityPermission);
            }
        }
    }

    /**
     * Not guarded. Coarse location is the first entry, and onRequestPermissionsResult reads its
     * result to decide on chaining.
     */
    private void requestLocationAndActivityPhone(View v) {
        if (Build.VERSION.SDK_INT > Build.VERSION_CODES.Q) {
            requestPermissions(new String[]{Manifest.permission.ACCESS_COARSE_LOCATION, Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACTIVITY_RECOGNITION}, requestLocationAndActivity);
        } else {
            requestPermissions(new String[]{Manifest.permission.ACCESS_COARSE_LOCATION, Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_BACKGROUND_LOCATION}, requestLocationAndActivity);
        }
    }

    /**
     * Phone handler for the state where both are missing. It checks again when tapped, so it does
     * nothing if either was granted in the meantime.
     */
    private void requestLocationAndActivityIfMissing(View v) {
        if (!KeepUtils.hasPermission(activity, Manifest.permission.ACCESS_COARSE_LOCATION) && !KeepUtils.hasPermission(activity, Manifest.permission.ACTIVITY_RECOGNITION)) {
            requestPermissions(new String[]{Manifest.permission.ACCESS_COARSE_LOCATION, Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACTIVITY_RECOGNITION}, requestLocationAndActivity);
        }
    }

    /**
     * Asks for location only if it is still missing when the tip is tapped.
     */
    private void requestCoarseLocationIfMissing(View v) {
        if (!KeepUtils.hasPermission(activity, Manifest.permission.ACCESS_COARSE_LOCATION)) {
            requestPermissions(new String[]{Manifest.permission.ACCESS_COARSE_LOCATION, Manifest.permission.ACCESS_FINE_LOCATION}, requestCoarseLocation);
        }
    }

    /**
     * Asks for activity recognition only if it is still missing when the tip is tapped.
     */
    private void requestActivityIfMissingAction(View v) {
        if (!KeepUtils.hasPermission(activity, Manifest.permission.ACTIVITY_RECOGNITION)) {
            requestPermissions(new String[]{Manifest.permission.ACTIVITY_RECOGNITION}, requestActivityPermission);
        }
    }

    /**
     * Not guarded, so it asks for location again even when it is held. The grant of coarse
     * location then leads to the background request.
     */
    private void requestLocationAndActivityForced(View v) {
        requestPermissions(new String[]{Manifest.permission.ACCESS_COARSE_LOCATION, Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACTIVITY_RECOGNITION}, requestLocationAndActivity);
    }

    /**
     * sync password to server
     */
    public void submitPassword() {
        // The three values live in the "TimeManagerValues" prefs file and default to empty when
        // absent.
        String question = SharedPreferencesUtils.getString2(activity, "first_tm_problem", "", "TimeManagerValues");
        String answer = SharedPreferencesUtils.getString2(activity, "first_tm_answer", "", "TimeManagerValues");
        String password = SharedPreferencesUtils.getString2(activity, "time_manage_password", "", "TimeManagerValues");
        // Only a complete set is sent, and SetPasswordCallback records state 2 on a zero response
        // code. If any value is missing, no request is made and state 1 is stored instead.
        if (!TextUtils.isEmpty(question) && !TextUtils.isEmpty(answer) && !TextUtils.isEmpty(password)) {
            ApiClient.getInstance().setSecret(activity, password, question, answer, new SetPasswordCallback(BabyCarePresenter.this), true);
        } else {
            TimeManagerPrefs.setSynchronizePwd(activity, 1);
        }
    }

    /**
     * Goes through the fragment, so the fragment's onRequestPermissionsResult receives the result
     * with the same code and must forward it to this class.
     */
    private void requestPermissions(String[] permissions, int requestCode) {
        view.requestPermissions(permissions, requestCode);
    }

    /**
     * Shows the denial description dialog, using the first string resource on ROM 14 or above and
     * the second one otherwise.
     */
    private void showAuthorityDescription(int rom14StringRes, int olderRomStringRes) {
        if (DeviceUtils.isRom14OrAbove()) {
            view.showReminderDialog(activity.getString(rom14StringRes));
        } else {
            view.showReminderDialog(activity.getString(olderRomStringRes));
        }
    }

    /**
     * Called after a foreground location grant. When background location is already held, for
     * example because it was part of the first request on SDK Q and below, the chain ends here.
     */
    private void requestBackgroundLocationIfNeeded() {
        if (ContextCompat.checkSelfPermission(activity, Manifest.permission.ACCESS_BACKGROUND_LOCATION) != PackageManager.PERMISSION_GRANTED) {
            requestPermissions(new String[]{Manifest.permission.ACCESS_BACKGROUND_LOCATION}, requestBackgroundLocation);
        }
    }

    /**
     * Final step of both prompt chains. It hides the top tip when background location is held;
     * otherwise it replaces the tip with one whose click asks for background location.
     */
    private void checkBackgroundLocation() {
        if (ContextCompat.checkSelfPermission(activity, Manifest.permission.ACCESS_BACKGROUND_LOCATION) == PackageManager.PERMISSION_GRANTED) {
            view.setTopTipsVisibility(View.GONE);
        } else {
            view.showTopTips(activity.getString(R.string.location_power_text_phone), this::requestBackgroundLocationAction);
        }
    }

    /**
     * Creates the handler if needed and runs startPermissionRequest 400 ms later. A posted
     * runnable is dispatched directly and never passes through handleMessage.
     */
    public void scheduleNotifyPoll() {
        if (handler == null) {
            handler = new WeakHandler(BabyCarePresenter.this);
        }
        handler.postDelayed(this::startPermissionRequest, 400);
    }

    /**
     * Holds the presenter only weakly, so a poll message queued up to 3000 ms ahead does not keep
     * the presenter reachable, nor the fragment and activity through it.
     */
    private static class WeakHandler extends Handler {
        private final WeakReference<BabyCarePresenter> presenterRef;

        public WeakHandler(BabyCarePresenter presenter) {
            this.presenterRef = new WeakReference<>(presenter);
        }

        @Override
        public void handleMessage(Message msg) {
            // Null once the presenter has been collected. The message is then dropped and polling
            // stops.
            BabyCarePresenter presenter = presenterRef.get();
            super.handleMessage(msg);
            if (presenter != null) {
                // Only message code 0x105, queued by scheduleNextPoll, triggers a fetch.
                if (msg.what == 0x105) {
                    presenter.fetchChildAuthNotify();
                }
            }
        }
    }


    /**
     * 获取授权和解绑通知
     */
    public void fetchChildAuthNotify() {
        GarriVikLog.verbose("FCBabyCarePresenter", " do  getChildAuthNotify");
        // Type 2 is sent when PackageUtils reports the logout-capable version, 1 otherwise.
        int type = 1;
        if (PackageUtils.isSupportLogoutVersion(activity)) {
            type = 2;
        }
        ApiClient.getInstance().getChildAuthNotify(activity, type, new ResultCallback<AuthNotifyBean>() {
            @Override
            public void success(final AuthNotifyBean baseBean) {
                // A null body or a nonzero code is neither handled nor rescheduled, so the poll
                // chain ends there.
                if (baseBean != null) {
                    GarriVikLog.verbose("FCBabyCarePresenter", "getChildAuthNotify success " + baseBean);
                    if (baseBean.getCode() == 0) {
                        ThreadUtils.postToMain(() -> handleNotify(baseBean));
                    }
                }
            }

            @Override
            public void faliure(final int code, final String msg) {
                // A failure schedules the next poll on the main thread unless the activity is
                // finishing. The 600 cap still applies.
                ThreadUtils.postToMain(() -> {
                    if (!activity.isFinishing()) {
                        scheduleNextPoll();
                    }
                });
            }

            /**
             * handle notify
             */
            private void handleNotify(final AuthNotifyBean baseBean) {
                AuthNotifyBean.DataBean authNotifyBean = baseBean.getData();
                // Drops notices whose id was already handled. The id is recorded before any
                // dialog, so a repeated delivery of the same notice shows no second dialog.
                if (authNotifyBean != null && !BabyCarePresenter.this.hasMessageId(authNotifyBean.getMessageId())) {
                    BabyCarePresenter.this.messageIds.add(authNotifyBean.getMessageId());
                    AuthNotifyBean.ExtraParam authfamily = authNotifyBean.getExtraParam();
                    // A bind dialog is shown only when the extra params carry a non-empty auth id.
                    if (authfamily != null && !TextUtils.isEmpty(authfamily.getAuthId())) {
                        BabyCarePresenter.this.view.showBindDialog(authNotifyBean.getContent(), authfamily.getAuthId());
                    }
                    // Notices of type account_bind_notice_child also reload the parent list,
                    // independently of the dialog.
                    if (TextUtils.equals("account_bind_notice_child", authNotifyBean.getMessageType())) {
                        BabyCarePresenter.this.view.requestParentList(false);
                    }

                    // Acknowledges receipt to the server with the id converted to a string. No
                    // callback is passed.
                    ApiClient.getInstance().receiveConfirm(activity, "" + authNotifyBean.getMessageId(), null, "vpush", true);

                }
                // Reschedules on every pass, including duplicates and empty data, so polling goes
                // on until the 600 cap or cancelPendingMessage.
                BabyCarePresenter.this.scheduleNextPoll();
            }
        }, true);
    }

    /**
     * fetch qrcode
     */
    public void fetchQrCode(boolean isClickable) {
        ApiClient.getInstance().getQrcode(activity, new ResultCallback<GetQrcodeBean>() {
            @Override
            public void success(GetQrcodeBean qrcodeBean) {
                // Stops once the activity is finishing, so a closing screen gets no bitmap or view
                // update.
                if (activity.isFinishing()) {
                    GarriVikLog.error("FCBabyCarePresenter", "activity is finish");
                    return;
                }
                // The auth id is stored before the image is built, so getAuthId2 and
                // OauthLoginManager hold it even if encoding fails.
                saveAuthId(qrcodeBean.getData().getAuthId());
                try {
                    // Encodes the URL from buildQrContent into a 300 dp square converted to
                    // pixels. An exception here is only logged.
                    qrBitmap = ImageUtil.createQrCode(buildQrContent(qrcodeBean.getData().getAuthId()), TimeManagerUtils.dpToPx(activity, 300.0f), TimeManagerUtils.dpToPx(activity, 300.0f));
                } catch (Exception e) {
                    GarriVikLog.verbose("FCBabyCarePresenter", e.getMessage());
                }
                // A null bitmap starts another fetch. A non-null one is shown on the main thread,
                // and the view's refresh timer is restarted.
                if (qrBitmap != null) {
                    ThreadUtils.getMainHandler().post(this::showQrcodeImage);
                    view.restartRefreshTimer();
                } else {
                    fetchQrCode(false);
                }
            }

            @Override
            public void faliure(int code, String msg) {
                // Failure disables the refresh control on the main thread and reports the raw code
                // and message under 10104_11.
                ThreadUtils.getMainHandler().post(this::stopRefresh);
                GarriVikLog.error("FCBabyCarePresenter", "code: " + code);
                //上报二维码错误
                FfpmErrorReporter.reportError("10104_11", code, msg);
            }

            // Runs on the main thread: enables refresh, switches the layout with
            // showQrcodeLayout(false) and sets the image.
            private void showQrcodeImage() {
                view.setRefreshEnabled(true);
                view.showQrcodeLayout(false);
                view.setQrcodeBitmap(qrBitmap);
            }

            private void stopRefresh() {
                view.setRefreshEnabled(false);
            }

        }, true);
    }

    /**
     * show account nickname
     */
    public void bindNickname(TextView tVName) {
        if (accountManager == null) {
            accountManager = GarriVikAccountManager.getInstance();
        }
        // The account's user id doubles as the cached display name. When it is empty the nickname
        // is fetched and, on success, stored as the user id, so later calls show it without a
        // request.
        if (TextUtils.isEmpty(GarriVikAccountManager.getInstance().getUserId())) {
            accountManager.fetchNickName(((code, res) -> onNickNameFetched(tVName, code, res)));

        } else {
            tVName.setText(GarriVikAccountManager.getInstance().getUserId());
        }

    }

    /**
     * Static, so the callback keeps only the TextView and not the presenter. A failed fetch leaves
     * the text unchanged.
     */
    private static void onNickNameFetched(TextView tVName, AccountSDKRspCode code, Bundle res) {
        if (code.isSuccess()) {
            String nickName = res.getString("nickName");
            GarriVikLog.verbose("FCBabyCarePresenter", "getNickName isSuccess :" + nickName);
            tVName.setText(nickName);
            GarriVikAccountManager.getInstance().setUserId(nickName);
        }
    }

    /**
     * Reads the open id from the account manager.
     */
    public String getAccountName() {
        return accountManager.getOpenId();
    }

    /**
     * Reads the phone number from the account manager.
     */
    public String getAccountId() {
        return accountManager.getPhoneNumber();
    }

    /**
     * 获取二维码的content
     *
     * @param authId 获取二维码反馈的authId
     * @return qrcodeContent
     */
    public String buildQrContent(String authId) {
        GarriVikLog.verbose("FCBabyCarePresenter", "getQrContent authid = " + authId);
        // Builds a fixed page address followed by four query parameters. For authId "a1" on a
        // logged-in account the tail reads
        // ?authid=a1&is_login=true&is_support_login=true&device_name= followed by the model name.
        StringBuilder accountLoginUrl = new StringBuilder("https://h5.portal.example/special-childrenGuard/index.html");
        accountLoginUrl.append("?").append("authid").append("=").append(authId);
        accountLoginUrl.append("&").append("is_login").append("=").append(accountManager.isLogin());
        accountLoginUrl.append("&").append("is_support_login").append("=").append(true);
        accountLoginUrl.append("&").append("device_name").append("=").append(DeviceUtils.getPhoneModelName());
        return accountLoginUrl.toString();
    }

    /**
     * fetch account access, retry count is limited
     */
    public void initAccountAccess() {

        // Same flow as fetchQrCode but through getQrcodeWithoutDevice, with failures routed
        // through handleError, which may retry.
        ApiClient.getInstance().getQrcodeWithoutDevice(activity, new ResultCallback<GetQrcodeBean>() {
            @Override
            public void success(GetQrcodeBean qrcodeBean) {
                if (activity.isFinishing()) {
                    GarriVikLog.error("FCBabyCarePresenter", "activity is finish");
                    return;
                }
                // A success clears the retry count, so later failures get the full set of retries
                // again.
                initRetryCount = 0;
                saveAuthId(qrcodeBean.getData().getAuthId());
                try {
                    // getAuthId2 returns the id saved just above, so the QR content matches this
                    // response.
                    qrBitmap = ImageUtil.createQrCode(buildQrContent(getAuthId2()), TimeManagerUtils.dpToPx(activity, 300.0f), TimeManagerUtils.dpToPx(activity, 300.0f));
                } catch (Exception e) {
                    GarriVikLog.verbose("FCBabyCarePresenter", e.getMessage());
                }
                if (qrBitmap != null) {
                    ThreadUtils.getMainHandler().post(this::showQrcode);
                    view.restartRefreshTimer();
                } else {
                    // A null bitmap retries at once without touching initRetryCount.
                    initAccountAccess();
                }
            }

            @Override
            public void faliure(int code, String msg) {
                // Refresh is disabled on the main thread, and the error is then handled there.
                ThreadUtils.getMainHandler().post(this::stopRefresh);

                ThreadUtils.postToMain(() -> handleError(code, msg));
            }

            private void handleError(int code, String msg) {
                GarriVikLog.error("FCBabyCarePresenter", "code: " + code);
                // Code 1000003011 retries. Counts 0 to 3 each allow one more attempt, so four
                // retries follow the first failure and the fifth consecutive failure resets the
                // count to 0 and stops. Logged-in accounts retry this call; others fall back to
                // fetchQrCode, whose failures do not come back here.
                if (code == 1000003011) {
                    GarriVikLog.error("FCBabyCarePresenter", "need retry init account access!");
                    // No retry once the fragment is detached or the activity is going away.
                    if (view.isDetached() || activity.isDestroyed() || activity.isFinishing()) {
                        return;
                    }
                    if (initRetryCount > 3) {
                        initRetryCount = 0;
                    } else {
                        initRetryCount++;
                        if (isLoggedIn()) {
                            initAccountAccess();
                        } else {
                            fetchQrCode(false);
                        }
                    }
                } else if (code == 1000001001 && (msg != null && msg.equals(activity.getResources().getString(R.string.the_role_of_account_is_parent)))) {
                    // The toast appears only while the app is in the foreground, but the activity
                    // finishes either way.
                    if (CommonAppFeature.isInForeground()) {
                        ToastUtils.showToast(activity, msg);
                    }
                    activity.finish();
                } else if (code == 1000003001) {
                    if (CommonAppFeature.isInForeground()) {
                        ToastUtils.showToast(activity, msg);
                    }
                    activity.finish();
                } else {
                    // Any other code is reported under 10104_11 with a getQrcode: prefix on the
                    // message.
                    FfpmErrorReporter.reportError("10104_11", code, "getQrcode:" + msg);
                }
            }

            // Unlike the fetchQrCode version, this does not call showQrcodeLayout.
            private void showQrcode() {
                view.setRefreshEnabled(true);
                view.setQrcodeBitmap(qrBitmap);
            }

            private void stopRefresh() {
                view.setRefreshEnabled(false);
            }

        }, true);
    }

    /**
     * 角色数据转换
     *
     * @param origin 原始角色
     * @return roleName
     */
    public String getRoleName(String origin) {
        String result;
        // Any value other than guardian or parent, including null, yields an empty string.
        if(TextUtils.equals("guardian", origin)){
            result = activity.getString(R.string.baby_guardian);
        } else if (TextUtils.equals("parent", origin)) {
            result = activity.getString(R.string.baby_parent);
        } else {
            result = "";
        }
        return result;
    }

    /**
     * Reads the SDK user name from the account manager.
     */
    public String getDeviceId() {
        return accountManager.getSdkUserName();
    }


    /**
     * 获取二维码authId
     *
     * @return authId
     */
    public String getAuthId2() {
        return authId;
    }

    /**
     * has message id
     *
     * @param id id
     * @return haveMessageId
     */
    public boolean hasMessageId(String id) {
        boolean haveMessageId = false;
        // Linear scan over messageIds. A null id never matches, since equals(null) is false.
        for (String messageId : messageIds) {
            if (messageId.equals(id)) {
                haveMessageId = true;
                GarriVikLog.verbose("FCBabyCarePresenter", "haveMessageId true " + id);
                break;
            }
        }
        return haveMessageId;
    }

    /**
     * is log in
     *
     * @return logIn
     */
    public boolean isLoggedIn() {
        return accountManager.isLogin();
    }

    /**
     * start to log in
     */
    public void startLogin() {
        accountManager.openAccountPage(activity);
    }

    /**
     * handle permission result
     */
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        // Each branch reads only grantResults[0], the first permission requested under that code;
        // for the location requests that is coarse location.
        if (requestCode == requestAllPermissions) {
            if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                // Foreground location is granted, so background location is asked for next as a
                // separate request.
                requestBackgroundLocationIfNeeded();
            } else if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_DENIED) {
                // One flag is shared by all request codes. The dialog shows only if an earlier
                // denial already set it: the first permanent denial sets the flag silently, and
                // the next denial of any request shows the description.
                if (TimeManagerUtils.getSpBoolean(activity, "write_permission_denied_and_no_longer_ask_in_scan_code", false, "babyCareActivity_data_sp_name")) {
                    showAuthorityDescription(R.string.origin_all_authority_description_write, R.string.all_authority_description_write);
                }
                // After a denial, a false rationale result means the user chose not to be asked
                // again, so the flag is set. grantResults.length > 0 guarantees that
                // permissions[0] exists.
                if (!ActivityCompat.shouldShowRequestPermissionRationale(activity, permissions[0])) {
                    TimeManagerUtils.putSpBoolean(activity, "write_permission_denied_and_no_longer_ask_in_scan_code", true, "babyCareActivity_data_sp_name");
                }
            }
            // Runs on a pool thread for every result of this code, granted or not.
            ThreadUtils.getPool().execute(() -> AuthPrefs.getInstance(activity).setEnabled(false));
        } else if (requestCode == requestActivityPermission) {
            if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_DENIED) {
                if (TimeManagerUtils.getSpBoolean(activity, "write_permission_denied_and_no_longer_ask_in_scan_code", false, "babyCareActivity_data_sp_name")) {
                    showAuthorityDescription(R.string.origin_health_authority_description_write, R.string.health_authority_description_write);
                }
                if (!ActivityCompat.shouldShowRequestPermissionRationale(activity, permissions[0])) {
                    TimeManagerUtils.putSpBoolean(activity, "write_permission_denied_and_no_longer_ask_in_scan_code", true, "babyCareActivity_data_sp_name");
                }
            }
        } else if (requestCode == requestCoarseLocation) {
            if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                requestBackgroundLocationIfNeeded();
            } else if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_DENIED) {
                if (TimeManagerUtils.getSpBoolean(activity, "write_permission_denied_and_no_longer_ask_in_scan_code", false, "babyCareActivity_data_sp_name")) {
                    showAuthorityDescription(R.string.origin_location_authority_description_write, R.string.location_authority_description_write);
                }
                if (!ActivityCompat.shouldShowRequestPermissionRationale(activity, permissions[0])) {
                    TimeManagerUtils.putSpBoolean(activity, "write_permission_denied_and_no_longer_ask_in_scan_code", true, "babyCareActivity_data_sp_name");
                }
            }
        } else if (requestCode == requestLocationAndActivity) {
            if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                requestBackgroundLocationIfNeeded();
            } else if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_DENIED) {
                if (TimeManagerUtils.getSpBoolean(activity, "write_permission_denied_and_no_longer_ask_in_scan_code", false, "babyCareActivity_data_sp_name")) {
                    showAuthorityDescription(R.string.origin_pad_location_authority_description_write, R.string.pad_location_authority_description_write);
                }
                if (!ActivityCompat.shouldShowRequestPermissionRationale(activity, permissions[0])) {
                    TimeManagerUtils.putSpBoolean(activity, "write_permission_denied_and_no_longer_ask_in_scan_code", true, "babyCareActivity_data_sp_name");
                }
            }
        } else if (requestCode == requestHealthAuthority) {
            if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_DENIED) {
                if (TimeManagerUtils.getSpBoolean(activity, "write_permission_denied_and_no_longer_ask_in_scan_code", false, "babyCareActivity_data_sp_name")) {
                    showAuthorityDescription(R.string.origin_health_authority_description_write, R.string.health_authority_description_write);
                }
                if (!ActivityCompat.shouldShowRequestPermissionRationale(activity, permissions[0])) {
                    TimeManagerUtils.putSpBoolean(activity, "write_permission_denied_and_no_longer_ask_in_scan_code", true, "babyCareActivity_data_sp_name");
                }
            }
        } else if (requestCode == requestLocationAndCamera) {
            if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_DENIED) {
                if (TimeManagerUtils.getSpBoolean(activity, "write_permission_denied_and_no_longer_ask_in_scan_code", false, "babyCareActivity_data_sp_name")) {
                    showAuthorityDescription(R.string.origin_location_and_camera_authority_description, R.string.pad_location_and_camera_authority_description_write);
                }
                if (!ActivityCompat.shouldShowRequestPermissionRationale(activity, permissions[0])) {
                    TimeManagerUtils.putSpBoolean(activity, "write_permission_denied_and_no_longer_ask_in_scan_code", true, "babyCareActivity_data_sp_name");
                }
            }
        } else if (requestCode == requestCameraPermission) {
            if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_DENIED) {
                if (TimeManagerUtils.getSpBoolean(activity, "write_permission_denied_and_no_longer_ask_in_scan_code", false, "babyCareActivity_data_sp_name")) {
                    showAuthorityDescription(R.string.origin_camera_authority_description_write, R.string.camera_authority_description_write);
                }
                if (!ActivityCompat.shouldShowRequestPermissionRationale(activity, permissions[0])) {
                    TimeManagerUtils.putSpBoolean(activity, "write_permission_denied_and_no_longer_ask_in_scan_code", true, "babyCareActivity_data_sp_name");
                }
            }
        } else if (requestCode == requestCameraAndLocation) {
            if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                requestBackgroundLocationIfNeeded();
            } else if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_DENIED) {
                if (TimeManagerUtils.getSpBoolean(activity, "write_permission_denied_and_no_longer_ask_in_scan_code", false, "babyCareActivity_data_sp_name")) {
                    showAuthorityDescription(R.string.origin_need_camera_authority_description_write, R.string.need_camera_authority_description_write);
                }
                if (!ActivityCompat.shouldShowRequestPermissionRationale(activity, permissions[0])) {
                    TimeManagerUtils.putSpBoolean(activity, "write_permission_denied_and_no_longer_ask_in_scan_code", true, "babyCareActivity_data_sp_name");
                }
            }
        } else if (requestCode == requestBackgroundLocation) {
            // Background location is judged by the live permission state instead of grantResults.
            if (ContextCompat.checkSelfPermission(activity, Manifest.permission.ACCESS_BACKGROUND_LOCATION) == PackageManager.PERMISSION_GRANTED) {
                view.setTopTipsVisibility(View.GONE);
            } else {
                if (TimeManagerUtils.getSpBoolean(activity, "write_permission_denied_and_no_longer_ask_in_scan_code", false, "babyCareActivity_data_sp_name")) {
                    showAuthorityDescription(R.string.origin_location_authority_description_write, R.string.location_authority_description_write);
                }
                // the result arrays are empty when the request was cancelled
                if (permissions.length > 0 && !ActivityCompat.shouldShowRequestPermissionRationale(activity, permissions[0])) {
                    TimeManagerUtils.putSpBoolean(activity, "write_permission_denied_and_no_longer_ask_in_scan_code", true, "babyCareActivity_data_sp_name");
                }
            }
        }
        // Runs after every result, including unknown codes, and passes the current permission
        // state to the location uploader.
        LocationUploadManager.getInstance(activity).onPermissionStateChanged(PermissionStateHelper.getInstance(activity).getPermissionState());
    }

    /**
     * handle intent
     *
     * @param intent handle intent
     */
    public void handleIntent(Intent intent) {
        Uri accept;
        // isChild is set before the data check, so it is updated even when there is no URI.
        isChild = intent.getBooleanExtra("child", false);
        accept = intent.getData();
        // An intent without a data URI counts as launch source 1.
        if (accept == null) {
            GarriVikLog.verbose("FCBabyCarePresenter", "uri is null");
            TimeManagerDataReportUtils.reportSourceFrom(1);
            return;
        }
        accept.getQueryParameter("nologinaction");
        // A non-empty packagename parameter sets the time-manager switch status to 1, marks the
        // launch and reports source 2. A URI without it reports no source.
        if (!TextUtils.isEmpty(accept.getQueryParameter("packagename"))) {
            TimeManagerPrefs.setTimeManagerSwitchStatus(activity, 0x1);
            launchedFromPackage = true;
            TimeManagerDataReportUtils.reportSourceFrom(2);
        }
    }

    /**
     * 移除待执行的消息
     *
     * @param what target message
     */
    public void cancelPendingMessage(int what) {
        if (handler != null) {
            // Removing with a null token also drops the pending startPermissionRequest runnable,
            // not only messages with the given code.
            handler.removeMessages(what);
            handler.removeCallbacksAndMessages(null);
            // Resetting the count gives the next poll chain the full 600 attempts. If the handler
            // was never created, the count stays as it is.
            pollCount = 0;
        }
    }

    /**
     * save auth id
     *
     * @param id auth id
     */
    public void saveAuthId(String id) {
        authId = id;
        // Also copies the id into the OauthLoginManager singleton.
        OauthLoginManager.getInstance().setAuthId(id);
    }

    /**
     * schedule next poll
     */
    public void scheduleNextPoll() {
        if (handler == null) {
            handler = new WeakHandler(BabyCarePresenter.this);
        }
        // Each call queues one 0x105 message 3000 ms ahead, up to 600 calls. At the cap it stops
        // quietly until cancelPendingMessage resets the count.
        if (pollCount < 600) {
            pollCount++;
            Message message = handler.obtainMessage();
            message.what = 0x105;
            handler.sendMessageDelayed(message, 3000);
        }
    }

    /**
     * start permission request
     */
    public void startPermissionRequest() {
        GarriVikLog.verbose("FCBabyCarePresenter", "startPermissionRequest");
        // Pad ROMs include the camera in every check and request; other devices consider only
        // location and activity recognition.
        if (DeviceUtils.isPadRom()) {
            if (firstPermissionRequest) {
                if (KeepUtils.hasPermission(activity, Manifest.permission.ACCESS_COARSE_LOCATION) && KeepUtils.hasPermission(activity, Manifest.permission.ACTIVITY_RECOGNITION) && KeepUtils.hasPermission(activity, Manifest.permission.CAMERA)) {
                    checkBackgroundLocation();
                } else {
                    // On SDK Q and below background location joins the first request. Above Q it
                    // is requested after the grant, in onRequestPermissionsResult.
                    if (Build.VERSION.SDK_INT > Build.VERSION_CODES.Q) {
                        //展示定位与活动识别弹框
                        requestPermissions(new String[]{Manifest.permission.ACCESS_COARSE_LOCATION, Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACTIVITY_RECOGNITION, Manifest.permission.CAMERA}, requestAllPermissions);
                    } else {
                        requestPermissions(new String[]{Manifest.permission.ACCESS_COARSE_LOCATION, Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACTIVITY_RECOGNITION, Manifest.permission.CAMERA, Manifest.permission.ACCESS_BACKGROUND_LOCATION}, requestAllPermissions);
                    }
                }
            } else {
                // Later calls show a tip the user must tap instead of prompting directly.
                showFirstPermissionPrompt();
            }
        } else {
            //判断是否是首次请求权限
            if (firstPermissionRequest) {
                //判断是否有定位、健康权限，有不弹，没有弹
                if (KeepUtils.hasPermission(activity, Manifest.permission.ACCESS_COARSE_LOCATION) && KeepUtils.hasPermission(activity, Manifest.permission.ACTIVITY_RECOGNITION)) {
                    checkBackgroundLocation();

                } else {
                    requestPermissions(new String[]{Manifest.permission.ACCESS_COARSE_LOCATION, Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACTIVITY_RECOGNITION}, requestLocationAndActivity);
                }

            } else {
                //展示分支二的条件
                showLaterPermissionPrompt();
            }
        }
        // Cleared on every path, so only the first call per presenter asks the system directly.
        firstPermissionRequest = false;
    }

    /**
     * Pulls the server-side password settings. When they exist and are open, it stores question,
     * answer and code locally and sets both the sync state and the role to 2. Failures are ignored
     * and local values stay as they were.
     */
    public void fetchPasswordQuestion() {
        ApiClient.getInstance().checkUploadPassWord(activity, false, new ResultCallback<PasswordQuestionBean>() {
            @Override
            public void success(PasswordQuestionBean passwordQuestionBean) {
                if (passwordQuestionBean != null) {
                    PasswordQuestionBean.DataBean data = passwordQuestionBean.data;
                    if (data != null && data.isOpen()) {
                        TimeManagerPrefs.saveSecurityQuestionAndPassword(activity, data.getSecretQuestion(), data.getSecretAnswer(), data.getSecretCode(), false);
                        TimeManagerPrefs.setSynchronizePwd(activity, 0x2);
                        TimeManagerPrefs.setTimeManagerRole(activity, 0x2);
                    }
                }
            }

            @Override
            public void faliure(int code, String msg) {

            }
        }, true);
    }

    /**
     * Re-reads the account token after the auth state was reset.
     */
    public void refreshAccountState() {
        accountManager.refreshVivoToken();
    }

    /**
     * 检查授权协议是否已经最新版本
     */
    public void checkLicenseUpdate() {
        // The stored key defaults to -1, so a fresh install sends the update. Only a successful
        // call writes 1, after which this method does nothing; a failure leaves the key, so the
        // next call tries again.
        int updateKey = SharedPreferencesUtils.getInt(activity, "current_new_feature_dialog_license_update_key", -1, "TimeManagerValues");
        if (updateKey < 1) {
            Map<String, String> params = new HashMap<>(2);
            params.put("moduleName", "location");
            // License version 1 is sent as a string, matching the value stored on success.
            params.put("licenseVersion", String.valueOf(1));
            LicenseUpdateApi.updateLicense(params, activity, new ResultCallback<Object>() {
                @Override
                public void faliure(int code, String msg) {

                }

                @Override
                public void success(Object t) {
                    SharedPreferencesUtils.putInt(activity, "current_new_feature_dialog_license_update_key", 1, "TimeManagerValues");
                }
            });
        }
    }

    /**
     * upload password
     */
    public void uploadPassword() {
        GarriVikLog.verbose("FCBabyCarePresenter", "uploadPwd");
        // submitPassword runs on a pool thread, so its prefs reads and the request start off the
        // caller's thread.
        ThreadUtils.getPool().execute(this::submitPassword);
    }

    /**
     * bind account
     *
     * @param account account
     */
    public void bindAccount(String account) {
        // Success reports 1 to both bind reports and reloads the parent list. Failure reports 0 to
        // both, plus an error under 10104_12.
        ApiClient.getInstance().bindAccount(activity, account, new ResultCallback<HttpBaseBean>() {
            @Override
            public void success(HttpBaseBean mBaseBean) {
                TimeManagerDataReportUtils.reportBindResult(1);
                GarriVikLog.error("FCBabyCarePresenter", "bindAccount success");
                TimeManagerDataReportUtils.reportResultB(1);
                view.requestParentList(false);
            }

            @Override
            public void faliure(int code, String msg) {
                GarriVikLog.error("FCBabyCarePresenter", "bindAccount error  code =" + code + msg);
                TimeManagerDataReportUtils.reportBindResult(0);
                TimeManagerDataReportUtils.reportResultB(0);
                FfpmErrorReporter.reportError("10104_12", code, msg);
            }

        }, true);
    }

    /**
     * @return false if the account is already in the parent list
     */
    public boolean checkAccount(String account, List<GetParentListBean.DataBean> parentList) {
        // A null or empty list has nothing to clash with, so the account passes.
        if (parentList == null || parentList.isEmpty()) {
            return true;
        }
        for (GetParentListBean.DataBean p : parentList) {
            // The comparison ignores case, so an existing account that differs only in
            // capitalization still returns false.
            if (p.getAccount().equalsIgnoreCase(account)) {
                GarriVikLog.verbose("FCBabyCarePresenter", "checkAccount false " + " " + account);
                return false;
            }
        }
        return true;
    }
}
