/*
 * Push init result code and message, plus a push message list that starts empty.
 */
package com.vivo.garrivik.local.bean.faq;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class FaqPushDTO implements Serializable {
    public int vivoPushInitCode;
    public String vivoPushInitMessage;

    public List<FaqPushMessageDTO> pushMessageList = new ArrayList<>();
}
