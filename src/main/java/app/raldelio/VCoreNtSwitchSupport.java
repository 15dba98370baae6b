/*
 * Tracks a group of notification display switches stored in system settings and reports whether
 * notifications are enabled overall. initVCoreNtSwitch reads every setting synchronously into
 * volatile flags. It then subscribes to an asynchronous request to the assistant service; each
 * reply names one changed switch, and the matching refresh method re-reads that setting. If the
 * request fails with code -1, the class falls back to content observers on all seven settings,
 * registered at most once. isVCoreNtSwitchOn combines only the selector flag and the per-package
 * business flag; the five display flags are kept current and logged but are not part of that
 * result.
 */
package app.raldelio;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.database.ContentObserver;
import android.os.Handler;
import android.provider.Settings;
import android.text.TextUtils;

import com.vivo.vipc.databus.request.Request;
import com.vivo.vipc.databus.request.Response;

import org.json.JSONObject;

import interfaces.ResponseCallback;
import app.core.BusConfig;
import app.log.VLogUtils2;
import app.payload.RequestBodyFactory;

class VCoreNtSwitchSupport
{
  
  /**
   * Flags start true, so a read before initVCoreNtSwitch reports everything enabled. This matches
   * the default of 1 used when a setting is absent.
   */
  private static volatile boolean switchOn = true;
  private static volatile boolean showOnDesktop = true;
  private static volatile boolean showOnLockscreen = true;
  private static volatile boolean showOnNightPearl = true;
  private static volatile boolean showOnStatusBar = true;
  private static volatile boolean showOnGameBox = true;
  private static volatile boolean businessOn = true;
  /**
   * Setting names in Settings.System. They are public and not final, so the observers and the
   * reply dispatch compare against whatever they hold at that moment.
   */
  public static String selectorKey = "superx_notification_selector";
  public static String desktopKey = "superx_desktopscreen_notification";
  public static String lockscreenKey = "superx_lockscreen_notification";
  public static String nightPearlKey = "superx_nightpearl_notification";
  public static String statusBarKey = "superx_statusbar_notification";
  public static String gameBoxKey = "superx_gamebox_notification";
  /**
   * Joined with the package name, with dots turned into underscores, to form the per-package
   * business key. For example, package a.b.c gives superx_notification_a_b_c.
   */
  public static String keyPrefix = "superx_notification_";
  /**
   * Guards the observer fallback, so repeated -1 failures register the observers only once.
   */
  private static volatile boolean retryScheduled;
  
  /**
   * Logs on every call; returns true only when both the selector flag and the business flag are
   * on.
   */
  public static boolean isVCoreNtSwitchOn()
  {
    VLogUtils2.logInfo("VCoreNtSwitchSupport", "isVCoreNtSwitchOn isVCoreNtSwitchOn=" + switchOn + ", isVAtomNtBusinessOn=" + businessOn);
    return (switchOn && businessOn);
  }
  
  /**
   * Each observer uses a Handler bound to the Looper of the thread that loads this class, so that
   * thread needs one. Each onChange re-reads only its own setting, except this selector observer,
   * which reloads every flag.
   */
  private static final ContentObserver selectorObserver = new ContentObserver(new Handler())
  {
    public void onChange(boolean selfChange)
    {
      onSelectorChanged();
    }
  };
  private static final ContentObserver desktopObserver = new ContentObserver(new Handler())
  {
    public void onChange(boolean selfChange)
    {
      refreshDesktopState();
    }
  };
  private static final ContentObserver lockscreenObserver = new ContentObserver(new Handler())
  {
    public void onChange(boolean selfChange)
    {
      onLockscreenChanged();
    }
  };
  private static final ContentObserver nightPearlObserver = new ContentObserver(new Handler())
  {
    public void onChange(boolean selfChange)
    {
      onNightPearlChanged();
    }
  };
  private static final ContentObserver statusBarObserver = new ContentObserver(new Handler())
  {
    public void onChange(boolean selfChange)
    {
      onStatusBarChanged();
    }
  };
  private static final ContentObserver gameBoxObserver = new ContentObserver(new Handler())
  {
    public void onChange(boolean selfChange)
    {
      refreshGameBoxState();
    }
  };
  private static final ContentObserver businessObserver = new ContentObserver(new Handler())
  {
    public void onChange(boolean selfChange)
    {
      refreshBusinessState();
    }
  };
  
