/*
 * Describes an intent to be sent later: a sender type, a flag, a request code and one or more
 * IntentWrapper targets. checkValid accepts the wrapper only when its type is one of the five
 * PendingIntentType codes and it has at least one intent. createIntentWrapper builds a new wrapper
 * aimed at this app's fence receiver, and toPendingIntentStr turns a wrapper into the JSON
 * protocol string.
 */
package com.vivo.garrivik.local.fence.data;

import android.app.PendingIntent;
import android.content.Context;

import androidx.annotation.Keep;

import com.google.gson.Gson;
import com.vivo.garrivik.local.fence.FenceBroadcastReceiver;
import com.vivo.garrivik.local.utils.GarriVikLog;

import babycare2.BabyCareHelper;

import java.io.Serializable;
import java.util.Arrays;

import org.json.JSONArray;
import org.json.JSONObject;

@Keep
public class PendingIntentWrapper implements Serializable {
    public static final String TAG = "PendingIntentWrapper";

    private int type;
    private int flag;
    private int requestCode;
    private IntentWrapper[] intents;

    public PendingIntentWrapper() {

    }

    /**
     * Wraps the single intent in a one-element array, so later code always works with an array.
     */
    public PendingIntentWrapper(@IntentType int type, int requestCode, IntentWrapper intent, int flag) {
        this.type = type;
        this.requestCode = requestCode;
        this.intents = new IntentWrapper[]{intent};
        this.flag = flag;
    }

    /**
     * Stores the caller's array itself, so later changes to that array show up in this wrapper.
     */
    public PendingIntentWrapper(@IntentType int type, int requestCode, IntentWrapper[] intent, int flag) {
        this.type = type;
        this.requestCode = requestCode;
        this.intents = intent;
        this.flag = flag;
    }

    /**
     * Accepts only the values 1 to 5, matching the five PendingIntentType codes; 0, the default
     * after the no-argument constructor, fails.
     */
    private boolean checkTypeValid() {
        return type == GeoFenceConstant.PendingIntentType.INTENT_SENDER_BROADCAST
                || type == GeoFenceConstant.PendingIntentType.INTENT_SENDER_ACTIVITY
                || type == GeoFenceConstant.PendingIntentType.INTENT_SENDER_ACTIVITIES
                || type == GeoFenceConstant.PendingIntentType.INTENT_SENDER_SERVICE
                || type == GeoFenceConstant.PendingIntentType.INTENT_SENDER_FOREGROUND_SERVICE;
    }

    /**
     * Loads the target package's code and ignores security checks. Any failure, such as a null or
     * unknown package name or a missing helper context, is logged at verbose level and returns
     * null.
     */
    private Context createContextByIntent(IntentWrapper intent) {
        Context context = null;
        try {
            Context baseContext = BabyCareHelper.getInstance().context;
            context = baseContext.createPackageContext(intent.packageName,
                    Context.CONTEXT_INCLUDE_CODE | Context.CONTEXT_IGNORE_SECURITY);
        } catch (Throwable throwable) {
            GarriVikLog.verbose(TAG, "throwable: " + throwable.getMessage());
        }
        return context;
    }

    public boolean checkValid() {
        if (!checkTypeValid()) {
            return false;
        }

        // Only the array's length is checked; null elements inside it still pass.
        if (intents == null || intents.length == 0) {
            return false;
        }

        return true;
    }

    /**
     * Keeps only this wrapper's requestCode and drops its type, flag and intents. For example,
     * requestCode 5 with type 2 yields type 1 (broadcast), requestCode 5 and one intent with the
     * fence receiver action, using FLAG_UPDATE_CURRENT.
     */
    public PendingIntentWrapper createIntentWrapper() {
        IntentWrapper intentWrapper = new IntentWrapper();
        intentWrapper.action = FenceBroadcastReceiver.FENCE_BROADCAST_ACTION;
        intentWrapper.packageName = "com.vivo.garrivik.local";
        return new PendingIntentWrapper(GeoFenceConstant.PendingIntentType.INTENT_SENDER_BROADCAST,
                requestCode,
                intentWrapper,
                PendingIntent.FLAG_UPDATE_CURRENT);
    }

    @Override
    public String toString() {
        return "PendingIntentWrapper{" +
                "type=" + type +
                ", flag=" + flag +
                ", requestCode=" + requestCode +
                ", intents=" + Arrays.toString(intents) +
                '}';
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public int getFlag() {
        return flag;
    }

    public void setFlag(int flag) {
        this.flag = flag;
    }

    public int getRequestCode() {
        return requestCode;
    }

    public void setRequestCode(int requestCode) {
        this.requestCode = requestCode;
    }

    public IntentWrapper[] getIntents() {
        return intents;
    }

    public void setIntents(IntentWrapper[] intents) {
        this.intents = intents;
    }

    /**
     * 转为pendingIntent字符串，此为协议中的字符串
     */
    public String toPendingIntentStr() {
        // The keys are "type", "flag", "requestCode" and "intents". When intents is null, put
        // removes the key, so the string has no "intents" entry. Any JSON or Gson error is logged
        // and returns null, not a partial string.
        JSONObject json = new JSONObject();
        try {
            json.put("type", type);
            json.put("flag", flag);
            json.put("requestCode", requestCode);
            // Each intent in its JSON form ("package", "action"), as an array the reader can parse.
            json.put("intents", intents == null ? null : new JSONArray(new Gson().toJson(intents)));
        } catch (Throwable throwable) {
            GarriVikLog.verbose(TAG, "PendingIntentBean error" + throwable.getMessage());
            return null;
        }
        return json.toString();
    }

    /**
     * Empty marker annotation with default class retention; it checks no values, so any int passes
     * as a type.
     */
    public @interface IntentType {
    }
}
