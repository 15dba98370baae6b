/*
 * Password settings click record: an int type and a time string.
 */
package com.vivo.garrivik.local.bean.faq;

import java.io.Serializable;

public class FaqPasswordSettingClickDTO implements Serializable {
    public int type;
    public String currentTime;
}
