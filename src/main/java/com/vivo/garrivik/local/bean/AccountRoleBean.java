/*
 * Holds an account-role response: the inherited HttpBaseBean fields plus a nested DataBean
 * payload. Its getters replace missing values with defaults, so callers never get null for age or
 * the two flags.
 */
package com.vivo.garrivik.local.bean;

import java.io.Serializable;

/**
 * 账号角色实体
 */
public class AccountRoleBean extends HttpBaseBean {

    public DataBean data;

    public DataBean getData() {
        return data;
    }

    public void setData(DataBean data) {
        this.data = data;
    }

    public static class DataBean implements Serializable {
        /**
         * 角色
         */
        public String role;

        /**
         * 年龄，未设置时为 "0"
         */
        public String age;

        /**
         * 是否创建孩子
         */
        public Boolean hasChildren;

        /**
         * 是否共管
         */
        private Boolean isGuard;

        public String getAge() {
            // Returns "0" when age was never set or arrived as null, matching the documented unset
            // value.
            return age != null ? age : "0";
        }

        public Boolean getHasChildren() {
            return hasChildren != null ? hasChildren : Boolean.FALSE;
        }

        /**
         * isGuard is private, so reads go through this getter, which maps null to Boolean.FALSE;
         * getRole has no such default and can return null.
         */
        public Boolean getIsGuard() {
            return isGuard != null ? isGuard : Boolean.FALSE;
        }

        public String getRole() {
            return role;
        }

        public void setAge(String age) {
            this.age = age;
        }

        public void setHasChildren(Boolean hasChildren) {
            this.hasChildren = hasChildren;
        }

        public void setIsGuard(Boolean guard) {
            isGuard = guard;
        }

        public void setRole(String role) {
            this.role = role;
        }
    }
}
