package com.vivo.garrivik.local.common;

import android.content.Context;

import com.alibaba.android.arouter.facade.template.IProvider;
import com.vivo.garrivik.local.bean.ConfigData;
import com.vivo.garrivik.local.bean.UsageStatsHttpBean;

import java.util.List;

public interface IBabyCareCommonArouterService extends IProvider {
    void clear();

    void init();

    void reset();

    void disable();

    void stopService(Context context);

    void setConfig(ConfigData configData);

    void startService();

    void sync();

    boolean isServiceRunning();

    void setUserId(String str);

    UsageStatsHttpBean.HealthNoticeBean getHealthNotice(Context context, int i);

    void setPackages(List<String> list);

    void refresh();

    void release();

    void enable();

    void pause();

    void resume();

}
