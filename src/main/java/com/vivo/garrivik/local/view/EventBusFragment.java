/*
 * Fragment base class that ties EventBus subscription to its own lifecycle and also acts as an
 * edge display host. On teardown it calls onHostDestroy first, then unregisters, then runs the
 * Fragment teardown.
 */
package com.vivo.garrivik.local.view;

import android.os.Bundle;

import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import com.vivo.garrivik.local.utils.GarriVikLog;

import display.EdgeDisplayHost;

import org.greenrobot.eventbus.EventBus;

/**
 * Registers itself with EventBus.getDefault() in onCreate and unregisters in onDestroy. Failures are only
 * logged, so the lifecycle always continues.
 */
public class EventBusFragment extends Fragment implements EdgeDisplayHost {

    /**
     * Returns false here; subclasses may override it.
     */
    public boolean isRegisterSkipped() {
        return false;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        try {
            EventBus.getDefault().register(this);
        } catch (Exception e) {
            GarriVikLog.error("BaseFragment", "Exception: " + e.getMessage());
        }
    }

    @Override
    public void onDestroy() {
        // The host hook runs while the fragment is still subscribed and before Fragment teardown
        // begins.
        onHostDestroy();
        try {
            EventBus.getDefault().unregister(this);
        } catch (Exception e) {
            GarriVikLog.error("BaseFragment", "Exception: " + e.getMessage());
        }
        super.onDestroy();
    }
}
