/*
 * Hosts a web registration page and turns its completion into an activity result. getLoadUrl
 * builds the page address, and onCreateEnd registers an accountRegister JavaScript handler whose
 * data goes to doAccountRegister. When the JSON code is 0, that method reads the openid and token
 * from the account domain's cookies and returns them with RESULT_OK, which
 * LoginMsgVerifyBaseActivity handles under REQUEST_REGISTER.
 */
package com.evmerel.account.base.passport.activity;

import accountsdk.core.res.values.ColorRes;
import accountsdk.core.res.values.LayoutRes;
import accountsdk.core.res.values.StringRes;
import accountsdk.core.log.Logger;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.webkit.CookieManager;

import com.evmerel.account.base.passport.constant.RequestUrlConstants;
import com.evmerel.account.base.passport.utils.Device;
import com.evmerel.account.base.passport.utils.JsonParser;
import com.evmerel.account.base.passport.utils.PassportUtils;
import com.evmerel.account.base.passport.utils.UrlHelpers;
import com.evmerel.account.base.utils.AccountSystemProperties;
import com.vivo.ic.webview.CallBack;

import java.util.HashMap;

import org.json.JSONObject;

public class RegisterActivity extends BaseWebActivity {
    private static final String TAG = "RegisterActivity";

    /**
     * A non-zero code, a JSON parse failure or any other exception ends in finish with no result
     * set, so the caller sees no RESULT_OK.
     */
    private void doAccountRegister(String result) {
        Logger.info(TAG, "-----doAccountRegister()-----");
        Logger.info(TAG, result);
        try {
            if (JsonParser.getInt(new JSONObject(result), "code") == 0) {
                Logger.info(TAG, "Cookie present:" + (CookieManager.getInstance().getCookie(".passport-cn.example") != null));
                // The cookie domain is chosen by whether the device is overseas.
                String accountDomain = Device.isOverSea() ? ".passport.example" : ".passport-cn.example";
                // Pull the openid and token set by the registration page out of the domain cookies
                String[] cookies = CookieManager.getInstance().getCookie(accountDomain).split("; ");
                int length = cookies.length;
                String openid = "";
                // Both values start empty, so a cookie that is never found leaves its value empty.
                String vivoToken = openid;
                for (int i = 0; i < length; i++) {
                    // Only entries that split into exactly two parts are read. For example,
                    // "k=a=b" splits into three parts and is skipped.
                    String[] pair = cookies[i].split("=");
                    if (pair.length == 2) {
                        if ("vivo_account_cookie_iqoo_openid".equals(pair[0])) {
                            openid = pair[1];
                        } else if ("vivo_account_cookie_iqoo_vivotoken".equals(pair[0])) {
                            vivoToken = pair[1];
                        }
                    }
                }
                // If either cookie is missing, the screen closes without a result.
                if (TextUtils.isEmpty(openid) || TextUtils.isEmpty(vivoToken)) {
                    finish();
                    return;
                }
                Intent intent = new Intent();
                intent.putExtra("openid", openid);
                intent.putExtra("vivotoken", vivoToken);
                // -1 is RESULT_OK, the only result code the login screen acts on.
                setResult(-1, intent);
                finish();
            }
        } catch (Exception e) {
            Logger.error(TAG, "", e);
        }
        finish();
    }

    @Override
    public String getLoadUrl() {
        // Besides the country and language, the page always gets app as its page and device type
        // and the account package as from.
        HashMap<String, String> hashMap = new HashMap<>();
        hashMap.put("country", AccountSystemProperties.getInstance().getCountryCode());
        hashMap.put("pageType", "app");
        hashMap.put("deviceType", "app");
        hashMap.put("lang", PassportUtils.getLanguage());
        hashMap.put("from", "com.evmerel.account");
        String addParamsAndEncoded = UrlHelpers.addParamsAndEncoded(RequestUrlConstants.ACCOUNT_REGISTER_H5_URL, hashMap);
        Logger.info(TAG, "URL is " + addParamsAndEncoded);
        return addParamsAndEncoded;
    }

    @Override
    protected void onActivityCreate(Bundle bundle) {
        super.onActivityCreate(bundle);
        Logger.info(TAG, "onActivityCreate");
        // The layout must be set before init.
        setContentView(LayoutRes.accountsdk_account_register_activity);
        init();
    }

    @Override
    protected void onCreateEnd() {
        super.onCreateEnd();
        setTextRightToBack(StringRes.accountsdk_register_title);
        setTextRightToBackColor(ColorRes.header_view_middle_title_color);
        setLeftCloseButton();
        // The page's script must call this handler name for registration to return anything.
        addJavaHandler("accountRegister", new CallBack() {
            @Override
            public void onCallBack(String data, String jsCallback) {
                RegisterActivity.this.doAccountRegister(data);
            }
        });
    }

    @Override
    protected void onLeftButtonClick() {
        // Closing from the left button sets no result, which the caller treats as a cancel.
        finish();
    }
}
