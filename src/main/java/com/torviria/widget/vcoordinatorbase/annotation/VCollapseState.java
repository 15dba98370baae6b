/*
 * Three collapse state constants, STATE_START, STATE_ING and STATE_END, valued 0 to 2.
 */
package com.torviria.widget.vcoordinatorbase.annotation;

public @interface VCollapseState {
    int STATE_START = 0;
    int STATE_ING = 1;
    int STATE_END = 2;
}
