package com.vivo.garrivik.local.view;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.provider.Settings;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

/**
 * Job 2: pairing the device. The pairing screen (BabyCareActivity) hosts the pairing fragment;
 * with no signed-in account (the stand-in never has one) no role is stored.
 */
@RunWith(RobolectricTestRunner.class)
public class BabyCarePairingTest {

    @Test
    public void pairingScreenHostsThePairingFragmentAndStoresNoRoleWithoutAccount() {
        Application app = RuntimeEnvironment.getApplication();
        FragmentActivity care = Robolectric.buildActivity(BabyCareActivity.class).setup().get();
        ShadowLooper.idleMainLooper();
        Fragment pairing = care.getSupportFragmentManager().findFragmentByTag("/babycare/BabyCareFragment");
        assertNotNull(pairing);
        assertTrue(pairing.isResumed());
        assertEquals(0, Settings.Secure.getInt(app.getContentResolver(), "key_time_manager_role", 0));
    }
}
