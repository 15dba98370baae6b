package com.vivo.garrivik.local.bean.dto;

import java.io.Serializable;
import java.util.Objects;

/**
 * A point on the map (latitude, longitude) of a safe fence.
 */
public class LocationDTO implements Serializable {
    public double lat;
    public double lng;

    @Override
    public boolean equals(Object o) {
        if (this == o) {
            return true;
        }
        if (!(o instanceof LocationDTO)) {
            return false;
        }
        LocationDTO that = (LocationDTO) o;
        return Double.compare(that.lat, lat) == 0 && Double.compare(that.lng, lng) == 0;
    }

    @Override
    public int hashCode() {
        return Objects.hash(lat, lng);
    }

    @Override
    public String toString() {
        return "LocationDTO{lat=" + lat + ", lng=" + lng + '}';
    }
}
