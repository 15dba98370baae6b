/*
 * HTTP response wrapper whose data field carries a list of safe fences.
 */
package com.vivo.garrivik.local.bean.dto;

import com.vivo.garrivik.local.bean.HttpBaseBean;

import java.util.List;

public class SafeFenceListHttpBean extends HttpBaseBean {
    public List<SafeFenceDTO> data;
}
