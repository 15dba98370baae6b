/*
 * Backs up and restores the time-management settings through the cloud backup SDK's handler
 * callbacks; most callbacks act only for module 121401. For backup, onInitBackup serializes the
 * current settings into one JSON byte array, and onBackup hands it out in buffer-sized slices,
 * tracking the offset in backupPosition. For restore, onInitRestore opens a buffer and onRestore
 * appends each received chunk. onDataWriteAfterRestore then decodes the collected bytes and passes
 * them to restoreDataToDB, which rewrites local settings, starts the local service and refreshes
 * TimeManagerServer. The config and summary callbacks declare one module with resolve version 1000
 * and no attachments.
 */
package babycare2;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import androidx.annotation.NonNull;

import com.evmerel.cloud.backupsdk.commondatabean.config.SubModuleBackupConfig;
import com.evmerel.cloud.backupsdk.commondatabean.config.SubModuleRestoreConfig;
import com.evmerel.cloud.backupsdk.commondatabean.data.AttachmentInfo;
import com.evmerel.cloud.backupsdk.commondatabean.data.DataCompatInfo;
import com.evmerel.cloud.backupsdk.commondatabean.data.DataSummaryInfo;
import com.evmerel.cloud.backupsdk.open.BackupAttachmentInfoCallback;
import com.evmerel.cloud.backupsdk.open.BackupConfigCallback;
import com.evmerel.cloud.backupsdk.open.BackupDataSummaryCallback;
import com.evmerel.cloud.backupsdk.open.IBackupRestoreHandler;
import com.evmerel.cloud.backupsdk.open.RestoreAttachmentInfoCallback;
import com.evmerel.cloud.backupsdk.open.RestoreConfigCallback;
import com.evmerel.cloud.backupsdk.open.ResultCallBack;
import com.google.gson.Gson;
import com.vivo.garrivik.local.bean.AppLimitSetData;
import com.vivo.garrivik.local.bean.AppSettings;
import com.vivo.garrivik.local.bean.CloudBackupBean;
import com.vivo.garrivik.local.bean.ConfigData;
import com.vivo.garrivik.local.bean.GlobalModelBean;
import com.vivo.garrivik.local.bean.InstallUninstall;
import com.vivo.garrivik.local.common.R;
import com.vivo.garrivik.local.deviceshare.DeviceShareUtils;
import com.vivo.garrivik.local.service.GarriVikLocalService;
import com.vivo.garrivik.local.utils.ChildModeUtils;
import com.vivo.garrivik.local.utils.FaqJsonUtils;
import com.vivo.garrivik.local.utils.LogUtils2;
import com.vivo.garrivik.local.utils.RelateAccountManager;
import com.vivo.garrivik.local.utils.TimeManageCommonUtils;
import com.vivo.garrivik.local.utils.TimeManagerUtils;

