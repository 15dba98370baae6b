package com.vivo.garrivik.local.provider;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Application;
import android.content.ContentProvider;
import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.database.ContentObserver;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.os.Bundle;
import android.provider.ContactsContract;
import android.provider.Settings;

import app.restrict.AppRestrictServer;
import app.timemanager.AppSettingsManager;
import app.timemanager.ProviderUris;

import com.vivo.garrivik.local.R;
import com.vivo.garrivik.local.bean.AppLimitSetData;
import com.vivo.garrivik.local.common.IqooSecureToolbar;
import com.vivo.garrivik.local.utils.ThreadUtils;
import com.vivo.garrivik.local.view.AppLimitConfigActivity;
import com.vivo.garrivik.local.view.LimitJobsTest;
import com.vivo.garrivik.local.view.PackageManagerVerifyActivity;
import com.vivo.garrivik.local.view.VertifyPasswordActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowSystemProperties;
import org.robolectric.util.ReflectionHelpers;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.concurrent.Callable;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

/** The collections live in their t_m.db tables, where the system and other apps meet the screens. */
@RunWith(RobolectricTestRunner.class)
public class StoredCollectionsTest {
    private Application app;
    private ContentResolver resolver;

    @Before
    public void setUp() {
        app = RuntimeEnvironment.getApplication();
        resolver = app.getContentResolver();
        TimeManagerTables.clear(app);
        Settings.Secure.putInt(resolver, "key_time_manager_function_switch", 1);
    }

    /** Runs the main looper and lets the clock go on (the provider tells observers 200 ms late). */
    private static void await(Callable<Boolean> condition) throws Exception {
        for (int i = 0; i < 200; i++) {
            if (condition.call()) {
                return;
            }
            ShadowLooper.idleMainLooper(25, TimeUnit.MILLISECONDS);
            Thread.sleep(25);
        }
        fail("condition not reached");
    }

    private List<String> column(Uri uri, String column) {
        List<String> values = new ArrayList<>();
        try (Cursor cursor = resolver.query(uri, new String[]{column}, null, null, null)) {
            while (cursor.moveToNext()) {
                values.add(cursor.getString(0));
            }
        }
        return values;
    }

    /** A device whose system, launcher and installer hold the requests of heldSetting for the parent. */
    private void restrictingDevice(String heldSetting) {
        ShadowSystemProperties.override("ro.vivo.os.version", "2.0");
        ShadowSystemProperties.override("persist.vivo.apps.restriction", "true");
        installSupporting("com.evmerel.launcher2");
        installSupporting("com.android.packageinstaller");
        Settings.Secure.putInt(resolver, heldSetting, 0);
        // the server is a singleton that an earlier test may have made for its own application
        ReflectionHelpers.setStaticField(AppRestrictServer.class, "instance", null);
        ReflectionHelpers.setStaticField(AppRestrictServer.class, "processStarted", false);
        PackageManagerVerifyActivity.isVisible = false;
        // caches of installed apps that an earlier test filled
        com.vivo.garrivik.local.utils.TimeManagerUtils.clearCaches();
    }

    /** The system's request (1 install, 2 uninstall) for the game, as it inserts it. */
    private void insertRequest(int type, int sessionId) {
        ContentValues request = new ContentValues();
        request.put("type", type);
        request.put("sessionId", sessionId);
        request.put("packageName", "com.example.game");
        request.put("appName", "Game");
        request.put("notifyTime", System.currentTimeMillis());
        resolver.insert(ProviderUris.APP_RESTRICTION_EVENTS_URI, request);
    }

    private void installSupporting(String pkg) {
        PackageInfo info = new PackageInfo();
        info.packageName = pkg;
        info.applicationInfo = new ApplicationInfo();
        info.applicationInfo.packageName = pkg;
        info.applicationInfo.metaData = new Bundle();
        info.applicationInfo.metaData.putBoolean("com.vivo.garrivik.local.app_manager_support", true);
        shadowOf(app.getPackageManager()).installPackage(info);
    }

