// Stand-in for the vendor UI kit's click colour mapper (obfuscated name, not served): maps a colour
// through the vendor's global theme; without that theme the colour stays as it is.
package com.torviria.widget.vclickdrawable;

import android.content.Context;

public class a_2 {
    public static int a(Context context, int color) {
        return color;
    }
}
