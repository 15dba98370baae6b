/*
 * Starts the baby-care feature when the app process starts, and manages its push registration.
 * onProcessStart initialises the account manager and runs security initialisation on a pool
 * thread. It then resets a camera-use flag in secure settings, starts the child feature and
 * schedules push setup three seconds later. initPushDelayed posts to a main-looper handler, which
 * hands off to initPush; initPush does its checks and the push calls on a pool thread. A settings
 * observer on the push client id and failed turn-on attempts both re-enter through
 * initPushDelayed. The static fields carry this state across calls, and onTerminate clears the
 * handler and the observer.
 */
package babycare2;

import android.content.Context;
import android.database.ContentObserver;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.provider.Settings;
import android.text.TextUtils;

import com.evmerel.account.base.BBKAccountManager;
import com.vivo.garrivik.local.CommonAppFeature;
import com.vivo.garrivik.local.common.FfpmErrorReporter;
import com.vivo.garrivik.local.utils.CommonUtils;
import com.vivo.garrivik.local.utils.FaqLogCollector;
import com.vivo.garrivik.local.utils.GarriVikLog;
import com.vivo.garrivik.local.utils.ThreadUtils;
import com.vivo.garrivik.local.utils.TimeManagerPrefs;
import com.vivo.garrivik.local.utils.TimeManagerUtils;
import childapp.ChildAppLoadManager;
import network.NetworkUtils;
import com.vivo.push.IPushActionListener;
import com.vivo.push.PushConfig;
import com.vivo.push.PushManager;
import com.vivo.push.util.VivoPushException;
import com.vivo.security.JVQException;
import com.vivo.security.SecurityInit;

public class BabyCareAppFeature extends NoOpHelperCallback {
    /**
     * Created lazily by initPushDelayed and set to null by onTerminate, so a later initPushDelayed
     * creates it again.
     */
    private static Handler pushHandler = null;
    /**
     * Counts consecutive failed turn-on results; it is reset to zero on success or once the
     * failure has been reported.
     */
    private static int pushRetryCount = 0;
    /**
     * Set once clientIdObserver has been registered, so later initPush calls skip registering it;
     * onTerminate clears it.
     */
    private static boolean observerRegistered = false;
    /**
     * Push state as set in initPush: 0 before any attempt, 1 while initialising (initPush then
     * returns early), 2 after the subscribe query or turn-on succeeded, and 3 after a failure,
     * which lets a later initPush try again.
     */
    public static int pushStatus = 0;

    @Override
    public void onProcessStart(final Context context) {
        super.onProcessStart(context);
        GarriVikLog.verbose("BabyCareAppFeature", "onProcessStart versionName : " + TimeManagerUtils.getAppVersionName(context));
        BBKAccountManager.getInstance().init(context);
        // Security initialisation runs on the pool so process start does not wait for it; a
        // JVQException is only logged with its error code.
        ThreadUtils.getPool().execute(new Runnable() {
            @Override
            public void run() {
                try {
                    SecurityInit.initialize(context);
                } catch (JVQException e) {
                    GarriVikLog.error("BabyCareAppFeature", "errorCode =" + e.getErrorCode());
                }
            }
        });
        // Push setup is scheduled three seconds after process start through the main-looper
        // handler.
        initPushDelayed(3000);
        // Stored on the shared helper before startChildFeature is called below.
        BabyCareHelper.getInstance().context = context;
        resetGarriVikUseCameraFlag(context);
        BabyCareHelper.getInstance().startChildFeature();
        FaqLogCollector.getInstance().updateFunctionSupport();
        // The package receiver is registered only while the time-management function is switched
        // on.
        if (TimeManagerPrefs.isTimeManagerFunctionOn(context)) {
            ChildAppLoadManager.getInstance(context).registerPackageReceiver();
        }
    }


