/*
 * Password dialog check record: an int type, a success flag and a time string.
 */
package com.vivo.garrivik.local.bean.faq;

import java.io.Serializable;

public class FaqPasswordDialogCheckDTO implements Serializable {
    public int type;
    public boolean isCheckSuccess;
    public String currentTime;
}
