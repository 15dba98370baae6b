/*
 * Collects static device, user, display and UI helpers, most of which read system properties,
 * settings or hidden framework methods through reflection and keep the first answer in static
 * fields. Several cached fields are shared between methods: deviceType backs the tablet, foldable
 * and flip checks, deviceId backs both the device id and the stored uuid, and romVersion backs
 * every rom version comparison. breakMode is written only by updateBreakMode, so isBreakMode and
 * cancelBreakMode see the result of the last update. Most reflective calls catch their own
 * failures, log them and return a default such as false, zero, null or an "unknown" string.
 */
package com.vivo.garrivik.local.utils;

import android.app.Activity;
import android.app.ActivityManager;
import android.app.ActivityThread;
import android.app.Dialog;
import android.content.ContentResolver;
import android.content.Context;
import android.content.ContextWrapper;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.content.res.Configuration;
import android.graphics.Color;
import android.graphics.Point;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.net.wifi.WifiManager;
import android.os.BatteryManager;
import android.os.Build;
import android.os.FtBuild;
import android.os.Process;
import android.os.UserManager;
import android.os.Vibrator;
import android.provider.Settings;
import android.text.TextUtils;
import android.util.FtFeature;
import android.view.Display;
import android.view.Surface;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import androidx.appcompat.content.res.AppCompatResources;

import app.compat.NightModeUtils;
import app.compat.PackageManagerHelper;
import app.compat.SystemPropUtils;

import com.torviria.core.utils.VThemeIconUtils;
import com.torviria.widget.vclickdrawable.c_2;
import com.vivo.garrivik.local.CommonAppFeature;
import com.vivo.garrivik.local.bean.ActivityWindowState;
import com.vivo.garrivik.local.common.R;
import com.vivo.identifier.IdentifierManager;

import java.lang.reflect.Field;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;
import java.util.UUID;

/**
 * description: 设备相关公开接口
 **/
public class CommonUtils {

    private static final String TAG = "CommonUtils";

    /**
     * Cached id of the foreground user, where -1 means not read yet. It stays -1 when the hidden
     * getCurrentUser method cannot be found, so each later call retries the lookup.
     */
    private static int currentUserId = -1;
    /**
     * Starts as "unknown". isOverseasRom sets it once to "overseas" or to the other region word,
     * and after that the property is never read again in this process.
     */
    private static String regionType = "unknown";
    /**
     * Device type property shared by isFlipDevice, isFoldableDevice and isPadRom. "none" means not
     * read yet and "--" marks a failed read. Whichever of the three checks runs first fills it for
     * all of them.
     */
    private static String deviceType = "none";
    /**
     * Written only by updateBreakMode and read by isBreakMode and cancelBreakMode, so it holds
     * false until updateBreakMode has run for an activity.
     */
    private static boolean breakMode = false;
    /**
     * Cached rom version, where 0 means unread. A read that throws or returns 0 leaves it at 0, so
     * the next call tries again.
     */
    private static float romVersion = 0;
    /**
     * Cached factory mode property. It is read again on each call while it is null or empty.
     */
    private static String factoryModeValue;
    /**
     * Curvature attribute string, filled on the first getCurvature call and never refreshed.
     */
    private static String curvature;
    /**
     * Reflective handle found once by isTouchVibrateStateOn and reused on every later call.
     */
    private static Method vibrationIntensityMethod;
    /**
     * Boxed so that null can mean the install check has not run yet. Once set, it is not refreshed
     * for the life of the process.
     */
    private static Boolean gameCubeInstalled;
    /**
     * -1说明没有读取, 1说明LRA机型, 其他值说明非LRA机型
     */
    private static int lraSupportState = -1;

    /**
     * Shared by getDeviceId and getDeviceUuid: whichever of them fills it first decides the id
     * that both return for the rest of the process.
     */
    public static String deviceId = "";
    /**
     * Holds "unknown" until getSoftwareVersion reads a non-null property value.
     */
    public static String softwareVersion = "unknown";
    /**
     * Secure settings key under which getDeviceUuid stores and later reads the generated uuid.
     */
    public static String deviceUuidKey = "device_uuid";
    /**
     * Tri-state cache for isCurvedScreen: -1 unread, 1 curved, 0 not curved or the lookup failed.
     */
    private static int curvedScreenState = -1;
    /**
     * Cached user id derived from this process's uid, where -1 means not computed yet.
     */
    private static int processUserId = -1;
    /**
     * Empty until getProductModel fills it. After that any non-empty value, including "unknown",
     * is returned without another read.
     */
    public static String productModel = "";
    /**
     * Read again by getProductVersion while it is empty or "unknown".
     */
    public static String productVersion = "";
    /**
     * Fetched lazily from the application context by isPortraitRotation and kept for reuse.
     */
    private static WindowManager windowManager;


    /**
     * 获取当前连接的Wifi SSID
     */
    public static String getWifiSsid(Context context) {
        // The framework reports a UTF-8 SSID wrapped in double quotes, so the quotes are removed
        // and surrounding whitespace is trimmed.
        WifiManager wifiManager = (WifiManager) context.getSystemService(Context.WIFI_SERVICE);
        return wifiManager.getConnectionInfo().getSSID().replace("\"", "").trim();
    }

    /**
     * 是否是中文系统
     */
    public static boolean isChineseLanguage(Context context) {
        // Only the language code is tested, so any region of Chinese counts, for example both
        // zh-CN and zh-TW return true.
        if (context.getResources().getConfiguration().locale.getLanguage()
                .endsWith("zh")) {
            return true;
        }
        return false;
    }

    /**
     * 获取进程用户id
     *
     * @return processUserId
     */
    public static int getProcessUserId() {
        // The user is encoded in the uid as uid / 100000. For example, uid 10123 gives user 0 and
        // uid 1010123 gives user 10. The value is cached because a process's uid does not change.
        if (processUserId < 0) {
            processUserId = Process.myUid() / 100000;
        }
        return processUserId;
    }

    /**
     * 是否是中国区ROM
     */
    public static boolean isChinaLocale(Context context) {

        Locale locale = context.getResources().getConfiguration().locale;

        String language = locale.getLanguage();

        String country = locale.getCountry();

        // Both parts must match: zh with CN gives true, while zh with TW or en with CN gives
        // false. The country comparison ignores case.
        if (language.endsWith("zh") && country.equalsIgnoreCase("CN")) {
            return true;
        }
        return false;
    }

    /**
     * 获取手机型号
     */
    public static String getPhoneModelName() {
        // The internet-name property is tried first. When it is empty or "unknown", the
        // market-name property is tried, and Build.MODEL is the last resort.
        String model = getSystemProperty("ro.vivo.internet.name", "unknown");
        if (TextUtils.isEmpty(model) || "unknown".equals(model)) {
            model = getSystemProperty("ro.vivo.market.name", "unknown");
            // A usable market name gets the brand prefix only when it does not already contain the
            // brand word, compared in lower case.
            if (!"unknown".equals(model) && !TextUtils.isEmpty(model)) {
                if (!model.toLowerCase().contains("vivo")) {
                    model = "vivo " + model;
                }
            } else {
                // Neither property had a usable value, so the plain Build.MODEL is returned
                // without any prefix.
                model = Build.MODEL;
            }
        } else {
            String mkVivo = model.toLowerCase();
            // An internet name that already contains any of the three checked words, compared in
            // lower case, is kept as is. Any other internet name gets the brand prefix.
            if (!mkVivo.contains("iqoo") && !mkVivo.contains("nex") && !mkVivo.contains("vivo")) {
                model = "vivo " + model;
            }
        }
        return model;
    }

    /**
     * 通知系统当前breakMode的activity已销毁
     */
    public static void callOnBreakActivityDestroy(Activity activity) {
        try {
            // Reflects the activity splitter class, gets or creates its instance for this activity
            // with true as the second argument, then tells that instance the break-mode activity
            // is gone. Any failure is only logged.
            Class<?> activitySplitterClass = Class.forName("android.app.VivoActivitySplitterImpl");
            Method onBreakActivityDestroyMethod = activitySplitterClass.getDeclaredMethod("onBreakActivityDestroy");
            Method getOrCreateInstanceMethod = activitySplitterClass.getMethod("getOrCreateInstance", Activity.class, boolean.class);
            Object instance = getOrCreateInstanceMethod.invoke(null, activity, true);
            // The destroy method is found with getDeclaredMethod and may not be public, so access
            // is opened before invoking it on the instance.
            onBreakActivityDestroyMethod.setAccessible(true);
            onBreakActivityDestroyMethod.invoke(instance);
        } catch (Exception e) {
            GarriVikLog.errorWithThrowable(TAG, "onBreakActivityDestroy error", e);
        }
    }

    /**
     * vpush
     *
     */
    public static String getVpushName() {
        return "vpush";
    }