  static void onSelectorChanged()
  {
    loadSwitchStates();
  }
  
  static void onLockscreenChanged()
  {
    refreshLockscreenState();
  }
  
  static void onNightPearlChanged()
  {
    refreshNightPearlState();
  }
  
  static void onStatusBarChanged()
  {
    refreshStatusBarState();
  }
  
  /**
   * Re-reads the per-package switch, including the default taken from the manifest, and stores it
   * only if it differs.
   */
  private static void refreshBusinessState()
  {
    boolean isOn = readBusinessSwitch(BusConfig.getContext());
    VLogUtils2.logInfo("VCoreNtSwitchSupport", "mVCoreBusinessStateObserver currentVal=" + isOn + ", isVCoreNtBusinessOn=" + businessOn);
    if (isOn != businessOn)
    {
      businessOn = isOn;
    }
  }
  
  /**
   * Each display refresh treats an absent setting as 1, so only an explicit value other than 1
   * turns the flag off.
   */
  private static void refreshDesktopState()
  {
    boolean isOn = Settings.System.getInt(BusConfig.getContext().getContentResolver(), desktopKey, 1) == 1;
    VLogUtils2.logDebug("VCoreNtSwitchSupport", "mVCoreDisplayDsObserver currentVal=" + isOn + ", isShowOnDs=" + showOnDesktop);
    if (isOn != showOnDesktop)
    {
      showOnDesktop = isOn;
    }
  }
  
  private static void refreshGameBoxState()
  {
    boolean isOn = Settings.System.getInt(BusConfig.getContext().getContentResolver(), gameBoxKey, 1) == 1;
    VLogUtils2.logInfo("VCoreNtSwitchSupport", "mVCoreDisplayGbObserver currentVal=" + isOn + ", isShowOnGb=" + showOnGameBox);
    if (isOn != showOnGameBox)
    {
      showOnGameBox = isOn;
    }
  }
  
  private static void refreshLockscreenState()
  {
    boolean isOn = Settings.System.getInt(BusConfig.getContext().getContentResolver(), lockscreenKey, 1) == 1;
    VLogUtils2.logInfo("VCoreNtSwitchSupport", "mVCoreDisplayLsObserver currentVal=" + isOn + ", isShowOnLs=" + showOnLockscreen);
    if (isOn != showOnLockscreen)
    {
      showOnLockscreen = isOn;
    }
  }
  
  private static void refreshNightPearlState()
  {
    boolean isOn = Settings.System.getInt(BusConfig.getContext().getContentResolver(), nightPearlKey, 1) == 1;
    VLogUtils2.logInfo("VCoreNtSwitchSupport", "mVCoreDisplayOsObserver currentVal=" + isOn + ", isShowOnOs=" + showOnNightPearl);
    if (isOn != showOnNightPearl)
    {
      showOnNightPearl = isOn;
    }
  }
  
  private static void refreshStatusBarState()
  {
    boolean isOn = Settings.System.getInt(BusConfig.getContext().getContentResolver(), statusBarKey, 1) == 1;
    VLogUtils2.logInfo("VCoreNtSwitchSupport", "mVCoreDisplaySbObserver currentVal=" + isOn + ", isShowOnSb=" + showOnStatusBar);
    if (isOn != showOnStatusBar)
    {
      showOnStatusBar = isOn;
    }
  }
  
  /**
   * Reloads all five display flags and the business flag before the selector, so one selector
   * change brings every flag back in line with settings.
   */
  private static void loadSwitchStates()
  {
    showOnDesktop = Settings.System.getInt(BusConfig.getContext().getContentResolver(), desktopKey, 1) == 1;
    showOnLockscreen = Settings.System.getInt(BusConfig.getContext().getContentResolver(), lockscreenKey, 1) == 1;
    showOnNightPearl = Settings.System.getInt(BusConfig.getContext().getContentResolver(), nightPearlKey, 1) == 1;
    showOnStatusBar = Settings.System.getInt(BusConfig.getContext().getContentResolver(), statusBarKey, 1) == 1;
    showOnGameBox = Settings.System.getInt(BusConfig.getContext().getContentResolver(), gameBoxKey, 1) == 1;
    businessOn = readBusinessSwitch(BusConfig.getContext());
    boolean isOn = isSelectorOn();
    VLogUtils2.logInfo("VCoreNtSwitchSupport", "mVCoreSwitchStateObserver currentVal=" + isOn + ", isVCoreNtSwitchOn=" + switchOn);
    if (isOn != switchOn)
    {
      switchOn = isOn;
    }
  }
  
