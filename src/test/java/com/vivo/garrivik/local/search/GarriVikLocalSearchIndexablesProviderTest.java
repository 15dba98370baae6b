package com.vivo.garrivik.local.search;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.ContentResolver;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.ProviderInfo;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.provider.SearchIndexablesContract;
import android.provider.Settings;

import com.vivo.garrivik.local.R;
import com.vivo.garrivik.local.utils.TimeManagerPrefs;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;

/** Settings search: the entries and hidden keys the settings app reads from this provider. */
@RunWith(RobolectricTestRunner.class)
public class GarriVikLocalSearchIndexablesProviderTest {
    private static final String AUTHORITY = "com.vivo.garrivik.local.search";
    private Application app;
    private ContentResolver resolver;

    @Before
    public void setUp() {
        app = RuntimeEnvironment.getApplication();
        // As the manifest declares it: exported, READ_SEARCH_INDEXABLES, grantUriPermissions.
        ProviderInfo info = new ProviderInfo();
        info.authority = AUTHORITY;
        info.exported = true;
        info.grantUriPermissions = true;
        info.readPermission = "android.permission.READ_SEARCH_INDEXABLES";
        info.writePermission = info.readPermission;
        Robolectric.buildContentProvider(GarriVikLocalSearchIndexablesProvider.class).create(info);
        resolver = app.getContentResolver();
    }

    @Test
    public void rawDataIsServedOnlyWhenTheSettingsAppOptsIn() {
        Uri raw = Uri.parse("content://" + AUTHORITY + "/" + SearchIndexablesContract.INDEXABLES_RAW_PATH);
        try (Cursor c = resolver.query(raw, null, null, null, null)) {
            assertEquals(0, c.getCount());
        }

        installSettingsThatOptsIn();

        try (Cursor c = resolver.query(raw, null, null, null, null)) {
            assertTrue(c.moveToFirst());
            assertEquals("digital_wellbing", c.getString(c.getColumnIndexOrThrow(SearchIndexablesContract.RawData.COLUMN_KEY)));
            assertEquals(app.getString(R.string.time_manager),
                    c.getString(c.getColumnIndexOrThrow(SearchIndexablesContract.RawData.COLUMN_TITLE)));
            assertEquals("com.vivo.garrivik.local.time_manager",
                    c.getString(c.getColumnIndexOrThrow(SearchIndexablesContract.RawData.COLUMN_INTENT_ACTION)));
        }
    }

    @Test
    public void hiddenKeysFollowTheRole() {
        List<String> parent = nonIndexableKeys();
        assertTrue(parent.contains("baby_care"));
        assertTrue(parent.contains("password_setting"));
        assertFalse(parent.contains("stop_time"));

        Settings.Secure.putInt(app.getContentResolver(), "key_time_manager_role", 2);
        List<String> child = nonIndexableKeys();
        assertFalse(child.contains("baby_care"));
        assertTrue(child.contains("stop_time"));
        assertTrue(child.contains("password_switch"));
    }

    @Test
    public void thePasswordSettingIsFoundOnceAPasswordIsSet() {
        installSettingsThatOptsIn();
        String problem = app.getResources().getStringArray(R.array.time_manager_problems)[0];
        TimeManagerPrefs.saveProblemAnswerAndPassword(app, problem, "blue", "1234", true);
        assertFalse(nonIndexableKeys().contains("password_setting"));

        List<String> keys = new ArrayList<>();
        Uri raw = Uri.parse("content://" + AUTHORITY + "/" + SearchIndexablesContract.INDEXABLES_RAW_PATH);
        try (Cursor c = resolver.query(raw, null, null, null, null)) {
            while (c.moveToNext()) {
                keys.add(c.getString(c.getColumnIndexOrThrow(SearchIndexablesContract.RawData.COLUMN_KEY)));
            }
        }
        assertTrue(keys.contains("password_setting"));
    }

    /** The settings app, with the meta-data by which it opts in to this provider's entries. */
    private void installSettingsThatOptsIn() {
        Bundle meta = new Bundle();
        meta.putBoolean("com.vivo.settings.manager.garrivik.local", true);
        PackageInfo settings = new PackageInfo();
        settings.packageName = "com.android.settings";
        settings.applicationInfo = new ApplicationInfo();
        settings.applicationInfo.packageName = "com.android.settings";
        settings.applicationInfo.metaData = meta;
        shadowOf(app.getPackageManager()).installPackage(settings);
    }

    private List<String> nonIndexableKeys() {
        Uri uri = Uri.parse("content://" + AUTHORITY + "/" + SearchIndexablesContract.NON_INDEXABLES_KEYS_PATH);
        List<String> keys = new ArrayList<>();
        try (Cursor c = resolver.query(uri, null, null, null, null)) {
            while (c.moveToNext()) {
                keys.add(c.getString(0));
            }
        }
        return keys;
    }
}
