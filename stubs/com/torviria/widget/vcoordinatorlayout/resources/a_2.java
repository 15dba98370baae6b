// Stand-in for the vendor UI kit's over-scroll listener (obfuscated name, not served).
package com.torviria.widget.vcoordinatorlayout.resources;

public interface a_2 {
    /** The content is pulled {@code offset} px past its top. */
    void a(int offset);
}
