/*
 * Static helpers for theme and accessibility checks, gated debug logging, and invoking
 * setNightMode by reflection.
 */
package theme;

import android.content.Context;
import android.view.accessibility.AccessibilityManager;

import com.torviria.core.utils.VGlobalThemeUtils;
import com.torviria.core.utils.VLogUtils;

import java.lang.reflect.Method;

public class ThemeUtils {
  public static boolean isGlobalThemeApplied(Context context) {
    return VGlobalThemeUtils.isApplyGlobalTheme(context);
  }

  public static void logDebug(String tag, String msg) {
    // Messages are dropped unless the debug flag of VLogUtils is on.
    if (VLogUtils.sIsDebugOn) {
      VLogUtils.d(tag, msg);
    }
  }

  public static boolean isTouchExplorationEnabled(Context context) {
    AccessibilityManager accessibilityManager = (AccessibilityManager)
        context.getSystemService("accessibility");
    // Returns false when the service is unavailable, when accessibility is off, or when touch
    // exploration is off.
    return accessibilityManager != null && accessibilityManager.isEnabled() &&
        accessibilityManager.isTouchExplorationEnabled();
  }

  // Calls setNightMode(int) reflectively; failures are ignored.
  public static void applyNightMode(String className, Object target, int mode) {
    Method method;
    try {
      // Integer.TYPE matches a primitive int parameter, and getMethod finds only public methods,
      // inherited ones included.
      method = Class.forName(className).getMethod("setNightMode", Integer.TYPE);
    } catch (Exception ignored) {
      method = null;
    }
    if (method != null) {
      try {
        // The boxed value is unboxed by invoke to match the int parameter; target must be an
        // instance of the named class.
        method.invoke(target, Integer.valueOf(mode));
      } catch (Exception ignored) {
      }
    }
  }
}
