/*
 * Records whether the mouth is occluded as an enum beside a status code, decoded from an integer
 * where 0 means not occluded and 1 means occluded. Both constructors without a mouth code start at
 * not occluded.
 */
package com.renlario.anccar.sdk;

public class AncCarMouthOcclusionResult {
    public int ret;
    public AncCarOcclusionType mouth;


    public AncCarMouthOcclusionResult() {
        this.ret = 0;
        this.mouth = AncCarOcclusionType.ANC_CAR_NON_OCCLUSION;
    }


    public AncCarMouthOcclusionResult(final int ret) {
        this.ret = ret;
        this.mouth = AncCarOcclusionType.ANC_CAR_NON_OCCLUSION;
    }

    public AncCarMouthOcclusionResult(final int ret, final int mouth) {
        this.copyFrom(ret, mouth);
    }

    /**
     * Example: copyFrom(5, 1) sets ret 5 and mouth ANC_CAR_OCCLUSION.
     */
    public void copyFrom(final int ret, final int mouth) {
        this.ret = ret;
        // other status values leave the current mouth state untouched
        switch (mouth) {
            case 0: {
                this.mouth = AncCarOcclusionType.ANC_CAR_NON_OCCLUSION;
                break;
            }
            case 1: {
                this.mouth = AncCarOcclusionType.ANC_CAR_OCCLUSION;
                break;
            }
        }
    }

    /**
     * Copies the status code and the enum constant; a null src throws before anything is written.
     */
    public void copyFrom(final AncCarMouthOcclusionResult src) {
        this.ret = src.ret;
        this.mouth = src.mouth;
    }

    @Override
    public final String toString() {
        return "ret:" + ret + ",mouth:" + mouth;
    }
}
