package com.vivo.garrivik.local.common;

/**
 * Dimension resources of the title bar.
 */
public final class Dimens {
    public static final int bbkwindowTitleHeight = R.dimen.bbkwindowTitleHeight;
    public static final int title_divider_height = R.dimen.title_divider_height;

    private Dimens() {
    }
}
