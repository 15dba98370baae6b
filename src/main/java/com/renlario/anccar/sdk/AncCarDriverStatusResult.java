/*
 * Pairs a status code with a driver state enum decoded from an integer. Codes 0, 1 and 2 map to
 * normal, smoke and call; any other code, and both constructors without a status, give
 * ANC_CAR_DRIVER_INVALID.
 */
package com.renlario.anccar.sdk;

public class AncCarDriverStatusResult {
    public int ret;
    public AncCarDriverStatusType type;

    public AncCarDriverStatusResult() {
        this.ret = 0;
        this.type = AncCarDriverStatusType.ANC_CAR_DRIVER_INVALID;
    }

    public AncCarDriverStatusResult(final int ret) {
        this.ret = ret;
        this.type = AncCarDriverStatusType.ANC_CAR_DRIVER_INVALID;
    }

    public AncCarDriverStatusResult(final int ret, final int status) {
        this.copyFrom(ret, status);
    }

    /**
     * Example: copyFrom(0, 2) sets ret 0 and type ANC_CAR_DRIVER_CALL, while copyFrom(0, 7) falls
     * to the default branch and gives ANC_CAR_DRIVER_INVALID.
     */
    public void copyFrom(final int ret, final int status) {
        this.ret = ret;
        switch (status) {
            case 0: {
                this.type = AncCarDriverStatusType.ANC_CAR_DRIVER_NORMAL;
                break;
            }
            case 1: {
                this.type = AncCarDriverStatusType.ANC_CAR_DRIVER_SMOKE;
                break;
            }
            case 2: {
                this.type = AncCarDriverStatusType.ANC_CAR_DRIVER_CALL;
                break;
            }
            default: {
                this.type = AncCarDriverStatusType.ANC_CAR_DRIVER_INVALID;
                break;
            }
        }
    }

    /**
     * Enum constants are singletons, so both objects end up holding the same constant.
     */
    public void copyFrom(final AncCarDriverStatusResult src) {
        this.ret = src.ret;
        this.type = src.type;
    }

    @Override
    public final String toString() {
        return "ret:" + ret + ",type:" + type;
    }
}
