/*
 * Groups the SDK's shared constants into nested holder classes: version data, request defaults,
 * API types, system property names, parameter keys, request and upload modes, log masks, result
 * codes and image formats. DEFAULT_FORMAT is the only field that is not final; everything else is
 * a compile-time constant that other code reads by name.
 */
package com.vivo.aisdk;

public final class AISdkConstant {
    public static final int VERSION_CODE = 15950;
    public static final String VERSION_NAME = "1.5.9.50";
    public static final int MAX_REQUEST_TIME = 2000;
    public static final String SUCCESS = "success";
    public static final String INVALID_PARAMS = "INVALID_PARAMS";
    public static final String DATA_PARSE_VER = "dataParseVer";
    public static final String DATA_PARSE_VER_CODE = "2";
    /**
     * DEFAULT_COMPRESS_QUALITY (80) sits above DEFAULT_COMPRESS_MIN_QUALITY (70); keep that order
     * if either one changes.
     */
    public static final int DEFAULT_COMPRESS_QUALITY = 80;
    public static final int DEFAULT_COMPRESS_MIN_QUALITY = 70;
    public static final int DEFAULT_COMPRESS_SIZE = 600;
    public static final int DEFAULT_COMPRESS_MAX_COUNT = 10;

    /**
     * Not final, so any code can reassign the default format at run time; it starts as
     * BitmapFormatMode.JPEG when this class initialises.
     */
    public static String DEFAULT_FORMAT = BitmapFormatMode.JPEG;

    /**
     * Evaluates to the long 10000, and the multiplication is folded at compile time.
     */
    public static final long  DEFAULT_SDK_TIMEOUT = 10*1000;


    /**
     * API Type ,{@link #ApiType#TYPE_INIT_SDK} meaning InitSDK callback
     */
    public static class ApiType {
        public static final int TYPE_INIT_SDK = 0;

        /**
         * Private, so only this class can use it; TYPE_TRANSLATE below evaluates to 300 + 1 = 301.
         */
        private final static int TRANSLATE_BASE = 300;
        @Deprecated
        public final static int TYPE_TRANSLATE = TRANSLATE_BASE + 1;
    }


    public static class SystemPropertyKey {
        /**
         * These are Android system property names; the persist. prefix marks properties that the
         * platform keeps across reboots.
         */
        public static final String DEBUG_MODE = "persist.aisdk.debug";
        public static final String IS_ROOT = "persist.sys.is_root";
    }


    public static class PARAMS {

        /**
         * Prefix for keys that carry settings internal to the SDK; for example,
         * KEY_IS_CLOUD_VERIFY below becomes _AISDK_INNER_isCloudVerify.
         */
        public static final String SDK_INNER_PREFIX = "_AISDK_INNER_";

        //匿名用户标识
        public static final String KEY_USER_ID = "userId";
        //国家代码
        public static final String KEY_COUNRTY = "country";
        //国家ISO代码
        public static final String KEY_OS_COUNRTY = "countryISO";
        // app id
        public static final String KEY_APP_ID = "appId";
        // api 版本号
        public static final String KEY_API_VERSION = "apiVer";
        // api 接口名
        public static final String KEY_METHOD = "method";
        public static final String KEY_TOKEN = "token";
        public static final String KEY_REQUEST_ID = "requestId";

        @Deprecated
        //2D纠偏接口
        public static final String AUTO_PARAGRAPH_MERGE = "auto_paragraph_merge";
        @Deprecated
        //2D纠偏接口
        public static final String ANGLE = "angle";
        @Deprecated
        //2D纠偏接口
        public static final String LABEL = "label";
        @Deprecated
        //获取pdf接口
        public static final String DOCUMENT_NAME = "document_name";
        @Deprecated
        //获取pdf接口
        public static final String ADD_PAGE = "add_page";


        //是否变更过
        public static final String KEY_HASMOVE = "modified";
        public static final String RESOURCE_ID = "resId";
        public static final String RES_TYPE = "resType";
        public static final String KEY_PRE_CLASSES = "classes";
        public static final String KEY_RECTF = "coord";
        public static final String KEY_FORMAT = "imgFormat";
        public static final String KEY_IMAGE_ID = "imgId";
        public static final String KEY_SUBJECT_ID = "subjectId";

        public static final String KEY_SIMILAR_NECE = "similarNecessary";


