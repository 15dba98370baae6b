/*
 * Forget-password check record: an int type, a success flag and a time string.
 */
package com.vivo.garrivik.local.bean.faq;

import java.io.Serializable;

public class FaqPasswordForgetCheckDTO implements Serializable {
    public int type;
    public boolean isCheckSuccess;
    public String currentTime;
}
