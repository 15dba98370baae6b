/*
 * Enumerates feature API versions as integers, with API_NULL holding -1 and API_1 holding 1;
 * setApiVersion changes the shared constant in place.
 */
package com.vivo.car.annotations;

/**
 * 功能版本注解类型枚举
 */
public enum ApiVersion {
    API_NULL(-1),
    API_1(1);

    private int apiVersion;

    private ApiVersion(int apiVersion) {
        this.apiVersion = apiVersion;
    }

    public int getApiVersion() {
        return apiVersion;
    }

    public ApiVersion setApiVersion(int apiVersion) {
        this.apiVersion = apiVersion;
        return this;
    }

}
