/*
 * Wraps a MapConfigDTO payload together with the fields inherited from HttpBaseBean; data is null
 * until it is set.
 */
package com.vivo.garrivik.local.bean;

import com.vivo.garrivik.local.bean.dto.MapConfigDTO;

public class MapConfigBean extends HttpBaseBean {

    public MapConfigDTO data;

    public MapConfigDTO getData() {
        return data;
    }

    public void setData(MapConfigDTO data) {
        this.data = data;
    }
}
