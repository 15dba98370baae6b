// Stand-in for the account SDK's input checks (the SDK is not served): phone numbers of 5 to 15
// digits, passwords of 8 to 16 characters with a letter and a digit, codes of 4 to 8 digits. A
// failed phone or password check shows the input hint as a toast.
package com.evmerel.account.base.passport.utils;

import android.content.Context;
import android.text.TextUtils;
import android.widget.Toast;

import com.vivo.garrivik.local.R;

public final class CheckFormatUtil {
    private CheckFormatUtil() {
    }

    public static boolean checkPhoneNumber(Context context, String phone) {
        if (!TextUtils.isEmpty(phone) && phone.trim().matches("\\d{5,15}")) {
            return true;
        }
        Toast.makeText(context, R.string.accountsdk_msg_login_phone_hint, Toast.LENGTH_SHORT).show();
        return false;
    }

    public static boolean checkPassword(Context context, String password) {
        if (password != null && password.length() >= 8 && password.length() <= 16
                && password.matches(".*[A-Za-z].*") && password.matches(".*\\d.*")) {
            return true;
        }
        Toast.makeText(context, R.string.accountsdk_toast_input_password, Toast.LENGTH_SHORT).show();
        return false;
    }

    public static boolean checkVerifyCode(String code) {
        return code != null && code.matches("\\d{4,8}");
    }
}
