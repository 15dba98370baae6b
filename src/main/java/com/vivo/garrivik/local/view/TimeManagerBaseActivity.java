/*
 * Base activity for the time-manager screens, holding lifecycle setup and shared helpers. Between
 * onCreate and onDestroy the instance is registered with EventBus, so the go-home and
 * navigation-bar subscriptions are live only in that span. lastConfiguration is set in onCreate
 * and then compared and replaced on each configuration change to decide when theme colours are
 * reloaded. The single wobbleAnimator is shared by startWobble, applyWobble and releaseResources:
 * only one wobble runs at a time, and destruction cancels it. cachedUiMode starts at the fillet
 * level seen at construction; subclasses update it through setUiMode and compare against it.
 */
package com.vivo.garrivik.local.view;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ValueAnimator;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.view.animation.PathInterpolator;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.torviria.core.blur.VBlurLinearLayout;
import com.torviria.core.utils.VBlurUtils;
import com.vivo.blur.BlurUtils;
import com.vivo.garrivik.local.bean.NavigationBarEvent;
import com.vivo.garrivik.local.common.BaseReportActivity;
import com.vivo.garrivik.local.common.R;
import com.vivo.garrivik.local.utils.ChildModeUtils;
import com.vivo.garrivik.local.utils.DeviceUtils;
import com.vivo.garrivik.local.utils.EdgeToEdgeUtils;
import com.vivo.garrivik.local.utils.GarriVikLog;
import com.vivo.garrivik.local.utils.SystemFilletColorManager;
import com.vivo.garrivik.local.utils.TimeManagerUtils;

import display.EdgeDisplayHost;

import responsive.FullColumnLayout;

import app.model2.MutedHolder;

import java.lang.ref.WeakReference;

import org.greenrobot.eventbus.EventBus;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import router.RouterHelper;

/**
 * Base for time-manager screens. On create it sets orientation, window background, theme colours
 * and blur, and registers with EventBus and RouterHelper. It also provides navigation, fragment and
 * icon animation helpers.
 */
public class TimeManagerBaseActivity extends BaseReportActivity implements EdgeDisplayHost {
    private static final String TAG = "TimeManagerBaseActivity";
    private Context activityContext;
    /**
     * Time of the previous isClickAllowed call in epoch milliseconds. It starts at 0, so the first
     * call is always allowed.
     */
    private long lastClickTime = 0;
    private PathInterpolator enterInterpolator = new PathInterpolator(0.435f, 0.690f, 0.610f, 1.000f);
    private PathInterpolator exitInterpolator = new PathInterpolator(0.148f, 0.000f, 0.288f, 1.000f);
    private ValueAnimator wobbleAnimator = null;
    /**
     * Maximum horizontal and vertical wobble offsets in pixels. They stay 0 until onCreate
     * converts 33dp and 12dp, so a wobble started before then does not move anything.
     */
    private int wobbleAmplitudeX = 0;
    private int wobbleAmplitudeY = 0;
    public static int sActiveCount = 0;
    public boolean finishOnHome = true;
    public boolean immersiveEnabled = true;
    public boolean autoOrientation = true;
    /**
     * Captured when the instance is constructed. Subclasses overwrite it through setUiMode and
     * compare it with the current fillet level to detect a change.
     */
    protected int cachedUiMode = SystemFilletColorManager.getFilletLevel();
    private Configuration lastConfiguration = new Configuration();
    public WeakReference<TimeManagerBaseActivity> activityRef;


