/*
 * Shows a reminder as a full-screen overlay window. It starts with a small Lottie animation that
 * lets touches pass through, then after 60 seconds switches to a big immersive animation over a
 * background that fades in. startRemindLampletView builds the asset path, and on first use
 * initRemindView also registers for orientation changes and may create the slide-delete
 * controller. createSmallWindowView then adds the layout and schedules createBigWindowRunnable on
 * the main-thread handler. Rotations arrive through onConfigurationChanged, which picks the
 * portrait or landscape asset folder again and redraws whichever size is showing.
 * dismissRemindLamplet hides the overlay, and destroyWindowView also drops the observer, window
 * manager and controller.
 */
package com.vivo.garrivik.local.view;

import android.animation.Animator;
import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.PixelFormat;
import android.graphics.Point;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.provider.Settings;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.Display;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.Surface;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;

import com.airbnb.lottie.LottieAnimationView;
import com.vivo.garrivik.R;
import com.vivo.garrivik.local.notification.NotificationHelper;
import com.vivo.garrivik.local.utils.CommonUtils;
import com.vivo.garrivik.local.utils.DataReportUtils;
import com.vivo.garrivik.local.utils.GarriVikLog;

import orientation.OrientationChangeListener;
import orientation.OrientationObserver;
import remind.RemindReasonManager;
import window.RemindWindowUtils;

/**
 * Implements OrientationChangeListener so the observer registered in initRemindView can call
 * onConfigurationChanged. The window calls here add and update remindLampletLayout, not this view
 * itself.
 */
public class PadHealthRemindWindowView extends RelativeLayout implements OrientationChangeListener {
    private static final String TAG = "TMPadHealthRemindWindowView";
    private Context context;
    /**
     * Bound to the main looper, so the delayed switch to the big window and the posted removal of
     * the window run on the UI thread.
     */
    private Handler handler = new Handler(Looper.getMainLooper());
    private WindowManager.LayoutParams layoutParams;
    private FrameLayout remindLampletLayout;
    /**
     * Asset folder such as "remind_p/rest/". It is null until the first start, and
     * startRemindLampletView uses that emptiness to tell the first call from later ones.
     */
    private String remindPath;
    private WindowManager windowManager;
    /**
     * Last display rotation seen. onConfigurationChanged compares it with the new rotation to skip
     * half-turns.
     */
    private int rotation = Surface.ROTATION_0;
    private PadSmallRemindSlideDeleteManager remindController;
    private OrientationObserver windowBinder;
    /**
     * Stays -1 until startRemindLampletView records a type. onConfigurationChanged and
     * refreshRemindView treat -1 as nothing to show.
     */
    private int currentType = -1;
    /**
     * Set when the big state is requested and cleared on dismissal. bigLottieListener checks it
     * before fading the background in.
     */
    private boolean bigWindowVisible = false;
    private View backgroundBlurView;
    private LottieAnimationView smallLottieView;
    private LottieAnimationView bigLottieView;
    private ObjectAnimator showAnimator;
    private ObjectAnimator dismissAnimator;

    public PadHealthRemindWindowView(Context context) {
        super(context);
        bindViews(context);
    }

    public PadHealthRemindWindowView(Context context, AttributeSet attrs) {
        super(context, attrs);
        bindViews(context);
    }

