/*
 * Color mode ids grouped by hundreds: 1xx strong modes, 2xx normal light and dark modes with
 * keyboard cancel and vCard variants, 3xx weak modes. The annotation is kept only in source, and
 * the int constants are compiled into callers.
 */
package com.vivo.systemlighteffect.bean;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

@Retention(RetentionPolicy.SOURCE)
public @interface EffectVal$COLOR_MODE {
    int LIGHT = 201;   // vCard以外正常白天模式
    int DARK = 202;   // vCard以外正常黑夜模式
    int LIGHT_KEYBOARD_CANCEL = 203;  // vCard以外正常白天模式，取消态
    int DARK_KEYBOARD_CANCEL = 204;   // vCard以外正常黑夜模式，取消态
    int LIGHT_KEYBOARD = 205;  // vCard以外正常白天模式，非取消态
    int DARK_KEYBOARD = 206;    // vCard以外正常黑夜模式，非取消态
    int DARK_VCARD = 208;    // 不分取消态非取消态，只分明亮与暗，暗
    int LIGHT_VCARD = 207;     // 不分取消态非取消态，只分明亮与暗，明
    /**
     * Listing order is not value order: 107 sits between 101 and 102, and 208 comes before 207, so
     * compare modes by value.
     */
    int STRONG_LIGHT = 101;        //grow模式-屏幕明关联AI皮肤，持续输入，未接管手写键盘
    int STRONG_LIGHT_KEYBOARD_WRITING_ICON = 107;        //grow模式-屏幕明关联AI皮肤，持续输入，接管手写键盘
    int STRONG_LIGHT_HAND_REPLACE = 102;           //颜色模式-暂无
    int STRONG_LIGHT_HAND_REPLACE_MID = 103;           //颜色模式-暂无
    int STRONG_CANCEL = 104;  // grow模式-屏幕明关联AI皮肤，纯默认颜色
    int STRONG_LOADING = 105;          //颜色模式-暂无
    int STRONG_LIGHT_KEYBOARD_WITHOUT_HDR = 106;        //grow模式-屏幕明关联AI皮肤，持续输入，接管手写键盘，无hdr
    int STRONG_LIGHT_WITHOUT_HDR = 108;        //grow模式-屏幕明关联AI皮肤，持续输入，无hdr
    int WEAK_LIGHT = 301;      //颜色模式-暂无
    int WEAK_DARK = 302;
    int WEAK_LIGHT_IMPORTANT_CARD = 303;  //黑暗环境vCard通用白天模式
    int WEAK_DARK_IMPORTANT_CARD = 304;  //黑暗环境vCard通用黑夜模式，vCard
}
