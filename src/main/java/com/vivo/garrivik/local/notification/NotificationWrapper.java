/*
 * Describes one app notification as a parcelable value that moves between callers, a job service
 * and the notification database. Callers fill it through chained setters and call send, which
 * stamps the channel and time and enqueues an "insert" work intent carrying the parcelled object
 * to the service class from NotificationUtil. cancel and sendScreenOnEvent enqueue "cancel" and
 * "screen_on" work the same way. toContentValues and fromCursor convert to and from database rows,
 * and buildNotification turns the fields into a platform Notification whose tap and dismiss
 * intents return to the service as "trigger" work. The notify id packs a group id into bits 24 and
 * up.
 */
package com.vivo.garrivik.local.notification;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.job.JobInfo;
import android.app.job.JobScheduler;
import android.content.ComponentName;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.os.Build;
import android.os.Bundle;
import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;

import app.compat.JobWorkItemEnqueuer;
import app.compat.NotificationChannelHelper;
import com.vivo.garrivik.local.common.R;
import com.vivo.garrivik.local.utils.ChildModeUtils;
import com.vivo.garrivik.local.utils.CommonUtils;
import com.vivo.garrivik.local.utils.LogUtils2;

public class NotificationWrapper implements Parcelable {
    /**
     * Part of the Parcelable contract; it rebuilds an instance through the Parcel constructor
     * below.
     */
    public static final Parcelable.Creator<NotificationWrapper> CREATOR = new Parcelable.Creator<NotificationWrapper>() {
        public NotificationWrapper createFromParcel(Parcel source) {
            return new NotificationWrapper(source);
        }

        public NotificationWrapper[] newArray(int size) {
            return new NotificationWrapper[size];
        }
    };
    /**
     * Static counter shared by all instances and incremented for each PendingIntent, so each one
     * gets its own request code. PendingIntents compare intents without their extras, so two
     * "trigger" intents with one request code would be a single PendingIntent, and
     * FLAG_UPDATE_CURRENT would overwrite the first one's extras.
     */
    private static int requestCode = 1;
    /**
     * Database row id. It stays -1 until the object is read back from a cursor.
     */
    private int id = -1;
    private int notifyId;
    private String channelId;
    private int smallIcon;
    private int largeIcon;
    private String contentTitle;
    private String contentText;
    private String subText;
    private String ticker;
    private Notification.Action action;
    private PendingIntentWrapper contentIntent;
    private PendingIntentWrapper deleteIntent;
    private boolean autoCancel = true;
    /**
     * Passed straight to Notification.Builder.setPriority, where 2 is the platform's maximum
     * priority.
     */
    private int priority = 2;
    /**
     * Bit field: getImportance reads the low four bits, isPersistent reads 0x10, and setBadge and
     * isBadge use 0x20.
     */
    private int importance;
    private int repeatCount;
    private int status = 0;
    /**
     * setRepeat sets this to one day in milliseconds.
     */
    private long duration;
    /**
     * 0 means unset, and send replaces it with the current time.
     */
    private long whenTime;
    private boolean showWhen = true;
    private boolean ongoing;
    private boolean vibrate = true;
    private boolean lights = true;
    private boolean sound = true;
    /**
     * Applied to the builder only when it is positive.
     */
    private long timeoutAfter = 0;

    private NotificationWrapper() {
    }

    public NotificationWrapper(int groupId, int notifyId) {
        // Packs the group into bits 24 and up and the per-group id below them. Example: group 5
        // with id 3 gives (5 << 24) | 3 = 83886080 | 3 = 83886083. An id of 2^24 or more spills
        // into the group bits.
        this.notifyId = groupId << 24 | notifyId;
    }

