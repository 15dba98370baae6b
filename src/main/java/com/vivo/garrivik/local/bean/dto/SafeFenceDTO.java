/*
 * Describes one safe fence by id, name, address, location, radius, period strings and type. It has
 * value equality and a hash built from the same fields, so fences can be compared or deduplicated
 * in hashed collections.
 */
package com.vivo.garrivik.local.bean.dto;

import java.io.Serializable;
import java.util.Arrays;
import java.util.Objects;

public class SafeFenceDTO implements Serializable {
    public int id;
    public String fenceName;
    public String addressName;
    public LocationDTO fenceLocation;
    public String radius;
    public String[] period;
    public String type;

    @Override
    public boolean equals(Object o) {
        if (this == o) {
            return true;
        }
        if (!(o instanceof SafeFenceDTO)) {
            return false;
        }
        SafeFenceDTO that = (SafeFenceDTO) o;
        // Each string and the location are compared by calling equals on this instance's value, so
        // those fields must be non-null on the receiver. Location equality rests on LocationDTO's
        // own equals.
        if (id != that.id || !fenceName.equals(that.fenceName)) {
            return false;
        }
        if (!addressName.equals(that.addressName) || !fenceLocation.equals(that.fenceLocation)) {
            return false;
        }
        if (!radius.equals(that.radius) ||
                !Arrays.equals(period, that.period)||
                !type.equals(that.type)) {
            return false;
        }
        return true;
    }

    @Override
    public int hashCode() {
        // Objects.hash covers the other fields. The period array's content hash is then mixed in
        // with the usual 31 multiplier, because hashing the array object would use its identity
        // and break agreement with equals.
        int result = Objects.hash(id, fenceName, addressName, fenceLocation, radius, type);
        result = 31 * result + Arrays.hashCode(period);
        return result;
    }

    @Override
    public String toString() {
        return "SafeFenceDTO{" +
                "id=" + id +
                ", fenceName='" + fenceName + '\'' +
                ", addressName='" + addressName + '\'' +
                ", fenceLocation=" + fenceLocation +
                ", radius='" + radius + '\'' +
                ", period=" + Arrays.toString(period) +
                ", type='" + type + '\'' +
                '}';
    }
}
