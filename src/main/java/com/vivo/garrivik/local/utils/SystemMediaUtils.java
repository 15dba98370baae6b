/*
 * Static helpers that find which apps are playing audio and pause them. getPlayTrackInfo parses
 * the audio service's play-track parameter string into package names, and only runs when
 * isPlayRecordSupported allows it; that method caches its flag and the AudioManager in static
 * fields. stopForbiddenAppAudio instead walks the active playback configurations, reads each one's
 * uid and player state through reflection, and sends a media pause press to each forbidden package
 * through sendMediaKeyEvent. Reflection failures are logged and replaced by defaults such as 0 or
 * the idle state. The public methods after stopForbiddenAppAudio forward to the earlier ones.
 */
package com.vivo.garrivik.local.utils;

import android.app.ActivityManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.media.AudioManager;
import android.media.AudioPlaybackConfiguration;
import android.media.session.MediaSessionLegacyHelper;
import android.os.Build;
import android.os.UserHandle;
import android.text.TextUtils;
import android.view.KeyEvent;

import com.vivo.garrivik.local.CommonAppFeature;
import com.vivo.garrivik.local.common.R;
import com.vivo.garrivik.local.notification.NotificationDispatcher;
import com.vivo.garrivik.local.notification.PendingIntentWrapper;

