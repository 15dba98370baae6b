/*
 * Sends string and byte encryption and decryption to one of two implementations, chosen by a
 * static mode: 2 uses MaoDunSecUtils and 1 uses SecUtils. init loads the saved mode from SecPrefs
 * and initializes the matching implementation. setMode stores and persists a new mode and
 * initializes MaoDun only for mode 2. Decryption failures in mode 1 go to reportError, which sends
 * one tracker event per type for each distinct CacheUtil rule value.
 */
package security.rsa;

import android.text.TextUtils;
import android.util.Base64;

import com.vivo.vcode.Tracker;
import com.vivo.vcode.bean.SingleEvent;
import com.vivo.vcodecommon.RuleUtil;
import com.vivo.vcodecommon.cache.CacheUtil;
import com.vivo.vcodecommon.logcat.LogUtil;
import com.vivo.vcodecommon.module.CommonEventUtil;
import com.vivo.vcodeimpl.TrackerConfigImpl;
import com.vivo.vcodeimpl.core.f_2;
import com.vivo.vcodeimpl.http.NetworkException;
import com.vivo.vcodeimpl.security.MaoDunSecUtils;
import com.vivo.vcodeimpl.security.SecUtils;

import java.util.HashMap;
import java.util.Map;

import handler.Payload;
import prefs.SecPrefs;

/**
 * @Description 安全核心
 */
public class SecManager {
    /**
     * TAG
     */
    private static final String tag = RuleUtil.genTag("SecManager");
    /**
     * security 模式：1 默认模式，2 MaoDun 模式
     */
    private static int securityMode = 1;

    /**
     * 获取安全模式
     */
    public static int getSecurityMode() {
        // Returns the raw stored mode, which encryptBytes reads directly.
        return securityMode;
    }

    /**
     * 归一化模式
     */
    public static int normalizeMode(int rawMode) {
        // Every input comes back unchanged, so getCurrentMode always equals securityMode.
        if (rawMode == 1) {
            return 1;
        }
        return rawMode;
    }

    /**
     * 解密
     * @param encodeData 待解密数据
     * @param iv  初始向量
     * @return 解密后 内容
     */
    public static String decryptData(String encodeData, String iv) {

        // Null or empty input returns null before the mode is checked.
        if (TextUtils.isEmpty(encodeData)) {
            return null;
        }
        //MaoDun 模式
        if (getCurrentMode() == 2) {
            // The MaoDun path ignores iv.
            return MaoDunSecUtils.decryptData(encodeData);
        } else if (getCurrentMode() == 1) {//默认模式
            // Mode 1 needs both parts. Any mode other than 1 or 2 skips both branches and returns
            // null.
            if (TextUtils.isEmpty(iv) || TextUtils.isEmpty(encodeData)) {
                return null;
            }
            try {
                // Both values are decoded with DEFAULT Base64 flags. Malformed input throws here,
                // is caught below and is reported as type "3".
                byte[] sourceData = Base64.decode(encodeData, Base64.DEFAULT);
                byte[] ivByte = Base64.decode(iv, Base64.DEFAULT);

                Payload payload = new Payload(sourceData, ivByte);
                String unEncryptData = SecUtils.decryptData(payload);
                if (unEncryptData == null) {
                    // A failed decryption is reported as type "1", but null is still returned to
                    // the caller.
                    reportError("1", encodeData, iv);
                }
                return unEncryptData;
            } catch (Exception e) {
                LogUtil.e(tag, " base error", e);
                reportError("3", encodeData, iv);
                return null;
            }
        }
        return null;
    }

