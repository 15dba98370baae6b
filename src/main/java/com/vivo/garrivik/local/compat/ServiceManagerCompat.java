/*
 * Fetches a system service binder by name by calling ServiceManager.getService through reflection,
 * yielding null on failure.
 */
package com.vivo.garrivik.local.compat;

import android.os.IBinder;

public class ServiceManagerCompat {

  private static final CompatTarget serviceManagerTarget =
      CompatTarget.of("android.os.ServiceManager");

  public static IBinder getService(String name) {
    return (IBinder) serviceManagerTarget.invokeStatic(
        "getService",
        new Class[] {String.class},
        new Object[] {name});
  }
}
