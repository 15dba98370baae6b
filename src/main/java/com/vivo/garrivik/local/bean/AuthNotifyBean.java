/*
 * Carries an authorization notification response. It extends HttpBaseBean, and its data payload
 * holds message content, id and type, plus an ExtraParam with an auth id and a parent account. All
 * members are plain fields with accessors and no logic. The data field is public and also has a
 * getter and setter, so it can be read or replaced either way.
 */
package com.vivo.garrivik.local.bean;

public class AuthNotifyBean extends HttpBaseBean{

    public DataBean data;

    public DataBean getData() {
        return data;
    }

    public void setData(DataBean data) {
        this.data = data;
    }

    /**
     * Static nested class, so it can be created without an enclosing AuthNotifyBean.
     */
    public static class DataBean {

        private String content;
        private ExtraParam extraParam;
        private String messageId;
        private String messageType;

        public String getContent() {
            return content;
        }

        public ExtraParam getExtraParam() {
            return extraParam;
        }

        public String getMessageId() {
            return messageId;
        }

        public String getMessageType() {
            return messageType;
        }

        public void setContent(String content) {
            this.content = content;
        }

        public void setExtraParam(ExtraParam extraParam) {
            this.extraParam = extraParam;
        }

        public void setMessageId(String messageId) {
            this.messageId = messageId;
        }

        public void setMessageType(String messageType) {
            this.messageType = messageType;
        }
    }

    /**
     * Holds the extra values for the notification. It is separate from the ExtraParam nested in
     * ChildOauthLoginInfoDTO, which has different fields.
     */
    public static class ExtraParam {

        private String authId;
        private String parentAccount;

        public String getAuthId() {
            return authId;
        }

        public String getParentAccount() {
            return parentAccount;
        }

        public void setAuthId(String authId) {
            this.authId = authId;
        }

        public void setParentAccount(String parentAccount) {
            this.parentAccount = parentAccount;
        }
    }
}
