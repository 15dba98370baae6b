// Stand-in for the vendor UI kit's search view listener holder (obfuscated name, not served).
package com.torviria.widget.search;

public final class d_2 {
    private d_2() {
    }

    /** Search view events. */
    public interface a_2 {
        /** Asked before search mode starts; false keeps the view as it is. */
        boolean a();

        /** Search mode starts (true) or ends (false). */
        void b(boolean entering);

        /** The search text changed. */
        void e(String text);

        /** The switch into (true) or out of (false) search mode finished. */
        void f(boolean entering);
    }
}
