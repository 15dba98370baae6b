package responsive;

import android.app.Activity;
import android.content.Context;
import android.content.res.Configuration;

import com.torviria.core.utils.VDeviceUtils;

/**
 * Computes the responsive state of a window. Device: 1 phone, 2 pad, 4 folded foldable, 8
 * unfolded foldable. Window status: 1 portrait, 16 landscape, 32 split screen, 256 small window.
 */
public class ResponsiveUtils {
    public static final int DEVICE_PHONE = 1;
    public static final int DEVICE_PAD = 2;
    public static final int DEVICE_FOLD = 4;
    public static final int DEVICE_UNFOLD = 8;

    public static ResponsiveState obtainResponsiveState(Context context) {
        Configuration config = context.getResources().getConfiguration();
        ResponsiveState state = new ResponsiveState();
        int device;
        if (VDeviceUtils.isPad()) {
            device = DEVICE_PAD;
        } else if (VDeviceUtils.isFold()) {
            device = config.smallestScreenWidthDp >= 600 ? DEVICE_UNFOLD : DEVICE_FOLD;
        } else {
            device = DEVICE_PHONE;
        }
        int window;
        Activity activity = context instanceof Activity ? (Activity) context : null;
        if (activity != null && activity.isInMultiWindowMode()) {
            window = config.screenWidthDp < 360 ? 256 : 32;
        } else if (config.orientation == Configuration.ORIENTATION_LANDSCAPE) {
            window = 16;
        } else {
            window = 1;
        }
        state.setDevice(device);
        state.setWindow(window);
        state.setWindowHeight(config.screenHeightDp);
        state.setWindowWidth(config.screenWidthDp);
        GridLayout grid = state.getGridSystem();
        if (grid != null) {
            state.setColumnCount(grid.getColumnCount());
            state.setGutter(grid.getGutter());
            state.setMargin(grid.getMargin());
        }
        if (activity != null) {
            state.setDisplay(activity.getDisplay());
        }
        return state;
    }

    public static ResponsiveState getResponsiveStateByActivity(Activity activity) {
        return activity == null ? null : obtainResponsiveState(activity);
    }

    /** Whether a window status is a wide (landscape or split) one. */
    public static boolean isWideWindow(int window) {
        return (window & 0xf0) != 0;
    }

    /** Layout type of a window status: 2 for a wide window, 1 otherwise. */
    public static int getStateType(int window) {
        return isWideWindow(window) ? 2 : 1;
    }
}
