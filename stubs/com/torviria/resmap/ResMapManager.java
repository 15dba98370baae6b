// Stand-in for the vendor UI kit's resource mapper (not served): maps resources by ROM version or
// device type; without the vendor ROM the app's own resources are used as they are.
package com.torviria.resmap;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;

import com.torviria.resmap.bridge.ContextBridge;

public class ResMapManager {
    public static Context byRomVer(Context context) {
        return context;
    }

    public static ContextBridge byDeviceType(Context context) {
        return context instanceof ContextBridge ? (ContextBridge) context : new ContextBridge(context);
    }

    public static TypedArray obtainTypedArray(Context context, AttributeSet attrs, int[] styleable, int defStyleAttr,
                                              int defStyleRes) {
        return context.obtainStyledAttributes(attrs, styleable, defStyleAttr, defStyleRes);
    }
}
