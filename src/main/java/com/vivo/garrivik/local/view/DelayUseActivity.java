/*
 * Runs the inherited time-control screen in dialog mode for the package named in the intent, with
 * its main layer hidden. The package name is read in onCreate and again for each new intent. The
 * screen closes on any touch or when a gesture-end broadcast reports the home target; the receiver
 * registered in onCreate is unregistered in onDestroy.
 */
package com.vivo.garrivik.local.view;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;

import com.torviria.widget.dialog.d_2;
import com.vivo.garrivik.local.common.R;
import com.vivo.garrivik.local.utils.GarriVikLog;

public class DelayUseActivity extends AppTimeControlActivity {
    private static String TAG = "DelayUseActivity";
    private Intent intent;
    private Context context;
    private d_2 dialog;


    @Override
    protected void onSafeNewIntent(Intent newIntent) {
        // Re-reads the package name when the activity receives a new intent.
        handleIntent(newIntent);
    }

    @Override
    protected void applyWindowBackground() {

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The package name and dialogMode are set before super.onCreate, so the base class's
        // creation already sees them.
        intent = getIntent();
        handleIntent(intent);
        dialogMode = true;
        super.onCreate(savedInstanceState);

        context = this;
        FrameLayout mainLayer = findViewById(R.id.frm_layer);
        // INVISIBLE keeps the layer's space in the layout but draws nothing.
        mainLayer.setVisibility(View.INVISIBLE);

        IntentFilter filter = new IntentFilter("com.vivo.upslide.intent.action.GESTURE_END");
        // Above API 33 the receiver is registered with RECEIVER_EXPORTED, the explicit export flag
        // newer Android versions require for runtime receivers; older versions use the
        // two-argument call.
        if (Build.VERSION.SDK_INT > 33) {
            context.registerReceiver(gestureReceiver, filter, Context.RECEIVER_EXPORTED);
        } else {
            context.registerReceiver(gestureReceiver, filter);
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Resets dialogMode and unregisters the receiver; a failure to unregister is logged rather
        // than thrown.
        dialogMode = false;
        try {
            if (context != null && gestureReceiver != null) {
                context.unregisterReceiver(gestureReceiver);
            }
        } catch (Exception e) {
            GarriVikLog.error(TAG, "Exception: " + e.getMessage());
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        if (dialog != null && dialog.isShowing()) {
            dialog.dismiss();
            dialog = null;
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    protected void onStart() {
        super.onStart();
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Any touch event reaching the activity finishes it with the bottom-dialog animations.
        finish();
        overridePendingTransition(R.anim.bottom_dialog_pop_anim, R.anim.bottom_dialog_hide_anim);
        return super.onTouchEvent(event);
    }

    private BroadcastReceiver gestureReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            GarriVikLog.verbose(TAG, "" + action);
            if (TextUtils.isEmpty(action)) {
                return;
            }

            // Only the gesture-end action with end_target "home" finishes the activity; other
            // targets and empty actions are ignored.
            if ("com.vivo.upslide.intent.action.GESTURE_END".equals(action)) {
                String value = intent.getStringExtra("end_target");
                GarriVikLog.verbose(TAG, "GESTURE_START value " + value);
                if ("home".equals(value)) {
                    finish();
                }
            }
        }
    };

    private void handleIntent(Intent intent) {
        this.intent = intent;
        try {
            // A failed read is logged and leaves packageName unchanged.
            packageName = this.intent.getStringExtra("packagename");
        } catch (Exception e) {
            GarriVikLog.error(TAG, "getStringExtra e:" + e);
        }
    }
}
