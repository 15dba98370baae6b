/*
 * Hosts one BabyCareFragment in the activity_container layout under the tag
 * "/babycare/BabyCareFragment". Back presses go to that tagged fragment when it is an
 * EventBusFragment; otherwise the default activity handling runs.
 */
package com.vivo.garrivik.local.view;

import android.os.Bundle;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.vivo.garrivik.R;

import babycare3.BabyCareFragment;

@Route(path = "/babycare/BabyCareActivity")
public class BabyCareActivity extends TimeManagerBaseActivity {

    @Override
    public void onBackPressed() {
        FragmentManager fragmentManager = getSupportFragmentManager();
        Fragment fragment = fragmentManager.findFragmentByTag("/babycare/BabyCareFragment");
        // Whenever the tagged fragment is an EventBusFragment, super is never reached, so back
        // never closes the activity from here.
        if (fragment instanceof EventBusFragment) {
            // The fragment handles the back press itself
            EventBusFragment backPressable = (EventBusFragment) fragment;
            backPressable.isRegisterSkipped();
            return;
        }
        super.onBackPressed();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_container);
        FragmentManager fragmentManager = getSupportFragmentManager();
        Fragment fragment = fragmentManager.findFragmentByTag("/babycare/BabyCareFragment");
        // A new fragment is made only when none is registered under the tag. When the activity is
        // recreated, the fragment the FragmentManager restored is reused, and no second copy is
        // added to the container.
        if (fragment == null) {
            fragment = new BabyCareFragment();
            addFragment("/babycare/BabyCareFragment", fragment, R.id.container);
        }
    }
}