    @Test
    public void installRequestTheSystemInsertsOpensTheVerifyScreen() throws Exception {
        // a device whose system, launcher and installer hold installs for the parent; installs blocked
        restrictingDevice("health_install_support");
        AppRestrictServer.getInstance().start();
        try {
            await(AppRestrictServer::isProcessStarted);
            ShadowLooper.idleMainLooper();

            insertRequest(1, 7);

            final Intent[] verify = {null};
            await(() -> (verify[0] = shadowOf(app).getNextStartedActivity()) != null
                    && PackageManagerVerifyActivity.class.getName().equals(verify[0].getComponent().getClassName()));
            assertTrue(verify[0].getBooleanExtra("isFromFrame", false));

            // the screen reads the request back from the table and asks the parent's password for it
            Activity screen = Robolectric.buildActivity(PackageManagerVerifyActivity.class, verify[0]).setup().get();
            final Intent[] password = {null};
            await(() -> (password[0] = shadowOf(screen).getNextStartedActivity()) != null);
            assertEquals(VertifyPasswordActivity.class.getName(), password[0].getComponent().getClassName());
            assertTrue(password[0].getStringExtra("appRestrictTips").contains("Game"));
        } finally {
            AppRestrictServer.getInstance().stop();
        }
    }

    @Test
    public void uninstallRequestHeldInGameModeOpensTheVerifyScreenWhenGameModeEnds() throws Exception {
        // the device above, with uninstalls held for the parent, in game mode
        restrictingDevice("health_uninstall_support");
        Settings.System.putInt(resolver, "is_game_mode", 1);
        ThreadPoolExecutor io = ThreadUtils.getIoExecutor();
        AppRestrictServer.getInstance().start();
        try {
            await(() -> AppRestrictServer.isProcessStarted() && io.getActiveCount() == 0 && io.getQueue().isEmpty());
            ShadowLooper.idleMainLooper();

            long checks = io.getCompletedTaskCount();
            insertRequest(2, 8);
            // the server has read the request and holds it while the game runs
            await(() -> io.getCompletedTaskCount() > checks && io.getActiveCount() == 0 && io.getQueue().isEmpty());
            assertNull(shadowOf(app).getNextStartedActivity());

            // game mode ends: the held uninstall is put to the parent
            Settings.System.putInt(resolver, "is_game_mode", 0);
            resolver.notifyChange(Settings.System.getUriFor("is_game_mode"), null);
            final Intent[] verify = {null};
            await(() -> (verify[0] = shadowOf(app).getNextStartedActivity()) != null
                    && PackageManagerVerifyActivity.class.getName().equals(verify[0].getComponent().getClassName()));
            assertTrue(verify[0].getBooleanExtra("isUnInstall", false));
        } finally {
            AppRestrictServer.getInstance().stop();
        }
    }

