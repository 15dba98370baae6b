package com.vivo.garrivik.local.view;

import android.os.Bundle;

import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import com.vivo.garrivik.local.utils.GarriVikLog;

import app.host.EdgeDisplayHost;

import m9.c_2;

/**
 * Registers itself with c_2.c() in onCreate and unregisters in onDestroy. Failures are only
 * logged, so the lifecycle always continues.
 */
public class EventBusFragment extends Fragment implements EdgeDisplayHost {

    public boolean isRegisterSkipped() {
        return false;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        try {
            c_2.c().p(this);
        } catch (Exception e) {
            GarriVikLog.error("BaseFragment", "Exception: " + e.getMessage());
        }
    }

    @Override
    public void onDestroy() {
        // onHostDestroy runs before unregistering and before super.onDestroy.
        onHostDestroy();
        try {
            c_2.c().r(this);
        } catch (Exception e) {
            GarriVikLog.error("BaseFragment", "Exception: " + e.getMessage());
        }
        super.onDestroy();
    }
}
