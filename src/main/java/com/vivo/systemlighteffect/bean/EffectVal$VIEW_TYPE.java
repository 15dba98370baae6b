/*
 * View type ids naming the kinds of view an effect attaches to, from buttons and cards to
 * keyboards, scan surfaces and text.
 */
package com.vivo.systemlighteffect.bean;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

@Retention(RetentionPolicy.SOURCE)
public @interface EffectVal$VIEW_TYPE {
    int BUTTON = 0;
    int PANEL = 1;
    int NORMAL_CARD = 2;
    int IMPORTANT_CARD = 3;
    int KEYBOARD = 4;
    int INPUT_BOX = 5;
    int ICON = 6;
    int LABEL = 7;
    int ARC_SCAN_SURFACE = 8;
    int WAVE_NO_BOUND_SCAN_SURFACE = 9;
    int IMPORTANT_CARD_BLEND_SHAPE = 10;
    int NORMAL_CARD_BLEND_SHAPE = 11;
    int FLOATING_KEYBOARD = 12;
    int KEYBOARD_NO_SCAN_PARTICLE = 13;
    int IMPORTANT_CARD_VIBRANCY = 14;
    /**
     * No constant takes 15, so the ids are not contiguous and cannot index a dense array without
     * leaving a gap.
     */
    int SPRITES = 16;
    int LOADING_DIFFUSION = 17;
    int GLOBAL_BACKGROUND_SURFACE = 18;
    int IMPORTANT_CARD_BLEND_NO_VIBRANCY = 19;
    int BUBBLE_BUTTON = 20;
    int EXPANDED_IMAGE = 21;
    int GENERATING_CTRL = 22;
    int TEXT = 23;
}