    /**
     * Reads fields in exactly the order writeToParcel writes them. Adding or reordering a field
     * needs the same change in both places, or every later field is read from the wrong bytes.
     */
    protected NotificationWrapper(Parcel in) {
        id = in.readInt();
        notifyId = in.readInt();
        channelId = in.readString();
        smallIcon = in.readInt();
        largeIcon = in.readInt();
        contentTitle = in.readString();
        contentText = in.readString();
        subText = in.readString();
        ticker = in.readString();
        action = in.readParcelable(Notification.Action.class.getClassLoader());
        contentIntent = in.readParcelable(PendingIntentWrapper.class.getClassLoader());
        deleteIntent = in.readParcelable(PendingIntentWrapper.class.getClassLoader());
        autoCancel = in.readByte() != 0;
        priority = in.readInt();
        importance = in.readInt();
        repeatCount = in.readInt();
        status = in.readInt();
        duration = in.readLong();
        whenTime = in.readLong();
        showWhen = in.readByte() != 0;
        ongoing = in.readByte() != 0;
        vibrate = in.readByte() != 0;
        lights = in.readByte() != 0;
        sound = in.readByte() != 0;
        timeoutAfter = in.readLong();
    }

    public static void cancelGroup(Context context, int notifyId1, int notifyId2, int notifyId3) {
        // Group 5 is fixed here, and each of the three ids is cancelled through its own cancel
        // call, which queues its own work item.
        cancel(context, 5, notifyId1);
        cancel(context, 5, notifyId2);
        cancel(context, 5, notifyId3);
    }

    public static void sendScreenOnEvent(Context context) {
        // Uses the same job id 0 and service component as send and cancel, and the work intent
        // carries only the "screen_on" action. Unlike those paths it sets a zero override deadline
        // on every API level and never asks for an expedited job.
        Intent intent = new Intent(context, NotificationUtil.getNotificationClass());
        intent.setAction("screen_on");
        JobScheduler scheduler = context.getSystemService(JobScheduler.class);
        JobInfo.Builder builder = new JobInfo.Builder(0, new ComponentName(context, NotificationUtil.getNotificationClass()));
        builder.setOverrideDeadline(0);
        String logTag = "NotificationJobService";
        int result = JobWorkItemEnqueuer.enqueueWork(scheduler, builder.build(), intent);
        LogUtils2.logInfo(logTag,"startServiceScreenOn * JobWorkItemCompat.enqueue: " + result);
    }