    /**
     * Schedules initPush on the main looper after delayTime milliseconds.
     * removeCallbacksAndMessages drops any earlier pending run, so calls made within the delay
     * leave only the latest one; for example, a 3000 ms call followed by a 10000 ms call runs
     * once, 10000 ms after the second call.
     */
    public static void initPushDelayed(int delayTime) {
        if (pushHandler == null) {
            pushHandler = new Handler(Looper.getMainLooper());
        }
        pushHandler.removeCallbacksAndMessages(null);
        pushHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                GarriVikLog.verbose("BabyCareAppFeature", "initPushDelay");
                // The application instance serves as the context; if it is null, this scheduled
                // run does nothing.
                if (CommonAppFeature.getInstance() != null) {
                    initPush(CommonAppFeature.getInstance());
                }
            }
        }, delayTime);
    }

    /**
     * On a pool thread, registers the client-id observer if that has not been done. It returns
     * early if there is no network, if pushStatus is 1, if the process is not in the current user,
     * or if there is no client id. Otherwise it initialises push, queries the subscribe state, and
     * turns push on when the query code is not 0.
     */
    public static void initPush(final Context context) {
        ThreadUtils.getPool().execute(new Runnable() {
            @Override
            public void run() {
                if (!observerRegistered) {
                    GarriVikLog.verbose("BabyCareAppFeature", "initPush registerContentObserver");
                    try {
                        Uri uri = Settings.System.getUriFor("com.vivo.pushservice.client_id");
                        if (uri != null) {
                            // notifyForDescendants is true; any change to this setting makes
                            // clientIdObserver schedule initPush again.
                            context.getContentResolver().registerContentObserver(uri, true, clientIdObserver);
                            // Set only after a successful registration, so a null Uri or an
                            // exception leaves the next initPush to try again.
                            observerRegistered = true;
                        }
                    } catch (Exception e) {
                        GarriVikLog.error("BabyCareAppFeature", "initPush registerContentObserver e = " + e);
                    }
                }
                if (!NetworkUtils.isNetworkConnected(context)){
                    GarriVikLog.verbose("BabyCareAppFeature", "initPush return because no network");
                    return;
                }
                // Only status 1 returns here; statuses 0, 2 and 3 go on to the remaining checks.
                if (pushStatus == 1) {
                    GarriVikLog.verbose("BabyCareAppFeature", "initPush return because is bind push");
                    return;
                }
                if (!CommonUtils.isRunInCurrentUser()) {
                    GarriVikLog.verbose("BabyCareAppFeature", "initPush return because not current user");
                    return;
                }
                String clientId = PushManager.getInstance(context).getClientId();
                // The literal string "null" is treated the same as a missing id.
                if (TextUtils.isEmpty(clientId) || "null".equals(clientId)) {
                    GarriVikLog.verbose("BabyCareAppFeature", "initPush return because clientId is null");
                    return;
                }
                GarriVikLog.verbose("BabyCareAppFeature", "push initialize");
                try {
                    // Set before the push calls so that any initPush started meanwhile returns at
                    // the status check.
                    pushStatus = 1;
                    PushConfig pushConfig = new PushConfig.Builder().agreePrivacyStatement(true).build();
                    PushManager.getInstance(context).initialize(pushConfig);
                    PushManager.getInstance(context).querySubscribeState(new IPushActionListener() {
                        @Override
                        public void onStateChanged(final int code) {
                            GarriVikLog.verbose("BabyCareAppFeature", "querySubscribeState code = " + code);
                            // A query code of 0 is treated as success, and turnOnPush is not
                            // called.
                            if (code == 0) {
                                FaqLogCollector.getInstance().setVivoPushInitResult(true, code, "success");
                                pushStatus = 2;
                            } else {
                                PushManager.getInstance(context).turnOnPush(new IPushActionListener() {
                                    @Override
                                    public void onStateChanged(int state) {
                                        GarriVikLog.verbose("BabyCareAppFeature", "push init onStateChanged = " + state);
                                        // The recorded result combines the earlier query code with
                                        // the turn-on state as text.
                                        FaqLogCollector.getInstance().setVivoPushInitResult(true, code, String.valueOf(state));
                                        // States 0 and 1 count as success. State 1002 is only
                                        // logged and leaves pushStatus at 1, so later initPush
                                        // calls keep returning early.
                                        if (state == 0 || state == 1) {
                                            GarriVikLog.verbose("BabyCareAppFeature", "push init access");
                                            pushStatus = 2;
                                            pushRetryCount = 0;
                                        } else if (state == 1002) {
                                            GarriVikLog.verbose("BabyCareAppFeature", "push is init");
                                        } else {
                                            GarriVikLog.error("BabyCareAppFeature", "push access fail mRetryPushCount = " + pushRetryCount);
                                            pushStatus = 3;
                                            pushRetryCount++;
                                            // Each failure retries after 10 seconds until the
                                            // count passes 25, or stops at once on state 1001; the
                                            // failure is then reported and the count restarts at
                                            // zero with no retry. For example, after the 25th
                                            // failure the count is 25 and it retries; after the
                                            // 26th it is 26 and it reports.
                                            if (pushRetryCount > 25 || state == 1001) {
                                                FfpmErrorReporter.reportError("10104_9", state, "clientId:" + PushManager.getInstance(context).getClientId() + ",processUserId:"
                                                        + CommonUtils.getProcessUserId() + ",mRetryPushCount:" + pushRetryCount);
                                                pushRetryCount = 0;
                                            } else {
                                                initPushDelayed(10000);
                                            }
                                        }
                                    }
                                });
                            }
                        }
                    });
                } catch (VivoPushException e) {
                    // Status 3 lets a later initPush try again; nothing here schedules that retry.
                    GarriVikLog.error("BabyCareAppFeature", "VivoPushException e: " + e);
                    pushStatus = 3;
                }
            }
        });
    }

    /**
     * Runs on the main handler when the push client-id setting changes. A non-empty id other than
     * "null" schedules initPush after three seconds, replacing any pending run.
     */
    private static final ContentObserver clientIdObserver = new ContentObserver(ThreadUtils.getMainHandler()) {
        @Override
        public void onChange(boolean selfChange) {
            super.onChange(selfChange);
            String clientId = PushManager.getInstance(CommonAppFeature.getInstance()).getClientId();
            GarriVikLog.verbose("BabyCareAppFeature", "onChange clientId = " + clientId);
            if (!TextUtils.isEmpty(clientId) && !clientId.equals("null")) {
                initPushDelayed(3000);
            }
        }
    };

    /**
     * Undoes the registrations made at process start: the package receiver, any pending push run
     * and the client-id observer.
     */
    @Override
    public void onTerminate() {
        super.onTerminate();
        ChildAppLoadManager.getInstance(CommonAppFeature.getInstance()).unregisterPackageReceiver();
        if (pushHandler != null) {
            pushHandler.removeCallbacksAndMessages(null);
            // Setting the handler to null makes a later initPushDelayed create a new one.
            pushHandler = null;
        }
        if (observerRegistered) {
            // The flag is cleared before unregistering, so it stays false even if unregistering
            // throws.
            observerRegistered = false;
            try {
                CommonAppFeature.getInstance().getContentResolver().unregisterContentObserver(clientIdObserver);
            } catch (Exception e) {
                GarriVikLog.error("BabyCareAppFeature", "unregisterContentObserver e = " + e);
            }
        }
    }

    /**
     * Writes 0 to the camera-use flag in secure settings; any exception, such as a
     * SecurityException when writing is not permitted, is only logged.
     */
    public void resetGarriVikUseCameraFlag(Context context) {
        try {
            Settings.Secure.putInt(context.getContentResolver(), "familt_care_use_camera_flag", 0);
        } catch (Exception e) {
            GarriVikLog.error("BabyCareAppFeature", "resetGarriVikUseCameraFlag e " + e.getMessage());
        }
    }

    /**
     * Left empty; the process setup happens in onProcessStart.
     */
    @Override
    public void onProcessInit(Context context) {

    }
}
