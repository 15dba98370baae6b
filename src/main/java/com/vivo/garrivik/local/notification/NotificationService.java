/*
 * Receives notification commands either as started-service intents or as job work items, and runs
 * them one at a time on a single background handler thread. Each command's action string is routed
 * by dispatchAction to a handler that reads or writes notification rows through a content
 * provider, posts or cancels system notifications, and arms or cancels repeat alarms that come
 * back as "alarm_ring" commands. Whether a notification is shown now, held with state 0 until the
 * screen turns on, or marked -1 depends on screen and game-mode state, its importance, its ongoing
 * flag and whether another row already exists earlier that day. The deduplicating actionQueue, the
 * dispatching flag and lastStartId are shared between the main thread and the worker thread to
 * decide when the started service may stop itself.
 */
package com.vivo.garrivik.local.notification;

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
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Looper;
import android.os.Message;
import android.os.PowerManager;
import android.os.RemoteException;
import android.text.TextUtils;

import com.vivo.garrivik.local.compat.JobWorkItemCompat;
import com.vivo.garrivik.local.service.GarriVikLocalService;
import com.vivo.garrivik.local.utils.CommonUtils;
import com.vivo.garrivik.local.utils.GarriVikLogger;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;
import java.util.concurrent.LinkedBlockingQueue;

/**
 * Extends JobService so the system can hand it queued job work, while onStartCommand also accepts
 * direct intents; both routes end in onHandleWork on the same worker thread, so no two handlers
 * ever run at the same time.
 */
public class NotificationService extends JobService {
    private static final String TAG = "NotificationService";
    /**
     * Projection for full notification rows; queryTodayNotifications reads importance by position
     * at index 14, so the order of these names must not change.
     */
    private static final String[] notificationColumns = {
            "_id",
            "notification_id",
            "channel_id",
            "duration",
            "state",
            "repeat_count",
            "small_icon",
            "large_icon",
            "content_title",
            "content_text",
            "sub_text",
            "ticker",
            "auto_cancel",
            "priority",
            "importance",
            "ongoing",
            "when_time",
            "show_when",
            "lights",
            "vibrate",
            "sound"
    };
    /**
     * Projection for the pending-intent view; queryPendingIntent reads "kind" by position at index
     * 15 to tell content intents (1) from delete intents (0), so the order must be kept.
     */
    private static final String[] pendingIntentColumns = {
            "_id",
            "notification_id",
            "repeat_count",
            "state",
            "type",
            "request_code",
            "flag",
            "pkg_name",
            "class_name",
            "action",
            "intent_flag",
            "extra_1",
            "extra_2",
            "extra_3",
            "extra_4",
            "kind"
    };

    /**
     * Written by onStopJob on the main thread and polled by the worker loop in onHandleWork
     * between work items; volatile makes the write visible to the worker.
     */
    private volatile boolean stopRequested;
    /**
     * Set true on the main thread whenever a new intent is queued and reset by the worker at the
     * start of a drain; if it turns true again mid-drain, the drain stops early and leaves the
     * rest to the message that was just sent.
     */
    private volatile boolean dispatching = false;
    /**
     * Latest startId from onStartCommand, passed to stopSelf so the service stops only if no newer
     * start has been delivered since.
     */
    private volatile int lastStartId;
    /**
     * Bound to a private HandlerThread's looper; every message from onStartCommand or onStartJob
     * is handled in order on that one thread.
     */
    private ServiceHandler workHandler;
    private Looper looper;
    private PowerManager powerManager;
    private NotificationManager notificationManager;
    private AlarmManager alarmManager;
    /**
     * Created on the main thread in onCreate, so toast tasks posted to it from the worker run on
     * the main looper.
     */
    private Handler mainHandler;
    /**
     * Holds pending actions in arrival order; its overridden offer refuses an action already
     * present by PendingAction.equals, which in practice collapses repeated "screen_on" actions
     * into one.
     */
    private LinkedBlockingQueue<PendingAction> actionQueue;

    private final class ServiceHandler extends Handler {
        public ServiceHandler(Looper looper) {
            super(looper);
        }

        @Override
        public void handleMessage(Message msg) {
            // The message object only picks the branch: JobParameters start a job run, while
            // anything else (an intent) triggers a drain of actionQueue rather than handling that
            // particular intent.
            onHandleWork(msg.obj);
        }
    }

    @Override
    public void onCreate() {
        super.onCreate();
        GarriVikLogger.debug(TAG, "onCreate");

        // The worker thread lives until onDestroy quits its looper; all database, alarm and
        // notification work runs on it instead of the main thread.
        HandlerThread thread = new HandlerThread("NotificationService");
        thread.start();

        looper = thread.getLooper();
        workHandler = new ServiceHandler(looper);

        // Anonymous subclass makes offer reject duplicates; contains calls equals on the new entry
        // with each queued entry as argument, so a new "screen_on" matches any queued "screen_on"
        // while other actions only match the very same object.
        actionQueue = new LinkedBlockingQueue<PendingAction>() {
            @Override
            public boolean offer(PendingAction pendingAction) {
                boolean offer = false;
                if (!this.contains(pendingAction)) {
                    offer = super.offer(pendingAction);
                }
                return offer;
            }
        };
        mainHandler = new Handler();
    }

