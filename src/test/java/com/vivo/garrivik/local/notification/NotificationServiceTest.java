package com.vivo.garrivik.local.notification;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.job.JobInfo;
import android.app.job.JobScheduler;
import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.Looper;

import com.vivo.familycare.local.notification.NotificationService;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * Notifications: NotificationWrapper enqueues a job for the manifest's NotificationService, which
 * stores the row in notification.db (NotificationProvider) and posts it.
 */
@RunWith(RobolectricTestRunner.class)
public class NotificationServiceTest {
    private static final String AUTHORITY = "com.vivo.garrivik.local.notification";

    @Test
    public void sentNotificationIsEnqueuedStoredAndPosted() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        Robolectric.setupContentProvider(NotificationProvider.class, AUTHORITY);
        NotificationWrapper wrapper = new NotificationWrapper(1, 77)
                .setContentTitle2("time_manager").setContentText("Used up").setImportance(1).setBadge(true);

        wrapper.sendDefault(app);
        JobInfo job = app.getSystemService(JobScheduler.class).getPendingJob(0);
        assertNotNull("the insert work is enqueued as job 0", job);
        assertEquals(NotificationService.class.getName(), job.getService().getClassName());

        // The job's work item, as the service receives it.
        Intent insert = new Intent(app, NotificationService.class).setAction("insert")
                .putExtra("notification_info", wrapper);
        NotificationService service = Robolectric.buildService(NotificationService.class, insert).create().get();
        service.onStartCommand(insert, 0, 1);

        int notifyId = 1 << 24 | 77;
        NotificationManager manager = app.getSystemService(NotificationManager.class);
        Uri table = Uri.parse("content://" + AUTHORITY + "/notification");
        int rows = 0;
        for (int i = 0; i < 100 && rows == 0; i++) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idle();
            try (Cursor c = app.getContentResolver().query(table, new String[]{"state"},
                    "notification_id=?", new String[]{String.valueOf(notifyId)}, null)) {
                rows = c.getCount();
                if (rows > 0) {
                    c.moveToFirst();
                    assertEquals("stored as posted", 1, c.getInt(0));
                }
            }
        }
        assertEquals("the row is stored in notification.db", 1, rows);
        Notification posted = shadowOf(manager).getNotification(notifyId);
        assertNotNull("the notification is posted", posted);
        assertEquals("Used up", posted.extras.getString(Notification.EXTRA_TEXT));
    }

    @Test
    public void aTapOnANotificationWhoseRowIsGoneLeavesLaterNotificationsPosted() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        Robolectric.setupContentProvider(NotificationProvider.class, AUTHORITY);
        NotificationService service = Robolectric.buildService(NotificationService.class).create().get();
        // A tap on a notification whose row is no longer stored, as its trigger intent carries it.
        Intent tap = new Intent(app, NotificationService.class).setAction("trigger")
                .putExtra("notification_id", 1 << 24 | 78).putExtra("is_content_intent", true);
        service.onStartCommand(tap, 0, 1);

        NotificationWrapper wrapper = new NotificationWrapper(1, 77)
                .setContentTitle2("time_manager").setContentText("Used up").setImportance(1).setBadge(true);
        Intent insert = new Intent(app, NotificationService.class).setAction("insert")
                .putExtra("notification_info", wrapper);
        service.onStartCommand(insert, 0, 2);
        NotificationManager manager = app.getSystemService(NotificationManager.class);
        for (int i = 0; i < 100 && shadowOf(manager).getNotification(1 << 24 | 77) == null; i++) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertNotNull("the next notification is still posted", shadowOf(manager).getNotification(1 << 24 | 77));
    }

    @Test
    public void providerServesOnlyItsTableUrisAndAddsTheRowIdToASelection() {
        Robolectric.setupContentProvider(NotificationProvider.class, AUTHORITY);
        ContentResolver resolver = RuntimeEnvironment.getApplication().getContentResolver();
        Uri table = Uri.parse("content://" + AUTHORITY + "/notification");
        ContentValues a = new ContentValues();
        a.put("notification_id", 5);
        a.put("state", 0);
        Uri first = resolver.insert(table, a);
        a.put("notification_id", 6);
        resolver.insert(table, a);

        // One row by id; an OR in the caller's selection stays inside the AND with the id.
        try (Cursor c = resolver.query(first, new String[]{"notification_id"},
                "notification_id=? OR notification_id=?", new String[]{"5", "6"}, null)) {
            assertEquals(1, c.getCount());
            c.moveToFirst();
            assertEquals(5, c.getInt(0));
        }
        ContentValues shown = new ContentValues();
        shown.put("state", 1);
        assertEquals(0, resolver.update(first, shown, null, null));
        assertEquals(2, resolver.update(table, shown, "state=0", null));
        assertNull(resolver.query(Uri.parse("content://" + AUTHORITY + "/other"), null, null, null, null));
        assertEquals(0, resolver.delete(first, null, null));
        assertEquals(2, resolver.delete(table, null, null));
        assertTrue(resolver.getType(table).startsWith("vnd.android.cursor.dir/"));
    }
}
