package app.sensor;

import android.hardware.camera2.CameraManager;
import android.media.AudioManager;
import android.os.Handler;
import android.os.Looper;

import com.vivo.garrivik.local.CommonAppFeature;

import java.util.HashSet;
import java.util.Set;

/**
 * Tells whether a video chat runs: a camera is in use while the audio is in a call or in
 * communication mode. Camera use is followed between startCheck and stopCheck.
 */
public class VideoChatChecker {
    private static final VideoChatChecker INSTANCE = new VideoChatChecker();

    private final Set<String> camerasInUse = new HashSet<>();
    private boolean checking;

    private final CameraManager.AvailabilityCallback callback = new CameraManager.AvailabilityCallback() {
        @Override
        public void onCameraAvailable(String cameraId) {
            synchronized (camerasInUse) {
                camerasInUse.remove(cameraId);
            }
        }

        @Override
        public void onCameraUnavailable(String cameraId) {
            synchronized (camerasInUse) {
                camerasInUse.add(cameraId);
            }
        }
    };

    private VideoChatChecker() {
    }

    public static VideoChatChecker getInstance() {
        return INSTANCE;
    }

    public synchronized void startCheck() {
        if (checking) {
            return;
        }
        CameraManager cameraManager = CommonAppFeature.getInstance().getSystemService(CameraManager.class);
        if (cameraManager != null) {
            cameraManager.registerAvailabilityCallback(callback, new Handler(Looper.getMainLooper()));
            checking = true;
        }
    }

    public synchronized void stopCheck() {
        if (!checking) {
            return;
        }
        CameraManager cameraManager = CommonAppFeature.getInstance().getSystemService(CameraManager.class);
        if (cameraManager != null) {
            cameraManager.unregisterAvailabilityCallback(callback);
        }
        checking = false;
        synchronized (camerasInUse) {
            camerasInUse.clear();
        }
    }

    public boolean isVideoChatting() {
        boolean cameraInUse;
        synchronized (camerasInUse) {
            cameraInUse = !camerasInUse.isEmpty();
        }
        if (!cameraInUse) {
            return false;
        }
        AudioManager audioManager = CommonAppFeature.getInstance().getSystemService(AudioManager.class);
        if (audioManager == null) {
            return false;
        }
        int mode = audioManager.getMode();
        return mode == AudioManager.MODE_IN_COMMUNICATION || mode == AudioManager.MODE_IN_CALL;
    }
}
