/*
 * Pad-side ARouter provider contract for starting and stopping a service and reading concentration
 * examine records between two day times.
 */
package com.vivo.garrivik.local.common;

import android.content.Context;

import com.alibaba.android.arouter.facade.template.IProvider;
import com.vivo.garrivik.local.bean.UsageStatsHttpBean;

import java.util.List;

public interface IBabyCarePadArouterService extends IProvider {

    List<UsageStatsHttpBean.ConcentrationExamine> getConcentrationExamineData(Context context, long startDayTime, long endDayTime);

    void startService(Context context);

    void stopService(Context context);

}
