/*
 * Shared integer codes and extra keys for geofencing, built from BASE_CODE so each group stays
 * numerically apart.
 */
package com.vivo.garrivik.local.fence.data;

public interface GeoFenceConstant {
    /*围栏检测基准值*/
    int BASE_CODE = 0;

    String GEOFENCE_EVENT = "GeoFenceEvent";
    String GEOFENCE_REPORT_EVENT = "GeoFenceReportEvent";

    /**
     * FenceBroadcastReceiver switches on these values 6, 7 and 8 when it reads the "fence_status"
     * extra.
     */
    interface TransitionType {
        /*围栏类型 停留*/
        int GEOFENCE_TRANSITION_DWELLING = BASE_CODE + 6;
        /*围栏类型 进入*/
        int GEOFENCE_TRANSITION_ENTER = BASE_CODE + 7;
        /*围栏类型 离开*/
        int GEOFENCE_TRANSITION_EXIT = BASE_CODE + 8;
    }

    interface ListenerCallBack {
        /*接口回调码*/
        int SUCCESS = 1;
        /*接口回调码 请求错误*/
        int FAILED = -1;
    }

    /**
     * Chained by +1, giving 1 to 5; PendingIntentWrapper.checkTypeValid accepts only these five
     * values.
     */
    interface PendingIntentType {
        /*intent类型，表示直接发起广播接收器*/
        int INTENT_SENDER_BROADCAST = BASE_CODE + 1;
        /*intent类型，表示直接发起一个Activity*/
        int INTENT_SENDER_ACTIVITY = INTENT_SENDER_BROADCAST + 1;
        /*intent类型，表示直接发起多个Activity*/
        int INTENT_SENDER_ACTIVITIES = INTENT_SENDER_ACTIVITY + 1;
        /*intent类型，表示直接发起一个后台Service*/
        int INTENT_SENDER_SERVICE = INTENT_SENDER_ACTIVITIES + 1;
        /*intent类型，表示直接发起一个前台Service*/
        int INTENT_SENDER_FOREGROUND_SERVICE = INTENT_SENDER_SERVICE + 1;
    }

    /**
     * Intent extra keys; FenceBroadcastReceiver reads "fence_status", "distance_to_center" and
     * "id" as literals matching three of them.
     */
    interface IntentType {
        String GEOFENCE_FENCE_DISTANCE_TO_CENTER = "distance_to_center";
        String GEOFENCE_FENCE_ORIGIN_ID = "id";
        String GEOFENCE_KEY_CUR_LAT = "fence_cur_lat";
        String GEOFENCE_KEY_CUR_LNG = "fence_cur_lng";
        String GEOFENCE_KEY_LNG = "fence_lng";
        String GEOFENCE_KEY_RADIUS = "fence_radius";
        String GEOFENCE_KEY_STATUS = "fence_status";
    }

    /**
     * Chained from 9, giving 9, 10 and 11, so trigger codes never collide with the transition
     * codes 6 to 8.
     */
    interface TriggerType {
        /*围栏类型，即创建围栏时可触发特定事件*/
        /*触发条件 停留*/
        int INITIAL_TRIGGER_DWELL = BASE_CODE + 9;
        /*触发条件 进入*/
        int INITIAL_TRIGGER_ENTER = INITIAL_TRIGGER_DWELL + 1;
        /*触发条件 离开*/
        int INITIAL_TRIGGER_EXIT = INITIAL_TRIGGER_ENTER + 1;
    }
}
