package com.vivo.garrivik.local.bean;

import java.io.Serializable;

/**
 * app用时dto
 */
public class AppDevoteTimeInfoDTO implements Serializable {
    /**
     * 包名
     */
    public String packageName;

    /**
     * 应用名称
     */
    public String appName;

    /**
     * 使用时间
     */
    public long devoteDuration;

    /**
     * 记录时间
     */
    public long recordTimestamp;
}
