package com.vivo.garrivik.local.common;

import app.compat.SystemPropUtils;

/**
 * 服务器相关配置汇总
 */
public class ServerConfig {

    /**
     * Read once in the static block and fixed for the life of the process. An address
     * ("http://host:port", such as that of the guard server stand-in in stubs/guardserver) serves
     * both base URLs; any other value than "test" or "pre", unset included, selects production.
     */
    public static final String environment;

    /**
     * 域名，总入口
     */
    public static String guardChildBaseUrl = "https://guard-child-prd.service.example";

    /**
     * 健康使用域名入口
     */
    public static String healthyUseBaseUrl = "https://device-healthyuse-prd.service.example";


    static {
        environment = SystemPropUtils.getString("persist.garrivik.environment");
        // Calling equals on the literal keeps a null property from throwing.
        if ("test".equals(environment)) {
            healthyUseBaseUrl = "https://device-healthyuse-test.service.example";
            guardChildBaseUrl = "http://guard-child-test.service.example";
        } else if ("pre".equals(environment)) {
            healthyUseBaseUrl = "https://device-healthyuse-pre.service.example";
            guardChildBaseUrl = "http://guard-child-pre.service.example";
        } else if (environment != null && environment.startsWith("http")) {
            healthyUseBaseUrl = environment;
            guardChildBaseUrl = environment;
        }
    }


    /**
     * Uses the same environment value as the base URLs.
     */
    public static String getPrivacyUrl() {
        if ("test".equals(environment)){
            return "https://privacy-test.service.example/#/application?key=PRIVACY_KEY_TEST_PLACEHOLDER";
        } else if ("pre".equals(environment)){
            return "https://privacy-pre.service.example/#/application?key=PRIVACY_KEY_PRE_PLACEHOLDER";
        } else {
            return "https://privacy.service.example/#/application?key=PRIVACY_KEY_PRD_PLACEHOLDER";
        }
    }

    /**
     * The page where the user asks for the data kept on the server to be deleted. It lies beside
     * the privacy page and follows the same environment value.
     */
    public static String getDeleteRemoteDataUrl() {
        if ("test".equals(environment)){
            return "https://privacy-test.service.example/#/deleteData";
        } else if ("pre".equals(environment)){
            return "https://privacy-pre.service.example/#/deleteData";
        } else {
            return "https://privacy.service.example/#/deleteData";
        }
    }

}
