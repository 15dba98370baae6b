/*
 * Holds the four string fields of a configuration post request body. Each field has a plain setter
 * and a getter that turns null into an empty string.
 */
package com.vivo.garrivik.local.bean;

public class PostConfigRequestBody {
    private String configSetting;
    private String limitSetEvents;
    private String modifyType;
    private String whiteList;

    /**
     * This getter and the other three return "" for an unset field. A caller cannot tell a null
     * field from one set to empty.
     */
    public String getConfigSetting() {
        return configSetting == null ? "" : configSetting;
    }

    public String getLimitSetEvents() {
        return limitSetEvents == null ? "" : limitSetEvents;
    }

    public String getModifyType() {
        return modifyType == null ? "" : modifyType;
    }

    public String getWhiteList() {
        return whiteList == null ? "" : whiteList;
    }

    public void setConfigSetting(String configSetting) {
        this.configSetting = configSetting;
    }

    public void setLimitSetEvents(String limitSetEvents) {
        this.limitSetEvents = limitSetEvents;
    }

    public void setModifyType(String modifyType) {
        this.modifyType = modifyType;
    }

    public void setWhiteList(String whiteList) {
        this.whiteList = whiteList;
    }
}
