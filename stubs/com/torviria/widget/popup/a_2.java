// Stand-in for the vendor UI kit's popup list item (obfuscated name, not served): an item's title.
package com.torviria.widget.popup;

public class a_2 {
    private final CharSequence title;

    public a_2(CharSequence title) {
        this.title = title;
    }

    public CharSequence getTitle() {
        return title;
    }

    @Override
    public String toString() {
        return String.valueOf(title);
    }
}
