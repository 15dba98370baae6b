/*
 * Builds and reads URL query strings for account requests. The map overload of addParamsAndEncoded
 * appends each entry through the single-key overload, which URL-encodes the pair in addParamImpl.
 * When a value holds an "&", only the part before it is encoded under that key, and the rest is
 * parsed back into a map by parseParams and appended the same way. Once everything is appended,
 * the first "&" becomes "?" if the URI had none. appendCommonParams adds device and request fields
 * without overwriting the caller's keys, getEncodedParams URL-encodes a map, and getUriQueryMap
 * splits a URL back into a map.
 */
package com.evmerel.account.base.passport.utils;

import accountsdk.base.device.DeviceInfo;

import android.os.Build;
import android.text.TextUtils;

import com.evmerel.account.base.identifier.IdentifierManagerHelper;
import com.evmerel.account.base.utils.AccountSystemProperties;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.HashMap;
import java.util.Map;
import java.util.UUID;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class UrlHelpers {
    /**
     * Null or blank input gives an empty map. Each "&"-separated run that contains "=" becomes one
     * entry, for example "a=1&b=2" gives {a=1, b=2}. A run with no "=" is skipped, and a repeated
     * key keeps its last value.
     */
    private static Map<String, String> parseParams(String params) {
        Map<String, String> map = new HashMap<String, String>();
        if (params == null || params.trim().length() <= 0) {
            return map;
        }

        Pattern pattern = Pattern.compile("([^&]*)[=]([^&]*)");
        Matcher matcher = pattern.matcher(params);
        while (matcher.find()) {
            map.put(matcher.group(1), matcher.group(2));
        }
        return map;
    }

    /**
     * Appends "&key=value" with both parts UTF-8 encoded, and the leading "&" is added even to a
     * bare URI; the map overload later turns the first one into "?". A null key returns the URI
     * unchanged. A null value is concatenated as the text null, and if encoding fails the raw
     * string is used.
     */
    private static String addParamImpl(String uri, String key, String value) {
        if (key == null) {
            return uri;
        }
        try {
            key = URLEncoder.encode(key, "UTF-8");
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
        if (value != null) {
            try {
                value = URLEncoder.encode(value, "UTF-8");
            } catch (UnsupportedEncodingException e) {
                e.printStackTrace();
            }
        }
        return uri + "&" + key + "=" + value;
    }

    /**
     * 添加key-value请求参数.
     */
    public static String addParamsAndEncoded(String uri, String key, String params) {
        if (TextUtils.isEmpty(key)) {
            return uri;
        }

        String[] valueArr;
        if (params != null && params.trim().length() > 0) {
            valueArr = params.split("&");
        } else {
            valueArr = null;
        }

        // Zero or one piece means the whole value goes under the key, null included. Example: key
        // "k" with "x=1&y=2" appends "&k=x%3D1", and "y=2" becomes its own parameter "&y=2".
        if (valueArr == null || valueArr.length <= 1) {
            return addParamImpl(uri, key, params);
        } else {
            String afterUri = addParamImpl(uri, key, valueArr[0]);
            // Skips the first piece plus its "&" separator, so for "x=1&y=2" the text left is
            // "y=2".
            String next = params.substring(valueArr[0].length() + 1);
            return addParamsAndEncoded(afterUri, parseParams(next));
        }
    }

    /**
     * 添加全部key-value请求参数.
     */
    public static String addParamsAndEncoded(String uri, Map<String, String> values) {
        // A null URI is returned as null, with no parameters added.
        if (uri == null) {
            return uri;
        }

        if (values != null) {
            // Parameters are appended in the map's iteration order, and entries with a null key
            // are dropped.
            for (Map.Entry<String, String> entry : values.entrySet()) {
                String key = entry.getKey();
                String value = entry.getValue();
                if (key != null) {
                    uri = addParamsAndEncoded(uri, key, value);
                }
            }

            if (!uri.contains("?")) {
                uri = uri.replaceFirst("&", "?");
            }
        }

        return uri;
    }

    /**
     * 拼共通参数.
     */
    public static HashMap<String, String> appendCommonParams(HashMap<String, String> paramsMap) {
        // A null map is replaced by a new one. Otherwise the caller's map is filled in place and
        // returned.
        if(paramsMap == null) {
            paramsMap = new HashMap<String, String>();
        }

        //设备标识
        checkPut(paramsMap, "imei", IdentifierManagerHelper.getInstance().getImei());
        //设备型号
        checkPut(paramsMap, "model", DeviceInfo.getModel());
        //修订号
        checkPut(paramsMap, "ec", DeviceInfo.getEc());
        //地区+语言，en_US:美国English，zh_CN:简体中文
        checkPut(paramsMap, "locale", PassportUtils.getLanguage());
        //版本名
        checkPut(paramsMap, "verCode", "sysapk_5.4.0.0");
        //版本号
        checkPut(paramsMap, "verCodeInt", String.valueOf(5400));
        //AndroidVersion
        checkPut(paramsMap, "androidVer", Build.VERSION.RELEASE);
        //时间戳
        checkPut(paramsMap, "timeStamp", String.valueOf(System.currentTimeMillis()));
        //nonce,随机UUID字符串
        checkPut(paramsMap, "nounce", UUID.randomUUID().toString());

        //国家码
        checkPut(paramsMap, "countryCode", AccountSystemProperties.getInstance().getCountryCode());

        checkPut(paramsMap, "from", "null");
        checkPut(paramsMap, "detail", "null");
        return paramsMap;
    }

    /**
     * 没有参数，才添加
     */
    private static void checkPut(HashMap<String, String> paramsMap, String key, String value) {
        // Skips the put when the caller already has the key, so a caller's value wins even if it
        // is empty. An empty value leaves the key absent rather than blank.
        if (paramsMap == null || paramsMap.containsKey(key) || TextUtils.isEmpty(value)) {
            return;
        }
        paramsMap.put(key, value);
    }

    /**
     * 将 key value 进行encode
     */
    public static HashMap<String, String> getEncodedParams(HashMap<String, String> paramsMap) {
        // Returns null, not the fresh empty map, when given null. Null or empty values are encoded
        // as "". If encoding throws, the raw key and value are stored unencoded.
        HashMap<String, String> encodedParams = new HashMap<String, String>();
        if (paramsMap == null)
        {
            return paramsMap;
        }
        for (Map.Entry<String, String> entry : paramsMap.entrySet()) {
            if (entry != null) {
                String value = entry.getValue();
                if (TextUtils.isEmpty(value))
                {
                    value = "";
                }
                try {
                    encodedParams.put(URLEncoder.encode(entry.getKey(), "utf-8"),
                            URLEncoder.encode(value, "utf-8"));
                } catch (Exception e) {
                    e.printStackTrace();
                    encodedParams.put(entry.getKey(), value);
                }
            }
        }
        return encodedParams;
    }

    /**
     * 获得url中简单key value map
     */
    public static HashMap<String,String> getUriQueryMap(String url){
        // An empty URL gives an empty map. Values are not URL-decoded.
        HashMap<String,String> queryMap=new HashMap<String,String>();
        if(TextUtils.isEmpty(url)){
            return queryMap;
        }
        String queryStr= null;
        // Only the text between the first and second "?" is read. With no "?" the whole string is
        // treated as the query, so "a=1&b" gives {a=1, b=""}.
        String[] urlParts = url.split("[?]");
        if(urlParts.length>1){//url带参
            queryStr=urlParts[1];
        }else{
            queryStr=urlParts[0];
        }
        String[] params = queryStr.split("[&]");
        for (String param : params) {
            // Only the first two "=" pieces are kept, so "a=1=2" maps a to 1. A repeated key keeps
            // its last value.
            String[] keyValue = param.split("[=]");
            if(keyValue.length>1) {
                queryMap.put(keyValue[0], keyValue[1]);
            }else{//value为""
                queryMap.put(keyValue[0],"");
            }
        }
        return queryMap;
    }
}
