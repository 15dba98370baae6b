/*
 * One push message: type, content and time, all kept as strings.
 */
package com.vivo.garrivik.local.bean.faq;

import java.io.Serializable;

public class FaqPushMessageDTO implements Serializable {
    public String messageType;
    public String messageContent;
    public String currentTime;
}
