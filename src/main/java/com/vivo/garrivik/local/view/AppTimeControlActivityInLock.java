package com.vivo.garrivik.local.view;

import android.os.Bundle;

public class AppTimeControlActivityInLock extends AppTimeControlActivity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Set before super.onCreate so the inherited setup already keeps the lock-screen page alive.
        keepAlive = true;
        super.onCreate(savedInstanceState);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Cleared after destruction so keepAlive does not carry over to later instances.
        keepAlive = false;
    }
}
