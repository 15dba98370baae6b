/*
 * Keeps one linked-account record as a JSON string under "relate_account_data", and a separate
 * remind flag, both in the "TimeManagerValues" preferences. saveRelateAccount masks the phone and
 * serializes with Gson, while getRelateAccount parses the string field by field with JSONObject.
 * clearRelateAccount empties the string and resets the flag, so the next read yields a blank
 * RelateAccountInfo.
 */
package com.vivo.garrivik.local.utils;

import android.content.Context;
import android.text.TextUtils;

import com.google.gson.Gson;
import com.vivo.garrivik.local.bean.RelateAccountInfo;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 关联账号信息管理类
 *
 */
public class RelateAccountManager {

  public static int relateAccountVersion = 2;

  /**
   * Writing an empty string, rather than removing the key, is enough: getRelateAccount treats an
   * empty value as no account.
   */
  public static void clearRelateAccount(Context context) {
    PreferenceUtils.putString(context, "relate_account_data", "", "TimeManagerValues");
    setNeedChangeRelateAccountRemind(context, false);
  }

  public static boolean needChangeRelateAccountRemind(Context context) {
    return PreferenceUtils.getBoolean(context, "need_change_relate_account_remind", false, "TimeManagerValues");
  }

  /**
   * Never returns null: empty or malformed stored data both produce a default RelateAccountInfo,
   * which the caller cannot tell apart from a stored blank account.
   */
  public static RelateAccountInfo getRelateAccount(Context context) {
    String relateAccountString = PreferenceUtils.getString(context, "relate_account_data", "", "TimeManagerValues");
    RelateAccountInfo relateAccountInfo = new RelateAccountInfo();
    if (TextUtils.isEmpty(relateAccountString)) {
      return relateAccountInfo;
    }

    // The opt getters fill absent keys with "", 0 or false, so only a string that is not valid
    // JSON reaches the catch.
    try {
      JSONObject relateObject = new JSONObject(relateAccountString);
      relateAccountInfo.setOpenid(relateObject.optString("openid"));
      relateAccountInfo.setEncryptPhone(relateObject.optString("encryptPhone"));
      relateAccountInfo.setNickname(relateObject.optString("nickname"));
      relateAccountInfo.setAvatar(relateObject.optString("avatar"));
      relateAccountInfo.setRecordEncryptPhoneTime(relateObject.optLong("recordEncryptPhoneTime"));
      relateAccountInfo.setExistChangeBind(relateObject.optBoolean("isExistChangeBind"));
    } catch (JSONException e) {
      GarriVikLog.error("GarriVikLocalRelateAccountManager", "error " + e);
    }
    return relateAccountInfo;
  }

  /**
   * 设置是否需要更换关联账号提醒
   */
  public static void setNeedChangeRelateAccountRemind(Context context, boolean needRemind) {
    PreferenceUtils.putBoolean(context, "need_change_relate_account_remind", needRemind, "TimeManagerValues");
  }

  /**
   * Null input is ignored. The masking changes the caller's object as well as the stored copy.
   */
  public static void saveRelateAccount(Context context, RelateAccountInfo relateAccountInfo) {
    if (relateAccountInfo != null) {
      // Characters 3 to 6 are replaced, for example "12345678901" becomes "123****8901". Shorter
      // values are stored as given.
      if (relateAccountInfo.getEncryptPhone().length() >= 11) {
        StringBuilder stringBuilder = new StringBuilder(relateAccountInfo.getEncryptPhone());
        relateAccountInfo.setEncryptPhone(stringBuilder.replace(3, 7, "****").toString());
      }
      PreferenceUtils.putString(context, "relate_account_data", new Gson().toJson(relateAccountInfo), "TimeManagerValues");
    }
  }

  /** The account role of a child's own account (it cannot be a relative's account). */
  public static final int CHILD_ACCOUNT_ROLE = 2;
}