    @Override
    public void onDestroy() {
        // Quitting the looper discards messages not yet handled, and the queue is cleared with it,
        // so commands still waiting at this point are dropped.
        looper.quit();
        actionQueue.clear();
        // Drops toast tasks that were posted but have not yet run.
        mainHandler.removeCallbacksAndMessages(null);
        GarriVikLogger.debug(TAG, "NotificationService onDestroy :: ");
        super.onDestroy();
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        if (intent != null) {
            // Each intent is wrapped with its action; a rejected offer (a "screen_on" already
            // queued) sends no message, because the copy already queued will be handled by a
            // pending drain.
            PendingAction pendingAction = new PendingAction(intent.getAction(), intent);
            boolean offer = actionQueue.offer(pendingAction);
            GarriVikLogger.debug(TAG, "onHandleIntent: offer->" + offer);
            if (offer) {
                // Set before sending so a drain already running on the worker stops after its
                // current action, and the new message starts a fresh drain.
                dispatching = true;
                Message message = workHandler.obtainMessage();
                message.arg1 = startId;
                message.obj = intent;
                workHandler.sendMessage(message);
            }
        }
        // Set after the action is queued, so a drain that reads this id also sees the action.
        lastStartId = startId;
        // With START_NOT_STICKY the system does not recreate the service after a kill unless new
        // intents arrive, so actions still in the in-memory queue are lost.
        return START_NOT_STICKY;
    }

    @Override
    public boolean onStartJob(JobParameters params) {
        GarriVikLogger.debug(TAG, "*************onStartJob****************");
        // Cleared for each new job so a stop request from an earlier job does not end this one at
        // once.
        stopRequested = false;
        Message message = workHandler.obtainMessage();
        message.obj = params;
        workHandler.sendMessage(message);
        // Returning true tells the system the job keeps running until jobFinished is called from
        // the worker.
        return true;
    }

    @Override
    public boolean onStopJob(JobParameters params) {
        // Only raises the flag; the worker finishes the item it is on and then leaves its loop.
        stopRequested = true;
        GarriVikLogger.debug(TAG,"*************onStopJob%%%%%%%%%%");
        // Returning true asks the system to reschedule the job, so work items not yet completed
        // can be delivered again.
        return true;
    }

    private void onHandleWork(Object object) {
        GarriVikLogger.debug(TAG, "onHandleWork :: " + object);
        if (!(object instanceof JobParameters)) {
            // Reset before draining so any onStartCommand that arrives during the loop can
            // interrupt it by setting the flag again.
            dispatching = false;
            PendingAction pendingAction;
            // Peek, dispatch, then remove: the action stays in the queue while it runs, so a
            // duplicate "screen_on" offered meanwhile is refused instead of queued twice.
            while (!dispatching && (pendingAction = actionQueue.peek()) != null) {
                dispatchAction(pendingAction);
                actionQueue.remove(pendingAction);
            }
            // stopSelf(startId) does nothing if a later start has been delivered, so a start that
            // raced with this drain keeps the service alive.
            int startId = lastStartId;
            // Stops only when no new intent interrupted the drain and nothing is left; otherwise
            // the pending message drains again.
            if (!dispatching) {
                if (actionQueue.isEmpty()) {
                    GarriVikLogger.debug(TAG, "onHandleIntent: stop self");
                    stopSelf(startId);
                }
            }
            return;
        }

        JobParameters params = (JobParameters)object;
        boolean bStop;
        // Checked before each dequeue, so a stop request ends the loop between items and never in
        // the middle of one.
        while (!(bStop = isStopRequested())) {
            // null means the job has no more work queued right now.
            Object work = JobWorkItemCompat.dequeueWork(params);
            if (work == null) {
                break;
            }
            Intent intent = JobWorkItemCompat.getIntent(work);
            if (intent != null) {
                PendingAction pendingAction = new PendingAction(intent.getAction(), intent);
                // Offering first keeps job work and intent work from both running a duplicate
                // "screen_on": if one is already queued, this item is skipped and only completed.
                if (actionQueue.offer(pendingAction)) {
                    dispatchAction(pendingAction);
                    actionQueue.remove(pendingAction);
                }
            }
            GarriVikLogger.info(TAG, "Done work with: " + work);
            // Each item is completed even when its intent is null or skipped, so the system does
            // not deliver it again.
            JobWorkItemCompat.completeWork(params, work);
        }
        if (bStop) {
            GarriVikLogger.info(TAG, "CANCELLED!");
        }
        GarriVikLogger.info(TAG, "Done onHandleWork and will job finish");
        // Called on both normal exit and cancellation; false means no reschedule is requested from
        // here.
        jobFinished(params, false);
    }

    private boolean isStopRequested() {
        return stopRequested;
    }