    /**
     * Builds a PendingIntent that starts the notification service with a "trigger" action, the
     * packed notify id and a flag telling a tap from a dismiss. A bundle, when given, adds its two
     * report-type ints, which read as 0 when a key is absent.
     */
    private PendingIntent createPendingIntent(Context context, int notifyId, boolean isContentIntent, Bundle bundle) {
        Intent intent = new Intent(context, NotificationUtil.getNotificationClass());
        intent.setAction("trigger");
        intent.putExtra("notification_id", notifyId);
        intent.putExtra("is_content_intent", isContentIntent);
        if (bundle != null) {
            intent.putExtra("notice_report_type",
                    bundle.getInt("notice_report_type"));
            intent.putExtra("reminder_notification_click_report_type",
                    bundle.getInt("reminder_notification_click_report_type"));
        }
        return PendingIntent.getService(context, requestCode++, intent,
                PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
    }

    public static void cancel(Context context, int groupId, int notifyId) {
        LogUtils2.logInfo("NotificationWrapper", "cancel groupId = " + groupId + " notifyId = " + notifyId);
        // Nothing is queued while the time manager function is off.
        if (!ChildModeUtils.isTimeManagerFunctionOn(context)) {
            LogUtils2.verbose("NotificationWrapper", "cancel return");
            return;
        }
        Intent intent = new Intent(context, NotificationUtil.getNotificationClass());
        intent.setAction("cancel");
        // A positive id cancels one notification. Zero or a negative id sends the bare group value
        // groupId << 24, which is what the constructor packs for id 0.
        if (notifyId > 0) {
            intent.putExtra("notification_id", groupId << 24 | notifyId);
        } else {
            intent.putExtra("notification_id", groupId << 24);
        }

        JobScheduler scheduler = context.getSystemService(JobScheduler.class);
        JobInfo.Builder builder = new JobInfo.Builder(0, new ComponentName(context, NotificationUtil.getNotificationClass()));
        // Expedited jobs exist from API 31. Older versions get a zero override deadline instead,
        // so the job may run at once.
        if (Build.VERSION.SDK_INT >= 31) {
            builder.setExpedited(true);
        } else {
            builder.setOverrideDeadline(0);
        }
        String logTag = "NotificationJobService";
        int result = JobWorkItemEnqueuer.enqueueWork(scheduler, builder.build(), intent);
        LogUtils2.logInfo(logTag, "cancel * JobWorkItemCompat.enqueue: " + result);
    }

    private static Intent createInsertIntent(Context context, NotificationWrapper notificationWrapper) {
        Intent intent = new Intent(context, NotificationUtil.getNotificationClass());
        intent.setAction("insert");
        // The whole wrapper travels as a Parcelable extra, so it is written through writeToParcel.
        intent.putExtra("notification_info", notificationWrapper);
        return intent;
    }

    private void createNotificationChannel(String id, String name, NotificationManager notificationManager) {
        // A channel is created only when the lookup returns null; a channel that already exists is
        // left as it is.
        NotificationChannelHelper channel = NotificationChannelHelper.getNotificationChannel(notificationManager, id);
        LogUtils2.verbose("NotificationWrapper", "createNotificationChannel: " + channel);
        if (channel == null) {
            channel = new NotificationChannelHelper(id, name);
            channel.createNotificationChannel(notificationManager);
        }
    }

    /**
     * Expects a projection whose first four columns are row id, notification id, repeat count and
     * state, in that order.
     */
    public static NotificationWrapper fromBasicCursor(Cursor cursor) {
        NotificationWrapper notificationWrapper = new NotificationWrapper();
        notificationWrapper.id = cursor.getInt(0);
        notificationWrapper.notifyId = cursor.getInt(1);
        notificationWrapper.repeatCount = cursor.getInt(2);
        notificationWrapper.status = cursor.getInt(3);
        return notificationWrapper;
    }

    /**
     * Column positions are fixed, so the projection must list the columns in this order: row id,
     * notification id, channel, duration, state, repeat count, icons, texts, flags, when time,
     * lights, vibrate, sound and timeout. autoCancel, ongoing and showWhen are ints compared with
     * 1. lights, vibrate and sound are "true" or "false" strings as toContentValues writes them,
     * and any other value reads as false.
     */
    public static NotificationWrapper fromCursor(Cursor cursor) {
        NotificationWrapper notificationWrapper = new NotificationWrapper();
        notificationWrapper.id = cursor.getInt(0);
        notificationWrapper.notifyId = cursor.getInt(1);
        notificationWrapper.channelId = cursor.getString(2);
        notificationWrapper.duration = cursor.getInt(3);
        notificationWrapper.status = cursor.getInt(4);
        notificationWrapper.repeatCount = cursor.getInt(5);
        notificationWrapper.smallIcon = cursor.getInt(6);
        notificationWrapper.largeIcon = cursor.getInt(7);
        notificationWrapper.contentTitle = cursor.getString(8);
        notificationWrapper.contentText = cursor.getString(9);
        notificationWrapper.subText = cursor.getString(10);
        notificationWrapper.ticker = cursor.getString(11);
        notificationWrapper.autoCancel = cursor.getInt(12) == 1;
        notificationWrapper.priority = cursor.getInt(13);
        notificationWrapper.importance = cursor.getInt(14);
        notificationWrapper.ongoing = cursor.getInt(15) == 1;
        notificationWrapper.whenTime = cursor.getLong(16);
        notificationWrapper.showWhen = cursor.getInt(17) == 1;
        notificationWrapper.lights = "true".equals(cursor.getString(18));
        notificationWrapper.vibrate = "true".equals(cursor.getString(19));
        notificationWrapper.sound = "true".equals(cursor.getString(20));
        notificationWrapper.timeoutAfter = cursor.getInt(21);
        return notificationWrapper;
    }

    // Resolves "resName##arg1##arg2..." to the formatted string resource; returns the raw name if no such resource exists.
    private static String resolveString(Context context, String string) {
        if (!TextUtils.isEmpty(string)) {
            // Example: "name##5" splits into {"name", "5"}. If a string resource called "name"
            // exists, its text is formatted with "5" as the first argument. A string made only of
            // "##" splits into an empty array and is returned unchanged.
            String[] sources = string.split("##");
            if (sources.length > 0) {
                String result = null;
                try {
                    String packageName = "com.vivo.garrivik.local";
                    int resId = context.getResources().getIdentifier(sources[0], "string", packageName);
                    // A name whose text equals the returned id is treated as not found, so such a
                    // bare number is returned as written.
                    if (resId > 0 && !TextUtils.equals(sources[0], String.valueOf(resId))) {
                        result = context.getString(resId);
                        if (sources.length > 1) {
                            String[] formats = new String[sources.length - 1];
                            System.arraycopy(sources, 1, formats, 0, formats.length);
                            return String.format(result, formats);
                        }
                        return result;
                    } else {
                        return sources[0];
                    }
                } catch (Exception e) {
                    String logTag = "NotificationWrapper";
                    String logMsg = "parseString  string = " + string + ", error = " + e.getMessage();
                    LogUtils2.logInfo(logTag, logMsg);
                }
                return result;
            } else {
                return string;
            }
        } else {
            return null;
        }
    }

    public void sendDefault(Context context) {
        String channelId = "GarriVikLocal_default_channel";
        send(context, channelId);
    }

    public void send(Context context, String channelId) {
        // Channel and time are set before the wrapper is parcelled into the intent, so the service
        // receives them.
        this.channelId = channelId;
        if (this.whenTime == 0) {
            this.whenTime = System.currentTimeMillis();
        }
        Intent intent = createInsertIntent(context, this);
        JobScheduler scheduler = context.getSystemService(JobScheduler.class);
        // send, cancel and sendScreenOnEvent all build their job with id 0 and the same service
        // component.
        JobInfo.Builder builder = new JobInfo.Builder(0, new ComponentName(context, NotificationUtil.getNotificationClass()));
        if (Build.VERSION.SDK_INT >= 31) {
            builder.setExpedited(true);
        } else {
            builder.setOverrideDeadline(0);
        }
        String logTag = "NotificationJobService";
        int result = JobWorkItemEnqueuer.enqueueWork(scheduler, builder.build(), intent);
        LogUtils2.logInfo(logTag, "send * JobWorkItemCompat.enqueue: " + result);
    }

    public NotificationWrapper setAction(Notification.Action action) {
        this.action = action;
        return this;
    }

    public NotificationWrapper setContentIntent2(PendingIntentWrapper contentIntent) {
        this.contentIntent = contentIntent;
        return this;
    }

    public NotificationWrapper setContentText(String contentText) {
        this.contentText = contentText;
        return this;
    }

    public NotificationWrapper setContentTitle2(String contentTitle) {
        this.contentTitle = contentTitle;
        return this;
    }

    public NotificationWrapper setDeleteIntent2(PendingIntentWrapper deleteIntent) {
        this.deleteIntent = deleteIntent;
        return this;
    }

    public NotificationWrapper setImportance(int importance) {
        this.importance = importance;
        return this;
    }

    public NotificationWrapper setRepeatCount(int repeat) {
        this.repeatCount = repeat;
        return this;
    }

    /**
     * true sets repeatCount to 1 and false sets it to 0. Either way duration becomes 86400000 ms,
     * one day.
     */
    public NotificationWrapper setRepeat(boolean repeat) {
        this.repeatCount = repeat ? 1 : 0;
        duration = 86400000;
        return this;
    }

    public NotificationWrapper setSmallIcon2(int smallIcon) {
        this.smallIcon = smallIcon;
        return this;
    }

    /**
     * Unlike the other setters it returns nothing, so it cannot be chained.
     */
    public void setStatus(int status) {
        this.status = status;
    }

    public NotificationWrapper setTicker2(String ticker) {
        this.ticker = ticker;
        return this;
    }

    /**
     * Sets or clears bit 0x20. Clearing masks with 0x1F, which also drops any bit above 0x20 while
     * keeping 0x10 and the low four bits. Example: 0x23 cleared becomes 0x03, and 0x03 set becomes
     * 0x23.
     */
    public NotificationWrapper setBadge(boolean show) {
        if (show) {
            importance |= 0x20;
        } else {
            importance &= 0x1F;
        }
        return this;
    }

    public NotificationWrapper setWhenTime(long when) {
        this.whenTime = when;
        return this;
    }

    public NotificationWrapper setTimeoutAfter(long timeoutAfter) {
        this.timeoutAfter = timeoutAfter;
        return this;
    }

    public Notification buildNotification(Context context, NotificationManager notificationManager,
                                          Bundle bundle, boolean showExpandView) {
        // Returns null in factory mode, when the title resolves empty, or when the icon id no
        // longer names a drawable, so callers must handle a null result.
        if (CommonUtils.isFactoryMode()) {
            LogUtils2.logInfo("NotificationWrapper", "Factory Mode notification not allowed!");
            return null;
        }
        String title = resolveString(context, contentTitle);
        String content = resolveString(context, contentText);
        if (TextUtils.isEmpty(title)) {
            LogUtils2.error("NotificationWrapper", "Maybe res id changed! Res has lost!");
            return null;
        }
        // The type check guards against the drawable id now pointing at another kind of resource.
        // getResourceTypeName throws for an unknown id, which leaves the name null and leads to
        // the same null return.
        int notifyIcon = R.drawable.vivo_push_icon;
        String iconResTypeName = null;
        try {
            iconResTypeName = context.getResources().getResourceTypeName(notifyIcon);
            LogUtils2.verbose("NotificationWrapper", "icon res type= " + iconResTypeName);
        } catch (Exception e) {
            LogUtils2.error("NotificationWrapper", "error buildNotification " + e.getMessage());
        }
        if (!TextUtils.equals("drawable", iconResTypeName)) {
            LogUtils2.error("NotificationWrapper", "Maybe res id changed! Res has lost!");
            return null;
        }
        PendingIntent contentIntent;
        // In expanded mode the bundle goes into the extras below, so the tap intent carries no
        // report types. Otherwise the report types go into the tap intent.
        if (showExpandView) {
            contentIntent = createPendingIntent(context, notifyId, true, null);
        } else {
            contentIntent = createPendingIntent(context, notifyId, true, bundle);
        }
        // setWhen uses the current time, not whenTime, and the delete intent never carries the
        // bundle.
        Notification.Builder builder = new Notification.Builder(context).setSmallIcon(notifyIcon)
                .setPriority(priority).setAutoCancel(autoCancel)
                .setTicker(resolveString(context, ticker)).setWhen(System.currentTimeMillis())
                .setShowWhen(showWhen).setContentTitle(title).setContentIntent(contentIntent)
                .setDeleteIntent(createPendingIntent(context, notifyId, false, null))
                .setOngoing(ongoing);

        LogUtils2.verbose("NotificationWrapper", "buildNotification: mChannelId=" + channelId);
        if (!TextUtils.isEmpty(channelId)) {
            createNotificationChannel(channelId, context.getString(R.string.time_manager), notificationManager);
            NotificationChannelHelper.setChannelId(builder, channelId);
        }
        // Re-applies the default icon; a positive smallIcon replaces it further down.
        builder.setSmallIcon(R.drawable.vivo_push_icon);
        if (showExpandView) {
            // showExpandView needs a non-null bundle here, and a missing "timeOut" key reads as 0.
            long timeout = bundle.getLong("timeOut");
            builder.setTimeoutAfter(timeout);
            builder.setExtras(bundle);
        } else {
            Bundle extras = new Bundle();
            // The summary icon put in the extras depends on the ROM version check.
            int icon = CommonUtils.isRom16OrAbove()
                    ? R.drawable.vivo_push_notifyicon : R.drawable.app_icon;
            extras.putInt("vivo.summaryIconRes", icon);
            builder.setExtras(extras);
        }

        builder.setContentText(content);
        builder.setStyle(new Notification.BigTextStyle().bigText(content));

        if (action != null) {
            builder.addAction(action);
        }
        if (smallIcon > 0) {
            builder.setSmallIcon(smallIcon);
        }
        // Runs after the expanded-view timeout, so a positive timeoutAfter overrides the bundle's
        // "timeOut".
        if (timeoutAfter > 0) {
            builder.setTimeoutAfter(timeoutAfter);
        }
        Notification notification = builder.build();
        // With all three on, defaults becomes DEFAULT_ALL. Otherwise the enabled flags are OR'ed
        // onto the value build produced. Example: sound and vibrate on with lights off gives
        // DEFAULT_SOUND | DEFAULT_VIBRATE = 1 | 2 = 3 when build left defaults at 0.
        if (sound && lights && vibrate) {
            notification.defaults = Notification.DEFAULT_ALL;
        } else {
            if (sound) {
                notification.defaults |= Notification.DEFAULT_SOUND;
            }
            if (lights) {
                notification.defaults |= Notification.DEFAULT_LIGHTS;
            }
            if (vibrate) {
                notification.defaults |= Notification.DEFAULT_VIBRATE;
            }
        }
        return notification;
    }

    public ContentValues toContentValues() {
        ContentValues values = new ContentValues();
        // These column names must match the columns that fromCursor reads by position. show_when
        // and auto_cancel are stored as 1 or 0, and lights, vibrate and sound as "true" or "false"
        // strings.
        values.put("notification_id", notifyId);
        values.put("channel_id", channelId);
        values.put("small_icon", smallIcon);
        values.put("large_icon", largeIcon);
        values.put("content_title", contentTitle);
        values.put("content_text", contentText);
        values.put("sub_text", subText);
        values.put("ticker", ticker);
        values.put("when_time", whenTime);
        values.put("show_when", showWhen ? 1 : 0);
        values.put("auto_cancel", autoCancel ? 1 : 0);
        values.put("priority", priority);
        values.put("importance", importance);
        values.put("repeat_count", repeatCount);
        values.put("state", status);
        values.put("duration", duration);
        values.put("lights", lights ? "true" : "false");
        values.put("vibrate", vibrate ? "true" : "false");
        values.put("sound", sound ? "true" : "false");
        values.put("timeout_after", timeoutAfter);
        return values;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public PendingIntentWrapper getContentIntent() {
        return contentIntent;
    }

    public String getResolvedContentText(Context context) {
        return resolveString(context, contentText);
    }

    public PendingIntentWrapper getDeleteIntent() {
        return deleteIntent;
    }

    public long getDuration() {
        return duration;
    }

    public int getId() {
        return id;
    }

    public int getImportance() {
        // Keeps only the low four bits, dropping the 0x10 and 0x20 flags. Example: 0x33 returns 3.
        return importance & 0x0F;
    }

    public int getNotifyId() {
        return notifyId;
    }

    public int getRepeatCount() {
        return repeatCount;
    }

    public int getStatus() {
        return status;
    }

    public String getResolvedTicker(Context context) {
        return resolveString(context, ticker);
    }

    public long getWhenTime() {
        return whenTime;
    }

    public String getContentText() {
        return contentText;
    }

    @Override
    public String toString() {
        return "NotificationWrapper{" +
                "mID=" + id +
                ", mNotifyId=" + notifyId +
                ", mChannelId='" + channelId + '\'' +
                ", mSmallIcon=" + smallIcon +
                ", mLargeIcon=" + largeIcon +
                ", mContentTitle='" + contentTitle + '\'' +
                ", mContentText='" + contentText + '\'' +
                ", mSubText='" + subText + '\'' +
                ", mTicker='" + ticker + '\'' +
                ", mAction=" + action +
                ", mContentIntent=" + contentIntent +
                ", mDelIntent=" + deleteIntent +
                ", mAutoCancel=" + autoCancel +
                ", mPriority=" + priority +
                ", mImportance=" + importance +
                ", mRepeatCount=" + repeatCount +
                ", mStatus=" + status +
                ", mDuration=" + duration +
                ", mWhen=" + whenTime +
                ", mShowWhen=" + showWhen +
                ", mOnGoing=" + ongoing +
                ", mVibrate=" + vibrate +
                ", mLights=" + lights +
                ", mSound=" + sound +
                ", mTimeOutAfter=" + timeoutAfter +
                '}';
    }

    public String getContentTitle() {
        return contentTitle;
    }

    public int getSmallIcon() {
        return smallIcon;
    }

    public boolean isBadge() {
        return (importance & 0x20) != 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Booleans go out as single bytes, 1 or 0, in the order the Parcel constructor reads them
        // back.
        dest.writeInt(id);
        dest.writeInt(notifyId);
        dest.writeString(channelId);
        dest.writeInt(smallIcon);
        dest.writeInt(largeIcon);
        dest.writeString(contentTitle);
        dest.writeString(contentText);
        dest.writeString(subText);
        dest.writeString(ticker);
        dest.writeParcelable(action, flags);
        dest.writeParcelable(contentIntent, flags);
        dest.writeParcelable(deleteIntent, flags);
        dest.writeByte((byte) (autoCancel ? 1 : 0));
        dest.writeInt(priority);
        dest.writeInt(importance);
        dest.writeInt(repeatCount);
        dest.writeInt(status);
        dest.writeLong(duration);
        dest.writeLong(whenTime);
        dest.writeByte((byte) (showWhen ? 1 : 0));
        dest.writeByte((byte) (ongoing ? 1 : 0));
        dest.writeByte((byte) (vibrate ? 1 : 0));
        dest.writeByte((byte) (lights ? 1 : 0));
        dest.writeByte((byte) (sound ? 1 : 0));
        dest.writeLong(timeoutAfter);
    }

    public boolean isPersistent() {
        // Reads bit 0x10 of importance. setBadge(false) keeps this bit because 0x1F includes it.
        return (importance & 0x10) != 0;
    }

    /**
     * Alias of getStatus. The next few methods likewise delegate to their counterparts above.
     */
    public int getState() {
        return getStatus();
    }

    public void setState(int state) {
        setStatus(state);
    }

    public int getNotificationId() {
        return getNotifyId();
    }

    public String getTicker(Context context) {
        return getResolvedTicker(context);
    }

    public String getContentText(Context context) {
        return getResolvedContentText(context);
    }

    public boolean isOngoing() {
        return ongoing;
    }

    /** Shown as a heads-up notification (priority above default). */
    public boolean isHighPriorityFlag() {
        return priority > 0;
    }

    public Notification build(Context context, NotificationManager notificationManager) {
        // Passes a null bundle with showExpandView false, so buildNotification never reads the
        // bundle on this path.
        return buildNotification(context, notificationManager, null, false);
    }

    /** Reads the id, notification id, repeat count and state columns. */
    public static NotificationWrapper fromCursorPartial(Cursor cursor) {
        return fromBasicCursor(cursor);
    }

    /** Lets the notification service show what waited for the screen to turn on. */
    public static void scheduleScreenOn(Context context) {
        sendScreenOnEvent(context);
    }
}
