/*
 * Shows one process-wide overlay banner with a text message at the top center of the screen, then
 * moves it and removes it on a timed sequence run on the main looper. showView tears down any
 * earlier banner, inflates a fresh view and posts updateRunnable. That runnable adds the view,
 * sets its y offset to 100 and relays it out 500 ms later, and dismisses it 5000 ms after that.
 * viewAttached and positionUpdated record which step is next, and dismissView resets both, along
 * with the handler and the window manager. A positive action also schedules a rest-reminder alarm
 * five minutes ahead.
 */
package com.vivo.garrivik.local.view;

import android.content.Context;
import android.graphics.PixelFormat;
import android.os.Handler;
import android.os.Looper;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.TextView;

import com.vivo.garrivik.local.CommonAppFeature;
import com.vivo.garrivik.local.common.R;
import com.vivo.garrivik.local.utils.GarriVikLog;
import com.vivo.garrivik.local.utils.TimeManagerUtils;

public class RestRemindWindow {
    private static final String TAG = "RestRemindWindowView";
    /**
     * Volatile so the double-checked lock in getInstance publishes a fully built instance.
     */
    private static volatile RestRemindWindow instance;
    private WindowManager windowManager;
    private TextView textView;
    private WindowManager.LayoutParams layoutParams;
    private ViewGroup rootView;
    private Handler handler;
    private boolean viewAttached = false;
    private boolean positionUpdated = false;

    /**
     * Three-step state machine. The first run adds the view, the second moves it down, and the
     * third dismisses it. Each step reposts itself until dismissal.
     */
    private Runnable updateRunnable = new Runnable() {
        @Override
        public void run() {
            if (positionUpdated) {
                dismissView();
                return;
            }

            // Stops a run that arrives after dismissView has cleared the window manager.
            if (windowManager == null) {
                return;
            }

            if (!viewAttached) {
                windowManager.addView(rootView, layoutParams);
                handler.postDelayed(updateRunnable, 500);
                viewAttached = true;
            } else {
                layoutParams.y = 100;
                windowManager.updateViewLayout(rootView, layoutParams);
                positionUpdated = true;
                handler.postDelayed(updateRunnable, 5000);
            }
        }
    };

    private RestRemindWindow() {
    }

    public static RestRemindWindow getInstance() {
        // The unlocked check skips synchronization once the instance exists, and the locked check
        // keeps two threads from both creating one.
        if (instance == null) {
            synchronized (RestRemindWindow.class) {
                if (instance == null) {
                    instance = new RestRemindWindow();
                }
            }
        }
        return instance;
    }

    private void initLayoutParams() {
        layoutParams = new WindowManager.LayoutParams();
        layoutParams.gravity = Gravity.TOP | Gravity.CENTER_HORIZONTAL;
        layoutParams.format = PixelFormat.TRANSPARENT;
        layoutParams.width = WindowManager.LayoutParams.WRAP_CONTENT;
        layoutParams.height = WindowManager.LayoutParams.WRAP_CONTENT;
        layoutParams.x = 0;
        layoutParams.y = 0;
        layoutParams.type = WindowManager.LayoutParams.TYPE_APPLICATION_OVERLAY;
        layoutParams.flags = 234881040;
        layoutParams.windowAnimations = R.style.Custom_Top_Animation;
    }

    /**
     * Can be called at any time and more than once. The view is removed only if it is attached.
     * Otherwise rootView is kept, but flags, handler and window manager are reset anyway.
     */
    public void dismissView() {
        GarriVikLog.verbose(TAG, "dismissView");
        if (windowManager != null && rootView != null && rootView.isAttachedToWindow()) {
            windowManager.removeView(rootView);
            rootView = null;
        }
        viewAttached = false;
        positionUpdated = false;
        if (handler != null) {
            // Drops every pending updateRunnable step, so an earlier timer cannot move or dismiss
            // a newer banner.
            handler.removeCallbacksAndMessages(null);
            handler = null;
        }
        windowManager = null;
    }

    public void showView(Context context, String text, boolean isPositiveAction) {
        GarriVikLog.verbose(TAG, "startShowView title: " + text + " needStartTimer: " + isPositiveAction);
        // Clears any banner and timers already shown before the new one is built.
        dismissView();
        handler = new Handler(Looper.getMainLooper());
        // The window manager comes from the application-level CommonAppFeature, while the layout
        // is inflated from the caller's context.
        windowManager = (WindowManager) CommonAppFeature.getInstance().
                getSystemService(CommonAppFeature.getInstance().WINDOW_SERVICE);
        rootView = (ViewGroup) LayoutInflater.from(context).inflate(R.layout.rest_remind_window_view, null);
        textView = rootView.findViewById(R.id.rest_remind_window_text_tv);
        textView.setText(text);
        initLayoutParams();

        if (windowManager != null && rootView != null && !rootView.isAttachedToWindow()) {
            handler.post(updateRunnable);
        }
        if (isPositiveAction) {
            long triggerAtMillis = System.currentTimeMillis();
            // 5 * 60 * 1000 = 300000 ms, five minutes after now.
            triggerAtMillis = triggerAtMillis + 5 * 60 * 1000;
            TimeManagerUtils.scheduleAlarm(CommonAppFeature.getInstance(), "com.vivo.garrivik.local.REST_REMINDER",
                    triggerAtMillis, TimeManagerUtils.REST_REMIND_REQUEST_CODE);
        }
    }
}