    private void dispatchAction(PendingAction pendingAction) {
        // Routes by exact action string; any other action, including null, falls through and does
        // nothing.
        final String action = pendingAction.action;
        GarriVikLogger.debug(TAG, "onHandleIntent: action->" + action + ", intent=" + pendingAction.intent);
        if ("insert".equals(action)) {
            if (pendingAction.intent != null) {
                // Sets the class loader before reading the parcelable so the extras can unmarshal
                // NotificationWrapper.
                pendingAction.intent.setExtrasClassLoader(NotificationWrapper.class.getClassLoader());
                NotificationWrapper notification = pendingAction.intent.getParcelableExtra("notification_info");
                GarriVikLogger.debug(TAG, "onHandleIntent: notification->" + (notification == null ? " is null" : notification.getContentText(getApplicationContext())));
                if (notification != null) {
                    insertNotification(notification);
                }
            }
            return;
        }
        if ("cancel".equals(action)) {
            cancelNotificationGroup(pendingAction.intent);
            return;
        }
        if ("trigger".equals(action)) {
            handleNotificationTrigger(pendingAction.intent);
            return;
        }
        if ("screen_on".equals(action)) {
            handleScreenOn();
            return;
        }
        if ("alarm_ring".equals(action)) {
            handleAlarmTrigger(pendingAction.intent);
            return;
        }
        if ("virus_found".equals(action)) {
            // Only the extras are read here; a failure while reading them is logged and swallowed.
            Bundle extras = pendingAction.intent.getExtras();
            if (extras != null) {
                try {
                    String pkgNameOrPath = extras.getString("pkgNameOrPath");
                    int apkType = extras.getInt("apkType", 0);
                } catch (Throwable throwable) {
                    GarriVikLogger.error(TAG, "onHandleIntent: " + throwable.getMessage());
                }
            } else {
                GarriVikLogger.error(TAG, "onHandleIntent: notification->ACTION_VIRUS_FOUND extras is null");
            }
        }
    }

    /**
     * Handles a fired repeat alarm: the intent's data URI names one notification row, which is
     * reloaded, offered to attemptNotification again, then stored back with one fewer repeat.
     */
    private void handleAlarmTrigger(Intent intent) {
        Uri uri = intent.getData();
        GarriVikLogger.debug(TAG, "onAlarmTrigger: " + uri);
        if (uri != null) {
            final ContentResolver cr = getContentResolver();
            NotificationWrapper notification = null;
            Cursor cursor = null;
            try {
                // Loads the full row; a failed or empty query leaves notification null and nothing
                // else happens.
                cursor = cr.query(uri, notificationColumns, null, null, null);
                if (cursor != null && cursor.moveToFirst()) {
                    notification = NotificationWrapper.fromCursor(cursor);
                }
            } catch (Exception e) {
                GarriVikLogger.error(TAG, "onAlarmTrigger: " + e.getMessage());
            } finally {
                if (cursor != null) {
                    cursor.close();
                }
            }
            if (notification != null) {
                attemptNotification(cr, notification);
                // Each firing uses one repeat: a row with repeat_count 3 drops to 2 and re-arms
                // another alarm, while one with 1 drops to 0 and stops.
                notification.setRepeatCount(notification.getRepeatCount() - 1);
                // State 0 means attemptNotification held the notification for screen-on, so no
                // alarm is armed now; handleScreenOn arms it when it posts the row.
                if (notification.getRepeatCount() > 0 && notification.getState() != 0) {
                    registerAlarm(notification, uri);
                }
                //更新数据库
                try {
                    // parseId takes the trailing number of the row URI; the update is then keyed
                    // by that _id on the table URI.
                    long id = ContentUris.parseId(uri);
                    if (id != -1) {
                        ContentValues contentValues = new ContentValues(3);
                        contentValues.put("state", notification.getState());
                        contentValues.put("repeat_count", notification.getRepeatCount());
                        // Stamps the row with the time it last fired, which is the value the
                        // today-window queries filter on.
                        contentValues.put("when_time", System.currentTimeMillis());
                        int count = cr.update(NotificationDatabaseHelper.NotificationColumns.CONTENT_URI, contentValues, "_id=?", new String[] {String.valueOf(id)});
                    }
                } catch (Exception e) {
                    GarriVikLogger.error(TAG, "onAlarmTrigger  update " + e.getMessage());
                }
            }
        }
    }

