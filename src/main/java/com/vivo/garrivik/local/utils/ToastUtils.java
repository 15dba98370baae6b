package com.vivo.garrivik.local.utils;

import android.content.Context;
import android.widget.Toast;

/**
 * Toast工具类
 */

public class ToastUtils {

    /**
     * Only builds the toast; the caller has to call show.
     */
    public static Toast makeToast(Context context, CharSequence message, int duration) {
        return Toast.makeText(context, message, duration);
    }

    private static void showToastNow(final Context context, final CharSequence text, final int length) {
        Toast toast = Toast.makeText(context, text, length);
        toast.show();
    }

    /**
     * Shows a toast given a resource ID.
     *
     * @param context Context to use.
     * @param resId   Resource ID of the string. Will be converted to char sequence by
     *                {@link Context#getString(int)}.
     * @param length  See {@link Toast#LENGTH_SHORT}, {@link Toast#LENGTH_LONG}.
     */
    public static void showToastByResId(final Context context, final int resId, final int length) {
        // getString runs on the calling thread; only the display of the toast is moved to the main
        // thread.
        showToastSafely(context, context.getString(resId), length);
    }

    /**
     * Shows a toast.
     *
     * @param context Context to use.
     * @param text    Text to show.
     */
    public static void showToast(final Context context, final CharSequence text) {
        showToastSafely(context, text, Toast.LENGTH_SHORT);
    }

    /**
     * Shows a toast in the UI thread.
     *
     * @param context Context to use.
     * @param text    Text to show.
     * @param length  See {@link Toast#LENGTH_SHORT}, {@link Toast#LENGTH_LONG}.
     */
    public static void showToastSafely(final Context context, final CharSequence text, final int length) {
        // Toasts are shown on the main thread. From any other thread the call is posted and
        // returns before the toast appears.
        if (ThreadUtils.isMainThread()) {
            showToastNow(context, text, length);
        } else {
            ThreadUtils.postToMain(new Runnable() {
                @Override
                public void run() {
                    showToastNow(context, text, length);
                }
            });
        }
    }

    /** Shows the text resource textId for the given Toast duration. */
    public static void show(Context context, int textId, int duration) {
        showToastByResId(context, textId, duration);
    }
}