    @Test
    public void limitSetSavedOnItsScreenIsServedAndStaysDeletedOnceDeleted() throws Exception {
        AppLimitConfigActivity screen = LimitJobsTest.openNewLimit(app, "com.example.game", 3600000L);
        ((IqooSecureToolbar) screen.findViewById(R.id.time_manager_title)).getRightView().performClick();
        await(screen::isFinishing);

        List<String> contents = column(ProviderUris.LIMIT_SET_EVENTS_URI, "limit_contents");
        assertEquals(1, contents.size());
        assertTrue(contents.get(0).contains("com.example.game"));
        assertEquals(Arrays.asList("3600000"), column(ProviderUris.LIMIT_SET_EVENTS_URI, "limit_time"));

        AppLimitSetData stored = AppSettingsManager.getAppLimitSetList(app, true).get(0);
        Intent edit = new Intent(app, AppLimitConfigActivity.class).putExtra("app_limit_set", stored);
        ActivityController<AppLimitConfigActivity> controller = Robolectric.buildActivity(AppLimitConfigActivity.class, edit).setup();
        controller.get().findViewById(R.id.tv_delete_limit).performClick();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_NEUTRAL).performClick(); // Delete
        await(() -> controller.get().isFinishing() && column(ProviderUris.LIMIT_SET_EVENTS_URI, "_id").isEmpty());
        controller.pause().stop().destroy(); // leaving the screen writes nothing back
        Thread.sleep(300);
        assertTrue(column(ProviderUris.LIMIT_SET_EVENTS_URI, "_id").isEmpty());
        assertTrue(AppSettingsManager.getAppLimitSetList(app, true).isEmpty());
    }

    /** The phone's contacts: one saved contact. */
    public static class Contacts extends ContentProvider {
        @Override
        public boolean onCreate() {
            return true;
        }

        @Override
        public Cursor query(Uri uri, String[] projection, String selection, String[] args, String order) {
            MatrixCursor cursor = new MatrixCursor(new String[]{ContactsContract.PhoneLookup.DISPLAY_NAME});
            if ("13900000001".equals(uri.getLastPathSegment())) {
                cursor.addRow(new Object[]{"Mum"});
            }
            return cursor;
        }

        @Override
        public String getType(Uri uri) {
            return null;
        }

        @Override
        public Uri insert(Uri uri, ContentValues values) {
            return null;
        }

        @Override
        public int delete(Uri uri, String selection, String[] args) {
            return 0;
        }

        @Override
        public int update(Uri uri, ContentValues values, String selection, String[] args) {
            return 0;
        }
    }

    private int restricted(String number) {
        Bundle extras = new Bundle();
        extras.putString("phoneNum", number);
        extras.putInt("type", 1);
        return resolver.call(ProviderUris.BASE_URI, "get_is_contact_restrict", null, extras)
                .getInt("get_is_contact_restrict_key");
    }

    @Test
    public void contactModeOneLetsSavedContactsThroughAndModeTwoTheAllowedList() {
        Robolectric.setupContentProvider(Contacts.class, ContactsContract.AUTHORITY);
        // the parent's allowed list, as another app writes it
        ContentValues allowed = new ContentValues();
        allowed.put("userName", "Ann");
        allowed.put("phoneNum", "13800000000");
        resolver.insert(ProviderUris.CONTACT_RESTRICTION_URI, allowed);
        HashMap<?, ?> list = (HashMap<?, ?>) resolver.call(ProviderUris.BASE_URI, "contact_restrict_list", null, new Bundle())
                .getSerializable("contact_restrict_list_key");
        assertEquals("Ann", list.get("13800000000"));

        Settings.Secure.putInt(resolver, "health_contact_allow", 1); // only saved contacts
        assertEquals(0, restricted("13900000001"));
        assertEquals(1, restricted("13800000000"));

        Settings.Secure.putInt(resolver, "health_contact_allow", 2); // only the allowed list
        assertEquals(0, restricted("13800000000"));
        assertEquals(1, restricted("13900000001"));
    }

    @Test
    public void forbiddenAppsAreOneListInTheLaunchersTable() {
        final int[] told = {0};
        resolver.registerContentObserver(ProviderUris.OUT_OF_TIME_APP_LIST_URI, true, new ContentObserver(null) {
            @Override
            public void onChange(boolean selfChange) {
                told[0]++;
            }
        });
        AppSettingsManager.addForbidApps(app, Arrays.asList("com.example.game", "com.example.game"));
        ShadowLooper.idleMainLooper();
        assertEquals(1, told[0]);
        assertEquals(Arrays.asList("com.example.game"), column(ProviderUris.OUT_OF_TIME_APP_LIST_URI, "package"));
        assertEquals(Arrays.asList("com.example.game"), AppSettingsManager.getTimeForbidPkgs(app));

        AppSettingsManager.deleteForbidApp(app, "com.example.game");
        ShadowLooper.idleMainLooper();
        assertEquals(2, told[0]);
        assertTrue(column(ProviderUris.OUT_OF_TIME_APP_LIST_URI, "package").isEmpty());
    }
}
