// Stand-in for the vendor UI kit's shader factory (obfuscated name, not served): builds a platform
// runtime shader from AGSL source.
package com.torviria.core.utils;

import android.graphics.RuntimeShader;

public class c_2 {
    public static RuntimeShader a(String source) {
        return new RuntimeShader(source);
    }
}
