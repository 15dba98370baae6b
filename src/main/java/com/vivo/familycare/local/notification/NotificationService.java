/*
 * Runs notification work on one background HandlerThread, fed both by started-service intents and
 * by JobScheduler work items, and routes each item by its action to the insert, cancel, trigger,
 * screen-on, alarm or capsule-clear handlers. Notification rows and their pending intents are kept
 * in a content provider, and the state column moves between 0 (waiting for the screen), 1 (shown)
 * and 2 (triggered or cancelled). Delivery uses the screen and lock state plus each row's
 * importance to choose among posting, toasting, holding or dropping. A fixed set of ids goes to a
 * capsule or island path when that switch is on, and all other ids get a standard notification.
 * Repeating rows re-arm a one-shot RTC alarm whose intent carries the "alarm_ring" action and the
 * row Uri.
 */
package com.vivo.familycare.local.notification;

import android.app.AlarmManager;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.job.JobParameters;
import android.app.job.JobService;
import android.content.ContentProviderOperation;
import android.content.ContentProviderResult;
import android.content.ContentResolver;
import android.content.ContentUris;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.content.OperationApplicationException;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.Icon;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Looper;
import android.os.Message;
import android.os.RemoteException;
import android.os.SystemClock;
import android.text.TextUtils;
import android.widget.Toast;

import androidx.annotation.DrawableRes;
import androidx.appcompat.content.res.AppCompatResources;

import app.childmode.KeepUtils;
import app.compat.JobWorkItemEnqueuer;
import app.transfer.TransferCallback;

import com.google.gson.Gson;
import com.vivo.assistant.vcorentsdk.entity.CapsuleElement;
import com.vivo.assistant.vcorentsdk.entity.VCoreNtVTO;
import com.vivo.assistant.vcorentsdk.template.ContentTemp01;
import com.vivo.garrivik.R;
import com.vivo.garrivik.local.CommonAppFeature;
import com.vivo.familycare.local.notification.model.SuperXChronometerDescription;
import com.vivo.familycare.local.notification.model.SuperXContentDescriptions;
import com.vivo.garrivik.local.service.GarriVikLocalService;
import com.vivo.garrivik.local.utils.ChildModeUtils;
import com.vivo.garrivik.local.utils.CommonUtils;
import com.vivo.garrivik.local.utils.LogUtils2;
import com.vivo.garrivik.local.utils.TimeManagerDataReportUtils;
import com.vivo.garrivik.local.utils.TimeManagerUtils;
import com.vivo.garrivik.local.utils.ToastUtils;
import com.vivo.garrivik.local.view.TimeManagerActivity;
import com.vivo.vipc.databus.request.Response;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.concurrent.LinkedBlockingQueue;
import com.vivo.garrivik.local.notification.NotificationDbHelper;
import com.vivo.garrivik.local.notification.NotificationSender;
import com.vivo.garrivik.local.notification.NotificationUtil;
import com.vivo.garrivik.local.notification.NotificationWrapper;
import com.vivo.garrivik.local.notification.PendingIntentWrapper;
import com.vivo.garrivik.local.notification.TimerFormat;

public class NotificationService extends JobService {

    /**
     * Projection for full notification rows. Code reads columns by position, for example
     * importance at index 14 in queryTodayNotifications, so the order must not change.
     */
    private static final String[] notificationColumns = new String[]{"_id", "notification_id",
            "channel_id", "duration", "state", "repeat_count",
            "small_icon", "large_icon", "content_title",
            "content_text", "sub_text", "ticker",
            "auto_cancel", "priority", "importance",
            "ongoing", "when_time", "show_when", "lights",
            "vibrate", "sound"};

    /**
     * Projection over the view that joins notification rows with their pending intent rows, giving
     * one row per stored intent. queryPendingIntentWrapper reads "kind" at index 15.
     */
    private static final String[] pendingIntentColumns = new String[]{"_id", "notification_id",
            "repeat_count", "state", "type", "request_code",
            "flag", "pkg_name", "class_name", "action",
            "intent_flag", "extra_1", "extra_2", "extra_3",
            "extra_4", "kind"};

    /**
     * Every message runs on the HandlerThread looper created in onCreate, so job work and
     * started-service work never run at the same time.
     */
    private final class WorkerHandler extends Handler {

        public WorkerHandler(Looper looper) {
            super(looper);
        }

        @Override
        public void handleMessage(Message msg) {
            // msg.obj is JobParameters when the message comes from onStartJob and an Intent when
            // it comes from onStartCommand; handleWork picks its branch from that type.
            handleWork(msg.obj);
        }
    }

    private static final String TAG = "NotificationService";

    /**
     * Fetched lazily by registerAlarm and unRegisterAlarm the first time either one needs it.
     */
    private AlarmManager alarmManager;

    /**
     * Created in onCreate with an offer that rejects any item already present. Items stay queued
     * while they are dispatched, so the duplicate check also covers the item that is currently
     * running.
     */
    private LinkedBlockingQueue<WorkItem> workQueue;

    private Looper looper;

    private WorkerHandler workerHandler;

    /**
     * Set lazily by sendNotification, cancelNotification and cancelAllYuanzi.
     * sendNormalNotification and sendIslandNotification use it without a null check, so they
     * depend on being reached after one of those three.
     */
    private NotificationManager notificationManager;

    /**
     * Written by onStopJob on the main thread and read by the worker loop between work items;
     * volatile makes the change visible across threads.
     */
    private volatile boolean jobStopped;
    /**
     * Set true by onStartCommand when it queues new work and cleared when a drain starts. If a
     * start arrives during a drain, the drain stops early and skips stopSelf, and the new message
     * drains the rest.
     */
    private volatile boolean handlingIntent = false;
    /**
     * The newest start id. stopSelf(int) stops the service only when the id matches the latest
     * start, so a later start keeps the service alive.
     */
    private volatile int lastStartId;

    /**
     * Created in onCreate with the no-argument constructor, so it is bound to the main looper;
     * sendToast posts through it.
     */
    private Handler handler;

    /**
     * Job branch: dequeues platform work items until none remain or the job is stopped, then
     * reports the job finished. Start branch: drains the shared queue and stops the service when
     * nothing new has arrived.
     */
    private void handleWork(Object msg) {
        LogUtils2.verbose(TAG, "onHandleWork :: " + msg);
        if (msg instanceof JobParameters) {
            JobParameters jobParameters = (JobParameters) msg;
            boolean jobStopped;
            // isJobStopped is checked before each item, so onStopJob ends the loop only between
            // items and never during a dispatch.
            do {
                jobStopped = isJobStopped();
                if (jobStopped) break;
                Object workItem = JobWorkItemEnqueuer.dequeueWork(jobParameters);
                if (workItem == null) break;
                Intent intent = JobWorkItemEnqueuer.getIntent(workItem);
                if (intent != null) {
                    NotificationService.WorkItem workItem2 = new NotificationService.WorkItem(intent.getAction(), intent);
                    // When an equal item is already queued (any second screen_on), offer fails and
                    // this item is not dispatched, but it is still completed below.
                    if (workQueue.offer(workItem2)) {
                        dispatchIntent(workItem2);
                        // Removed only after dispatch so that the duplicate check in offer covers
                        // the running item as well.
                        workQueue.remove(workItem2);
                    }
                }
                LogUtils2.logInfo(TAG, "Done work with: " + workItem);
                // Every dequeued item is completed, including items that had no Intent or were
                // rejected as duplicates.
                JobWorkItemEnqueuer.completeWork(jobParameters, workItem);
            } while (true);
            if (jobStopped) {
                LogUtils2.logInfo(TAG, "CANCELLED!");
            }
            LogUtils2.logInfo(TAG, "Done onHandleWork and will job finish");
            // needsReschedule is false, and this call is made after a cancellation too.
            jobFinished(jobParameters, false);
        } else {
            // The Intent in msg.obj is not read here; its WorkItem was already queued by
            // onStartCommand, and this drain handles every queued item in order.
            handlingIntent = false;
            do {
                if (handlingIntent) break;
                // peek keeps the item in the queue while it runs, so a duplicate that arrives
                // meanwhile is rejected by offer.
                NotificationService.WorkItem workItem = workQueue.peek();
                if (workItem == null) break;
                dispatchIntent(workItem);
                workQueue.remove(workItem);
            } while (true);
            // The start id is read before the emptiness check; stopSelf(startId) is then ignored
            // by the platform if a newer start has arrived since.
            int startId = lastStartId;
            if (!handlingIntent && workQueue.isEmpty()) {
                LogUtils2.verbose(TAG, "onHandleIntent: stop self");
                stopSelf(startId);
            }
        }
    }

