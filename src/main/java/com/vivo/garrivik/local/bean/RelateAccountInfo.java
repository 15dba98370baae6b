/*
 * Holds a related account's openid, encrypted phone, nickname, avatar, role, a recorded time and a
 * change-bind flag. Alongside the data it defines string keys that name these values. Two
 * constructors are given: an empty one and one that fills every field. The toString prints all
 * fields except the role.
 */
package com.vivo.garrivik.local.bean;

public class RelateAccountInfo {
    /**
     * Each key string equals the name of one field below: avatar, encryptPhone, isExistChangeBind,
     * nickname, openid and recordEncryptPhoneTime. accountRole has no key.
     */
    public static final String RELATE_ACCOUNT_AVATAR = "avatar";
    public static final String RELATE_ACCOUNT_ENCRYPT_PHONE = "encryptPhone";
    public static final String RELATE_ACCOUNT_EXIST_CHANGE_BIND = "isExistChangeBind";
    public static final String RELATE_ACCOUNT_NICK_NAME = "nickname";
    public static final String RELATE_ACCOUNT_OPEN_ID = "openid";
    public static final String RELATE_ACCOUNT_RECORD_ENCRYPT_PHONE_TIME = "recordEncryptPhoneTime";
    private int accountRole;
    private String avatar;
    private String encryptPhone;
    private boolean isExistChangeBind;
    private String nickname;
    private String openid;
    private long recordEncryptPhoneTime;

    /**
     * The two assignments repeat the Java defaults. The string fields stay null and accountRole
     * stays 0 until set.
     */
    public RelateAccountInfo() {
        this.recordEncryptPhoneTime = 0;
        this.isExistChangeBind = false;
    }

    /**
     * The arguments come in a different order from the field list, with openid first and
     * isExistChangeBind last. Take care to pass them positionally in this order.
     */
    public RelateAccountInfo(String openid, String encryptPhone, String nickname, String avatar, int accountRole, long recordEncryptPhoneTime, boolean isExistChangeBind) {
        this.openid = openid;
        this.encryptPhone = encryptPhone;
        this.nickname = nickname;
        this.avatar = avatar;
        this.accountRole = accountRole;
        this.recordEncryptPhoneTime = recordEncryptPhoneTime;
        this.isExistChangeBind = isExistChangeBind;
    }

    public int getAccountRole() {
        return this.accountRole;
    }

    public String getAvatar() {
        return this.avatar;
    }

    public String getEncryptPhone() {
        return this.encryptPhone;
    }

    public String getNickname() {
        return this.nickname;
    }

    public String getOpenid() {
        return this.openid;
    }

    public long getRecordEncryptPhoneTime() {
        return this.recordEncryptPhoneTime;
    }

    /**
     * The getter drops the field's "is" prefix from its setter name, so the pair is
     * isExistChangeBind and setExistChangeBind.
     */
    public boolean isExistChangeBind() {
        return this.isExistChangeBind;
    }

    public void setAccountRole(int accountRole) {
        this.accountRole = accountRole;
    }

    public void setAvatar(String avatar) {
        this.avatar = avatar;
    }

    public void setEncryptPhone(String encryptPhone) {
        this.encryptPhone = encryptPhone;
    }

    public void setExistChangeBind(boolean isExistChangeBind) {
        this.isExistChangeBind = isExistChangeBind;
    }

    public void setNickname(String nickname) {
        this.nickname = nickname;
    }

    public void setOpenid(String openid) {
        this.openid = openid;
    }

    public void setRecordEncryptPhoneTime(long recordEncryptPhoneTime) {
        this.recordEncryptPhoneTime = recordEncryptPhoneTime;
    }

    /**
     * Every field except accountRole is printed. String values are wrapped in single quotes, so a
     * null shows as 'null'.
     */
    public String toString() {
        return "RelateAccountInfo{openid='" + this.openid + '\'' + ", encryptPhone='" + this.encryptPhone + '\'' + ", nickname='" + this.nickname + '\'' + ", avatar='" + this.avatar + '\'' + ", recordEncryptPhoneTime=" + this.recordEncryptPhoneTime + ", isExistChangeBind=" + this.isExistChangeBind + '}';
    }
}
