/*
 * Applies a night-mode value to a View by reflectively calling a setNightMode(int) method, and
 * separately asks the platform feature class whether the night-mode feature string is supported;
 * setNightMode does not consult that check.
 */
package app.compat;

import android.view.View;

import com.vivo.garrivik.local.utils.LogUtils2;

import java.lang.reflect.Method;

/**
 * 通过反射设置 View 的夜间模式
 */
public class NightModeUtils {
    public static final String TAG = "NightModeUtils";
    private static final CompatTarget viewClass = CompatTarget.forName("android.view.View");
    /**
     * Computed once at class load; it reflects only whether the View class resolved, not whether
     * setNightMode exists, which invokeMethod handles by returning null.
     */
    private static final boolean nightModeSupported = viewClass.getTargetClass() != null;

    public static void resetNightMode(View view){
        setNightMode(view,0);
    }


    private static boolean isNightModeSupported(){
        return nightModeSupported;
    }

    public static boolean isFeatureSupported(){
        boolean isSupport = false;
        try {
            Class<?> clzFeature = Class.forName("android.util.FtFeature");
            Method isFeatureSupport =
                    clzFeature.getMethod("isFeatureSupport",String.class);
            isSupport =
                    (boolean) isFeatureSupport.invoke(clzFeature,"vivo.software.nightmode");
        }catch (Exception e){
            LogUtils2.error(TAG,"isSupportNightMode exception-->" + e.getMessage());
        }
        LogUtils2.logInfo(TAG,"isSupportNightMode: "+ isSupport);
        return isSupport;
    }

    public static void setNightMode(View view, int nightMode){
        if (view == null){
            return;
        }

        if (!isNightModeSupported()){
            return;
        }

        viewClass.invokeMethod(
                view,
                "setNightMode",
                new Class[]{int.class},
                new Object[]{nightMode});
    }

}