    /**
     * pxToDp
     */
    public static int pxToDp(Context context, int pxValue) {
        float density = context.getResources().getDisplayMetrics().density;
        // Adding 0.5 before truncation rounds to the nearest dp. For example, 31 px at density
        // 2.75 gives 11.27 + 0.5 = 11.77, which becomes 11.
        return (int) (pxValue / density + 0.5f);
    }

    /**
     * 按钮点击效果
     */
    public static Drawable getClickDrawable(int style) {
        // On rom 15 and above, builds a c_2 drawable from the application context with arguments 4
        // and true, then passes it the style through V and a corner radius through Q. Older roms
        // use the list_item_selector resource instead.
        if (isOsVersionAtLeast15()) {
            Context context = CommonAppFeature.getInstance().getApplicationContext();
            Drawable drawable = new c_2(context, 4, true);
            ((c_2) drawable).V(style);
            // The corner radius comes from getFilletByStyle with arguments 100 and true. The
            // caller's style value only reaches V.
            int cornerRadius = VThemeIconUtils.getFilletByStyle(context, 100, true);
            ((c_2) drawable).Q(cornerRadius);
            return drawable;
        }
        return AppCompatResources.getDrawable(CommonAppFeature.getInstance(), R.drawable.list_item_selector);

    }

    /**
     * 移除冷启动截图数据
     */
    public static void removeColdStartCapture() {
        // Fetches the activity manager service object through the static getService method, then
        // asks it to drop this package's cold start capture. Only the three listed reflective
        // exceptions are caught, and a null service skips the call.
        ActivityManager activityManager = (ActivityManager) CommonAppFeature.getInstance()
                .getSystemService(Context.ACTIVITY_SERVICE);
        Class activityManagerClass = activityManager.getClass();
        try {
            Object invokeResult = ReflectUtils.invokeStaticMethod(activityManagerClass, "getService", null, null);
            GarriVikLog.verbose(TAG, "captureActivityTabForColdStart, mIActivityManager="
                    + invokeResult);
            if (invokeResult != null) {
                ReflectUtils.invokeMethod(invokeResult, "removeCaptureDataForColdStart", new Class[]{String.class}, AppUtils.selfPackage);
            }
        } catch (NoSuchMethodException | IllegalAccessException | InvocationTargetException e) {
            GarriVikLog.error(TAG, " removeCaptureDataForColdStart = "
                    + e.getMessage());
        }
    }

    /**
     * m:机主用户 c:其他用户
     */
    public static String getPrefixedDeviceId(Context context) {
        // The owner user (process user 0) gets "m" and any other user gets "c". For example, user
        // 10 with id abc yields "cabc".
        String prefix = isOwnerUser() ? "m" : "c";
        return prefix + getDeviceId(context);
    }

    /**
     * reset current user id in particular scene
     */
    public static void resetCurrentUserId() {
        // Clears the cache and reads the user again at once, so the next getCurrentUserId call
        // returns a fresh value.
        currentUserId = -1;
        getCurrentUserId();
    }

    /**
     * 获取状态栏高度
     */
    public static int getStatusBarHeight(Context context) {
        // Returns -1 when the platform has no status_bar_height dimension resource, and the height
        // in pixels otherwise.
        int statusBarHeight = -1;
        // 获取status_bar_height资源的ID
        int resourceId = context.getResources().getIdentifier("status_bar_height", "dimen", "android");
        if (resourceId > 0) {
            //根据资源ID获取响应的尺寸值
            statusBarHeight = context.getResources().getDimensionPixelSize(resourceId);
        }
        return statusBarHeight;
    }

    /**
     * 一级按键点击背景
     */
    public static void setPrimaryBackground(View view) {
        if (view == null) {
            return;
        }
        // Night mode is reset on the view before the background is applied. A null drawable leaves
        // the existing background unchanged.
        NightModeUtils.resetNightMode(view);
        Drawable drawable = getPrimaryClickDrawable();
        if (drawable != null) {
            view.setBackground(drawable);
        }
    }

    /**
     * 获取软件版本
     */
    public static String getSoftwareVersion() {
        // The property is re-read on each call while the cached value is still "unknown". A null
        // result keeps "unknown".
        if (TextUtils.equals(softwareVersion, "unknown")) {
            String stringValue = SystemPropUtils.getString("ro.build.software.version");
            if (stringValue != null) {
                softwareVersion = stringValue;
            }
        }
        return softwareVersion;
    }

    /**
     * 三级按键点击背景
     */
    public static void setTertiaryBackground(View view) {
        if (view == null) {
            return;
        }
        // Same order as the primary variant: reset night mode, then apply the style 3 drawable
        // only when one exists.
        NightModeUtils.resetNightMode(view);
        Drawable drawable = getTertiaryClickDrawable();
        if (drawable != null) {
            view.setBackground(drawable);
        }
    }

    public static String getSystemProperty(String propName, String defaultValue) {
        // Calls the hidden SystemProperties.get through reflection. A null or empty value and any
        // Throwable, including a missing class, all leave defaultValue as the result.
        String propertyValue = defaultValue;
        try {
            Class<?> cls = Class.forName("android.os.SystemProperties");
            Method getMethod = cls.getMethod("get", String.class);
            String value = (String) getMethod.invoke(null, propName);
            if (value != null && value.length() != 0) {
                propertyValue = value;
            }
        } catch (Throwable e) {
            GarriVikLog.error("CommonUtils", e.toString());
        }
        return propertyValue;
    }

    /**
     * 禁用动态加粗
     */
    public static void disableFloatLayout(TextView view) {
        // The dynamic-weight switch is only touched on rom 14 and above. Older roms return without
        // any reflection.
        if (!isRom14OrAbove()) {
            return;
        }
        try {
            // Looks up the declared TextView method and passes false. A missing method or a
            // failing call is logged and the text view stays as it was.
            Method setFloatValue = TextView.class.getDeclaredMethod("setEnableFLayout", boolean.class);
            setFloatValue.invoke(view, false);
        } catch (Exception e) {
            GarriVikLog.error(TAG, "Exception " + e);
        }
    }

    /**
     * 获取产品版本号, 如果产品版本号为unknown，返回ro.build.version.bbk
     *
     * @return str
     */
    public static String getProductVersion() {
        // The value is re-read on each call while it is empty or "unknown", falling through up to
        // three properties in order until one is not "unknown".
        if (TextUtils.isEmpty(productVersion) || productVersion.equals("unknown")) {
            productVersion = getSystemProperty("ro.vivo.product.version", "unknown");
            if ("unknown".equals(productVersion)) {
                productVersion = getSystemProperty("ro.build.version.bbk", "unknown");
            }
            // Reached only when both earlier properties gave "unknown". The software version
            // property is the last fallback, and "unknown" is kept if it is also missing.
            if ("unknown".equals(productVersion)) {
                productVersion = getSystemProperty("ro.build.software.version", "unknown");
            }
        }
        return productVersion;
    }

    /**
     * 设置View 的左右margin
     */
    public static void setHorizontalMargin(View view, int margin) {
        // The view must already have layout params of type MarginLayoutParams. Any other type
        // fails the cast, and null params fail on the setters.
        ViewGroup.MarginLayoutParams lp = (ViewGroup.MarginLayoutParams) view.getLayoutParams();
        lp.setMarginStart(margin);
        lp.setMarginEnd(margin);
        // Setting the params back on the view makes it request a new layout, so the new margins
        // take effect.
        view.setLayoutParams(lp);
    }

    /**
     * 二级按键点击背景
     */
    public static Drawable getSecondaryClickDrawable() {
        // Style 2 is passed through to getClickDrawable. The primary and tertiary helpers use 1
        // and 3.
        return getClickDrawable(2);
    }

    /**
     * set full screen flags
     */
    public static void setFullScreenFlags(Activity activity) {
        // Lets the window extend past the screen decorations and draw behind the system bars, so
        // the content fills the full display.
        activity.getWindow().setFlags(WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS,
                WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS);
        activity.getWindow().addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
    }

    /**
     * 触控震动状态是否开启
     */
    private static boolean isTouchVibrateStateOn() {
        Context context = CommonAppFeature.getInstance();
        final ContentResolver contentResolver = context.getContentResolver();
        // When the global haptic setting is 0 or absent, the answer is false without looking at
        // the intensity.
        boolean hapticFeedbackOn = Settings.System.getInt(contentResolver, "haptic_feedback_enabled", 0) != 0;
        if (!hapticFeedbackOn) {
            return false;
        }

        Vibrator vibrator = context.getSystemService(Vibrator.class);
        if (vibrator == null) {
            return false;
        }

        try {
            //获取默认的震动强度
            if (vibrationIntensityMethod == null) {
                // The default-intensity method is found on the vibrator's runtime class once and
                // kept in a static field for later calls.
                vibrationIntensityMethod = vibrator.getClass().getMethod("getDefaultVibrationIntensity",
                        int.class);
                vibrationIntensityMethod.setAccessible(true);
            }
            // The argument 18 is passed as given. The returned default is then used as the
            // fallback for the intensity setting below.
            int defaultIntensity = (int) vibrationIntensityMethod.invoke(vibrator, 18);
            // The setting key depends on isLraSupported. When the setting is absent the default
            // intensity is used, so the result is false only if the chosen intensity is 0.
            final int currentIntensity = Settings.System.getInt(context.getContentResolver(),
                    getHapticIntensityKey(), defaultIntensity);
            GarriVikLog.verbose(TAG, "isTouchVibrateStateOn intensity: " + currentIntensity);
            return currentIntensity != 0;
        } catch (Exception e) {
            GarriVikLog.error(TAG, "isTouchVibrateStateOn exception: " + e.getMessage());
            // Any reflective or settings failure counts as vibration off.
            return false;
        }
    }

