package com.vivo.garrivik.local.utils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Context;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class PreferenceUtilsTest {

    @Test
    public void clearTimeManagerPrefsClearsOnlyItsOwnFile() {
        Context context = RuntimeEnvironment.getApplication();
        assertTrue(PreferenceUtils.putInt2(context, "limit", 90, "TimeManagerValues"));
        assertTrue(PreferenceUtils.putInt2(context, "limit", 30, "other"));

        PreferenceUtils.clearTimeManagerPrefs(context);

        assertEquals(-1, PreferenceUtils.getInt2(context, "limit", -1, "TimeManagerValues"));
        assertEquals(30, PreferenceUtils.getInt2(context, "limit", -1, "other"));
    }

    @Test
    public void nullContextReadsDefaultsAndRefusesWrites() {
        assertFalse(PreferenceUtils.putString2(null, "k", "v", "TimeManagerValues"));
        assertEquals("d", PreferenceUtils.getString2(null, "k", "d", "TimeManagerValues"));
    }
}
