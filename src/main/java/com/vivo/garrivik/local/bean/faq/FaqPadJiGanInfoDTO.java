/*
 * Camera-open and init flags with a time string; both flags default to false.
 */
package com.vivo.garrivik.local.bean.faq;

import java.io.Serializable;

public class FaqPadJiGanInfoDTO implements Serializable {
    public boolean isCameraOpen;
    public boolean isJiganInit;
    public String currentTime;
}
