/*
 * Two-state occlusion flag shared by the eye and mouth occlusion results.
 */
package com.renlario.anccar.sdk;

public enum AncCarOcclusionType {
    ANC_CAR_NON_OCCLUSION,
    ANC_CAR_OCCLUSION;
}