    /**
     * Runs a stored pending intent for a posted notification; "is_content_intent" picks the
     * content intent (default true) or the delete intent, and -1 for a missing "notification_id"
     * skips everything.
     */
    private void handleNotificationTrigger(Intent intent) {
        final boolean isContent = intent.getBooleanExtra("is_content_intent", true);
        final int notificationId = intent.getIntExtra("notification_id", -1);
        GarriVikLogger.debug(TAG, "onNotificationTrigger: isContent=" + isContent + ", notificationId=" + notificationId);
        if (notificationId != -1) {
            // Loads the notification with only the matching kind of pending intent attached.
            NotificationWrapper notification = queryPendingIntent(getContentResolver(), notificationId, isContent);
            GarriVikLogger.debug(TAG, "onNotificationTrigger:" + notification);
            if (notification != null) {
                PendingIntentWrapper pendingIntentWrapper = isContent ? notification.getContentIntent() : notification.getDeleteIntent();
                if (pendingIntentWrapper != null) {
                    pendingIntentWrapper.start(this);
                }
                //结束trigger 取消Alarm
                Uri uri = Uri.withAppendedPath(NotificationDatabaseHelper.NotificationColumns.CONTENT_URI, String.valueOf(notification.getId()));
                // The alarm is found by the same row URI and the same request code
                // (notificationId) that registerAlarm used.
                unregisterAlarm(uri, notificationId);
            }
            //结束trigger 更新数据库
            try {
                // Runs even when no row was found, marking every row with this notification_id
                // done: state 2 and no repeats left.
                ContentValues contentValues = new ContentValues(2);
                contentValues.put("state", 2);
                contentValues.put("repeat_count", 0);
                getContentResolver().update(NotificationDatabaseHelper.NotificationColumns.CONTENT_URI,
                        contentValues,
                        "notification_id=?",
                        new String[]{String.valueOf(notificationId)});
            } catch (Exception e) {
                GarriVikLogger.error(TAG, "after trigger update:" + e.getMessage());
            }
        }
    }

    /**
     * Posts notifications that were held with state 0 while the screen was off, then marks them
     * posted.
     */
    private void handleScreenOn() {
        final ContentResolver cr = getContentResolver();
        // Only today's held rows up to now come back, trimmed further by importance in
        // queryTodayNotifications.
        ArrayList<NotificationWrapper> toBeShownList = queryTodayNotifications(cr);
        if (toBeShownList != null && !toBeShownList.isEmpty()) {
            StringBuilder selection = new StringBuilder();
            selection.append("_id").append(" IN ").append("(");
            for (NotificationWrapper notification : toBeShownList) {
                if (notification == null) {
                    continue;//unlikely here
                }
                postNotification(getApplicationContext(), notification);
                if (notification.getRepeatCount() > 0) {
                    Uri uri = Uri.withAppendedPath(NotificationDatabaseHelper.NotificationColumns.CONTENT_URI, String.valueOf(notification.getId()));
                    // Repeating notifications get their alarm now, since none was armed while they
                    // were held.
                    registerAlarm(notification, uri);
                }
                // Builds an _id list; for ids 4 and 7 the loop yields "_id IN (4,7," and the next
                // line trims the trailing comma.
                selection.append(notification.getId() + ",");
            }
            selection.setLength(selection.length() - 1);
            selection.append(")");

            GarriVikLogger.debug(TAG, "onActionScreenOn sendNotification -> selection=" + selection.toString());
            try {
                ContentValues contentValues = new ContentValues(1);
                contentValues.put("state", 1);
                // One update flips all posted rows to state 1 so a later screen-on does not post
                // them again.
                int count = cr.update(NotificationDatabaseHelper.NotificationColumns.CONTENT_URI, contentValues, selection.toString(), null);
                GarriVikLogger.debug(TAG, "onActionScreenOn update " + count);
            } catch (Exception e) {
                GarriVikLogger.debug(TAG, "onActionScreenOn update error " + e.getMessage());
            }
        }
    }

    /**
     * Replaces any stored notification with the same notification_id, decides whether to show it
     * now, then stores the row and its pending intents in one batch.
     */
    private void insertNotification(NotificationWrapper notification) {
        final ContentResolver cr = getContentResolver();
        // Deletes old rows first, so the earlier-today check inside attemptNotification cannot
        // count an earlier copy of this same notification.
        removeNotification(cr, notification.getNotificationId());
        // Runs before the insert, so the state it sets on the wrapper decides below whether a
        // repeat alarm is armed.
        attemptNotification(cr, notification);
        ArrayList<ContentProviderOperation> operations = new ArrayList<ContentProviderOperation>(3);
        operations.add(ContentProviderOperation
                .newInsert(NotificationDatabaseHelper.NotificationColumns.CONTENT_URI)
                .withValues(notification.toContentValues())
                .build());
        PendingIntentWrapper contentIntentEntity = notification.getContentIntent();
        if (contentIntentEntity != null) {
            // Each pending-intent row gets its notification_id column from operation 0's result,
            // the _id of the notification row inserted in the same batch.
            operations.add(ContentProviderOperation
                    .newInsert(NotificationDatabaseHelper.PendingIntentColumns.CONTENT_URI)
                    .withValues(contentIntentEntity.toContentValues())
                    .withValueBackReference("notification_id", 0)
                    .build());
        }
        PendingIntentWrapper deleteIntentEntity = notification.getDeleteIntent();
        if (deleteIntentEntity != null) {
            operations.add(ContentProviderOperation
                    .newInsert(NotificationDatabaseHelper.PendingIntentColumns.CONTENT_URI)
                    .withValues(deleteIntentEntity.toContentValues())
                    .withValueBackReference("notification_id", 0)
                    .build());
        }
        GarriVikLogger.debug(TAG, "insertNotification: " + notification.getWhenTime() + ", " + notification.getState());
        try {
            GarriVikLogger.debug(TAG, "insertNotification: operations.size=" + operations.size());
            // The whole list is applied in one request to the provider authority; results[0] holds
            // the notification row's URI, which becomes the alarm's data.
            ContentProviderResult[] results = getContentResolver().applyBatch("com.vivo.garrivik.local.notification", operations);
            if (results.length > 0 && results[0].uri != null) {
                Uri uri = results[0].uri;
                // register the repeat alarm for the inserted notification record
                if (notification.getRepeatCount() > 0 && notification.getState() == 1) {
                    registerAlarm(notification, uri);
                }
            }
        } catch (RemoteException e) {
            GarriVikLogger.error(TAG, "insertNotification: remoteException" + e.getMessage());
        } catch (OperationApplicationException e) {
            GarriVikLogger.error(TAG, "insertNotification: OperationApplicationException" + e.getMessage());
        } catch (Throwable throwable) {
            GarriVikLogger.error(TAG, "insertNotification: throwable " + throwable.getMessage());
        }
    }

