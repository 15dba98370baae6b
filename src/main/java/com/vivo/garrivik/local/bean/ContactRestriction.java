package com.vivo.garrivik.local.bean;

import java.io.Serializable;
import java.util.Objects;

/**
 * A contact the parent allows the child to call: name, number and when it was added.
 */
public class ContactRestriction implements Serializable {
    private String userName;
    private String phoneNum;
    private long addTime;

    public String getUserName() {
        return userName;
    }

    public void setUserName(String userName) {
        this.userName = userName;
    }

    public String getPhoneNum() {
        return phoneNum;
    }

    public void setPhoneNum(String phoneNum) {
        this.phoneNum = phoneNum;
    }

    public long getAddTime() {
        return addTime;
    }

    public void setAddTime(long addTime) {
        this.addTime = addTime;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) {
            return true;
        }
        if (!(o instanceof ContactRestriction)) {
            return false;
        }
        ContactRestriction that = (ContactRestriction) o;
        return Objects.equals(userName, that.userName) && Objects.equals(phoneNum, that.phoneNum);
    }

    @Override
    public int hashCode() {
        return Objects.hash(userName, phoneNum);
    }
}
