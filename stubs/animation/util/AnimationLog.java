// Stand-in for part of the vendor UI toolkit's animation library (com.torviria animation, not served): its debug log, written to logcat.
package animation.util;

import android.util.Log;

public class AnimationLog {

    public static void debug(String tag, String msg) {
        Log.d(tag, String.valueOf(msg));
    }
}