import app.timemanager.AppSettingsManager;
import app.restrict.TimeManagerServer;
import app.tracking.HealthRemindManager;
import globalmodel.GlobalModelHelper;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class BackupHandlerImpl implements IBackupRestoreHandler {

    private final Context context;
    /**
     * Serialized JSON snapshot produced by onInitBackup and read slice by slice by onBackup; it
     * stays null until the first init for module 121401, and in that state onBackup throws.
     */
    private byte[] backupData;
    /**
     * Collects restore chunks from onRestore until onDataWriteAfterRestore consumes it and sets it
     * back to null; onInitRestore replaces it with a fresh buffer, and onRestore creates one if
     * none exists.
     */
    private ByteArrayOutputStream restoreStream;

    /**
     * Offset of the next byte of backupData to hand out; reset to 0 by onInitBackup and again when
     * onBackup reports the end with -1.
     */
    int backupPosition = 0;

    public BackupHandlerImpl(Context context){
        this.context = context;
    }

    /**
     * Rebuilds the snapshot and rewinds the cursor only for module 121401, so each backup run
     * sends the settings as they are at init time; the callback reports 1 for every moduleId,
     * including ids it does nothing for.
     */
    @Override
    public void onInitBackup( int moduleId, @NonNull ResultCallBack backupResult) {
        LogUtils2.logInfo(TAG, "onInitBackup moduleId:" + moduleId);
        if (moduleId == 121401) {
            backupPosition = 0;
            backupData = buildBackupData();
        }
        backupResult.onFinish(1);
    }

    /**
     * Copies the next slice of backupData into buff and returns its length, or -1 once everything
     * was sent. Example: 2500 bytes with a 1024-byte buffer gives 1024, 1024, 452, then -1 with
     * the cursor back at 0, so a later pass starts from the first byte again.
     */
    @Override
    public int onBackup(int moduleId, byte[] buff)  throws IOException{
        if(moduleId == 121401) {

            LogUtils2.logInfo(TAG, "onBackup mBackupDataBytes.length:" + (backupData == null ? 0 : backupData.length) + " bytes.length:" + buff.length);
            // An empty or missing snapshot is an error rather than an empty backup: the SDK gets
            // an IOException instead of -1.
            if (backupData == null || backupData.length == 0) {
                LogUtils2.warn(TAG, "onBackup no data bytes");
                throw new IOException("onBackup fail, no data bytes");
            }

            if (backupPosition >= backupData.length) {
                LogUtils2.logInfo(TAG, "onBackup position is longer than data bytes");
                backupPosition = 0;
                return -1;
            }
            // Slice size is capped by the buffer length; when the whole snapshot is smaller than
            // the buffer it goes out in a single call.
            int length = Math.min(buff.length, backupData.length);
            int copyLen = -1;
            try {
                int remaining = backupData.length - backupPosition;
                // The last slice is shortened to the bytes left, so the returned length never
                // counts buffer content beyond the end of backupData.
                if (remaining > 0 && remaining < length) {
                    copyLen = remaining;
                } else if (remaining > 0) {
                    copyLen = length;
                }
                if (remaining <= 0) {
                    return -1;
                }
                System.arraycopy(backupData, backupPosition, buff, 0, copyLen);
                backupPosition += copyLen;
                LogUtils2.logInfo(TAG, moduleId + " onBackup length = " + copyLen);
                return copyLen;
            } catch (Exception e) {
                LogUtils2.error(TAG, "onBackup error: " + e.getMessage());
                throw new IOException("onBackup exception", e);
            }
        }
        // For other module ids nothing is copied and the current cursor value is returned
        // unchanged.
        return backupPosition;
    }

    /**
     * Appends len bytes of buff starting at begin to restoreStream; a len of -1 is skipped without
     * writing. Write errors are only logged, so whatever was buffered so far is still handed to
     * onDataWriteAfterRestore.
     */
    @Override
    public void onRestore(int moduleId, byte[] buff, int begin, int len) {
        if(moduleId == 121401){
            LogUtils2.logInfo(TAG, "onRestore bytes.length: " + buff.length);
            try {
                // Created lazily, so chunks are still buffered when onInitRestore was not called
                // first or the previous buffer was already consumed.
                if (restoreStream == null) {
                    restoreStream = new ByteArrayOutputStream();
                }
                if (len != -1) {
                    restoreStream.write(buff, begin, len);
                }
            } catch (Exception e) {
                LogUtils2.error(TAG, "onRestore error: " + e.getMessage());
            }
        }
    }

    /**
     * Assembles a CloudBackupBean and returns its Gson JSON as bytes. The minor-mode and
     * normal-mode model beans are stored as nested JSON strings. The top-level config,
     * always-allow map and limit list hold normal-mode values: when minor mode is on, each is
     * swapped for the normal bean's copy, field by field, and only when that field is non-null.
     */
    private byte[] buildBackupData() {
        CloudBackupBean cloudBackupBean = new CloudBackupBean();
        cloudBackupBean.setOldDeviceVersion(TimeManagerUtils.getAppVersionCode(context));

        // 云备份中只备份当前模式，当前模式下的开关状态，青少年和普通模式下都有自己一套单独的全局开关信息；
        final boolean minorEnabled = TimeManageCommonUtils.isMinorModeEnabled(context);

        // Mode code 2 marks minor mode as the current mode and 1 marks normal mode.
        cloudBackupBean.setCurrentMode(minorEnabled ? 2 : 1);

        ConfigData configData = AppSettingsManager.getConfigData(context);
        HashMap<String, AppSettings> appSettingsMap = AppSettingsManager.getAlwaysAllowSet(context);
        List<AppLimitSetData> limitSetDataList = AppSettingsManager.getLimitSetList(context);

        // Both beans are built from the same live settings read above; either builder may return
        // null, and then the matching JSON field below is left unset.
        GlobalModelBean minorGlobalModeBean = GlobalModelHelper.buildModelIfAllowed(context, configData, appSettingsMap,
                limitSetDataList);
        GlobalModelBean normalGlobalModeBean = GlobalModelHelper.buildModelIfNotAllowed(context, configData, appSettingsMap,
                limitSetDataList);

        if (minorEnabled && normalGlobalModeBean != null && normalGlobalModeBean.getConfigData() != null) {
            configData = normalGlobalModeBean.getConfigData();
        }

        if (minorEnabled && normalGlobalModeBean != null && normalGlobalModeBean.getAlwaysAllowSet() != null) {
            appSettingsMap = normalGlobalModeBean.getAlwaysAllowSet();
        }

        if (minorEnabled && normalGlobalModeBean != null && normalGlobalModeBean.getAppLimitSet() != null) {
            limitSetDataList = normalGlobalModeBean.getAppLimitSet();
        }

        if (minorGlobalModeBean != null) {
            cloudBackupBean.setMinorGlobalModeBeanJson(FaqJsonUtils.toJson(minorGlobalModeBean));
        }

        if (normalGlobalModeBean != null) {
            cloudBackupBean.setNormalGlobalModeBeanJson(FaqJsonUtils.toJson(normalGlobalModeBean));
        }

        // 如果没有开总开关，将护眼模式的开关的数据一并备份。
        if (!ChildModeUtils.isTimeManagerFunctionOn(context)) {
            // The eye switch is written after both beans were serialized, so it reaches only the
            // top-level config and not the nested JSON strings.
            configData.setEyeSwitch(HealthRemindManager.getInstance().getEyeProtectMode());
        }
        cloudBackupBean.setConfigData(configData);
        // The master switch is stored beside configData so restoreDataToDB can compare it with the
        // local switch before applying anything else.
        cloudBackupBean.setTimeManagerOpen(ChildModeUtils.isTimeManagerFunctionOn(context));
        if (minorEnabled) {

            // In minor mode the week-report and multi-device flags come from the normal bean; if
            // that bean is null, neither flag is set.
            if (normalGlobalModeBean != null) {
                cloudBackupBean.setWeekReportOpen(normalGlobalModeBean.isWeekSwitch());
                cloudBackupBean.setMultiDeviceOpen(normalGlobalModeBean.isDeviceShareStatus());
            }
        } else {
            // 备份普通模式的开关以及其他数据
            cloudBackupBean.setWeekReportOpen(ChildModeUtils.isWeekReportSwitchOn(context));
            boolean isOpen = DeviceShareUtils.isDeviceShareOpened(context, false);
            if (isOpen) {
                cloudBackupBean.setMultiDeviceOpen(true);
            } else {
                cloudBackupBean.setMultiDeviceOpen(false);
            }
        }

        cloudBackupBean.setAppSettingsMap(appSettingsMap);
        cloudBackupBean.setLimitSetDataList(limitSetDataList);
        // getBytes() without a charset uses the platform default, which is UTF-8 on Android and
        // matches the UTF-8 decode in onDataWriteAfterRestore.
        String backupsStr  = new Gson().toJson(cloudBackupBean);
        LogUtils2.logInfo(TAG, "backupsStr:" + backupsStr);
        return backupsStr.getBytes();
    }

    /**
     * Finishes a restore for module 121401: decodes the buffered bytes as UTF-8, applies them and
     * reports 1, or reports 0 when nothing was buffered. Other module ids get no callback.
     */
    @Override
    public void onDataWriteAfterRestore(int moduleId, @NonNull ResultCallBack resultCallBack) {
        LogUtils2.logInfo(TAG, "onDataWriteAfterRestore moduleId: " + moduleId);
        if (moduleId == 121401) {
            if (restoreStream != null) {
                byte[] byteArray = restoreStream.toByteArray();
                try {
                    restoreStream.close();
                } catch (IOException e) {
                    LogUtils2.error(TAG, e.getMessage());
                }
                // Cleared before applying, so the next onRestore starts a new buffer even if
                // restoreDataToDB throws.
                restoreStream = null;
                String result = new String(byteArray, StandardCharsets.UTF_8);
                restoreDataToDB(result);
                // Reported as 1 even when restoreDataToDB returns early on empty or unparsable
                // data.
                resultCallBack.onFinish(1);
            } else {
                LogUtils2.error(TAG, "onDataWriteAfterRestore: mRestoreDataBytesBos is null");
                resultCallBack.onFinish(0);
            }
        }
    }

    /**
     * Replaces any buffered restore data with an empty buffer for every moduleId and reports 1 at
     * once.
     */
    @Override
    public void onInitRestore(int moduleId, ResultCallBack resultCallBack) {
        LogUtils2.logInfo(TAG, "onInitRestore");
        restoreStream = new ByteArrayOutputStream();
        resultCallBack.onFinish(1);
    }

    /**
     * Declares the single submodule 121401 under biz tag WP_FAMCARE with support code 1 and this
     * app's package; the display name comes from the time_manager string resource.
     */
    @Override
    public void onGetConfigForBackup(@NonNull BackupConfigCallback configCallback) {
        LogUtils2.logInfo(TAG, "onGetConfigForBackup");
        ArrayList<SubModuleBackupConfig> configArrayList = new ArrayList<>();
        configArrayList.add(new SubModuleBackupConfig.Builder()
                .setModuleId(121401)
                .setBizTag("WP_FAMCARE")
                .setModuleName(context.getResources().getString(R.string.time_manager))
                .setSupportCode(1)
                .setPkgName(TimeManagerUtils.selfPackage)
                .build());

        configCallback.onConfigFinish(configArrayList);
    }

    /**
     * No attachments are downloaded: module 121401 answers with an empty list, and other ids get
     * no callback.
     */
    @Override
    public void onGetDownloadAttachmentInRestore(int moduleId, @NonNull List<AttachmentInfo> list, @NonNull RestoreAttachmentInfoCallback attachmentInfoCallback) {
        LogUtils2.logInfo(TAG, "onGetDownloadAttachmentInRestore");
        if (moduleId == 121401) {
            attachmentInfoCallback.onAttachmentInfoFinish(new ArrayList<>());
        }
    }

    /**
     * Passes null instead of a list for every moduleId.
     */
    @Override
    public void onGetUploadAttachmentInBackup(int moduleId, @NonNull BackupAttachmentInfoCallback attachmentInfoCallback) {
        LogUtils2.logInfo(TAG, "onGetUploadAttachmentInBackup");
        attachmentInfoCallback.onAttachmentFinish(null);
    }

    /**
     * Rejects data that needs a newer parser by comparing the backup's minimum restore version
     * with 1000, the resolve version announced in onGetSummaryForBackup. Example: 1001 yields
     * support code -1008, while 1000 or lower yields 1.
     */
    @Override
    public void onGetConfigForRestore(int moduleId, @NonNull DataSummaryInfo dataSummaryInfo, @NonNull RestoreConfigCallback configCallback) {
        LogUtils2.logInfo(TAG, "onGetConfigForRestore");
        int supportCode;
        DataCompatInfo infoCompat = dataSummaryInfo.getDataCompatInfo();
        int minResolveVersion = infoCompat.getMinRsvVerWhenRestore();
        if (1000 < minResolveVersion) {
            supportCode = -1008;
        } else {
            supportCode = 1;
        }
        SubModuleRestoreConfig moduleConfig = new SubModuleRestoreConfig.Builder()
                .setModuleId(121401)
                .setModuleName(context.getResources().getString(R.string.time_manager))
                .setSupportCode(supportCode)
                .build();
        configCallback.onConfigFinish(moduleConfig);
    }

    /**
     * Reports a fixed summary for module 121401: one item of 1000 bytes, no attachments, resolve
     * version 1000, whatever the real snapshot size. Other ids receive null.
     */
    @Override
    public void onGetSummaryForBackup(int moduleId, @NonNull BackupDataSummaryCallback summaryCallback) {
        LogUtils2.logInfo(TAG, "onGetSummaryForBackup");
        DataSummaryInfo summaryInfo = null;
        if (moduleId == 121401) {
            int dataCount = 1;
            long dataSize = 1000L;
            DataCompatInfo compatInfo = new DataCompatInfo.Builder()
                    .setResolveVersion(1000)
                    .build();
            // 构建数据摘要信息对象
            summaryInfo = new DataSummaryInfo.Builder()
                    .setModuleId(121401)
                    .setHasAttachment(false)
                    .setDataCount(dataCount)
                    .setDataSize(dataSize)
                    .setDataCompatInfo(compatInfo)
                    .build();
        }
        summaryCallback.onDataSummaryFinish(summaryInfo);
    }

    /**
     * Applies a backup JSON string to local storage and returns without changes on an empty
     * string, a null parse result, or a time-manager role of 2. The switch sync happens first.
     * Then the two model beans are saved and the install/uninstall and contact flags are settled
     * on configData. App settings are replaced next, configData is saved last, and the service and
     * server are refreshed only after every write.
     */
    public void restoreDataToDB(String restoreData) {
        // 恢复数据：先清空角色、密码、二代绑定关系，再写入备份的配置并更新时间管理总开关状态。
        LogUtils2.logInfo(TAG, "restoreDataToDB jsonStr:" + restoreData);
        if (TextUtils.isEmpty(restoreData)) {
            return;
        }
        CloudBackupBean cloudBackupBean = FaqJsonUtils.fromJsonClass(restoreData, CloudBackupBean.class);
        if (cloudBackupBean == null) {
            return;
        }
        int roleId = ChildModeUtils.getTimeManagerRole(context);
        if (roleId == 2) {
            return;
        }

        boolean openStatus = ChildModeUtils.isTimeManagerFunctionOn(context);
        // Written only when the backup's switch differs from the local one, so an unchanged switch
        // is not rewritten.
        if (cloudBackupBean.isTimeManagerOpen() != openStatus) {
            int newOpenStatus = cloudBackupBean.isTimeManagerOpen() ? 1 : 0;
            ChildModeUtils.setTimeManagerSwitchStatus(context, newOpenStatus);
        }
        // 清空时间管理密码及相关数据
        ChildModeUtils.clearTimeManagePassAndProblem(context);
        // 清除二代绑定的临时id
        RelateAccountManager.clearRelateAccount(context);
        List<AppLimitSetData> limitSetList;
        ConfigData configData = cloudBackupBean.getConfigData();

        // The restored model beans are saved before the minor-mode settings switch below runs.
        GlobalModelHelper.unlockConfigAndSave(context, cloudBackupBean.getMinorGlobalModeBeanJson());
        GlobalModelHelper.unlockConfigAndSaveAlt(context, cloudBackupBean.getNormalGlobalModeBeanJson());

        if (TimeManageCommonUtils.isMinorModeEnabled(context)) {
            MinorsModeManager.getInstance().switchModeSettings(0,false);
        }

        // 如果没有设置过密码，则认为是首次设置时间管理，设置为可以安装卸载，并将配置里的安装卸载开关设置为1
        if (!ChildModeUtils.hasAnyPassword(context)) {
            // The backup's install/uninstall object is changed in place, so the forced values of 1
            // are also what saveConfigData stores at the end.
            InstallUninstall uninstallOpenStatus = configData.getInstallUninstall();
            uninstallOpenStatus.setInstall(1);
            uninstallOpenStatus.setUninstall(1);
            ChildModeUtils.setHealthUseInstallEnable(context, 1);
            ChildModeUtils.setHealthUninstallSupport(context, 1);
            configData.setInstallUninstall(uninstallOpenStatus);
        } else {
            // With a password present, the backup's own install and uninstall values are applied
            // unchanged.
            ChildModeUtils.setHealthUseInstallEnable(context, configData.getInstallUninstall().getInstall());
            ChildModeUtils.setHealthUninstallSupport(context, configData.getInstallUninstall().getUninstall());
        }
        // 关联联系人可编辑开关和关联联系人可视开关先恢复默认值，本地已有配置时沿用本地的值。
        configData.setAllowContactEditSwitch(true);
        configData.setAllowContactSwitch(0);
        ConfigData mConfigData = AppSettingsManager.getConfigData(context);
        if (mConfigData != null) {
            configData.setAllowContactEditSwitch(mConfigData.getAllowContactEditSwitch());
            configData.setAllowContactSwitch(mConfigData.getAllowContactSwitch());
        }

        // The edit flag is inverted on the way out: an allowed edit (true) is stored as 0 and a
        // refused one as 1, while the visibility switch is passed through as is.
        ChildModeUtils.setHealthContactEditAllow(configData.getAllowContactEditSwitch() ? 0 : 1);
        ChildModeUtils.setHealthContactAllow(configData.getAllowContactSwitch());

        // 旧设备版本不低于4303001或时间管理已打开时，恢复健康模式配置
        if (cloudBackupBean.getOldDeviceVersion() >= 4303001
                || cloudBackupBean.isTimeManagerOpen()) {
            // 重新初始化健康配置
            HealthRemindManager.getInstance().initHealthConfig(context);
            HealthRemindManager.getInstance().initRemindSettings(configData);
            // 设置当前的护眼模式状态。
            HealthRemindManager.getInstance().setEyeProtectMode(configData.isEyeSwitch());
        }

        // Runs before the restored limit list and always-allow map are saved, so those saves are
        // the last writes to app settings here.
        AppSettingsManager.clearAppSettings(context);
        limitSetList = cloudBackupBean.getLimitSetDataList();
        AppSettingsManager.saveLimitSetList(context, limitSetList);
        HashMap<String, AppSettings> appSettingsMap = cloudBackupBean.getAppSettingsMap();
        // The flag passed is true exactly when the backup holds no always-allow entries.
        AppSettingsManager.updateAppSettingsState(context, appSettingsMap.size() <= 0);

        ArrayList<AppSettings> appSettings = new ArrayList<>(appSettingsMap.values());
        AppSettingsManager.saveAppSettingsList(context, appSettings);

        ChildModeUtils.setWeekReportSwitch(context, cloudBackupBean.isWeekReportOpen());
        DeviceShareUtils.setDeviceShareSwitch(context, cloudBackupBean.isMultiDeviceOpen(), true);

        // Saved after the install/uninstall and contact fields were adjusted, so the stored config
        // carries those values rather than the raw backup ones.
        AppSettingsManager.saveConfigData(context, configData);

        // Example: with every switch closed and both lists empty, the status is left as is; a
        // single limit entry with the master switch on sets it to 2.
        boolean childCloseStatus = (!configData.isAllSwitchClose() || limitSetList.size() != 0 || appSettingsMap.size() != 0) && ChildModeUtils.isTimeManagerFunctionOn(context);
        if (childCloseStatus) {
            // 数据恢复之后，有配置且时间管理总开关处于打开状态时，将状态设置为2。
            ChildModeUtils.setTimeManagerStatus(context, 2);
        }

        // These three calls come after all writes above; TimeManagerServer is destroyed before its
        // function state is updated.
        context.startService(new Intent(context, GarriVikLocalService.class));
        TimeManagerServer.getInstance().destroy();
        TimeManagerServer.getInstance().updateFunctionState();
    }

    private static final String TAG = "BackupHandlerImpl" ;


}