import java.lang.reflect.Constructor;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Set;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class SystemMediaUtils {
    private static final String TAG = "SystemMediaUtils";
    /**
     * Created the first time it is needed and then reused by getPlayTrackInfo and
     * isPlayRecordSupported.
     */
    private static AudioManager audioManager;
    /**
     * Null until isPlayRecordSupported runs on a supported ROM or SDK. Where isRom14OrAbove is
     * false, it caches the parameter result, including false after an exception.
     */
    public static Boolean playRecordSupported;

    /**
     * Looks up UserHandle.getUserId through reflection. It returns 0 when the lookup fails, which
     * looks the same as user 0.
     */
    public static int getAppUserId(int uid) {
        int userId = 0;
        try {
            Method getCurrentUser = UserHandle.class.getMethod("getUserId", int.class);
            getCurrentUser.setAccessible(true);
            userId = (int) getCurrentUser.invoke(UserHandle.class, uid);
        } catch (Exception e) {
            LogUtils2.errorWithThrowable(TAG, "getAppUserId error:", e);
        }
        return userId;
    }

    /**
     * Reads the client uid through reflection and returns 0 if the call fails.
     */
    public static int getClientUid(AudioPlaybackConfiguration configuration) {
        int res = 0;
        try {
            Class<?> clazz = Class.forName("android.media.AudioPlaybackConfiguration");
            Method getClientUid = clazz.getMethod("getClientUid");
            getClientUid.setAccessible(true);
            res = (int) getClientUid.invoke(configuration);
        } catch (Exception e) {
            LogUtils2.errorWithThrowable(TAG, "getCurrentUser error:", e);
        }
        return res;
    }

    /**
     * Searches the running processes one by one. Returns "-1" when no process has this pid or the
     * service is unavailable.
     */
    public static String getProcessUid(Context context, int pid) {
        int res = -1;
        ActivityManager activityManager = (ActivityManager) context.getSystemService(context.ACTIVITY_SERVICE);
        if (activityManager != null) {
            List<ActivityManager.RunningAppProcessInfo> infos = activityManager.getRunningAppProcesses();
            for (ActivityManager.RunningAppProcessInfo info : infos) {
                if (info.pid == pid) {
                    //信息获取 uid
                    res = info.uid;
                    break;
                }
            }
        }
        return Integer.toString(res);
    }

    /**
     * Returns an empty list when not running in the current user, when play records are not
     * supported, or when the parameter string lacks any of the three keys.
     */
    public static List<String> getPlayTrackInfo(boolean isFilter) {
        List<String> playTrackList = new ArrayList<>();
        if (!DeviceUtils.isRunInCurrentUser()) {
            return playTrackList;
        }
        if (!isPlayRecordSupported()) {
            return playTrackList;
        }
        if (audioManager == null) {
            audioManager = (AudioManager) CommonAppFeature.getInstance().getSystemService(Context.AUDIO_SERVICE);
        }
        String playRecordInfo = audioManager.getParameters("GetPlayTrackInfo");
        if (playRecordInfo.contains("ClientName") && playRecordInfo.contains("ClientUid")
                && playRecordInfo.contains("StreamType")) {
            try {
                // The fields must appear in this order. For example,
                // "ClientName:com.a;ClientUid:10123;StreamType:3;" gives name com.a, uid 10123 and
                // stream 3, which is STREAM_MUSIC, so the entry is kept.
                Pattern pattern = Pattern.compile("ClientName:(.*?);ClientUid:(\\d+);.*?StreamType:(\\d+);");
                Matcher matcher = pattern.matcher(playRecordInfo);
                while (matcher.find()) {
                    String clientName = matcher.group(1);
                    int clientUid = Integer.parseInt(matcher.group(2));
                    int streamType = Integer.parseInt(matcher.group(3));
                    // Keeps uids from 10000 upward, where Android app uids start, on music or
                    // voice-call streams. A name playing on several tracks is added once for each
                    // track.
                    if (!TextUtils.isEmpty(clientName)
                            && clientUid >= 10000
                            && (streamType == AudioManager.STREAM_MUSIC || streamType == AudioManager.STREAM_VOICE_CALL)) { //  music和通话流
                        playTrackList.add(clientName);
                        LogUtils2.verbose(TAG, "GetPlayTrackInfo clientName:" + clientName + " ,clientUid:" + clientUid + ",StreamType:" + streamType);
                    } else {
                        LogUtils2.verbose(TAG, "GetPlayTrackInfo continue, clientName:" + clientName + " ,clientUid:" + clientUid + ",StreamType:" + streamType);
                    }
                }
                // With isFilter set, only names in the need-limit set stay. removeAll drops every
                // copy of each name that is not in the set.
                if (isFilter) {
                    Set<String> needLimitApps = TimeManagerUtils.getNeedLimitApps(CommonAppFeature.getInstance());
                    List<String> needRemove = new ArrayList<>();
                    for (String item : playTrackList) {
                        if (!needLimitApps.contains(item)) {
                            needRemove.add(item);
                        }
                    }
                    playTrackList.removeAll(needRemove);
                }
            } catch (Exception e) {
                LogUtils2.error(TAG, "GetPlayTrackInfo abort:" + e);
                // Parse errors are rethrown as unchecked exceptions, so callers get an exception
                // rather than an empty list.
                throw new RuntimeException(e);
            }
        }
        LogUtils2.verbose(TAG, "getPlayTraceInfo:" + playTrackList);
        return playTrackList;
    }

    /**
     * Merges duplicate names that come from several tracks.
     */
    public static Set<String> getPlayTrackInfoSet(boolean isFilter) {
        List<String> playTrackList = getPlayTrackInfo(isFilter);
        return new HashSet<>(playTrackList);
    }

    /**
     * Returns PLAYER_STATE_IDLE when the call fails, so stopForbiddenAppAudio never pauses a
     * player whose state cannot be read.
     */
    public static int getPlayerState(AudioPlaybackConfiguration configuration) {
        int res = AudioPlaybackConfiguration.PLAYER_STATE_IDLE; // default state
        try {
            Class<?> clazz = Class.forName("android.media.AudioPlaybackConfiguration");
            Method getClientUid = clazz.getMethod("getPlayerState");
            getClientUid.setAccessible(true);
            res = (int) getClientUid.invoke(configuration);
        } catch (Exception e) {
            LogUtils2.errorWithThrowable(TAG, "getCurrentUser error:", e);
        }
        return res;
    }

    /**
     * Calls the KeyEvent constructor that takes a calling package, through reflection. Returns
     * null if that fails, and sendMediaKeyEvent then sends nothing.
     */
    private static Object createKeyEvent(int action, int code, String callingPkg) {
        Object keyEvent = null;
        try {
            Class<?> clazz = Class.forName("android.view.KeyEvent");
            Constructor constructor = clazz.getConstructor(int.class, int.class, String.class);
            keyEvent = constructor.newInstance(action, code, callingPkg);
        } catch (Exception e) {
            keyEvent = null;
            LogUtils2.error(TAG, "invokeKeyEvent:" + e);
        }
        return keyEvent;
    }

    /**
     * When isRom14OrAbove is true, the flag is set to true and the answer depends only on float
     * control support. Otherwise, on SDK 33 or above, the audio parameter is read once and cached;
     * parseBoolean gives true only for "true", in any letter case. Older SDKs return false and
     * leave the flag as it was.
     */
    public static boolean isPlayRecordSupported() {
        if (DeviceUtils.isRom14OrAbove()) {
            playRecordSupported = true;
            return VivoDaemonUtils.isFloatControlSupported();
        } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            try {
                if (audioManager == null) {
                    audioManager = (AudioManager) CommonAppFeature.getInstance().getSystemService(Context.AUDIO_SERVICE);
                }
                if (playRecordSupported == null) {
                    playRecordSupported = Boolean.parseBoolean(audioManager.getParameters("isSupportGetPlayOrRecord"));
                }
            } catch (Exception e) {
                LogUtils2.errorWithThrowable(TAG, "getCurrentUser error:", e);
                playRecordSupported = false;
            }
            return playRecordSupported && VivoDaemonUtils.isFloatControlSupported();
        }
        return false;
    }

    /**
     * A press needs both halves, ACTION_DOWN and then ACTION_UP. If either event cannot be built,
     * neither is sent, so the target never gets a down event without its up.
     */
    public static void sendMediaKeyEvent(String packageName) {
        KeyEvent keyEvent1 = (KeyEvent) createKeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_MEDIA_PAUSE, packageName);
        KeyEvent keyEvent2 = (KeyEvent) createKeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_MEDIA_PAUSE, packageName);
        if (keyEvent1 == null || keyEvent2 == null) {
            return;
        }
        MediaSessionLegacyHelper.getHelper(CommonAppFeature.getInstance())
                .sendMediaButtonEvent(keyEvent1, false);
        MediaSessionLegacyHelper.getHelper(CommonAppFeature.getInstance())
                .sendMediaButtonEvent(keyEvent2, false);
    }

    /**
     * Runs on a pool thread and returns early when the package has no label.
     */
    public static void sendMusicTimeStopNotification(final Context context, final String appPkg) {
        ThreadUtils.getPool().execute(new Runnable() {
            @Override
            public void run() {
                String appName = TimeManagerUtils.getAppLabel(context, appPkg);
                if (TextUtils.isEmpty(appName)) {
                    return;
                }
                LogUtils2.verbose(TAG, "sendMusicTimeStopNotification");
                final String title = context.getString(R.string.time_manager);
                final String message = context.getString(R.string.notification_music_time_stop_title);
                final String content = context.getString(R.string.notification_back_music_time_stop_content, appName);
                int pushId = 10025;
                int icon = R.drawable.ic_app_icon;
                Intent intent = new Intent();
                // Tapping the notification opens TimeManagerActivity in a new task and clears any
                // activities above an existing instance of it.
                intent.setClassName("com.vivo.garrivik.local", "com.vivo.garrivik.local.view.TimeManagerActivity");
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
                PendingIntentWrapper bodyPendingIntent = PendingIntentWrapper.create(pushId, intent, new HashMap<>(), PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE, 1);
                NotificationDispatcher.getInstance(context.getApplicationContext()).postNotification(
                        pushId,
                        bodyPendingIntent, message, title, content, icon,
                        0L, null);
            }
        });
    }

    /**
     * stopTraceList makes sure each package gets only one pause, even when it owns several started
     * players.
     */
    public static void stopForbiddenAppAudio(List<String> forbiddenList) {
        AudioManager audioManager = (AudioManager) CommonAppFeature.getInstance().getSystemService(Context.AUDIO_SERVICE);
        List<AudioPlaybackConfiguration> appList = audioManager.getActivePlaybackConfigurations();
        try {
            List<String> stopTraceList = new ArrayList<>();
            for (int i = 0; i < appList.size(); i++) {
                AudioPlaybackConfiguration configuration = appList.get(i);
                int uid = getClientUid(configuration);
                String pkg = TimeManagerUtils.uidToPackage.get(uid);
                int playerState = getPlayerState(configuration);
                if (playerState == AudioPlaybackConfiguration.PLAYER_STATE_STARTED
                        && !stopTraceList.contains(pkg)) {
                    if (forbiddenList.contains(pkg)) {
                        stopTraceList.add(pkg);
                        sendMediaKeyEvent(pkg);
                    }
                }
            }
            LogUtils2.verbose(TAG, "stop audio play:" + stopTraceList);
        } catch (Exception e) {
            LogUtils2.error(TAG, "stopForbitAppAudioPlay:" + e);
        }
    }

    /**
     * Gives the same result as getPlayTrackInfo, including the RuntimeException on parse errors.
     */
    public static List<String> getPlayingPackageList(boolean isFilter) {
        return getPlayTrackInfo(isFilter);
    }

    public static Set<String> getPlayingPackageSet(boolean isFilter) {
        return getPlayTrackInfoSet(isFilter);
    }

    /**
     * Returns the uid as a string, or "-1" when it is not found.
     */
    public static String getUidByPid(Context context, int pid) {
        return getProcessUid(context, pid);
    }

    /**
     * Also returns 0 when the reflective lookup fails.
     */
    public static int getUserId(int uid) {
        return getAppUserId(uid);
    }

    /** Pauses what packageName plays. */
    public static void stopPlayback(Context context, String packageName) {
        // Sends one pause press; nothing is sent if the key events cannot be built.
        sendMediaKeyEvent(packageName);
    }

    /**
     * Only packages whose players are currently started get paused.
     */
    public static void stopPlaybackForPackages(List<String> packages) {
        stopForbiddenAppAudio(packages);
    }

    /** Reads once whether the system records who plays audio. */
    public static void init() {
        isPlayRecordSupported();
    }
}
