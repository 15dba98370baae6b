/*
 * Password gate before placing a call to a number. The number, SIM slot and video flag arrive as
 * extras. A pool thread looks up the contact name and label, then the confirm dialog is shown on
 * the UI thread. Confirming opens the password screen with request code 1, and an OK result places
 * the call with the restriction check skipped. Every exit path, whether dismiss, result or back,
 * closes through finishDelayed.
 */
package com.vivo.garrivik.local.view;

import android.annotation.Nullable;
import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.RemoteException;
import android.os.ServiceManager;
import android.text.TextUtils;

import com.android.internal.telecom.ITelecomService;
import com.android.internal.telephony.VivoTelephonyApiParams;
import com.vivo.garrivik.local.common.R;
import com.vivo.garrivik.local.utils.CommonUtils;
import com.vivo.garrivik.local.utils.GarriVikLog;
import com.vivo.garrivik.local.utils.ThreadUtils;
import com.vivo.garrivik.local.utils.TimeManagerDataReportUtils;
import com.vivo.garrivik.local.utils.TimeManagerPrefs;

import app.timemanager.AppSettingsManager;

import app.timelimit.ui.DialogHelper;

public class AllowContactActivity extends TimeManagerBaseActivity {

    private Dialog dialog;
    private Context context;
    /**
     * Set on confirm, so the dismiss that follows is not treated as a cancel.
     */
    private boolean passwordVerified;
    /**
     * An empty name makes the dialog show phoneNum instead.
     */
    private String contactName = "";
    private String phoneNum = "";
    private String contactLabel = "";
    /**
     * Stays -1 when the slot extra is missing, and is passed through to placeCall unchanged.
     */
    private int slot = -1;
    private boolean isVideo = false;
    private Handler handler;
    private static ITelecomService getTelecomService() {
        return ITelecomService.Stub.asInterface(ServiceManager.getService(Context.TELECOM_SERVICE));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_vertify_package_manager);
        context = this;

        phoneNum = getIntent().getStringExtra("phoneNum");
        slot = getIntent().getIntExtra("slot", -1);
        isVideo = getIntent().getBooleanExtra("isVideo", false);

