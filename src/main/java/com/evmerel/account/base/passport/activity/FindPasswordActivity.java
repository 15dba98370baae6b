/*
 * Shows the password-recovery web page and reports back whether the page said the operation
 * succeeded. onActivityCreate reads the caller's "pageFrom" extra into mPageFrom, which getLoadUrl
 * sends as page_from. A "findphone" extra set to true lets the window appear over the lock screen.
 * When the page asks to close, operationBeforeFinishByH5 parses its payload as JSON and sets
 * RESULT_OK only if its "res" field is true.
 */
package com.evmerel.account.base.passport.activity;

import sdk.account.res.values.ColorRes;
import sdk.account.res.values.StringRes;
import sdk.account.log.LogUtil;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.WindowManager;

import com.evmerel.account.base.passport.constant.RequestUrlConstants;
import com.evmerel.account.base.passport.utils.JsonParser;
import com.evmerel.account.base.passport.utils.PassportUtils;
import com.evmerel.account.base.passport.utils.UrlHelpers;
import com.evmerel.account.base.utils.AccountSystemProperties;

import java.util.HashMap;

import org.json.JSONObject;

/**
 * 找回密码h5界面的请求
 */
public class FindPasswordActivity extends BaseWebActivity {
    private static final String TAG = "FindPwdWebActivity";
    /**
     * 1：登录
     */
    public static final String FROM_LOGIN = "1";
    /**
     * 2：密码保护弹框的【忘记密码】
     */
    public static final String FROM_PWD_DIALOG = "2";
    /**
     * 0：其他
     */
    private static final String FROM_OTHER = "0";

    /**
     * Stays "0" (other) unless the intent carries a non-null "pageFrom" extra.
     */
    private String mPageFrom = FROM_OTHER;

    /**
     * Uses startActivity without a request code, so any result this screen sets is not delivered
     * back to this caller.
     */
    public static void jumpToFindPwdWebActivity(Activity activity, String pageFrom) {
        Intent intent = new Intent(activity, FindPasswordActivity.class);
        intent.putExtra("pageFrom", pageFrom);
        activity.startActivity(intent);
    }

    @Override
    public String getLoadUrl() {
        HashMap<String, String> params = new HashMap<String, String>();
        params.put("country", AccountSystemProperties.getInstance().getCountryCode());
        params.put("deviceType", "app");
        params.put("lang", PassportUtils.getLanguage());
        params.put("verCode", "1.0.0.0");
        params.put("from", "com.evmerel.account");
        params.put("page_from", mPageFrom);
        // The recovery route is a hash fragment on the user-system domain, with the parameters
        // above appended and encoded.
        String url =  UrlHelpers.addParamsAndEncoded(RequestUrlConstants.USRSYS_DOMAIN + "/#/retrievePassword", params);
        LogUtil.debug(TAG, "getLoadUrl() , url=" + url);
        return url;
    }

    @Override
    protected void onActivityCreate(Bundle savedInstanceState) {
        super.onActivityCreate(savedInstanceState);
        boolean findphone = getIntent().getBooleanExtra("findphone", false);
        if (findphone) {
            // FLAG_SHOW_WHEN_LOCKED lets this window appear above the keyguard.
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_SHOW_WHEN_LOCKED);
        }
        String pageFrom = getIntent().getStringExtra("pageFrom");
        if (pageFrom != null) {
            mPageFrom = pageFrom;
        }
    }

    @Override
    protected void onCreateEnd() {
        super.onCreateEnd();
        setTextRightToBack(StringRes.accountsdk_account_findpassword);
        setTextRightToBackColor(ColorRes.header_view_middle_title_color);
        setLeftCloseButton();
    }

    @Override
    protected void onLeftButtonClick() {
        // 0 is the value of RESULT_CANCELED.
        setResult(0);
        finish();
    }

    @Override
    protected void operationBeforeFinishByH5(String url, String title) {
        super.operationBeforeFinishByH5(url, title);
        LogUtil.info(TAG, "------------operationBeforeFinishByH5()---------------");
        //找回密码，密码修改结构返回
        /*
        h5返回内容
        {
            'type':string类型 （操作名称，找回成功：
             findbackavd---找回密码   modifyavd--修改密码）
            'res':boolean 类型  (操作结果 成功true 失败false)
        }
        */
        try {
            // Here the url argument carries the page's JSON payload, not an address; a parse error
            // is logged and the result is left unchanged.
            JSONObject j = new JSONObject(url);
            String type = JsonParser.getString(j, "type");
            boolean result = JsonParser.getBoolean(j, "res");
            LogUtil.info(TAG, "type="+type + ",result="+result);
            // A false "res" leaves whatever result was already set. The "type" field is only
            // logged.
            if (result) {
                setResult(RESULT_OK);
            }
        } catch (Exception e) {
            LogUtil.error(TAG, "", e);
        }
    }
}
