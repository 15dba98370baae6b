/*
 * A source-retained annotation, so only its three text collapse mode constants, valued 0 to 2,
 * reach running code.
 */
package com.torviria.widget.vcoordinatorbase.annotation;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

@Retention(RetentionPolicy.SOURCE)
public @interface VTextCollapseMode {
    /**
     * 文本过渡方式：缩放
     */
    int TEXT_COLLAPSE_MODE_SCALE = 0;
    /**
     * 文本过渡方式：渐变
     */
    int TEXT_COLLAPSE_MODE_FADE = 1;
    /**
     * 文本过渡方式：副标题特殊处理当标题渐变时副标题也渐变消失
     */
    int TEXT_COLLAPSE_MODE_SUBTITLE_FADE = 2;
}