    /**
     * The ticker text is read on the worker; the toast itself is posted to mainHandler so it runs
     * on the main thread.
     */
    private void showToast(Context context, NotificationWrapper notification) {
        final String ticker = notification.getTicker(context);
        GarriVikLogger.debug(TAG, "sendToast ->" + ticker);
        mainHandler.post(new ShowToastTask(NotificationService.this, ticker));
    }

    /**
     * Posts under notificationId, so a later notify or cancel with the same id replaces or removes
     * it; state becomes 1 even when build returns null and nothing is shown.
     */
    private void postNotification(Context context, NotificationWrapper notification) {
        if (notificationManager == null) {
            notificationManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        }
        Notification n = notification.build(context, notificationManager);
        if (n != null) {
            notificationManager.notify(notification.getNotificationId(), n);
        }
        notification.setState(1);
    }

    /**
     * Decides, from phone state, importance and the ongoing flag, whether to post now, hold (state
     * 0) or suppress (state -1); it only changes the wrapper and posts, and callers store the
     * state.
     */
    private void attemptNotification(ContentResolver cr, NotificationWrapper notification) {
        int phoneState = getPhoneState(getApplicationContext());
        int importance = notification.getImportance();
        // Notifications with the high-priority flag are left untouched here, keeping whatever
        // state they already had.
        if (notification.isHighPriorityFlag()) {
            GarriVikLogger.debug(TAG, "attemptNotification: need wait" + "******" + Integer.toBinaryString(importance));
            return;
        }
        GarriVikLogger.debug(TAG, "attemptNotification  -> phoneState=" + phoneState
                + ", timely=" + notification.isOngoing()
                + ", importance=" + Integer.toBinaryString(importance));
        // The ongoing flag is what selects the timely path.
        boolean timely = notification.isOngoing();
        if (timely) {
            notifyTimely(notification, phoneState, importance, cr);
        } else {
            notifyNonTimely(notification, phoneState, importance, cr);
        }
    }


    /**
     * Timely notifications are posted whatever the screen state; only importance 0 goes through
     * the earlier-today check, and importance 2 also shows a toast in game mode.
     */
    private void notifyTimely(NotificationWrapper notification, int phoneState, int importance, ContentResolver cr) {
        if (importance == 0) {
            if (isNormalNeeded(cr, notification.getWhenTime())) {
                postNotification(getApplicationContext(), notification);
            } else {
                notification.setState(-1);
            }
        } else {
            if (importance == 2 && phoneState == 1) {
                showToast(getApplicationContext(), notification);
            }
            postNotification(getApplicationContext(), notification);
        }
    }


    /**
     * Screen on without game (2) acts like the timely path without a toast; game mode (1) adds a
     * toast for importance 2; screen off (0) sets state 0 to hold for handleScreenOn, or -1 to
     * drop an importance-0 notification that fails the earlier-today check.
     */
    private void notifyNonTimely(NotificationWrapper notification, int phoneState, int importance, ContentResolver cr) {
        if (phoneState == 2) {
            if (importance == 0) {
                if (isNormalNeeded(cr, notification.getWhenTime())) {
                    postNotification(getApplicationContext(), notification);
                } else {
                    notification.setState(-1);
                }
            } else {
                postNotification(getApplicationContext(), notification);
            }
            return;
        } else if (phoneState == 1) {
            if (importance == 0) {
                if (isNormalNeeded(cr, notification.getWhenTime())) {
                    postNotification(getApplicationContext(), notification);
                } else {
                    notification.setState(-1);
                }
            } else if (importance == 1) {
                postNotification(getApplicationContext(), notification);
            } else {
                if (importance == 2) {
                    showToast(getApplicationContext(), notification);
                }
                postNotification(getApplicationContext(), notification);
            }
        } else if (phoneState == 0) {
            // screen off: nothing is posted now
            if (importance == 0) {
                if (isNormalNeeded(cr, notification.getWhenTime())) {
                    notification.setState(0);
                } else {
                    notification.setState(-1);
                }
            } else {
                notification.setState(0);
            }
        }
    }

