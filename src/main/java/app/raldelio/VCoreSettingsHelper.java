/*
 * Static notification checks: support is always reported as true, and the status bar switch is
 * read live from settings, with an absent value meaning on.
 */
package app.raldelio;

import android.provider.Settings;

import app.core.BusConfig;

public class VCoreSettingsHelper
{
  
  public static boolean isNtSupported()
  {
    return true;
  }
  
  public static boolean isStatusBarNotificationOn()
  {
    int val = Settings.System.getInt(BusConfig.getContext().getContentResolver(), VCoreNtSwitchSupport.statusBarKey, 1);
    return (val == 1);
  }
}
