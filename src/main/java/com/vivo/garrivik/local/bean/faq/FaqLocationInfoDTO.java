/*
 * One location record: an int type, a validity flag and a time string.
 */
package com.vivo.garrivik.local.bean.faq;

import java.io.Serializable;

public class FaqLocationInfoDTO implements Serializable {
    //定位类型
    public int type;
    //定位信息是否有效
    public boolean locationIsValid;
    //记录时间戳
    public String currentTime;
}
