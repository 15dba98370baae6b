package com.vivo.easyshare;

import android.content.Context;

import com.google.gson.Gson;
import com.vivo.garrivik.local.CommonAppFeature;
import com.vivo.garrivik.local.bean.AppLimitSetData;
import com.vivo.garrivik.local.bean.AppLimitSetHttpData;
import com.vivo.garrivik.local.bean.AppSettings;
import com.vivo.garrivik.local.bean.ConfigData;
import com.vivo.garrivik.local.bean.WhiteListHttpBean;
import com.vivo.garrivik.local.provider.TimeManageDBUtils;
import com.vivo.garrivik.local.utils.ChildModeUtils;
import com.vivo.garrivik.local.utils.GarriVikLog;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;

import app.restrict.TimeManagerServer;
import app.timemanager.AppSettingsManager;

/**
 * Writes the time manager's settings (the on/off switch, the config, the always-allowed apps and
 * the app limit sets) as JSON files into BACKUP_DIR for the phone-to-phone transfer, and restores
 * them from there, as the cloud backup does.
 */
public final class GarriVikLocalBackupDataManager {
    private static final String TAG = "GarriVikLocalBackupDataManager";
    public static final String BACKUP_DIR = new File(CommonAppFeature.getInstance().getFilesDir(), "easyshare_backup").getPath();
    private static final String SWITCH_FILE = "switch.json";
    private static final String CONFIG_FILE = "config.json";
    private static final String WHITE_LIST_FILE = "white_list.json";
    private static final String LIMIT_SETS_FILE = "limit_sets.json";
    private static volatile GarriVikLocalBackupDataManager instance;
    private final Context context;
    private long receivedChunks = 0;

    private GarriVikLocalBackupDataManager(Context context) {
        this.context = context.getApplicationContext();
    }

    public static GarriVikLocalBackupDataManager getInstance(Context context) {
        if (instance == null) {
            synchronized (GarriVikLocalBackupDataManager.class) {
                if (instance == null) {
                    instance = new GarriVikLocalBackupDataManager(context);
                }
            }
        }
        return instance;
    }

    /** Writes the backup files. */
    public void prepareBackupData() throws IOException {
        File dir = new File(BACKUP_DIR);
        if (!dir.exists() && !dir.mkdirs()) {
            throw new IOException("cannot create " + BACKUP_DIR);
        }
        Gson gson = new Gson();
        write(new File(dir, SWITCH_FILE), gson.toJson(ChildModeUtils.isTimeManagerFunctionOn(context)));
        write(new File(dir, CONFIG_FILE), gson.toJson(TimeManageDBUtils.queryConfig(context)));
        ArrayList<WhiteListHttpBean> whiteList = new ArrayList<>();
        for (AppSettings settings : AppSettingsManager.getAlwaysAllowSet(context).values()) {
            WhiteListHttpBean bean = new WhiteListHttpBean();
            bean.setPackageName(settings.getPackageName());
            bean.setNeverLimitSwitchOpened(settings.isNeverLimitSwitchOpened() ? 1 : 0);
            whiteList.add(bean);
        }
        write(new File(dir, WHITE_LIST_FILE), gson.toJson(whiteList));
        ArrayList<AppLimitSetHttpData> limitSets = new ArrayList<>();
        for (AppLimitSetData set : AppSettingsManager.getAppLimitSetList(context, true)) {
            AppLimitSetHttpData data = new AppLimitSetHttpData();
            data.setLimitContents(set.getLimitContentDataList(new LimitContentTypeToken(this).getType()));
            data.setLimitSwitch(set.limitSwitch);
            data.setLimitTime(set.limitTime);
            data.setSleepTimeSwitch(set.mStopTimeSwitch);
            data.setSleepStartTime(set.mStopStartTime);
            data.setSleepEndTime(set.mStopEndTime);
            data.setUnSupportMinorMode(set.isUnSupportMinorMode);
            limitSets.add(data);
        }
        write(new File(dir, LIMIT_SETS_FILE), gson.toJson(limitSets));
        GarriVikLog.verbose(TAG, "prepareBackupData done");
    }

    /** Reads the received backup files back into the settings. */
    public void restoreBackupData() throws IOException {
        Gson gson = new Gson();
        File config = new File(BACKUP_DIR, CONFIG_FILE);
        if (config.exists()) {
            String json = read(config);
            if (gson.fromJson(json, ConfigData.class) != null) {
                TimeManageDBUtils.saveConfig(context, json);
            }
        }
        File whiteListFile = new File(BACKUP_DIR, WHITE_LIST_FILE);
        if (whiteListFile.exists()) {
            List<WhiteListHttpBean> whiteList = gson.fromJson(read(whiteListFile), new WhiteListTypeToken(this).getType());
            if (whiteList != null) {
                List<AppSettings> appSettings = new ArrayList<>();
                for (WhiteListHttpBean bean : whiteList) {
                    AppSettings settings = new AppSettings();
                    settings.setPackageName(bean.getPackageName());
                    settings.setNeverLimitSwitchOpened(bean.getNeverLimitSwitchOpened() == 1);
                    appSettings.add(settings);
                }
                AppSettingsManager.saveAppSettingsList(context, appSettings);
                AppSettingsManager.updateAppSettingsState(context, appSettings.isEmpty());
            }
        }
        File limitSetsFile = new File(BACKUP_DIR, LIMIT_SETS_FILE);
        if (limitSetsFile.exists()) {
            List<AppLimitSetHttpData> limitSets = gson.fromJson(read(limitSetsFile), new AppLimitSetTypeToken(this).getType());
            if (limitSets != null) {
                List<AppLimitSetData> sets = new ArrayList<>();
                for (AppLimitSetHttpData data : limitSets) {
                    AppLimitSetData set = new AppLimitSetData();
                    set.setContent(gson.toJson(data.getLimitContents()));
                    set.limitSwitch = data.getLimitSwitch();
                    set.limitTime = data.getLimitTime();
                    set.mStopTimeSwitch = data.getSleepTimeSwitch();
                    set.mStopStartTime = data.getSleepStartTime();
                    set.mStopEndTime = data.getSleepEndTime();
                    set.isUnSupportMinorMode = data.isUnSupportMinorMode();
                    sets.add(set);
                }
                AppSettingsManager.saveAppLimitSets(context, sets);
            }
        }
        // The switch last, so the server starts (or stops) with the restored settings.
        File switchFile = new File(BACKUP_DIR, SWITCH_FILE);
        if (switchFile.exists()) {
            ChildModeUtils.setTimeManagerSwitchStatus(context, gson.fromJson(read(switchFile), Boolean.class) ? 1 : 0);
            TimeManagerServer.getInstance().updateFunctionState();
        }
        GarriVikLog.verbose(TAG, "restoreBackupData done, chunks received: " + receivedChunks);
        receivedChunks = 0;
    }

    /** Counts a received piece of the transfer. */
    public void onDataReceived() {
        receivedChunks++;
    }

    private static void write(File file, String text) throws IOException {
        try (OutputStream out = new FileOutputStream(file)) {
            out.write(text.getBytes(StandardCharsets.UTF_8));
        }
    }

    private static String read(File file) throws IOException {
        try (InputStream in = new FileInputStream(file)) {
            byte[] data = new byte[(int) file.length()];
            int off = 0;
            while (off < data.length) {
                int n = in.read(data, off, data.length - off);
                if (n < 0) {
                    break;
                }
                off += n;
            }
            return new String(data, 0, off, StandardCharsets.UTF_8);
        }
    }
}
