/*
 * Serializable pair of an ability id and a nested location record holding latitude, longitude and
 * a location time. Accessors read and replace each field.
 */
package com.vivo.garrivik.local.bean.dto;

import java.io.Serializable;

public class AIELoctionDTO implements Serializable {
    private String abilityId;
    private Loction params;

    public String getAbilityId() {
        return abilityId;
    }

    public Loction getParams() {
        return params;
    }

    public void setAbilityId(String abilityId) {
        this.abilityId = abilityId;
    }

    public void setParams(Loction params) {
        this.params = params;
    }

    /**
     * Declared as a non-static inner class, so each Loction holds a reference to an enclosing
     * AIELoctionDTO. Creating one with new needs such an instance.
     */
    public class Loction implements Serializable {
        private double lat;
        private double lng;
        private long locationTime;

        public double getLat() {
            return lat;
        }

        public double getLng() {
            return lng;
        }

        public long getLocationTime() {
            return locationTime;
        }

        public void setLat(double lat) {
            this.lat = lat;
        }

        public void setLng(double lng) {
            this.lng = lng;
        }

        public void setLocationTime(long locationTime) {
            this.locationTime = locationTime;
        }
    }
}
