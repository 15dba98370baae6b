/*
 * Circular fence shape: a center location and an integer radius, both public and unchecked.
 */
package com.vivo.garrivik.local.fence.data;

import com.vivo.garrivik.local.bean.dto.LocationDTO;

import java.io.Serializable;

public class FenceShapeDTO implements Serializable {
    public LocationDTO center;
    public int radius;
}
