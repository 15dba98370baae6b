/*
 * Hosts a web page where the user picks either a region or a phone dialing code, and returns the
 * pick to the caller as an activity result. The caller passes the choice type as an intent extra,
 * and onActivityCreate reads it into mChoseType. getLoadUrl and onCreateEnd both branch on that
 * field to pick the page address, the title text and which one JavaScript handler the page can
 * call. The handler parses the page's JSON with the shared Gson instance. Only when the reply code
 * is 200 does it set RESULT_OK with the chosen values as extras and finish.
 */
package com.evmerel.account.base.passport.activity;

import sdk.account.res.values.ColorRes;
import sdk.account.res.values.StringRes;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;

import com.evmerel.account.base.passport.bean.RegionModeH5;
import com.evmerel.account.base.passport.constant.RequestUrlConstants;
import com.evmerel.account.base.passport.utils.PassportUtils;
import com.evmerel.account.base.passport.utils.UrlHelpers;
import com.evmerel.account.base.utils.AccountSystemProperties;
import com.google.gson.Gson;
import com.vivo.ic.webview.CallBack;

import java.util.HashMap;

/**
 * 地区选择及区号选择界面
 */
public class ChoseRegionActivity extends BaseWebActivity {

    /**
     * 区号选择
     */
    public static final int CHOSE_REGION_PHONE_CODE = 1;
    /**
     * 地区选择
     */
    public static final int CHOSE_REGION_CODE = 2;

    /**
     * Created in onCreateEnd and used only by the page handlers, so it is null before onCreateEnd
     * has run.
     */
    Gson mGson;

    /**
     * Holds CHOSE_REGION_PHONE_CODE (1) or CHOSE_REGION_CODE (2), read from the launching intent.
     */
    private int mChoseType;

    public static final String KEY_CHOSE_TYPE = "choseType";

    public static final int H5_RESPONSE_SUCCESS_CODE = 200;

    /**
     * resCode is the request code the calling activity later receives in onActivityResult along
     * with the chosen value.
     */
    public static void startActivityForResult(PermissionCheckActivity activity, int choseType, int resCode) {
        Intent intent = new Intent(activity, ChoseRegionActivity.class);
        intent.putExtra(KEY_CHOSE_TYPE, choseType);
        activity.startActivityForResult(intent, resCode);
    }

    @Override
    public String getLoadUrl() {
        // These shared query parameters are appended to whichever page address is picked below and
        // encoded by UrlHelpers.addParamsAndEncoded.
        HashMap<String, String> params = new HashMap<String, String>();
        params.put("country", AccountSystemProperties.getInstance().getCountryCode());
        params.put("deviceType", "app");
        params.put("lang", PassportUtils.getLanguage());
        params.put("verCode", "1.0.0.0");
        params.put("from", "com.evmerel.account");
        params.put("backAndroid", String.valueOf(1));
        // Only CHOSE_REGION_CODE loads the country page; any other value, including the field's
        // default 0 if read before onActivityCreate, loads the phone-code page.
        if (mChoseType == CHOSE_REGION_CODE) {
            return UrlHelpers.addParamsAndEncoded(RequestUrlConstants.ACCOUNT_CHOOSE_COUNTRY, params);
        } else {
            return UrlHelpers.addParamsAndEncoded(RequestUrlConstants.ACCOUNT_CHOOSE_PHONE, params);
        }
    }

    @Override
    protected void onActivityCreate(Bundle savedInstanceState) {
        super.onActivityCreate(savedInstanceState);
        // A missing extra falls back to phone-code mode.
        mChoseType = getIntent().getIntExtra(KEY_CHOSE_TYPE, ChoseRegionActivity.CHOSE_REGION_PHONE_CODE);
    }

    @Override
    protected void onCreateEnd() {
        super.onCreateEnd();
        if (mChoseType == CHOSE_REGION_CODE) {
            setTextRightToBack(StringRes.accountsdk_chose_region_name);
        } else {
            setTextRightToBack(StringRes.accountsdk_chose_region_phone);
        }
        setTextRightToBackColor(ColorRes.header_view_middle_title_color);
        setLeftCloseButton();
        mGson = new Gson();
        // Only the handler that matches the current mode is registered, so the page can only
        // return the kind of value this screen was opened for.
        if (mChoseType == CHOSE_REGION_CODE) {
            //定义Java方法一， 用于h5调用
            addJavaHandler("selectCountry", new CallBack() {
                @Override
                //方法体为本地功能实现
                public void onCallBack(String params, String callBackFun) {
                    // If the reply code is anything other than 200, nothing is set and the screen
                    // stays open.
                    RegionModeH5 region = mGson.fromJson(params, RegionModeH5.class);
                    if (region.getCode() == H5_RESPONSE_SUCCESS_CODE) {
                        Intent intent = new Intent();
                        // The caller reads these two extras by the keys regionCode and regionName.
                        intent.putExtra("regionCode", region.getRegionCode());
                        intent.putExtra("regionName", region.getRegionName());
                        setResult(Activity.RESULT_OK, intent);
                        finish();
                    }
                }
            });
        } else if (mChoseType == CHOSE_REGION_PHONE_CODE) {
            //定义Java方法一， 用于h5调用
            addJavaHandler("selectPhoneCode", new CallBack() {
                @Override
                //方法体为本地功能实现
                public void onCallBack(String params, String callBackFun) {
                    RegionModeH5 region = mGson.fromJson(params, RegionModeH5.class);
                    if (region.getCode() == H5_RESPONSE_SUCCESS_CODE) {
                        Intent intent = new Intent();
                        // Normalizes the code to carry a leading plus: "86" becomes "+86", "+86"
                        // is kept, and an empty string stays empty.
                        String phoneCode = region.getRegionPhoneCode().trim();
                        if (!TextUtils.isEmpty(phoneCode) && !phoneCode.startsWith("+")) {
                            phoneCode = "+" + phoneCode;
                        }
                        intent.putExtra("regionPhoneCode", phoneCode);
                        setResult(Activity.RESULT_OK, intent);
                        finish();
                    }
                }
            });
        }
    }

    @Override
    protected void onLeftButtonClick() {
        // Closes without calling setResult, so the caller receives RESULT_CANCELED.
        finish();
    }

}