    /**
     * 设置系统导航及状态栏样式
     */
    public static void setSystemBarStyle(Activity activity) {
        // Forces the window out of full screen and out of translucent status. The
        // draw-system-bar-backgrounds flag must be set for the bar colours set below to take
        // effect.
        activity.getWindow().addFlags(WindowManager.LayoutParams.FLAG_FORCE_NOT_FULLSCREEN);
        activity.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
        activity.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        activity.getWindow().addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
        ViewGroup contentView = (ViewGroup) activity.getWindow().getDecorView();
        // Lays content out behind the status bar while keeping insets stable.
        int sytemUIVisibility = View.SYSTEM_UI_FLAG_LAYOUT_STABLE | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN;
        // In light mode the light-bar flags make the status and navigation icons dark. In night
        // mode they are left off, so the icons stay light.
        if (!isNightMode(activity.getApplicationContext())) {
            // 浅色模式下使用深色状态栏和导航栏图标
            sytemUIVisibility = sytemUIVisibility | View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR
                    | View.SYSTEM_UI_FLAG_LIGHT_NAVIGATION_BAR;
        }
        // The status bar is made transparent so the content drawn behind it shows through.
        activity.getWindow().setStatusBarColor(Color.TRANSPARENT);
        // Rom 15 and above use a separate background colour resource for the navigation bar.
        if (CommonUtils.isOsVersionAtLeast15()) {
            activity.getWindow().setNavigationBarColor(activity.getResources().getColor(R.color.torviria_theme_background_color_white_rom15_0));
        } else {
            activity.getWindow().setNavigationBarColor(activity.getResources().getColor(R.color.torviria_theme_background_color_white));
        }

        // The combined visibility flags are applied to the decor view after the colours are set.
        contentView.setSystemUiVisibility(sytemUIVisibility);


    }

    /**
     * generate a random uuid
     */
    public static String generateUuid() {
        // A random version 4 UUID with its dashes removed, giving 32 hexadecimal characters.
        // getDeviceUuid keeps the dashes instead.
        return UUID.randomUUID().toString().replace("-", "");
    }

    /**
     * 二级按键点击背景
     */
    public static void setSecondaryBackground(View view) {
        if (view == null) {
            return;
        }
        NightModeUtils.resetNightMode(view);
        Drawable drawable = getSecondaryClickDrawable();
        if (drawable != null) {
            view.setBackground(drawable);
        }
    }

    /**
     * 判断用户是否已满18岁
     */
    public static Boolean isAdultUser(Context context) {
        // Read from the "TimeManagerValues" preferences under "isUser18", defaulting to "0" when
        // nothing has been stored.
        String age = SharedPreferencesUtils.getString2(context, "isUser18", "0", "TimeManagerValues");
        GarriVikLog.verbose(TAG, "getUserAge" + age);
        try {
            // The stored string is parsed as an age: "20" gives true, "17" gives false, and a
            // non-numeric string fails to parse and gives false.
            int userAge = Integer.parseInt(age);
            if (userAge >= 18) {
                return true;
            }
        } catch (Exception e) {
            GarriVikLog.error(TAG, "getUserAge error:" + e);
        }
        return false;
    }

    /**
     * 保存用户是否已满18岁
     */
    public static void setUserAge(Context context, String isUser18) {
        GarriVikLog.verbose(TAG, "setUserAge" + isUser18);
        // The string is stored exactly as given, without checks. isAdultUser later reads it as a
        // number.
        SharedPreferencesUtils.putString2(context, "isUser18", isUser18, "TimeManagerValues");
    }

    /**
     * 列表整行背景
     */
    public static Drawable getListBackgroundDrawable() {
        if (isOsVersionAtLeast15()) {
            // On rom 15 and above, a c_2 drawable built with arguments 4 and true is returned,
            // without the V and Q calls made in getClickDrawable.
            Context context = CommonAppFeature.getInstance().getApplicationContext();
            return new c_2(context, 4, true);
        }

        // Older roms look the selector up by name in another package's drawable resources. An id
        // of 0 means the resource is absent, so null is returned.
        int rid = CommonAppFeature.getInstance().getResources().getIdentifier("vigour_list_background_selector_light",
                "drawable", "vivo");
        if (rid > 0) {
            return AppCompatResources.getDrawable(CommonAppFeature.getInstance(), rid);
        }
        return null;
    }

    /**
     * 列表项设置背景
     */
    public static void setListBackground(View view) {
        if (view == null) {
            return;
        }
        // Same order as the button helpers: reset night mode first, then set the background only
        // when a drawable was found.
        NightModeUtils.resetNightMode(view);
        Drawable drawable = getListBackgroundDrawable();
        if (drawable != null) {
            view.setBackground(drawable);
        }
    }

    /**
     * 获取应用版本号
     */
    public static int getVersionCode(Context context, String packageName) {
        PackageInfo packageInfo;
        int versionCode = 0;
        try {
            // Returns 0 for a package that is not installed, because the lookup exception is
            // caught and logged.
            packageInfo = context.getPackageManager().getPackageInfo(packageName, 0);
            versionCode = packageInfo.versionCode;
        } catch (Exception e) {
            GarriVikLog.error(TAG, "getVersionCodeFromPackageName error:" + e.toString());
        }
        return versionCode;
    }

    /**
     * 反射Dialog的setWindowSlide方法
     */
    public static void setWindowSlide(Dialog dialog, boolean close) {
        if (dialog == null) {
            return;
        }
        Class splitModeClazz = dialog.getClass();
        Method setWindowSlide = null;
        boolean flag = false;
        try {
            // getMethod finds only public methods, searching the dialog's runtime class and its
            // superclasses. A dialog type without the method just logs and returns.
            setWindowSlide = splitModeClazz.getMethod("setWindowSlide", new Class[]{boolean.class});
            flag = true;
        } catch (Exception e1) {
            GarriVikLog.error(TAG, " " + e1.getMessage() + " " + e1.getCause());

        }
        // The flag is set only when the lookup succeeded, so the invoke runs only with a found
        // method.
        if (flag && setWindowSlide != null) {
            try {
                setWindowSlide.invoke(dialog, close);
            } catch (Exception e2) {
                GarriVikLog.error(TAG, " " + e2.getMessage() + " " + e2.getCause());
            }
        }
    }

    /**
     * 硬件底部小白条模式
     */
    public static void setFoldTaskBarMode(Activity activity) {
        if (activity == null) {
            return;
        }
        WindowManager.LayoutParams attr = activity.getWindow().getAttributes();
        try {
            // The field is looked up as a public field of LayoutParams. Setting it to 1 has no
            // effect until the attributes are written back with setAttributes.
            Field filed = WindowManager.LayoutParams.class.getField("foldTaskBarMode");
            filed.setAccessible(true);
            filed.set(attr, 1);
            activity.getWindow().setAttributes(attr);
        } catch (Exception e) {
            GarriVikLog.error(TAG, "Exception: " + e.getMessage());
        }
    }

    public static void openUri(Context context, Uri uri) {
        // No intent flags are added and no handler check is made. If no app handles the uri,
        // startActivity throws ActivityNotFoundException to the caller.
        context.startActivity(new Intent(Intent.ACTION_VIEW, uri));
    }

    /**
     * 是否处于游戏模式
     */
    public static boolean isInGameMode(Context context) {
        boolean isInGameMode = false;
        if (context != null) {
            // The install check runs once per process. A later install or uninstall of the game
            // package is not seen until the process restarts.
            if (gameCubeInstalled == null) {
                gameCubeInstalled = isPackageInstalled(context, "com.vivo.gamecube");
            }

            // Game mode counts only when the package is installed and the system setting equals 1.
            // A null context skips both checks and gives false.
            if (gameCubeInstalled && Settings.System.getInt(context.getContentResolver(),
                    "is_game_mode", 0) == 1) {
                isInGameMode = true;
            }
        }

        GarriVikLog.verbose(TAG, "inGameMode:" + isInGameMode);
        return isInGameMode;
    }

