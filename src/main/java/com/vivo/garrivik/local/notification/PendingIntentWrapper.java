/*
 * Describes an intent target in a form that can be parcelled, stored as a pending_intent row, and
 * turned back into a live Intent or PendingIntent. create fills it from an Intent and an extras
 * map encoded as key@value strings. toContentValues and fromCursor move it to and from the
 * database, while writeToParcel and the Parcel constructor carry it across process boundaries.
 * createPendingIntent and startIntent both choose activity, broadcast or service from type values
 * 0, 1 and 2.
 */
package com.vivo.garrivik.local.notification;

import android.app.PendingIntent;
import android.content.ComponentName;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;

import com.vivo.garrivik.local.utils.GarriVikLog;
import com.vivo.garrivik.local.utils.TimeManagerUtils;

import java.util.Arrays;
import java.util.HashMap;

/**
 * A pending intent wrapper
 */
public class PendingIntentWrapper implements Parcelable {
    /**
     * Selects the launch kind in createPendingIntent and startIntent: 0 activity, 1 broadcast, 2
     * service. Any other value launches nothing.
     */
    private int type;
    private int requestCode;
    private int flag;

    private String pkgName;
    private String clsName;
    private String action;
    private String data;
    private String dataType;
    private int intentFlag;
    /**
     * Each entry has the form key@value; at most the first four survive a round trip through the
     * database.
     */
    private String[] extras;
    private int kind;

    /**
     * Create an empty instance for query.
     */
    private PendingIntentWrapper() {
    }

    /**
     * Stores the first argument in type and the intentType argument in kind; data and dataType
     * stay null. A null component leaves pkgName and clsName null. Extras follow HashMap iteration
     * order, and a null map value becomes text, for example key a with null gives "a@null".
     */
    private PendingIntentWrapper(int kind, int defReqCode, int defFlag, int intentType, Intent intent, HashMap<String, String> extraValue) {
        this.type = kind;
        this.requestCode = defReqCode;
        this.flag = defFlag;
        this.kind = intentType;
        ComponentName componentName = intent.getComponent();
        if (componentName != null) {
            pkgName = componentName.getPackageName();
            clsName = componentName.getClassName();
        }
        action = intent.getAction();
        intentFlag = intent.getFlags();
        if (extraValue != null && extraValue.size() > 0) {
            extras = new String[extraValue.size()];
            int i = 0;
            for (String key : extraValue.keySet()) {
                String value = extraValue.get(key);
                extras[i] = key + "@" + value;
                i++;
            }
        }
    }

    /**
     * Reads fields in exactly the order writeToParcel writes them. Changing one side without the
     * other misaligns every later field.
     */
    PendingIntentWrapper(Parcel in) {
        type = in.readInt();
        requestCode = in.readInt();
        flag = in.readInt();
        kind = in.readInt();
        pkgName = in.readString();
        clsName = in.readString();
        action = in.readString();
        data = in.readString();
        dataType = in.readString();
        intentFlag = in.readInt();
        extras = in.createStringArray();
    }

    /**
     * Create instance from the specified input cursor.
     */
    public static PendingIntentWrapper fromCursor(Cursor c) {
        // Reads fixed column positions 4 to 14, so the caller's projection must place these
        // columns at those indexes. kind, data and dataType are not read and keep their defaults.
        // extras always has four entries, any of which may be null.
        PendingIntentWrapper wrapper = new PendingIntentWrapper();
        wrapper.type = c.getInt(4);
        wrapper.requestCode = c.getInt(5);
        wrapper.flag = c.getInt(6);
        wrapper.pkgName = c.getString(7);
        wrapper.clsName = c.getString(8);
        wrapper.action = c.getString(9);
        wrapper.intentFlag = c.getInt(10);
        wrapper.extras = new String[]{c.getString(11), c.getString(12), c.getString(13), c.getString(14)};
        return wrapper;
    }

    public static PendingIntentWrapper create(int defReqCode, Intent intent, HashMap<String, String> extraValue, int defFlag, int kind) {
        // Always passes 0 as the type, so wrappers built here launch as activities.
        return new PendingIntentWrapper(0, defReqCode, defFlag, kind, intent, extraValue);
    }

    private final String normalizeNull(String str) {
        // Reverses the text form that null takes in key@value encoding, so "a@null" puts a real
        // null extra.
        return "null".equals(str) || "NULL".equals(str) ? null : str;
    }

