package com.vivo.garrivik.local;

/**
 * Attribute sets of the app's custom views, as aapt generates them into R.styleable. Indexes the
 * views read: PreferenceView 0 showArrow, 1 showDivider, 2 minimum height, 3 summary, 4 title;
 * PreferenceSwitchView 0 minimum height, 1 summary, 2 title; TimeManagerTabSlidingView 0 indicator
 * colour, 1 indicator height, 2 selected text colour, 3 selected text size, 5 text colour, 6 text
 * size.
 */
public final class AppStyleables {
    public static final int[] PreferenceView = R.styleable.PreferenceView;
    public static final int[] PreferenceSwitchView = R.styleable.PreferenceSwitchView;
    public static final int[] TimeManagerTabSlidingView = R.styleable.TimeManagerTabSlidingView;

    private AppStyleables() {
    }
}
