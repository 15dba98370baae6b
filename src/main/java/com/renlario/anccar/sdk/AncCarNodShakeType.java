/*
 * Head movement kinds; AncCarNodShakeResult uses INVALID for unrecognised codes and as its
 * default.
 */
package com.renlario.anccar.sdk;

public enum AncCarNodShakeType {
    ANC_CAR_NOD,
    ANC_CAR_SHAKE,
    ANC_CAR_INVALID;
}
