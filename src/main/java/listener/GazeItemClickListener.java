package listener;

import com.vivo.garrivik.local.bean.AppGazeInfoDO;

/**
 * Told when an app row of the gaze-setting list is tapped, to move the app between the selected
 * and the other apps.
 */
public interface GazeItemClickListener {
    void onAppSelected(AppGazeInfoDO appGazeInfoDO);
}
