package com.vivo.garrivik.local.view;

import android.os.Bundle;

public class AppTimeControlActivityInLock extends AppTimeControlActivity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Set before super.onCreate so the inherited setup already sees lock mode.
        inLockMode = true;
        super.onCreate(savedInstanceState);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Cleared after destruction so lock mode does not carry over to later instances.
        inLockMode = false;
    }
}
