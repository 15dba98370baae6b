/*
 * Serializable pair of support flags, both false until set.
 */
package com.vivo.garrivik.local.bean.faq;

import java.io.Serializable;

public class FaqFunctionSupportDTO implements Serializable {
    public boolean isSupportCommunicationLimit;
    public boolean isSupportInstall;
}
