/*
 * Builds HMAC-SHA256 request signatures and, if asked, the headers that carry them. sign and
 * signAt choose a timestamp and get a nonce, then call generateSignature. It checks inputs,
 * canonicalizes the query and three signed headers through canonicalize with a value converter,
 * and joins all into one newline-separated string keyed with appKey. Calls share only constants,
 * so they need no order.
 */
package com.vivo.aisdk.unifiedauth;

import android.text.TextUtils;
import android.util.Base64;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.security.InvalidKeyException;
import java.security.NoSuchAlgorithmException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.TreeMap;

import javax.crypto.Mac;
import javax.crypto.spec.SecretKeySpec;

public class AuthSigner {

    private static final String HEADER_APP_ID = "X-AI-GATEWAY-APP-ID";
    private static final String HEADER_TIMESTAMP = "X-AI-GATEWAY-TIMESTAMP";
    private static final String HEADER_NONCE = "X-AI-GATEWAY-NONCE";

    /**
     * Lower-cased header names joined by semicolons, in the same order generateSignature fills
     * signedHeadersMap, so this value matches the canonical header block.
     */
    private static final String SIGNED_HEADERS = join(";",
            HEADER_APP_ID.toLowerCase(Locale.ENGLISH),
            HEADER_TIMESTAMP.toLowerCase(Locale.ENGLISH),
            HEADER_NONCE.toLowerCase(Locale.ENGLISH)
    );

    /**
     * Uses the current clock and a fresh nonce from NonceUtils.createNonce(10), so repeated calls
     * with equal inputs give different signatures.
     */
    public static String sign(String appId, String appKey, String httpMethod, String relativeUri,
                              Map<String, String> params, Map<String, String> outputHeaders) throws AuthSigException {
        long timestampMillis = System.currentTimeMillis();
        return generateSignature(appId, appKey, httpMethod, relativeUri, params, outputHeaders, timestampMillis, NonceUtils.createNonce(10));
    }

    /**
     * Same as sign but with a caller-supplied time in milliseconds; the nonce is still new on
     * every call.
     */
    public static String signAt(String appId, String appKey, String httpMethod, String relativeUri,
                              Map<String, String> params, Map<String, String> outputHeaders, long timestampMillis) throws AuthSigException {
        return generateSignature(appId, appKey, httpMethod, relativeUri, params, outputHeaders, timestampMillis, NonceUtils.createNonce(10));
    }

    /**
     * Throws AuthSigException for empty appId, appKey, relativeUri or nonceStr, or if the MAC
     * cannot be set up; httpMethod and the maps are not checked. If outputHeaders is non-null, the
     * five gateway headers are written into it, replacing existing values under those names.
     */
    public static String generateSignature(String appId, String appKey, String httpMethod,
                                           String relativeUri, Map<String, String> queryParams, Map<String, String> outputHeaders,
                                           long timestampMillis, String nonceStr) throws AuthSigException {

        if (TextUtils.isEmpty(appId)) {
            throw new AuthSigException("empty appId");
        }
        if (TextUtils.isEmpty(appKey)) {
            throw new AuthSigException("empty appKey");
        }
        if (TextUtils.isEmpty(relativeUri)) {
            throw new AuthSigException("empty uri");
        }
        if (TextUtils.isEmpty(nonceStr)) {
            throw new AuthSigException("empty nonceStr");
        }

        // Keys and values are URL-encoded and sorted by key; null or empty params give an empty
        // string, which still takes its own line in stringToSign.
        String queryString = canonicalize(true, "&", "=", queryParams, URL_ENCODE_CONVERTER);

        // Integer division drops the milliseconds, e.g. 12345 becomes "12"; this one string goes
        // into both the signed text and the timestamp header.
        String timestampInSeconds = Long.toString(timestampMillis / 1000L);

        // LinkedHashMap keeps insertion order and canonicalize runs unsorted here, so header lines
        // follow SIGNED_HEADERS order.
        Map<String, String> signedHeadersMap = new LinkedHashMap<>();
        signedHeadersMap.put(HEADER_APP_ID.toLowerCase(Locale.ENGLISH), appId);
        signedHeadersMap.put(HEADER_TIMESTAMP.toLowerCase(Locale.ENGLISH), timestampInSeconds);
        signedHeadersMap.put(HEADER_NONCE.toLowerCase(Locale.ENGLISH), nonceStr);
        String canonicalHeaders = canonicalize(false, "\n", ":", signedHeadersMap, IDENTITY_CONVERTER);

        // E.g.
        // "GET\n/v1/x\na=1\nid\n12\nx-ai-gateway-app-id:id\nx-ai-gateway-timestamp:12\nx-ai-gateway-nonce:n";
        // the last part spans three lines.
        String stringToSign = join("\n",
                httpMethod,
                relativeUri,
                queryString,
                appId,
                timestampInSeconds,
                canonicalHeaders
        );

        byte[] hmac;
        try {
            Mac mac = Mac.getInstance("HmacSHA256");
            SecretKeySpec secret = new SecretKeySpec(appKey.getBytes(), "HmacSHA256");
            mac.init(secret);
            hmac = mac.doFinal(stringToSign.getBytes());
        } catch (NoSuchAlgorithmException | InvalidKeyException e) {
            throw new AuthSigException(e);
        }

        // NO_WRAP keeps the Base64 text on one line so it fits in a single header value.
        String signature = Base64.encodeToString(hmac, Base64.NO_WRAP);

        // output headers
        if (outputHeaders != null) {
            outputHeaders.put(HEADER_APP_ID, appId);
            outputHeaders.put(HEADER_TIMESTAMP, timestampInSeconds);
            outputHeaders.put(HEADER_NONCE, nonceStr);
            outputHeaders.put("X-AI-GATEWAY-SIGNED-HEADERS", SIGNED_HEADERS);
            outputHeaders.put("X-AI-GATEWAY-SIGNATURE", signature);
        }

        return signature;
    }

