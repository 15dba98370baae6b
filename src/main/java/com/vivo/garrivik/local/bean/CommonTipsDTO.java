/*
 * Serializable set of public fields for a tip dialog: title, body, up to three button texts, a
 * type value and two display flags.
 */
package com.vivo.garrivik.local.bean;

import java.io.Serializable;

public class CommonTipsDTO implements Serializable {
    public String title;//标题
    public String cententContent;//内容
    public String topButtonContent;//上按钮
    public String bottomButtonCentent;//下按钮
    public boolean needShowTwoButton = true;//是否需要两个按钮
    public String bottomThirdCentent;//第三个按钮
    public int currentType;//传值的常量类型
    public boolean needAdapterZh = false;//是否需要特别处理中间文字的显示
}
