/*
 * Response holder for pulled configuration: data carries six sections as raw strings, which this
 * class leaves unparsed for callers. Five getters turn null into an empty string, so a missing
 * section reads as "". getConcentration alone returns null as stored.
 */
package com.vivo.garrivik.local.bean;

import java.io.Serializable;

public class GetPullConfigBean extends HttpBaseBean {

    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public void setData(DataBean data) {
        this.data = data;
    }

    /**
     * Serializable with no declared serialVersionUID, so changing its fields breaks reading of
     * previously serialized instances.
     */
    public static class DataBean implements Serializable{

        private String concentration;
        private String configSetting;
        /**
         * Kept as a plain string like the other sections; nothing here parses or compares it.
         */
        private String lastModify;
        private String limitSetEvents;
        private String transactionId;
        private String whiteList;

        /**
         * Unlike the other getters, this may return null, so check before use.
         */
        public String getConcentration() {
            return concentration;
        }

        public String getConfigSetting() {
            return configSetting == null ? "" : configSetting;
        }

        public String getLastModify() {
            return lastModify == null ? "" : lastModify;
        }

        public String getLimitSetEvents() {
            return limitSetEvents == null ? "" : limitSetEvents;
        }

        public String getTransactionId() {
            return transactionId == null ? "" : transactionId;
        }

        public String getWhiteList() {
            return whiteList == null ? "" : whiteList;
        }

        public void setConcentration(String concentration) {
            this.concentration = concentration;
        }

        public void setConfigSetting(String configSetting) {
            this.configSetting = configSetting;
        }

        public void setLastModify(String lastModify) {
            this.lastModify = lastModify;
        }

        public void setLimitSetEvents(String limitSetEvents) {
            this.limitSetEvents = limitSetEvents;
        }

        public void setTransactionId(String transactionId) {
            this.transactionId = transactionId;
        }

        public void setWhiteList(String whiteList) {
            this.whiteList = whiteList;
        }
    }
}
