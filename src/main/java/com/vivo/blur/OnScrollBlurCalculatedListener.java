/*
 * Callback that setViewBlur invokes with each changed top percent, after the top view has been
 * updated.
 */
package com.vivo.blur;

public interface OnScrollBlurCalculatedListener {
    void onScrollTopCalculated(float topPercent);
}
