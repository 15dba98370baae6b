/*
 * Keeps the time manager password and security question in step with the server.
 * checkSecretQuestion asks the server whether a secret is set. If it is, the server's question,
 * answer and code are stored locally, the password is marked as synchronised, and the role is set.
 * If not, syncPasswordToServer uploads the locally saved values. After any successful response,
 * startCheck pulls the full config, and error code 1000003011 leads to verifyRemotePassword, which
 * sets up account access and on success runs the check again.
 */
package com.vivo.garrivik.local.utils;

import android.content.Context;
import android.text.TextUtils;

import com.vivo.garrivik.local.bean.HttpBaseBean;
import com.vivo.garrivik.local.bean.PasswordQuestionBean;
import com.vivo.garrivik.local.view.TimeManagerActivity;

public class TimeManagerGuard {

    static void startCheck(Context context) {
        ensureTimeManagerPassword(context);
    }

    /**
     * activity may be null; it is handed to checkSecretQuestion only after account access
     * succeeds.
     */
    private static void verifyRemotePassword(final Context context, TimeManagerActivity activity) {

        TimeManagerHttpUtil.getInstance().initAccountAccess(context, new ResultCallback() {
            @Override
            public void faliure(int errorCode, final String errorMsg) {
                // Toasts are posted to the main thread, and an empty message shows nothing.
                if (!TextUtils.isEmpty(errorMsg)) {
                    ThreadUtils.postToMain(new Runnable() {
                        @Override
                        public void run() {
                            ToastUtils.showToast(context, errorMsg);
                        }
                    });
                }
            }

            @Override
            public void success(Object o) {
                checkSecretQuestion(context, activity);
            }
        }, false);

    }

    private static void ensureTimeManagerPassword(final Context context) {
        // The full config is pulled unless ChildModeUtils.isNotPullConfig reports true.
        if (!ChildModeUtils.isNotPullConfig(context)) {
            TimeManagerHttpUtil.getInstance().getPullAllConfig(context, "", null, false);
        }

    }

    public static void checkSecretQuestion(final Context context,
                                            TimeManagerActivity activity) {

        TimeManagerHttpUtil.getInstance().checkUploadPassWord(context, true , new ResultCallback<PasswordQuestionBean>() {
            @Override
            public void success(PasswordQuestionBean passwordQuestionBean) {
                if (passwordQuestionBean != null) {
                    PasswordQuestionBean.DataBean data = passwordQuestionBean.data;
                    // Only an open secret from the server replaces the local values; a null data
                    // or a closed secret makes this side upload its own values instead.
                    if (data != null && data.isOpen()) {
                        ChildModeUtils.saveSecurityQuestionAndPassword(context, data.getSecretQuestion(),
                                data.getSecretAnswer(), data.getSecretCode(), false);
                        // State 2 is the same value syncPasswordToServer stores after a successful
                        // upload, so both paths end in the same state.
                        ChildModeUtils.setSynchronizePwd(context, 2);

                        // The activity may be finishing by the time the response arrives, so the
                        // switch is only updated on a screen that is still live.
                        if (activity != null && !activity.isFinishing()) {
                            activity.setPasswordSwitchChecked();
                        }
                        ChildModeUtils.setTimeManagerRole(context, 2);
                    } else {
                        syncPasswordToServer(context);
                    }
                }
                // Runs even when the bean is null, and passes the application context rather than
                // the caller's.
                startCheck(context.getApplicationContext());
            }

            @Override
            public void faliure(int errorCode, String errorMsg) {
                // Any other failure code is ignored, with nothing shown and nothing retried.
                if (errorCode == 1000003011) {
                    verifyRemotePassword(context, activity);
                }
            }
        }, false);
    }

    public static void syncPasswordToServer(final Context context) {
        // The preference reads and the upload request start on the pool thread, not the caller's
        // thread.
        ThreadUtils.getPool().post(
                new Runnable() {
                    @Override
                    public void run() {
                        String firstTMProblem = PreferenceUtils.getString2(context, "first_tm_problem", "",
                                "TimeManagerValues");
                        String firstTMAnswer = PreferenceUtils.getString2(context,
                                        "first_tm_answer", "",
                                        "TimeManagerValues");
                        String password = PreferenceUtils.getString2(context,
                                        "time_manage_password", "",
                                        "TimeManagerValues");
                        // All three values must be non-empty; if any is missing, state 1 is stored
                        // and nothing is sent.
                        if (!TextUtils.isEmpty(firstTMProblem) &&
                                !TextUtils.isEmpty(firstTMAnswer) &&
                                !TextUtils.isEmpty(password)) {
                            TimeManagerHttpUtil.getInstance().setSecret(context, password, firstTMProblem, firstTMAnswer, new ResultCallback<HttpBaseBean>() {
                                @Override
                                public void success(final HttpBaseBean httpBaseBean) {
                                    ThreadUtils.postToMain(new Runnable() {
                                        @Override
                                        public void run() {
                                            // Only a response with code 0 marks the password as
                                            // synchronised; any other code, or a failure, leaves
                                            // the stored state as it was.
                                            if (httpBaseBean != null && httpBaseBean.getCode() == 0) {
                                                ChildModeUtils.setSynchronizePwd(context, 2);
                                            }
                                        }
                                    });

                                }

                                @Override
                                public void faliure(int errorCode, String errorMsg) {
                                }
                            }, false);
                        } else {
                            ChildModeUtils.setSynchronizePwd(context, 1);
                        }
                    }
                });
    }

}
