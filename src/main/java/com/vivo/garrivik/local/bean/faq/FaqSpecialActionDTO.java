/*
 * Pairs an AppSpecialActionDTO with the time string recorded for it.
 */
package com.vivo.garrivik.local.bean.faq;

import com.vivo.garrivik.local.bean.AppSpecialActionDTO;

import java.io.Serializable;

public class FaqSpecialActionDTO implements Serializable {
    public AppSpecialActionDTO appSpecialActionDTO;
    public String currentTime;
}