    /**
     * Maps device state to 0 (screen off), 1 (screen on, game mode) or 2 (screen on, not in game
     * mode); game mode is only checked while the screen is on.
     */
    private int getPhoneState(Context context) {
        if (isScreenOn(context)) {
            if (CommonUtils.isInGameMode(context)) {
                return 1;
            }
            return 2;
        }
        return 0;
    }

    /**
     * Cancels one notification, or a whole group when the id's low 24 bits are zero, both on
     * screen and in alarms, then marks the matched rows state 2; an intent without
     * "notification_id" does nothing.
     */
    private void cancelNotificationGroup(Intent intent) {
        int notificationId = intent.getIntExtra("notification_id", -1);
        if (notificationId == -1) {
            return;
        }
        final ContentResolver cr = getContentResolver();
        ArrayList<NotificationWrapper> toBeCanceledList = queryNotificationsToCancel(cr, notificationId);
        if (toBeCanceledList != null && !toBeCanceledList.isEmpty()) {
            StringBuilder selection = new StringBuilder();
            selection.append("notification_id").append(" IN ").append("(");
            for (NotificationWrapper notification : toBeCanceledList) {
                if (notification == null) {
                    continue;//unlikely here
                }
                cancelNotification(getApplicationContext(), notification);
                // The update is keyed by notification_id rather than _id, so every stored row
                // sharing a matched id is marked, including rows in other states.
                selection.append(notification.getNotificationId() + ",");
            }
            selection.setLength(selection.length() - 1);
            selection.append(")");

            GarriVikLogger.debug(TAG, "cancelNotification  cancel group -> selection=" + selection.toString());
            try {
                ContentValues contentValues = new ContentValues(1);
                contentValues.put("state", 2);
                int count = cr.update(NotificationDatabaseHelper.NotificationColumns.CONTENT_URI, contentValues, selection.toString(), null);
                GarriVikLogger.debug(TAG, "cancelNotification  cancel group -> update count=" + count);
            } catch (Exception e) {
                GarriVikLogger.error(TAG, "cancelNotification exception : " + e.getMessage());
            }
        }
    }

    // an id whose low 24 bits are zero cancels the whole group in state 0 or 1
    private ArrayList<NotificationWrapper> queryNotificationsToCancel(ContentResolver cr, int notificationId) {
        Cursor cursor = null;
        ArrayList<NotificationWrapper> notifications = null;
        try {
            String selection;
            String[] selectionArgs;
            // Example: 0x03000000 has low bits 0, so it matches ids 0x03000000 through 0x03FFFFFF;
            // 0x03000005 matches only itself, in any state.
            int low = notificationId & 0xFFFFFF;
            if (low == 0) {
                selection = "(notification_id>=? AND notification_id<=?) AND (state=? OR state=?)";
                selectionArgs = new String[]{
                        String.valueOf(notificationId),
                        String.valueOf(0xFFFFFF | notificationId),
                        String.valueOf(0),
                        String.valueOf(1)
                };
            } else {
                selection = "notification_id=?";
                selectionArgs = new String[]{
                        String.valueOf(notificationId)
                };
            }
            GarriVikLogger.debug(TAG, "queryNotification2Cancel ->selection=" + selection);
            cursor = cr.query(
                    NotificationDatabaseHelper.NotificationColumns.CONTENT_URI,
                    new String[]{
                            "_id",
                            "notification_id",
                            "repeat_count",
                            "state"},
                    selection, selectionArgs, null);
            // Only _id, notification_id, repeat_count and state are loaded, which is all
            // cancelNotification reads.
            if (cursor != null && cursor.moveToFirst()) {
                notifications = new ArrayList<NotificationWrapper>(cursor.getCount());
                do {
                    notifications.add(NotificationWrapper.fromCursorPartial(cursor));
                } while (cursor.moveToNext());
            }
        } catch (Exception e) {
            GarriVikLogger.debug(TAG, "", e);
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        // Returns null, not an empty list, when nothing matched or the query failed.
        return notifications;
    }

    /**
     * Removes the posted notification by id and, only for a posted (state 1) repeating row with a
     * known _id, cancels its alarm; held rows have none armed.
     */
    private void cancelNotification(Context context, NotificationWrapper notification) {
        if (notificationManager == null) {
            notificationManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        }
        int notificationId = notification.getNotificationId();
        notificationManager.cancel(notificationId);
        if (notification.getState() == 1) {
            if (notification.getRepeatCount() > 0) {
                int id = notification.getId();
                GarriVikLogger.debug(TAG, "cancelNotification  unRegister alarm -> id=" + id);
                if (id != -1) {
                    Uri uri = Uri.withAppendedPath(NotificationDatabaseHelper.NotificationColumns.CONTENT_URI, String.valueOf(id));
                    unregisterAlarm(uri, notification.getNotificationId());
                }
            }
        }
    }

    /**
     * Arms a one-shot alarm that delivers an "alarm_ring" intent carrying the row URI after the
     * notification's duration in milliseconds, counted from now.
     */
    private void registerAlarm(NotificationWrapper notification, Uri uri) {
        GarriVikLogger.debug(TAG, "attempt to registerAlarm ->" + uri + ", duration=" + notification.getDuration());
        if (alarmManager == null) {
            alarmManager = (AlarmManager) getSystemService(Context.ALARM_SERVICE);
        }
        Intent intent;
        // From Android O the alarm is delivered to GarriVikLocalService instead of to this
        // class.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            intent = new Intent(this, GarriVikLocalService.class);
        } else {
            intent = new Intent(this, NotificationService.class);
        }
        intent.setData(uri);
        intent.setAction("alarm_ring");
        // notificationId is the request code; FLAG_UPDATE_CURRENT reuses a matching PendingIntent
        // and set replaces an alarm already armed with it, so re-arming the same row replaces its
        // alarm rather than adding one.
        PendingIntent pendingIntent = PendingIntent.getService(this, notification.getNotificationId(), intent, PendingIntent.FLAG_UPDATE_CURRENT);
        long triggerTime = System.currentTimeMillis() + notification.getDuration();
        // RTC uses wall-clock time and does not wake the device; an alarm due while asleep is
        // delivered at the next wake-up.
        alarmManager.set(AlarmManager.RTC, triggerTime, pendingIntent);
    }