        /**
         * Each of these concatenates constants, so it stays a compile-time constant that can be
         * used as a switch case label.
         */
        public static final String KEY_IS_CLOUD_VERIFY = SDK_INNER_PREFIX + "isCloudVerify";
        public static final String KEY_COMPRESS_SIZE = SDK_INNER_PREFIX + "compressSize";
        public static final String KEY_COMPRESS_QUALITY = SDK_INNER_PREFIX + "compressQuality";
        public static final String KEY_COMPRESS_MAX_COUNT = SDK_INNER_PREFIX + "compressMaxCount";
        public static final String KEY_COMPRESS_IS_NEED = SDK_INNER_PREFIX + "compressIsNeed";
        public static final String KEY_COMPRESS_HEIGHT_SIZE = SDK_INNER_PREFIX + "compressHeightSize";
        public static final String KEY_COMPRESS_MAX_PIC_SIZE = SDK_INNER_PREFIX + "compressMaxPicSize";

        public static final String KEY_SPECIFIC_CLASSIFY = "specificClassify";
        public static final String KEY_ROUGH_CLASSIFY = "roughClassify";

        public static final String RES_ID = "fileId";

        public static final String KEY_ROTATION = "rotation";

        public static final String IOT_ANALYSIS_TYPE = "type";

        public static final String FROM_APP = "fromApp";
    }

    public static class RequestMode {
        /**
         * The modes are distinct single bits (1, 2 and 4), so they can be combined with bitwise OR
         * and tested with AND.
         */
        public static final int REMOTE_ONLY = 1;

        public static final int OFFLINE_ONLY = 1 << 1;
        //同时执行在线与离线
        public static final int CON_CURRENT = 1 << 2;

    }

    public static class LogValue {

        private static final int BASE = 1;

        // 每一级的掩码包含其下所有级别
        public static final int VERBOSE = 63;
        /**
         * In binary VERBOSE is 111111 and DEBUG is 11111, down to ERROR at 11, so each level's
         * bits include those of every stricter level; for example, WARN (7, binary 111) AND ERROR
         * (3) gives 3.
         */
        public static final int DEBUG = 31;
        public static final int INFO = 15;
        public static final int WARN = 7;
        public static final int ERROR = 3;
    }

    public static class RequestFlag {
        /**
         * This is the only flag defined; 1 << 1 is 2, so bit 0 is not used by this class.
         */
        public static final int FILTER_CNTRL = 1 << 1;
    }


    public static class IdentifierKey {
        public static final String VAID = "vaid";
        public static final String IMEI = "imei";
        public static final String OAID = "oaid";
    }

    public static class ResultCode {


        //200
        public final static int OK = 200;


        /**
         * Codes group by range: the 10000s for SDK start-up, the 10100s for the verify steps at
         * init, 11000 for inner errors, the 12000s for network and the 12100s for HTTP. New codes
         * should stay within their group.
         */
        public final static int ERROR_SDK_INIT_NO_CONTEXT = 10001;
        public final static int ERROR_SDK_INIT_NO_USERID = 10002;
        public final static int ERROR_SDK_INIT_NO_APPID = 10003;
        public static final int ERROR_SDK_UNEXPECTED_ERROR = 10000;

        public final static int ERROR_SDK_INIT_VERITY_LOAD_ERROR = 10101;
        public final static int ERROR_SDK_INIT_VERITY_NATIVE_ERROR = 10102;
        public final static int ERROR_SDK_INIT_VERITY_NATIVE_FAILED = 10103;

        // network error code
        public final static int ERROR_NETWORK_UNAVAILABLE = 12000;
        public final static int ERROR_NETWORK_ON_FAILED = 12001;
        public final static int ERROR_NETWORK_DNS_TIME_OUT = 12002;
        public final static int ERROR_NETWORK_DNS_ERROR = 12003;
        public final static int ERROR_NETWORK_PROTOCOL_ERROR = 12004;
        public final static int ERROR_NETWORK_SSL_ERROR = 12005;
        public final static int ERROR_NETWORK_CONNECTION_FAILED = 12006;
        public final static int ERROR_NETWORK_SOCKET_ERROR = 12007;
        public final static int ERROR_NETWORK_SOCKET_TIMEOUT = 12008;


        //http
        public static final int ERROR_HTTP_ERROR = 12100;
        public static final int ERROR_HTTP_RESPONSE_NULL = 12101;
        public static final int ERROR_HTTP_VERITY_FAILED = 12102;


        //SDK 原生内部错误码
        public static final int ERROR_SDK_INNER_ERROR = 11000;

    }

    public static class UploadMode {
        /**
         * ALWAYS, WIFI_ONLY and NEVER run 1, 0 and -1, ordered from most to least uploading.
         */
        public static final int ALWAYS = 1;
        //only in wifi
        public static final int WIFI_ONLY = 0;
        public static final int NEVER = -1;
    }

    public static class BitmapFormatMode {
        /**
         * Lowercase format names; DEFAULT_FORMAT above takes JPEG from here.
         */
        public static final String JPEG = "jpeg";
        public static final String WEBP = "webp";
    }
}
