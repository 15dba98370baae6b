package com.vivo.garrivik.local.common;

import android.content.Context;

import com.alibaba.android.arouter.facade.template.IProvider;
import com.vivo.garrivik.local.bean.ConfigData;
import com.vivo.garrivik.local.bean.UsageStatsHttpBean;

import java.util.List;

/**
 * The baby-care service reached through ARouter at "/baby/care/common/module/service"; its one
 * implementation is babycare2.BabyCarePhoneServiceImpl, whose methods these are.
 */
public interface IBabyCareCommonArouterService extends IProvider {
    UsageStatsHttpBean.HealthNoticeBean getHealthNoticeBean(Context context, int curFragmentIndex);

    void notifyEvent(String event);

    void registerListener();

    void startChildFeature();

    void stopChildFeature();

    void onChildRoleChange();

    void startMonitor();

    void stopMonitor(Context context);

    void refreshData();

    void unregisterFence();

    void stopService();

    void setGazeAppList(List<String> alwaysAllowAppList);

    void startGazeMonitor();

    void stopGazeMonitor();

    /** The child's settings (the always-allowed apps) changed on this phone. */
    void notifySettingsChanged();

    boolean isEnabled();

    void updateConfig(ConfigData configData);

    void clearData();

    void resetCareData();

    void clearAppAndWebData();

    void onStartGuard(Context context);

    void startCareService();

    void stopCareService();

    void onStopGuard();

    /**
     * The server holds no password record for this account (its verify answers 1000003012), so
     * the password kept on the phone, with its question and answer, is sent to it again.
     */
    default void syncPasswordState() {
        com.vivo.garrivik.local.utils.TimeManagerGuard.syncPasswordToServer(
                com.vivo.garrivik.local.CommonAppFeature.getInstance());
    }
}
