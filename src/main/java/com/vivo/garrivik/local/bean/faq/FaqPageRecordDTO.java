/*
 * Page name, int type code and time string for one page record.
 */
package com.vivo.garrivik.local.bean.faq;

import java.io.Serializable;

public class FaqPageRecordDTO implements Serializable {
    public String pageName;
    public int type;
    public String currentTime;
}
