package com.vivo.garrivik.local.bean.dto;

import java.io.Serializable;

/**
 * Common supertype, so VelneZoDTO can list mixed reminder item kinds.
 */
public class BaseRemindItemDTO implements Serializable {

    public BaseRemindItemDTO() { }
}
