/*
 * Records the occlusion of each eye as an enum beside a status code. getType translates each eye's
 * integer code: 1 means occluded, and 0 or any other value means not occluded. The constructors
 * without codes also default both eyes to not occluded.
 */
package com.renlario.anccar.sdk;

public class AncCarEyeOcclusionResult {
    public int ret;
    public AncCarOcclusionType leftEye;
    public AncCarOcclusionType rightEye;


    public AncCarEyeOcclusionResult() {
        this.ret = 0;
        this.leftEye = AncCarOcclusionType.ANC_CAR_NON_OCCLUSION;
        this.rightEye = AncCarOcclusionType.ANC_CAR_NON_OCCLUSION;
    }


    public AncCarEyeOcclusionResult(final int ret) {
        this.ret = ret;
        this.leftEye = AncCarOcclusionType.ANC_CAR_NON_OCCLUSION;
        this.rightEye = AncCarOcclusionType.ANC_CAR_NON_OCCLUSION;
    }

    public AncCarEyeOcclusionResult(final int ret, final int leftEye, final int rightEye) {
        this.copyFrom(ret, leftEye, rightEye);
    }

    /**
     * Example: getType(1) returns ANC_CAR_OCCLUSION, while getType(0) and getType(-3) both return
     * ANC_CAR_NON_OCCLUSION through the initial value and the default branch.
     */
    private AncCarOcclusionType getType(final int status) {
        AncCarOcclusionType type = AncCarOcclusionType.ANC_CAR_NON_OCCLUSION;
        switch (status) {
            case 0: {
                type = AncCarOcclusionType.ANC_CAR_NON_OCCLUSION;
                break;
            }
            case 1: {
                type = AncCarOcclusionType.ANC_CAR_OCCLUSION;
                break;
            }
            default: {
                type = AncCarOcclusionType.ANC_CAR_NON_OCCLUSION;
                break;
            }
        }
        return type;
    }


    /**
     * Each eye is decoded on its own, so copyFrom(0, 1, 0) marks only the left eye occluded.
     */
    public void copyFrom(final int ret, final int leftEye, final int rightEye) {
        this.ret = ret;
        this.leftEye = this.getType(leftEye);
        this.rightEye = this.getType(rightEye);
    }

    public void copyFrom(final AncCarEyeOcclusionResult src) {
        this.ret = src.ret;
        this.leftEye = src.leftEye;
        this.rightEye = src.rightEye;
    }

    @Override
    public final String toString() {
        return "ret:" + ret + ",leftEye:" + leftEye + ",rightEye:" + rightEye;
    }
}
