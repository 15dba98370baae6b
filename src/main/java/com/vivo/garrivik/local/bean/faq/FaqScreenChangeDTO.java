/*
 * Last screen-on and screen-off times, both held as strings.
 */
package com.vivo.garrivik.local.bean.faq;

import java.io.Serializable;

public class FaqScreenChangeDTO implements Serializable {
    public String lastScreenOnTime;
    public String lastScreenOffTime;
}
