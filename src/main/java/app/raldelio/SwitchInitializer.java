/*
 * Runs three switch initializers once per process and combines their cached states into one
 * support check.
 */
package app.raldelio;

import android.content.Context;

import app.core.BusConfig;

public class SwitchInitializer
{
  
  static volatile boolean initialized;
  
  /**
   * Synchronized, so concurrent callers wait and then return early. initialized is set only after
   * all three calls, so if one throws, a later call runs every step again.
   */
  public static synchronized void initialize(SwitchCallback callback)
  {
    if (initialized)
    {
      return;
    }
    initDisplaySwitch(BusConfig.getContext(), callback);
    initJoviState(BusConfig.getContext(), callback);
    initVCoreSwitch(BusConfig.getContext(), callback);
    initialized = true;
  }
  
  private static void initJoviState(Context context, SwitchCallback callback)
  {
    JoviStateHelper.fetchJoviState(context, callback);
  }
  
  private static void initVCoreSwitch(Context context, SwitchCallback callback)
  {
    VCoreNtSwitchSupport.initVCoreNtSwitch(context, callback);
  }
  
  private static void initDisplaySwitch(Context context, SwitchCallback callback)
  {
    DisplaySwitchHelper.initDisplayState(context, callback);
  }
  
  public static boolean isSupported(int version)
  {
    // True only when all three cached states are on. The answer can change later as asynchronous
    // replies and observers update them.
    return DisplaySwitchHelper.isDisplayStateOn() && JoviStateHelper.isJoviStateOn() && VCoreNtSwitchSupport.isVCoreNtSwitchOn();
  }
}