        // Created on the main thread in onCreate, so delayed finishes run there; it is nulled in
        // onDestroy.
        handler = new Handler();
        // The contact lookup and prefs reads run on the pool; the fields they fill are read by
        // showVerifyDialog only after runOnUiThread hands control back.
        ThreadUtils.getPool().execute(new Runnable() {
            @Override
            public void run() {
                contactName = AppSettingsManager.getContactName(phoneNum);

                int allow = TimeManagerPrefs.getHealthContactAllow();
                // Allow values 2 and 1 choose different labels; any other value leaves the label
                // empty.
                if (allow == 2) {
                    contactLabel = context.getResources().getString(R.string.assign_contact_title);
                } else if (allow == 1) {
                    contactLabel = context.getResources().getString(R.string.contact_person_text);
                }
                TimeManagerDataReportUtils.reportExposureJ();

                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        // Skips the dialog if the activity began finishing while the lookup ran.
                        if (!isFinishing()) {
                            showVerifyDialog();
                        }
                    }
                });
            }
        });

    }

    /**
     * Finishes 100 ms later with the bottom-dialog animations; once onDestroy has nulled the
     * handler this does nothing.
     */
    public void finishDelayed() {
        if (handler != null) {
            handler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    finish();
                    overridePendingTransition(R.anim.bottom_dialog_pop_anim, R.anim.bottom_dialog_hide_anim);
                }
            }, 100);
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (handler != null) {
            // Drops a pending delayed finish so it cannot run on a destroyed activity.
            handler.removeCallbacksAndMessages(null);
            handler = null;
        }
    }

    public void placeCall(String number, int slot, boolean isVideo, boolean noNeedCheckCallRestrict) {

        // Arguments travel by key in a params object tagged API_TAG_placeCall, with the
        // restriction flag under no_need_check_callrestrict.
        VivoTelephonyApiParams params = new VivoTelephonyApiParams("API_TAG_placeCall");
        params.put("number", number);
        params.put("slot", slot);
        params.put("isVideo", isVideo);
        params.put("no_need_check_callrestrict", noNeedCheckCallRestrict);

        ITelecomService service = getTelecomService();
        // A missing service means the call is silently not placed, and a RemoteException is only
        // logged. vivoTelephonyApi is the phone maker's addition to ITelecomService, so it is
        // reached by reflection; a framework without it is logged the same way.
        if (service != null) {
            try {
                service.getClass().getMethod("vivoTelephonyApi", VivoTelephonyApiParams.class).invoke(service, params);
            } catch (ReflectiveOperationException e) {
                GarriVikLog.error("AllowContactActivity", "placeCall : " + e);
            }
        }
    }

    public void showVerifyDialog() {
        // An existing dialog is reshown; onDismiss clears the field, so the next call builds a
        // fresh one.
        if (dialog == null) {
            DialogHelper helper = new DialogHelper();
            helper.setConfirmListener(new DialogHelper.ButtonListener() {
                @Override
                public void onConfirm() {
                    passwordVerified = true;

                    TimeManagerDataReportUtils.reportButtonB(1);
                    Intent intent = new Intent(AllowContactActivity.this, VertifyPasswordActivity.class);
                    // The caller's package is forwarded only when known; getCallingPackage is null
                    // unless this activity was started for a result.
                    String callingPkg = getCallingPackage();
                    if (!TextUtils.isEmpty(callingPkg)) {
                        intent.putExtra("packagename", callingPkg);
                    }
                    startActivityForResult(intent, 1);
                    // The bottom-dialog animation is applied only on ROM 13 or above.
                    if (CommonUtils.isRom13OrAbove()) {
                        overridePendingTransition(R.anim.bottom_dialog_pop_anim, R.anim.bottom_dialog_hide_anim);
                    }
                }
            });
            helper.setDismissListener(new DialogHelper.DismissCallback() {
                @Override
                public void onDismiss() {
                    dialog = null;
                    // Dismissing without confirming reports 0 and closes the screen.
                    if (!passwordVerified) {
                        TimeManagerDataReportUtils.reportButtonB(0);
                        finishDelayed();
                    }
                }
            });
            String msg;
            String confirmButton;
            // Role 2 gets parent-password wording and every other role gets the generic prompt.
            // Both fill in the name, or the number when no name was found, and the label.
            if (TimeManagerPrefs.getTimeManagerRole(context) == 2) {
                msg = context.getString(R.string.time_manager_allow_contact_dialog_tip,
                        TextUtils.isEmpty(contactName) ? phoneNum : contactName, contactLabel);
                confirmButton = getString(R.string.time_manager_verify_parent_pwd);
            } else {
                msg = context.getString(R.string.allow_contact_dialog_tip, TextUtils.isEmpty(contactName) ? phoneNum : contactName, contactLabel);
                confirmButton = getString(R.string.time_manage_pass_enter_password);
            }
            dialog = helper.showMessageDialog(context,
                    getString(R.string.contact_restrict_setting_title),
                    msg, confirmButton,
                    getString(R.string.connect_cancel), false, null);
        } else {
            dialog.show();
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Request 1 with RESULT_OK places the call with the restriction check skipped and reports
        // 1; any other result reports 0. finishDelayed runs for every result, whatever the request
        // code.
        if (requestCode == 1) {
            GarriVikLog.logInfo("AllowContactActivity", "resultCode：" + resultCode);
            if (resultCode == Activity.RESULT_OK) {
                placeCall(this.phoneNum, this.slot, this.isVideo, true);
                TimeManagerDataReportUtils.reportUnlockResult(1);
            } else {
                TimeManagerDataReportUtils.reportUnlockResult(0);
            }
        }
        finishDelayed();
    }

    @Override
    public void onBackPressed() {
        finishDelayed();
    }

}
