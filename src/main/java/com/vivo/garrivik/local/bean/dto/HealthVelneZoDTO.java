package com.vivo.garrivik.local.bean.dto;

import java.util.List;

/**
 * Same shape as GazeVelneZoDTO, but its list holds HealthItemDTO items.
 */
public class HealthVelneZoDTO extends BaseRemindItemDTO{
    // 日期
    public String itemDate;
    // 标题
    public String itemTitle;
    // 最大时长
    public long maxUsedDuration;
    // 提醒项列表
    public List<HealthItemDTO> remindItemDTOList;
}
