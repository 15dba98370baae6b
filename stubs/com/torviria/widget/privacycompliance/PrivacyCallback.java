// Stand-in for the vendor UI kit's privacy view callback (not served): told of the user's choice.
package com.torviria.widget.privacycompliance;

public interface PrivacyCallback {
    void onCheckChanged(CharSequence text, boolean checked);

    void onNegative();

    void onPositive();
}
