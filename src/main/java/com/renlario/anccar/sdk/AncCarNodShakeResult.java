/*
 * Pairs a status code with a head movement enum: 0 decodes to nod, 1 to shake and anything else to
 * invalid, which is also the default of the constructors without a status.
 */
package com.renlario.anccar.sdk;

public class AncCarNodShakeResult {
    public int ret;
    public AncCarNodShakeType type;

    public AncCarNodShakeResult() {
        this.ret = 0;
        this.type = AncCarNodShakeType.ANC_CAR_INVALID;
    }

    public AncCarNodShakeResult(final int ret) {
        this.ret = ret;
        this.type = AncCarNodShakeType.ANC_CAR_INVALID;
    }

    /**
     * ret is assigned here because copyFrom(int) sets only type.
     */
    public AncCarNodShakeResult(final int ret, final int status) {
        this.ret = ret;
        this.copyFrom(status);
    }

    /**
     * Changes only type and leaves ret as it was.
     */
    public void copyFrom(final int status) {
        switch (status) {
            case 0: {
                this.type = AncCarNodShakeType.ANC_CAR_NOD;
                break;
            }
            case 1: {
                this.type = AncCarNodShakeType.ANC_CAR_SHAKE;
                break;
            }
            default: {
                this.type = AncCarNodShakeType.ANC_CAR_INVALID;
                break;
            }
        }
    }


    public void copyFrom(final AncCarNodShakeResult src) {
        this.ret = src.ret;
        this.type = src.type;
    }

    @Override
    public final String toString() {
        return "ret:" + ret + ",type:" + type;
    }
}
