package com.vivo.garrivik.local.utils;

import android.content.Context;
import android.content.res.Configuration;
import android.util.TypedValue;
import android.widget.TextView;

import app.timemanager2.TimeManager;

/**
 * Font-size limits for small (flip) screens, and the time manager's handler for delayed tasks.
 */
public final class FlipScreenUtils {
    /** Font scales of the system's font levels 1..7. */
    private static final float[] LEVEL_SCALES = {0.8f, 0.9f, 1.0f, 1.1f, 1.25f, 1.4f, 1.55f};

    private FlipScreenUtils() {
    }

    /** Posts messages to the time manager's task thread. */
    public static final class TaskSender {
        private final Context context;

        TaskSender(Context context) {
            this.context = context;
        }

        public void sendMessageDelayed(int what, long delayMillis) {
            TimeManager.getInstance(context).postMessageDelayed(what, delayMillis);
        }
    }

    public static TaskSender getInstance(Context context) {
        return new TaskSender(context);
    }

    /** The system's font level (1..7) from the current font scale. */
    public static int getSysFontLevel(Context context) {
        Configuration configuration = context.getResources().getConfiguration();
        int level = 1;
        for (int i = 0; i < LEVEL_SCALES.length; i++) {
            if (configuration.fontScale >= LEVEL_SCALES[i] - 0.001f) {
                level = i + 1;
            }
        }
        return level;
    }

    /** Keeps the text of view at the size of font level maxLevel when the system's is larger. */
    public static void limitTextViewSize(Context context, TextView view, int maxLevel) {
        if (view == null) {
            return;
        }
        float scale = context.getResources().getConfiguration().fontScale;
        float maxScale = LEVEL_SCALES[Math.max(0, Math.min(maxLevel, LEVEL_SCALES.length) - 1)];
        if (scale > maxScale) {
            float px = view.getTextSize() / scale * maxScale;
            view.setTextSize(TypedValue.COMPLEX_UNIT_PX, px);
        }
    }
}
