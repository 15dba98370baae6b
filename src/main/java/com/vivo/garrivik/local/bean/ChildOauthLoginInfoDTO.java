/*
 * Response body extending HttpBaseBean whose data carries message content, id and type, plus
 * tokens and open ids for child and parent. ChildOauthLoginInfo is a non-static inner class, so
 * each instance needs an enclosing DTO.
 */
package com.vivo.garrivik.local.bean;

import java.io.Serializable;

public class ChildOauthLoginInfoDTO extends HttpBaseBean {

    public ChildOauthLoginInfo data;

    public class ChildOauthLoginInfo implements Serializable{

        public String content;
        public ExtraParam extraParam;
        public String messageId;
        public String messageType;
    }

    public static class ExtraParam implements Serializable {

        public String token;
        public String parentToken;
        public String childOpenId;
        public String parentOpenId;
    }
}
