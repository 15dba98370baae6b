// Stand-in for the vendor UI kit's symbol (icon) style tokens (not served).
package com.torviria.vbaseres.token;

public enum SymbolType {
    VTOOLBAR_ICON,
    VTOOLBAR_EMPHASIZE_ICON,
    VLISTITEM_ICON
}
