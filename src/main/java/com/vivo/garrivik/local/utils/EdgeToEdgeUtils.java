/*
 * Lays an activity's content out edge to edge by listening for window insets on the content view
 * and turning them into padding and a posted NavigationBarEvent on the default EventBus.
 * setupNavigationBarListener only reports the bottom inset and whether the IME is visible, and
 * passes the insets on. setupEdgeToEdge also pads the content view and consumes the insets.
 */
package com.vivo.garrivik.local.utils;

import android.app.Activity;
import android.os.Build;
import android.view.View;

import androidx.annotation.RequiresApi;
import androidx.core.graphics.Insets;
import androidx.core.view.OnApplyWindowInsetsListener;
import androidx.core.view.ViewCompat;
import androidx.core.view.WindowInsetsCompat;

import com.vivo.garrivik.local.bean.NavigationBarEvent;

public class EdgeToEdgeUtils {

    /**
     * Reports the combined bottom inset and IME visibility on every inset pass without changing
     * any padding; returns quietly if the activity has no content view yet.
     */
    @RequiresApi(api = Build.VERSION_CODES.R)
    public static void setupNavigationBarListener(Activity activity) {
        activity.getWindow().setStatusBarContrastEnforced(false);
        View contentView = activity.findViewById(android.R.id.content);
        if (contentView == null) return;

        ViewCompat.setOnApplyWindowInsetsListener(contentView, (v, insets) -> {

            // Asking for system bars and IME together gives the larger inset on each side, e.g. a
            // 48 px navigation bar with a 700 px keyboard open gives bottom = 700.
            Insets systemBarsAndIme = insets.getInsets(
                    WindowInsetsCompat.Type.systemBars() | WindowInsetsCompat.Type.ime()
            );
            boolean imeVisible = insets.isVisible(WindowInsetsCompat.Type.ime());
            NavigationBarEvent navigationBarEvent = new NavigationBarEvent(systemBarsAndIme.bottom, imeVisible);
            org.greenrobot.eventbus.EventBus.getDefault().post(navigationBarEvent);
            // Insets are returned untouched, so child views still receive them.
            return insets;
        });
    }

    /**
     * Pads the content view itself; the top padding is the status bar height only when
     * flagStatusBar is set, otherwise 0.
     */
    @RequiresApi(api = Build.VERSION_CODES.R)
    public static void setupEdgeToEdge(Activity activity, Boolean flagStatusBar, boolean hasPadding) {
        activity.getWindow().setStatusBarContrastEnforced(false);
        View contentView = activity.findViewById(android.R.id.content);
        ViewCompat.setOnApplyWindowInsetsListener(contentView, (v, insets) -> {
            GarriVikLog.verbose("EdgeToEdgeUtils", "setupEdgeToEdge");
            Insets systemBarsAndIme = insets.getInsets(
                    WindowInsetsCompat.Type.systemBars() | WindowInsetsCompat.Type.ime()
            );
            int statusHeight = 0;
            if (flagStatusBar) {
                // The status bar height is read from the decor view's root insets, not from the
                // insets passed to the listener.
                statusHeight = (activity.getWindow().getDecorView().getRootWindowInsets().getInsets(WindowInsetsCompat.Type.statusBars()).top);
            }
            NavigationBarEvent navigationBarEvent = new NavigationBarEvent(0);
            boolean bLongMenu = CommonUtils.isNavigationGestureOff();  //导航键手势关闭
            // Three layouts: with navigation gestures off, the bottom padding depends on
            // hasPadding; with the taskbar shown on the inner screen, the view is padded and the
            // event reports 0; otherwise the view draws under the bar and the event carries its
            // height.
            if (bLongMenu) {
                navigationBarEvent.setNavigationBar(systemBarsAndIme.bottom);
                v.setPadding(systemBarsAndIme.left, statusHeight, systemBarsAndIme.right, hasPadding ? systemBarsAndIme.bottom : 0);
            } else if (CommonUtils.isTaskBarShownForOthers()&&CommonUtils.isNexInnerScreen()) {
                navigationBarEvent.setNavigationBar(0);
                v.setPadding(systemBarsAndIme.left, statusHeight, systemBarsAndIme.right, systemBarsAndIme.bottom);
            } else {
                navigationBarEvent.setNavigationBar(systemBarsAndIme.bottom);
                v.setPadding(systemBarsAndIme.left, statusHeight, systemBarsAndIme.right, 0);
            }
            org.greenrobot.eventbus.EventBus.getDefault().post(navigationBarEvent);
            // Returning CONSUMED stops descendants from applying the same insets a second time.
            return WindowInsetsCompat.CONSUMED;
        });
    }
}
