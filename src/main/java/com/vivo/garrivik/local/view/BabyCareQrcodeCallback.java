/*
 * Handles the QR code request result by rendering the returned auth id as a 300dp square bitmap
 * stored on the activity. If a bitmap exists, it posts a task through the ThreadUtils handler to
 * display it and restarts the activity's countdown timer; otherwise it shows the switch-account
 * dialog. Errors are ignored.
 */
package com.vivo.garrivik.local.view;

import com.vivo.garrivik.local.bean.GetQrcodeBean;
import com.vivo.garrivik.local.utils.Callback;
import com.vivo.garrivik.local.utils.GarriVikLogger;
import com.vivo.garrivik.local.utils.ThreadUtils;
import com.vivo.garrivik.local.utils.TimeManagerUtils2;

/**
 * 查询二维码回调
 */
class BabyCareQrcodeCallback implements Callback<GetQrcodeBean> {

    final BabyCareActivity activity;

    BabyCareQrcodeCallback(BabyCareActivity activity) {
        this.activity = activity;
    }

    /**
     * 请求二维码成功
     * @param result 二维码返回结果
     */
    @Override
    public void onSuccess(GetQrcodeBean result) {
        String code = result.getData().getAuthId();
        try {
            // If createQrCode throws, qrBitmap keeps its earlier value, so the null check below
            // sees that value.
            activity.qrBitmap = activity.createQrCode(
                    code, TimeManagerUtils2.dpToPx(activity.context, 300.0F), TimeManagerUtils2.dpToPx(activity.context, 300.0F));
        } catch (Exception e) {
            GarriVikLogger.debug("BabyCareActivity", e.getMessage());
        }

        if (activity.qrBitmap != null) {
            ThreadUtils.getHandler().post(new SetImageBitmapTask(this));
            // Cancel first so any run in progress stops before the countdown starts over.
            activity.countDownTimer.cancel();
            activity.countDownTimer.start();
        } else {
            activity.showSwitchAccountDialog();
        }
    }

    /**
     * 请求二维码失败
     * @param errorCode 错误码
     * @param msg 错误信息
     */
    @Override
    public void onError(int errorCode, String msg) {

    }
}
