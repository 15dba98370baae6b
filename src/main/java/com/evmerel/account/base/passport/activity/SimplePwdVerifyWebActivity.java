/*
 * Shows a web page for the simple-password check and reacts to the result that page sends back.
 * The page URL is built from locale, device and app parameters plus the randomNum and page_from
 * extras, which getDataFromIntent reads during onActivityCreate. A JavaScript handler named
 * simplePwdVerify parses the page's JSON reply, shows its message and picks the next step from its
 * code. Code 0 opens ChangePassWordActivity, and onActivityResult passes that screen's outcome
 * back to this activity's caller.
 */
package com.evmerel.account.base.passport.activity;

import accountsdk.base.log.Logger;
import accountsdk.base.res.values.ColorRes;
import accountsdk.base.res.values.StringRes;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.widget.Toast;

import com.evmerel.account.base.passport.constant.RequestUrlConstants;
import com.evmerel.account.base.passport.utils.JsonParser;
import com.evmerel.account.base.passport.utils.PassportUtils;
import com.evmerel.account.base.passport.utils.UrlHelpers;
import com.evmerel.account.base.utils.AccountSystemProperties;
import com.vivo.ic.webview.CallBack;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

/**
 * @Description 简单密码验证界面
 */
public class SimplePwdVerifyWebActivity extends BaseWebActivity {

    private static final String TAG = "SimplePwdVerifyWebActivity";

    private static final String PAGE_FROM = "page_from";
    /**
     * Request code for ChangePassWordActivity; onActivityResult acts only on results that carry
     * it.
     */
    private static final int REQUEST_CHANGE_PASSWORD = 1;
    /**
     * Starts as an empty string but becomes null if the intent has the extra key missing.
     */
    private String mRandomNum = "";
    private String mPageFrom;

    private void getDataFromIntent() {
        Intent intent = getIntent();
        // With no intent, mRandomNum keeps its empty default and mPageFrom stays null.
        if (intent == null) {
            return;
        }
        mRandomNum = intent.getStringExtra("randomNum");
        mPageFrom = intent.getStringExtra(PAGE_FROM);
    }

    @Override
    public String getLoadUrl() {
        Map<String, String> params = new HashMap<String, String>();
        params.put("country", AccountSystemProperties.getInstance().getCountryCode());
        params.put("deviceType", "app");
        params.put("lang", PassportUtils.getLanguage());
        params.put("verCode", "1.0.0.0");
        params.put("from", "com.evmerel.account");
        params.put(PAGE_FROM, mPageFrom);
        params.put("randomNum", mRandomNum);
        params.put("authRandomNum", null);
        // The page lives under a hash route on the account domain; UrlHelpers appends the encoded
        // parameters to it.
        String UrlSimplePwdVerifyWay = RequestUrlConstants.USRSYS_DOMAIN + "/#/simplePasswordWay";
        String url = UrlHelpers.addParamsAndEncoded(UrlSimplePwdVerifyWay, params);
        // The url carries the random number, so it is not logged
        Logger.debug(TAG, "getLoadUrl()");
        return url;

    }

    @Override
    protected void onActivityCreate(Bundle savedInstanceState) {
        Logger.info(TAG, "onActivityCreate()  enter .............");
        super.onActivityCreate(savedInstanceState);
        getDataFromIntent();
    }

    @Override
    protected void onCreateEnd() {
        super.onCreateEnd();
        this.setTextRightToBack(StringRes.accountsdk_verify_identify_num_label);
        setTextRightToBackColor(ColorRes.header_view_middle_title_color);
        this.setLeftCloseButton();
        // The page calls this handler by name; s is the JSON reply and the second argument is not
        // read.
        addJavaHandler("simplePwdVerify", new CallBack() {
            @Override
            public void onCallBack(String s, String s1) {
                // The json carries the random number, so it is not logged
                Logger.debug(TAG, "simplePwdVerify()");
                // An empty reply is ignored and the page stays open.
                if (TextUtils.isEmpty(s)) {
                    return;
                }
                JSONObject json;
                try {
                    json = new JSONObject(s);
                    int code = JsonParser.getInt(json, "code");
                    String msg = JsonParser.getString(json, "msg");
                    JSONObject jsonData = JsonParser.getJsonObject(json, "data");
                    String randomNum = JsonParser.getString(jsonData, "randomNum");
                    // Any message is shown before the code is checked, so a message appears on
                    // success and on failure alike.
                    if (!TextUtils.isEmpty(msg)) {
                        Toast.makeText(SimplePwdVerifyWebActivity.this, msg,
                                Toast.LENGTH_SHORT).show();
                    }
                    // On code 0 the screen stays open and waits for ChangePassWordActivity,
                    // passing it the randomNum from data and the page source value "2".
                    if (code == 0) {
                        ChangePassWordActivity.startActivityForResult(SimplePwdVerifyWebActivity.this, randomNum,
                                REQUEST_CHANGE_PASSWORD, "2");
                    } else if (code == 20002) {
                        // Code 20002 is passed to the caller as the result code itself.
                        setResult(20002);
                        finish();
                    } else {
                        // Any other code closes the screen without setting a result, so the caller
                        // receives RESULT_CANCELED.
                        finish();
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
    }

    /**
     * The caller must be an Activity, because the result comes back through its onActivityResult
     * with the given requestCode.
     */
    public static void startActivityForResult(Activity context, String randomNum, int requestCode, String pageFrom) {
        Intent intent = new Intent(context, SimplePwdVerifyWebActivity.class);
        intent.putExtra("randomNum", randomNum);
        intent.putExtra(PAGE_FROM, pageFrom);
        context.startActivityForResult(intent, requestCode);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (REQUEST_CHANGE_PASSWORD == requestCode) {
            if (resultCode == RESULT_OK) {
                // The change-password screen's data intent is forwarded unchanged; any other
                // outcome becomes RESULT_CANCELED with no data.
                setResult(RESULT_OK, data);
                finish();
            } else {
                setResult(RESULT_CANCELED, null);
                finish();
            }
        }
    }

    @Override
    protected void onLeftButtonClick() {
        // Closing from the left button leaves any result unset, which the caller sees as
        // RESULT_CANCELED.
        finish();
    }
}
