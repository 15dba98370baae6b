/*
 * A source-retained annotation with the same three text collapse mode values, 0 to 2, as
 * VTextCollapseMode.
 */
package com.torviria.widget.vcoordinatorlayout;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

@Retention(RetentionPolicy.SOURCE)
public @interface TextCollapseMode {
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
