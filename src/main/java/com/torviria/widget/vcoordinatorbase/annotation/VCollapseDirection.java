/*
 * Integer constants for collapse direction: start-top 0, center 1, end-top 2.
 */
package com.torviria.widget.vcoordinatorbase.annotation;

public @interface VCollapseDirection {
    int TYPE_START_TOP = 0;
    int TYPE_CENTER = 1;
    int TYPE_END_TOP = 2;
}
