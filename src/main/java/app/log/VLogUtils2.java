/*
 * Static wrappers that pass a tag and a message unchanged to VLog's debug, error and info levels.
 */
package app.log;

import vivo.util.VLog;

public class VLogUtils2 {
  public static void logDebug(String tag, String msg) {
    VLog.d(tag, msg);
  }

  public static void logError(String tag, String msg) {
    VLog.e(tag, msg);
  }

  public static void logInfo(String tag, String msg) {
    VLog.i(tag, msg);
  }
}
