/*
 * Reminder item with a type, its display name and a time string.
 */
package com.vivo.garrivik.local.bean.dto;

public class HealthItemDTO extends BaseRemindItemDTO {
    // 提醒类型
    public String remindType;
    // 提醒时间
    public String recordTime;
    // 提醒类型名称
    public String remindTypeName;
}
