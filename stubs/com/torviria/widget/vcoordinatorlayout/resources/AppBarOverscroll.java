// Stand-in for the vendor UI kit's app bar over-scroll callback (not served).
package com.torviria.widget.vcoordinatorlayout.resources;

public interface AppBarOverscroll extends a_2 {
    void onOverscroll(int offset);

    @Override
    default void a(int offset) {
        onOverscroll(offset);
    }
}
