/*
 * Delivers VCoreNtVTO notices to a target component through the databus Request API, validating
 * each notice first. Invalid notices are reported to the callback at once, on the caller's thread.
 * Valid ones are sent on the NotificationScheduler pool after BusConfig is initialised with it,
 * using a blocking sync call per notice. Successful sends are only logged, while failed sends and
 * failed checks reach the callback under the notice's action. The batch path sends its valid
 * notices one after another inside a single pooled task.
 */
package com.vivo.garrivik.local.notification;

import android.content.Context;
import android.os.Bundle;

import checker.VCoreNtChecker;
import app.core.BusConfig;
import app.transfer.TransferCallback;

import com.vivo.assistant.vcorentsdk.entity.VCoreNtVTO;
import com.vivo.garrivik.local.utils.GarriVikLog;
import com.vivo.vipc.databus.request.Request;
import com.vivo.vipc.databus.request.Response;

import java.util.ArrayList;
import java.util.List;

/**
 * Sends VCoreNt notices to the assistant.
 */
public class NotificationSender {

    /**
     * Returns null when the inputs are usable and an error Response otherwise. A null context,
     * package name or class name fails first; after that VCoreNtChecker judges the notice itself.
     */
    private static Response checkParams(Context context, VCoreNtVTO vtos, String pkgName, String clsName) {
        if (context == null || pkgName == null || clsName == null) {
            return Response.createServerError("param is null");
        }

        boolean vnt = VCoreNtChecker.check(vtos);

        if (!vnt) {
            return Response.createServerError("VCoreNtChecker failed");
        }
        return null;
    }

    /**
     * With a null callback the result is only logged. Exceptions thrown by the callback are logged
     * and swallowed, so they never reach the sender.
     */
    private static void notifyResult(int action, Response response, TransferCallback callback) {
        GarriVikLog.verbose("NotificationSender", "dealResult response=" + response);

        if (callback != null) {
            try {
                callback.onResult(action, response);
            } catch (Exception e) {
                GarriVikLog.error("NotificationSender", "dealResult failure: " + e.getMessage());
            }
        }
    }

    /**
     * Runs checkParams again for each notice to rebuild its error Response, then reports that
     * response under the notice's action.
     */
    private static void notifyResults(List<VCoreNtVTO> list, Context context, String pkgName, String clsName, TransferCallback callback) {
        GarriVikLog.verbose("NotificationSender", "dealResult list size: " + list.size());

        for (VCoreNtVTO vtos : list) {
            Response checkFailResponse = NotificationSender.checkParams(context, vtos, pkgName, clsName);
            if (callback != null) {
                try {
                    callback.onResult(vtos.getAction(), checkFailResponse);
                } catch (Exception e) {
                    GarriVikLog.error("NotificationSender", "dealResult failure: " + e.getMessage());
                }
            }

        }
    }

    /**
     * Packs the sync flag, the caller's package, version code 2010 and the notice, carrying the
     * callback, into the extras, and whitelists only the target package. await(1000L) blocks the
     * calling thread, which is why both callers run this on the pool. Any exception becomes a
     * server-error Response holding its message.
     */
    private static Response sendToAssistant(boolean sync, String packageName, VCoreNtVTO vtos,
                                            String pkgName, String clsName, TransferCallback.Stub callback) {

        Bundle extras = new Bundle();
        extras.putBoolean("sync", sync);
        extras.putString("packageName", packageName);
        extras.putInt("versionCode", 2010);
        vtos.putTransferCallback(callback);
        extras.putParcelable("data", vtos);
        ArrayList<String> whitelist = new ArrayList<>();
        whitelist.add(pkgName);
        try {
            return Request.of(pkgName, clsName)
                    .setAction(1)
                    .setStorage("mmkv")
                    .setExtras(extras)
                    .setWhitelist(whitelist)
                    .toSyncCall()
                    .await(1000L);
        } catch (Exception e) {
            GarriVikLog.error("NotificationSender", "sendCoreNt exception: " + e);
            return Response.createServerError(e.getMessage());
        }
    }