  /**
   * The context parameter is used for the business read and the fallback registration, while the
   * display and selector reads use BusConfig's context.
   */
  public static void initVCoreNtSwitch(final Context context, SwitchCallback callback)
  {
    // Reading synchronously here means isVCoreNtSwitchOn reflects current settings before any
    // reply arrives.
    switchOn = isSelectorOn();
    showOnDesktop = Settings.System.getInt(BusConfig.getContext().getContentResolver(), desktopKey, 1) == 1;
    showOnLockscreen = Settings.System.getInt(BusConfig.getContext().getContentResolver(), lockscreenKey, 1) == 1;
    showOnNightPearl = Settings.System.getInt(BusConfig.getContext().getContentResolver(), nightPearlKey, 1) == 1;
    showOnStatusBar = Settings.System.getInt(BusConfig.getContext().getContentResolver(), statusBarKey, 1) == 1;
    showOnGameBox = Settings.System.getInt(BusConfig.getContext().getContentResolver(), gameBoxKey, 1) == 1;
    VLogUtils2.logDebug("VCoreNtSwitchSupport", "queryVCoreNtDisplayState isShowOnDs=" + showOnDesktop + ", isShowOnLs=" + showOnLockscreen + ", isShowOnOs=" + showOnNightPearl + ", isShowOnSb=" + showOnStatusBar + ", isShowOnGb=" + showOnGameBox);
    businessOn = readBusinessSwitch(context);
    VLogUtils2.logDebug("VCoreNtSwitchSupport", "init isVCoreNtSwitchOn=" + switchOn + ", isVCoreNtBusinessOn=" + businessOn);
    Request.of("com.vivo.assistant", "biz_schema_assistant_vcorent_switch").setStorage("mmkv").setAction(2).setPayload(RequestBodyFactory.fromJson("{cmd: 110000}")).toAsyncCall().subscribe(new ResponseCallback()
    {
      @Override
      public void onResponse(Response response)
      {
        if (response != null && response.isSuccess())
        {
          try
          {
            String data = response.getData();
            JSONObject obj = new JSONObject(data);
            String switchName = obj.getString("switchName");
            // switchState is only logged; each branch below re-reads its setting, so the stored
            // value comes from settings, not from this field. A missing field throws, lands in the
            // catch, and nothing is refreshed.
            boolean stateVal = obj.getBoolean("switchState");
            VLogUtils2.logInfo("VCoreNtSwitchSupport", "switchStateChange switchName=" + switchName + ", newState=" + stateVal);
            // Built for each reply so it matches the key that observeBusinessState and
            // readBusinessSwitch use.
            String pkgSuffix = BusConfig.getContext().getPackageName().replaceAll("\\.", "_");
            String expectedKey = VCoreNtSwitchSupport.keyPrefix + pkgSuffix;
            // Checked in order; a name that matches none of the keys is ignored.
            if (TextUtils.equals(switchName, VCoreNtSwitchSupport.selectorKey))
            {
              VCoreNtSwitchSupport.onSelectorChanged();
            }
            else if (TextUtils.equals(switchName, VCoreNtSwitchSupport.desktopKey))
            {
              VCoreNtSwitchSupport.refreshDesktopState();
            }
            else if (TextUtils.equals(switchName, VCoreNtSwitchSupport.lockscreenKey))
            {
              VCoreNtSwitchSupport.onLockscreenChanged();
            }
            else if (TextUtils.equals(switchName, VCoreNtSwitchSupport.nightPearlKey))
            {
              VCoreNtSwitchSupport.onNightPearlChanged();
            }
            else if (TextUtils.equals(switchName, VCoreNtSwitchSupport.statusBarKey))
            {
              VCoreNtSwitchSupport.onStatusBarChanged();
            }
            else if (TextUtils.equals(switchName, VCoreNtSwitchSupport.gameBoxKey))
            {
              VCoreNtSwitchSupport.refreshGameBoxState();
            }
            else if (TextUtils.equals(switchName, expectedKey))
            {
              VCoreNtSwitchSupport.refreshBusinessState();
            }
          }
          catch (Exception e)
          {
            VLogUtils2.logError("VCoreNtSwitchSupport", "onResponse Exception:" + e.getMessage());
          }
        }
        else if (response != null && response.getCode() == -1 && !retryScheduled)
        {
          // Only code -1 triggers the fallback; other failures and null replies change nothing.
          VCoreNtSwitchSupport.registerAllObservers(context);
          retryScheduled = true;
        }
      }
    });
  }
  