    public PadHealthRemindWindowView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        bindViews(context);
    }

    /**
     * Maps a reminder type code to its asset subfolder. Unknown codes give "", so the path is just
     * the orientation folder. Example: type 20 in landscape gives "remind_l/distance/".
     */
    private String getTypeDirName(int type) {
        switch (type) {
            case 10: {
                return "rest/";
            }
            case 20: {
                return "distance/";
            }
            case 30: {
                return "lying/";
            }
            case 50: {
                return "walk/";
            }
            case 60: {
                return "shake/";
            }
            case 70: {
                return "light_low/";
            }
            case 71: {
                return "light_high/";
            }
            case 40: {
                return "yield/";
            }
            case 41: {
                return "wrynick/";
            }
            case 42: {
                return "rise/";
            }
            default: {
                return "";
            }

        }
    }

    public void setmWindowManager(WindowManager mWindowManager) {
        this.windowManager = mWindowManager;
    }

    /**
     * The type is recorded before the permission check, so it is set even when the overlay is not
     * shown.
     */
    public void startRemindLampletView(Context context, int type) {
        GarriVikLog.verbose(TAG, "startRemindLampletView type \uff1a " + type);
        currentType = type;
        // TYPE_APPLICATION_OVERLAY windows need this permission, so without it nothing is added.
        if (!Settings.canDrawOverlays(context)) {
            return;
        }
        // The first call goes through initRemindView to build layoutParams, the observer and the
        // controller. Later calls reuse those and only point both Lottie views at the folder for
        // the current orientation and type.
        if (TextUtils.isEmpty(remindPath)) {
            initRemindView(type);
        } else {
            String remindPathDir = CommonUtils.isPortraitRotation() ? "remind_p/" : "remind_l/";
            GarriVikLog.verbose(TAG, "startRemindLampletView remindPath : " + remindPathDir);
            remindPath = remindPathDir + getTypeDirName(type);
            smallLottieView.setImageAssetsFolder(remindPath);
            bigLottieView.setImageAssetsFolder(remindPath);
            smallLottieView.setVisibility(View.VISIBLE);
        }
        // Runs on every start, so a new type replaces the window already showing.
        createSmallWindowView();
    }

    /**
     * Dismisses first while context and windowManager are still set. The posted removal in
     * dismissViewInUiThread checks windowManager, which is cleared below, so the direct removeView
     * here takes the layout off the screen if it is still attached.
     */
    public void destroyWindowView() {
        GarriVikLog.verbose(TAG, "destoryWindowView");
        dismissRemindLamplet();
        // context is cleared only when an observer exists, that is, after initRemindView has run.
        if (windowBinder != null) {
            windowBinder.unregister(context);
            windowBinder = null;
            context = null;
        }

        if (windowManager != null) {
            if (remindLampletLayout != null && remindLampletLayout.isAttachedToWindow()) {
                windowManager.removeView(remindLampletLayout);
            }
            windowManager = null;
        }
        if (remindLampletLayout != null) {
            remindLampletLayout = null;
        }
        if (remindController != null) {
            remindController.destroyDeleteView();
        }
        remindController = null;
    }

    /**
     * Any reported window exception tears the whole overlay down and is always reported as
     * handled.
     */
    public boolean dispatchTransparentWindowException(@NonNull Bundle bundle) {
        GarriVikLog.verbose(TAG, "dispatchTransparentWindowException");
        destroyWindowView();
        return true;
    }

    @Override
    public void onConfigurationChanged() {
        // With no window manager the rotation is taken as ROTATION_0.
        int current = windowManager != null ? windowManager.getDefaultDisplay().getRotation() : Surface.ROTATION_0;
        GarriVikLog.verbose(TAG, "onSreenOrientationConfigChange getRotation = " + current + " mCurrentType : " + currentType);
        if (currentType == -1) {
            GarriVikLog.verbose(TAG, "onSreenOrientationConfigChange return");
            dismissRemindLamplet();
            return;
        }
        // A half-turn (0↔180 or 90↔270) keeps the same portrait or landscape orientation, so the
        // asset folder and layout stay valid and no redraw is needed. Example: from rotation 1 to
        // 3 nothing refreshes; from 0 to 1 it refreshes.
        switch (current) {
            case Surface.ROTATION_0:
                // Rotate 180 degree, not to refresh;
                if (rotation != Surface.ROTATION_180) {
                    refreshRemindView();
                }
                break;
            case Surface.ROTATION_90:
                // Rotate 180 degree, not to refresh;
                if (rotation != Surface.ROTATION_270) {
                    refreshRemindView();
                }
                break;
            case Surface.ROTATION_180:
                if (rotation != Surface.ROTATION_0) {
                    refreshRemindView();
                }
                break;
            case Surface.ROTATION_270:
                if (rotation != Surface.ROTATION_90) {
                    refreshRemindView();
                }
                break;
            default:
                break;
        }
        // Stored after every handled change, so the next comparison uses the newest rotation.
        rotation = current;
    }

    /**
     * Redraws the big state after a rotation with fresh full-screen params and s2l.json from the
     * current folder. bigWindowVisible is set even when the layout is not attached.
     */
    private void showBigWindow() {
        bigWindowVisible = true;
        if (remindLampletLayout == null || !remindLampletLayout.isAttachedToWindow()) {
            GarriVikLog.verbose(TAG, "updateBigWindowView no attach");
            return;
        }
        updateBigLayoutParams();
        windowManager.updateViewLayout(remindLampletLayout, layoutParams);
        bigLottieView.setAnimation(remindPath + "s2l.json");
        // refreshRemindView only takes this branch when the background is already visible.
        // Detaching bigLottieListener keeps the replay from starting the fade-in again.
        bigLottieView.removeAnimatorListener(bigLottieListener);
        bigLottieView.playAnimation();
    }

    /**
     * The background view's visibility decides which state to redraw: GONE means the small state,
     * anything else the big one. The asset folders are reset only when the orientation or type
     * changed the path.
     */
    private void refreshRemindView() {
        if (currentType == -1) {
            GarriVikLog.verbose(TAG, "current no remind display");
            return;
        }
        String remindPathDir = CommonUtils.isPortraitRotation() ? "remind_p/" : "remind_l/";
        String dir = remindPathDir + getTypeDirName(currentType);
        if (!TextUtils.equals(dir, remindPath)) {
            remindPath = dir;
            smallLottieView.setImageAssetsFolder(remindPath);
            bigLottieView.setImageAssetsFolder(remindPath);
        }
        if (backgroundBlurView.getVisibility() == View.GONE) {
            showSmallWindow();
        } else {
            showBigWindow();
        }
    }

    private void showSmallWindow() {
        // Cancels the pending switch and posts a new one at the end, so a rotation during the
        // small state restarts the 60-second countdown.
        handler.removeCallbacks(createBigWindowRunnable);
        if (remindLampletLayout == null || !remindLampletLayout.isAttachedToWindow()) {
            GarriVikLog.verbose(TAG, "updateSmallWindowView no attach");
            return;
        }
        updateSmallLayoutParams();
        // Clears any translation left on the layout, so it is drawn at the params' position.
        remindLampletLayout.setTranslationX(0);
        remindLampletLayout.setTranslationY(0);
        windowManager.updateViewLayout(remindLampletLayout, layoutParams);
        smallLottieView.setAnimation(remindPath + "mid2s.json");
        smallLottieView.playAnimation();
        smallLottieView.addAnimatorListener(smallLottieListener);
        smallLottieView.addAnimatorUpdateListener(smallLottieUpdateListener);
        handler.postDelayed(createBigWindowRunnable, 60 * 1000);
    }

    private void updateSmallLayoutParams() {
        // NOT_TOUCHABLE and NOT_FOCUSABLE let touches and keys reach the apps beneath the small
        // reminder. updateBigLayoutParams drops both flags.
        layoutParams.flags = WindowManager.LayoutParams.FLAG_TRANSLUCENT_NAVIGATION | WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS |
                WindowManager.LayoutParams.FLAG_LAYOUT_IN_OVERSCAN | WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE
                | WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE;
        // Resets the system UI flags that updateBigLayoutParams set to hide the bars.
        layoutParams.systemUiVisibility = 0;
        layoutParams.gravity = Gravity.START | Gravity.TOP;
    }

    /**
     * Runs from every constructor, so the views exist before any start. The layout is inflated
     * without a parent because it becomes the root of its own overlay window.
     */
    private void bindViews(Context context) {
        GarriVikLog.verbose(TAG, "initView");
        this.context = context;
        remindLampletLayout = (FrameLayout) LayoutInflater.from(context).inflate(R.layout.remind_lamplet, null);
        backgroundBlurView = remindLampletLayout.findViewById(R.id.remind_view_backgraond_blur_iv);
        smallLottieView = (LottieAnimationView) remindLampletLayout.findViewById(R.id.remind_small_lottie_view);
        bigLottieView = (LottieAnimationView) remindLampletLayout.findViewById(R.id.remind_big_lottie_view);
        CommonUtils.initLottieView(smallLottieView);
        CommonUtils.initLottieView(bigLottieView);
    }

    private void initRemindView(int type) {
        GarriVikLog.verbose(TAG, "initView");
        // The folder is chosen from the current orientation, for example "remind_p/" plus "walk/"
        // for type 50 in portrait.
        String remindPathDir = CommonUtils.isPortraitRotation() ? "remind_p/" : "remind_l/";
        remindPath = remindPathDir + getTypeDirName(type);
        smallLottieView.setImageAssetsFolder(remindPath);
        bigLottieView.setImageAssetsFolder(remindPath);
        createLayoutParams();
        windowBinder = new OrientationObserver();
        windowBinder.register(context, this);
        // Records the starting rotation, so the first change is compared with the real orientation
        // and not ROTATION_0.
        if (windowManager != null) {
            rotation = windowManager.getDefaultDisplay().getRotation();
        }
        // The controller exists only when notifications are enabled or the device is not in simple
        // mode. Otherwise remindController stays null and every controller call in this class is
        // skipped.
        if (NotificationHelper.isEnabled() || !RemindWindowUtils.isSimpleMode(context)) {
            remindController = new PadSmallRemindSlideDeleteManager(context);
            remindController.setRootLayout(remindLampletLayout);
        }
    }

    private void createLayoutParams() {
        layoutParams = new WindowManager.LayoutParams();
        layoutParams.gravity = Gravity.START | Gravity.TOP;
        // TRANSPARENT format lets the areas outside the animations show the screen below.
        layoutParams.format = PixelFormat.TRANSPARENT;
        layoutParams.width = ViewGroup.LayoutParams.MATCH_PARENT;
        layoutParams.height = ViewGroup.LayoutParams.MATCH_PARENT;
        layoutParams.type = WindowManager.LayoutParams.TYPE_APPLICATION_OVERLAY;
    }

    /**
     * The animator is built once and reused. Each show makes the background visible, then fades
     * its alpha from 0 to 1 over 800 ms.
     */
    private void showBackgroundAnimator() {
        backgroundBlurView.setVisibility(View.VISIBLE);
        if (showAnimator == null) {
            showAnimator = ObjectAnimator.ofFloat(backgroundBlurView, "alpha", 0f, 1f);
            showAnimator.setDuration(800);
        }
        showAnimator.start();
    }

    /**
     * Fades the background from 1 to 0 over 800 ms. The end callback sets it GONE, which
     * refreshRemindView later reads as the small state.
     */
    private void dismissBigBackground() {
        GarriVikLog.verbose(TAG, "dismissBigBackgroundAnimator");
        if (dismissAnimator == null) {
            dismissAnimator = ObjectAnimator.ofFloat(backgroundBlurView, "alpha", 1f, 0f);
            dismissAnimator.setDuration(800);
            dismissAnimator.addListener(new Animator.AnimatorListener() {
                @Override
                public void onAnimationStart(Animator animator) {

                }

                @Override
                public void onAnimationEnd(Animator animator) {
                    backgroundBlurView.setVisibility(View.GONE);
                }

                @Override
                public void onAnimationCancel(Animator animator) {

                }

                @Override
                public void onAnimationRepeat(Animator animator) {

                }
            });
        }
        dismissAnimator.start();
    }

    public void dismissRemindLamplet() {
        try {
            GarriVikLog.verbose(TAG, "dismissRemindLamplet mRemindLampletLayout:" + remindLampletLayout);
            // Cancels the pending big-window switch before the attach check, so it cannot fire
            // after a dismissal.
            handler.removeCallbacks(createBigWindowRunnable);
            if (remindLampletLayout == null || !remindLampletLayout.isAttachedToWindow()) {
                return;
            }
            bigWindowVisible = false;
            // Shows the system bars again after updateBigLayoutParams disabled them.
            RemindWindowUtils.setSystemBarsEnabled(context, true);
            dismissViewInUiThread();
            if (remindController != null) {
                remindController.removeDeleteView();
            }
        } catch (Exception e) {
            GarriVikLog.error(TAG, e.getMessage());
        }
    }

    private void dismissViewInUiThread() {
        GarriVikLog.verbose(TAG, "dismissViewInUiThread");
        // Posted to the main handler so the animation and window calls run on the UI thread. The
        // fade-out keeps running after the window is removed and ends by setting the background
        // GONE.
        handler.post(new Runnable() {
            @Override
            public void run() {
                GarriVikLog.verbose(TAG, "enter dismissViewInUiThread type : " + currentType + " mRemindLampletLayout : " + remindLampletLayout);
                if (backgroundBlurView.getVisibility() == View.VISIBLE) {
                    dismissBigBackground();
                }
                smallLottieView.cancelAnimation();
                bigLottieView.cancelAnimation();
                if (windowManager != null && remindLampletLayout != null && remindLampletLayout.isAttachedToWindow()) {
                    windowManager.removeView(remindLampletLayout);
                    GarriVikLog.verbose(TAG, "removeView(mRemindLampletLayout) success");
                }
            }
        });
    }

    private void createSmallWindowView() {
        GarriVikLog.verbose(TAG, "createSmallWindowView");
        updateSmallLayoutParams();
        // An attached view is removed first because WindowManager.addView fails for a view that
        // already has a window.
        if (remindLampletLayout != null && remindLampletLayout.isAttachedToWindow()) {
            windowManager.removeView(remindLampletLayout);
        }
        if (remindLampletLayout != null) {
            remindLampletLayout.setVisibility(View.VISIBLE);
            remindLampletLayout.setTranslationX(0);
            remindLampletLayout.setTranslationY(0);
        }
        // Every start begins in the small state: small animation visible, background and big
        // animation GONE.
        smallLottieView.setVisibility(View.VISIBLE);
        backgroundBlurView.setVisibility(View.GONE);
        bigLottieView.setVisibility(View.GONE);
        if (remindLampletLayout != null) {
            try {
                // A failed add is logged and the method continues, still starting the animation
                // and scheduling the switch.
                windowManager.addView(remindLampletLayout, layoutParams);
            } catch (Exception e) {
                GarriVikLog.error(TAG, "createSmallWindowView addView error = " + e);
            }
            GarriVikLog.verbose(TAG, "adaptRemindLamplet width=" + remindLampletLayout.getWidth() + " height=" + remindLampletLayout.getHeight());
            RemindWindowUtils.adaptSmallWindow(context, windowManager, remindLampletLayout, layoutParams);
        }
        smallLottieView.setAnimation(remindPath + "mid2s.json");
        smallLottieView.playAnimation();
        smallLottieView.addAnimatorListener(smallLottieListener);
        smallLottieView.addAnimatorUpdateListener(smallLottieUpdateListener);
        // The switch to the big window comes after 60 * 1000 = 60,000 ms.
        handler.postDelayed(createBigWindowRunnable, 60 * 1000);
        if (remindController != null) {
            remindController.enableDeleteView();
            remindController.setSmallLottieView(smallLottieView);
        }
    }

    /**
     * Reads currentType when it runs, not when it was posted, so a newer start's type is used.
     */
    private Runnable createBigWindowRunnable = new Runnable() {
        @Override
        public void run() {
            createBigWindowView(currentType);
        }
    };

    private void updateBigLayoutParams() {
        // The big state hides the navigation and status bars with sticky immersive mode. It also
        // drops NOT_TOUCHABLE and NOT_FOCUSABLE, so the overlay takes touches.
        layoutParams.systemUiVisibility = View.SYSTEM_UI_FLAG_HIDE_NAVIGATION | View.SYSTEM_UI_FLAG_FULLSCREEN | View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY;
        layoutParams.flags = WindowManager.LayoutParams.FLAG_LAYOUT_IN_OVERSCAN
                | WindowManager.LayoutParams.FLAG_ALT_FOCUSABLE_IM
                | WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS
                | WindowManager.LayoutParams.FLAG_LAYOUT_IN_SCREEN;
        layoutParams.x = 0;
        layoutParams.y = 0;
        if (windowManager != null) {
            Display display = windowManager.getDefaultDisplay();
            Point point = new Point();
            // getRealSize includes the system bar areas. On a 2560×1600 display the window becomes
            // 2560 wide and 1600 high.
            display.getRealSize(point);
            layoutParams.width = point.x;
            layoutParams.height = point.y;
        }
        layoutParams.gravity = Gravity.START | Gravity.TOP;
        // dismissRemindLamplet turns the bars back on.
        RemindWindowUtils.setSystemBarsEnabled(context, false);
    }

    private void createBigWindowView(int type) {
        GarriVikLog.verbose(TAG, "createBigWindowView");
        // While the controller is busy, retry once it reports it is ready
        if (remindController != null && remindController.isHandScrollEvent()) {
            // The deferred call reads currentType when the callback fires.
            remindController.setBigLottieReturned(true);
            remindController.setSlideDeleteListener(new SmallSlideDeleteView.SlideDeleteListener() {
                @Override
                public void onSlideDeleteConfirmed() {
                    createBigWindowView(currentType);
                }
            });
            return;
        }
        if (remindController != null) {
            // The slide-delete view is taken away before the switch to the big state.
            remindController.removeDeleteView();
        }
        // Set before the attach check, so bigLottieListener sees it when the animation starts.
        bigWindowVisible = true;
        if (remindLampletLayout == null || !remindLampletLayout.isAttachedToWindow()) {
            GarriVikLog.verbose(TAG, "createBigWindowView no attach");
            return;
        }
        updateBigLayoutParams();
        // The small animation is not hidden here. bigLottieListener hides it when the big
        // animation starts, together with the background fade-in.
        bigLottieView.setVisibility(View.VISIBLE);
        windowManager.updateViewLayout(remindLampletLayout, layoutParams);
        RemindWindowUtils.adaptBigWindow(context, windowManager, remindLampletLayout, layoutParams);
        bigLottieView.setAnimation(remindPath + "s2l.json");
        bigLottieView.playAnimation();
        bigLottieView.addAnimatorListener(bigLottieListener);

        // Sent only after the attach check passes, so each report matches a big window that was
        // actually laid out.
        DataReportUtils.create("A561|10024")
                .put("remind_type", 1)
                .put("remind_reason", RemindReasonManager.getInstance().getReasonName(type))
                .report();
    }

    /**
     * Once the small animation's progress passes 0.913, tells the controller that the animation is
     * in its small state. If a hand scroll is in progress, the animation pauses there and the
     * controller is told it is paused.
     */
    private ValueAnimator.AnimatorUpdateListener smallLottieUpdateListener = new ValueAnimator.AnimatorUpdateListener() {
        @Override
        public void onAnimationUpdate(ValueAnimator valueAnimator) {
            float value = (float) valueAnimator.getAnimatedValue();
            if (remindController != null && value > 0.913) {
                remindController.setLottieViewSmall(true);
                if (remindController.isHandScrollEvent()) {
                    smallLottieView.pauseAnimation();
                    remindController.setSmallLottiePaused(true);
                }
            }
        }
    };

    /**
     * Start clears the controller's paused, small and ended flags, and end clears the first two
     * and marks the animation ended. A cancel leaves them unchanged.
     */
    private Animator.AnimatorListener smallLottieListener = new Animator.AnimatorListener() {
        @Override
        public void onAnimationStart(Animator animator) {
            GarriVikLog.verbose(TAG, "smallViewLottieAnim onAnimationStart");
            if (remindController != null) {
                remindController.setSmallLottiePaused(false);
                remindController.setLottieViewSmall(false);
                remindController.setSmallLottieEnded(false);
            }
        }

        @Override
        public void onAnimationEnd(Animator animator) {
            GarriVikLog.verbose(TAG, "smallViewLottieAnim onAnimationEnd");
            if (remindController != null) {
                remindController.setSmallLottiePaused(false);
                remindController.setLottieViewSmall(false);
                remindController.setSmallLottieEnded(true);
            }
        }

        @Override
        public void onAnimationCancel(Animator animator) {

        }

        @Override
        public void onAnimationRepeat(Animator animator) {

        }
    };

    /**
     * Only the start matters. Checking bigWindowVisible keeps the background fade from starting
     * after a dismissal.
     */
    private Animator.AnimatorListener bigLottieListener = new Animator.AnimatorListener() {
        @Override
        public void onAnimationStart(Animator animator) {
            if (bigWindowVisible) {
                showBackgroundAnimator();
                smallLottieView.setVisibility(View.GONE);
            }
        }

        @Override
        public void onAnimationEnd(Animator animator) {

        }

        @Override
        public void onAnimationCancel(Animator animator) {

        }

        @Override
        public void onAnimationRepeat(Animator animator) {

        }
    };
}
