/*
 * Lists the int values allowed for the title add-more view kind; IntDef with source retention
 * makes this a lint check only. The values are not in numeric order: 3 is deprecated and comes
 * after 4.
 */
package com.torviria.widget.commonlayout.annotation;

import androidx.annotation.IntDef;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

/**
 * 标题栏附加视图类型
 */
@IntDef({
        VTitleAddMoreViewType.typeDefaultNo,
        VTitleAddMoreViewType.typeVSearchView,
        VTitleAddMoreViewType.typeCustomView,
        VTitleAddMoreViewType.typeVAppBarLayoutVTabLayout,
        VTitleAddMoreViewType.typeVAppBarLayoutVSearchMenu
})
@Retention(RetentionPolicy.SOURCE)
public @interface VTitleAddMoreViewType {
    int typeDefaultNo = 0;
    // The value that lets the coordinator's add-more view serve as its search view and permits
    // search mode.
    int typeVSearchView = 1;
    int typeCustomView = 2;
    int typeVAppBarLayoutVTabLayout = 4;
    @Deprecated
    int typeVAppBarLayoutVSearchMenu = 3;
}
