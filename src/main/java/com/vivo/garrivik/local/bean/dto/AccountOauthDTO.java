/*
 * Plain public-field record of one account authorization: source, open ids, login ticket, token,
 * authorized package name and a time.
 */
package com.vivo.garrivik.local.bean.dto;

public class AccountOauthDTO {
    /**
     * 源组件名
     */
    public String fromcontext;
    /**
     * 源组件描述
     */
    public String fromDetail;
    public String openid;
    public String childOpenid;
    public String loginTicket;
    public String token;
    /**
     * 授权登录过的包名
     */
    public String loginpkgName;
    public long time;
}
