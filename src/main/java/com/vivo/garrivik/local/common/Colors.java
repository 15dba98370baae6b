package com.vivo.garrivik.local.common;

/**
 * Colour resources of the title bar.
 */
public final class Colors {
    public static final int btn_iqoo_secure_right_text = R.color.btn_iqoo_secure_right_text;
    public static final int divider_color = R.color.divider_color;
    public static final int comm_white = R.color.comm_white;
    public static final int main_back_icon_color = R.color.main_back_icon_color;

    private Colors() {
    }
}
