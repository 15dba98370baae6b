/*
 * Request body that carries a list of AppGazeTimeInfoDTO entries; the list is null until it is
 * assigned.
 */
package com.vivo.garrivik.local.bean;

import java.util.List;

public class PostAppDevoteInfoRequestBody {
    public List<AppGazeTimeInfoDTO> appList ;
}