    public static void updateBreakMode(Activity activity) {
        // Break mode can only be true on a tablet rom or a foldable inner screen. Every other
        // device sets it to false directly.
        if (isPadRom() || isNexInnerScreen()) {
            try {
                // From Android 13 (Tiramisu) the window extensions split controller decides: an
                // embedded activity counts as break mode.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
                    Class<?> splitControllerClass = Class.forName("androidx.window.extensions.embedding.SplitController");
                    Method getInstance = splitControllerClass.getDeclaredMethod("getInstance");
                    Method isActivityEmbeddedM = splitControllerClass.getDeclaredMethod("isActivityEmbedded", Activity.class);
                    Object splitController = getInstance.invoke(null);
                    breakMode = (boolean) isActivityEmbeddedM.invoke(splitController, activity);
                } else if (canBeBreak(activity)) {
                    Class<?> activitySplitterClass = Class.forName("android.app.VivoActivitySplitterImpl");
                    Method isBreakMode = activitySplitterClass.getMethod("isBreakMode");
                    Method getOrCreateInstance = activitySplitterClass.getMethod("getOrCreateInstance", Activity.class, boolean.class);
                    Object instance = getOrCreateInstance.invoke(null, activity, true);
                    breakMode = (boolean) isBreakMode.invoke(instance);
                } else {
                    breakMode = false;
                }
            } catch (Exception e) {
                GarriVikLog.errorWithThrowable(TAG, "isBreakMode error", e);
            }
        } else {
            breakMode = false;
        }
        GarriVikLog.logInfo(TAG, "isBreakMode: " + breakMode);
    }

    /**
     * 反射获取对象
     *
     * @return (T) clazz.getMethod(Method).invoke(Object)
     */
    @SuppressWarnings("unchecked")
    private static <T> T invokeNoArgMethod(Object targetObject, String classname, String methodName) {
        // Finds a public no-argument method by class name and invokes it on the target. Any
        // failure, including a missing class or method, yields null, which callers treat as
        // absent.
        Method method = null;
        T result = null;
        try {
            Class<?> clazz = Class.forName(classname);
            method = clazz.getMethod(methodName);
            if (method != null) {
                method.setAccessible(true);
                result = (T) method.invoke(targetObject);
            }
        } catch (Exception e) {
            e.getMessage();
        }
        return result;
    }

    public static boolean supportsMinorsMode(Context context, String pkgName) {
        if (context == null) {
            return false;
        }
        PackageManager pm = context.getPackageManager();
        try {
            // Reads the manifest meta-data of the named package. A missing package or missing
            // meta-data gives false.
            final ApplicationInfo info = pm.getApplicationInfo(pkgName, PackageManager.GET_META_DATA);
            if (info != null && info.metaData != null) {
                // Only the integer 1 means supported. An absent key reads as 0.
                int supportMinorsMode = info.metaData.getInt("support_minors_mode", 0);
                return supportMinorsMode == 1;
            }
        } catch (Exception e) {
            GarriVikLog.error(TAG, "isAppSupportMinorsMode" + pkgName + " Exception " + e);
        }

        return false;
    }

    public static boolean isBreakMode() {
        // Returns the value cached by the last updateBreakMode call, without any new query.
        return breakMode;
    }

    public static boolean isOsVersionAtLeast15() {
        return isRom15OrAbove();
    }

    /**
     * 判断是否是儿童空间
     *
     * @param context
     */
    public static Boolean isChildSpace(Context context) {
        // Fetches this user's UserInfo through the hidden getUserInfo method and asks it whether
        // it is a child user. Any reflective failure, or a null result, ends in the catch and
        // gives false.
        try {
            UserManager manager = (UserManager) context.getSystemService(Context.USER_SERVICE);
            Class userManagerClazz = Class.forName("android.os.UserManager");
            Method mGetUserInfo = userManagerClazz.getDeclaredMethod("getUserInfo", int.class);
            Object userInfo = mGetUserInfo.invoke(manager, UserUtils.myUserId());
            Class userInfoClass = Class.forName("android.content.pm.UserInfo");
            Method isChild = userInfoClass.getDeclaredMethod("isChild");
            Boolean invoke = (Boolean) isChild.invoke(userInfo);
            GarriVikLog.verbose(TAG, "isChildSpace: " + invoke.booleanValue());
            return invoke;
        } catch (Exception e) {
            GarriVikLog.error(TAG, "isChildSpace Exception");
            return false;
        }
    }

    public static boolean isNeedTrimming() {
        // Computed up front so that it can serve as the fallback when the curvature string is not
        // a number.
        boolean isCurvedScreen = isCurvedScreen();
        try {
            int curvature = Integer.parseInt(getCurvature());
            GarriVikLog.logInfo(TAG, "isNeedTrimming: " + curvature);
            // A curvature above 80 needs trimming: "120" gives true and "60" gives false. The
            // default "-1" gives false.
            return curvature > 80;
        } catch (Exception e) {
            GarriVikLog.errorWithThrowable(TAG, "isNeedTrimming: ", e);
            // An unparsable curvature string falls back to whether the hardware reports a curved
            // screen at all.
            return isCurvedScreen;
        }
    }

    public static boolean isCurvedScreen() {
        // The feature query runs only once. A reflective failure is cached as 0, so it counts as
        // not curved for the rest of the process.
        if (CommonUtils.curvedScreenState == -1) {
            boolean value = false;
            try {
                Class FTFeatureClazz = Class.forName("android.util.FtFeature");
                Method method = FTFeatureClazz.getMethod("isFeatureSupport", String.class);
                // The static isFeatureSupport method is invoked through reflection with the
                // curved-screen feature name.
                value = (Boolean) method.invoke(FTFeatureClazz, "vivo.hardware.curvedscreen");
            } catch (Exception e) {
                GarriVikLog.error(TAG, "Exception: " + e.getMessage());
            }

            CommonUtils.curvedScreenState = value ? 1 : 0;
        }
        return CommonUtils.curvedScreenState == 1;
    }

    /**
     * whether night mode
     */
    public static Boolean isNightMode(Context context) {
        // Masks the night bits out of uiMode, so other mode bits such as the UI type do not affect
        // the result.
        return (context.getResources().getConfiguration().uiMode & Configuration.UI_MODE_NIGHT_MASK) == Configuration.UI_MODE_NIGHT_YES;
    }

    /**
     * 反射调用View的 setNightMode()
     */
    public static void setNightMode(View view) {
        try {
            Class viewClass = Class.forName("android.view.View");
            Method setNightModeMethod = viewClass.getMethod("setNightMode", int.class);
            // Calls the hidden View.setNightMode with 0 on this view. Only the four listed
            // reflective exceptions are caught, and each is logged at verbose level.
            setNightModeMethod.invoke(view, 0);
        } catch (ClassNotFoundException e1) {
            GarriVikLog.verbose(TAG, "ClassNotFoundException $e1");
        } catch (NoSuchMethodException e2) {
            GarriVikLog.verbose(TAG, "NoSuchMethodException $e2");
        } catch (IllegalAccessException e3) {
            GarriVikLog.verbose(TAG, "IllegalAccessException $e3");
        } catch (InvocationTargetException e4) {
            GarriVikLog.verbose(TAG, "InvocationTargetException $e4");
        }
    }

    /**
     * 是否是工厂模式
     */
    public static boolean isFactoryMode() {
        // The property is re-read on each call while the cached value is empty. Factory mode is on
        // only for the exact value "yes".
        if (TextUtils.isEmpty(factoryModeValue)) {
            try {
                String value = SystemPropUtils.getString("persist.sys.factory.mode");
                factoryModeValue = value;
            } catch (Exception e) {
                GarriVikLog.error(TAG, "Exception: " + e.getMessage());
            }
        }
        return "yes".equals(factoryModeValue);
    }

    public static boolean canBeBreak(Activity activity) {
        boolean canBeBreak = false;
        try {
            // Looks up the hidden Activity method and opens its access. A missing method or a
            // failing call is logged and gives false.
            Method method = Class.forName("android.app.Activity").getDeclaredMethod("canBeBreak");
            method.setAccessible(true);
            canBeBreak = (boolean) method.invoke(activity);
        } catch (Exception e) {
            GarriVikLog.errorWithThrowable(TAG, "canBeBreak error", e);
        }
        GarriVikLog.logInfo(TAG, "canBeBreak:" + canBeBreak);
        return canBeBreak;
    }

    /**
     * 是否是翻盖折叠设备
     */
    public static boolean isFlipDevice() {
        // Once deviceType is cached, the answer comes from it without reading the property again.
        if (!TextUtils.equals("none", deviceType)) {
            return "flip".equals(deviceType);
        }

        try {
            // Reads the shared property, so later tablet and foldable checks reuse this value. A
            // failed read is stored as "--" and counts as none of the three types.
            deviceType = SystemPropUtils.getString("ro.vivo.device.type");
            GarriVikLog.logInfo(TAG, "flip deviceType: " + deviceType);
        } catch (Exception e) {
            GarriVikLog.error(TAG, "Exception: " + e.getMessage());
            deviceType = "--";
        }
        return "flip".equals(deviceType);
    }

    /**
     * 取消分屏
     */
    public static void cancelBreakMode(Activity activity, Intent intent) {
        // Depends on updateBreakMode having set breakMode earlier. Nothing happens when it is
        // false or the activity cannot be split.
        if (isBreakMode()) {
            try {
                if (canBeBreak(activity)) {
                    Class<?> activitySplitterClass = Class.forName("android.app.VivoActivitySplitterImpl");
                    Method getOrCreateInstance = activitySplitterClass.getMethod("getOrCreateInstance", Activity.class, boolean.class);
                    Object instance = getOrCreateInstance.invoke(null, activity, true);
                    // The intent is handed to the splitter's cancelBreak method on the instance
                    // for this activity.
                    Method cancelBreak = activitySplitterClass.getMethod("cancelBreak", Intent.class);
                    cancelBreak.invoke(instance, intent);
                }
            } catch (Exception e) {
                GarriVikLog.errorWithThrowable(TAG, "cancelBreakMode error", e);
            }
        }
    }

    /**
     * 是否是折叠屏设备
     */
    public static boolean isFoldableDevice() {
        if (!TextUtils.equals("none", deviceType)) {
            return "foldable".equals(deviceType);
        }
        try {
            // Shares the deviceType cache with the flip and tablet checks. Whichever runs first
            // sets it for all three.
            deviceType = SystemPropUtils.getString("ro.vivo.device.type");
            GarriVikLog.logInfo(TAG, "isFoldableRom deviceType: " + deviceType);
        } catch (Exception e) {
            GarriVikLog.error(TAG, "Exception: " + e.getMessage());
            deviceType = "--";
        }
        return "foldable".equals(deviceType);
    }

    public static void captureActivityTabForColdStart(String activity, int type) {
        // Gets the activity manager service the same way as removeColdStartCapture, then makes two
        // hidden calls with this package, the activity name and the type.
        ActivityManager activityManager = (ActivityManager) CommonAppFeature.getInstance()
                .getSystemService(Context.ACTIVITY_SERVICE);
        Class activityManagerClass = activityManager.getClass();
        try {
            Object invokeResult = ReflectUtils.invokeStaticMethod(activityManagerClass, "getService", null, null);
            GarriVikLog.verbose(TAG, "captureActivityTabForColdStart, mIActivityManager=" + invokeResult);
            if (invokeResult != null) {
                // The capture call runs first, then the current tab is recorded with the same
                // arguments. If the first call throws, the second is skipped.
                ReflectUtils.invokeMethod(invokeResult, "captureActivityTabForColdStart", new Class[]{String.class, String.class, int.class}, AppUtils.selfPackage, activity, type);
                ReflectUtils.invokeMethod(invokeResult, "setColdStartCurrentTab", new Class[]{String.class, String.class, int.class}, AppUtils.selfPackage, activity, type);
            }
        } catch (NoSuchMethodException | IllegalAccessException | InvocationTargetException e) {
            GarriVikLog.error(TAG, " captureActivityTabForColdStart = "
                    + e.getMessage());
        }
    }

    /**
     * 自由窗口是否开启且焦点应用为本应用
     */
    public static boolean isDefaultSpecialUser() {
        // True only when freeform windows are on and the focused freeform package is this app's
        // own package.
        return AppUtils.isFreeFormWindowOn() && AppUtils.getFreeFormFocusPkg().equals(AppUtils.selfPackage);
    }


    /**
     * 设置冷启动时TimeManagerActivity的当前Tab, prepage为true时传1, 否则传0
     */
    public static void setColdStartCurrentTab(boolean prepage) {
        ActivityManager activityManager = (ActivityManager) CommonAppFeature.getInstance()
                .getSystemService(Context.ACTIVITY_SERVICE);
        Class activityManagerClass = activityManager.getClass();
        try {
            Object invokeResult = ReflectUtils.invokeStaticMethod(activityManagerClass, "getService", null, null);
            GarriVikLog.verbose(TAG, "captureActivityTabForColdStart, mIActivityManager=" + invokeResult);
            if (invokeResult != null) {
                // A fixed activity class name is sent with tab 1 when prepage is true and 0
                // otherwise.
                ReflectUtils.invokeMethod(invokeResult, "setColdStartCurrentTab", new Class[]{String.class, String.class, int.class}, AppUtils.selfPackage, "com.vivo.garrivik.local.view.TimeManagerActivity", prepage ? 1 : 0);

            }
        } catch (NoSuchMethodException | IllegalAccessException | InvocationTargetException e) {
            GarriVikLog.error(TAG, " captureActivityForColdStart = "
                    + e.getMessage());
        }
    }

    /**
     * 是否开启了儿童模式
     */
    public static boolean isChildrenModeEnabled(Context context) {
        String childrenModeEnable = "vivo_children_mode_enable";
        // The secure setting takes priority. Only when it is empty is the system table consulted.
        String childrenModeEnableValue = Settings.Secure.getString(context.getContentResolver(), childrenModeEnable);
        if (TextUtils.isEmpty(childrenModeEnableValue)) {
            childrenModeEnableValue = Settings.System.getString(context.getContentResolver(), childrenModeEnable);
            // Only the exact string "true" counts. Empty, missing or any other value gives false.
            return !TextUtils.isEmpty(childrenModeEnableValue) && childrenModeEnableValue.equals("true");
        }
        return childrenModeEnableValue.equals("true");
    }

    /**
     * dpToPx
     */
    public static int dpToPx(Context context, float dpValue) {
        float density = context.getResources().getDisplayMetrics().density;
        // Rounds to the nearest pixel. For example, 16 dp at density 2.75 gives 44 + 0.5 = 44.5,
        // which truncates to 44.
        return (int) (dpValue * density + 0.5f);
    }

    public static boolean isOnSecondaryDisplay(Context context) {
        if (context == null) {
            return false;
        }
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            // Only from Android 13 is display id 1 treated as the secondary display. Earlier
            // versions and a null context give false.
            return context.getDisplay().getDisplayId() == 1;
        }
        return false;
    }

    /**
     * 关闭正在显示的对话框
     */
    public static void dismissDialog(Dialog dialog) {
        // Skips dialogs that are already hidden or null, so the method can be called more than
        // once.
        if (dialog != null && dialog.isShowing()) {
            dialog.dismiss();
        }
    }

    /**
     * 当前页面是否在 MultiWindowMode
     */
    public static Boolean isInMultiWindowMode(Context context) {
        // A context that does not lead to an Activity counts as not in multi-window mode.
        Activity activity = getActivity(context);
        if (activity == null) {
            return false;
        }
        return activity.isInMultiWindowMode();
    }

    /**
     * Context转Activity
     *
     * @param context Context
     * @return Activity
     */
    public static Activity getActivity(Context context) {
        if (context instanceof Activity) {
            return (Activity) context;
        }
        // Unwraps each ContextWrapper layer in turn. The loop ends with null at a null base
        // context or at a context that is neither an Activity nor a wrapper.
        while (context instanceof ContextWrapper) {
            context = ((ContextWrapper) context).getBaseContext();
            if (context == null) {
                return null;
            }
            if (context instanceof Activity) {
                return (Activity) context;
            }
        }
        return null;
    }

    /**
     * 是否安装了指定包名的app
     *
     * @param context     context
     * @param packageName 包名
     */
    private static boolean isPackageInstalled(Context context, String packageName) {
        PackageInfo packageInfo;
        try {
            // Only NameNotFoundException is treated as not installed. Flags 0 keep the lookup
            // minimal.
            packageInfo = context.getPackageManager().getPackageInfo(packageName, 0);
        } catch (PackageManager.NameNotFoundException e) {
            packageInfo = null;
            GarriVikLog.logInfo(TAG, "can not getPackageInfo: " + packageName);
        }

        return packageInfo != null;
    }

    /**
     * 获取当前Activity的窗口状态
     *
     * @return ActivityWindowState.*
     */
    public static ActivityWindowState getActivityWindowState(Context context) {
        if (context == null) {
            GarriVikLog.logInfo(TAG, "mContext == null");
            return ActivityWindowState.PORTRAIT_FULL_SCREEN;
        }
        ActivityWindowState activityWindowState = ActivityWindowState.PORTRAIT_FULL_SCREEN;
        // A freeform window takes priority over any multi-window or orientation result.
        if (isFreeformWindow(context)) {
            activityWindowState = ActivityWindowState.SMALL_WINDOW;
        } else {
            if (!isInMultiWindowMode(context)) {
                // Outside multi-window mode, only the configuration orientation decides between
                // portrait and landscape full screen.
                return context.getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT
                        ? ActivityWindowState.PORTRAIT_FULL_SCREEN
                        : ActivityWindowState.LANDSCAPE_FULL_SCREEN;
            } else {
                Rect currentBounds = new Rect();
                WindowManager windowManager = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
                Display display = windowManager.getDefaultDisplay();
                Point point = new Point();
                display.getRealSize(point);
                currentBounds.set(0, 0, point.x, point.y);
                // left is the longer side of the real display and right the shorter side, whatever
                // the current rotation.
                int left = Math.max(currentBounds.width(), currentBounds.height());
                int right = Math.min(currentBounds.width(), currentBounds.height());
                int windowHeight = context.getResources().getDisplayMetrics().heightPixels;
                int windowWidth = context.getResources().getDisplayMetrics().widthPixels;
                // A window as wide as the display's short side is a portrait split, so its height
                // is compared with the long side.
                if (windowWidth == right) {
                    // Example: display 1080x2400 with a window 1080 wide and 1200 high gives 1200
                    // / 2400 * 100 = 50, so the state is PORTRAIT_ONE_SECOND.
                    double percent = ((float) windowHeight / (float) left) * 100;
                    //竖屏小窗
                    if (percent > 20 && percent <= 40) {
                        activityWindowState = ActivityWindowState.PORTRAIT_ONE_THIRD;
                    } else if (percent > 40 && percent <= 60) {
                        activityWindowState = ActivityWindowState.PORTRAIT_ONE_SECOND;
                    } else if (percent > 60 && percent < 80) {
                        activityWindowState = ActivityWindowState.PORTRAIT_TWO_THIRDS;
                    }
                } else {
                    // Landscape split: the window width is compared with the long side. For
                    // example, 800 / 2400 * 100 is about 33.3, giving LANDSCAPE_ONE_THIRD. A
                    // percent of 20 or less, or 80 or more, keeps PORTRAIT_FULL_SCREEN.
                    double percent = ((float) windowWidth / (float) left) * 100;
                    //横屏小窗
                    if (percent > 20 && percent <= 40) {
                        activityWindowState = ActivityWindowState.LANDSCAPE_ONE_THIRD;
                    } else if (percent > 40 && percent <= 60) {
                        activityWindowState = ActivityWindowState.LANDSCAPE_ONE_SECOND;
                    } else if (percent > 60 && percent < 80) {
                        activityWindowState = ActivityWindowState.LANDSCAPE_TWO_THIRDS;
                    }
                }
            }
        }
        return activityWindowState;
    }

    /**
     * 是否为出海rom
     */
    public static boolean isOverseasRom() {
        if (TextUtils.equals(regionType, "unknown")) {
            // A missing property reads as "no". Only "yes", in any case, marks an overseas rom,
            // and the result is cached for later calls.
            regionType = "yes".equalsIgnoreCase(SystemPropUtils.getStringOrDefault("ro.vivo.product.overseas", "no")) ? "overseas" : "demestic";
        }
        return TextUtils.equals(regionType, "overseas");
    }

    /**
     * 一级按键点击背景
     */
    public static Drawable getPrimaryClickDrawable() {
        return getClickDrawable(1);
    }

    /**
     * 是否是机主空间
     */
    public static boolean isOwnerUser() {
        // Owner means the process's user id is 0, derived from the uid by getProcessUserId.
        return getProcessUserId() == 0;
    }

    /**
     * 功能描述: 获取系统不可见应用列表
     */
    public static List<String> getXSpacePackageList(Context context, boolean dualSpace) {
        List<String> vpushAppList = new ArrayList<>();
        // Hidden applications are queried with flag value 14, and only their package names are
        // kept.
        List<ApplicationInfo> xSpaceAppList = PackageManagerHelper.getAllHiddenApplications(context.getPackageManager(), 14);
        for (ApplicationInfo list : xSpaceAppList) {
            vpushAppList.add(list.packageName);
        }
        if (dualSpace) {
            // The dual-space names are appended without removing duplicates, so a package in both
            // lists appears twice.
            vpushAppList.addAll(getDualSpacePackageList(context));
        }
        GarriVikLog.verbose(TAG, "getAllXSpacePkgList:" + vpushAppList);
        return vpushAppList;
    }

    /**
     * wifi 状态
     */
    public static boolean isWifiConnected(Context context) {
        ConnectivityManager connectivityManager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo networkInfo = connectivityManager.getActiveNetworkInfo();
        if (networkInfo == null) {
            return false;
        } else {
            // Only the active network is checked. Having no active network gives false.
            return networkInfo.getType() == ConnectivityManager.TYPE_WIFI;
        }
    }

    /**
     * 获取产品型号名, 如果产品型号名为unknown，返回ro.product.model.bbk.
     */
    public static String getProductModel() {
        // Once set, any non-empty value, including "unknown", is returned from the cache.
        if (!TextUtils.isEmpty(productModel)) {
            return productModel;
        }

        // The product model property is tried first, and the second property only when the first
        // gives "unknown".
        productModel = getSystemProperty("ro.vivo.product.model", "unknown");
        if ("unknown".equals(productModel)) {
            productModel = getSystemProperty("ro.product.model.bbk", "unknown");
        }

        return productModel;
    }

    public static boolean isNexInnerScreen() {
        boolean isFoldable = isFoldableDevice();
        boolean isInnerScreen = false;
        if (!isFoldable) {
            return false;
        }
        // On a foldable device, a screen layout that is not long is treated as the inner screen.
        // Non-foldable devices always give false.
        if ((CommonAppFeature.getInstance().getResources().getConfiguration().screenLayout
                & Configuration.SCREENLAYOUT_LONG_MASK) == Configuration.SCREENLAYOUT_LONG_NO) {
            isInnerScreen = true;
        }
        GarriVikLog.verbose(TAG, "isNexInnerScreen:" + isInnerScreen);
        return isInnerScreen;
    }

    /**
     * get battery capacity (BATTERY_PROPERTY_CAPACITY)
     */
    public static int getBatteryCapacity(Context context) {

        // Remaining charge as a whole percentage from 0 to 100.
        return ((BatteryManager) context.getSystemService(Context.BATTERY_SERVICE))
                .getIntProperty(BatteryManager.BATTERY_PROPERTY_CAPACITY);
    }

    /**
     * 获取平板
     *
     * @return boolean
     */
    public static boolean isSpecialPad() {
        final String productModel = getProductModel();
        // A tablet rom whose product model does not contain the listed model string.
        return CommonUtils.isPadRom() && productModel != null && !productModel.contains("DPD2106");
    }

    /**
     * get battery status (BATTERY_PROPERTY_STATUS)
     */
    public static int getBatteryEnergy(Context context) {

        // Returns the BATTERY_PROPERTY_STATUS value, one of the BatteryManager.BATTERY_STATUS_*
        // constants, not a charge level.
        return ((BatteryManager) context.getSystemService(Context.BATTERY_SERVICE))
                .getIntProperty(BatteryManager.BATTERY_PROPERTY_STATUS);
    }

    /**
     * 大于等于13的系统版本
     *
     * @return
     */
    public static boolean isRom13OrAbove() {
        // A version read as 0 (unread or failed) fails this and every other rom version check.
        return getRomVersion() >= 13.0f;
    }

    /**
     * 三级按键点击背景
     */
    public static Drawable getTertiaryClickDrawable() {
        return getClickDrawable(3);
    }

    /**
     * 大于等于14的系统版本
     */
    public static boolean isRom14OrAbove() {
        // Inclusive: version 14.0 passes here but fails isRomAbove14.
        return getRomVersion() >= 14F;
    }

    /**
     * 获取当前用户ID
     */
    public static int getCurrentUserId() {
        if (currentUserId < 0) {
            // The hidden static getCurrentUser method is looked up on each call while the cache is
            // unset. When it is missing, -1 is returned.
            Method mGetCurrentUserMethod = ReflectUtils.getMethodOrNull(ActivityManager.class, "getCurrentUser");
            if (mGetCurrentUserMethod != null) {
                try {
                    currentUserId = (Integer) mGetCurrentUserMethod.invoke(null);
                } catch (IllegalAccessException | InvocationTargetException e) {
                    GarriVikLog.errorWithThrowable(TAG, "getCurrentUser: ", e);
                    // A failing invoke is cached as the owner user 0, so it is not retried.
                    currentUserId = 0;
                }
            }
        }
        return currentUserId;
    }

    /**
     * 大于14的系统版本
     */
    public static boolean isRomAbove14() {
        // Strict: 14.0 gives false and 14.5 gives true.
        return getRomVersion() > 14F;
    }

    public static String getCurvature() {
        if (curvature == null) {
            String feature = "vivo.hardware.curvedscreen";
            // Asks FtFeature for the curvature attribute of the curved-screen feature, with "-1"
            // as the default when the attribute is absent.
            curvature = FtFeature.getFeatureAttribute(feature, "curvature", "-1");
        }
        return curvature;
    }

    /**
     * 大于等于15的系统版本
     */
    public static boolean isRom15OrAbove() {
        // Inclusive check that also backs isOsVersionAtLeast15, isRom15 and isCardStyleSupported.
        return getRomVersion() >= 15f;
    }

    /**
     * 获取设备上默认HOME应用是否是VirtualSystemLauncher
     */
    public static boolean isVirtualSystemLauncher(Context context) {
        final String qsName = "com.vivo.privacylauncher";
        final String qsName2 = "com.vivo.privacylauncher.VirtualSystemLauncher";
        final String oldQsName = "com.evmerel.launcher2";
        final String oldQsName2 = "com.evmerel.virtualsystem.VirtualSystemLauncher";
        boolean isDefaultHomeVirtualSystemLauncher = false;
        try {
            // Resolves which activity would answer the default HOME intent, which is the current
            // default launcher.
            Intent homeIntent = new Intent(Intent.ACTION_MAIN);
            homeIntent.addCategory(Intent.CATEGORY_DEFAULT);
            homeIntent.addCategory(Intent.CATEGORY_HOME);
            ResolveInfo resolveInfo = context.getPackageManager().resolveActivity(
                    homeIntent, PackageManager.MATCH_DEFAULT_ONLY);
            if (resolveInfo != null && resolveInfo.activityInfo != null) {
                // Roms above 14 compare against one package and class pair and older roms against
                // another. Both package and class name must match.
                if (isRomAbove14()) {
                    if (qsName.equals(resolveInfo.activityInfo.packageName) && qsName2.equals(resolveInfo.activityInfo.name)) {
                        isDefaultHomeVirtualSystemLauncher = true;
                    }
                } else {
                    if (oldQsName.equals(resolveInfo.activityInfo.packageName) && oldQsName2.equals(resolveInfo.activityInfo.name)) {
                        isDefaultHomeVirtualSystemLauncher = true;
                    }
                }
            }
        } catch (Exception e) {
            GarriVikLog.error(TAG, "getDefaultHomeIsVirtualSystemLauncher error:" + e.toString());
        }
        GarriVikLog.verbose(TAG, "getDefaultHomeIsVirtualSystemLauncher return:" + isDefaultHomeVirtualSystemLauncher);
        return isDefaultHomeVirtualSystemLauncher;
    }

    /**
     * 大于等于16的系统版本
     */
    public static boolean isRom16OrAbove() {
        return getRomVersion() >= 16F;
    }

    /**
     * get id of device
     */
    public static synchronized String getDeviceId(Context context) {
        // Synchronized so that concurrent first calls do not each go through the identifier
        // lookup.
        if (!TextUtils.isEmpty(deviceId)) {
            return deviceId;
        }
        String voiceId = null;
        try {
            // voiceId is always empty at this point, so the identifier lookup runs on every
            // uncached call.
            if (TextUtils.isEmpty(voiceId)) {
                //优先获取VAID
                voiceId = IdentifierManager.getVAID(context.getApplicationContext());
                if (TextUtils.isEmpty(voiceId)) {
                    //若VAID没权限或没值，则获取OAID
                    voiceId = IdentifierManager.getOAID(context.getApplicationContext());
                }
            }
            //若VAID与OAID都为null，则使用其他机制
            deviceId = TextUtils.isEmpty(voiceId) ? getDeviceUuid(context) : voiceId;
        } catch (Exception e) {
            // On failure deviceId keeps whatever was set before the exception, which may still be
            // empty.
            GarriVikLog.error(TAG, "getDeviceId Exception: " + e);
        }
        return deviceId;
    }

    public static boolean isPadRom() {
        // Shares the deviceType cache with the flip and foldable checks, so the property is read
        // at most once while reads succeed.
        if (!TextUtils.equals("none", deviceType)) {
            return "tablet".equals(deviceType);
        }

        try {
            String type = SystemPropUtils.getString("ro.vivo.device.type");
            // Assigns only when the value differs from the cache, and logs each change.
            if (!TextUtils.equals(deviceType, type)) {
                deviceType = type;
                GarriVikLog.logInfo(TAG, "isPadRom deviceType: " + deviceType);
            }
        } catch (Exception e) {
            GarriVikLog.error(TAG, "Exception: " + e.getMessage());
            deviceType = "--";
        }
        return "tablet".equals(deviceType);
    }

    /**
     * 获取设备类型: phone或pad
     */
    public static String getDeviceType() {
        // Anything that is not a tablet rom is reported as "phone".
        return isPadRom() ? "pad" : "phone";
    }

    public static boolean isPortrait(Context context) {
        // Below Android 11 (R) the answer is always portrait without checking the configuration.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.R) {
            return true;
        }
        return context.getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT;
    }

    /**
     * 获取Uuid
     */
    public static String getDeviceUuid(Context context) {
        if (TextUtils.isEmpty(deviceId)) {
            GarriVikLog.verbose(TAG, "getDeviceUUID first null");
            // Reads an earlier stored uuid first, so the same id survives a process restart.
            deviceId = Settings.Secure.getString(context.getContentResolver(), deviceUuidKey);
            if (TextUtils.isEmpty(deviceId)) {
                GarriVikLog.verbose(TAG, "getDeviceUUID null");
                // A new dashed UUID is generated and written back to secure settings. deviceId is
                // set before the write, so it holds the new value even if the write throws.
                deviceId = UUID.randomUUID().toString();
                Settings.Secure.putString(context.getContentResolver(),
                        deviceUuidKey, deviceId);
            }
        }
        return deviceId;
    }

    public static boolean isPortraitRotation() {
        Context context = CommonAppFeature.getInstance();
        if (CommonUtils.windowManager == null) {
            // The window manager comes from the application context obtained through
            // CommonAppFeature.
            CommonUtils.windowManager = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        }
        int rotation = CommonUtils.windowManager.getDefaultDisplay().getRotation();
        // Rotations of 0 and 180 degrees count as portrait, and 90 or 270 as landscape.
        return rotation != Surface.ROTATION_90 && rotation != Surface.ROTATION_270;
    }

    public static List<String> getDualSpacePackageList(Context context) {
        List<ApplicationInfo> dualSpaceAppList = new ArrayList<>();
        // 获取双开支持版本
        final int dualAbility = SystemPropUtils.getInt("persist.vivo.supHideApps", -1);
        // Dual apps are queried only when the hidden-apps support property is 2 or more. Otherwise
        // the result is an empty list.
        if (dualAbility >= 2) {
            //获取双开app
            dualSpaceAppList = PackageManagerHelper.getAllHiddenApplicationsLegacy(context.getPackageManager(),
                    14, PackageManagerHelper.getDualUserId(context));
            // When the helper's fallback flag is set, the binder query replaces the legacy result.
            if (PackageManagerHelper.fallbackEnabled) {
                dualSpaceAppList = PackageManagerHelper.getAllHiddenApplicationsFromBinder(ActivityThread.getPackageManager(),
                        14, PackageManagerHelper.getDualUserId(context));
            }
        }
        List<String> vpushAppList = new ArrayList<>();
        // A null result from either query yields an empty list instead of failing.
        if (dualSpaceAppList != null) {
            for (ApplicationInfo list : dualSpaceAppList) {
                vpushAppList.add(list.packageName);
            }
        }
        GarriVikLog.verbose(TAG, "getDualXSpacePkgList:" + vpushAppList);
        return vpushAppList;
    }

    /**
     * whether run in current user.
     */
    public static boolean isRunInCurrentUser() {
        int processUserId = getProcessUserId();
        int currentUserId = getCurrentUserId();
        GarriVikLog.verbose(TAG, "isRunInCurrentUser processUserId: " + processUserId
                + " currentUserId: " + currentUserId);
        // The process runs in the foreground user when both ids match. If getCurrentUserId is
        // still -1, this is always false.
        return processUserId == currentUserId;
    }

    public static float getRomVersion() {
        // Only 0 triggers a read, so a successful non-zero value is read once per process.
        if (CommonUtils.romVersion == 0) {
            try {
                CommonUtils.romVersion = FtBuild.getRomVersion();
            } catch (Throwable e) {
                GarriVikLog.error(TAG, "getRomVersion " + e.getMessage());
            }
        }

        return CommonUtils.romVersion;
    }

    public static boolean isNavigationGestureOff() {
        Context context = CommonAppFeature.getInstance();
        // A missing setting reads as 1, so gestures count as off only when the setting is
        // explicitly 0.
        return android.provider.Settings.Secure.getInt(context.getContentResolver(), "navigation_gesture_on", 1) == 0;
    }

    public static boolean isTaskBarShownForOthers() {
        boolean isChecked = false;

        try {
            Context context = CommonAppFeature.getInstance();
            // getInt without a default throws when the setting is absent, which is caught and
            // gives false.
            int value = Settings.System.getInt(context.getContentResolver(), "pref_task_bar_show_for_others");
            if (value == 1) {
                isChecked = true;
            }
        } catch (Exception e) {
            GarriVikLog.error(TAG, "Exception: " + e.getMessage());
        }
        return isChecked;
    }

    /**
     * 是否支持LRA.LRA（linear resonance actuator）即线性共振马达，简单来说是一种比转子马达更先进的马达。
     */
    private static boolean isLraSupported() {
        if (CommonUtils.lraSupportState == -1) {
            // The property is read once. A missing property reads as 0, meaning not LRA.
            CommonUtils.lraSupportState = SystemPropUtils.getInt("persist.vivo.support.lra", 0);
        }
        return CommonUtils.lraSupportState == 1;
    }

    /**
     * 适配lra机型
     */
    private static String getHapticIntensityKey() {
        // LRA devices keep their intensity under a separate settings key.
        if (isLraSupported()) {
            return "haptic_feedback_intensity_lra";
        }

        return "haptic_feedback_intensity";
    }

    /**
     * 适配lra机型，获取触控震动状态
     */
    public static boolean isHapticFeedbackOn() {
        return isTouchVibrateStateOn();
    }

    public static int getNavigationBarHeight(Context context) {
        // A device with a permanent menu key reports a navigation bar height of 0, and so does one
        // without the dimension resource.
        boolean isNotch = ViewConfiguration.get(context).hasPermanentMenuKey();
        int navigationBarHeight = 0;
        int resourceId = context.getResources().getIdentifier("navigation_bar_height", "dimen", "android");
        if (resourceId > 0 &&
                !isNotch) {
            // 根据资源ID获取响应的尺寸值
            navigationBarHeight = context.getResources().getDimensionPixelSize(resourceId);
        }
        return navigationBarHeight;
    }

    /**
     * 是否是自由窗口模式, 通过反射获取
     */
    public static boolean isFreeformWindow(Context context) {
        // Only an Activity has a window to inspect, so any other context gives false.
        if (!(context instanceof Activity)) {
            GarriVikLog.logInfo(TAG, "mContext is not instanceof Activity");
            return false;
        }
        boolean isWindowModeFreeForm = false;
        // From Android 11 (R), the window's superclass is searched for the window controller
        // callback getter, which is then invoked on this window.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
            Window window = ((Activity) context).getWindow();
            try {
                Method mGetWindowController = null;
                Class windowClass = window.getClass();
                Method[] methods = null;
                // Among the superclass's declared methods, the last one with the matching name is
                // used.
                if (windowClass.getSuperclass() != null) {
                    methods = windowClass.getSuperclass().getDeclaredMethods();
                    for (Method method : methods) {
                        if (method != null && "getWindowControllerCallback".equals(method.getName())) {
                            mGetWindowController = method;
                        }
                    }
                }
                if (mGetWindowController == null) {
                    GarriVikLog.error(TAG, "<isWindowModeFreeForm> registerActivityObserver not implement in IActivityManager");
                } else {
                    // A null callback object leaves the result false.
                    Object mGetWindowControllerObject = mGetWindowController.invoke(window);
                    if (mGetWindowControllerObject != null) {
                        // Looks up the freeform-mode method among the callback class's own
                        // declared methods.
                        methods = mGetWindowControllerObject.getClass().getDeclaredMethods();
                        for (Method method : methods) {
                            if (method != null && "isInVivoFreeformMode".equals(method.getName())) {
                                mGetWindowController = method;
                            }
                        }
                        // Unboxing the result gives the answer. Any exception, including a null
                        // boolean, is caught below and leaves false.
                        isWindowModeFreeForm = (Boolean) mGetWindowController.invoke(mGetWindowControllerObject);
                    }
                }
            } catch (Exception e) {
                GarriVikLog.errorWithThrowable(TAG, "<isWindowModeFreeForm> registerActivityObserver-e = ", e);
            }
        } else {
            // Below Android 11, the public no-argument freeform method on Activity is used. A null
            // result from the helper counts as false.
            Object oj = invokeNoArgMethod(context, "android.app.Activity", "isInVivoFreeformMode");
            isWindowModeFreeForm = oj != null ? (Boolean) oj : false;
        }
        GarriVikLog.verbose(TAG, "isWindowModeFreeForm，ret = " + isWindowModeFreeForm);
        return isWindowModeFreeForm;

    }

    // ---- device checks of the screens and the time control ----

    public static boolean isPad() {
        // Tablet checks here all go through isPadRom and its shared deviceType cache.
        return isPadRom();
    }

    public static boolean isPhoneLayout() {
        return !isPadRom();
    }

    public static boolean isRom15() {
        return isRom15OrAbove();
    }

    public static boolean isCardStyleSupported() {
        return isRom15OrAbove();
    }

    public static boolean needIndexMarginEnd() {
        return isPadRom();
    }

    public static int dp2px(Context context, float dpValue) {
        return dpToPx(context, dpValue);
    }

    /** The phone maker's OS version (ro.vivo.os.version), 0 when unknown. */
    public static float getSystemVersion() {
        try {
            // A missing property becomes "0". Any unparsable value also gives 0, which fails every
            // version check.
            return Float.parseFloat(getSystemProperty("ro.vivo.os.version", "0"));
        } catch (NumberFormatException e) {
            return 0f;
        }
    }

    public static boolean isOs2OrLater() {
        // For example, "2.5" passes and "1.0" or a missing value fails.
        return getSystemVersion() >= 2.0f;
    }

    public static List<String> getXSpaceApps(Context context, boolean dualSpace) {
        return getXSpacePackageList(context, dualSpace);
    }

    /** The second space (xspace) app is installed and enabled. */
    public static boolean isXSpaceEnabled() {
        try {
            // True only when the package is installed and enabled. A missing package throws
            // NameNotFoundException, which gives false.
            return CommonAppFeature.getInstance().getPackageManager()
                    .getApplicationInfo("com.vivo.xspace", 0).enabled;
        } catch (Exception e) {
            return false;
        }
    }

    /** This process runs in the second space (a user other than the owner, with xspace present). */
    public static boolean isInXSpace(Context context) {
        // Both parts must hold: the user is not 0 and the second-space app is enabled.
        return UserUtils.myUserId() != 0 && isXSpaceEnabled();
    }

    /** The time manager is on. */
    public static boolean isFeatureEnabled() {
        return TimeManagerPrefs.isTimeManagerFunctionOn(CommonAppFeature.getInstance());
    }

    /** Config is synced with the parent on a child device (role 2). */
    public static boolean isConfigSyncEnabled() {
        // Only role 2 enables config sync. Any other stored role gives false.
        return TimeManagerPrefs.getTimeManagerRole(CommonAppFeature.getInstance()) == 2;
    }

    public static boolean isChildModeRunning(Context context) {
        return isChildrenModeEnabled(context);
    }

    public static boolean isDeviceUnlocked(Context context) {
        android.app.KeyguardManager keyguardManager = context.getSystemService(android.app.KeyguardManager.class);
        // A device with no KeyguardManager counts as unlocked.
        return keyguardManager == null || !keyguardManager.isDeviceLocked();
    }

    /** The outer (small) screen of a flip phone is in use. */
    public static boolean isFlipOuterScreen(Context context) {
        // Requires both a flip device type and display id 1, which is only reported from Android
        // 13.
        return isFlipDevice() && isOnSecondaryDisplay(context);
    }

    /** The device has a front camera for the gaze (eye distance) detection. */
    public static boolean isGazeDetectionSupported() {
        // Depends only on the front camera feature being declared by the system.
        return CommonAppFeature.getInstance().getPackageManager()
                .hasSystemFeature(android.content.pm.PackageManager.FEATURE_CAMERA_FRONT);
    }

    /** The device stopped being a child device: its child data is cleared. */
    public static void resetChildState() {
        // Passes false as the second argument to the child data reset.
        HealthUsingCommonUtils.resetChildDataWithoutRole(CommonAppFeature.getInstance(), false);
    }

    public static void saveAge(Context context, String isUser18) {
        setUserAge(context, isUser18);
    }

    /** Large numbers are shown in the medium weight of the system font. */
    public static void applyTextStyle(TextView view) {
        if (view != null) {
            // A null view is ignored. Otherwise the medium typeface from the shared FontUtils
            // instance is applied.
            view.setTypeface(FontUtils.getInstance().getMediumTypeface(view.getContext()));
        }
    }

    /** A reminder animation loops until it is hidden. */
    public static void initLottieView(com.airbnb.lottie.LottieAnimationView view) {
        if (view != null) {
            // Lottie's INFINITE repeat count makes the animation loop until it is hidden or
            // stopped.
            view.setRepeatCount(com.airbnb.lottie.LottieDrawable.INFINITE);
        }
    }
}