    /**
     * 加密
     * @param content  待加密数据
     * @return  加密后数据
     */
    public static Payload encryptData(String content) {
        // An empty MaoDun result falls through to the final null. A non-empty one is wrapped in
        // the single-argument Payload.
        if (getCurrentMode() == 2) {
            String encodeData = MaoDunSecUtils.encryptData(content);
            if (!TextUtils.isEmpty(encodeData)) {
                return new Payload(encodeData);
            }
        } else if (getCurrentMode() == 1) {
            Payload payload = SecUtils.encryptData(content);
            // A mode 1 result counts only when both parts are present.
            if (payload == null || payload.getFirst() == null || payload.getSecond() == null) {
                return null;
            } else {
                return payload;
            }
        }
        return null;
    }


    public static Payload encryptBytes(byte[] data, String key) {
        // Unlike encryptData, any mode other than 2 goes to SecUtils, and failure throws
        // NetworkException code 5 instead of returning null.
        int mode = getSecurityMode();

        if (mode == 2) {
            byte[] cipher = MaoDunSecUtils.encryptData(data, key);
            if (cipher == null || cipher.length == 0) {
                throw new NetworkException(5, "ENCRYPT ERROR!!");
            }
            // MaoDun output has no second part, so that slot is null.
            return new Payload(cipher, null);
        } else {
            Payload payload = SecUtils.encryptData(data, key);
            if (payload == null || payload.getFirst() == null || payload.getSecond() == null) {
                throw new NetworkException(5, "ENCRYPT ERROR!!");
            }
            return payload;
        }
    }

    /**
     * 上报
     * @param type，异常类型  1. 解密失败 3. 解码异常
     * @param data 解密数据
     * @param iv 初始向量
     */
    public synchronized static void reportError(String type, String data, String iv) {
        // For type "1" and a rule value "v", the key is "1_v". A second failure while the stored
        // value is still "1_v" sends nothing.
        String key = type + "_" + CacheUtil.getRuleExcludeToday();
        SecPrefs secPrefs = SecPrefs.getInstance();
        String reportType = secPrefs.getString(TrackerConfigImpl.getInstance().getContext(), type);
        if (!key.equals(reportType)) {
            // The key is saved before the event id is checked, so when the id is empty the report
            // is skipped but still counts as sent for this key.
            secPrefs.putString(TrackerConfigImpl.getInstance().getContext(), type, key);
            String eventId = f_2.g();

            if (TextUtils.isEmpty(eventId)) {
                return;
            }

            Map<String, String> eventMap = new HashMap<>(1);
            if (!TextUtils.isEmpty(type)) {
                eventMap.put("type", type);
            }

            if (!TextUtils.isEmpty(type)) {
                eventMap.put("data", data);
            }

            if (!TextUtils.isEmpty(type)) {
                eventMap.put("iv", iv);
            }
            String extendsValue = CommonEventUtil.getExceptionEventId(eventId);
            Tracker.onSingleEvent(new SingleEvent(eventId, extendsValue, 0L, 0L, eventMap));
        }
    }

    /**
     * 获取当前Mode
     */
    public static int getCurrentMode() {
        return normalizeMode(securityMode);
    }

    /**
     * 设置Mode
     */
    public static void setMode(int mode) {
        // The mode is set in memory and persisted before MaoDun initialization. Switching to mode
        // 1 does not call SecUtils.init here.
        securityMode = mode;
        SecPrefs.getInstance().saveSecurityMode(TrackerConfigImpl.getInstance().getContext(), mode);
        initMaoDunIfNeeded();
    }

    /**
     * 读取已保存的模式并初始化对应的加密实现
     */
    public static void init() {
        // The saved mode replaces the in-memory default of 1, and then exactly one implementation
        // is initialized.
        securityMode = SecPrefs.getInstance().getSecurityMode(TrackerConfigImpl.getInstance().getContext());
        if (securityMode == 2 || getCurrentMode() == 2) {
            MaoDunSecUtils.init();
        } else {
            SecUtils.init();
        }
    }


    /**
     * MaoDun 方式，初始化启动
     */
    public static void initMaoDunIfNeeded() {
        if (securityMode == 2 || getCurrentMode() == 2) {
            MaoDunSecUtils.init();
        }
    }
}