    /**
     * send notice to the assistant.
     * vtos notification model
     */
    public static void send(Context context, VCoreNtVTO vtos, TransferCallback.Stub callback) {
        // Targets the assistant package and schema fixed here.
        NotificationSender.sendWithFallback(context, vtos, "com.vivo.assistant", "biz_schema_assistant_vcorent", callback);
    }

    /**
     * send notice to Specified package.
     * vtos notification model
     * package name
     * schema
     */
    private static void sendWithFallback(Context context, VCoreNtVTO vtos, String pkgName, String clsName, TransferCallback.Stub callback) {
        // A validation failure is reported synchronously, and nothing is queued.
        Response checkFailResponse = NotificationSender.checkParams(context, vtos, pkgName, clsName);
        if (checkFailResponse != null) {
            NotificationSender.notifyResult(vtos.getAction(), checkFailResponse, callback);
        } else {
            // Initialises BusConfig with the shared scheduler as its policy before taking the
            // executor from it; this happens on every send.
            BusConfig.init(context, new BusConfig.Builder().setPolicy(NotificationScheduler.getDefault()));
            BusConfig.getPolicy().getExecutor().execute(new Runnable() {
                @Override
                public void run() {
                    // Passes false as the sync extra and uses context.getPackageName() to name the
                    // sender.
                    Response assistantResp = NotificationSender.sendToAssistant(false, context.getPackageName(), vtos, pkgName, clsName, callback);

                    // A success is only logged. The callback hears only about failures, including
                    // exceptions that sendToAssistant turned into error responses.
                    if (assistantResp.isSuccess()) {
                        GarriVikLog.verbose("NotificationSender", "send 2 assistant success");
                    } else {
                        NotificationSender.notifyResult(vtos.getAction(), assistantResp, callback);
                        GarriVikLog.verbose("NotificationSender", "send 2 assistant failed");
                    }
                }
            });
        }
    }

    /**
     * send Batch notice to the assistant.
     * vtos notification model
     */
    public static void sendBatch(Context context, List<VCoreNtVTO> list, TransferCallback.Stub callback) {
        NotificationSender.sendBatchWithFallback(context, list, "com.vivo.assistant", "biz_schema_assistant_vcorent", callback);
    }

    /**
     * send Batch notice to Specified package.
     * vtos notification model
     * package name
     * schema
     */
    private static void sendBatchWithFallback(Context context, List<VCoreNtVTO> list, String pkgName, String clsName, TransferCallback.Stub callback) {
        // Splits the list, in its own order, into notices that fail checkParams and notices to
        // send; no notice lands in both lists.
        List<VCoreNtVTO> checkFailedList = new ArrayList<>();
        final List<VCoreNtVTO> assistantList = new ArrayList<>();

        // 不符合要求的参数移到fail列表中
        for (VCoreNtVTO vtos : list) {
            Response checkFailResponse = NotificationSender.checkParams(context, vtos, pkgName, clsName);
            if (checkFailResponse != null) {
                checkFailedList.add(vtos);
            } else {
                assistantList.add(vtos);
            }
        }

        // 通知调用者参数不符合要求的Notice
        if (!checkFailedList.isEmpty()) {
            // Failures are reported on the caller's thread before any sending starts.
            NotificationSender.notifyResults(checkFailedList, context, pkgName, clsName, callback);
        }

        // 通过assistant发送列表依次发送
        if (!assistantList.isEmpty()) {
            BusConfig.init(context, new BusConfig.Builder().setPolicy(NotificationScheduler.getDefault()));
            BusConfig.getPolicy().getExecutor().execute(new Runnable() {
                @Override
                public void run() {
                    // Sends run one after another in list order on one worker, so each waits for
                    // the previous await to finish. A failed send does not stop the sends after
                    // it.
                    for (VCoreNtVTO vtos : assistantList) {
                        Response assistantResp = NotificationSender.sendToAssistant(false, context.getPackageName(), vtos, pkgName, clsName, callback);

                        if (assistantResp.isSuccess()) {
                            GarriVikLog.verbose("NotificationSender", "send 2 assistant success");
                        } else {
                            NotificationSender.notifyResult(vtos.getAction(), assistantResp, callback);
                            GarriVikLog.verbose("NotificationSender", "send 2 assistant failed");
                        }
                    }
                }
            });
        }

    }
}