    /**
     * Builds each pair as converted key, keyValueSeparator, converted value, and joins pairs with
     * separator. When sorted, a non-TreeMap is copied into a TreeMap for key order while a TreeMap
     * keeps its own ordering. A null map gives "" either way. Example: {b=2, a=x y} with URL
     * encoding gives "a=x%20y&b=2".
     */
    static String canonicalize(boolean sorted, CharSequence separator, CharSequence keyValueSeparator,
                               Map<String, String> original, ValueConverter<CharSequence, String> valueConverter) throws AuthSigException {
        Map<String, String> kvs = original;
        if (sorted) {
            if (original == null) {
                kvs = Collections.emptyMap();
            } else if (!(original instanceof TreeMap)) {
                kvs = new TreeMap<>(original);
            }
        }

        List<CharSequence> keyValuePairs = new ArrayList<>();
        if (kvs != null) {
            for (Map.Entry<String, String> entry : kvs.entrySet()) {
                String t = valueConverter.apply(entry.getKey()) + keyValueSeparator + valueConverter.apply(entry.getValue());
                keyValuePairs.add(t);
            }
        }

        return join(separator, keyValuePairs);
    }

    /**
     * Null array gives null, no elements give "", otherwise the delimiter goes only between
     * elements, e.g. "a;b".
     */
    private static String join(CharSequence delimiter, CharSequence... strings) {
        if (strings != null) {
            StringBuilder sb = new StringBuilder();
            for (int i = 0; i < strings.length; i++) {
                if (i > 0) {
                    sb.append(delimiter);
                }
                sb.append(strings[i]);
            }
            return sb.toString();
        } else {
            return null;
        }
    }

    /**
     * Iterable form of the varargs join with the same null and empty results; i skips the
     * delimiter before the first element.
     */
    private static String join(CharSequence delimiter, Iterable<? extends CharSequence> strings) {
        if (strings != null) {
            StringBuilder sb = new StringBuilder();
            int i = 0;
            for (CharSequence str : strings) {
                if (i > 0) {
                    sb.append(delimiter);
                }
                sb.append(str);
                i++;
            }
            return sb.toString();
        } else {
            return null;
        }
    }

    /**
     * Lets a converter throw the checked AuthSigException, which canonicalize passes on.
     */
    private interface ValueConverter<T, R> {
        R apply(T t) throws AuthSigException;
    }

    static final ValueConverter<CharSequence, String> IDENTITY_CONVERTER = new ValueConverter<CharSequence, String>() {
        @Override
        public String apply(CharSequence cs) {
            return cs.toString();
        }
    };

    /**
     * URLEncoder writes spaces as "+" and escapes characters such as !'()~; the replacements turn
     * these back, so "a b!" goes "a+b%21" then "a%20b!".
     */
    static final ValueConverter<CharSequence, String> URL_ENCODE_CONVERTER = new ValueConverter<CharSequence, String>() {
        @Override
        public String apply(CharSequence value) throws AuthSigException {
            try {
                String encoded = URLEncoder.encode(value.toString(), StandardCharsets.UTF_8.toString());
                if (!TextUtils.isEmpty(encoded)) {
                    encoded = encoded.replaceAll("\\%2B", "%20");
                    encoded = encoded.replaceAll("\\+", "%20");
                    encoded = encoded.replaceAll("\\%25", "%");
                    encoded = encoded.replaceAll("\\%21", "!");
                    encoded = encoded.replaceAll("\\%27", "'");
                    encoded = encoded.replaceAll("\\%28", "(");
                    encoded = encoded.replaceAll("\\%29", ")");
                    encoded = encoded.replaceAll("\\%7E", "~");
                }
                return encoded;
            } catch (UnsupportedEncodingException e) {
                throw new AuthSigException(e);
            }
        }
    };

    private static final char[] HEX_DIGITS = "0123456789abcdef".toCharArray();

    /**
     * Writes each byte as two lowercase hex digits, high nibble first; masking with 0xFF keeps
     * negative bytes in range, e.g. -1 becomes "ff".
     */
    private static String toHex(byte[] value) {
        char[] hex = new char[value.length * 2];
        for (int i = 0; i < value.length; i++) {
            int n = (int) value[i] & 0x00FF;
            hex[i * 2 + 0] = HEX_DIGITS[n >>> 4];
            hex[i * 2 + 1] = HEX_DIGITS[n & 0x0F];
        }
        return new String(hex);
    }
}
