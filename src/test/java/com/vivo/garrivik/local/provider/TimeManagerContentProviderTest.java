package com.vivo.garrivik.local.provider;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import android.content.ContentResolver;
import android.content.ContentValues;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The t_m.db provider that other apps query (jobs.md 1.5), used through a ContentResolver. */
@RunWith(RobolectricTestRunner.class)
public class TimeManagerContentProviderTest {
    private static final String AUTHORITY = "com.vivo.garrivik.local.TimeManagerAppProvider";
    private static final Uri APPS = Uri.parse("content://" + AUTHORITY + "/manager_app_data");
    private ContentResolver resolver;

    @Before
    public void setUp() {
        Robolectric.setupContentProvider(TimeManagerContentProvider.class, AUTHORITY);
        resolver = RuntimeEnvironment.getApplication().getContentResolver();
        TimeManagerTables.clear(RuntimeEnvironment.getApplication());
    }

    @Test
    public void rowIsInsertedReadUpdatedAndDeletedThroughItsTableAndIdUris() {
        ContentValues values = new ContentValues();
        values.put("package_name", "com.example.game");
        values.put("limit_time", 3600000L);
        assertNotNull(resolver.insert(APPS, values));

        long id;
        try (Cursor c = resolver.query(APPS, null, "package_name=?", new String[]{"com.example.game"}, null)) {
            assertEquals(1, c.getCount());
            c.moveToFirst();
            id = c.getLong(c.getColumnIndexOrThrow("_id"));
            assertEquals(3600000L, c.getLong(c.getColumnIndexOrThrow("limit_time")));
        }
        Uri row = Uri.withAppendedPath(APPS, String.valueOf(id));
        ContentValues state = new ContentValues();
        state.put("app_state", 2);
        assertEquals(1, resolver.update(row, state, null, null));
        try (Cursor c = resolver.query(row, new String[]{"package_name", "app_state"}, null, null, null)) {
            assertTrue(c.moveToFirst());
            assertEquals("com.example.game", c.getString(0));
            assertEquals(2, c.getInt(1));
        }
        assertEquals(1, resolver.delete(row, null, null));
        try (Cursor c = resolver.query(APPS, null, null, null, null)) {
            assertEquals(0, c.getCount());
        }

        // A table whose writes notify observers (config_settings): delete by selection.
        Uri config = Uri.parse("content://" + AUTHORITY + "/config_settings");
        ContentValues settings = new ContentValues();
        settings.put("settings", "{\"a\":1}");
        resolver.insert(config, settings);
        assertEquals(1, resolver.delete(config, "settings=?", new String[]{"{\"a\":1}"}));
    }

    @Test
    public void deletingOneAppSettingsRowThroughItsIdUriKeepsTheOtherApps() {
        Uri settings = Uri.parse("content://" + AUTHORITY + "/app_settings_data");
        ContentValues values = new ContentValues();
        values.put("package_name", "com.example.game");
        resolver.insert(settings, values);
        values.put("package_name", "com.example.chat");
        resolver.insert(settings, values);
        long id;
        try (Cursor c = resolver.query(settings, null, "package_name=?", new String[]{"com.example.game"}, null)) {
            assertTrue(c.moveToFirst());
            id = c.getLong(c.getColumnIndexOrThrow("_id"));
        }

        assertEquals(1, resolver.delete(Uri.withAppendedPath(settings, String.valueOf(id)), null, null));
        try (Cursor c = resolver.query(settings, new String[]{"package_name"}, null, null, null)) {
            assertEquals(1, c.getCount());
            c.moveToFirst();
            assertEquals("com.example.chat", c.getString(0));
        }
    }

    @Test
    public void unknownPathsAndRowUrisForInsertAreRefused() {
        Uri unknown = Uri.parse("content://" + AUTHORITY + "/no_such_table");
        ContentValues values = new ContentValues();
        values.put("package_name", "x");
        try {
            resolver.insert(unknown, values);
            fail("insert into an unknown path");
        } catch (IllegalArgumentException expected) {
        }
        try {
            resolver.query(unknown, null, null, null, null);
            fail("query of an unknown path");
        } catch (IllegalArgumentException expected) {
        }
        try {
            resolver.insert(Uri.withAppendedPath(APPS, "1"), values);
            fail("insert through a row uri");
        } catch (IllegalArgumentException expected) {
        }
    }

    @Test
    public void callAnswersSupportAndIgnoresEmptyOrUnknownMethods() {
        Uri uri = Uri.parse("content://" + AUTHORITY);
        Bundle support = resolver.call(uri, "support_provider", null, new Bundle());
        assertTrue(support.getBoolean("is_support"));
        assertNull(resolver.call(uri, "support_provider", null, null));
        assertNull(resolver.call(uri, "no_such_method", null, new Bundle()));
    }
}
