/*
 * Response holder for the people linked to one child: data wraps a ChildInfo describing the
 * child's account and a list of DataBean entries, one per parent with a role. The nested classes
 * implement Serializable. Some getters substitute an empty string for null while others return
 * null unchanged, so callers must know which is which.
 */
package com.vivo.garrivik.local.bean;

import java.io.Serializable;
import java.util.List;

public class GetParentListBean extends HttpBaseBean {

    private AllPeopleData data;

    public AllPeopleData getData() {
        return data;
    }

    public void setData(AllPeopleData data) {
        this.data = data;
    }

    /**
     * Either part may be null when unset; getParentList returns the stored list reference itself,
     * so changes made through it affect this object.
     */
    public static class AllPeopleData implements Serializable {
        private ChildInfo childInfo;
        private List<DataBean> parentList;

        public ChildInfo getChildInfo() {
            return childInfo;
        }

        public List<DataBean> getParentList() {
            return parentList;
        }

        public void setChildInfo(ChildInfo childInfo) {
            this.childInfo = childInfo;
        }

        public void setParentList(List<DataBean> parentList) {
            this.parentList = parentList;
        }
    }

    /**
     * No serialVersionUID is declared, so Java derives one from the class shape; adding or
     * removing a field makes earlier serialized ChildInfo objects fail to deserialize.
     */
    public static class ChildInfo implements Serializable {
        private String account;
        private String vivoAccount;
        private String email;
        private String nickName;
        private String avatar;
        private String openId;

        /**
         * account and nickName fall back to an empty string when null, while avatar, email, openId
         * and vivoAccount come back as null.
         */
        public String getAccount() {
            return account == null ? "" : account;
        }

        public String getAvatar() {
            return avatar;
        }

        public String getEmail() {
            return email;
        }

        public String getNickName() {
            return nickName == null ? "" : nickName;
        }

        public String getOpenId() {
            return openId;
        }

        public String getVivoAccount() {
            return vivoAccount;
        }

        public void setAccount(String account) {
            this.account = account;
        }

        public void setAvatar(String avatar) {
            this.avatar = avatar;
        }

        public void setEmail(String email) {
            this.email = email;
        }

        public void setNickName(String nickName) {
            this.nickName = nickName;
        }

        public void setOpenId(String openId) {
            this.openId = openId;
        }

        public void setVivoAccount(String vivoAccount) {
            this.vivoAccount = vivoAccount;
        }

        /**
         * Prints the raw fields, so an unset nickName shows as null here even though getNickName
         * returns "".
         */
        @Override
        public String toString() {
            return "ChildInfo{" +
                    "account='" + account + '\'' +
                    ", vivoAccount='" + vivoAccount + '\'' +
                    ", email='" + email + '\'' +
                    ", nickName='" + nickName + '\'' +
                    ", avatar='" + avatar + '\'' +
                    '}';
        }
    }

    /**
     * One parent entry; the same serialVersionUID rule as ChildInfo applies, since none is
     * declared here either.
     */
    public static class DataBean implements Serializable {

        private String nickName;
        private String role;
        private String account;
        private String showAccount;
        private String avatar;
        private String openId;

        /**
         * account, nickName and role fall back to an empty string when null; avatar, openId and
         * showAccount are returned as stored and may be null.
         */
        public String getAccount() {
            return account == null ? "" : account;
        }

        public String getAvatar() {
            return avatar;
        }

        public String getNickName() {
            return nickName == null ? "" : nickName;
        }

        public String getOpenId() {
            return openId;
        }

        public String getRole() {
            return role == null ? "" : role;
        }

        public String getShowAccount() {
            return showAccount;
        }

        public void setAccount(String account) {
            this.account = account;
        }

        public void setAvatar(String avatar) {
            this.avatar = avatar;
        }

        public void setNickName(String nickName) {
            this.nickName = nickName;
        }

        public void setOpenId(String openId) {
            this.openId = openId;
        }

        public void setRole(String role) {
            this.role = role;
        }

        public void setShowAccount(String showAccount) {
            this.showAccount = showAccount;
        }

        @Override
        public String toString() {
            return "DataBean{" +
                    "nickName='" + nickName + '\'' +
                    ", role='" + role + '\'' +
                    ", account='" + account + '\'' +
                    ", showAccount='" + showAccount + '\'' +
                    ", avatar='" + avatar + '\'' +
                    ", openId='" + openId + '\'' +
                    '}';
        }
    }



}