  /**
   * Only the manifest value 2 yields a default of on; 0, 1 or any other number yields off.
   */
  private static boolean isSupportedValue(int value)
  {
    return (value == 2);
  }
  
  private static void observeBusinessState(Context context)
  {
    // Builds the same per-package key that readBusinessSwitch reads, so the observer fires for the
    // value that method depends on.
    String pkgSuffix = context.getPackageName().replaceAll("\\.", "_");
    String businessKey = keyPrefix + pkgSuffix;
    VLogUtils2.logDebug("VCoreNtSwitchSupport", "observeVCoreBusinessState key=" + businessKey);
    context.getContentResolver().registerContentObserver(Settings.System.getUriFor(businessKey), false, businessObserver);
  }
  
  private static void observeDisplayStates(Context context)
  {
    // Passing false for notifyForDescendants limits each observer to its exact setting URI.
    context.getContentResolver().registerContentObserver(Settings.System.getUriFor(desktopKey), false, desktopObserver);
    context.getContentResolver().registerContentObserver(Settings.System.getUriFor(lockscreenKey), false, lockscreenObserver);
    context.getContentResolver().registerContentObserver(Settings.System.getUriFor(nightPearlKey), false, nightPearlObserver);
    context.getContentResolver().registerContentObserver(Settings.System.getUriFor(statusBarKey), false, statusBarObserver);
    context.getContentResolver().registerContentObserver(Settings.System.getUriFor(gameBoxKey), false, gameBoxObserver);
  }
  
  private static void observeSelector(Context context)
  {
    context.getContentResolver().registerContentObserver(Settings.System.getUriFor(selectorKey), false, selectorObserver);
  }
  
  /**
   * Registers seven observers in total: the selector, the five display keys and the business key.
   */
  private static void registerAllObservers(Context context)
  {
    observeSelector(context);
    observeDisplayStates(context);
    observeBusinessState(context);
  }
  
  private static boolean readBusinessSwitch(Context context)
  {
    // Builds two meta-data key names from the package name; for example, a.b.c gives
    // a_b_c_support_vcorent and a_b_c_switch_default_value.
    String pkg = context.getPackageName();
    String pkgSuffix = pkg.replaceAll("\\.", "_");
    String supportKey = pkgSuffix + "_support_vcorent";
    String defaultKey = pkgSuffix + "_switch_default_value";
    ApplicationInfo appInfo = null;
    boolean hasSupportKey = false;
    boolean hasDefaultKey = false;
    // If the package lookup fails or metaData is null, the exception is logged and both presence
    // flags stay false, so the default below stays true.
    try
    {
      appInfo = context.getPackageManager().getApplicationInfo(pkg, PackageManager.GET_META_DATA);
      hasSupportKey = appInfo.metaData.containsKey(supportKey);
      hasDefaultKey = appInfo.metaData.containsKey(defaultKey);
    }
    catch (Exception e)
    {
      VLogUtils2.logError("VCoreNtSwitchSupport", "queryVersionSupport exception=" + e.getMessage());
    }
    // The manifest meta-data may override the default; otherwise the switch defaults to on
    boolean defaultVal = true;
    // Both keys must exist and the support flag must be true for the numeric value to count. For
    // example, support true with default 0 gives defaultVal false, so an unset setting reads as 0
    // and the switch is off.
    if (hasSupportKey && hasDefaultKey)
    {
      boolean supportVal = appInfo.metaData.getBoolean(supportKey, false);
      if (supportVal)
      {
        int switchVal = appInfo.metaData.getInt(defaultKey, 0);
        defaultVal = isSupportedValue(switchVal);
      }
    }
    // An explicit setting always wins over the derived default, and only 1 means on.
    int secureVal = Settings.System.getInt(BusConfig.getContext().getContentResolver(), keyPrefix + pkgSuffix, defaultVal ? 1 : 0);
    return (secureVal == 1);
  }
  
  private static boolean isSelectorOn()
  {
    // An absent selector setting counts as on; any stored value other than 1 turns it off.
    int val = Settings.System.getInt(BusConfig.getContext().getContentResolver(), selectorKey, 1);
    return (val == 1);
  }
}
