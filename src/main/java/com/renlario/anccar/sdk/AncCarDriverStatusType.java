/*
 * Driver states; AncCarDriverStatusResult uses INVALID for unrecognised codes and as its default.
 */
package com.renlario.anccar.sdk;

public enum AncCarDriverStatusType {
    ANC_CAR_DRIVER_NORMAL,
    ANC_CAR_DRIVER_SMOKE,
    ANC_CAR_DRIVER_CALL,
    ANC_CAR_DRIVER_INVALID;

}
