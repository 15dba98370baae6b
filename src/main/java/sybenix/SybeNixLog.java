/*
 * Tagged logging gated by system properties that are read once when the class loads. error always
 * writes, while verbose, info and debug write only when logEnabled is set. debug also emits a
 * trace marker.
 */
package sybenix;

import android.os.Build;
import android.os.Trace;
import android.util.Log;

public class SybeNixLog {

    public static final boolean debugEnabled;
    public static final boolean engBuild;

    private static boolean logCtrlEnabled = false;
    private static boolean logEnabled = false;

    static {
        debugEnabled = SystemPropertyReader.get("persist.debug.sybenix", "false").equals("true");
        engBuild = Build.TYPE.equals("eng") || Build.TYPE.equals("branddebug");

        try {
            // Enabled on debug builds, or when both the log control and the sybenix debug property are set
            logEnabled = ((logCtrlEnabled = SystemPropertyReader.get("persist.sys.log.ctrl",
                "no").equals("yes")) && debugEnabled || engBuild);
        } catch (Exception e) {
            // If reading the properties fails, logEnabled keeps its false default.
            SybeNixLog.error("", e.getMessage());
        }
    }

    public static void verbose(String tag, String msg) {
        if (logEnabled) {
            Log.v("SybeNix-" + tag, msg);
        }
    }

    public static void error(String tag, String msg) {
        // Unlike the other levels, errors are written whatever the properties say.
        Log.e("SybeNix-" + tag, msg);
    }

    public static void info(String tag, String msg) {
        if (logEnabled) {
            Log.i("SybeNix-" + tag, msg);
        }
    }

    public static void debug(String tag, String msg) {
        if (logEnabled) {
            String section = "SybeNix-" + tag + "_" + msg;
            // Trace section names are capped at 127 characters, so a longer tag-plus-message is
            // cut; a 200-character section keeps only its first 127.
            Trace.beginSection(section.length() > 127 ? section.substring(0, 127) : section);
            Trace.endSection();
            Log.d("SybeNix-" + tag, msg);
        }
    }

}
