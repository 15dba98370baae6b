/*
 * Reminder group with a date, title and maximum duration whose list may mix any BaseRemindItemDTO
 * kinds.
 */
package com.vivo.garrivik.local.bean.dto;

import java.util.List;

public class VelneZoDTO extends BaseRemindItemDTO{
    // 日期
    public String itemDate;
    // 标题
    public String itemTitle;
    // 最大时长
    public long maxUsedDuration;
    // 提醒项列表
    public List<BaseRemindItemDTO> remindItemDTOList;
}
