/*
 * Makes the camera-detection module reachable through a router path. startService launches
 * BabyCareCameraService as a foreground service, and stopService sends that service a stop action.
 * getConcentrationExamineData forwards time-range queries to VelneZoDataUtils. The only state
 * consulted is JiGanAppDetectionManager.isInitJiGanSdk, which keeps startService from launching
 * the service again once the detection SDK has been initialized.
 */
package com.vivo.garrivik.local.jigan;

import app.childmode.KeepUtils;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Build;

import androidx.annotation.RequiresApi;
import androidx.core.content.ContextCompat;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.vivo.garrivik.local.bean.UsageStatsHttpBean;
import com.vivo.garrivik.local.common.IBabyCarePadArouterService;
import com.vivo.garrivik.local.detection.BabyCareCameraService;
import com.vivo.garrivik.local.utils.CommonUtils;
import com.vivo.garrivik.local.utils.GarriVikLog;
import com.vivo.garrivik.local.utils.VelneZoDataUtils;

import java.util.List;

/**
 * 平板看护服务：启动/停止相机检测服务
 */
@Route(path = "/baby/care/pad/module/service")
public class BabyCarePadServiceImpl implements IBabyCarePadArouterService {
    private static final String TAG = "BabyCarePadServiceImpl";


    /**
     * Router lifecycle hook: it only logs, because the class holds no state that needs setting up.
     */
    @Override
    public void init(Context context) {
        GarriVikLog.verbose(TAG, "init");

    }


    /**
     * 获取专注度检测数据
     * @param startDayTime 起始时间毫秒数
     * @param endDayTime 结束时间毫秒数
     */
    @Override
    public List<UsageStatsHttpBean.ConcentrationExamine> getConcentrationExamineData(Context context, long startDayTime, long endDayTime) {
        // Passes the millisecond range straight through; filtering and any empty-range behaviour
        // are left to VelneZoDataUtils.
        return VelneZoDataUtils.getInstance().getConcentrationExamines(context, startDayTime, endDayTime);
    }
    /**
     * The annotation limits this to API 31 (Android 12) or later. The request itself is delegated
     * to KeepUtils with the given activity.
     */
    @RequiresApi(api = Build.VERSION_CODES.S)
    public void requestCameraPermissions(Activity activity) {
        GarriVikLog.verbose(TAG, "startCamearService");
        KeepUtils.verifyStoragePermissions(activity);

    }

    @Override
    public void startService(Context context) {
        GarriVikLog.verbose(TAG, "startService");
        // A null context only logs and returns, so callers get no error signal.
        if(context == null){
            GarriVikLog.verbose(TAG, "startService context=null");
            return;
        }
        // From Android 9 on, startForegroundService throws SecurityException when
        // FOREGROUND_SERVICE is not held, so the method returns early and only logs.
        if (ContextCompat.checkSelfPermission(context, Manifest.permission.FOREGROUND_SERVICE)
                != PackageManager.PERMISSION_GRANTED) {
            GarriVikLog.verbose(TAG, "startService return FOREGROUND_SERVICE not granted");
            return;
        }
        // Starts the camera service only while the SDK is not yet initialized and the process runs
        // as the current user. Once isInitJiGanSdk is true, further calls do nothing.
        if(!JiGanAppDetectionManager.isInitJiGanSdk && CommonUtils.isRunInCurrentUser()) {
            Intent intent = new Intent(context, BabyCareCameraService.class);
            GarriVikLog.verbose(TAG, "startService startService");
            context.startForegroundService(intent);
        }
    }

    @Override
    public void stopService(Context context) {
        GarriVikLog.verbose(TAG, "stopService");
        if(context == null){
            GarriVikLog.verbose(TAG, "stopService context=null");
            return;
        }
        Intent intent = new Intent(context,BabyCareCameraService.class);
        // Stopping is requested by sending an action through startService, not through
        // Context.stopService. The service therefore has to be started in order to receive it.
        intent.setAction("action_stop_camera_service");
        context.startService(intent);
    }


}
