package com.vivo.garrivik.local.bean.dto;

import java.util.List;

/**
 * Also a BaseRemindItemDTO, so it can be nested in VelneZoDTO lists.
 */
public class GazeVelneZoDTO extends BaseRemindItemDTO{
    // 日期
    public String itemDate;
    // 标题
    public String itemTitle;
    // 最大时长
    public long maxUsedDuration;
    // 提醒项列表
    public List<GazeItemDTO> remindItemDTOList;
}