    /**
     * Builds an immutable {@link PendingIntent} targeting the wrapped component.
     */
    public PendingIntent createPendingIntent(Context context, int clickReportId, int commandId) {
        Intent intent = new Intent();
        intent.setPackage(TimeManagerUtils.selfPackage);
        intent.setClassName(pkgName, clsName);
        intent.setFlags(intentFlag);
        intent.setAction(action);
        // Stored extras are not copied into this intent; only the two report ids are added.
        intent.putExtra("notice_report_type", commandId);
        intent.putExtra("reminder_notification_click_report_type", clickReportId);
        // FLAG_IMMUTABLE is ORed into the stored flag for every type, and an unknown type yields
        // null.
        switch (type) {
            case 0:
                return PendingIntent.getActivity(context, requestCode, intent, flag | PendingIntent.FLAG_IMMUTABLE);
            case 1:
                return PendingIntent.getBroadcast(context, requestCode, intent, flag | PendingIntent.FLAG_IMMUTABLE);
            case 2:
                return PendingIntent.getService(context, requestCode, intent, flag | PendingIntent.FLAG_IMMUTABLE);
            default:
                break;
        }
        return null;
    }

    /**
     * Transform into a {@link ContentValues}.
     *
     * @return The {@link ContentValues} contains current instance attributes.
     */
    public ContentValues toContentValues() {
        ContentValues values = new ContentValues();
        values.put("type", type);
        values.put("request_code", requestCode);
        values.put("flag", flag);
        values.put("kind", kind);
        values.put("pkg_name", pkgName);
        values.put("class_name", clsName);
        values.put("action", action);
        values.put("data", data);
        values.put("intent_type", dataType);
        values.put("intent_flag", intentFlag);
        int len;
        // Only extras one to four have columns, so a fifth or later entry is dropped. With null or
        // empty extras, no extra columns are set.
        if (extras != null && (len = extras.length) > 0) {
            final String[] extraNames = new String[]{
                    "extra_1",
                    "extra_2",
                    "extra_3",
                    "extra_4"};
            for (int i = 0; i < len && i < 4; i++) {
                values.put(extraNames[i], extras[i]);
            }
        }
        return values;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public void startIntent(Context context) {
        try {
            Intent intent = new Intent();
            intent.setClassName(pkgName, clsName);
            intent.setFlags(intentFlag);
            intent.setAction(action);
            // Each extra must split on @ into exactly two parts: "a@b" is added, but "a@b@c" or
            // "novalue" is skipped. Null or empty entries from fromCursor are skipped too.
            if (extras != null && extras.length > 0) {
                for (String extra : extras) {
                    if (!TextUtils.isEmpty(extra)) {
                        String[] items = extra.split("@");
                        if (items != null) {
                            if (items.length == 2) {
                                intent.putExtra(items[0], normalizeNull(items[1]));
                            }
                        }
                    }
                }
            }
            switch (type) {
                case 0:
                    // Starting an activity from a non-activity context requires
                    // FLAG_ACTIVITY_NEW_TASK; it is added on top of the stored flags.
                    intent.setFlags(intentFlag | Intent.FLAG_ACTIVITY_NEW_TASK);
                    context.startActivity(intent);
                    break;
                case 1:
                    context.sendBroadcast(intent);
                    break;
                case 2:
                    context.startService(intent);
                    break;
                default:
                    break;
            }
        } catch (Exception e) {
            // Any exception raised while building or launching the intent is logged and not
            // rethrown.
            GarriVikLog.verbose("TMPendingIntentData", "startIntent error " + e.getMessage());
        }

    }

    @Override
    public String toString() {
        return "PendingIntentWrapper{" +
                "type=" + type +
                ", requestCode=" + requestCode +
                ", flag=" + flag +
                ", kind=" + kind +
                ", pkgName='" + pkgName + '\'' +
                ", clsName='" + clsName + '\'' +
                ", action='" + action + '\'' +
                ", data='" + data + '\'' +
                ", dataType='" + dataType + '\'' +
                ", intentFlag=" + intentFlag +
                ", extras=" + Arrays.toString(extras) +
                '}';
    }

    @Override
    public void writeToParcel(Parcel parcel, int flags) {
        parcel.writeInt(type);
        parcel.writeInt(requestCode);
        parcel.writeInt(flag);
        parcel.writeInt(kind);
        parcel.writeString(pkgName);
        parcel.writeString(clsName);
        parcel.writeString(action);
        parcel.writeString(data);
        parcel.writeString(dataType);
        parcel.writeInt(intentFlag);
        // writeStringArray accepts a null array, and createStringArray in the Parcel constructor
        // reads it back as null.
        parcel.writeStringArray(extras);
    }

    public final static Creator<PendingIntentWrapper> CREATOR = new Creator<PendingIntentWrapper>() {
        @Override
        public PendingIntentWrapper createFromParcel(Parcel in) {
            return new PendingIntentWrapper(in);
        }

        @Override
        public PendingIntentWrapper[] newArray(int size) {
            return new PendingIntentWrapper[size];
        }
    };

    public void start(Context context) {
        // Same behaviour as startIntent.
        startIntent(context);
    }
}