    /**
     * Rebuilds the same intent (component, action, data) and request code that registerAlarm used,
     * since the PendingIntent is only found when all of these match.
     */
    private void unregisterAlarm(Uri uri, int notificationId) {
        GarriVikLogger.debug(TAG, "unRegisterAlarm->" + uri);
        if (alarmManager == null) {
            alarmManager = (AlarmManager) getSystemService(Context.ALARM_SERVICE);
        }
        Intent intent;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            intent = new Intent(this, GarriVikLocalService.class);
        } else {
            intent = new Intent(this, NotificationService.class);
        }
        intent.setData(uri);
        intent.setAction("alarm_ring");
        // FLAG_NO_CREATE returns null instead of creating one, meaning no alarm is armed for this
        // row.
        PendingIntent pendingIntent = PendingIntent.getService(this, notificationId, intent, PendingIntent.FLAG_NO_CREATE);
        if (pendingIntent != null) {
            alarmManager.cancel(pendingIntent);
        }
    }

    /**
     * Deletes every row with this notification_id; a failure is only logged and the caller carries
     * on, while posted notifications and alarms are not touched.
     */
    private void removeNotification(ContentResolver cr, int notificationId) {
        try {
            int delete = cr.delete(
                    NotificationDatabaseHelper.NotificationColumns.CONTENT_URI,
                    "notification_id=?",
                    new String[]{
                            String.valueOf(notificationId),
                    });
            GarriVikLogger.debug(TAG, "queryAndRemove -> count=" + delete);
        } catch (Exception e) {
            GarriVikLogger.debug(TAG, "queryAndRemove -> " + e.getMessage());
        }
    }

    /**
     * True only when no row has a when_time from local midnight up to, but not including, when;
     * with when at 15:00 and a row stamped 09:00 that day the result is false and the caller sets
     * state -1; a null cursor or a query error also gives false.
     */
    private boolean isNormalNeeded(ContentResolver cr, long when) {
        Cursor cursor = null;
        try {
            cursor = cr.query(
                    NotificationDatabaseHelper.NotificationColumns.CONTENT_URI,
                    new String[]{"_id"},
                    "when_time>=? AND when_time<?",
                    new String[]{
                            String.valueOf(getStartOfDay(when)),
                            String.valueOf(when)
                    },
                    null);
            if (cursor != null && cursor.getCount() == 0) {
                GarriVikLogger.debug(TAG, "checkNormalNeeded: TRUE cursor.getCount=" + cursor.getCount());
                return true;
            }
            GarriVikLogger.debug(TAG, "checkNormalNeeded: FALSE ");
            return false;
        } catch (Exception e) {
            GarriVikLogger.debug(TAG, "", e);
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        return false;
    }


    /**
     * Reads joined rows from the view for one notification_id; the first row supplies the
     * notification fields, and the first row whose kind matches (1 for content, 0 for delete)
     * supplies the single pending intent attached.
     */
    private NotificationWrapper queryPendingIntent(ContentResolver cr, int key, boolean isOncePending) {
        Cursor cursor = null;
        NotificationWrapper notification = null;
        try {
            cursor = cr.query(
                    NotificationDatabaseHelper.NotificationColumns.VIEW_URI,
                    pendingIntentColumns,
                    "notification_id=?",
                    new String[]{String.valueOf(key)},
                    null);
            boolean shouldLoopOnce = true;
            if (cursor != null && cursor.moveToFirst()) {
                do {
                    if (notification == null) {
                        notification = NotificationWrapper.fromCursorPartial(cursor);
                    }
                    // Reads "kind", index 15 of pendingIntentColumns.
                    int columnIndex = cursor.getInt(15);
                    boolean ok = columnIndex == (isOncePending ? 1 : 0);
                    if (ok) {
                        if (isOncePending) {
                            PendingIntentWrapper pendingIntent = PendingIntentWrapper.fromCursor(cursor);
                            notification.setContentIntent2(pendingIntent);
                        } else {
                            PendingIntentWrapper pendingIntent = PendingIntentWrapper.fromCursor(cursor);
                            notification.setDeleteIntent2(pendingIntent);
                        }
                        shouldLoopOnce = false;
                    }
                } while (cursor.moveToNext() && shouldLoopOnce);
            }
        } catch (Exception e) {
            GarriVikLogger.error(TAG, "queryPendingIntent: " + e.getMessage());
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        // Null when no row exists; if rows exist but none has the wanted kind, the wrapper comes
        // back without that intent and handleNotificationTrigger starts nothing.
        return notification;
    }

    /**
     * Returns held (state 0) rows whose when_time falls between local midnight and now, highest
     * importance first and oldest first within equal importance.
     */
    private ArrayList<NotificationWrapper> queryTodayNotifications(ContentResolver cr) {
        Cursor cursor = null;
        ArrayList<NotificationWrapper> todayList = null;
        try {
            long now = System.currentTimeMillis();
            cursor = cr.query(
                    NotificationDatabaseHelper.NotificationColumns.CONTENT_URI,
                    notificationColumns,
                    "state=? AND (when_time>=? AND when_time<=?)",
                    new String[]{
                            String.valueOf(0),
                            String.valueOf(getStartOfDay(now)),
                            String.valueOf(now)
                    },
                    "state DESC, importance DESC, when_time");
            GarriVikLogger.debug(TAG, "queryTodayNotification: startTime=" + String.valueOf(getStartOfDay(now)) + ", endTime=" + now);
            if (cursor != null && cursor.moveToFirst()) {
                todayList = new ArrayList<NotificationWrapper>(cursor.getCount());
                // importance holds the previous row's value; -1 before the first row lets the
                // first row through whatever its importance.
                int importance = -1;
                do {
                    // With importances 2, 1, 0, 0 the list gets the first two rows; with 0, 0, 0
                    // it gets only the first, so an importance-0 row is kept only when it is the
                    // first row.
                    int rowImportance = cursor.getInt(14);
                    // stop at a second row of importance 0
                    if (importance >= rowImportance && rowImportance == 0) {
                        break;
                    }
                    NotificationWrapper notification = NotificationWrapper.fromCursor(cursor);
                    todayList.add(notification);
                    if (cursor.moveToNext()) {
                        importance = rowImportance;
                    } else {
                        break;
                    }
                } while (true);
            }
        } catch (Exception e) {
            GarriVikLogger.error(TAG, "queryTodayNotification: " + e.getMessage());
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        // Null when no row matched or the query failed.
        return todayList;
    }

    /**
     * Local midnight of the given instant's day in the default time zone; 14:30 on a date becomes
     * 00:00 of that same date.
     */
    private long getStartOfDay(long when) {
        Calendar calendar = Calendar.getInstance(Locale.getDefault());
        Date date = new Date(when);
        calendar.setTime(date);
        calendar.set(Calendar.HOUR_OF_DAY, 0);
        calendar.set(Calendar.MINUTE, 0);
        calendar.set(Calendar.SECOND, 0);
        calendar.set(Calendar.MILLISECOND, 0);
        return calendar.getTimeInMillis();
    }


    /**
     * Interactive state from PowerManager, with the manager fetched once and cached.
     */
    private boolean isScreenOn(Context context) {
        if (powerManager == null) {
            powerManager = (PowerManager) context.getSystemService(Context.POWER_SERVICE);
        }
        return powerManager.isInteractive();
    }

    /**
     * Queue entry pairing an action string with its intent; its equals is what the queue's offer
     * uses to spot duplicates.
     */
    private final class PendingAction {
        private String action;
        private Intent intent;

        public PendingAction(String action, Intent intent) {
            this.action = action;
            this.intent = intent;
        }

        @Override
        public boolean equals(Object o) {
            // Two entries are equal when both are "screen_on"; any other pair is equal only if it
            // is the same object, so inserts, cancels and alarms are never merged.
            if (o instanceof PendingAction) {
                PendingAction pendingAction = (PendingAction) o;
                if ("screen_on".equals(pendingAction.action)) {
                    if (TextUtils.equals(this.action, pendingAction.action)) {
                        return true;
                    }
                }
            }
            return super.equals(o);
        }

        @Override
        public int hashCode() {
            // Mixes the action and intent hashes; the action must be non-null here.
            int hashCode = action.hashCode();
            return (1550 + hashCode) * 31 + intent.hashCode();
        }
    }

}
