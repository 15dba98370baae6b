/*
 * An HTTP response bean for an account bind check. Its data part carries an avatar, a nickname and
 * an int saying whether a bind change exists, compared against the two class constants.
 */
package com.vivo.garrivik.local.bean;

import java.io.Serializable;

public class RelateAccountBindBean extends HttpBaseBean {
    /**
     * Compare existBindChange against these values. Here 1 means a bind change exists and 0 means
     * none does.
     */
    public static final int EXIST_CHANGE_BIND = 1;
    public static final int NOT_EXIST_CHANGE_BIND = 0;
    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public void setData(DataBean data) {
        this.data = data;
    }

    public static class DataBean implements Serializable {
        private String avatar;
        /**
         * Starts at -1, which matches neither EXIST_CHANGE_BIND nor NOT_EXIST_CHANGE_BIND. A value
         * never filled in is therefore not read as either case.
         */
        private int existBindChange = -1;
        private String nickName;

        public String getAvatar() {
            return avatar;
        }

        public int getExistBindChange() {
            return existBindChange;
        }

        public String getNickName() {
            return nickName;
        }

        public void setAvatar(String avatar) {
            this.avatar = avatar;
        }

        public void setExistBindChange(int existBindChange) {
            this.existBindChange = existBindChange;
        }

        public void setNickName(String nickName) {
            this.nickName = nickName;
        }
    }
}
