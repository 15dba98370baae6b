// Stand-in for the vendor UI kit's refresh header sizing (not served): the header's minimum height,
// side padding and progress size for the current font scale.
package util;

import android.content.Context;

public class AppUsageAdapter {
    private static int dp(Context context, float dp) {
        float scale = Math.min(context.getResources().getConfiguration().fontScale, 1.3f);
        return Math.round(dp * Math.max(1f, scale) * context.getResources().getDisplayMetrics().density);
    }

    public static int getMinHeight(Context context) {
        return dp(context, 60);
    }

    public static int getHorizontalPadding(Context context) {
        return dp(context, 24);
    }

    public static int getProgressSize(Context context) {
        return dp(context, 24);
    }
}
