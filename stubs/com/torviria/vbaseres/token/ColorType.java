// Stand-in for the vendor UI kit's icon colour tokens (not served).
package com.torviria.vbaseres.token;

public enum ColorType {
    ICON_G1,
    ICON_G2,
    ICON_G3
}
