package app.feedback;

import android.util.Log;
import android.webkit.JavascriptInterface;

/**
 * Object the help-and-feedback page reaches as "appLogInfo": the page's script writes its log
 * lines through it into the app log.
 */
public class FeedbackJsBridge {
    private static final String TAG = "FeedbackJsBridge";

    @JavascriptInterface
    public void log(String message) {
        Log.i(TAG, String.valueOf(message));
    }
}