    /**
     * Foldables use this on create and on every configuration change: the inner screen lets the
     * system choose orientation, and any other screen is locked to portrait.
     */
    private void updateOrientation() {
        if (DeviceUtils.isNexInnerScreen()) {
            this.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_UNSPECIFIED);
        } else {
            this.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        }
    }

    private void setIconsAlpha(boolean isReset, ImageView... imageViews) {
        if (imageViews != null && imageViews.length > 0) {
            for (ImageView imageView : imageViews) {
                // 255 is fully opaque and 76 is about 30 percent opacity.
                imageView.setImageAlpha(isReset ? 255 : 76);
            }
        }
    }

    /**
     * 按动画进度对视图和图标施加衰减的正弦位移，形成抖动效果。
     *
     * @param input    动画进度，取值 0 到 1。
     * @param view     水平方向抖动的视图。
     * @param subViews 垂直方向抖动的图标，至少需要 4 个。
     */
    private void applyWobble(float input, View view, ImageView... subViews) {
        if (view == null || subViews == null || subViews.length <= 3) {
            return;
        }
        // Each offset is a sine divided by a growing exponential, so it dies out over the
        // animation. At the end of a run input becomes 0.65, and the horizontal offset is
        // amplitude × sin(26) / e^4.55, roughly 0.8 percent of the amplitude. An input of 0 gives
        // sin(0) = 0, which puts every view back at zero translation.
        input = input * 0.65f;
        view.setTranslationX((float) (this.wobbleAmplitudeX * Math.sin(40 * input) / Math.pow(Math.E, 7 * input)));
        subViews[0].setTranslationY((float) (this.wobbleAmplitudeY * Math.sin(33 * input) / Math.pow(Math.E, 6 * input)));
        subViews[1].setTranslationY((float) (this.wobbleAmplitudeY * Math.sin(40 * input) / Math.pow(Math.E, 6 * input)));
        subViews[2].setTranslationY((float) (this.wobbleAmplitudeY * Math.sin(30 * input) / Math.pow(Math.E, 6 * input)));
        subViews[3].setTranslationY((float) (this.wobbleAmplitudeY * Math.sin(35 * input) / Math.pow(Math.E, 6 * input)));
    }

    public void applyFullColumn(FullColumnLayout mColumnLayout) {
        mColumnLayout.setFullColumn(true);
    }

    protected void setUiMode(int uiMode) {
        this.cachedUiMode = uiMode;
    }

    /**
     * 启动一个动画效果，模拟波动（wobble）的视图动作。
     * 该方法通过动画控制指定的View和ImageViews，展示一个波动效果。
     *
     * @param callback 动画结束时的回调接口，用于执行额外的操作。
     * @param view     表示要应用波动效果的视图。
     * @param icons    一组ImageView，它们将与波动效果的View一起动画展示。
     */
    protected void startWobble(AnimationEndCallback callback, final View view, final ImageView... icons) {
        // Icons are dimmed even when a wobble is already running. In that case no new animator is
        // built and the callback passed to this call never fires.
        setIconsAlpha(false, icons);
        ValueAnimator valueAnimator = this.wobbleAnimator;
        if (valueAnimator == null || !valueAnimator.isRunning()) {
            this.wobbleAnimator = ValueAnimator.ofFloat(0.0f, 1.0f);
            this.wobbleAnimator.setDuration(1000L);
            this.wobbleAnimator.setInterpolator(null);
            this.wobbleAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                public void onAnimationUpdate(ValueAnimator animation) {
                    TimeManagerBaseActivity.this.applyWobble(((Float) animation.getAnimatedValue()).floatValue(), view, icons);
                }
            });
            this.wobbleAnimator.addListener(new AnimatorListenerAdapter() {
                public void onAnimationEnd(Animator animator) {
                    // The field is cleared before the final reset, so a startWobble called from
                    // the callback can start a new run. applyWobble(0) returns the view and icons
                    // to rest.
                    TimeManagerBaseActivity.this.wobbleAnimator = null;
                    TimeManagerBaseActivity.this.applyWobble(0.0f, view, icons);
                    if (callback != null) {
                        callback.onEnd();
                    }
                }
            });
            this.wobbleAnimator.start();
        }
    }

    /**
     * 跳转到指定的活动，并执行动画。
     * 此方法主要用于在不需要传递额外数据的情况下进行活动切换。
     *
     * @param clazz 要跳转到的活动类。
     */
    protected void navigateTo(Class<?> clazz) {
        navigateToWithBundle(clazz, null);
    }

    /**
     * 带有数据包的活动切换方法。
     * 该方法用于在跳转到新的活动时，携带必要的数据信息。
     *
     * @param clazz  目标活动的类对象。
     *               该参数指定要跳转到的活动的类。
     * @param bundle 携带的数据包。
     *               这是一个可选参数，可以传递给目标活动的额外数据。
     *               通过这个参数，可以在不同的活动之间传递数据。
     */
    protected void navigateToWithBundle(Class<?> clazz, Bundle bundle) {
        Intent intent = new Intent();
        intent.setClass(this, clazz);
        if (bundle != null) {
            intent.putExtras(bundle);
        }
        // If nothing resolves the intent, only a log line is written. The transition override
        // below still runs in either case.
        if (intent.resolveActivity(getPackageManager()) != null) {
            startActivity(intent);
        } else {
            GarriVikLog.verbose(TAG, "no activity");
        }
        overridePendingTransition(openEnterAnim, openExitAnim);
    }

    /**
     * 跳转到指定的活动，使用动画效果。
     * 通过该方法可以方便地实现活动之间的跳转，并携带数据和动画效果。
     *
     * @param targetClass 目标活动的类对象。
     * @param data        携带的数据包，用于在目标活动中使用。
     * @param requestCode 启动活动时使用的请求码，用于在活动返回结果时识别来源。
     */
    protected void navigateForResult(Class<?> targetClass, Bundle data, int requestCode) {
        Intent intent = new Intent();
        intent.setClass(this, targetClass);
        if (data != null) {
            intent.putExtras(data);
        }
        if (intent.resolveActivity(getPackageManager()) != null) {
            startActivityForResult(intent, requestCode);
        } else {
            GarriVikLog.verbose(TAG, "no activity");
        }
        overridePendingTransition(openEnterAnim, openExitAnim);
    }

    /**
     * 跳转到一个指定的类，使用Intent来启动，不带动画效果。
     * 这个方法用于启动一个新的Activity，并传递数据。
     *
     * @param clazz        目标类，即将启动的Activity。
     * @param bundle       数据包，用于在启动的Activity中传递数据。
     * @param requestCode  请求码，用于在返回结果时识别来自哪个Activity的返回。
     */
    protected void navigateForResultNoAnim(Class<?> clazz, Bundle bundle, int requestCode) {
        Intent intent = new Intent();
        intent.setClass(this, clazz);
        if (bundle != null) {
            intent.putExtras(bundle);
        }
        // Same resolve check as navigateForResult, but without overridePendingTransition, so the
        // system default transition is used.
        if (intent.resolveActivity(getPackageManager()) != null) {
            startActivityForResult(intent, requestCode);
        } else {
            GarriVikLog.verbose(TAG, "no activity");
        }
    }

    /**
     * 在不使用动画的情况下导航到另一个类。
     * 此方法允许通过使用指定的类名和数据 Bundle 来启动一个新的 Activity。
     *
     * @param clazz 要导航到的目标类。
     *              使用该参数指定要激活的 Activity 类。
     * @param bundle 要传递给目标 Activity 的数据 Bundle。
     *               数据 Bundle 中的信息将被传递给目标 Activity。
     */
    protected void navigateNoAnim(Class<?> clazz, Bundle bundle) {
        Intent intent = new Intent();
        intent.setClass(this, clazz);
        if (bundle != null) {
            intent.putExtras(bundle);
        }
        if (intent.resolveActivity(getPackageManager()) != null) {
            startActivity(intent);
        } else {
            GarriVikLog.verbose(TAG, "no activity");
        }
    }

    /**
     * 根据给定的布尔值，改变图像的透明度和尺寸，以产生脉冲效果。
     *
     * @param img    要应用脉冲效果的ImageView实例。
     * @param bValue 为true时图像完全不透明，并先放大再回弹到原始尺寸；
     *               为false时图像变为半透明。
     */
    protected void pulseIcon(final ImageView img, boolean bValue) {
        // Only scaleX is animated. Each update copies it to scaleY, so the image grows evenly to
        // 1.5 times its size in 50ms and shrinks back over 250ms. The last end listener forces
        // both scales to exactly 1.0.
        if (bValue) {
            img.setImageAlpha(255);
            img.animate().setDuration(50L).scaleX(1.5f).setInterpolator(this.enterInterpolator).setUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                public void onAnimationUpdate(ValueAnimator animation) {
                    img.setScaleY(img.getScaleX());
                }
            }).setListener(new AnimatorListenerAdapter() {
                @Override
                public void onAnimationEnd(Animator animator) {
                    super.onAnimationEnd(animator);
                    img.animate().setDuration(250L).scaleX(1.0f).setInterpolator(TimeManagerBaseActivity.this.exitInterpolator).setUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                        public void onAnimationUpdate(ValueAnimator animation) {
                            img.setScaleY(img.getScaleX());
                        }
                    }).setListener(new AnimatorListenerAdapter() {
                        @Override
                        public void onAnimationEnd(Animator animator) {
                            img.setScaleX(1.0f);
                            img.setScaleY(1.0f);
                        }
                    }).start();
                }
            }).start();
        } else {
            img.setImageAlpha(76);
        }
    }

    protected void checkEdgeToEdge() {
        // Edge-to-edge setup is done only on a pad ROM running OS 15 or later and not in break
        // mode. The work itself happens in the onEdgeToEdgeSetup hook that subclasses override.
        if (DeviceUtils.isOsVersionAtLeast15() && DeviceUtils.isPadRom() && !DeviceUtils.isBreakMode()) {
            onEdgeToEdgeSetup();
        }
    }

    protected void onEdgeToEdgeSetup() {
        // 默认空实现，子类可覆盖
    }

    protected void applyWindowBackground() {
        if (DeviceUtils.isOsVersionAtLeast15()) {
            getWindow().setBackgroundDrawableResource(R.drawable.window_background_rom15_0);
        } else {
            getWindow().setBackgroundDrawableResource(R.drawable.window_background);
        }
    }

    @Override
    public void onConfigurationChanged(@NonNull Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        if (DeviceUtils.isFoldableDevice()) {
            updateOrientation();
        }
        // The change mask is taken against lastConfiguration, which onCreate and each change copy.
        // Theme colours are reloaded only when that mask shares bits with sentinelValue.
        int diff = newConfig.diff(this.lastConfiguration);
        if ((diff & TimeManagerUtils.sentinelValue) != 0) {
            TimeManagerUtils.initThemeColor(this);
        }
        // A copy is stored so the next diff is taken against this state and not against an object
        // the framework may reuse.
        this.lastConfiguration = new Configuration(newConfig);
        checkEdgeToEdge();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Set before super.onCreate, so anything the parent onCreate triggers can already reach
        // the reference.
        this.activityRef = new WeakReference<>(this);
        super.onCreate(savedInstanceState);
        applyWindowBackground();
        this.activityContext = this;
        this.lastConfiguration = new Configuration(getResources().getConfiguration());
        // Subclasses can clear autoOrientation before onCreate to keep their own orientation.
        // Otherwise pad ROMs and secondary displays leave orientation unspecified, foldables
        // follow updateOrientation, and all other devices are locked to portrait.
        if (this.autoOrientation) {
            if (DeviceUtils.isPadRom()) {
                this.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_UNSPECIFIED);
            } else if (DeviceUtils.isFoldableDevice()) {
                updateOrientation();
            } else if (DeviceUtils.isOnSecondaryDisplay(this.activityContext)) {
                this.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_UNSPECIFIED);
            } else {
                this.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
            }
        }
        try {
            // Registration and router injection each sit in their own try block, so a failure in
            // one is logged and does not stop the other or the rest of the setup.
            EventBus.getDefault().register(this);
        } catch (Exception e) {
            GarriVikLog.error(TAG, "Exception: " + e.getMessage());
        }
        try {
            RouterHelper.getInstance().inject(this);
        } catch (Exception e) {
            GarriVikLog.error(TAG, "Exception: " + e.getMessage());
        }
        // Converted once here; applyWobble reads these values on every animation frame.
        this.wobbleAmplitudeX = DeviceUtils.dpToPx(this.activityContext, 33.0f);
        this.wobbleAmplitudeY = DeviceUtils.dpToPx(this.activityContext, 12.0f);
        TimeManagerUtils.initThemeColor(this);
        VBlurUtils.setGlobalBlurEnabled(true);
        VBlurUtils.setGlobalViewBlurEnabled(true);
        VBlurUtils.setGlobalWindowBlurEnabled(true);
    }

    @Override
    protected void onDestroy() {
        // If releaseResources throws, the EventBus call in the same try is skipped. super.onDestroy
        // always runs.
        try {
            releaseResources();
            EventBus.getDefault().unregister(this);
        } catch (Exception e) {
            GarriVikLog.error(TAG, "Exception: " + e.getMessage());
        }
        super.onDestroy();
    }

    /**
     * Stops a running wobble so its listeners no longer touch the views of a destroyed screen.
     */
    protected void releaseResources() {
        if (this.wobbleAnimator != null) {
            // Listeners are removed before cancel because cancel also delivers an end event.
            // Without this, the end listener would move the views and invoke the callback during
            // destruction.
            this.wobbleAnimator.removeAllUpdateListeners();
            this.wobbleAnimator.removeAllListeners();
            this.wobbleAnimator.cancel();
            this.wobbleAnimator = null;
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onGoHomeEvent(MutedHolder event) {
        // Only a non-null event whose muted flag is true triggers the go-home handling.
        if (event == null || !event.getMuted()) {
            return;
        }
        handleGoHome();
    }

    @Override
    protected void onResume() {
        super.onResume();
        setupEdgeToEdge();
    }

    /**
     * 设置边缘到边缘的视图效果。
     * 该方法通过设置系统栏和使用 EdgeToEdgeUtils 来实现内容的边缘到边缘显示。
     * 首先，根据 immersiveEnabled 变量的值来设置系统栏的样式；
     * 然后，如果 SDK 版本大于等于 API level 30，则尝试使用 EdgeToEdgeUtils 设置全屏标志。
     */
    protected void setupEdgeToEdge() {
        if (this.immersiveEnabled) {
            DeviceUtils.setSystemBarStyle(this);
        }
        // The full-screen and edge-to-edge calls run only on API 30 and above. A failure in either
        // is logged, and the system-bar style set above stays in effect.
        if (Build.VERSION.SDK_INT >=  Build.VERSION_CODES.R) {
            try {
                DeviceUtils.setFullScreenFlags(this);
                EdgeToEdgeUtils.setupEdgeToEdge(this, !this.immersiveEnabled, true);
            } catch (Exception e) {
                GarriVikLog.verbose(TAG, "EdgeToEdgeUtils.setupEdgeToEdge failed, msg: " + e.getMessage());
            }
        }
    }

    /***
     * 向当前活动中添加一个Fragment。
     * @param tag fragment标记。
     * @param fragment 需要添加到活动中的Fragment。
     * @param container 需要添加到的活动中的container的id。
     */
    protected void addFragment(String tag, Fragment fragment, int container) {
        try {
            FragmentManager fragmentManager = getSupportFragmentManager();
            FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
            fragmentTransaction.setReorderingAllowed(true);
            fragmentTransaction.add(container, fragment, tag);
            // Committing with state loss allowed avoids an exception when this is called after
            // state is saved, but such a change may not survive the activity being recreated.
            fragmentTransaction.commitAllowingStateLoss();
        } catch (Exception e) {
            GarriVikLog.errorWithThrowable(TAG, "addFragment", e);
        }
    }

    /**
     * 转换到设置页的活动检查方法。
     * 该方法用于检查是否需要重新跳转到设置页，
     * 并根据相应的条件来进行结束当前活动或启动设置活动。
     */
    public void redirectToSettingIfNeeded() {
        // When the time-manager function is off, this opens the setting activity by class name and
        // finishes the current screen.
        if (!ChildModeUtils.isTimeManagerFunctionOn(this.activityContext)) {
            Intent intent = new Intent();
            intent.setClassName(this.activityContext, "com.vivo.garrivik.local.view.TimeManagerForSettingActivity");
            startActivity(intent);
            finish();
        }
    }

    /**
     * 启动验证密码页面并等待结果。
     *
     * @param pkg       跳转到验证密码时携带的包名
     * @param className 跳转到验证密码时携带的类名
     * @param reqCode   请求码
     */
    public void startVerifyPassword(Bundle bundle, String pkg, String className, int reqCode) {
        Intent intent = new Intent(this, VertifyPasswordActivity.class);
        intent.putExtra("packagename", pkg);
        intent.putExtra("className", className);
        intent.putExtra("need_post", true);
        // Bundle extras are added after the fixed extras, so a bundle key such as packagename
        // overrides the pkg argument.
        if (bundle != null) {
            intent.putExtras(bundle);
        }
        startActivityForResult(intent, reqCode);
    }

    @Override
    public void setContentView(int layoutResID) {
        super.setContentView(layoutResID);
        // Turns off the system-enforced contrast scrim behind the navigation bar each time a
        // layout is set.
        this.getWindow().setNavigationBarContrastEnforced(false);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void setNavigationBar(NavigationBarEvent eventData) {
        handleNavigationBarEvent(eventData);
    }

    public boolean isClickAllowed() {
        long currentClickTime = System.currentTimeMillis();
        // Every call updates lastClickTime, even a rejected one. With clicks at 0, 400 and 800ms,
        // the second and third are both rejected because each comes within 500ms of the call
        // before it. Math.abs keeps a clock that steps backwards from producing a negative gap.
        long intervalTime = Math.abs(currentClickTime - this.lastClickTime);
        boolean bValue = intervalTime > 500;
        this.lastClickTime = currentClickTime;
        return bValue;
    }

    protected void onNavigationBarStyle(int style) {
        // 默认空实现，子类可覆盖
    }

    protected void handleNavigationBarEvent(NavigationBarEvent eventData) {
        // Passes only the style value from the event to the overridable onNavigationBarStyle hook,
        // which does nothing by default.
        onNavigationBarStyle(eventData.getNavigationBar());
    }

    protected void handleGoHome() {
        // Subclasses that must survive a go-home event set finishOnHome to false.
        if (this.finishOnHome) {
            finish();
        }
    }

    /**
     * 根据给定的标签移除Fragment。
     *
     * @param tag Fragment的标签，用于在FragmentManager中查找指定的Fragment。
     */
    protected void removeFragment(String tag) {
        try {
            FragmentManager fragmentManager = getSupportFragmentManager();
            Fragment fragment = fragmentManager.findFragmentByTag(tag);
            if (fragment != null) {
                FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
                fragmentTransaction.setReorderingAllowed(true);
                fragmentTransaction.remove(fragment);
                fragmentTransaction.commitAllowingStateLoss();
            }
        } catch (Exception e) {
            GarriVikLog.errorWithThrowable(TAG, "removeFragment", e);
        }
    }

    /**
     * 动画结束回调接口。
     * 实现该接口的类在 onEnd() 中提供动画结束后的逻辑处理。
     */
    public interface AnimationEndCallback {
        void onEnd();
    }

    /**
     * 应用模糊背景到VBlurLinearLayout。
     * 此方法根据不同版本的RoM和系统对模糊支持的情况，设置相应的背景。
     *
     * @param layout 需要应用模糊背景的VBlurLinearLayout实例。
     */
    public void applyBlurBackground(VBlurLinearLayout layout) {
        // On OS 15 or later, a system that supports blur gets a transparent background so the blur
        // shows through, and one that does not gets the OS 15 white. Older versions get the older
        // white.
        if (DeviceUtils.isOsVersionAtLeast15()) {
            if (BlurUtils.isSystemSupportBlur()) {
                layout.setBackground(ContextCompat.getDrawable(this, com.vivo.garrivik.local.common.R.color.transparent));
            } else {
                layout.setBackground(ContextCompat.getDrawable(this, com.vivo.garrivik.local.common.R.color.torviria_theme_background_color_white_rom15_0));
            }
        } else {
            layout.setBackground(ContextCompat.getDrawable(this, com.vivo.garrivik.local.common.R.color.torviria_theme_background_color_white));
        }
    }

    /**
     * 设置LinearLayout的底部填充。
     * 依据设备是否关闭导航手势来调整底部填充的大小。
     *
     * @param linearLayout 需要设置底部填充的LinearLayout。
     * @param pack 未使用。
     */
    public void applyBottomPadding(LinearLayout linearLayout, int pack) {
        if (linearLayout != null) {
            int paddingBottomPx;
            if (DeviceUtils.isNavigationGestureOff()) {
                paddingBottomPx = getResources().getDimensionPixelSize(R.dimen.common_margin_48);
            } else {
                paddingBottomPx = getResources().getDimensionPixelSize(R.dimen.common_margin_28);
            }
            // Only the bottom padding changes. It is larger when navigation gestures are off, and
            // the start, top and end padding are kept as they were.
            linearLayout.setPaddingRelative(linearLayout.getPaddingStart(), linearLayout.getPaddingTop(), linearLayout.getPaddingEnd(), paddingBottomPx);
        }
    }
}