    /**
     * Handles a tap or dismiss forwarded from a posted notification. It optionally reports the
     * click, starts the stored content or delete intent, cancels any repeat alarm, and marks every
     * row with this notification id as state 2 with no repeats left. Missing extras default to a
     * content tap with report type 4.
     */
    private void handleNotificationTrigger(Intent intent) {
        boolean isContent = intent.getBooleanExtra("is_content_intent", true);
        int notificationId = intent.getIntExtra("notification_id", -1);
        int reminderNoticationClickReportType = intent.getIntExtra("reminder_notification_click_report_type", -1);
        int noticeReportType = intent.getIntExtra("notice_report_type", 4);
        if (reminderNoticationClickReportType != -1) {
            int role = 0;
            // Role 2 from getTimeManagerRole is reported as 1, and every other role is reported as
            // 0.
            if (ChildModeUtils.getTimeManagerRole(getApplicationContext()) == 2) {
                role = 1;
            }
            LogUtils2.verbose(TAG, "onNotificationTrigger noticeRemindType=" + reminderNoticationClickReportType + " noticeType=" + noticeReportType + " role=" + role);
            TimeManagerDataReportUtils.reportTypeNotice(reminderNoticationClickReportType, noticeReportType, role);
        }
        LogUtils2.verbose(TAG, "onNotificationTrigger: isContent=" + isContent + ", notificationId=" + notificationId);
        if (notificationId != -1) {
            ContentResolver contentResolver = getContentResolver();
            NotificationWrapper notificationWrapper = queryPendingIntentWrapper(contentResolver, notificationId, isContent);
            // When no row is found, the method returns here, so nothing is started, no alarm is
            // cancelled and the rows are not updated.
            if (notificationWrapper == null) {
                return;
            }
            LogUtils2.verbose(TAG, "onNotificationTrigger:" + notificationWrapper.getContentIntent());
            PendingIntentWrapper pendingIntent;
            if (isContent) {
                pendingIntent = notificationWrapper.getContentIntent();

            } else {
                pendingIntent = notificationWrapper.getDeleteIntent();
            }
            if (pendingIntent != null) {
                pendingIntent.startIntent(this);
            }
            // Rebuilds the same row Uri that registerAlarm used as Intent data, so unRegisterAlarm
            // can match the pending alarm by data, action, component and request code.
            Uri perUri = Uri.withAppendedPath(NotificationDbHelper.NotificationTable.contentUri, String.valueOf(notificationWrapper.getId()));
            unRegisterAlarm(perUri, notificationId);
            try {
                ContentValues contentValues = new ContentValues(2);
                contentValues.put("state", 2);
                contentValues.put("repeat_count", 0);
                contentResolver.update(NotificationDbHelper.NotificationTable.contentUri, contentValues, "notification_id=?", new String[]{String.valueOf(notificationId)});
            } catch (Exception exception) {
                LogUtils2.error(TAG, "after trigger update:" + exception.getMessage());
            }
        }
    }

    /**
     * Deletes every row with this notification id so that insertNotification can replace it; a
     * failure is logged and the insert still goes ahead.
     */
    private void removeNotificationRecord(ContentResolver contentResolver, int notificationId) {
        try {
            String selection = "notification_id=?";
            String[] selectionArgs = new String[]{String.valueOf(notificationId)};
            int count = contentResolver.delete(NotificationDbHelper.NotificationTable.contentUri, selection, selectionArgs);
            LogUtils2.verbose(TAG, "queryAndRemove -> count=" + count);
        } catch (Exception exception) {
            LogUtils2.verbose(TAG, "queryAndRemove -> " + exception.getMessage());
        }
    }

