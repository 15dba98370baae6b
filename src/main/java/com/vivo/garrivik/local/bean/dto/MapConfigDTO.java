/*
 * Bundles a location mode setting with a list of safe fences into one map config. The fields are
 * public and also have plain accessors.
 */
package com.vivo.garrivik.local.bean.dto;

import java.util.List;

public class MapConfigDTO {

    /**
     * Both fields start null, so callers must check before reading either.
     */
    public LocationModeDTO locationModeSetting;

    public List<SafeFenceDTO> safeFenceList;

    public LocationModeDTO getLocationModeSetting() {
        return locationModeSetting;
    }

    public List<SafeFenceDTO> getSafeFenceList() {
        return safeFenceList;
    }

    public void setLocationModeSetting(LocationModeDTO locationModeSetting) {
        this.locationModeSetting = locationModeSetting;
    }

    public void setSafeFenceList(List<SafeFenceDTO> safeFenceList) {
        this.safeFenceList = safeFenceList;
    }
}
