package com.vivo.easyshare;

import android.content.Context;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.vivo.garrivik.local.bean.AppLimitSetData;
import com.vivo.garrivik.local.bean.ConfigData;
import com.vivo.garrivik.local.provider.TimeManageDBUtils;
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

import app.timemanager.AppSettingsManager;

/**
 * Writes the time manager's settings (the config and the app limit sets) as JSON files into
 * BACKUP_DIR for the phone-to-phone transfer, and restores them from there.
 */
public final class GarriVikLocalBackupDataManager {
    private static final String TAG = "GarriVikLocalBackupDataManager";
    public static final String BACKUP_DIR = "/data/data/com.vivo.garrivik.local/files/easyshare_backup";
    private static final String CONFIG_FILE = "config.json";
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
        write(new File(dir, CONFIG_FILE), gson.toJson(TimeManageDBUtils.queryConfig(context)));
        write(new File(dir, LIMIT_SETS_FILE), gson.toJson(AppSettingsManager.getAppLimitSetList(context, true)));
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
        File limitSets = new File(BACKUP_DIR, LIMIT_SETS_FILE);
        if (limitSets.exists()) {
            List<AppLimitSetData> sets = gson.fromJson(read(limitSets), new TypeToken<ArrayList<AppLimitSetData>>() {
            }.getType());
            if (sets != null) {
                AppSettingsManager.saveAppLimitSets(context, sets);
            }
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