    /**
     * Returns null when nothing matches or the query fails. Example: 0x05000000 (83886080) selects
     * ids from 83886080 to 0x05FFFFFF (100663295) whose state is 0 or 1. A non-group id selects
     * rows with exactly that id in any state.
     */
    private ArrayList<NotificationWrapper> queryNotificationsToCancel(ContentResolver contentResolver, int notificationId) {
        // A group id has its low 24 bits cleared and covers every id in its range
        int textId = notificationId & 0xFFFFFF;
        ArrayList<NotificationWrapper> notificationWrappers = null;
        Cursor cursor = null;
        try {
            String selection;
            String[] selectionArgs;
            if (textId == 0) {
                selection = "(notification_id>=? AND notification_id<=?) AND (state=? OR state=?)";
                selectionArgs = new String[]{String.valueOf(notificationId), String.valueOf(notificationId | (0xFFFFFF)), String.valueOf(0), String.valueOf(1)};
            } else {
                selection = "notification_id=?";
                selectionArgs = new String[]{String.valueOf(notificationId)};
            }
            LogUtils2.verbose(TAG, "queryNotification2Cancel ->selection=" + selection);
            // Only the basic columns are read, which is enough for cancelNotification to check
            // status, repeat count and the row _id.
            cursor = contentResolver.query(NotificationDbHelper.NotificationTable.contentUri, new String[]{"_id", "notification_id", "repeat_count", "state"}, selection, selectionArgs, null);
            if (cursor != null && cursor.moveToFirst()) {
                notificationWrappers = new ArrayList<>(cursor.getCount());
                do {
                    notificationWrappers.add(NotificationWrapper.fromBasicCursor(cursor));
                } while (cursor.moveToNext());
            }
        } catch (Exception e) {
            LogUtils2.errorWithThrowable(TAG, "", e);
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        return notificationWrappers;
    }

    /**
     * Builds the wrapper from the first row, then scans rows until one has kind 1 for a content
     * intent or kind 0 for a delete intent, and attaches that intent. If no row matches, the
     * wrapper is still returned without an intent set here. Null is returned when there are no
     * rows or when the query throws an Exception.
     */
    private NotificationWrapper queryPendingIntentWrapper(ContentResolver contentResolver, int notificationId, boolean isContent) {
        NotificationWrapper notificationWrapper = null;
        try {
            String selection = "notification_id=?";
            String[] selectionArgs = new String[]{String.valueOf(notificationId)};
            Cursor cursor = contentResolver.query(NotificationDbHelper.NotificationTable.viewContentUri, pendingIntentColumns, selection, selectionArgs, null);
            try {
                if (cursor != null && cursor.moveToFirst()) {
                    notificationWrapper = NotificationWrapper.fromBasicCursor(cursor);
                    boolean found = false;
                    do {
                        int kind = cursor.getInt(15);
                        if (kind == (isContent ? 1 : 0)) {
                            if (isContent) {
                                notificationWrapper.setContentIntent2(PendingIntentWrapper.fromCursor(cursor));
                            } else {
                                notificationWrapper.setDeleteIntent2(PendingIntentWrapper.fromCursor(cursor));
                            }
                            found = true;
                        }
                    } while (cursor.moveToNext() && !found);

                }
            } catch (Throwable throwable) {
                // Closes the cursor and rethrows; the outer catch then logs any Exception and
                // returns whatever wrapper was built so far.
                try {
                    cursor.close();
                } catch (Throwable throwable2) {
                    throwable.addSuppressed(throwable2);
                }
                throw throwable;
            }

            if (cursor != null) {
                cursor.close();
            }

        } catch (Exception exception) {
            LogUtils2.error(TAG, "queryPendingIntent: " + exception.getMessage());
        }
        return notificationWrapper;
    }

    /**
     * Pending (state 0) rows with when_time from local midnight up to now, most important first,
     * then oldest. Returns null when nothing is found.
     */
    private ArrayList<NotificationWrapper> queryTodayNotifications(ContentResolver contentResolver) {
        ArrayList<NotificationWrapper> notificationWrappers = null;
        Cursor cursor = null;
        try {
            long currentTime = System.currentTimeMillis();
            // Rows come sorted by importance descending, then oldest first. Because the query
            // fixes state to 0, sorting by state has no effect on the order.
            cursor = contentResolver.query(NotificationDbHelper.NotificationTable.contentUri, notificationColumns, "state=? AND (when_time>=? AND when_time<=?)", new String[]{String.valueOf(0), String.valueOf(getStartOfDay(currentTime)), String.valueOf(currentTime)}, "state DESC, importance DESC, when_time");
            LogUtils2.verbose(TAG, "queryTodayNotification: startTime=" + getStartOfDay(currentTime) + ", endTime=" + currentTime);
            if (cursor != null && cursor.moveToFirst()) {
                notificationWrappers = new ArrayList<>(cursor.getCount());
                int lastImportance = -1;
                while (true) {
                    int importance = cursor.getInt(14);
                    // The first row is always kept, because lastImportance starts at -1. After
                    // that, the first importance-0 row ends the list. Example: importances 2,1,0,0
                    // give two rows, and 0,0 gives one.
                    if (lastImportance >= importance && importance == 0) break;
                    notificationWrappers.add(NotificationWrapper.fromCursor(cursor));
                    if (!cursor.moveToNext()) break;
                    lastImportance = importance;
                }

            }
        } catch (Exception exception) {
            LogUtils2.error(TAG, "queryTodayNotification: " + exception.getMessage());
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        return notificationWrappers;
    }

    /**
     * Schedules a one-shot, non-waking RTC alarm at now plus the wrapper's duration; for example,
     * a duration of 60000 ms fires about one minute later. The PendingIntent is keyed by the
     * notification id, the "alarm_ring" action and the row Uri. Setting an alarm with an equal
     * PendingIntent replaces the earlier one, so calling this again reschedules instead of adding
     * a second alarm.
     */
    private void registerAlarm(NotificationWrapper wrapper, Uri pertUri) {
        LogUtils2.verbose(TAG, "attempt to registerAlarm ->" + pertUri + ", duration=" + wrapper.getDuration());
        if (alarmManager == null) {
            alarmManager = (AlarmManager) getSystemService(ALARM_SERVICE);
        }
        Intent intentToFire = new Intent(this, GarriVikLocalService.class);
        intentToFire.setData(pertUri);
        intentToFire.setAction("alarm_ring");
        PendingIntent pendingIntent = PendingIntent.getService(this, wrapper.getNotifyId(), intentToFire, PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);

        alarmManager.set(AlarmManager.RTC, System.currentTimeMillis() + wrapper.getDuration(), pendingIntent);
    }

    /**
     * Reports only for ids that getRemindType maps; other ids report nothing. Role 2 is sent as 1
     * and any other role as 0.
     */
    private void reportRemindNotification(int notifyId, int noticType) {
        int reminderNoticationClickReportType = getRemindType(notifyId);
        int role;
        LogUtils2.verbose(TAG, "reportRemindNotificationIfNeeded reportType = " + reminderNoticationClickReportType);
        if (reminderNoticationClickReportType != -1) {
            if (ChildModeUtils.getTimeManagerRole(getApplicationContext()) == 2)
                role = 1;
            else
                role = 0;
            TimeManagerDataReportUtils.reportTypeNoticeAlt(reminderNoticationClickReportType, noticType, role);
        }
    }

    /**
     * Posts a standard notification under the given id. For mapped ids the click extras carry
     * report type 4 and the remind type. Status is set to 1 and the type-4 report is sent whether
     * or not buildNotification returned a notification.
     */
    private void sendNormalNotification(Context context, NotificationWrapper wrapper, int notificationId) {
        Bundle bundle = new Bundle();
        int reminderNoticationClickReportType = getRemindType(notificationId);
        if (reminderNoticationClickReportType != -1) {
            bundle.putInt("notice_report_type", 4);
            bundle.putInt("reminder_notification_click_report_type", reminderNoticationClickReportType);
        }
        Notification notification = wrapper.buildNotification(context, notificationManager, bundle, false);
        if (notification != null) {
            notificationManager.notify(notificationId, notification);
        }
        wrapper.setStatus(1);
        reportRemindNotification(notificationId, 4);
    }

    /**
     * Mapped ids with the capsule switch on take the island path when it is supported and the
     * VCoreNtVTO path otherwise; all other ids get a standard notification.
     */
    private void sendNotification(Context context, NotificationWrapper wrapper) {
        if (notificationManager == null) {
            notificationManager = (NotificationManager) context.getSystemService(NOTIFICATION_SERVICE);
        }
        int notificationId = wrapper.getNotifyId();
        boolean canSendYuanzi = canSendYuanzi(notificationId);
        if (canSendYuanzi) {
            LogUtils2.verbose(TAG, "sendNotification yuanzi notification wrapper.getNotificationId() =" + notificationId);
            if (NotificationUtil.isOriginIslandSupported()) {
                sendIslandNotification(context, wrapper);
            } else {
                sendYuanziNotification(context, wrapper);
            }
        } else {
            LogUtils2.verbose(TAG, "sendNotification normal wrapper.getNotificationId() =" + notificationId);
            sendNormalNotification(context, wrapper, notificationId);
        }
    }

    /**
     * Locked (2) and unlocked (1): importance 0 posts only when checkNormalNeeded says it is the
     * first of its day and otherwise gets status -1; higher importance always posts, and when
     * unlocked, importance 2 also shows a toast. Screen off (0): nothing is posted, and status 0
     * leaves the row for handleScreenOn, except importance-0 rows that are not first of their day,
     * which get -1.
     */
    private void attemptNotUrgent(NotificationWrapper wrapper, int phoneState, int importance, ContentResolver contentResolver) {
        if (phoneState == 2) {
            if (importance == 0) {
                if (checkNormalNeeded(contentResolver, wrapper.getWhenTime())) {
                    sendNotification(getApplicationContext(), wrapper);
                } else {
                    wrapper.setStatus(-1);
                }
            } else {
                sendNotification(getApplicationContext(), wrapper);
            }
        } else if (phoneState == 1) {
            if (importance == 0) {
                if (checkNormalNeeded(contentResolver, wrapper.getWhenTime())) {
                    sendNotification(getApplicationContext(), wrapper);
                } else {
                    wrapper.setStatus(-1);
                }
            } else {
                if (importance == 2) {
                    sendToast(getApplicationContext(), wrapper);
                }
                sendNotification(getApplicationContext(), wrapper);
            }
        } else if (phoneState == 0) {
            if (importance == 0) {
                if (checkNormalNeeded(contentResolver, wrapper.getWhenTime())) {
                    wrapper.setStatus(0);
                } else {
                    wrapper.setStatus(-1);
                }
            } else {
                wrapper.setStatus(0);
            }
        }
    }

    /**
     * Posts even when the screen is off. Importance 0 still needs checkNormalNeeded, and a toast
     * is added only for importance 2 on an unlocked device.
     */
    private void attemptTimely(NotificationWrapper wrapper, int phoneState, int importance, ContentResolver contentResolver) {
        if (importance == 0) {
            if (checkNormalNeeded(contentResolver, wrapper.getWhenTime())) {
                sendNotification(getApplicationContext(), wrapper);
            } else {
                wrapper.setStatus(-1);
            }
        } else {
            if (importance == 2 && phoneState == 1) {
                sendToast(getApplicationContext(), wrapper);
            }
            sendNotification(getApplicationContext(), wrapper);
        }
    }

    /**
     * The ticker is resolved on the worker thread, and the toast itself is shown from the
     * main-thread handler.
     */
    private void sendToast(Context context, NotificationWrapper wrapper) {
        String ticker = wrapper.getResolvedTicker(context);
        LogUtils2.verbose(TAG, "sendToast ->" + ticker);
        handler.post(new Runnable() {
            @Override
            public void run() {
                ToastUtils.showToastSafely(getApplicationContext(), ticker, Toast.LENGTH_LONG);
            }
        });
    }

    /**
     * Any failure falls back to sendNormalNotification: a missing icon, an exception, or a failed
     * result in the send callback. The callback runs later, so status 1 is set before the send.
     */
    private void sendYuanziNotification(Context context, NotificationWrapper wrapper) {
        LogUtils2.verbose(TAG, "sendYuanziNotificaiton " + wrapper);
        int notificationId = wrapper.getNotifyId();
        try {
            String contentTitle = wrapper.getContentTitle();
            wrapper.getResolvedTicker(context);
            String contentText = wrapper.getResolvedContentText(context);
            wrapper.getSmallIcon();
            // True only for the four ids listed in needCountDown; it turns on the countdown text,
            // persistence and the limit-reached report status.
            boolean checkIfNeedToShowDaoJiShi_and_SupportClickDisappare = needCountDown(notificationId);
            // The default lifetime is 86400000 ms (24 hours) and is used as both the capsule
            // timestamp offset and the builder timeout.
            long KEEP_TIME = 24 * 60 * 60 * 1000;
            if (checkIfNeedToShowDaoJiShi_and_SupportClickDisappare) {
                // Content text of the form "m:ss" gives the remaining time
                if (contentText.length() == 5 && contentText.contains(":")) {
                    // Example: "04:30" gives 4*60000 + 3*10000 + 0*1000 = 270000 ms. The character
                    // at index 0 is never read, so "14:30" gives the same result.
                    long leftTime = (contentText.charAt(1) - '0') * 60 * 1000L
                            + (contentText.charAt(3) - '0') * 10 * 1000
                            + (contentText.charAt(4) - '0') * 1000;
                    KEEP_TIME = leftTime;
                } else {
                    // Text in any other shape uses a fixed 300000 ms (five minutes).
                    KEEP_TIME = 5 * 60 * 1000L;
                }
                long leftTime = KEEP_TIME;
                LogUtils2.verbose(TAG, "NotificationSender yuanzinotitication need to set daojishi : " + leftTime);
                TimerFormat timerFormat = new TimerFormat();
                long elapsedRealtime = SystemClock.elapsedRealtime();
                // The base is a future point on the elapsedRealtime clock, which does not move
                // when the wall clock is changed.
                timerFormat.base = elapsedRealtime + leftTime;
                LogUtils2.verbose(TAG, "NotificationSender yuanzinotitication need to set daojishi : format.base  = " + timerFormat.base + " SystemClock.elapsedRealtime() = " + elapsedRealtime + " leftTime = " + leftTime);
                timerFormat.countDown = true;
                timerFormat.minUnit = "S";
                timerFormat.elapsedFormatMS = "%1$02d:%2$02d";
                timerFormat.contentFormat = "%s";
                Gson localGson = new Gson();
                String jsonString = localGson.toJson(timerFormat);
                // From here on, the content text is the Gson JSON of the TimerFormat, and that
                // JSON becomes the template content and the capsule text.
                contentText = jsonString;
                LogUtils2.verbose(TAG, "NotificationSender yuanzinotitication need to set daojishi : contentText = " + contentText);
            }

            // Ids outside the icon table resolve to resource id -1, which yields null here and
            // sends the notification down the standard path.
            Icon contentTempIcon = getContentTempIcon(notificationId, context);
            if (contentTempIcon == null) {
                LogUtils2.verbose(TAG, "NotificationSender yuanzinotitication contentTempIcon == null ");
                sendNormalNotification(context, wrapper, notificationId);
                return;
            }
            ContentTemp01 contentTemp01 = new ContentTemp01.Builder()
                    .setTitle(contentTitle).setContent(contentText).setActionIcon(contentTempIcon)
                    .build();

            // The click intent carries report type 2 for this path; buildPendingIntent falls back
            // to opening TimeManagerActivity when the stored intent cannot produce one.
            PendingIntent pendingIntent = buildPendingIntent(notificationId, 2, wrapper);
            Icon iconForJiaoNang = getIslandIcon(context, notificationId);
            if (iconForJiaoNang == null) {
                LogUtils2.verbose(TAG, "NotificationSender yuanzinotitication iconForJiaoNang == null ");
                sendNormalNotification(context, wrapper, notificationId);
                return;
            }
            CapsuleElement capsuleElement = new CapsuleElement();
            capsuleElement.setIcon(iconForJiaoNang);
            // Only countdown ids show text in the capsule; the others show just the icon.
            if (checkIfNeedToShowDaoJiShi_and_SupportClickDisappare) {
                capsuleElement.setText(contentText);
            }
            capsuleElement.setTimestamp(System.currentTimeMillis() + KEEP_TIME);
            capsuleElement.setIntent(pendingIntent);

            // Gson JSON of the accessibility descriptions, passed to the builder in the extras
            // bundle.
            String contentDescriptions = buildContentDescriptions(notificationId);
            LogUtils2.verbose(TAG, contentDescriptions);
            // The key is the notification id as a string plus a fixed business key; the cancel
            // paths build the same key with 1 in place of 0 as the third argument.
            VCoreNtVTO.Builder builder = new VCoreNtVTO.Builder(notificationId + "",
                    "FamilycarelocalBussinesKey", 0);
            String reportString;
            if (checkIfNeedToShowDaoJiShi_and_SupportClickDisappare) {
                // Countdown ids report the limit_arrive status and all other ids the eyesight_care
                // status; both strings end with the id.
                reportString = "server:garrivik&server_info:inf_name:" + CommonAppFeature.getInstance().getResources().getString(R.string.baby_care_remind) + "#status:" + CommonAppFeature.getInstance().getResources().getString(R.string.limit_arrive) + "#id:" + notificationId;
            } else {
                reportString = "server:garrivik&server_info:inf_name:" + CommonAppFeature.getInstance().getResources().getString(R.string.baby_care_remind) + "#status:" + CommonAppFeature.getInstance().getResources().getString(R.string.eyesight_care) + "#id:" + notificationId;
            }

            // The same report string is used for the click, exposure and scroll-remove events.
            Bundle islandBundle = new Bundle();
            islandBundle.putString("clickReport",
                    reportString);
            islandBundle.putString("exposureReport",
                    reportString);
            islandBundle.putString("scrollRemoveReport",
                    reportString);
            islandBundle.putString("contentDescriptions",
                    contentDescriptions);

            builder.setLocations(17)
                    .setClickResponse(pendingIntent)
                    .setContentTemp(contentTemp01)
                    .setCapsuleElement(capsuleElement)
                    .setTempType(1)
                    .setPriority(3)
                    .setExtras(islandBundle)
                    .setTimeout(System.currentTimeMillis() + KEEP_TIME);
            // Countdown ids, and every id outside child mode, are persistent and silent;
            // child-mode non-countdown ids are neither.
            if (checkIfNeedToShowDaoJiShi_and_SupportClickDisappare || !KeepUtils.isChildMode(context)) {
                builder.setPersistent(true);
                builder.setSilent(true);
            } else {
                builder.setPersistent(false);
                builder.setSilent(false);
            }

            VCoreNtVTO vto = builder.build();
            // Set before the asynchronous send, because the callback may arrive later; on failure
            // the callback replaces this with the standard-notification fallback.
            wrapper.setStatus(1);

            NotificationSender.send(getApplicationContext(), vto, new TransferCallback.Stub() {
                @Override
                public void onResult(int event, Response response) {
                    if (response.isSuccess()) {
                        LogUtils2.verbose(TAG, "NotificationSender yuanzinotitication send success " + event);
                        wrapper.setStatus(1);
                    } else {
                        LogUtils2.verbose(TAG, "NotificationSender yuanzinotitication send failed " + event);
                        // The fallback posts a standard notification and sends a type-4 report in
                        // addition to the type-2 report sent below.
                        sendNormalNotification(context, wrapper, notificationId);
                    }
                }
            });

        } catch (Exception e) {
            LogUtils2.errorWithThrowable(TAG, "exception", e);
            sendNormalNotification(context, wrapper, notificationId);
        }
        // Reached after the hand-off to NotificationSender or after the exception fallback; the
        // two early returns for missing icons skip it, leaving only the type-4 report from
        // sendNormalNotification.
        reportRemindNotification(notificationId, 2);
    }

    /**
     * Builds an Intent equal to the one from registerAlarm (same component, action and data) with
     * the same request code. FLAG_NO_CREATE returns null when no such PendingIntent exists, and in
     * that case there is nothing to cancel.
     */
    private void unRegisterAlarm(Uri uri, int notifyId) {
        LogUtils2.verbose(TAG, "unRegisterAlarm->" + uri);
        if (alarmManager == null) {
            alarmManager = (AlarmManager) getSystemService(ALARM_SERVICE);
        }
        Intent intent = new Intent(this, GarriVikLocalService.class);
        intent.setData(uri);
        intent.setAction("alarm_ring");

        PendingIntent pendingIntent = PendingIntent.getService(this, notifyId, intent, PendingIntent.FLAG_NO_CREATE | PendingIntent.FLAG_IMMUTABLE);
        if (pendingIntent != null) {
            alarmManager.cancel(pendingIntent);
        }

    }

    /**
     * Persistent wrappers are skipped with their status unchanged. The rest go to attemptTimely
     * when isBadge is true and to attemptNotUrgent otherwise, with the phone state read once up
     * front.
     */
    private void attemptNotification(ContentResolver contentResolver, NotificationWrapper wrapper) {
        int phoneState = getPhoneState(getApplicationContext());
        int importance = wrapper.getImportance();

        if (wrapper.isPersistent()) {
            LogUtils2.verbose(TAG, "attemptNotification: need wait******" + Integer.toBinaryString(importance));
            return;
        }

        LogUtils2.verbose(TAG, "attemptNotification" + "  -> phoneState=" + phoneState + ", timely=" + wrapper.isBadge() + ", importance=" + Integer.toBinaryString(importance));
        if (wrapper.isBadge()) {
            attemptTimely(wrapper, phoneState, importance, contentResolver);
        } else {
            attemptNotUrgent(wrapper, phoneState, importance, contentResolver);
        }
    }

    /**
     * Asks the stored content intent for a PendingIntent that carries the remind type and notice
     * type. Otherwise it opens TimeManagerActivity with those extras under request code
     * notificationId; FLAG_UPDATE_CURRENT refreshes the extras of an earlier PendingIntent with
     * the same id.
     */
    private PendingIntent buildPendingIntent(int notificationId, int noticType, NotificationWrapper wrapper) {
        PendingIntent pendingIntent;
        int reminderNoticationClickReportType = getRemindType(notificationId);

        pendingIntent = wrapper.getContentIntent().createPendingIntent(getApplicationContext(),
                reminderNoticationClickReportType, noticType);
        if (pendingIntent == null) {
            LogUtils2.verbose(TAG, "sendNotification " + "pendingIntent != null noticeType=" + noticType + " remindType=" + reminderNoticationClickReportType);
            Intent contentIntent = new Intent(getApplicationContext(), TimeManagerActivity.class);
            contentIntent.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP
                    | Intent.FLAG_ACTIVITY_CLEAR_TOP);
            contentIntent.putExtra("notice_report_type", noticType);
            contentIntent.putExtra("reminder_notification_click_report_type", reminderNoticationClickReportType);

            pendingIntent = PendingIntent.getActivity(getApplicationContext(),
                    notificationId, contentIntent,
                    PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
        }
        return pendingIntent;
    }

    private void cancelNotification(Context context, NotificationWrapper notificationWrapper) {
        if (notificationManager == null) {
            notificationManager = (NotificationManager) context.getSystemService(NOTIFICATION_SERVICE);
        }
        int notificationId = notificationWrapper.getNotifyId();
        boolean canSendYuanzi = canSendYuanzi(notificationId);
        // Uses the same route choice as sendNotification, so a notification is removed through the
        // same channel that posted it.
        if (canSendYuanzi) {
            LogUtils2.verbose(TAG, " cancelNotification for yuanzi Notification");
            if (NotificationUtil.isOriginIslandSupported()) {
                cancelSuperXNotification(notificationId, notificationManager);
            } else {
                cancelYuanziNotification(notificationId, notificationManager);
            }
        } else {
            LogUtils2.verbose(TAG, " cancelNotification");
            notificationManager.cancel(notificationId);
        }
        // Only a shown row (status 1) with repeats left can have a live alarm; -1 means the
        // wrapper carries no row _id, so no Uri can be built.
        if (notificationWrapper.getStatus() == 1 && notificationWrapper.getRepeatCount() > 0) {
            int dbId = notificationWrapper.getId();
            LogUtils2.verbose(TAG, "cancelNotification " + " unRegister alarm -> id=" + dbId);
            if (dbId != -1) {
                unRegisterAlarm(Uri.withAppendedPath(NotificationDbHelper.NotificationTable.contentUri, String.valueOf(dbId)), notificationWrapper.getNotifyId());
            }
        }
    }

    /**
     * Cancels every row that the id selects (a whole group when the low 24 bits are zero), then
     * marks those rows as state 2. Rows are updated, not deleted; a later insert with the same id
     * deletes them first.
     */
    private void cancelNotificationGroup(Intent intent) {
        int notificationId = intent.getIntExtra("notification_id", -1);
        LogUtils2.verbose(TAG, " notificationId = " + notificationId);
        if (notificationId != -1) {
            ContentResolver contentResolver = getContentResolver();
            ArrayList<NotificationWrapper> wrappersNeedCancel = queryNotificationsToCancel(contentResolver, notificationId);
            if (wrappersNeedCancel != null && !wrappersNeedCancel.isEmpty()) {
                // Example: wrappers with ids 100 and 101 give "notification_id IN (100,101)";
                // setLength removes the trailing comma.
                StringBuilder selection = new StringBuilder();
                selection.append("notification_id IN (");
                for (NotificationWrapper notificationWrapper : wrappersNeedCancel) {
                    if (notificationWrapper != null) {
                        cancelNotification(getApplicationContext(), notificationWrapper);
                        selection.append(notificationWrapper.getNotifyId());
                        selection.append(",");
                    }
                }
                selection.setLength(selection.length() - 1);
                selection.append(")");
                LogUtils2.verbose(TAG, "cancelNotification " + " cancel group -> selection=" + selection);

                try {
                    ContentValues contentValues = new ContentValues(1);
                    contentValues.put("state", 2);
                    int count = contentResolver.update(NotificationDbHelper.NotificationTable.contentUri, contentValues, selection.toString(), null);
                    LogUtils2.verbose(TAG, "cancelNotification " + " cancel group -> update count=" + count);
                } catch (Exception e) {
                    LogUtils2.error(TAG, "cancelNotification exception : " + e.getMessage());
                }
            }
        }
    }

    /**
     * Maps listed notification ids to the remind type used in click and exposure reports; -1 means
     * the id is not reported. 117450524 and 117450526 may use the capsule path but have no remind
     * type.
     */
    private int getRemindType(int notifyId) {
        int remindType;
        switch (notifyId) {
            case 83896082:
            case 83896084:
            case 83896086:
                remindType = 7;
                break;
            case 117450523:
                remindType = 6;
                break;
            case 117450525:
                remindType = 1;
                break;
            case 117450527:
                remindType = 2;
                break;
            case 117450528:
                remindType = 3;
                break;
            case 117450529:
                remindType = 4;
                break;
            case 117450530:
                remindType = 5;
                break;
            default:
                remindType = -1;
                break;
        }
        return remindType;
    }

    /**
     * The global capsule switch is checked first; when it is off, every id takes the standard
     * path. When it is on, only the listed ids qualify.
     */
    private boolean canSendYuanzi(int notificationId2) {
        if (!NotificationUtil.isOriginNotificationOpen()) {
            LogUtils2.verbose(TAG, "checkIfCanSendYuanZi_AND_IfItIsYuanZiNotification yuanzi notification switch closed");
            return false;
        }

        boolean canSendYuanzi;
        switch (notificationId2) {
            case 83896082:
            case 83896084:
            case 83896086:
            case 117450523:
            case 117450524:
            case 117450525:
            case 117450526:
            case 117450527:
            case 117450528:
            case 117450529:
            case 117450530:
                canSendYuanzi = true;
                LogUtils2.verbose(TAG, "checkIfCanSendYuanZi_AND_IfItIsYuanZiNotification this type can send yuanzi notification");
                break;
            default:
                canSendYuanzi = false;
                LogUtils2.verbose(TAG, "checkIfCanSendYuanZi_AND_IfItIsYuanZiNotification this type can * not * send yuanzi notification");
                break;
        }
        return canSendYuanzi;
    }

    /**
     * True only when no row in any state has a when_time from that day's midnight up to, but not
     * including, whenTime, so an importance-0 notification is shown only as the first of its day.
     * The upper bound is exclusive, so a row loaded with this same when_time does not count
     * itself. Example: a row at 08:00 makes a 09:00 check return false. A null cursor or a query
     * error also gives false.
     */
    private boolean checkNormalNeeded(ContentResolver contentResolver, long whenTime) {
        boolean result = false;
        try {
            Cursor cursor = contentResolver.query(NotificationDbHelper.NotificationTable.contentUri, new String[]{"_id"}, "when_time>=? AND when_time<?", new String[]{String.valueOf(getStartOfDay(whenTime)), String.valueOf(whenTime)}, null);
            try {
                if (cursor == null || cursor.getCount() != 0) {
                    LogUtils2.verbose(TAG, "checkNormalNeeded" + ": FALSE ");
                } else {
                    LogUtils2.verbose(TAG, "checkNormalNeeded" + ": TRUE " + "cursor.getCount=" + cursor.getCount());
                    result = true;
                }
            } catch (Throwable throwable) {
                try {
                    cursor.close();
                } catch (Throwable throwable2) {
                    throwable.addSuppressed(throwable2);
                }
                throw throwable;
            }

            if (cursor != null) {
                cursor.close();
            }

        } catch (Exception localException) {
            LogUtils2.errorWithThrowable(TAG, "", localException);
        }
        return result;
    }

    /**
     * Picks the content-template drawable per id. decodeResource returns null for non-bitmap
     * drawables such as vectors, so those are drawn at their intrinsic size into an ARGB_8888
     * bitmap. Unlisted ids use -1, and the exception this causes is caught so the method returns
     * null.
     */
    private android.graphics.drawable.Icon getContentTempIcon(int notificationId, Context context) {
        int contentTempIconResId;
        switch (notificationId) {
            case 83896082:
            case 83896084:
            case 83896086:
            case 117450523:
                contentTempIconResId = R.drawable.remind_rest_yuanzi;
                break;
            case 117450524:
                contentTempIconResId = R.drawable.remind_distance_yuanzi;
                break;
            case 117450525:
            case 117450526:
                contentTempIconResId = R.drawable.remind_sitting_yuanzi;
                break;
            case 117450527:
                contentTempIconResId = R.drawable.remind_walk_yuanzi;
                break;
            case 117450528:
                contentTempIconResId = R.drawable.remind_shake_yuanzi;
                break;
            case 117450529:
                contentTempIconResId = R.drawable.remind_lowlight_yuanzi;
                break;
            case 117450530:
                contentTempIconResId = R.drawable.remind_highlight_yuanzi;
                break;
            default:
                contentTempIconResId = -1;
                break;
        }
        try {
            android.graphics.Bitmap bitmap = BitmapFactory.decodeResource(getApplicationContext().getResources(), contentTempIconResId);
            if (bitmap == null) {
                Drawable drawable = AppCompatResources.getDrawable(context, contentTempIconResId);
                bitmap = Bitmap.createBitmap(drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight(), Bitmap.Config.ARGB_8888);
                Canvas canvas = new Canvas(bitmap);
                drawable.setBounds(0, 0, canvas.getWidth(), canvas.getHeight());
                drawable.draw(canvas);
            }
            if (bitmap == null) {
                LogUtils2.verbose(TAG, "getIconForContentTemp icon is null");
                return null;
            }
            return android.graphics.drawable.Icon.createWithBitmap(bitmap);
        } catch (Exception exception) {
            LogUtils2.errorWithThrowable(TAG, "getIconForContentTemp exception", exception);
            return null;
        }
    }

    /**
     * Capsule icon per id; the rest-reminder ids switch to a separate drawable when the island is
     * supported. The icon is rasterized by createIconFromResource and is null for unlisted ids.
     */
    private android.graphics.drawable.Icon getCapsuleIcon(Context context, int notificationId) {
        int iconId;

        switch (notificationId) {
            case 83896082:
            case 83896084:
            case 83896086:
            case 117450523:
                if (NotificationUtil.isOriginIslandSupported()) {
                    iconId = R.drawable.remind_rest_flowtingwindow_island;
                } else {
                    iconId = R.drawable.remind_rest_flowtingwindow;
                }
                break;
            case 117450524:
                iconId = R.drawable.remind_distance_flowtingwindow;
                break;
            case 117450525:
            case 117450526:
                iconId = R.drawable.remind_sitting_flowtingwindow;
                break;
            case 117450527:
                iconId = R.drawable.remind_walk_flowtingwindow;
                break;
            case 117450528:
                iconId = R.drawable.remind_shake_flowtingwindow;
                break;
            case 117450529:
                iconId = R.drawable.remind_lowlight_flowtingwindow;
                break;
            case 117450530:
                iconId = R.drawable.remind_highlight_flowtingwindow;
                break;
            default:
                iconId = -1;
                break;
        }

        return createIconFromResource(context, iconId);
    }

    /**
     * Same mapping as getCapsuleIcon except that the rest-reminder ids use a different drawable
     * when the island is supported.
     */
    private android.graphics.drawable.Icon getIslandIcon(Context context, int notificationId) {
        int iconId;
        switch (notificationId) {
            case 83896082:
            case 83896084:
            case 83896086:
            case 117450523:
                if (NotificationUtil.isOriginIslandSupported()) {
                    iconId = R.drawable.remind_rest_flowtingwindow_yuanzi;
                } else {
                    iconId = R.drawable.remind_rest_flowtingwindow;
                }
                break;
            case 117450524:
                iconId = R.drawable.remind_distance_flowtingwindow;
                break;
            case 117450525:
            case 117450526:
                iconId = R.drawable.remind_sitting_flowtingwindow;
                break;
            case 117450527:
                iconId = R.drawable.remind_walk_flowtingwindow;
                break;
            case 117450528:
                iconId = R.drawable.remind_shake_flowtingwindow;
                break;
            case 117450529:
                iconId = R.drawable.remind_lowlight_flowtingwindow;
                break;
            case 117450530:
                iconId = R.drawable.remind_highlight_flowtingwindow;
                break;
            default:
                iconId = -1;
                break;
        }

        return createIconFromResource(context, iconId);
    }

    /**
     * Decodes a bitmap resource, or draws a non-bitmap drawable into an ARGB_8888 bitmap at its
     * intrinsic size, and wraps the result in an Icon; any exception yields null.
     */
    private android.graphics.drawable.Icon createIconFromResource(Context context, @DrawableRes int resId) {
        android.graphics.drawable.Icon icon = null;
        try {
            android.graphics.Bitmap bitmap = BitmapFactory.decodeResource(getApplicationContext().getResources(), resId);
            if (bitmap == null) {
                Drawable drawable = AppCompatResources.getDrawable(context, resId);
                bitmap = Bitmap.createBitmap(drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight(), Bitmap.Config.ARGB_8888);
                Canvas canvas = new Canvas(bitmap);
                drawable.setBounds(0, 0, canvas.getWidth(), canvas.getHeight());
                drawable.draw(canvas);
            }
            if (bitmap == null) {
                LogUtils2.verbose(TAG, "getIconForContentTemp icon is null");
                return null;
            }
            icon = android.graphics.drawable.Icon.createWithBitmap(bitmap);
            return icon;
        } catch (Exception exception) {
            LogUtils2.errorWithThrowable(TAG, "getIconForContentTemp exception", exception);
            return null;
        }
    }

    /**
     * Local midnight in the default time zone for the given instant; the Locale argument affects
     * only calendar week rules, not the time zone. Example: 15:42:10.500 becomes 00:00:00.000 of
     * the same date.
     */
    private long getStartOfDay(long timestamp) {
        Calendar calendar = Calendar.getInstance(Locale.getDefault());
        calendar.setTime(new Date(timestamp));
        calendar.set(Calendar.HOUR_OF_DAY, 0);
        calendar.set(Calendar.MINUTE, 0);
        calendar.set(Calendar.SECOND, 0);
        calendar.set(Calendar.MILLISECOND, 0);
        return calendar.getTimeInMillis();
    }

    private String buildContentDescriptions(int notificationId2) {
        // This id gets a chronometer description that counts down from five minutes after now;
        // every other id gets a fixed overall description.
        if (notificationId2 == 117450523) {
            SuperXChronometerDescription chronometerDescription = new SuperXChronometerDescription();
            chronometerDescription.setBase(SystemClock.elapsedRealtime() + (5 * 60 * 1000L));
            chronometerDescription.setCountDown(true);
            chronometerDescription.setChronometerDescription(getString(R.string.remind_rest_talkback_text));
            SuperXContentDescriptions contentDescriptions = new SuperXContentDescriptions();
            contentDescriptions.setAutoBroadcast(true);
            contentDescriptions.setChronometerDescription(new Gson().toJson(chronometerDescription));
            return new Gson().toJson(contentDescriptions);
        }
        // Some descriptions end with the device word, which is the pad string on a pad ROM and the
        // phone string otherwise; unlisted ids get an empty description.
        String timeManagerName = getString(CommonUtils.isPadRom() ? R.string.pad_device : R.string.mobile_phone);
        String strAfterDaojishi;
        switch (notificationId2) {
            case 117450524:
                strAfterDaojishi = getString(R.string.remind_distance_talkback_text);
                break;
            case 117450525:
                strAfterDaojishi = getString(R.string.remind_lying_talkback_text) + timeManagerName;
                break;
            case 117450526:
                strAfterDaojishi = getString(R.string.remind_sitting_talkback_text);
                break;
            case 117450527:
                strAfterDaojishi = getString(R.string.remind_walk_talkback_text) + timeManagerName;
                break;
            case 117450528:
                strAfterDaojishi = getString(R.string.remind_shake_talkback_text) + timeManagerName;
                break;
            case 117450529:
                strAfterDaojishi = getString(R.string.remind_lowlight_talkback_text);
                break;
            case 117450530:
                strAfterDaojishi = getString(R.string.remind_highlight_talkback_text);
                break;
            default:
                strAfterDaojishi = "";
                break;
        }

        SuperXContentDescriptions contentDescriptions = new SuperXContentDescriptions();
        contentDescriptions.setAutoBroadcast(true);
        contentDescriptions.setOverallDescription(strAfterDaojishi);
        return new Gson().toJson(contentDescriptions);
    }

    /**
     * Deletes the old rows for this id, runs delivery (which sets the wrapper status), then
     * inserts the notification and up to two pending intent rows in one batch. Delivery comes
     * first so the status it sets is the one the alarm check below reads.
     */
    private void insertNotification(NotificationWrapper notificationWrapper) {
        ContentResolver contentResolver = getContentResolver();
        removeNotificationRecord(contentResolver, notificationWrapper.getNotifyId());
        attemptNotification(contentResolver, notificationWrapper);

        ArrayList<ContentProviderOperation> operations = new ArrayList<>(3);
        operations.add(ContentProviderOperation.newInsert(NotificationDbHelper.NotificationTable.contentUri)
                .withValues(notificationWrapper.toContentValues())
                .build());
        PendingIntentWrapper contentIntent = notificationWrapper.getContentIntent();
        if (contentIntent != null) {
            // The back-reference fills the pending intent's notification_id column with the id
            // parsed from the Uri returned by operation 0, the notification insert.
            operations.add(ContentProviderOperation.newInsert(NotificationDbHelper.PendingIntentTable.contentUri)
                    .withValues(contentIntent.toContentValues())
                    .withValueBackReference("notification_id", 0)
                    .build());
        }
        PendingIntentWrapper deleteIntent = notificationWrapper.getDeleteIntent();
        if (deleteIntent != null) {
            operations.add(ContentProviderOperation.newInsert(NotificationDbHelper.PendingIntentTable.contentUri)
                    .withValues(deleteIntent.toContentValues())
                    .withValueBackReference("notification_id", 0)
                    .build());
        }
        LogUtils2.verbose(TAG, "insertNotification: " + notificationWrapper.getWhenTime() + ", " + notificationWrapper.getStatus());
        try {
            LogUtils2.verbose(TAG, "insertNotification: " + "operations.size=" + operations.size());
            ContentProviderResult[] providerResults = getContentResolver().applyBatch(NotificationDbHelper.contentUri.getAuthority(), operations);
            if (providerResults.length > 0) {
                Uri uri = providerResults[0].uri;
                // An alarm is armed only for a row that was shown (status 1) and has repeats left;
                // held (0) or dropped (-1) rows get none.
                if (uri != null && notificationWrapper.getRepeatCount() > 0 && notificationWrapper.getStatus() == 1) {
                    registerAlarm(notificationWrapper, uri);
                }
            }
        } catch (RemoteException e) {
            // Failures are logged only; the notification may already have been posted while its
            // row is missing.
            LogUtils2.error(TAG, "insertNotification: " + "remoteException" + e.getMessage());
        } catch (OperationApplicationException e) {
            LogUtils2.error(TAG, "insertNotification: " + "OperationApplicationException" + e.getMessage());
        } catch (Throwable throwable) {
            LogUtils2.error(TAG, "insertNotification: " + "throwable " + throwable.getMessage());
        }
    }

    @Override
    public void onCreate() {
        super.onCreate();
        LogUtils2.verbose(TAG, "onCreate");
        // All work runs on this thread's looper through workerHandler, which keeps database and
        // notification calls off the main thread.
        HandlerThread thread = new HandlerThread("NotificationService");
        thread.start();
        looper = thread.getLooper();
        workerHandler = new WorkerHandler(looper);
        // Rejects work that is already queued
        workQueue = new LinkedBlockingQueue<WorkItem>() {
            @Override
            public boolean offer(WorkItem workItem) {
                return !this.contains(workItem) && super.offer(workItem);
            }
        };
        // onCreate runs on the main thread, so this handler posts toasts to the main looper.
        handler = new Handler();
    }

    @Override
    public void onDestroy() {
        // Quitting the looper drops any messages not yet handled; clearing the queue discards
        // their work items.
        looper.quit();
        workQueue.clear();
        handler.removeCallbacksAndMessages(null);
        LogUtils2.verbose(TAG, "NotificationService" + " onDestroy :: ");
        super.onDestroy();
    }

    /**
     * Runs on the main thread. A duplicate item (a second screen_on) is not queued and sends no
     * message. arg1 carries the start id, but handleWork reads the start id from lastStartId
     * instead. START_NOT_STICKY means the service is not restarted to redeliver intents after it
     * is killed.
     */
    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        if (intent != null) {
            NotificationService.WorkItem work = new NotificationService.WorkItem(intent.getAction(), intent);
            boolean offer = workQueue.offer(work);
            LogUtils2.verbose(TAG, "onHandleIntent: offer->" + offer);
            if (offer) {
                handlingIntent = true;
                Message message = workerHandler.obtainMessage();
                message.arg1 = startId;
                message.obj = intent;
                workerHandler.sendMessage(message);
            }
        }
        // Set after the work is queued, so a drain that reads this id also sees the work.
        lastStartId = startId;

        return START_NOT_STICKY;
    }

    @Override
    public boolean onStartJob(JobParameters params) {
        LogUtils2.verbose(TAG, "*************onStartJob" + "****************");
        jobStopped = false;
        Message message = workerHandler.obtainMessage();
        message.obj = params;
        workerHandler.sendMessage(message);
        return true;
    }

    @Override
    public boolean onStopJob(JobParameters params) {
        jobStopped = true;
        LogUtils2.verbose(TAG, "*************onStopJob" + "%%%%%%%%%%");
        return true;
    }

    /**
     * Posts each of today's pending rows through sendNotification without the phone-state checks,
     * re-arms alarms for rows with repeats left, and marks all those rows as state 1 by _id. For
     * example, ids 3 and 7 give "_id IN (3,7)". The update sets state 1 whatever status
     * sendNotification left on each wrapper.
     */
    private void handleScreenOn() {
        ContentResolver contentResolver = getContentResolver();
        ArrayList<NotificationWrapper> wrappers = queryTodayNotifications(contentResolver);
        if (wrappers != null && !wrappers.isEmpty()) {
            StringBuilder selectionString = new StringBuilder();
            selectionString.append("_id IN (");
            for (NotificationWrapper wrapper : wrappers) {
                if (wrapper != null) {
                    sendNotification(getApplicationContext(), wrapper);
                    if (wrapper.getRepeatCount() > 0) {
                        registerAlarm(wrapper, Uri.withAppendedPath(NotificationDbHelper.NotificationTable.contentUri, String.valueOf(wrapper.getId()))
                        );
                    }
                    selectionString.append(wrapper.getId());
                    selectionString.append(",");
                }
            }
            selectionString.setLength(selectionString.length() - 1);
            selectionString.append(")");
            LogUtils2.verbose(TAG, "onActionScreenOn " + "sendNotification " + "-> selection=" + selectionString);
            try {
                ContentValues contentValues = new ContentValues(1);
                contentValues.put("state", 1);
                int count = contentResolver.update(NotificationDbHelper.NotificationTable.contentUri, contentValues, selectionString.toString(), null);
                LogUtils2.verbose(TAG, "onActionScreenOn update " + count);
            } catch (Exception e) {
                LogUtils2.verbose(TAG, "onActionScreenOn update error " + e.getMessage());
            }
        }
    }

    private boolean isJobStopped() {
        return jobStopped;
    }

    /**
     * True only for the four rest-reminder ids, which get a countdown and the limit-reached report
     * status.
     */
    private boolean needCountDown(int notificationId) {
        boolean checkIfNeedToShowDaoJiShi_and_SupportClickDisappare;
        switch (notificationId) {
            case 83896082:
            case 83896084:
            case 83896086:
            case 117450523:
                checkIfNeedToShowDaoJiShi_and_SupportClickDisappare = true;
                LogUtils2.verbose(TAG, "checkIfNeedToShowDaoJiShi_and_SupportClickDisappare need to set daojishi 5 minutes, and support click to disappare");
                break;
            default:
                checkIfNeedToShowDaoJiShi_and_SupportClickDisappare = false;
                LogUtils2.verbose(TAG, "checkIfNeedToShowDaoJiShi_and_SupportClickDisappare not need to set daojishi");
                break;
        }

        return checkIfNeedToShowDaoJiShi_and_SupportClickDisappare;
    }

    // 0: screen off, 1: screen on and unlocked, 2: screen on and locked
    private int getPhoneState(Context context) {
        int phoneState;
        if (TimeManagerUtils.isScreenOn(context)) {
            if (CommonUtils.isDeviceUnlocked(context)) {
                phoneState = 1;
            } else {
                phoneState = 2;
            }
        } else {
            phoneState = 0;
        }
        return phoneState;
    }

    /**
     * Handles one repeat alarm for the row Uri in the intent. It loads the row and runs delivery,
     * then spends one repeat. It re-arms only if repeats remain and the row was not held for
     * screen-off (status 0). Finally it writes state, repeat_count and a fresh when_time. Example:
     * repeat_count 3 becomes 2 and the alarm is re-armed.
     */
    private void handleAlarmTrigger(Intent intent) {
        Uri uri = intent.getData();
        LogUtils2.verbose(TAG, "onAlarmTrigger: " + uri);
        if (uri != null) {
            ContentResolver contentResolver = getContentResolver();
            NotificationWrapper wrapper = null;
            Cursor cursor = null;
            try {
                cursor = contentResolver.query(uri, notificationColumns, null, null, null);
                if (cursor != null && cursor.moveToFirst()) {
                    wrapper = NotificationWrapper.fromCursor(cursor);
                }
            } catch (Exception exception) {
                LogUtils2.error(TAG, "onAlarmTrigger: " + exception.getMessage());
            } finally {
                if (cursor != null) {
                    cursor.close();
                }
            }
            if (wrapper != null) {
                attemptNotification(contentResolver, wrapper);
                wrapper.setRepeatCount(wrapper.getRepeatCount() - 1);
                if (wrapper.getRepeatCount() > 0 && wrapper.getStatus() != 0) {
                    registerAlarm(wrapper, uri);
                }
                try {
                    // parseId takes the last path segment; a non-numeric segment throws, and that
                    // is caught and logged together with update failures.
                    long id = ContentUris.parseId(uri);
                    if (id != -1L) {
                        ContentValues contentValues = new ContentValues(3);
                        contentValues.put("state", wrapper.getStatus());
                        contentValues.put("repeat_count", wrapper.getRepeatCount());
                        // when_time moves to now, which also moves this row into today's window
                        // for queryTodayNotifications and the first-of-day check.
                        contentValues.put("when_time", System.currentTimeMillis());
                        contentResolver.update(NotificationDbHelper.NotificationTable.contentUri, contentValues, "_id=?", new String[]{String.valueOf(id)});
                    }
                } catch (Exception e) {
                    LogUtils2.error(TAG, "onAlarmTrigger " + " update " + e.getMessage());
                }
            }
        }
    }

    private void dispatchIntent(NotificationService.WorkItem workItem) {
        String action = workItem.action;

        LogUtils2.verbose(TAG, "onHandleIntent: action->" + action + ", intent=" + workItem.intent);
        // Unknown actions fall through with no effect, and the work item is still removed by the
        // caller.
        if ("insert".equals(action)) {
            if (workItem.intent != null) {
                try {
                    // The class loader must be set before getParcelableExtra so that the app's
                    // NotificationWrapper Parcelable can be unparcelled from the extras.
                    workItem.intent.setExtrasClassLoader(NotificationWrapper.class.getClassLoader());
                    NotificationWrapper notification = (NotificationWrapper) workItem.intent.getParcelableExtra("notification_info");
                    LogUtils2.verbose(TAG, "onHandleIntent: notification->" + (notification == null ? " is null" : notification.getResolvedContentText(getApplicationContext())));
                    if (notification != null) {
                        insertNotification(notification);
                    }
                } catch (Exception e) {
                    LogUtils2.error(TAG, "onHandleIntent: exception->" + e.getMessage());
                }
            }
        } else if ("cancel".equals(action)) {
            cancelNotificationGroup(workItem.intent);
        } else if ("trigger".equals(action)) {
            handleNotificationTrigger(workItem.intent);
        } else if ("screen_on".equals(action)) {
            handleScreenOn();
        } else if ("clear_yuanzi_notifications".equals(action)) {
            cancelAllYuanzi(getApplicationContext());
        } else if ("alarm_ring".equals(action)) {
            handleAlarmTrigger(workItem.intent);
        } else if ("virus_found".equals(action)) {
            Bundle bundle = workItem.intent.getExtras();
            if (bundle != null) {
                try {
                    bundle.getString("pkgNameOrPath");
                    bundle.getInt("apkType", 0);
                } catch (Throwable throwable) {
                    LogUtils2.error(TAG, "onHandleIntent: " + throwable.getMessage());
                }
            } else {
                LogUtils2.error(TAG, "onHandleIntent: notification->ACTION_VIRUS_FOUND extras is null");
            }
        }
    }

    /**
     * Any two screen_on items compare equal, so the queue holds at most one at a time; all other
     * items are equal only to themselves. LinkedBlockingQueue.contains uses equals alone, so the
     * duplicate check does not depend on hashCode.
     */
    private static final class WorkItem {
        private final String action;
        private final Intent intent;

        public WorkItem(String action, Intent intent) {
            this.action = action;
            this.intent = intent;
        }

        @Override
        public boolean equals(Object o) {
            if (o instanceof NotificationService.WorkItem) {
                NotificationService.WorkItem workItem = (NotificationService.WorkItem) o;
                if ("screen_on".equals(workItem.action) && TextUtils.equals(action, workItem.action)) {
                    return true;
                }
            }
            return super.equals(o);
        }

        @Override
        public int hashCode() {
            return 31 * (1550 + action.hashCode()) + intent.hashCode();
        }
    }

    /**
     * Builds the nested bundle of island, capsule, base and short-info extras that
     * buildNotification attaches, then posts a standard notification under the same id. Countdown
     * ids get the same remaining-time parsing and TimerFormat JSON as sendYuanziNotification. The
     * click intent carries report type 1, and status 1 and the type-1 report are set even when no
     * notification was built.
     */
    public void sendIslandNotification(Context context, NotificationWrapper wrapper) {
        int notificationId2 = wrapper.getNotifyId();
        final android.graphics.drawable.Icon iconLogo = createIconFromResource(context, R.drawable.ic_island_app_icon);
        android.graphics.drawable.Icon iconForJiaoNang = getCapsuleIcon(context, notificationId2);
        android.graphics.drawable.Icon islandImg = getIslandIcon(context, notificationId2);
        final int nRemindType;
        nRemindType = getRemindType(notificationId2);

        String contentText = wrapper.getContentText();
        long KEEP_TIME = 24 * 60 * 60 * 1000;
        boolean daojishi = needCountDown(notificationId2);
        if (daojishi) {
            // Content text of the form "m:ss" gives the remaining time
            if (contentText.length() == 5 && contentText.contains(":")) {
                // Example: "02:05" gives 2*60000 + 0*10000 + 5*1000 = 125000 ms.
                long leftTime = (contentText.charAt(1) - '0') * 60 * 1000L
                        + (contentText.charAt(3) - '0') * 10 * 1000
                        + (contentText.charAt(4) - '0') * 1000;
                KEEP_TIME = leftTime;
            } else {
                KEEP_TIME = 5 * 60 * 1000L;
            }
            long leftTime = KEEP_TIME;
            LogUtils2.verbose(TAG, "NotificationSender yuanzinotitication need to set daojishi : " + leftTime);

            TimerFormat timerFormat = new TimerFormat();
            long elapsedRealtime = SystemClock.elapsedRealtime();
            // elapsedRealtime is read a second time here, so the base can differ by a few
            // milliseconds from the value that is logged.
            timerFormat.base = SystemClock.elapsedRealtime() + leftTime;
            LogUtils2.verbose(TAG, "NotificationSender yuanzinotitication need to set daojishi : format.base  = " + timerFormat.base + " SystemClock.elapsedRealtime() = " + elapsedRealtime + " leftTime = " + leftTime);
            timerFormat.countDown = true;
            timerFormat.minUnit = "S";
            timerFormat.elapsedFormatMS = "%1$02d:%2$02d";
            timerFormat.contentFormat = "%s";
            Gson localGson = new Gson();
            String jsonString = localGson.toJson(timerFormat);
            contentText = jsonString;
            LogUtils2.verbose(TAG, "NotificationSender yuanzinotitication need to set daojishi : contentText = " + contentText);
        }
        PendingIntent pendingIntentIsland = buildPendingIntent(notificationId2, 1, wrapper);

        Bundle bundle = new Bundle();
        bundle.putInt("notification.superx.operation", 0);
        bundle.putBoolean("notification.superx.islandNotify", false);
        bundle.putBoolean("notification.superx.showNotify", false);
        Bundle islandBundle = new Bundle();
        islandBundle.putInt("island.superx" + ".leftTemplate", 1);
        Bundle subBundle2 = new Bundle();
        // The left side of the island shows the capsule icon with the title, and the right side
        // shows contentText, which is either the countdown JSON or the plain text.
        subBundle2.putParcelable("island" + ".superx.leftInfo.icon", iconForJiaoNang);
        subBundle2.putCharSequence("island" + ".superx.leftInfo.content", wrapper.getContentTitle());
        islandBundle.putBundle("island" + ".superx.leftInfo", subBundle2);
        islandBundle.putInt("island.superx" + ".rightTemplate", 4);

        Bundle subBundle1 = new Bundle();
        subBundle1.putCharSequence("island" + ".superx.rightInfo.content", contentText);
        islandBundle.putBundle("island" + ".superx.rightInfo", subBundle1);
        islandBundle.putBoolean("island.superx" + ".forceShow", true);
        islandBundle.putBoolean("island.superx" + ".forceShowCard", true);
        islandBundle.putInt("island.superx" + ".islandClick", 0);
        // Points the island's landing action at this app's own package as an app launch rather
        // than a deep link.
        islandBundle.putString("island.superx" + ".landingInfo", "{ mType: \"app\", isDeepLink: \"false\", mPkgName: \"com.vivo.familycare.local\"}");
        islandBundle.putString("island.superx" + ".scene", "pkg: " + "com.vivo.familycare.local" + " - " + wrapper.getContentTitle());
        islandBundle.putInt("island.superx" + ".showTime", -1);
        Bundle baseBundle = new Bundle();
        baseBundle.putParcelable("notification" + ".superx.baseInfos.icon", iconLogo);
        baseBundle.putInt("notification" + ".superx.baseInfos.subInfo", 3);
        baseBundle.putParcelable("notification" + ".superx.baseInfos.subImage", iconForJiaoNang);
        baseBundle.putParcelable("notification" + ".superx.baseInfos.subInfoClickResp", pendingIntentIsland);
        baseBundle.putCharSequence("notification" + ".superx.baseInfos.title", wrapper.getContentTitle());
        baseBundle.putCharSequence("notification" + ".superx.baseInfos.content", contentText);
        islandBundle.putBundle("island.superx" + ".baseInfos", baseBundle);
        islandBundle.putInt("island.superx" + ".template", 4);
        Map<String, String> localMap = new HashMap<>();
        localMap.put("island_content", "com.vivo.familycare.local-" + wrapper.getContentTitle());
        localMap.put("island_status", "open");
        islandBundle.putString("island.superx" + ".eventInfo", new Gson().toJson(localMap));

        bundle.putBundle("notification.superx.island", islandBundle);

        Bundle superxBundle = new Bundle();
        superxBundle.putInt("notification.superx.capsule.state", 1);
        superxBundle.putParcelable("notification" + ".superx.capsule.icon", iconForJiaoNang);
        superxBundle.putString("notification" + ".superx.capsule.content", contentText);

        bundle.putParcelable("notification" + "" +
                ".superx.capsule", superxBundle);
        bundle.putParcelable("notification" + ".superx.clickResp", pendingIntentIsland);
        bundle.putString("notification" + ".superx.scene", "FAMILY_CARE");
        bundle.putInt("notification.superx.displays", 0x101);
        bundle.putInt("notification.superx.template", 4);
        Bundle baseBundle2 = new Bundle();
        baseBundle2.putParcelable("notification" + ".superx.baseInfos.icon", iconLogo);
        baseBundle2.putCharSequence("notification" + ".superx.baseInfos.title", contentText);
        // Remind type 6 (id 117450523) puts the title in the content line; other ids use the raw
        // content text, while the title line holds contentText, which may be the countdown JSON.
        if (6 == nRemindType) {
            baseBundle2.putCharSequence("notification" + ".superx.baseInfos.content", wrapper.getContentTitle());
        } else {
            baseBundle2.putCharSequence("notification" + ".superx.baseInfos.content", wrapper.getContentText());
        }
        baseBundle2.putInt("notification" + ".superx.baseInfos.subInfo", 0x3);
        baseBundle2.putParcelable("notification" + ".superx.baseInfos.subImage", islandImg);
        baseBundle2.putParcelable("notification" + ".superx.baseInfos.subInfoClickResp", pendingIntentIsland);
        bundle.putBundle("notification" + ".superx.baseInfos", baseBundle2);

        Bundle baseBundle3 = new Bundle();
        baseBundle3.putParcelable("notification" + ".superx.shortInfos.icon", iconLogo);
        baseBundle3.putParcelable("notification" + ".superx.shortInfos.image", islandImg);
        baseBundle3.putParcelable("notification" + ".superx.shortInfos.imageClickResp", pendingIntentIsland);
        baseBundle3.putCharSequence("notification" + ".superx.shortInfos.describeShort", contentText);
        baseBundle3.putCharSequence("notification" + ".superx.shortInfos.coreInfoShort", wrapper.getContentTitle());

        bundle.putBundle("notification" + ".superx.shortInfos", baseBundle3);
        bundle.putParcelable("notification" + ".superx.clickResp", pendingIntentIsland);
        // The int cast is exact for both lifetimes: 86400000 ms and 300000 ms are well below
        // Integer.MAX_VALUE.
        bundle.putInt("notification.superx.keepDuration", (int) (KEEP_TIME));
        bundle.putLong("timeOut", KEEP_TIME);
        LogUtils2.verbose("yuanzidao", "" + bundle);

        Notification notification = wrapper.buildNotification(context, notificationManager, bundle, true);
        if (notification != null) {
            notificationManager.notify(notificationId2, notification);
        }
        wrapper.setStatus(1);
        reportRemindNotification(notificationId2, 1);
    }

    /**
     * Sends one batch of removal requests, each keyed by id with 1 as the third builder argument.
     * If the batch fails, every id is cancelled through NotificationManager instead. A null or
     * empty array does nothing.
     */
    public void cancelYuanziNotifications(int[] notifyIds, NotificationManager notificationManager) {
        if (notifyIds != null && notifyIds.length != 0) {
            List<VCoreNtVTO> vtoList = new ArrayList<>();

            for (int notifyId : notifyIds) {
                vtoList.add((new VCoreNtVTO.Builder(notifyId + "", "FamilycarelocalBussinesKey", 1)).setLocations(17).build());
            }

            NotificationSender.sendBatch(getApplicationContext(), vtoList, new TransferCallback.Stub() {
                @Override
                public void onResult(int resultCode, Response response) {
                    if (!response.isSuccess()) {
                        LogUtils2.verbose(TAG, "cancelYuanZiNotification failed try cancel normal notification " + resultCode);
                        for (int notifyId : notifyIds) {
                            notificationManager.cancel(notifyId);
                        }
                    }

                }
            });
        }

    }

    /**
     * Does nothing when the capsule switch is off. Otherwise it removes a fixed list of 14 ids,
     * three of which canSendYuanzi does not list; rows and alarms in the database are not touched.
     */
    public void cancelAllYuanzi(Context context) {
        if (!NotificationUtil.isOriginNotificationOpen()) {
            LogUtils2.verbose(TAG, "cancelAllYuanZiNotitificationsFromStartIfNeeded yuanzi notification switch closed");
            return;
        }
        if (notificationManager == null) {
            notificationManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        }

        int[] notifyIds = new int[]{83896082, 83896084, 83896086, 117450523, 117450525,
                117450527, 117450528, 117450529, 117450530, 117450526, 117450524, 117450514,
                117450516, 117450518};
        cancelYuanziNotifications(notifyIds, notificationManager);
    }

    /**
     * Cancels by id alone, matching how sendIslandNotification posts it.
     */
    public void cancelSuperXNotification(int notificationId, NotificationManager notificationManager) {
        notificationManager.cancel(notificationId);
    }

    /**
     * Removes one capsule by id and falls back to NotificationManager.cancel when the result
     * reports failure; an exception thrown while sending is only logged.
     */
    public void cancelYuanziNotification(int notificationId, NotificationManager notificationManager) {
        try {
            VCoreNtVTO vtoCancel = (new VCoreNtVTO.Builder(notificationId + "", "FamilycarelocalBussinesKey", 1)).setLocations(17).build();
            NotificationSender.send(getApplicationContext(), vtoCancel, new TransferCallback.Stub() {
                @Override
                public void onResult(int resultCode, Response response) {
                    if (!response.isSuccess()) {
                        LogUtils2.verbose(TAG, "cancelYuanZiNotification failed try cancel normal notification " + resultCode);
                        notificationManager.cancel(notificationId);
                    }

                }
            });
        } catch (Exception e) {
            LogUtils2.error(TAG, "cancelYuanZiNotification error:" + e.getMessage());
        }
    }

}
