/*
 * Lists the int values allowed for the title layout kind; IntDef with source retention means lint
 * checks them and nothing remains at runtime. The coordinator defaults to typeVToolbar and treats
 * only typeVTabLayout differently when it inflates. Both merge kinds that include the holding
 * layout are deprecated and limited to library use.
 */
package com.torviria.widget.commonlayout.annotation;

import androidx.annotation.IntDef;
import androidx.annotation.RestrictTo;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

/**
 * 公共标题栏布局类型
 */
@IntDef({
        VTitleType.typeCustomTopLayout,
        VTitleType.typeVToolbar,
        VTitleType.typeMergeVToolbar_VAppbarLayout,
        VTitleType.typeMergeVToolbar_HoldingLayout_VToolbar,
        VTitleType.typeMergeVToolbar_HoldingLayout_VToolbar_VAppbarLayout,
        VTitleType.typeVAppbarLayout,
        VTitleType.typeVTabLayout
})
@Retention(RetentionPolicy.SOURCE)
public @interface VTitleType {
    // -1 lies outside the 0 to 5 range that the other kinds use.
    int typeCustomTopLayout = -1;
    int typeVToolbar = 0;
    int typeVAppbarLayout = 1;
    int typeMergeVToolbar_VAppbarLayout = 2;
    @RestrictTo(RestrictTo.Scope.LIBRARY)
    @Deprecated
    int typeMergeVToolbar_HoldingLayout_VToolbar = 3;
    @RestrictTo(RestrictTo.Scope.LIBRARY)
    @Deprecated
    int typeMergeVToolbar_HoldingLayout_VToolbar_VAppbarLayout = 4;
    int typeVTabLayout = 5;
}
